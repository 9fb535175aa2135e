/*
 * Robolectric tests that open the toolbox panel into a bare FrameLayout and click its wifi, ringer
 * and flashlight buttons. Each test then checks the system state in Robolectric's shadow services
 * and which drawable resource each button now shows. setUp clears the app's statics and makes a
 * fresh root, and each test builds its own controller through openPanelAndFind.
 */
package com.torsatec.pin.toolbox;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.torsatec.pin.PinTestSupport;
import com.torsatec.screenlock.R;
import com.torsatec.ui.cover.toolbox.ToolBoxController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The toolbox switches and the torch on an opened panel. */
@RunWith(RobolectricTestRunner.class)
public class ToolBoxTest {

	private Application app;
	private FrameLayout root;

	@Before
	public void setUp() throws Exception {
		PinTestSupport.resetStatics();
		app = RuntimeEnvironment.getApplication();
		root = new FrameLayout(app);
	}

	/**
	 * A new ToolBoxController is made on each call. The lookup in root works only because show()
	 * places the panel's views under root.
	 */
	private ImageButton openPanelAndFind(int id) {
		new ToolBoxController(app, root).show();
		return (ImageButton) root.findViewById(id);
	}

	private static int icon(ImageButton b) {
		// Returns the resource id Robolectric recorded when the drawable was created, so icons are
		// compared by resource rather than by pixels.
		return shadowOf(b.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void wifiButtonSwitchesWifiAndItsIcon() {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// Starting with wifi off makes the first click an enable and the second click a disable.
		wifi.setWifiEnabled(false);
		ImageButton button = openPanelAndFind(R.id.wifi_btn);
		button.performClick();
		assertTrue(wifi.isWifiEnabled());
		assertEquals(R.drawable.l_toolbox_icon_wifi_active, icon(button));
		button.performClick();
		assertFalse(wifi.isWifiEnabled());
		assertEquals(R.drawable.l_toolbox_icon_wifi_normal, icon(button));
	}

	@Test
	public void vibrateAfterMuteLeavesSilentModeAndMuteShowsOff() {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// Starting from normal ringing, mute must go to silent. Vibrate then moves to vibrate
		// mode, and the mute icon must drop back to its normal drawable.
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		ImageButton mute = openPanelAndFind(R.id.mute_btn);
		ImageButton vibrate = (ImageButton) root.findViewById(R.id.vibrate_btn);
		mute.performClick();
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertEquals(R.drawable.l_toolbox_icon_mute_active, icon(mute));
		vibrate.performClick();
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		assertEquals(R.drawable.l_toolbox_icon_vibrator_active, icon(vibrate));
		assertEquals(R.drawable.l_toolbox_icon_mute_normal, icon(mute));
	}

	@Test
	public void flashlightButtonTurnsTheTorchOnAndOff() {
		// The flash feature plus a camera with id "0" whose characteristics report a flash give
		// the torch a camera to act on. The torch state is then read back from the shadow camera
		// manager.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
		shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
		CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
		shadowOf(cameras).addCamera("0", flash);
		ImageButton button = openPanelAndFind(R.id.flashlight_btn);
		button.performClick();
		assertTrue(shadowOf(cameras).getTorchMode("0"));
		assertEquals(R.drawable.l_toolsbox_big_icon_flashlight_active, icon(button));
		button.performClick();
		assertFalse(shadowOf(cameras).getTorchMode("0"));
		assertEquals(R.drawable.l_toolsbox_big_icon_flashlight, icon(button));
	}
}
