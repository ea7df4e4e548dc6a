/*
 * Defines the navigation-guide page, a MainFragmentPage whose annotation lookups are delegated to
 * a mixin from SystemNavigationGuideAspect. Its theme leaves full screen and applies
 * StatusBarUtil's light style.
 */
package com.fenmerex.navi.page.system;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.viewer.guidehelp.NavigationGuideViewer;
import com.fenmerex.navi.util.statusbar.StatusBarUtil;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.page.MainFragmentPage;

import java.lang.annotation.Annotation;

@PageSetting(flag = 1, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, through = false, transparent = false, value = NavigationGuideViewer.class)
public class SystemNavigationGuidePage extends MainFragmentPage implements AnnotationMixin {
	   private AnnotationMixin annotationMixin;
	   @Override
	   public Annotation getAnnotation(Class type) {
	      if(this.annotationMixin == null) {
	         // Created once through toAnnotationMixin on the aspect singleton and reused for every
	         // later lookup.
	         this.annotationMixin = SystemNavigationGuideAspect.getInstance().toAnnotationMixin(this);
	      }
	      return this.annotationMixin.getAnnotation(type);
	   }
	   @Override
	   public void setTheme() {
		   this.setFullScreen(false);
		   StatusBarUtil.setLightStatusBarStyle(GlobalUtil.getMainActivity());
		}
}
