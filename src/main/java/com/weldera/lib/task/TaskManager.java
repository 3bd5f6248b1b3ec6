/*
 * Runs HTTP data requests and image loads on background pools and always delivers results on the
 * main thread. Data requests run through HttpEngine on a three-thread pool, then go to the
 * response's OK or error callback along with the request's tag. Image loads check an in-memory LRU
 * cache first. A miss returns an ImageResult with a null bitmap at once and queues a worker that
 * tries the disk file, then the network, caches what it got and calls back. A generation counter
 * lets cancelAllImageThread silence callbacks from loads that are already running.
 */
package com.weldera.lib.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.weldera.lib.Constants;
import com.weldera.lib.command.GetImageRequest;
import com.weldera.lib.command.GetImageResponse;
import com.weldera.lib.command.HttpDataRequest;
import com.weldera.lib.command.HttpDataResponse;
import com.weldera.lib.config.CachePathConstants;
import com.weldera.lib.http.HttpEngine;
import com.weldera.lib.model.ImageResult;
import com.weldera.lib.model.ImageType;
import com.weldera.lib.receiver.ExternalStorageReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskManager {
	private static final ExecutorService sHttpPool = Executors.newFixedThreadPool(3);
	/**
	 * Declared as ThreadPoolExecutor rather than ExecutorService so cancelAllImageThread can reach
	 * its queue with getQueue.
	 */
	private static final ThreadPoolExecutor sImagePool = new ThreadPoolExecutor(3, 3, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
	/**
	 * The limit is in bytes, because sizeOf counts each bitmap by its byte count; e.g. a 256 MB
	 * max heap gives a 32 MB cache.
	 */
	private static final LruCache<String, Bitmap> sImageCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	/**
	 * Each load records this value when it starts and skips its callback if the value has changed;
	 * volatile makes a bump visible across threads.
	 */
	private static volatile int sImageGeneration = 0;

	private static void runOnMain(Runnable runnable) {
		// Posts to the main looper, so the runnable runs later on the UI thread even when called
		// from the main thread.
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public static void startHttpDataRequset(final HttpDataRequest request, final HttpDataResponse response) {
		sHttpPool.execute(new Runnable() {
			@Override
			public void run() {
				final HttpEngine engine = new HttpEngine();
				// Blocks this pool thread until the exchange ends; the engine keeps the body for
				// getResult.
				final HttpEngine.HttpCode code = engine.execute(request);
				runOnMain(new Runnable() {
					@Override
					public void run() {
						// Any code other than OK goes to the error callback, which still receives
						// the engine's result.
						if (code == HttpEngine.HttpCode.OK) {
							response.onHttpRecvOK(request.getTag(), engine.getResult());
						} else {
							response.onHttpRecvError(request.getTag(), code, engine.getResult());
						}
					}
				});
			}
		});
	}

	public static ImageResult startSmallImageTask(GetImageRequest request, GetImageResponse response) {
		return startImageTask(ImageType.SMALL_IMAGE, CachePathConstants.SMALL_IMAGE_DIRECTION, request, response);
	}

	public static ImageResult startLargeImageTask(GetImageRequest request, GetImageResponse response) {
		return startImageTask(ImageType.LARGE_IMAGE, CachePathConstants.LARGE_IMAGE_DIRECTION, request, response);
	}

	private static ImageResult startImageTask(final ImageType type, final String dir, final GetImageRequest request,
			final GetImageResponse response) {
		final String url = request.getUrl();
		// On a hit no work is queued and no callback fires; the caller gets the bitmap only
		// through the returned ImageResult.
		Bitmap bitmap = sImageCache.get(url);
		if (bitmap == null) {
			// Captured before queuing, so a cancel at any point up to delivery is noticed.
			final int generation = sImageGeneration;
			sImagePool.execute(new Runnable() {
				@Override
				public void run() {
					// The file name is the URL's hashCode in hex, so two URLs with equal hashes
					// share one file.
					File file = new File(CachePathConstants.CACHE_IMAGE_DIR + dir + Integer.toHexString(url.hashCode())
							+ CachePathConstants.imageCachedFileExt);
					Bitmap bm = null;
					try {
						if (file.exists()) {
							bm = BitmapFactory.decodeFile(file.getPath());
						}
						// A missing or undecodable file leaves bm null, and the load falls through
						// to the network.
						if (bm == null) {
							byte[] data = HttpEngine.read(url, Constants.REQUEST_METHOD_GET, "", request.isGzip());
							bm = BitmapFactory.decodeByteArray(data, 0, data.length);
							// The raw downloaded bytes are written only if they decoded, storage
							// is mounted, and the folder exists or can be created.
							if (bm != null && ExternalStorageReceiver.isSDCardMounted && (file.getParentFile().isDirectory() || file.getParentFile().mkdirs())) {
								try (FileOutputStream out = new FileOutputStream(file)) {
									out.write(data);
								} catch (IOException e) {
									// Removes a partly written file so a later load does not
									// decode a truncated image.
									file.delete();
								}
							}
						}
					} catch (IOException e) {
					}
					// The bitmap is cached even when the callback is later dropped, so the next
					// request for the URL hits memory.
					if (bm != null) {
						sImageCache.put(url, bm);
					}
					final Bitmap result = bm;
					runOnMain(new Runnable() {
						@Override
						public void run() {
							// Drops the result if cancelAllImageThread ran after this load was
							// queued.
							if (generation != sImageGeneration) {
								return;
							}
							if (result != null) {
								response.onImageRecvOK(type, request.getTag(), result, url);
							} else {
								// -1 is the only error code this path reports, whether the failure
								// came from reading or from decoding.
								response.onImageRecvError(type, request.getTag(), -1);
							}
						}
					});
				}
			});
		}
		return new ImageResult(bitmap);
	}

	public static void clearImageCache() {
		sImageCache.evictAll();
	}

	public static void cancelAllImageThread() {
		// Queued loads are discarded; loads already running finish, but their callbacks are
		// skipped.
		sImageGeneration++;
		sImagePool.getQueue().clear();
	}
}
