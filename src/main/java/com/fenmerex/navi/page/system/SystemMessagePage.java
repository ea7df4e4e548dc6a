/*
 * A MainFragmentPage whose annotation lookups go to a mixin from SystemMessagePageAspect, created
 * on first call and reused. Its orientation follows the user setting while NaviStateManager
 * reports a highlighted route.
 */
package com.fenmerex.navi.page.system;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.util.device.NaviStateManager;
import com.fenmerex.navi.viewer.guidehelp.SystemMessageViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.page.MainFragmentPage;

import java.lang.annotation.Annotation;

@PageSetting(flag = 1, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, through = false, transparent = false, value = SystemMessageViewer.class)
public class SystemMessagePage extends MainFragmentPage implements AnnotationMixin {
   private AnnotationMixin annotationMixin;

   @Override
   public Annotation getAnnotation(Class type) {
      if(this.annotationMixin == null) {
         this.annotationMixin = SystemMessagePageAspect.getInstance().mixinAnnotation(this);
      }

      return this.annotationMixin.getAnnotation(type);
   }

   @Override
   public int getPageOrientation() {
      // Returns SCREEN_ORIENTATION_USER when a route is highlighted, else falls back to the base
      // page's value.
      return NaviStateManager.getInstance().isHighlightRoute() ? ActivityInfo.SCREEN_ORIENTATION_USER:super.getPageOrientation();
   }
}
