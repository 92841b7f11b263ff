/*
 * Checks under Robolectric that the settings screen shows what PreferenceData holds. It also
 * checks that each row, button and dialog writes back to it, starts or stops LockScreenService, or
 * asks for speech. Helpers read button colours and label texts, and pickColor sets an
 * HSVColorPickerDialog's bars to a fixed colour. addRecogniser and answer fake a speech recogniser
 * and its reply, and LockScreenTest reuses answer.
 */
package com.tordaria.voice.screen.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.tordaria.voice.screen.lock.constant.PreferenceData;
import com.tordaria.voice.screen.lock.service.LockScreenService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** The settings screen, started as the launcher starts it. Run alone, it is the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private MainActivity open() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static int colorOf(Activity activity, int id) {
		// Backgrounds must be plain ColorDrawables, or the cast fails.
		return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
	}

	private static String textOf(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void opensWithDefaults() {
		assertTrue(app instanceof MyApplication);
		MainActivity activity = open();
		assertEquals(0xff00ff00, colorOf(activity, R.id.timeColorBtn));
		assertEquals(0xffff0000, colorOf(activity, R.id.dateColorBtn));
		// The label is compared with PreferenceData's own default rather than a fixed string.
		assertEquals(PreferenceData.getSoundValue(app), textOf(activity, R.id.default_voice_password));
		assertEquals("OFF", textOf(activity, R.id.lock_status_indicator));
		assertTrue(((CheckBox) activity.findViewById(R.id.waveCheckBox)).isChecked());
		// The banner is expected as the first child of the ad row.
		assertTrue(((LinearLayout) activity.findViewById(R.id.adlayout)).getChildAt(0) instanceof AdView);
	}

	@Test
	public void showsWhatPreferenceDataStored() {
		PreferenceData.setTimeColor(app, 0xff123456);
		PreferenceData.setLockerStatus(app, true);
		PreferenceData.setSoundValue(app, "open sesame");
		MainActivity activity = open();
		assertEquals(0xff123456, colorOf(activity, R.id.timeColorBtn));
		assertEquals("ON", textOf(activity, R.id.lock_status_indicator));
		// A stored phrase is shown as stored on opening, whereas one just recognised is shown
		// upper-cased.
		assertEquals("open sesame", textOf(activity, R.id.default_voice_password));
	}

	/**
	 * Opens the row's dialog and sets its bars to hue 240, saturation 100 and value 100.
	 * HSVToColor turns these into 0xff0000ff, the colour the tests then expect.
	 */
	private AlertDialog pickColor(MainActivity activity, int rowId) {
		activity.findViewById(rowId).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The swatch is the layout's first child, so the hue, saturation and value bars are
		// children 1, 2 and 3.
		LinearLayout bars = (LinearLayout) shadowOf(dialog).getView();
		((SeekBar) bars.getChildAt(1)).setProgress(240);
		((SeekBar) bars.getChildAt(2)).setProgress(100);
		((SeekBar) bars.getChildAt(3)).setProgress(100);
		return dialog;
	}

	@Test
	public void pickedTimeColourPaintsButtonAndIsSaved() {
		MainActivity activity = open();
		pickColor(activity, R.id.timeLayout).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets any work posted by the click run before the button and preference are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0xff0000ff, colorOf(activity, R.id.timeColorBtn));
		assertEquals(0xff0000ff, PreferenceData.getTimeColor(app));

		// The date row opens its own dialog and saves to the date colour.
		pickColor(activity, R.id.dateLayout).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0xff0000ff, PreferenceData.getDateColor(app));
	}

	@Test
	public void cancelledPickChangesNothing() {
		MainActivity activity = open();
		AlertDialog dialog = pickColor(activity, R.id.timeLayout);
		// Cancel dismisses the dialog, so the button and saved colour keep their defaults.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(0xff00ff00, colorOf(activity, R.id.timeColorBtn));
		assertEquals(0xff00ff00, PreferenceData.getTimeColor(app));
	}

	@Test
	public void waveRowFlipsAndSavesTheBox() {
		MainActivity activity = open();
		// One click flips the box and saves it. A lock screen built afterwards reads the setting
		// and hides its wave view.
		activity.findViewById(R.id.waveLayout).performClick();
		assertFalse(((CheckBox) activity.findViewById(R.id.waveCheckBox)).isChecked());
		assertFalse(PreferenceData.getSoundWave(app));
		LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
		assertEquals(View.GONE, lock.findViewById(R.id.waveView).getVisibility());

		activity.findViewById(R.id.waveLayout).performClick();
		assertTrue(PreferenceData.getSoundWave(app));
	}

	@Test
	public void lockTurnsOnAndOffAndSurvivesARestart() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Turning the lock on starts LockScreenService and saves the status.
		controller.get().findViewById(R.id.lockLayout).performClick();
		assertEquals(new ComponentName(app, LockScreenService.class), shadowOf(app).getNextStartedService().getComponent());
		assertTrue(PreferenceData.getLockerStatus(app));

		// recreate builds a new activity, so ON here comes from the saved status, not from the old
		// view.
		MainActivity activity = controller.recreate().get();
		assertEquals("ON", textOf(activity, R.id.lock_status_indicator));
		// The second click stops the service and saves the lock as off.
		activity.findViewById(R.id.lockLayout).performClick();
		assertEquals(new ComponentName(app, LockScreenService.class), shadowOf(app).getNextStoppedService().getComponent());
		assertEquals("OFF", textOf(activity, R.id.lock_status_indicator));
		assertFalse(PreferenceData.getLockerStatus(app));
	}

	static void addRecogniser(Context context) {
		// Registering an activity for the speech intent lets the package manager resolve a
		// recogniser. Without it, the set-voice button shows the unsupported toast.
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "recogniser";
		info.activityInfo.name = "Recogniser";
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), info);
	}

	static void answer(Activity activity, int resultCode, String... matches) {
		ShadowActivity shadow = shadowOf(activity);
		// Pops the next request started for a result and checks it is a speech request before
		// replying to it.
		Intent request = shadow.getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());
		// The matches go in as given even with a cancelled result, so a cancelled reply still
		// carries a phrase that must not be taken.
		Intent data = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(matches)));
		shadow.receiveResult(request, resultCode, data);
	}

	@Test
	public void recognisedPhraseBecomesThePassword() {
		addRecogniser(app);
		MainActivity activity = open();
		activity.findViewById(R.id.setVoiceBtn).performClick();
		// Only the first match is used: it is saved as spoken and shown upper-cased.
		answer(activity, Activity.RESULT_OK, "open sesame", "often sesame");
		assertEquals("OPEN SESAME", textOf(activity, R.id.default_voice_password));
		assertEquals("open sesame", PreferenceData.getSoundValue(app));

		activity.findViewById(R.id.setVoiceBtn).performClick();
		// A cancelled reply with a match leaves the saved phrase unchanged.
		answer(activity, Activity.RESULT_CANCELED, "ignored");
		assertEquals("open sesame", PreferenceData.getSoundValue(app));
	}

	@Test
	public void voicePasswordNeedsNetworkAndRecogniser() {
		MainActivity activity = open();
		activity.findViewById(R.id.setVoiceBtn).performClick();
		assertEquals("Your device does not support voice recognition.", ShadowToast.getTextOfLatestToast());

		addRecogniser(app);
		// With a recogniser but no active network, the click shows the connection toast and starts
		// no request.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		activity.findViewById(R.id.setVoiceBtn).performClick();
		assertEquals("Internet connection error .", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void moreAppsOpensTheStorePage() {
		MainActivity activity = open();
		activity.findViewById(R.id.moreAppBtn).performClick();
		// The more-apps button opens a view intent for the store's developer page.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"), intent.getData());
	}

	@Test
	public void backClosesTheScreen() {
		MainActivity activity = open();
		// Back finishes the settings screen, unlike the lock screen, which ignores it.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
