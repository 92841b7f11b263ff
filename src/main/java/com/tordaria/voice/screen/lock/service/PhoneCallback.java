/*
 * A telephony listener that hides the lock screen while a call rings or is active, and brings it
 * back when the phone goes idle. Call states pass from onCallStateChanged to handleCallState,
 * which reads the lock status from PreferenceData and the visibility and ringing flags in
 * MyApplication. lockClosedByCall keeps, across callbacks, the fact that this instance closed the
 * lock activity. When no lock activity is showing, the ringing flag instead pairs stopping
 * LockScreenService on ring or off-hook with restarting it on idle. The other callbacks only log
 * service, data and cell changes.
 */
package com.tordaria.voice.screen.lock.service;

import android.content.Context;
import android.content.Intent;
import android.telephony.CellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.tordaria.voice.screen.lock.LockScreenActivity;
import com.tordaria.voice.screen.lock.MyApplication;
import com.tordaria.voice.screen.lock.constant.PreferenceData;

import java.util.List;

public class PhoneCallback extends PhoneStateListener {
    public static final String LOG_TAG = "PhoneCallback";
    /**
     * Used to read preferences and to start activities and services; it is not an activity, so the
     * lock launch below needs NEW_TASK.
     */
    private final Context context;
    // Set when a call closes the visible lock screen, so that idle shows it again.
    private boolean lockClosedByCall;

    public PhoneCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {

        super.onServiceStateChanged(serviceState);
        // An exception while building the text is caught and dropped, so a failure here only skips
        // the log entry.
        try {
            String text = "onServiceStateChanged: " + serviceState + "\n";
            text += "onServiceStateChanged: getOperatorAlphaLong " + serviceState.getOperatorAlphaLong() + "\n";
            text += "onServiceStateChanged: getOperatorAlphaShort " + serviceState.getOperatorAlphaShort() + "\n";
            text += "onServiceStateChanged: getOperatorNumeric " + serviceState.getOperatorNumeric() + "\n";
            text += "onServiceStateChanged: getIsManualSelection " + serviceState.getIsManualSelection() + "\n";
            text += "onServiceStateChanged: getRoaming " + serviceState.getRoaming() + "\n";
            text += "onServiceStateChanged: " + serviceStateToString(serviceState.getState());
            Log.i(LOG_TAG, text);
        } catch (Exception e) {

        }

    }

    /**
     * Maps a ServiceState constant to its name for logging; any other value gives UNKNOWN_STATE.
     */
    private String serviceStateToString(int i) {
        String serviceStage;
        switch (i) {
            case ServiceState.STATE_EMERGENCY_ONLY:
                serviceStage = "STATE_EMERGENCY_ONLY";
                break;
            case ServiceState.STATE_IN_SERVICE:
                serviceStage = "STATE_IN_SERVICE";
                break;
            case ServiceState.STATE_OUT_OF_SERVICE:
                serviceStage = "STATE_OUT_OF_SERVICE";
                break;
            case ServiceState.STATE_POWER_OFF:
                serviceStage = "STATE_POWER_OFF";
                break;
            default:
                serviceStage = "UNKNOWN_STATE";
                break;
        }
        return serviceStage;
    }

    @Override
    public void onDataActivity(int direction) {

        super.onDataActivity(direction);
        // Logs the data traffic direction; an unknown value is logged as a warning with the raw
        // number.
        switch (direction) {
            case TelephonyManager.DATA_ACTIVITY_DORMANT:
                Log.i(LOG_TAG, "onDataActivity: DATA_ACTIVITY_DORMANT");
                break;
            case TelephonyManager.DATA_ACTIVITY_IN:
                Log.i(LOG_TAG, "onDataActivity: DATA_ACTIVITY_IN");
                break;
            case TelephonyManager.DATA_ACTIVITY_INOUT:
                Log.i(LOG_TAG, "onDataActivity: DATA_ACTIVITY_INOUT");
                break;
            case TelephonyManager.DATA_ACTIVITY_NONE:
                Log.i(LOG_TAG, "onDataActivity: DATA_ACTIVITY_NONE");
                break;
            case TelephonyManager.DATA_ACTIVITY_OUT:
                Log.i(LOG_TAG, "onDataActivity: DATA_ACTIVITY_OUT");
                break;
            default:
                Log.w(LOG_TAG, "onDataActivity: UNKNOWN " + direction);
                break;
        }
    }

    /**
     * Acts on each call state, hiding or restarting the lock screen around a call.
     */
    private void handleCallState(int state) {
        switch (state) {
            // Idle after a call: a lock activity that is visible, or that the call closed, is
            // launched again with NEW_TASK, since this context is not an activity.
            case TelephonyManager.CALL_STATE_IDLE:
                // An exception, for example from startActivity, is dropped, and only this state's
                // handling ends.
                try {
                    // In every state nothing happens while the lock is disabled in preferences.
                    if (PreferenceData.getLockerStatus(context)) {
                        if (MyApplication.isActivityVisible() || lockClosedByCall) {
                            // Cleared before the relaunch, so a later idle with no new call does
                            // not reopen the lock.
                            lockClosedByCall = false;
                            Intent LockIntent = new Intent(context, LockScreenActivity.class);
                            LockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(LockIntent);
                        } else {

                            // No lock activity was involved: if ring or off-hook set the ringing
                            // flag and stopped the service, clear the flag and restart the service
                            // once.
                            if (MyApplication.isRinging()) {

                                MyApplication.ringingFalse();
                                context.startService(new Intent(context, LockScreenService.class));
                            }
                        }
                    }
                } catch (Exception e) {
                }
                break;
            // Ringing sets the flag before closing the activity, since after the close it is no
            // longer visible and only the flag tells idle to relaunch it.
            case TelephonyManager.CALL_STATE_RINGING:
                try {
                    if (PreferenceData.getLockerStatus(context)) {
                        if (MyApplication.isActivityVisible() || lockClosedByCall) {
                            lockClosedByCall = true;
                            LockScreenActivity.closeActivity();
                        }else {
                            // The ringing guard makes the stop happen once per call, even though
                            // ringing and then off-hook both reach this branch.
                            if (!MyApplication.isRinging()) {
                                MyApplication.ringingTrue();
                                context.stopService(new Intent(context, LockScreenService.class));
                            }
                        }
                    }
                } catch (Exception e) {
                }
                break;
            // Off-hook repeats the ringing steps, so an outgoing call, which goes from idle
            // straight to off-hook, also hides the lock. For an answered call the flag is already
            // true, so closeActivity runs a second time.
            case TelephonyManager.CALL_STATE_OFFHOOK:
                try {
                    if (PreferenceData.getLockerStatus(context)) {
                        if (MyApplication.isActivityVisible() || lockClosedByCall) {
                            lockClosedByCall = true;
                            LockScreenActivity.closeActivity();
                        }else {
                            if (!MyApplication.isRinging()) {
                                MyApplication.ringingTrue();
                                context.stopService(new Intent(context, LockScreenService.class));
                            }
                        }
                    }
                } catch (Exception e) {
                }
                break;
        }
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        // All call-state handling lives in handleCallState; the incoming number is not used.
        handleCallState(state);
    }


    @Override
    public void onCellInfoChanged(List<CellInfo> cellInfo) {
        super.onCellInfoChanged(cellInfo);
        // Only logs the reported cell list.
        Log.i(LOG_TAG, "onCellInfoChanged: " + cellInfo);
    }


}
