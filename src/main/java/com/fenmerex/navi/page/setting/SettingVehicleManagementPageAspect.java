/*
 * Gives SettingVehicleManagementPage its PageSetting at run time through an AspectJ mixin. The
 * static initializer makes the sole aspect instance, and getInstance returns it or throws.
 * mixinAnnotation builds an AnnotationMixin that hands each type to the static findAnnotation,
 * which answers with the constant pageSetting for one type-name hash and null otherwise.
 */
package com.fenmerex.navi.page.setting;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.viewer.setting.VehicleManagement;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;

import java.lang.annotation.Annotation;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclareMixin;

@Aspect
public class SettingVehicleManagementPageAspect {
   public static SettingVehicleManagementPageAspect instance = null;

   /**
    * Holds the values for VehicleManagement: portrait, flag 1, history on, not transparent, not
    * through.
    */
   public static final PageSetting pageSetting = new PageSetting() {

      public Class<? extends Annotation> annotationType() {
         return this.getClass();
      }

      public Class<? extends BaseViewer> value() {
         return VehicleManagement.class;
      }

      public int[] tags() {
         // Each call builds a new empty array, so no tags apply.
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
         // A failure here is kept in initError rather than thrown, leaving instance null and
         // isBound false.
         createInstance();
      } catch (Throwable e) {
         initError = e;
      }
   }

   public static SettingVehicleManagementPageAspect getInstance() {
      // Null here means creation failed; the stored Throwable is passed on as the cause.
      if (instance == null) {
         throw new NoAspectBoundException("com.fenmerex.navi.page.setting.SettingVehicleManagementPageAspect", initError);
      }
      return instance;
   }

   public static boolean isBound() {
      return instance != null;
   }

   private static void createInstance() {
      instance = new SettingVehicleManagementPageAspect();
   }

   @SuppressWarnings("unused")
   public static <T extends Annotation> T findAnnotation(Class<T> type) {
      switch (type.getName().hashCode()) {
         case -581106731:
            return (T) pageSetting;
      }
      return null;
   }

   @DeclareMixin("com.fenmerex.navi.page.setting.SettingVehicleManagementPage")
   AnnotationMixin mixinAnnotation(SettingVehicleManagementPage target) {
      // The returned object keeps no reference to the target and answers purely from static state.
      return new AnnotationMixin() {
         @Override
         public <T extends Annotation> T getAnnotation(Class<T> type) {
            return SettingVehicleManagementPageAspect.findAnnotation(type);
         }
      };
   }

}
