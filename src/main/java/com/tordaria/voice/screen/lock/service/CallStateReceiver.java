package com.tordaria.voice.screen.lock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

//Listener for incoming phone call
public class CallStateReceiver extends BroadcastReceiver {

    private TelephonyManager mTelephonyManager;
    // Static, since each broadcast gets a new receiver but the listener lives as long as the process.
    private static PhoneCallback mPhoneCallback;

    /**
     * The first broadcast registers one PhoneCallback, listening for call-state changes only.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (mPhoneCallback == null) {
            mPhoneCallback = new PhoneCallback(context);
            mTelephonyManager.listen(mPhoneCallback,
                    PhoneStateListener.LISTEN_CALL_STATE);
        }
    }
    /**
     * Assumes onReceive ran first, since mTelephonyManager is only assigned there; LISTEN_NONE
     * stops updates, and the next broadcast registers a new listener.
     */
    public void onDestroy(){
        mTelephonyManager.listen(mPhoneCallback, PhoneStateListener.LISTEN_NONE);
        mPhoneCallback = null;
    }
}
