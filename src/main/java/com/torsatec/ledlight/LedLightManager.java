/*
 * Keeps one process-wide instance holding the application context, finds the torch camera lazily
 * on first use, and tracks whether its torch is lit. mOn is set both by toggleLight after a
 * successful setTorchMode and by the torch callback on the main looper, so changes made by other
 * apps are seen too.
 */
package com.torsatec.ledlight;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;

/**
 * The torch through CameraManager's torch mode, on the first camera with a flash unit. It follows the
 * torch's state also when another app switches it.
 */
public class LedLightManager extends LedLightBase {

	private static LedLightManager sInstance;

	private final Context mContext;
	private final CameraManager mCameraManager;
	private String mCameraId;
	/**
	 * Set before the search so that a failed or fruitless search is not repeated; mCameraId then
	 * stays null for the life of the instance.
	 */
	private boolean mSearched;
	private boolean mOn;

	private final CameraManager.TorchCallback mTorchCallback = new CameraManager.TorchCallback() {
		@Override
		public void onTorchModeChanged(String cameraId, boolean enabled) {
			// Callbacks for other cameras are ignored; the callback is registered only after
			// mCameraId has been set, so it always compares against the found camera.
			if (cameraId.equals(mCameraId)) {
				mOn = enabled;
			}
		}
	};

	public static synchronized LedLightManager getInstance(Context context) {
		if (sInstance == null) {
			// Keeping the application context means the singleton holds no activity.
			sInstance = new LedLightManager(context.getApplicationContext());
		}
		return sInstance;
	}

	private LedLightManager(Context context) {
		mContext = context;
		mCameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
	}

	private String torchCameraId() {
		if (!mSearched && mCameraManager != null) {
			mSearched = true;
			try {
				for (String id : mCameraManager.getCameraIdList()) {
					Boolean flash = mCameraManager.getCameraCharacteristics(id)
							.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
					if (Boolean.TRUE.equals(flash)) {
						mCameraId = id;
						mCameraManager.registerTorchCallback(mTorchCallback, new Handler(Looper.getMainLooper()));
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mCameraId;
	}

	@Override
	public boolean hasFlashLightFeature() {
		return mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
				&& torchCameraId() != null;
	}

	@Override
	public boolean isOn() {
		return mOn;
	}

	@Override
	public void toggleLight(OpenLightCallback callback) {
		String id = torchCameraId();
		if (id == null) {
			callback.error();
			return;
		}
		try {
			// Flips the last known state; if setTorchMode throws, mOn stays unchanged and the
			// caller gets error().
			boolean on = !mOn;
			mCameraManager.setTorchMode(id, on);
			mOn = on;
			callback.openedLight(on);
		} catch (Exception e) {
			e.printStackTrace();
			callback.error();
		}
	}
}
