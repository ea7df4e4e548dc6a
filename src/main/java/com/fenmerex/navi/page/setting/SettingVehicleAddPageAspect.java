/*
 * Answers annotation lookups for SettingVehicleAddPage from one fixed PageSetting object, attached
 * to that page as an AspectJ mixin. The static initializer builds the single aspect instance,
 * getInstance hands it out, and mixinAnnotation wraps the static findAnnotation in an
 * AnnotationMixin.
 */
package com.fenmerex.navi.page.setting;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.viewer.setting.VehicleAddViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;

import java.lang.annotation.Annotation;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclareMixin;

@Aspect
public class SettingVehicleAddPageAspect {
   /**
    * Left null if createInstance throws. It must stay above the static block: static initializers
    * run in source order, so a null assignment placed after the block would wipe the instance.
    */
   public static SettingVehicleAddPageAspect instance = null;

   /**
    * Every lookup gets this same object: VehicleAddViewer, portrait, flag 1, history on, neither
    * transparent nor through.
    */
   public static final PageSetting pageSetting = new PageSetting() {

      public Class<? extends Annotation> annotationType() {
         return this.getClass();
      }

      public Class<? extends BaseViewer> value() {
         return VehicleAddViewer.class;
      }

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
      try {
         createInstance();
      } catch (Throwable e) {
         initError = e;
      }
   }

   /**
    * When creation failed, throws NoAspectBoundException with initError as its cause.
    */
   public static SettingVehicleAddPageAspect getInstance() {
      if (instance == null) {
         throw new NoAspectBoundException("com.fenmerex.navi.page.setting.SettingVehicleAddPageAspect", initError);
      }
      return instance;
   }

   public static boolean isBound() {
      return instance != null;
   }

   private static void createInstance() {
      instance = new SettingVehicleAddPageAspect();
   }

   @SuppressWarnings("unused")
   public static <T extends Annotation> T findAnnotation(Class<T> type) {
      // Compares the hash of the requested type's name with one constant; every other name falls
      // through to null.
      switch (type.getName().hashCode()) {
         case -581106731:
            return (T) pageSetting;
      }
      return null;
   }

   @DeclareMixin("com.fenmerex.navi.page.setting.SettingVehicleAddPage")
   AnnotationMixin mixinAnnotation(SettingVehicleAddPage target) {
      return new AnnotationMixin() {
         @Override
         public <T extends Annotation> T getAnnotation(Class<T> type) {
            return SettingVehicleAddPageAspect.findAnnotation(type);
         }
      };
   }

}
