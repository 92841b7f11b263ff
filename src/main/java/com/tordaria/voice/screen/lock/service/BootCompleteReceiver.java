/*
 * Restarts LockScreenService on any broadcast it receives, but only when the status flag that
 * MainActivity stores in the shared settings file says the lock was turned on.
 */
package com.tordaria.voice.screen.lock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tordaria.voice.screen.lock.constant.Constant;

public class BootCompleteReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		SharedPreferences prefs = context.getSharedPreferences(Constant.SETTING_PREFERENCE, Context.MODE_PRIVATE);
		if (prefs.getBoolean(Constant.SETTING_LOCKSCREEN_SERVICE_STATUS, false)) {
			context.startService(new Intent(context, LockScreenService.class));
		}

	}

}
