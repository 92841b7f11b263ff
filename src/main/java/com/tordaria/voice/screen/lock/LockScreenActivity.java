package com.tordaria.voice.screen.lock;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tordaria.voice.screen.lock.constant.PreferenceData;
import com.tordaria.voice.screen.lock.service.PowerChangeReceiver;
import com.tordaria.voice.screen.lock.service.TimeAndDateSetter;

import java.util.ArrayList;

/**
 * The lock screen: time, date and battery, and a button that asks the speech recogniser for the
 * password. Only the saved phrase closes it.
 */
public class LockScreenActivity extends Activity {

	private static final int VOICE_RECOGNITION_REQUEST_CODE = 1337;

	// The lock screen now open, so that closeActivity can close it during a call.
	private static LockScreenActivity instance;

	private TimeAndDateSetter timeAndDateSetter;
	private PowerChangeReceiver powerChangeReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_screen);
		instance = this;

		TextView tvTime = findViewById(R.id.tvTime);
		TextView tvDate = findViewById(R.id.tvDate);
		tvTime.setTextColor(PreferenceData.getTimeColor(this));
		tvDate.setTextColor(PreferenceData.getDateColor(this));
		timeAndDateSetter = new TimeAndDateSetter(tvTime, tvDate);

		findViewById(R.id.waveView).setVisibility(PreferenceData.getSoundWave(this) ? View.VISIBLE : View.GONE);

		powerChangeReceiver = new PowerChangeReceiver(findViewById(R.id.tvPower),
				findViewById(R.id.batteryImage));
		registerReceiver(powerChangeReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MyApplication.activityResumed();
		timeAndDateSetter.setTimeAndDate();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MyApplication.activityPaused();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(powerChangeReceiver);
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	public static void closeActivity() {
		if (instance != null) {
			instance.finish();
		}
	}

	// android:onClick of the speak button: the same recogniser request as MainActivity.setVoicePassword.
	public void speakPassword(View v) {
		Intent voiceRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		voiceRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		try {
			startActivityForResult(voiceRecognizerIntent, VOICE_RECOGNITION_REQUEST_CODE);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, R.string.no_voice_recognition, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != VOICE_RECOGNITION_REQUEST_CODE) {
			return;
		}
		ArrayList<String> matches = resultCode == RESULT_OK ? data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS) : null;
		// The password keeps the recogniser's case and is shown upper-cased, so case is ignored.
		if (matches != null && matches.size() > 0 && matches.get(0).equalsIgnoreCase(PreferenceData.getSoundValue(this))) {
			finish();
		} else {
			Toast.makeText(this, R.string.wrong_password, Toast.LENGTH_SHORT).show();
		}
	}

	// Back does not get past the lock.
	@Override
	public void onBackPressed() {
	}
}
