/*
 * Chains interpolators end to end, giving each segment a share of the overall input in proportion
 * to its duration. For segments of 100 and 300 (total 400), input 0.5 maps to 200: the first
 * segment ends at 100, so the second gets (200−100)/300 ≈ 0.33, inverted to 1 − value when it is
 * marked reverse. An empty set returns 0.
 */
package com.torsatec.ui.cover;

import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class InterpolatorSet implements Interpolator {
	private class InterpolatorProperty {
		Interpolator inter;
		long duration;
		boolean bReverse;
		InterpolatorProperty(Interpolator inter, long duration, boolean bRevers){
			this.inter = inter;
			this.duration = duration;
			this.bReverse = bRevers;
		}
	}
	private List<InterpolatorProperty> mInterLists = new ArrayList<InterpolatorProperty>();
	private long mTotalDuration = 0;

	public void add(Interpolator inter, long duration, boolean bRevers){
		try{
			mInterLists.add(new InterpolatorProperty(inter, duration, bRevers));
			mTotalDuration += duration;
		}catch(Exception e){
		}
		
	}
	
	public long getDuration(){
		return mTotalDuration;
	}


	@Override
	public float getInterpolation(float input) {
		long nDuration = 0;
		float fVal = 0;
		for(int i=0;i<mInterLists.size();i++){
			InterpolatorProperty prop = mInterLists.get(i);
			
			if (prop.duration + nDuration < mTotalDuration * input){
				nDuration += prop.duration;
				continue;
			}else{
				float xIn = (mTotalDuration * input - nDuration) * 1.0f / prop.duration;
				fVal = prop.inter.getInterpolation(xIn);
				if (prop.bReverse){
					fVal = 1 - fVal;
				}
				return fVal;
			}
		}
		return fVal;
	}


	
}
