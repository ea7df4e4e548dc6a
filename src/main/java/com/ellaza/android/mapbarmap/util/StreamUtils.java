/*
 * Copies bytes between streams and files. writeStringToFile and copyFile each open an input stream
 * and an output stream, then pass both to getInputStream. getInputStream moves the data in 1 KB
 * chunks until end of stream, flushes, and closes both streams. readFromSocket is separate: it
 * reads any InputStream line by line with a Scanner and rebuilds the text. IOExceptions are caught
 * and printed, so callers get no return value that signals a failed copy.
 */
package com.ellaza.android.mapbarmap.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Scanner;

/**
 * IO流相关操作
 *
 */
public class StreamUtils {
    private static final String OS_CODED_FORMAT = "UTF-8";

    // 从字符串中写入本地文件
    public static void writeStringToFile(String str, File file) {
        try {
            // getBytes() with no argument encodes in the platform default charset.
            InputStream fis = new ByteArrayInputStream(str.getBytes());
            OutputStream fos = new FileOutputStream(file);
            // getInputStream closes both streams, so nothing is left open here.
            getInputStream(fis, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    // 从socket流中读入内容变为字符串
    public static String readFromSocket(InputStream is) {
        Scanner sc = new Scanner(is);
        StringBuilder sb = new StringBuilder();
        try {
            while (sc.hasNextLine()) {
                // nextLine drops the line terminator and "\n" is added back after every line, so
                // "a\r\nb" comes back as "a\nb\n". Non-empty output always ends with "\n".
                sb.append(sc.nextLine());
                sb.append("\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static void copyFile(File src, File des) {
        if (des.exists()) {
            des.delete();
        }
        FileInputStream fis;
        try {
            // If src is missing, the exception is printed and nothing is copied, but an existing
            // des has already been deleted above.
            fis = new FileInputStream(src);
            FileOutputStream fos = new FileOutputStream(des);
            getInputStream(fis, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 拷贝文件（获得输入输出流）
     *
     * @param in
     *         输入流
     * @param out
     *         输出流
     */
    public static void getInputStream(InputStream in, OutputStream out) {
        if (in == null || out == null) {
            throw new RuntimeException("输入/输出流不合法：in = " + in + ",out = " + out);
        }
        byte[] buff = new byte[1024];// 缓冲数组 每次只读取1k
        int len;
        try {
            // read may return fewer than 1024 bytes, so only the first len bytes of buff are
            // written. The value -1 marks end of stream.
            while ((len = in.read(buff)) != -1) {
                out.write(buff, 0, len);
            }
            out.flush();// 将缓存区中剩余的东西写入到本地中
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
