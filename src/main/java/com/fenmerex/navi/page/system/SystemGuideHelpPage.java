/*
 * Defines the guide-help page, a MainFragmentPage whose PageSetting lookups are answered by a
 * mixin from SystemGuideHelpPageAspect, built on first use and reused after. setTheme leaves full
 * screen and sets a fixed status-bar colour. SystemGuideHelpData keeps the page's values in the
 * PageData Bundle under string keys, and getPageData casts the base data to that class.
 */
package com.fenmerex.navi.page.system;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.viewer.guidehelp.GuideHelpViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.PageData;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.page.MainFragmentPage;
import com.ellaza.android.query.bean.Poi;
import com.fenmerex.navi.util.statusbar.StatusBarUtil;

import java.lang.annotation.Annotation;
import java.util.ArrayList;

@PageSetting(flag = 1, orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, through = false, transparent = false, value = GuideHelpViewer.class)
public class SystemGuideHelpPage extends MainFragmentPage implements AnnotationMixin {
   private AnnotationMixin annotationMixin;
   /**
    * Page-type codes 1 to 6. Nothing here checks the stored pageType against them, and an unset
    * pageType reads back as 0, which matches none.
    */
   public static final int PAGE_TYPE_MAP = 1;
   public static final int PAGE_TYPE_ROUTE = 2;
   public static final int PAGE_TYPE_SETTING = 3;
   public static final int PAGE_TYPE_EXP_ROUTE = 4;
   public static final int PAGE_TYPE_SAFE_ROUTE = 5;
   public static final int PAGE_TYPE_GUIDE = 6;
   private static final String SEARCH_POI_RETURN = "search_poi_return";

   @Override
   public Annotation getAnnotation(Class type) {
      // getInstance throws NoAspectBoundException if the aspect failed to initialize.
      if (annotationMixin == null) {
         annotationMixin = SystemGuideHelpPageAspect.getInstance().mixinAnnotation(this);
      }
      return annotationMixin.getAnnotation(type);
   }

   @Override
   public void setTheme() {
      this.setFullScreen(false);
      StatusBarUtil.setStatusBarColorAndReset(GlobalUtil.getMainActivity(), 0xff7a7a7a);
   }

   @Override
   public SystemGuideHelpData getPageData() {
      // Throws ClassCastException if the page holds data of another PageData subclass.
      return (SystemGuideHelpData)super.getPageData();
   }

   public static class SystemGuideHelpData extends PageData {
      public int getPageType() {
         return this.getBundle().getInt("pageType");
      }

      public void setPageType(int value) {
         this.getBundle().putInt("pageType", value);
      }

      public int getGuidePageType() {
         return this.getBundle().getInt("guidePageType");
      }
      public void setGuidePageType(int value) {
         this.getBundle().putInt("guidePageType", value);
      }

      public Poi getSearchPoiReturn() {
         // Returns null when nothing is stored under the key.
         return (Poi) this.getBundle().getSerializable(SEARCH_POI_RETURN);
      }

      public void setSearchPoiReturn(Poi value) {
         this.getBundle().putSerializable(SEARCH_POI_RETURN, value);
         // Of all setters here, only this one calls change() after writing.
         this.change();
      }

      public Poi getEndPoi() {
         return (Poi) this.getBundle().getSerializable("endPoi");
      }
      public void setEndPoi(Poi value) {
         this.getBundle().putSerializable("endPoi", value);
      }

      public ArrayList<Poi> getPoiList(){
         // The cast checks only that the value is an ArrayList; element types are not checked
         // until an element is used as a Poi.
         return (ArrayList<Poi>) this.getBundle().getSerializable("poilist");
      }
      public void setPoiList(ArrayList<Poi> poi){
            this.getBundle().putSerializable("poilist", poi);
      }

      public int getTrialId(){
         return this.getBundle().getInt("trialID");
      }
      public void setTrialId(int trialId){
         this.getBundle().putInt("trialID", trialId);
      }

   }
}
