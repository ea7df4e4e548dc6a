/*
 * Supplies the PageSetting for SettingVehicleBrandModelsPage through an AspectJ mixin declared on
 * that page. One aspect object is created when the class loads. getInstance returns it or fails,
 * and mixinAnnotation returns an AnnotationMixin that forwards each request to the static
 * findAnnotation, which serves the constant pageSetting.
 */
package com.fenmerex.navi.page.setting;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.viewer.setting.VehicleBrandViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;

import java.lang.annotation.Annotation;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclareMixin;

@Aspect
public class SettingVehicleBrandModelsPageAspect {
   public static SettingVehicleBrandModelsPageAspect instance = null;

   /**
    * Names VehicleBrandViewer with flag 1 and portrait orientation, not transparent, not through,
    * and kept in history.
    */
   public static final PageSetting pageSetting = new PageSetting() {

      public Class<? extends Annotation> annotationType() {
         return this.getClass();
      }

      public Class<? extends BaseViewer> value() {
         return VehicleBrandViewer.class;
      }

      // A fresh empty array on each call, so no tags are reported and no caller shares the array.
      public int[] tags() {
         return new int[0];
      }

      public int flag() {
         return 1;
      }

      public int orientation() {
         return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
      }

      public boolean transparent() {
         return false;
      }

      public boolean through() {
         return false;
      }

      public boolean toHistory() {
         return true;
      }
   };
   private static Throwable initError;

   static {
      // Any Throwable from createInstance is caught and kept in initError, so class loading goes
      // on; isBound then reports false.
      try {
         createInstance();
      } catch (Throwable e) {
         initError = e;
      }
   }

   public static SettingVehicleBrandModelsPageAspect getInstance() {
      if (instance == null) {
         throw new NoAspectBoundException("com.fenmerex.navi.page.setting.SettingVehicleBrandModelsPageAspect", initError);
      }
      return instance;
   }

   public static boolean isBound() {
      return instance != null;
   }

   private static void createInstance() {
      instance = new SettingVehicleBrandModelsPageAspect();
   }

   @SuppressWarnings("unused")
   public static <T extends Annotation> T findAnnotation(Class<T> type) {
      // Only a name whose hash equals this constant gets pageSetting; other types get null.
      switch (type.getName().hashCode()) {
         case -581106731:
            return (T) pageSetting;
      }
      return null;
   }

   @DeclareMixin("com.fenmerex.navi.page.setting.SettingVehicleBrandModelsPage")
   AnnotationMixin mixinAnnotation(SettingVehicleBrandModelsPage target) {
      // The target page is not read; the mixin keeps no state of its own.
      return new AnnotationMixin() {
         @Override
         public <T extends Annotation> T getAnnotation(Class<T> type) {
            return SettingVehicleBrandModelsPageAspect.findAnnotation(type);
         }
      };
   }

}
