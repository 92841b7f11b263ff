/*
 * Checks under Robolectric how screen-off, battery, boot and call-state broadcasts,
 * LockScreenService and LockScreenActivity work together through MyApplication's static flags.
 * Broadcasts go through the application, and the main looper is idled so receivers run before the
 * assertions. The assertions read started and stopped activities and services from the shadow
 * application's queues. Because those flags and the call listener are static, each test first
 * returns them to their idle state.
 */
package com.tordaria.voice.screen.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordaria.voice.screen.lock.constant.PreferenceData;
import com.tordaria.voice.screen.lock.service.CallStateReceiver;
import com.tordaria.voice.screen.lock.service.LockScreenService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowTelephonyManager;

/** The lock screen and the broadcasts that show it, as the manifest joins them. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowApplication shadowApp = shadowOf(app);

	@Before
	public void clearAppState() {
		// MyApplication's flags are static and outlive a test's activities.
		MyApplication.activityPaused();
		MyApplication.ringingFalse();
		// So is CallStateReceiver's listener, which onDestroy lets go.
		CallStateReceiver calls = new CallStateReceiver();
		calls.onReceive(app, new Intent());
		calls.onDestroy();
	}

	private boolean keyguardEnabled() {
		// The tests expect this off while the lock service is created and on again once it is
		// destroyed.
		return shadowOf(app.getSystemService(KeyguardManager.class).newKeyguardLock("test")).isEnabled();
	}

	private void broadcast(Intent intent) {
		app.sendBroadcast(intent);
		// Idling runs the queued broadcast deliveries, so their effects are in place when this
		// returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private LockScreenActivity showLockScreen() {
		// setup runs create, start and resume, so onResume marks the lock screen visible in
		// MyApplication.
		return Robolectric.buildActivity(LockScreenActivity.class).setup().get();
	}

	private Intent nextLockScreen() {
		// Each call pops one intent. A start of some other activity is consumed too and reads as
		// null, just like an empty queue.
		Intent intent = shadowApp.getNextStartedActivity();
		return intent != null && intent.getComponent().equals(new ComponentName(app, LockScreenActivity.class)) ? intent : null;
	}

	private static final ComponentName SERVICE = new ComponentName("com.tordaria.voice.screen.lock", LockScreenService.class.getName());

	@Test
	public void screenOffShowsTheLockWhileTheServiceRuns() {
		ServiceController<LockScreenService> service = Robolectric.buildService(LockScreenService.class).create();
		assertFalse(keyguardEnabled());
		broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		assertNotNull(nextLockScreen());

		showLockScreen();
		// With a lock screen resumed, screen-off starts no second one.
		broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		assertNull(nextLockScreen());

		// Marking it hidden first means the later null comes from the receiver being gone, not
		// from the visibility check.
		MyApplication.activityPaused();
		service.destroy();
		assertFalse(LockScreenService.isScreenReceiverRegistered);
		assertTrue(keyguardEnabled());
		broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		assertNull(nextLockScreen());
	}

	@Test
	public void lockScreenShowsTimeDateAndBattery() {
		PreferenceData.setTimeColor(app, 0xff112233);
		PreferenceData.setDateColor(app, 0xff445566);
		LockScreenActivity activity = showLockScreen();
		TextView time = activity.findViewById(R.id.tvTime);
		TextView date = activity.findViewById(R.id.tvDate);
		assertEquals(0xff112233, time.getCurrentTextColor());
		assertEquals(0xff445566, date.getCurrentTextColor());
		assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d"));
		assertTrue(date.getText().toString().matches("\\w+day, \\d+ \\w+"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.waveView).getVisibility());

		// The level extra alone drives both the percentage text and the battery drawable.
		broadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45));
		assertEquals("45%", ((TextView) activity.findViewById(R.id.tvPower)).getText().toString());
		ImageView battery = activity.findViewById(R.id.batteryImage);
		assertEquals(R.drawable.bet_4, shadowOf(battery.getBackground()).getCreatedFromResId());
	}

	@Test
	public void onlyTheSavedPhraseUnlocks() {
		PreferenceData.setSoundValue(app, "open sesame");
		LockScreenActivity activity = showLockScreen();
		activity.findViewById(R.id.speakBtn).performClick();
		// A near miss, a cancelled request and the back key all leave the lock in place.
		MainActivityTest.answer(activity, Activity.RESULT_OK, "open says me");
		activity.findViewById(R.id.speakBtn).performClick();
		MainActivityTest.answer(activity, Activity.RESULT_CANCELED);
		activity.onBackPressed();
		assertFalse(activity.isFinishing());

		activity.findViewById(R.id.speakBtn).performClick();
		// The upper-cased phrase still unlocks, since the comparison ignores case.
		MainActivityTest.answer(activity, Activity.RESULT_OK, "OPEN SESAME");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void bootRestartsTheLockOnlyWhenItIsOn() {
		// With the lock off, as it starts, boot starts neither the service nor the lock screen.
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertNull(shadowApp.getNextStartedService());
		assertNull(nextLockScreen());

		MainActivity settings = Robolectric.buildActivity(MainActivity.class).setup().get();
		settings.findViewById(R.id.lockLayout).performClick();
		// The row click itself starts the service, so that start is cleared and the next one must
		// come from boot.
		shadowApp.clearStartedServices();
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(SERVICE, shadowApp.getNextStartedService().getComponent());
		assertNotNull(nextLockScreen());
	}

	private ShadowTelephonyManager listenToCalls() {
		// The broadcast is sent with the lock on so the call-state receiver acts on it. The
		// returned shadow then drives the call state its listener hears.
		PreferenceData.setLockerStatus(app, true);
		broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		return shadowOf(app.getSystemService(TelephonyManager.class));
	}

	@Test
	public void ringingClosesAVisibleLockScreen() {
		LockScreenActivity activity = showLockScreen();
		listenToCalls();
		// Listening twice must still give one lock screen per idle change, as the two assertions
		// after the idle state check.
		ShadowTelephonyManager phone = listenToCalls();
		shadowApp.clearNextStartedActivities();
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertNotNull(nextLockScreen());
		assertNull(nextLockScreen());

		// A ringing call closes a lock screen that is showing and leaves the service running.
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertTrue(activity.isFinishing());
		assertNull(shadowApp.getNextStoppedService());
	}

	@Test
	public void callStopsTheHiddenLockOnceAndIdleRestartsIt() {
		ShadowTelephonyManager phone = listenToCalls();
		// With no lock screen showing, ringing stops the service, and going off-hook does not stop
		// it a second time.
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertEquals(SERVICE, shadowApp.getNextStoppedService().getComponent());
		phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertNull(shadowApp.getNextStoppedService());

		shadowApp.clearStartedServices();
		// Returning to idle starts the service again and clears the ringing flag.
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertEquals(SERVICE, shadowApp.getNextStartedService().getComponent());
		assertFalse(MyApplication.isRinging());
	}
}
