/*
 * Settings screen for the voice lock: it loads a banner ad, reads the shared settings file, and
 * shows the stored time and date colours, voice password, lock status and wave option. Each click
 * handler writes its change straight back to the same file with commit. The lock toggle starts or
 * stops LockScreenService and records a status flag that BootCompleteReceiver reads at boot.
 * Setting the password first checks for a network and a speech recognizer, then launches
 * recognition; onActivityResult stores the top result.
 */
package com.tordaria.voice.screen.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.tordaria.voice.screen.lock.constant.Constant;
import com.tordaria.voice.screen.lock.service.LockScreenService;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements OnClickListener{
	
	/**
	 * Request code that lets onActivityResult tell the speech-recognition result apart from any
	 * other returned activity.
	 */
	private static final int VOICE_RECOGNITION_REQUEST_CODE = 1337;
	
	private RelativeLayout timeLayout, dateLayout, waveLayout;
	
	private Button timeColorBtn, dateColorBtn, moreAppBtn;
	private CheckBox waveCheckBox;
	private TextView lock_status_text, lock_status_indicator, default_voice_password;
	private SharedPreferences prefs;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		
		StartAppSDK.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID");
		
		
		setContentView(R.layout.activity_main);
		
		
		
		// Admob Ad 
		LinearLayout adLayout = findViewById(R.id.adlayout);
		// The banner is built in code and put into the adlayout container before loadAd, so the
		// loaded ad has a place to draw.
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
		adLayout.addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
		
		
		// BootCompleteReceiver reads the lock status key from this same
		// preference file, so the file name and keys must stay in step.
		prefs = getSharedPreferences(Constant.SETTING_PREFERENCE, MODE_PRIVATE);
		
		lock_status_text = findViewById(R.id.lock_status_text);
		lock_status_indicator = findViewById(R.id.lock_status_indicator);
		default_voice_password = findViewById(R.id.default_voice_password);
		
		
		timeLayout = findViewById(R.id.timeLayout);
		dateLayout = findViewById(R.id.dateLayout);
		waveLayout = findViewById(R.id.waveLayout);
		
		moreAppBtn = findViewById(R.id.moreAppBtn);
		
		timeColorBtn = findViewById(R.id.timeColorBtn);
		dateColorBtn = findViewById(R.id.dateColorBtn);
		
		waveCheckBox = findViewById(R.id.waveCheckBox);
		
		timeLayout.setOnClickListener(this);
		dateLayout.setOnClickListener(this);
		waveLayout.setOnClickListener(this);
		
		moreAppBtn.setOnClickListener(this);
		
		// Must run after every view lookup and the prefs assignment above, since initialValue
		// reads prefs and writes to these fields.
		initialValue();
		
		
	}
	
	
	

	/**
	 * Shows the stored settings. The time colour defaults to opaque green and
	 * the date colour to opaque red until the user picks one.
	 */
	private void initialValue() {
		timeColorBtn.setBackgroundColor(prefs.getInt(Constant.SETTING_TIME_COLOR_KEY, Color.GREEN));
		
		dateColorBtn.setBackgroundColor(prefs.getInt(Constant.SETTING_DATE_COLOR_KEY, Color.RED));
		
		// Until a password has been recorded, the text comes from the default_password string
		// resource.
		default_voice_password.setText(prefs.getString(Constant.SETTING_DEFAULT_VOICE, getResources().getString(R.string.default_password)));
		
		// The status flag defaults to false, so a fresh install shows the lock as off.
		if (prefs.getBoolean(Constant.SETTING_LOCKSCREEN_SERVICE_STATUS, false)) {
			lock_status_text.setText(getResources().getString(R.string.lock_status_off));
			lock_status_indicator.setText(getResources().getString(R.string.lock_on));
		}else {
			lock_status_text.setText(getResources().getString(R.string.lock_status_off));
			lock_status_indicator.setText(getResources().getString(R.string.lock_off));
		}
		
		// The wave option defaults to checked when nothing is stored.
		waveCheckBox.setChecked(prefs.getBoolean(Constant.SETTING_WAVE_CHECK, true));
		
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.timeLayout:
			// The picker always opens at this fixed colour, not at the stored time colour; only a
			// confirmed selection changes the button and the preference.
			HSVColorPickerDialog cpd = new HSVColorPickerDialog( this, 0xff4488cc, new HSVColorPickerDialog.OnColorSelectedListener() {
				
				@Override
				public void colorSelected(Integer color) {
					timeColorBtn.setBackgroundColor(color);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putInt(Constant.SETTING_TIME_COLOR_KEY, color);
					editor.commit();
					
				}
			});
			cpd.setTitle("Pick Time color");
					
			cpd.show();
			
			break;
			
		
		case R.id.dateLayout:
			HSVColorPickerDialog cpd1 = new HSVColorPickerDialog( this, 0xff4488cc, new HSVColorPickerDialog.OnColorSelectedListener() {
				
				@Override
				public void colorSelected(Integer color) {
					dateColorBtn.setBackgroundColor(color);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putInt(Constant.SETTING_DATE_COLOR_KEY, color);
					editor.commit();
					
				}
			});
			cpd1.setTitle("Pick Date color");
			cpd1.show();
			break;
			
		case R.id.waveLayout:
			
			// Tapping the row flips the checkbox, then the new state is saved, so the view and the
			// stored value stay the same.
			if (waveCheckBox.isChecked()) {
				waveCheckBox.setChecked(false);
			}else {
				waveCheckBox.setChecked(true);
			}
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(Constant.SETTING_WAVE_CHECK, waveCheckBox.isChecked());
			editor.commit();
			
			break;
			
			
		case R.id.moreAppBtn:
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"));
			startActivity(intent);
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * The stored flag, not the screen text or the View argument, decides the direction: false
	 * starts the service and stores true, true stops it and stores false.
	 */
	public void turnOnOffLockScreen(View v){
		if (!prefs.getBoolean(Constant.SETTING_LOCKSCREEN_SERVICE_STATUS, false)) {
			startService(new Intent(this, LockScreenService.class));
			
			lock_status_text.setText(getResources().getString(R.string.lock_status_off));
			lock_status_indicator.setText(getResources().getString(R.string.lock_on));
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(Constant.SETTING_LOCKSCREEN_SERVICE_STATUS, true);
			editor.commit();
		}else {
			stopService(new Intent(this, LockScreenService.class));
			
			lock_status_text.setText(getResources().getString(R.string.lock_status_off));
			lock_status_indicator.setText(getResources().getString(R.string.lock_off));
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(Constant.SETTING_LOCKSCREEN_SERVICE_STATUS, false);
			editor.commit();
		}
	}
	
	public void setVoicePassword(View v){
		// Both checks must pass before recognition starts; a failure shows a toast and nothing is
		// stored.
		if (hasInternetConnection()) {
			if (isVoiceRecognitionSupported()) {
		        Intent voiceRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		        // Specify the speech recognition model to use: free form
		        // recognition for the spoken password.
		        voiceRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		        startActivityForResult(voiceRecognizerIntent, VOICE_RECOGNITION_REQUEST_CODE);
			}else {
				Toast.makeText(this, "Your device does not support voice recognition.", Toast.LENGTH_LONG).show();
			}
		}else{
			Toast.makeText(this, "Internet connection error .", Toast.LENGTH_LONG).show();
		}
		
		
	}
	
	// hasInternetConnection
	private boolean hasInternetConnection() {
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		
		// Returns true whenever the system reports any active network object, and false when it
		// reports none.
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null) return true;
		return false;
	}

	// isVoiceRecognitionSupported
	private boolean isVoiceRecognitionSupported() {
		// Asks the package manager for activities that can handle the speech intent; an empty list
		// means no recognizer is installed.
		List<ResolveInfo> activities = getPackageManager().queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		if (activities.size() == 0) return false;
		return true;
	}
	
	
	
	
	
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		    super.onActivityResult(requestCode, resultCode, data);
		    if (requestCode == VOICE_RECOGNITION_REQUEST_CODE && resultCode == RESULT_OK) {
		        // Populate the matches with the String values the recognition engine thought it heard
		        ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
		        // The engine's first match is its best guess; it is shown in upper case but stored
		        // exactly as recognized.
		        if (matches.size() > 0) {
		        	String word = matches.get(0);
		        	default_voice_password.setText(word.toUpperCase());
		        	
		        	SharedPreferences.Editor editor = prefs.edit();
					editor.putString(Constant.SETTING_DEFAULT_VOICE, word);
					editor.commit();
		        }
		    }
		    

		}
	  
	  @Override
	  public void onBackPressed() {
		  // StartApp's back handler runs before super, which finishes the activity.
		  StartAppAd.onBackPressed(this);
		  super.onBackPressed();
		  
	  };

}
