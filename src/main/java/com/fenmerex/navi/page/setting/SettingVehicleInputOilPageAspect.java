/*
 * Provides the PageSetting of SettingVehicleInputOilPage by way of an AspectJ mixin. A single
 * aspect instance, created in the static initializer, is returned by getInstance. mixinAnnotation
 * then gives an AnnotationMixin whose getAnnotation calls the static findAnnotation, so every
 * lookup resolves to the constant pageSetting or to null.
 */
package com.fenmerex.navi.page.setting;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.viewer.setting.VehicleOilViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;

import java.lang.annotation.Annotation;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclareMixin;

@Aspect
public class SettingVehicleInputOilPageAspect {
   public static SettingVehicleInputOilPageAspect instance = null;

   /**
    * Points at VehicleOilViewer in portrait, stored in history; unlike the vehicle add and
    * management settings, flag is 0 here.
    */
   public static final PageSetting pageSetting = new PageSetting() {

      public Class<? extends Annotation> annotationType() {
         return this.getClass();
      }

      public Class<? extends BaseViewer> value() {
         return VehicleOilViewer.class;
      }

      public int[] tags() {
         return new int[0];
      }

      public int flag() {
         return 0;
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
   /**
    * Keeps the Throwable thrown by createInstance, if any, for getInstance to report as the cause.
    */
   private static Throwable initError;

   static {
      try {
         createInstance();
      } catch (Throwable e) {
         initError = e;
      }
   }

   /**
    * Fails with NoAspectBoundException instead of returning null, so callers never receive a
    * missing aspect.
    */
   public static SettingVehicleInputOilPageAspect getInstance() {
      if (instance == null) {
         throw new NoAspectBoundException("com.fenmerex.navi.page.setting.SettingVehicleInputOilPageAspect", initError);
      }
      return instance;
   }

   public static boolean isBound() {
      return instance != null;
   }

   private static void createInstance() {
      instance = new SettingVehicleInputOilPageAspect();
   }

   @SuppressWarnings("unused")
   public static <T extends Annotation> T findAnnotation(Class<T> type) {
      // Switches on the hash of the type's name; a hash other than the single case returns null.
      switch (type.getName().hashCode()) {
         case -581106731:
            return (T) pageSetting;
      }
      return null;
   }

   @DeclareMixin("com.fenmerex.navi.page.setting.SettingVehicleInputOilPage")
   AnnotationMixin mixinAnnotation(SettingVehicleInputOilPage target) {
      return new AnnotationMixin() {
         @Override
         public <T extends Annotation> T getAnnotation(Class<T> type) {
            return SettingVehicleInputOilPageAspect.findAnnotation(type);
         }
      };
   }

}
