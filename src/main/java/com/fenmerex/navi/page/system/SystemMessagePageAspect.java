/*
 * Supplies SystemMessagePage with its PageSetting via an AspectJ mixin. The page lazily asks the
 * singleton from getInstance for mixinAnnotation. The returned AnnotationMixin sends every request
 * to the static findAnnotation, which returns the constant pageSetting or null.
 */
package com.fenmerex.navi.page.system;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.viewer.guidehelp.SystemMessageViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;

import java.lang.annotation.Annotation;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclareMixin;

@Aspect
public class SystemMessagePageAspect {
   public static SystemMessagePageAspect instance = null;

   public static final PageSetting pageSetting = new PageSetting() {

      public Class<? extends Annotation> annotationType() {
         return this.getClass();
      }

      public Class<? extends BaseViewer> value() {
         return SystemMessageViewer.class;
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
      // A throw from createInstance is recorded, not rethrown, so isBound turns false and
      // getInstance reports the cause.
      try {
         createInstance();
      } catch (Throwable e) {
         initError = e;
      }
   }

   public static SystemMessagePageAspect getInstance() {
      // A null instance means no aspect is bound; the exception carries the stored cause.
      if (instance == null) {
         throw new NoAspectBoundException("com.fenmerex.navi.page.system.SystemMessagePageAspect", initError);
      }
      return instance;
   }

   public static boolean isBound() {
      return instance != null;
   }

   private static void createInstance() {
      instance = new SystemMessagePageAspect();
   }

   @SuppressWarnings("unused")
   public static <T extends Annotation> T findAnnotation(Class<T> type) {
      // Only the name hash in the case gets pageSetting; all others return null.
      switch (type.getName().hashCode()) {
         case -581106731:
            return (T) pageSetting;
      }
      return null;
   }

   @DeclareMixin("com.fenmerex.navi.page.system.SystemMessagePage")
   AnnotationMixin mixinAnnotation(SystemMessagePage target) {
      return new AnnotationMixin() {
         @Override
         public <T extends Annotation> T getAnnotation(Class<T> type) {
            return SystemMessagePageAspect.findAnnotation(type);
         }
      };
   }

}
