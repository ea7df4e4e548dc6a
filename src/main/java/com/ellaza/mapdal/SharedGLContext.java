/*
 * Supplies EGL contexts to a GLSurfaceView and destroys them, logging an error when destruction
 * fails. Each context is created with the client version reported by NativeEnv and with no shared
 * parent context. Static accessors expose a stored context and its native handle.
 */
package com.ellaza.mapdal;

import android.opengl.GLSurfaceView;

import java.lang.reflect.Field;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class SharedGLContext implements GLSurfaceView.EGLContextFactory {
    private static final String TAG = "[SharedGLContext]";
    private static Object mSyncObject = new Object();
    static final boolean SHARE_CONTEXT = false;

    private static EGLContext glContext = null;
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

    @Override
    public EGLContext createContext(EGL10 egl, EGLDisplay display,
            EGLConfig config) {
        synchronized (mSyncObject) {
            int[] attrib_list = { // field_name, field_value
                    EGL_CONTEXT_CLIENT_VERSION, NativeEnv.getGLVersion(),
                    EGL10.EGL_NONE
            };
            // EGL_NO_CONTEXT as the share argument means the new context shares no objects; the
            // attribute list ends with EGL_NONE as EGL requires.
            return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attrib_list);
        }
    }

    public static EGLContext getSharedContext() {
        return glContext;
    }

    /**
     * Returns 0 when no context is stored or reflection fails; otherwise reads the private
     * mEGLContext field, which holds a Long or an Integer depending on the platform's EGL class,
     * and widens it to long.
     */
    public static long getSharedContextHandle() {
        long handle = 0;
        if (glContext != null) {
            try {
                Field field = glContext.getClass().getDeclaredField(
                        "mEGLContext");
                field.setAccessible(true);
                Object obj = field.get(glContext);
                if (obj instanceof Long) {
                    handle = ((Long) obj).longValue();
                } else {
                    handle = ((Integer) obj).intValue();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return handle;
    }

    @Override
    public void destroyContext(EGL10 egl, EGLDisplay display,
            EGLContext context) {
        if (!egl.eglDestroyContext(display, context)) {
            Logger.e(TAG, "[destroyContext] shit happened!");
        }
    }

}
