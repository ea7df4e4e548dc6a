/*
 * Serves the PageSetting for SettingVehicleInputTyrePage through an AspectJ mixin declared on that
 * page. The static initializer creates the one aspect instance, and getInstance and isBound expose
 * it. mixinAnnotation returns a stateless AnnotationMixin that passes each request to the static
 * findAnnotation.
 */
package com.fenmerex.navi.page.setting;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.viewer.setting.VehicleTyreInput;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;

import java.lang.annotation.Annotation;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclareMixin;

@Aspect
public class SettingVehicleInputTyrePageAspect {
   /**
    * Declared before the static block so its null initializer runs first and cannot clear the
    * instance that createInstance sets.
    */
   public static SettingVehicleInputTyrePageAspect instance = null;

   /**
    * VehicleTyreInput is the viewer; flag is 0, orientation portrait, history on, neither
    * transparent nor through.
    */
   public static final PageSetting pageSetting = new PageSetting() {

      public Class<? extends Annotation> annotationType() {
         return this.getClass();
      }

      public Class<? extends BaseViewer> value() {
         return VehicleTyreInput.class;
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
   private static Throwable initError;

   static {
      try {
         createInstance();
      } catch (Throwable e) {
         initError = e;
      }
   }

   public static SettingVehicleInputTyrePageAspect getInstance() {
      if (instance == null) {
         // Carries initError as the cause, so the reason creation failed is reported.
         throw new NoAspectBoundException("com.fenmerex.navi.page.setting.SettingVehicleInputTyrePageAspect", initError);
      }
      return instance;
   }

   public static boolean isBound() {
      return instance != null;
   }

   private static void createInstance() {
      instance = new SettingVehicleInputTyrePageAspect();
   }

   @SuppressWarnings("unused")
   public static <T extends Annotation> T findAnnotation(Class<T> type) {
      // One case matches the hash of the requested type's name; anything else gets null.
      switch (type.getName().hashCode()) {
         case -581106731:
            return (T) pageSetting;
      }
      return null;
   }

   @DeclareMixin("com.fenmerex.navi.page.setting.SettingVehicleInputTyrePage")
   AnnotationMixin mixinAnnotation(SettingVehicleInputTyrePage target) {
      return new AnnotationMixin() {
         @Override
         public <T extends Annotation> T getAnnotation(Class<T> type) {
            return SettingVehicleInputTyrePageAspect.findAnnotation(type);
         }
      };
   }

}
