package com.tordaria.voice.screen.lock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

//Listener for incoming phone call
public class CallStateReceiver extends BroadcastReceiver {

    private TelephonyManager mTelephonyManager;

    /**
     * Every broadcast registers its own PhoneCallback, listening for call-state changes only.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        mTelephonyManager.listen(new PhoneCallback(context),
                PhoneStateListener.LISTEN_CALL_STATE);
    }
    /**
     * Assumes onReceive ran first, since mTelephonyManager is only assigned there; LISTEN_NONE
     * stops updates.
     */
    public void onDestroy(){
        mTelephonyManager.listen(null, PhoneStateListener.LISTEN_NONE);
    }
}
