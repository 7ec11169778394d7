/*
 * Holds shared helpers and static state. Settings live in the private "drarivio"
 * SharedPreferences, and values of the last list live in static fields. open and fetch are the
 * only network path: fetch feeds a url's whole answer to a SAX handler and reports success as a
 * boolean. logRemote builds a form body and posts it through fetch on its own thread. launch turns
 * an AppItem into the intent that opens it.
 */
package com.drarivio;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;

/**
 * The settings, the values of the last list, and the helpers that the views and handlers share.
 */
final class Config {

	static final String TAG = "drarivio";

	/**
	 * Values of the last list. unreadtype bit 1 turns the badge on, bit 2 shows it as a number
	 * rather than the icon.
	 */
	static String flag = "", cacheTime = "", curTime = "", listTitle = "", listTips = "";
	static boolean unreadFirstBit = false, unreadSecondBit = false;

	private static SharedPreferences prefs(Context c) {
		return c.getSharedPreferences("drarivio", Context.MODE_PRIVATE);
	}

	static void putString(Context c, String key, String value) {
		// commit writes synchronously, so the value is stored when this returns.
		prefs(c).edit().putString(key, value).commit();
	}

	/**
	 * Returns null when the setting is not there.
	 */
	static String getString(Context c, String key) {
		return prefs(c).getString(key, null);
	}

	/**
	 * The name of the url's cached copy in the cache folder.
	 */
	static String toFileName(String url) {
		// A negative hash is shown in two's complement, so a hash of -1 gives pic_ffffffff, and
		// 255 gives pic_ff.
		return "pic_" + Integer.toHexString(url.hashCode());
	}

	static boolean isInstalled(Context c, String packageName) {
		try {
			c.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	static int toPx(Context c, float dp) {
		// Rounds to the nearest pixel: 95dp at density 1.5 gives (int)(142.5 + 0.5) = 143.
		return (int) (dp * c.getResources().getDisplayMetrics().density + 0.5F);
	}

	/**
	 * Jump 4 opens the url in the market package when one is set, a "view" item opens in Webview
	 * and an "app" item opens its url.
	 */
	static void launch(Context c, AppItem item) {
		Intent intent;
		if (item.getJump().equals("4")) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl()));
			// An empty market package leaves the intent open to any app that handles the url.
			if (item.getMarketPackage().length() > 0) intent.setPackage(item.getMarketPackage());
		} else if (item.getType().equals("view")) {
			intent = new Intent(c, Webview.class);
			intent.putExtra("url", item.getUrl());
		} else {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl()));
		}
		c.startActivity(intent);
	}

	static void logLocal(Context c, Map params) {
		Log.i(TAG, "event " + params);
	}

	/**
	 * Posts the params with the channel, did and skey settings to the tj_url setting on a
	 * background thread. ResponseHandler stores the settings that the reply carries.
	 */
	static void logRemote(final Context c, Map params) {
		final String url = getString(c, "tj_url");
		// Without a stats url, nothing is sent.
		if (url == null || url.length() == 0) return;
		// The event params are copied into a new map before the stored ids are added; a setting
		// that is missing stays null and is skipped below.
		final Map all = new HashMap(params);
		all.put("ch", getString(c, "tj_channel"));
		all.put("did", getString(c, "did"));
		all.put("skey", getString(c, "skey"));
		new Thread() {
			@Override
			public void run() {
				StringBuilder body = new StringBuilder();
				try {
					for (Iterator i = all.entrySet().iterator(); i.hasNext();) {
						Map.Entry e = (Map.Entry) i.next();
						if (e.getValue() == null) continue;
						if (body.length() > 0) body.append('&');
						// Form-encodes in HashMap order, so type=show with channel c1 gives, for
						// example, type=show&ch=c1.
						body.append(URLEncoder.encode((String) e.getKey(), "UTF-8")).append('=')
								.append(URLEncoder.encode((String) e.getValue(), "UTF-8"));
					}
				} catch (IOException e) {
					return;
				}
				// The result is not checked; a failed post is only logged by fetch.
				fetch(url, body.toString(), new ResponseHandler(c));
			}
		}.start();
	}

	/**
	 * Answers the url, posting body when it is not null.
	 */
	static InputStream open(String url, String body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// 15 s each for connecting and reading, so a silent server makes fetch fail rather than
		// hold the thread.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		if (body != null) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
		}
		// Reading the response sends the request; an error status makes this throw IOException.
		return conn.getInputStream();
	}

	/**
	 * Parses the url's answer with handler. Returns false, having logged why, when the url does
	 * not answer or the answer does not parse.
	 */
	static boolean fetch(String url, String body, DefaultHandler handler) {
		try {
			InputStream in = open(url, body);
			try {
				SAXParserFactory.newInstance().newSAXParser().parse(in, handler);
			} finally {
				in.close();
			}
			return true;
		} catch (Exception e) {
			Log.w(TAG, "cannot load " + url, e);
			return false;
		}
	}

}
