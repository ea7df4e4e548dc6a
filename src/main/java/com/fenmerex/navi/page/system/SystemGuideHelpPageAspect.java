/*
 * Answers annotation lookups for SystemGuideHelpPage from a fixed PageSetting, exposed as an
 * AspectJ mixin on that page. SystemGuideHelpPage.getAnnotation fetches the singleton through
 * getInstance and calls mixinAnnotation once. After that it routes each lookup to the static
 * findAnnotation.
 */
package com.fenmerex.navi.page.system;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.viewer.guidehelp.GuideHelpViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;

import java.lang.annotation.Annotation;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclareMixin;

@Aspect
public class SystemGuideHelpPageAspect {
   /**
    * Declared above the static block so its null initializer cannot overwrite the instance created
    * there.
    */
   public static SystemGuideHelpPageAspect instance = null;

   public static final PageSetting pageSetting = new PageSetting() {

      public Class<? extends Annotation> annotationType() {
         return this.getClass();
      }

      public Class<? extends BaseViewer> value() {
         return GuideHelpViewer.class;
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
    * Throws NoAspectBoundException, with initError as cause, when the static block failed.
    */
   public static SystemGuideHelpPageAspect getInstance() {
      if (instance == null) {
         throw new NoAspectBoundException("com.fenmerex.navi.page.system.SystemGuideHelpPageAspect", initError);
      }
      return instance;
   }

   public static boolean isBound() {
      return instance != null;
   }

   private static void createInstance() {
      instance = new SystemGuideHelpPageAspect();
   }

   @SuppressWarnings("unused")
   public static <T extends Annotation> T findAnnotation(Class<T> type) {
      // Checks the hash of the type's name against a single case; unmatched types return null.
      switch (type.getName().hashCode()) {
         case -581106731:
            return (T) pageSetting;
      }
      return null;
   }

   @DeclareMixin("com.fenmerex.navi.page.system.SystemGuideHelpPage")
   AnnotationMixin mixinAnnotation(SystemGuideHelpPage target) {
      // Stateless; the target page is never read.
      return new AnnotationMixin() {
         @Override
         public <T extends Annotation> T getAnnotation(Class<T> type) {
            return SystemGuideHelpPageAspect.findAnnotation(type);
         }
      };
   }

}
