/*
 * Holds the shared key strings under which PreferenceData stores lock status, the voice phrase,
 * time and date colors and the wave toggle.
 */
package com.tordaria.voice.screen.lock.constant;

public class Constant {

    // The app's default SharedPreferences file (<package>_preferences), the one PreferenceData reads.
    public static String SETTING_PREFERENCE = "com.tordaria.voice.screen.lock_preferences";

    /**
     * Stored as a boolean; when absent the lock counts as off.
     */
    public static String SETTING_LOCKSCREEN_SERVICE_STATUS = "voiceservice";

    public static String SETTING_TIME_COLOR_KEY ="settingTimeColor";
    public static String SETTING_DATE_COLOR_KEY ="settingDateColor";
    public static String SETTING_WAVE_CHECK ="settingWaveCheck";
    public static String SETTING_DEFAULT_VOICE ="settingVoice";
}
