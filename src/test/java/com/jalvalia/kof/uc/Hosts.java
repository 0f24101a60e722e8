/*
 * Shares host set-up among the tests and HostExample through static state. start replaces the
 * server, points the JVM's http proxy at it, grants permissions and installs a fresh Activity as
 * UnityPlayer.currentActivity. The await methods let callers wait for asynchronous work by idling
 * the main looper between polls. Because server is static, the latest start decides which server
 * tests read from.
 */
package com.jalvalia.kof.uc;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * What the hosts do for the example and the tests: Unity's current activity, the permissions the user
 * grants, and the stand-in server behind the JVM's proxy settings.
 */
public class Hosts {

	public static StandInServer server;

	/** Starts the stand-in server with the game's key and makes a new Activity Unity's current one. */
	public static Activity start(String gameKey) throws Exception {
		// Stopping the previous server stops a second start in one test, such as after setUp's,
		// from leaving the old one running.
		if (server != null) {
			server.stop();
		}
		server = new StandInServer(0, gameKey);
		System.setProperty("http.proxyHost", "127.0.0.1");
		// The port is read back from the server rather than fixed, so the proxy follows whichever
		// port it opened.
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_FINE_LOCATION);
		// Clearing first means assertions on UnityPlayer.messages see only what was sent after
		// this start.
		UnityPlayer.messages.clear();
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		return UnityPlayer.currentActivity;
	}

	/** Runs the main looper until the condition holds; false after 10 s. */
	public static boolean await(Callable<Boolean> condition) throws Exception {
		return await(10000, condition);
	}

	/**
	 * It idles once before the first check, so work already queued can satisfy the condition
	 * without sleeping. Between checks it sleeps 20 ms so other threads can post, then idles
	 * again. With millis 0 it returns false after one or two failed checks.
	 */
	public static boolean await(long millis, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + millis;
		shadowOf(Looper.getMainLooper()).idle();
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return true;
	}

	/** Waits at most millis for Unity to receive a message that starts with prefix; answers it, else null. */
	public static String awaitMessage(final String prefix, long millis) throws Exception {
		// The one-element array lets the anonymous Callable store its match. The loop keeps the
		// last matching message rather than the first, and it holds the messages lock while
		// iterating.
		final String[] found = new String[1];
		await(millis, new Callable<Boolean>() {
			public Boolean call() {
				synchronized (UnityPlayer.messages) {
					for (String message : UnityPlayer.messages) {
						if (message.startsWith(prefix)) {
							found[0] = message;
						}
					}
				}
				return found[0] != null;
			}
		});
		return found[0];
	}
}
