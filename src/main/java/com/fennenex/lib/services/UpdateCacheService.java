package com.fennenex.lib.services;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.fennenex.lib.utils.Md5FtbFileNameGenerator;
import com.fennenex.tools.Functions;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

import org.json.JSONArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps the image disk cache in step with the server's image listing (FTBConfig.datos.listado_imagenes).
 * The listing names the images changed since the timestamp the app last sent (pref "updatesImagenes"):
 * each of them is fetched again from the CDN into the cache, the priority ones first, under the same
 * file name the image loader uses for that url. When the work ends the listing's timestamp is stored,
 * so the next FTBConfig/getData only asks for newer changes.
 *
 * Work is queued JobIntentService-style: enqueueWork hands the intent to one background thread and
 * the intents run one after the other.
 */
public class UpdateCacheService {
	private static final String TAG = "UpdateCacheService";

	public static final String EXTRA_CACHE_PATH = "cachePathExtra";
	public static final String EXTRA_CDN_URL = "cdnUrlExtra";
	public static final String EXTRA_IMAGE_PRE = "imagePreExtra";
	public static final String EXTRA_NAME_GENERATOR = "nameGeneratorExtra";
	public static final String EXTRA_INITIAL_LIST = "initialList";
	public static final String EXTRA_INITIAL_TIMESTAMP = "initialTimestamp";
	public static final String EXTRA_INITIAL_PRIORITY = "initialPriority";

	/** Preference holding the timestamp of the last listing applied; sent back as updatesImagenes. */
	public static final String PREF_UPDATES_IMAGENES = "updatesImagenes";

	private static final int NAME_GENERATOR_MD5 = 1;
	private static final int TIMEOUT_MS = 15000;

	private static final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
		Thread thread = new Thread(runnable, TAG);
		// Like a background job, it never keeps the process alive on its own.
		thread.setDaemon(true);
		thread.setPriority(Thread.MIN_PRIORITY);
		return thread;
	});

	public static void enqueueWork(Context context, Intent work) {
		final Context appContext = context.getApplicationContext();
		final Intent intent = new Intent(work);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				new UpdateCacheService().onHandleWork(appContext, intent);
			}
		});
	}

	protected void onHandleWork(Context context, Intent intent) {
		String cachePath = intent.getStringExtra(EXTRA_CACHE_PATH);
		String cdnUrl = intent.getStringExtra(EXTRA_CDN_URL);
		String imagePre = intent.getStringExtra(EXTRA_IMAGE_PRE);
		int nameGenerator = intent.getIntExtra(EXTRA_NAME_GENERATOR, NAME_GENERATOR_MD5);
		String timestamp = intent.getStringExtra(EXTRA_INITIAL_TIMESTAMP);

		if (TextUtils.isEmpty(cachePath) || TextUtils.isEmpty(cdnUrl)) return;

		FileNameGenerator generator = nameGenerator == NAME_GENERATOR_MD5
				? new Md5FtbFileNameGenerator() : new HashCodeFileNameGenerator();

		List<String> images = parseNames(intent.getStringExtra(EXTRA_INITIAL_LIST));
		List<String> priority = parseNames(intent.getStringExtra(EXTRA_INITIAL_PRIORITY));

		// Priority images first, then the rest of the listing, each once.
		Set<String> ordered = new LinkedHashSet<>();
		for (String name : priority) if (images.contains(name)) ordered.add(name);
		ordered.addAll(images);

		File cacheDir = new File(cachePath);
		if (!cacheDir.exists()) cacheDir.mkdirs();

		boolean allDone = true;
		for (String name : ordered) {
			String url = cdnUrl + (imagePre == null ? "" : imagePre) + "." + name;
			File target = new File(cacheDir, generator.generate(url));
			if (!download(url, target)) {
				// The old copy is dropped so the loader fetches the new image when it is shown.
				if (target.exists()) target.delete();
				allDone = false;
			}
		}

		Functions.myLog(TAG, "Image cache updated: " + ordered.size() + " images, complete=" + allDone);

		// The timestamp is kept only when every changed image is in the cache; otherwise the same
		// listing is asked for again at the next login.
		if (allDone && !TextUtils.isEmpty(timestamp)) {
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			editor.putString(PREF_UPDATES_IMAGENES, timestamp);
			editor.apply();
		}
	}

	/**
	 * The listing comes as a JSON array of names or as a comma-separated string.
	 */
	static List<String> parseNames(String list) {
		List<String> names = new ArrayList<>();
		if (list == null) return names;
		String trimmed = list.trim();
		if (trimmed.isEmpty()) return names;

		if (trimmed.startsWith("[")) {
			try {
				JSONArray array = new JSONArray(trimmed);
				for (int i = 0; i < array.length(); i++) {
					String name = array.optString(i).trim();
					if (!name.isEmpty()) names.add(name);
				}
				return names;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		for (String name : trimmed.split(",")) {
			name = name.trim();
			if (!name.isEmpty()) names.add(name);
		}
		return names;
	}

	private boolean download(String url, File target) {
		File temp = new File(target.getAbsolutePath() + ".tmp");
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return false;

			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
			}
			if (target.exists()) target.delete();
			return temp.renameTo(target);
		} catch (Exception e) {
			Functions.myLog(TAG, "Image not updated: " + url);
			if (temp.exists()) temp.delete();
			return false;
		} finally {
			if (connection != null) connection.disconnect();
		}
	}
}
