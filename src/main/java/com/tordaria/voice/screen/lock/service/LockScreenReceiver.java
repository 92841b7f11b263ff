/*
 * Shows the lock screen activity on boot-completed and screen-off broadcasts, while the lock is
 * enabled in preferences or LockScreenService reports its screen receiver as registered. On boot
 * it also starts LockScreenService. On screen-off it skips the launch when MyApplication reports
 * an activity already visible.
 */
package com.tordaria.voice.screen.lock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tordaria.voice.screen.lock.LockScreenActivity;
import com.tordaria.voice.screen.lock.MyApplication;
import com.tordaria.voice.screen.lock.constant.PreferenceData;

public class LockScreenReceiver extends BroadcastReceiver {

    public LockScreenReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Either condition suffices, so a registered receiver still acts when the saved status is
        // false.
        if (PreferenceData.getLockerStatus(context) || LockScreenService.isScreenReceiverRegistered) {
            if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
                Intent LockIntent = new Intent(context, LockScreenActivity.class);
                // NEW_TASK is required because a receiver context is not an activity; the other
                // flags keep the lock out of recents and show it without a transition.
                LockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                        | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                context.startActivity(LockIntent);
                context.startService(new Intent(context, LockScreenService.class));
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                // Avoids stacking a second lock activity over one that is already showing.
                if (!MyApplication.isActivityVisible()) {
                    Intent LockIntent = new Intent(context, LockScreenActivity.class);
                    LockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                            | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    context.startActivity(LockIntent);
                }
            }
        }
    }
}
