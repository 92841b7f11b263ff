/*
 * Keeps the system keyguard disabled and listens for the screen turning off for as long as this
 * unbound service lives. onCreate takes the keyguard lock and registers a LockScreenReceiver, and
 * onDestroy reverses both.
 */
package com.tordaria.voice.screen.lock.service;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class LockScreenService extends Service
{
    LockScreenReceiver lockScreenReceiver;
    KeyguardManager.KeyguardLock kl;
    /**
     * Static, so it is shared by every instance. onDestroy clears it before unregistering, so a
     * second destroy skips the call.
     */
    public static boolean isScreenReceiverRegistered  = false;
    @Override
    public IBinder onBind(final Intent intent){
        // Returning null means clients cannot bind, so the service only runs when started.
        return null;
    }
    @Override
    public void onCreate(){

        // Disabling the system keyguard while this lock is held lets the app's own lock screen
        // stand in for it. onDestroy re-enables it.
        kl = ((KeyguardManager) this.getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("IN");
        kl.disableKeyguard();

        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.setPriority(999);

        lockScreenReceiver = new LockScreenReceiver();
        // Screen-off broadcasts reach only receivers registered at runtime like this one.
        registerReceiver(lockScreenReceiver, filter);
        isScreenReceiverRegistered = true;
        super.onCreate();
    }

    @Override
    public void onStart(final Intent intent, final int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on onCreate having set kl.
        kl.reenableKeyguard();
        if(isScreenReceiverRegistered){
            isScreenReceiverRegistered = false;
            unregisterReceiver(lockScreenReceiver);
        }
    }


    @Override
    public void onLowMemory()
    {

    }

    /**
     * Empty, so removing the app's task triggers no cleanup here.
     */
    @Override
    public void onTaskRemoved(final Intent rootIntent)
    {
    }

}
