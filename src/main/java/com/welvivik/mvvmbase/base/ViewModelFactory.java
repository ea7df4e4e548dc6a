/*
 * Builds ViewModels that need the Application, through one process-wide factory. getInstance keeps
 * only the Application passed on the first call; later arguments are ignored. create returns a
 * BaseViewModel directly when the requested class is BaseViewModel or one of its supertypes.
 * Otherwise it reflectively calls the class's public constructor that takes an Application. Every
 * reflective failure is printed and rethrown as IllegalArgumentException.
 */
package com.welvivik.mvvmbase.base;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.InvocationTargetException;

public class ViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    @SuppressLint("StaticFieldLeak")
    private static volatile ViewModelFactory INSTANCE;

    //注意内存泄漏,这里使用Application,不会导致内存泄漏
    private final Application mApplication;

    public static ViewModelFactory getInstance(Application application) {
        // The unlocked check skips locking once the instance exists. The check repeated under the
        // lock stops two racing threads from each building one. The volatile field makes the
        // finished instance visible to other threads.
        if (INSTANCE == null) {
            synchronized (ViewModelFactory.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ViewModelFactory(application);
                }
            }
        }
        return INSTANCE;
    }

    private ViewModelFactory(Application application) {
        mApplication = application;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // True when modelClass is BaseViewModel itself or a superclass or interface of it, so such
        // requests get a plain BaseViewModel.
        if (modelClass.isAssignableFrom(BaseViewModel.class)) {
            //noinspection unchecked
            return (T) new BaseViewModel(mApplication);
        }
        try {
            // Needs a public constructor with exactly one Application parameter; a class without
            // one fails with NoSuchMethodException and ends up as IllegalArgumentException.
            return (T) Class.forName(modelClass.getCanonicalName()).getConstructor(Application.class).newInstance(mApplication);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
        } catch (InstantiationException e) {
            e.printStackTrace();
            throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
        }
    }
}
