/*
 * Computes MD5 digests of a string, a file or a stream and renders each one as 32 lowercase hex
 * characters through the shared toHexString. fileNameToMD5 opens the file and delegates to
 * streamToMD5. Each public method catches every exception and returns null instead of throwing.
 */
package com.welvivik.orclibrary.common.sign;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class MD5 {
    /** 用来将字节转换成 16 进制表示的字符 */
    private static final char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * 获取字符串的 MD5 验证码
     */

    public static String stringToMD5(String string) {
        try {
            // getBytes uses the default charset, so the same text can hash differently under
            // another charset.
            byte[] bytes = string.getBytes();
            // 获得 MD5 摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(bytes);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            return toHexString(md);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取文件的 MD5 验证码
     */

    public static String fileNameToMD5(String fileName) {
        // 打开指定名称的文件输入流
        InputStream inStream = null;
        try {
            inStream = new FileInputStream(fileName);
            return streamToMD5(inStream);
        } catch (Exception e) {
            return null;
        } finally {
            // This finally block closes the file because streamToMD5 never closes the stream it is
            // given.
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The caller keeps ownership of the stream, which is read to its end and left open.
     */
    public static String streamToMD5(InputStream inpuStream){
        try {
            // 获得 MD5 摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用读取的字节更新摘要
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inpuStream.read(buffer)) > 0) {
                // Only len bytes are hashed, because the last read may fill the buffer only
                // partly.
                mdInst.update(buffer, 0, len);
            }
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            return toHexString(md);
        } catch (Exception e) {
            return null;
        }
    }

    private static String toHexString(byte[] b) {
        // new一个字符数组，这个就是用来组成结果字符串的（解释一下：一个byte是八位二进制，也就是2位十六进制字符（2的8次方等于16的2次方））
        char resultCharArray[] = new char[b.length * 2];
        /* 遍历字节数组，通过位运算转换成字符放到字符数组中去 */
        int index = 0;
        // The 0xf mask is needed because bi is sign-extended. For bi = -1 (0xFF), bi >>> 4 is
        // 0x0FFFFFFF, and masking gives 15, so the pair is "ff".
        for (byte bi : b) {
            // 取字节中高 4 位的数字转换
            resultCharArray[index++] = HEX_DIGITS[(bi >>> 4) & 0xf];
            // 取字节中低 4 位的数字转换
            resultCharArray[index++] = HEX_DIGITS[bi & 0xf];
        }
        return new String(resultCharArray);
    }
}
