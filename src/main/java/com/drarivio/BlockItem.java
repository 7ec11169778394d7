/*
 * Looks up a named image first as a file in the cache folder, then as a resource at the classpath
 * root, closing that stream whatever the decode does.
 */
package com.drarivio;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the images that the views draw.
 */
final class BlockItem {

	/**
	 * The cached file of that name, else the image of that name bundled in the jar, else null.
	 */
	static Drawable loadDrawable(Context c, String name) {
		File file = new File(c.getCacheDir(), name);
		// A cached file wins over a bundled image of the same name.
		if (file.exists()) return Drawable.createFromPath(file.getPath());
		InputStream in = BlockItem.class.getResourceAsStream("/" + name);
		if (in == null) return null;
		try {
			return Drawable.createFromStream(in, name);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// nothing was left to read
			}
		}
	}

}
