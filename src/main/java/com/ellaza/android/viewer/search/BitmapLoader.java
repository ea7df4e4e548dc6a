/*
 * Loads images by URL, answering from an in-memory LRU cache when it can and otherwise downloading
 * on a shared fixed thread pool. loadBitmap checks the cache first and then queues downloadBitmap.
 * The worker sends the result through a Handler back to the thread that called loadBitmap, then
 * stores non-null results with putBitmap. One instance is shared through the holder class, so the
 * cache and the executor are common to all callers.
 */
package com.ellaza.android.viewer.search;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import androidx.collection.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 快速加载一张网络图片
 * 
 * 初始化一个单例的Bitmap加载器，之后同一应用中需要图片加载的地方，
 * 不仅可以实现更快的显示，还能实现内存节省和防止图片重复请求，总之， 
 * 用这个吧。
 */
public class BitmapLoader {
	private LruCache<String, Bitmap> cache;
	private ExecutorService executor = null;

	private BitmapLoader() {
		// 计算可使用的最大内存
		long maxMemory = Runtime.getRuntime().maxMemory();
		// The cache budget in bytes is one eighth of the heap limit; with a 256 MB limit that is
		// 32 MB, measured against the byte counts that sizeOf returns.
		int cacheSize = (int) (maxMemory / 8);
		cache = new LruCache<String, Bitmap>(cacheSize) {

			@Override
			protected int sizeOf(String key, Bitmap value) {
				return computeSize(key, value);
			}

			// Size is row bytes times height; for example, a 100x100 ARGB_8888 bitmap counts as
			// 400 * 100 = 40000 bytes.
			protected int computeSize(String key, Bitmap value) {
				// 在每次存入缓存的时候调用 注意到底是用返回值还是用getByteCount()
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public static BitmapLoader getInstance() {
		return InstanceHolder.INSTANCE;
	}

	private static final class InstanceHolder {
		private static final BitmapLoader INSTANCE = new BitmapLoader();
	}

	/**
	 * 对外提供一张加载位图的接口
	 * 
	 * @param url
	 *            图片的路径
	 * @param callback
	 *            图片下载成功的回调接口
	 */
	public void loadBitmap(final String url, final BitmapCallback callback) {
		Bitmap cachedBitmap = getBitmap(url);
		if (cachedBitmap != null) {
			callback.onBitmapLoaded(cachedBitmap, url);
			return;
		}
		// The no-argument Handler binds to the calling thread's Looper, so the callback runs on
		// that thread and the caller needs a Looper; msg.obj is null when the download failed.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				callback.onBitmapLoaded((Bitmap) msg.obj, url);
			}
		};
		// 使用线程池去下载图片
		getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				Bitmap image = downloadBitmap(url);
				// 将要返回的bitmap放入msg里面，通过Handler传回去
				Message msg = handler.obtainMessage();
				msg.obj = image;
				handler.sendMessage(msg);
				if (image != null) {
					// 为下次加载同一张图片保存的
					putBitmap(url, image);
				}
			}
		});
	}

	/**
	 * 将一张图片存储到LruCache中
	 * 
	 * @param url
	 *            LruCache的键，这里传入图片的URL地址
	 * @param bitmap
	 *            LruCache的值，这里传入从网络上下载的bitmap 对象
	 */
	public void putBitmap(String url, Bitmap bitmap) {
		// An existing entry for the URL is kept, and a null bitmap is never stored.
		if (getBitmap(url) == null && bitmap != null) {
			cache.put(url, bitmap);
		}
	}

	/**
	 * 从LruCache中获取一张图片
	 * 
	 * @param url
	 *            LruCache 的键，这里是图片的url
	 * @return 对应传入键的Bitmap对象，如果没有则返回null
	 */
	/**
	 * 同{@link #loadBitmap(String, BitmapCallback)}。
	 */
	public void getBitmap(String url, BitmapCallback callback) {
		loadBitmap(url, callback);
	}

	public Bitmap getBitmap(String url) {
		return cache.get(url);
	}

	/**
	 * 真正从网络上加载一张图片而不是从缓存中加载
	 * 
	 * @param urlString
	 *            图片的地址
	 * @return 加载到的图片对象
	 */
	private Bitmap downloadBitmap(String urlString) {
		// The result stays null on a malformed URL, an I/O error, or bytes that BitmapFactory
		// cannot decode.
		Bitmap bitmap = null;

		try {
			URL url = new URL(urlString);
			InputStream is = url.openStream();
			if (is != null) {
				try {
					bitmap = BitmapFactory.decodeStream(is);
				} finally {
					is.close();
				}
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public ExecutorService getExecutor() {
		// The pool is created lazily on first use with twice the core count plus one threads, for
		// example 9 threads on 4 cores.
		if (executor == null) {
			synchronized (ExecutorService.class) {
				if (executor == null) {
					// 线程数为CPU核心数的两倍加一
					executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2 + 1);
				}
			}
		}
		return executor;
	}

	public interface BitmapCallback {
		void onBitmapLoaded(Bitmap bitmap, String url);
	}
}
