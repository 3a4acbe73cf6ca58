package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Unity engine's player view: it draws nothing, counts the events handed to it,
 * and prints each message meant for Unity script on one line of stdout, keeping it in messages as
 * "method\ttext" for whoever plays Unity's part.
 */
public class UnityPlayer extends View {
	public static Activity currentActivity;
	public static final List<String> messages = new CopyOnWriteArrayList<String>();
	public boolean paused;
	public int events;

	public UnityPlayer(Activity activity) {
		super(activity);
		currentActivity = activity;
		setFocusable(true);
	}

	public static void UnitySendMessage(String object, String method, String text) {
		System.out.println("UnitySendMessage\t" + object + "\t" + method + "\t" + text);
		messages.add(method + "\t" + text);
	}

	public void quit() {
		currentActivity = null;
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public void configurationChanged(Configuration config) {
	}

	public void windowFocusChanged(boolean hasFocus) {
	}

	public boolean injectEvent(InputEvent event) {
		events++;
		return true;
	}
}
