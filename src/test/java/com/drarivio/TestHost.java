/*
 * Serves each test as a JUnit rule: before starts an HTTP server on a free loopback port that
 * answers whatever a test put at a request's path and records every POST, and after stops it. load
 * puts a list on that server and has AppState fetch it, with settle running the action and then
 * waiting for the library's own threads and the main looper to go quiet. forgetList clears the
 * loaded list so a test starts as a fresh process would. find, finish and log let tests look into
 * views, animations and the library's log.
 */
package com.drarivio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The host app of the tests: a loopback server that answers what a test puts at a path and
 * keeps what is posted to it, the list load, and helpers that look into the views.
 */
public final class TestHost extends ExternalResource {

	/**
	 * Keyed by request path only, with the query left out; the server's threads read it while a
	 * test writes, hence the concurrent map.
	 */
	final Map<String, byte[]> answers = new ConcurrentHashMap<>();
	/**
	 * Each entry is "path body", and tests check it by prefix and by the pairs it contains.
	 */
	final List<String> posts = new CopyOnWriteArrayList<>();
	private HttpServer server;

	@Override
	protected void before() throws IOException {
		// Port 0 lets the system pick a free port; url reads it back from the bound address.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The POST is recorded before the answer is sent, so a test that has settled sees it
			// in posts.
			if (exchange.getRequestMethod().equals("POST"))
				posts.add(exchange.getRequestURI().getPath() + " "
						+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] answer = answers.get(exchange.getRequestURI().getPath());
			// A missing answer gets 404 with length -1, which means no body is sent.
			exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : answer.length);
			if (answer != null) try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
			exchange.close();
		});
		server.start();
	}

	String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	void put(String path, String text) {
		answers.put(path, text.replace("URL", url("")).getBytes(StandardCharsets.UTF_8));
	}

	@Override
	protected void after() {
		server.stop(0);
	}

	/**
	 * Loads the list through AppState, as a host does. "URL" in it stands for this server.
	 */
	void load(String list) throws InterruptedException {
		put("/list.xml", list);
		// Loading starts the library's thread and posts to the main thread, so it runs under
		// settle to return only when the list is in.
		settle(() -> AppState.getInstance().load(RuntimeEnvironment.getApplication(), url("/list.xml")));
	}

	/**
	 * Forgets the loaded list, as a new process would.
	 */
	static void forgetList() throws ReflectiveOperationException {
		Field instance = AppState.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Clearing the static field makes the next getInstance build a new AppState with no list.
		instance.set(null, null);
		// The badge manager keeps its own apps, which must be cleared with the list or old counts
		// would stay.
		BadgeManager.getInstance().clearApps();
	}

	/**
	 * The first view of that class under root, or null.
	 */
	static <T extends View> T find(View root, Class<T> type) {
		// Depth first and root first, so the shallowest match on the leftmost branch wins.
		if (type.isInstance(root)) return type.cast(root);
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = find(((ViewGroup) root).getChildAt(i), type);
			if (found != null) return found;
		}
		return null;
	}

	/**
	 * Runs an animation that a view has started to its end, as drawing frames would.
	 */
	static void finish(Animation animation) {
		// The first call fixes the start time at 0; the second, one millisecond past the duration,
		// takes the animation to its end and runs its end callbacks.
		animation.getTransformation(0L, new Transformation());
		animation.getTransformation(animation.getDuration() + 1L, new Transformation());
	}

	/**
	 * The messages that the library wrote to the device log.
	 */
	static String log() {
		StringBuilder all = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Config.TAG)) all.append(item.msg).append('\n');
		return all.toString();
	}

	/**
	 * Runs the action, waits for the library's threads that it starts, and runs what they post to
	 * the main thread, until nothing more is started or posted.
	 */
	static void settle(Runnable action) throws InterruptedException {
		// Threads already running before the action are never joined, only those it starts.
		Set<Thread> known = new HashSet<>(Thread.getAllStackTraces().keySet());
		action.run();
		boolean started;
		do {
			started = false;
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				// the library's own threads are subclasses in its package
				if (known.add(thread) && thread.getClass().getName().startsWith("com.drarivio.")) {
					// The join is bounded at ten seconds, so a stuck thread slows a test instead
					// of hanging it.
					thread.join(10000);
					started = true;
				}
			}
			// Running the main looper may start more threads, so the loop goes on until a pass
			// starts none and nothing is left queued.
			shadowOf(Looper.getMainLooper()).idle();
		} while (started || !shadowOf(Looper.getMainLooper()).isIdle());
	}

	/**
	 * A list with every kind of item: apps and a page, an app that a test may install, a market
	 * link, bell items with pics, and settings.
	 */
	static final String LIST = "<ret tj=\"URL/tj\" ch=\"c1\" skey=\"k1\" did=\"d1\" flag=\"f1\" cachetime=\"60\""
			+ " curtime=\"100\" unreadtype=\"11\">"
			+ "<llist title=\"Top apps\" tips=\"Tap an app\">"
			+ "<a id=\"a1\" name=\"Game|One\" jump=\"1\" package=\"com.example.game\" pic=\"URL/p1.png\""
			+ " url=\"http://example.com/a1\" vs=\"1\"/>"
			+ "<a id=\"a2\" name=\"Mail\" jump=\"1\" package=\"com.installed\" url=\"http://example.com/a2\" vs=\"1\"/>"
			+ "<v id=\"v1\" name=\"News\" jump=\"2\" pic=\"URL/p2.png\" url=\"http://example.com/v1\" vs=\"1\"/>"
			+ "<a id=\"a3\" name=\"Shop\" jump=\"1\" package=\"com.example.shop\" url=\"http://example.com/a3\" vs=\"1\">"
			+ "<m url=\"market://details?id=com.example.shop\" market=\"gp\" p=\"com.market\"/></a>"
			+ "</llist><blist ah=\"10\" bh=\"20\" idlist=\"b1,b2\">"
			+ "<a id=\"b1\" name=\"Bell\" jump=\"1\" package=\"com.example.bell\" url=\"http://example.com/b1\" vs=\"1\">"
			+ "<ps size=\"s\" pic=\"URL/b1s.png\"/><ps size=\"l\" pic=\"URL/b1l.png\"/></a>"
			+ "<v id=\"b2\" name=\"Bell news\" jump=\"2\" url=\"http://example.com/b2\" vs=\"1\"/>"
			+ "</blist><cnf color=\"red\"/></ret>";

}
