package com.torsatec.anim;

import android.view.animation.Interpolator;

/**
 * The wrong-password shake: the animation swings out and back mCycles times, sin(2 pi cycles t).
 */
public class PwdErrorCycleInterplator implements Interpolator {

	private final int mCycles;

	public PwdErrorCycleInterplator(int cycles) {
		mCycles = cycles;
	}

	@Override
	public float getInterpolation(float input) {
		return (float) Math.sin(2 * mCycles * Math.PI * input);
	}
}
