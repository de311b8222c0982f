// xUtils 2 的替身（com.lidroid.xutils，没有仓库提供）：真的加载图片（http 网址在子线程用 HttpURLConnection 取，
// 否则当本地文件读），BitmapFactory 解码，放进各实例共用的内存 LruCache
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {

	/** 内存缓存，占最大内存的八分之一 */
	private static final LruCache<String, Bitmap> memCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	/** 每个控件最后要显示的网址，旧的加载结果不再放上去 */
	private static final Map<View, String> loadingUris = new WeakHashMap<View, String>();

	private final Context context;
	private final BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public BitmapUtils(Context context) {
		this.context = context;
	}

	public void configDefaultBitmapConfig(Bitmap.Config config) {
		displayConfig.setBitmapConfig(config);
	}

	public void configDefaultLoadFailedImage(int resId) {
		displayConfig.setLoadFailedDrawable(context.getResources().getDrawable(resId));
	}

	public <T extends View> void display(final T container, final String uri,
			final DefaultBitmapLoadCallBack<T> callBack) {
		if (TextUtils.isEmpty(uri)) {
			callBack.onLoadFailed(container, uri, displayConfig.getLoadFailedDrawable());
			return;
		}
		synchronized (loadingUris) {
			loadingUris.put(container, uri);
		}
		Bitmap cached = memCache.get(uri);
		if (cached != null) {
			callBack.onLoadCompleted(container, uri, cached, displayConfig, BitmapLoadFrom.MEMORY_CACHE);
			return;
		}
		// Each cache miss starts its own thread and skips any disk cache, so DISK_CACHE is never
		// reported. xUtils uses a thread pool and a disk cache.
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap = load(uri);
				handler.post(new Runnable() {
					public void run() {
						if (bitmap != null) {
							memCache.put(uri, bitmap);
						}
						synchronized (loadingUris) {
							if (!uri.equals(loadingUris.get(container))) {
								return;
							}
						}
						if (bitmap != null) {
							callBack.onLoadCompleted(container, uri, bitmap, displayConfig, BitmapLoadFrom.URI);
						} else {
							callBack.onLoadFailed(container, uri, displayConfig.getLoadFailedDrawable());
						}
					}
				});
			}
		}.start();
	}

	public void clearMemoryCache() {
		memCache.evictAll();
	}

	public void clearCache(String uri) {
		memCache.remove(uri);
	}

	public Bitmap getBitmapFromMemCache(String uri, BitmapDisplayConfig config) {
		return memCache.get(uri);
	}

	/** 取图并解码，失败返回 null */
	private Bitmap load(String uri) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = displayConfig.getBitmapConfig();
		if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
			// Images are decoded at full size, without the down-sampling to a maximum size that
			// xUtils does.
			return BitmapFactory.decodeFile(uri, options);
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(uri).openConnection();
			conn.setConnectTimeout(15 * 1000);
			conn.setReadTimeout(15 * 1000);
			if (conn.getResponseCode() >= 300) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			in.close();
			byte[] data = bos.toByteArray();
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
