package com.selvotix.sdk.drawableCache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.selvotix.sdk.log.Print;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads images by URL into ImageViews off the UI thread. Bitmaps are kept in memory and the
 * downloaded files in the app's cache folder, named by the URL's hash.
 */
public class ImageLoader {

	private static final String CACHE_DIR = "images";

	/**
	 * Shared by all loaders, so the memory bound holds for the whole SDK.
	 */
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	};
	/**
	 * Daemon threads, so pending loads never keep the process alive.
	 */
	private static final ExecutorService executorService = Executors.newFixedThreadPool(5, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "ImageLoader");
			thread.setDaemon(true);
			return thread;
		}
	});
	private File cacheDir;
	/**
	 * The URL each view was last asked to show; a reused row drops an older image that arrives late.
	 */
	private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), CACHE_DIR);
		cacheDir.mkdirs();
	}

	/**
	 * Shows the image at url in imageView: at once from memory, else from the file cache or the
	 * network on a worker thread. A null or empty url shows nothing.
	 */
	public void DisplayImage(final String url, final ImageView imageView) {
		if (url == null || url.equals(""))
			return;
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = getBitmap(url);
				if (bitmap == null)
					return;
				memoryCache.put(url, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(imageViews.get(imageView)))
							imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	/**
	 * Tells whether the image is already in the file cache; if not, downloads it there. Blocks, so
	 * call it off the UI thread.
	 */
	public boolean isBitmapExit(String url) {
		if (url == null || url.equals(""))
			return false;
		File file = getFile(url);
		if (file.exists())
			return true;
		download(url, file);
		return false;
	}

	/**
	 * Frees the bitmaps held in memory. The files stay, so the exit advert fetched by isBitmapExit
	 * is not lost when a screen releases its images.
	 */
	public void clearCache() {
		memoryCache.evictAll();
	}

	private File getFile(String url) {
		return new File(cacheDir, String.valueOf(url.hashCode()));
	}

	private Bitmap getBitmap(String url) {
		File file = getFile(url);
		if (!file.exists() && !download(url, file))
			return null;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
		if (bitmap == null)
			file.delete();
		return bitmap;
	}

	/**
	 * Writes the response to a temporary file and renames it into place, so a failed download
	 * leaves no partial file.
	 */
	private boolean download(String url, File file) {
		File tmp = new File(cacheDir, file.getName() + ".tmp" + Thread.currentThread().getId());
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setInstanceFollowRedirects(true);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Print.out("ImageLoader " + url + " : " + conn.getResponseCode());
				return false;
			}
			InputStream is = conn.getInputStream();
			OutputStream os = new FileOutputStream(tmp);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = is.read(buffer)) != -1)
					os.write(buffer, 0, len);
			} finally {
				os.close();
				is.close();
			}
			return tmp.renameTo(file);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			tmp.delete();
			if (conn != null)
				conn.disconnect();
		}
	}
}
