/*
 * Computes lowercase hex MD5 digests of files, strings and byte arrays with one MessageDigest
 * created at class load. That digest holds state between update and digest, so the methods that
 * use it are static synchronized on the class. Each call ends with digest(), which also resets the
 * digest for the next call. If MD5 is unavailable, the error is printed and digest stays null.
 */
package com.ellaza.android.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
	protected static char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	protected static MessageDigest digest = null;
	static {
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException ex) {
			System.err.println(Md5Util.class.getName() + "初始化失败，MessageDigest不支持MD5Util。");
			ex.printStackTrace();
		}
	}

	/**
	 * Returns null for a path that is not a regular file or when opening or reading throws; an
	 * IOException from close is not caught and reaches the caller.
	 */
	public static synchronized String getFileMd5(File file) throws IOException {
		if(!file.isFile()){
			return null;
		}
		FileInputStream in = null; 
		byte[] buffer = new byte[8192];  
	    int len;  
	    try {  
	        in = new FileInputStream(file);  
	        // The file is fed in 8192-byte chunks, so a large file is never held in memory whole.
	        while ((len = in.read(buffer, 0, 8192)) != -1) {  
	        	digest.update(buffer, 0, len);
	        }  
	    } catch (Exception e) {  
	       e.printStackTrace();  
	       return null;  
	    } finally {
	       if (in != null) {  
               in.close();  
           }  
	    }
	    // Signum 1 makes the bytes count as unsigned. The format pads with leading zeros, so the
	    // result is always 32 characters.
	    BigInteger bigInt = new BigInteger(1, digest.digest());  
        return String.format("%032x", bigInt);  
	}
	
	
	   /**
     * 根据字串生成MD5摘要
     * @param buffer
     * @return
     */
    public static String getMd5(String buffer) {
    	// getBytes() uses the platform default charset, so the digest of non-ASCII text depends on
    	// that charset.
    	return computeMd5(buffer.getBytes());
    }
	/**
	 * 字节生成MD5摘要
	 * 
	 * @param buffer
	 *            需要计算摘要的字节
	 * @return 结果
	 */
	public static synchronized String computeMd5(byte[] buffer) {
		digest.update(buffer);
		return toHex(digest.digest());
	}

	
	/** 将字节数组转换成为十六进制表示。 */
    private static String toHex(byte[] bValue)
    {
        return toHex(bValue, 0, bValue.length);
    }

    /** 将字节数组的一部分转换成为十六进制表示。 */
    private static String toHex(byte[] b, int off, int len)
    {
        StringBuffer buf = new StringBuffer(len * 2);
        int end = off + len;
        for (int i = off; i < end; i++)
        {
            appendHexByte(b[i], buf);
        }
        return buf.toString();
    }

    /** 向 StringBuffer 中添加一个字节的十六进制表示。 */
    private static void appendHexByte(byte b, StringBuffer buf)
    {
        // Masking with 0xf0 and 0x0f avoids sign extension of negative bytes; for example byte
        // 0xAB (-85) gives indexes 10 and 11 and appends "ab".
        char hbit = HEX_DIGITS[(b & 0xf0) >> 4];
        char lbit = HEX_DIGITS[b & 0x0f];
        buf.append(hbit);
        buf.append(lbit);
    }

    /**
     * 检查输入内容的MD5摘要是否与给定的 MD5 签名匹配。
     * @param  input    输入内容
     * @param  md5Sig   给定的MD5签名
     * @return          true表示匹配，false表示不匹配
     */
    public static boolean verify(String input, String md5Sig)
    {
    	String inputMd5 = getMd5(input);
        // The comparison is exact and case-sensitive against lowercase hex, so an uppercase
        // signature never matches; a null input throws in getBytes.
        return inputMd5.equals(md5Sig);
    }
}
