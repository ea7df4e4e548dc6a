/*
 * String helpers that split file paths on slashes or backslashes, or on dots, using regular
 * expressions. They return a parent directory, a last name, a base name or an extension, and
 * compare extensions or absolute file paths. removeLastSegment and getLastSegment do the
 * splitting, and the other methods call them with a regex and a flag. Null or blank input gives an
 * empty string rather than null.
 */
package com.ellaza.android.util;

import android.text.TextUtils;

import java.io.File;

/**
 * 路径解析辅助类
 *
 */
public class PathUtils {
    /**
     * 得到当前路径的父目录（不包含该文件/文件夹）
     */
    public static String getParentDirectory(String path) {
        // Keeps the trailing separator, so 'a/b/c.txt' gives 'a/b/'.
        return removeLastSegment(path, "\\/", true);
    }

    /**
     * 得到当前路径的文件/文件夹名称
     */
    public static String getFileName(String path) {
        // 'a/b/c.txt' gives 'c.txt', and a path with no separator is returned unchanged.
        return getLastSegment(path, "\\/", false);
    }

    /**
     * 得到文件名（无扩展名）
     */
    public static String getBaseName(String path) {
        String name = getLastSegment(path, "\\/", false);
        // Only the last dot segment is removed, so 'c.tar.gz' gives 'c.tar'.
        String baseName = removeLastSegment(name, "\\.", false);

        return baseName;
    }

    /**
     * 得到扩展名
     */
    public static String getExtension(String path) {
        // A path without any dot has a single token, so the whole input is returned.
        return getLastSegment(path, "\\.", false);
    }

    /**
     * 判断扩展名是否相同
     */
    public static boolean isSameExtension(String path1, String path2) {
        if (TextUtils.isEmpty(path1) || TextUtils.isEmpty(path2)) {
            return false;
        }
        String ext1 = getExtension(path1);
        if (TextUtils.isEmpty(ext1)) {
            return false;
        }

        String ext2 = getExtension(path2);

        // The comparison ignores case and surrounding spaces, so 'A.JPG' and 'b.jpg' match.
        ext1 = ext1.trim().toLowerCase();
        ext2 = ext2.trim().toLowerCase();

        return ext1.equals(ext2);
    }

    /**
     * 去除路径最后的某串子路径
     * 
     * @param path
     *            路径
     * @param spliter
     *            正则表达式（非字符串）
     * @param includeSpliter
     *            是否包含正则表达式
     */
    public static String removeLastSegment(String path, String spliter,
            boolean includeSpliter) {
        if (path == null || "".equals(path.trim()) || spliter == null
                || spliter.equals("")) {
            return "";
        }

        String[] token = path.split(spliter);
        String result = path;

        if (token != null) {
            if (token.length > 1) {
                if (includeSpliter) {
                    result = path.substring(0,
                            path.length() - token[token.length - 1].length());
                } else {
                    // One more character is subtracted to drop the separator, which assumes the
                    // regex matched exactly one character, such as a single dot or slash.
                    result = path.substring(0,
                            path.length() - token[token.length - 1].length()
                                    - 1);
                }
            }
        }

        return result;
    }

    /**
     * 得到路径最后的一串子路径
     * 
     * @param path
     *            路径
     * @param spliter
     *            正则表达式（非字符串）
     * @param includeSpliter
     *            是否包含正则表达式
     */
    public static String getLastSegment(String path, String spliter,
            boolean includeSpliter) {
        if (path == null || "".equals(path.trim()) || spliter == null
                || spliter.equals("")) {
            return "";
        }

        String[] token = path.split(spliter);
        String result = path;

        if (token != null) {
            if (token.length > 1) {
                if (includeSpliter) {
                    result = spliter + token[token.length - 1];
                } else {
                    result = token[token.length - 1];
                }
            }
        }

        return result;
    }

    public static boolean isSameFile(File file1, File file2) {
        if (file1 == null || file2 == null) {
            return false;
        }

        // Compares absolute path strings as they are, without resolving '..' or links, so 'a/../b'
        // and 'b' count as different files.
        return file1.getAbsolutePath().equals(file2.getAbsolutePath());
    }
}
