package com.ellaza.android.mapbarmap.log;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MemoryCacheLog {
	private static final char LINE_BREAK_CHAR = '\n';
	private int index = 0;
	private final int maxSize;
	private boolean exceed = false;
	private char[] cache;

	public MemoryCacheLog(int size) {
		maxSize = size;
		if (maxSize <= 0) {
			return;
		}
		cache = new char[maxSize];
	}

	@Nullable
	@Override
	public synchronized String toString() {
		if (maxSize <= 0) {
			return null;
		}
		// Before wrapping, skip the leading line break; after wrapping, start at the oldest char
		int startIndex = 1;
		int validLength = index - 1;
		if (exceed) {
			validLength = cache.length;
			startIndex = index;
		}
		if (validLength <= 0) {
			return null;
		}

		char[] outArray = new char[validLength];
		for (int i = 0; i < outArray.length; i++) {
			outArray[i] = cache[(i + startIndex) % cache.length];
		}
		return new String(outArray);
	}

	public synchronized void println(@NonNull String msg) {
		if (maxSize <= 0 || TextUtils.isEmpty(msg)) {
			return;
		}
		addChar((LINE_BREAK_CHAR));
		for (int i = 0; i < msg.length(); i++) {
			addChar(msg.charAt(i));
		}
	}
	private void check() {
		if (index >= cache.length) {
			index = 0;
			exceed = true;
		}
	}

	private void addChar(char c) {
		check();
		cache[index++] = c;
	}
}
