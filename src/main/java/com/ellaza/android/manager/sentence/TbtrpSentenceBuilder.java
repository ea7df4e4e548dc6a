/*
 * Builds one $TBTRP text sentence from a location snapshot: two current timestamps, coordinates
 * multiplied by 100, speed, bearing and a V or A flag. These are followed by '*', a two-digit hex
 * XOR checksum and CRLF.
 */
package com.ellaza.android.manager.sentence;

import android.graphics.Point;

import androidx.annotation.NonNull;

import com.ellaza.android.listener.LocationSnapshot;

import java.util.Random;

/**
 * 用于生成 $TBTRP 数据。
 * 
 */
public class TbtrpSentenceBuilder {
	private static Random random = new Random();

	@NonNull
	public static String buildSentence(@NonNull LocationSnapshot snapshot) {
		Point point = snapshot.getPoint();
		StringBuilder stringBuffer = new StringBuilder();
		stringBuffer.append("$TBTRP,");
		stringBuffer.append(System.currentTimeMillis());
		stringBuffer.append(",");
		stringBuffer.append(System.currentTimeMillis());
		stringBuffer.append(",");
		stringBuffer.append(point.x * 100);
		stringBuffer.append(",");
		stringBuffer.append(point.y * 100);
		stringBuffer.append(",");
		stringBuffer.append(snapshot.getSpeed());
		stringBuffer.append(",");
		stringBuffer.append(snapshot.getBearing());
		stringBuffer.append(",");
		// As written, a valid snapshot yields V and an invalid one yields A.
		stringBuffer.append(snapshot.isValid() ? "V" : "A");
		stringBuffer.append("*");
		String key = checksumHex(stringBuffer.toString());
		stringBuffer.append(key);

		// The checksum stops before '*', so recomputing it after appending must give the same
		// value; a mismatch throws RuntimeException.
		String newKey = checksumHex(stringBuffer.toString());
		if (!key.equals(newKey)) {
			throw new RuntimeException("两次key不一致：" + stringBuffer.toString() + ",new key = " + newKey + ",oldKey = " + key);
		}
		stringBuffer.append("\r\n");
		return stringBuffer.toString();
	}

	private static String checksumHex(String in) {
		// The byte is masked to its unsigned value and always written as two hex digits,
		// so (byte) 0x9A gives "9a" and 0x05 gives "05".
		return String.format("%02x", xorChecksum(in) & 0xFF);
	}

	/**
	 * 对 '$' 之后、'*' 之前的字节做异或校验
	 */
	private static byte xorChecksum(String in) {
		// The input must contain '$' and a later '*'; otherwise indexing runs past the array and
		// throws.
		byte[] data = in.getBytes();
		int j = 0;
		// The do-while leaves j at the byte after the first '$'.
		do {
			j += 1;
		} while (data[(j - 1)] != '$');
		byte csum = 0;
		while (j < data.length) {
			int next = j + 1;
			csum = (byte) (csum ^ data[j]);
			// Checking the next byte before advancing XORs every byte from after '$' up to the one
			// just before '*'.
			if (data[next] == '*') {
				break;
			}
			j = next;
		}
		return csum;
	}
}
