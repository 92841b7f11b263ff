/*
 * Static getters and setters over the app's default SharedPreferences, one pair per key in
 * Constant: lock status, voice phrase, time and date colors and the sound-wave toggle. Each setter
 * opens its own editor and commits it synchronously, so a getter called right after sees the new
 * value. Each getter supplies its own default for a key never written.
 */
package com.tordaria.voice.screen.lock.constant;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

public class PreferenceData {

    /**
     * Every accessor below goes through this, so all keys share the one default preferences file.
     */
    public static SharedPreferences getSharedPreferences(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    public static void setLockerStatus(Context ctx, Boolean lockerStatus) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putBoolean(Constant.SETTING_LOCKSCREEN_SERVICE_STATUS, lockerStatus);
        // commit() blocks the calling thread until the write finishes, unlike apply().
        editor.commit();
    }

    public static Boolean getLockerStatus(Context ctx) {
        return getSharedPreferences(ctx).getBoolean(Constant.SETTING_LOCKSCREEN_SERVICE_STATUS, false);
    }


    public static void setSoundValue(Context ctx, String soundValue) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(Constant.SETTING_DEFAULT_VOICE, soundValue);
        editor.commit();
    }

    public static String getSoundValue(Context ctx) {
        // The phrase returned until the user saves one.
        return getSharedPreferences(ctx).getString(Constant.SETTING_DEFAULT_VOICE, "I LOVE YOU");
    }

    public static void setTimeColor(Context ctx, int timeColor) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putInt(Constant.SETTING_TIME_COLOR_KEY, timeColor);
        editor.commit();
    }

    public static int getTimeColor(Context ctx) {
        // Colors are stored as ARGB ints; the time defaults to Color.GREEN.
        return getSharedPreferences(ctx).getInt(Constant.SETTING_TIME_COLOR_KEY, Color.GREEN);
    }

    public static void setDateColor(Context ctx, int dateColor) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putInt(Constant.SETTING_DATE_COLOR_KEY, dateColor);
        editor.commit();
    }

    public static int getDateColor(Context ctx) {
        // The date defaults to Color.RED.
        return getSharedPreferences(ctx).getInt(Constant.SETTING_DATE_COLOR_KEY,Color.RED);
    }
    public static void setSoundWave(Context ctx, boolean isCheck) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putBoolean(Constant.SETTING_WAVE_CHECK, isCheck);
        editor.commit();
    }

    public static Boolean getSoundWave(Context ctx) {
        // Defaults to true, so the wave shows until it is turned off.
        return getSharedPreferences(ctx).getBoolean(Constant.SETTING_WAVE_CHECK, true);
    }



}
