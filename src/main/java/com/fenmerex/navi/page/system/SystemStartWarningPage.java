/*
 * Defines the start-warning page, a MainFragmentPage that gets its annotation lookups from a mixin
 * of SystemStartWarningPageAspect. It applies a light status bar style outside full screen and
 * follows the user's orientation while NaviStateManager reports a highlighted route.
 */
package com.fenmerex.navi.page.system;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.util.statusbar.StatusBarUtil;
import com.fenmerex.navi.viewer.guidehelp.StartWarningViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.page.MainFragmentPage;

import java.lang.annotation.Annotation;

@PageSetting(flag = 1, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, through = false, transparent = false, value = StartWarningViewer.class)
public class SystemStartWarningPage extends MainFragmentPage implements AnnotationMixin {
	   private AnnotationMixin annotationMixin;
	   
	   @Override
	   public Annotation getAnnotation(Class type) {
	      if(this.annotationMixin == null) {
	         // Obtained once through toAnnotationMixin on the aspect singleton and reused for
	         // every later lookup.
	         this.annotationMixin = SystemStartWarningPageAspect.getInstance().toAnnotationMixin(this);
	      }
	      return this.annotationMixin.getAnnotation(type);
	   }
	   	@Override
	   	public void setTheme() {
		   this.setFullScreen(false);
		   StatusBarUtil.setLightStatusBarStyle(GlobalUtil.getMainActivity());
		}
	   	
	   	@Override
	   	public int getPageOrientation() {
	   		// SCREEN_ORIENTATION_USER while a route is highlighted; otherwise the base page's
	   		// orientation.
	   		return NaviStateManager.getInstance().isHighlightRoute() ? ActivityInfo.SCREEN_ORIENTATION_USER:super.getPageOrientation();
	   	}
}
