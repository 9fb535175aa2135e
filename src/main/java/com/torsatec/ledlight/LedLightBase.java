package com.torsatec.ledlight;

/**
 * A camera LED used as a torch: whether the device has one, whether it is lit, and switching it; the
 * switch reports its outcome through OpenLightCallback.
 */
public abstract class LedLightBase {

	public interface OpenLightCallback {
		/** The light was switched; opened tells whether it is now on. */
		void openedLight(boolean opened);

		/** The light could not be switched. */
		void error();
	}

	public abstract boolean hasFlashLightFeature();

	public abstract boolean isOn();

	public abstract void toggleLight(OpenLightCallback callback);
}
