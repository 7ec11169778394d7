/*
 * Hands out ImageViews for icon urls. A hit in the cache folder fills the view at once. Otherwise
 * a new thread downloads the url into the cache, then sets the drawable through a Handler on the
 * main looper that the singleton shares.
 */
package com.drarivio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gives the grids their icons, from the cache folder or downloaded into it.
 */
final class ImageLoader {

	private static ImageLoader instance;
	private final Handler handler = new Handler(Looper.getMainLooper());

	static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/**
	 * Returns the view at once. The icon is set from the cached copy, or once it has downloaded.
	 */
	final ImageView loadIcon(final Context c, final String url) {
		final ImageView view = new ImageView(c);
		// The same url always maps to the same cache name, so a later call finds the downloaded
		// file.
		final String name = Config.toFileName(url);
		view.setImageDrawable(BlockItem.loadDrawable(c, name));
		if (view.getDrawable() != null) return view;
		new Thread() {
			@Override
			public void run() {
				try {
					InputStream in = Config.open(url, null);
					// A part file, so that a broken download is never taken for the cached copy.
					File part = File.createTempFile(name, null, c.getCacheDir());
					OutputStream out = new FileOutputStream(part);
					try {
						byte[] buffer = new byte[8192];
						// Copies in 8 KB chunks until read reports the end.
						for (int n; (n = in.read(buffer)) > 0;) out.write(buffer, 0, n);
					} finally {
						out.close();
						in.close();
					}
					part.renameTo(new File(c.getCacheDir(), name));
				} catch (IOException e) {
					Log.w(Config.TAG, "cannot load " + url, e);
					return;
				}
				// Posted to the main looper because views may only be changed on the main thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						view.setImageDrawable(BlockItem.loadDrawable(c, name));
					}
				});
			}
		}.start();
		// Returned before any download ends, so the view is blank until the icon arrives.
		return view;
	}

}
