/*
 * Supplies BrowseMapPage's page settings as a prebuilt PageSetting object through an AspectJ
 * mixin, so code that sees the page as an AnnotationMixin gets settings by calling getAnnotation.
 * The static initializer creates the single aspect instance, and aspectOf returns it.
 * findAnnotation is the lookup shared by every mixin and returns either the constant PAGE_SETTING
 * or null.
 */
package com.fenmerex.navi.page.map;

import android.content.pm.ActivityInfo;

import com.fenmerex.navi.viewer.map.BrowseMapViewer;
import com.valmetec.android.anno.AnnotationMixin;
import com.ellaza.android.mapbarmap.core.inject.anno.PageSetting;
import com.ellaza.android.mapbarmap.core.page.BaseViewer;

import java.lang.annotation.Annotation;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.DeclareMixin;

@Aspect
public class BrowseMapPageAspect {
  private static Throwable initError;

  public static BrowseMapPageAspect instance = null;

  static {
    // A failure here is stored instead of thrown, so the class still loads; the cause only shows
    // up later, when aspectOf throws with it.
    try { createInstance(); } catch (Throwable throwable) { initError = throwable; }
  }

  public static BrowseMapPageAspect aspectOf() {
    if (instance == null) throw new NoAspectBoundException("com.fenmerex.navi.page.map.BrowseMapPageAspect", initError);
    return instance;
  }

  public static boolean hasAspect() {
    return instance != null;
  }

  private static void createInstance() {
    instance = new BrowseMapPageAspect();
  }

  /**
   * Its values repeat the PageSetting annotation on BrowseMapPage, plus an empty tags array and
   * toHistory true; the two must be edited together, because lookups through the mixin see only
   * this object.
   */
  public static final PageSetting PAGE_SETTING = new PageSetting() {
    public Class<? extends Annotation> annotationType() {
      return (Class<? extends Annotation>) getClass();
    }

    @Override
    public Class<? extends BaseViewer> value() {
      return BrowseMapViewer.class;
    }

    @Override
    public boolean transparent() {
      return true;
    }

    @Override
    public boolean through() {
      return true;
    }

    @Override
    public int flag() {
      return 1;
    }

    @Override
    public int[] tags() {
      return new int[0];
    }

    @Override
    public int orientation() {
      return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    public boolean toHistory() {
      return true;
    }
  };

  public static <T extends Annotation> T findAnnotation(Class<T> clazz) {
	  // Compares the hash of the requested class's name with one fixed constant. Only that case
	  // returns PAGE_SETTING; any other class, including one with a colliding hash, is handled
	  // only by this switch.
	  switch(clazz.getName().hashCode()) {
      case -581106731:
          return (T) PAGE_SETTING;
      default:
          return null;
    }
  }


  /**
   * Every BrowseMapPage gets its own mixin, but getAnnotation never uses the target and always
   * answers from the static PAGE_SETTING.
   */
  @DeclareMixin("com.fenmerex.navi.page.map.BrowseMapPage")
  AnnotationMixin createMixin(final BrowseMapPage target) {
    return new AnnotationMixin() {
        public <T extends Annotation> T getAnnotation(Class<T> annotation) {
            return findAnnotation(annotation);
        }
    };
  }
}
