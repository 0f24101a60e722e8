// Stand-in for the Unity engine's UnityPlayer: the host keeps currentActivity, and each message sent
// to the game's scripts is printed and kept in a list for the example and the tests.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {

	public static Activity currentActivity;

	public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * No script is called, unlike Unity, which calls the named method on the named GameObject.
	 */
	public static void UnitySendMessage(String obj, String method, String data) {
		String message = obj + "." + method + "(" + data + ")";
		System.out.println(message);
		messages.add(message);
	}
}
