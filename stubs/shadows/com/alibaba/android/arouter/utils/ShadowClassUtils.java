package com.alibaba.android.arouter.utils;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

/**
 * Stands in, under Robolectric, for ARouter's ClassUtils.getFileNameByPackageName. On a device
 * ARouter finds the classes that its annotation processor generated (route groups, interceptors,
 * providers) by scanning the app's dex files; the JVM has no dex files, so this lists the classes
 * of the package from the class path folders, where the build puts them. ARouter then loads them
 * as it does on a device.
 */
@Implements(ClassUtils.class)
public class ShadowClassUtils {

    @Implementation
    protected static Set<String> getFileNameByPackageName(Context context, String packageName) throws IOException {
        Set<String> classNames = new HashSet<>();
        String path = packageName.replace('.', '/');
        Enumeration<URL> urls = ShadowClassUtils.class.getClassLoader().getResources(path);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("file".equals(url.getProtocol())) {
                collect(new File(URLDecoder.decode(url.getPath(), "UTF-8")), packageName, classNames);
            }
        }
        return classNames;
    }

    private static void collect(File dir, String packageName, Set<String> classNames) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, packageName + "." + file.getName(), classNames);
            } else if (file.getName().endsWith(".class")) {
                classNames.add(packageName + "." + file.getName().substring(0, file.getName().length() - 6));
            }
        }
    }
}
