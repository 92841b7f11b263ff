package com.tordaria.voice.screen.lock;

import android.app.Application;

/**
 * Holds, for the receivers and the call listener, whether the lock screen is showing and whether
 * a call has stopped the lock service.
 */
public class MyApplication extends Application {

	private static boolean activityVisible;
	private static boolean ringing;

	public static boolean isActivityVisible() {
		return activityVisible;
	}

	// LockScreenActivity reports itself shown on resume and hidden on pause.
	public static void activityResumed() {
		activityVisible = true;
	}

	public static void activityPaused() {
		activityVisible = false;
	}

	public static boolean isRinging() {
		return ringing;
	}

	public static void ringingTrue() {
		ringing = true;
	}

	public static void ringingFalse() {
		ringing = false;
	}
}
