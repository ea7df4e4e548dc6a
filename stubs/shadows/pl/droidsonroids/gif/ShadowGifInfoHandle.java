package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in, under Robolectric, for the native GIF decoder behind android-gif-drawable's
 * GifInfoHandle (its library is not loaded there): an image opened from a file descriptor, as a
 * resource is, keeps the width and height read from its header, and its one frame is drawn as
 * blank and ends the animation. The other native calls answer their defaults.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {
	private static final Map<Long, Point> sizes = new HashMap<>();
	private static long lastHandle;

	@Implementation
	protected static synchronized long openFileDescriptor(FileDescriptor fd, long offset, boolean closeOriginalDescriptor)
			throws GifIOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try {
			FileInputStream in = new FileInputStream(fd);
			in.getChannel().position(offset);
			BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			throw new GifIOException(GifError.OPEN_FAILED.getErrorCode(), e.getMessage());
		}
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			throw new GifIOException(GifError.NOT_GIF_FILE.getErrorCode(), null);
		}
		sizes.put(++lastHandle, new Point(options.outWidth, options.outHeight));
		return lastHandle;
	}

	@Implementation
	protected static synchronized int getWidth(long gifFileInPtr) {
		Point size = sizes.get(gifFileInPtr);
		return size == null ? 0 : size.x;
	}

	@Implementation
	protected static synchronized int getHeight(long gifFileInPtr) {
		Point size = sizes.get(gifFileInPtr);
		return size == null ? 0 : size.y;
	}

	/** The one frame is the last: no next frame is scheduled. */
	@Implementation
	protected static long renderFrame(long gifFileInPtr, Bitmap frameBuffer) {
		return -1;
	}

	@Implementation
	protected static synchronized void free(long gifFileInPtr) {
		sizes.remove(gifFileInPtr);
	}
}
