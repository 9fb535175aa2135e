/*
 * Runs the screen where a user creates a four-digit numeric lock code, asking for it twice and
 * saving it only when both entries match. One shared touch listener handles the ten digit keys and
 * the delete key. On press it flashes the key through the NumKeyStatus animator and stores the
 * digit via setValue, which fills slots p1..p4 and lights the matching point through addPoint.
 * Once the fourth digit is in, submission waits until every key is released. digitsStatus records
 * which keys are held, so a press is ignored while another digit key is still down.
 */
package com.torsatec.ui.cover;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torsatec.anim.PwdErrorCycleInterplator;
import com.torsatec.config.StaticMethod;
import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.screenlock.R;

public class LockNumberActivity extends Activity{
	TextView one,tow,three,four,five,six,seven,eight,nine,zero;
	private TextView del;
	private ImageView point1,point2,point3,point4;
	/**
	 * Set by setValue when the fourth slot is filled; it blocks further entry and makes the next
	 * full release trigger submit.
	 */
	private boolean isLastPwdDigit = false;
	/**
	 * One entry per digit, indexed by the digit itself: 1 while that key is held, -1 once
	 * released.
	 */
	private int[] digitsStatus = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
	private static final int digitsNum = 10;
	/**
	 * True only for the length of del(), so addPoint clears the vacated point's tint instead of
	 * tinting and animating a new one.
	 */
	private boolean isDeleting = false;
	/**
	 * A quarter of the password field size, used as the horizontal shake distance when the two
	 * entries differ.
	 */
	private float mPwdPointsDistance;
	/**
	 * Chosen on each accepted key press and read again by addPoint, so the new password point gets
	 * the same tint as the key just flashed.
	 */
	private int mCurrentColorIndex = 0;
	private final static int sRandomColorsLength = 9;
  /**
   * Starts at a value that matches no MotionEvent action code; NumKeyStatus compares it with
   * ACTION_CANCEL when an animation ends.
   */
  static int mTouchStatus = -1111;
	/**
	 * A palette of nine tints; setColors overwrites it from the theme, and because it is static
	 * that change is visible to every instance.
	 */
	private static Integer[] sRandomColors = {Color.parseColor("#d9f1f3"),
                                              Color.parseColor("#e8f1c4"),
                                              Color.parseColor("#dce7f4"),
                                              Color.parseColor("#f8d8e2"),
                                              Color.parseColor("#fcf3d2"),
                                              Color.parseColor("#fde0d7"),
                                              Color.parseColor("#f5e6dd"),
                                              Color.parseColor("#eee9ff"),
                                              Color.parseColor("#e2fae6"),
	};
	

	/**
	 * All four arrays are indexed by digit value, so index 0 holds the views and animations of the
	 * zero key.
	 */
	private TextView[] mNumFillCircle = new TextView[digitsNum];
	private TextView[] mNumEmptyCircle = new TextView[digitsNum];
	private Animation[] mNumEmptyAnimations = new Animation[digitsNum];
	private Animation[] mNumFillAnimations = new Animation[digitsNum];
	/**
	 * At 1.0 neither scale step changes the size, so in the fill set only their durations and
	 * offsets matter.
	 */
	private float scaleUpFactor = 1.0f;
	private int scaleUpTime = 80;
	private int scaleDonwTime = 10;
	private int fillDownAlphaTime = 160;
	private int emptyUpAlphaTime = 160;
	private boolean isAnimationRunning = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, which is why this
		// call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.l_locker_number_create);

		initView();
		// Clearing this starts the two-entry flow fresh, so the first submitted code is treated as
		// the new one.
		newpassword = null;
		mPwdPointsDistance = getResources().getDimension(R.dimen.lk_all_pwd_size) / 4;
	}
	
	private TextView oneB,towB,threeB,fourB,fiveB,sixB,sevenB,eightB,nineB,zeroB;

	private void initView() {
		// The palette is applied before any view is touched, so every tint drawn afterwards comes
		// from the theme's colours.
		setColors(StaticMethod.pickThemeColor(ServiceConfigManager.getInstanse(this).getThemeColorKeys()));
		point1 = (ImageView) findViewById(R.id.point1);
		point2 = (ImageView) findViewById(R.id.point2);
		point3 = (ImageView) findViewById(R.id.point3);
		point4 = (ImageView) findViewById(R.id.point4);

		Typeface numberTypeFace = Typeface
				.createFromAsset(getAssets(), "fonts/timeB.ttf");

		tip = (TextView) findViewById(R.id.tip);
		pfild = (LinearLayout) findViewById(R.id.passwordfild);
		one = (TextView) findViewById(R.id.one);
		one.setOnTouchListener(onTouchListener);
		tow = (TextView) findViewById(R.id.tow);
		tow.setOnTouchListener(onTouchListener);
		three = (TextView) findViewById(R.id.three);
		three.setOnTouchListener(onTouchListener);
		four = (TextView) findViewById(R.id.four);
		four.setOnTouchListener(onTouchListener);
		five = (TextView) findViewById(R.id.five);
		five.setOnTouchListener(onTouchListener);
		six = (TextView) findViewById(R.id.six);
		six.setOnTouchListener(onTouchListener);
		seven = (TextView) findViewById(R.id.seven);
		seven.setOnTouchListener(onTouchListener);
		eight = (TextView) findViewById(R.id.eight);
		eight.setOnTouchListener(onTouchListener);
		nine = (TextView) findViewById(R.id.nine);
		nine.setOnTouchListener(onTouchListener);
		zero = (TextView) findViewById(R.id.zero);
		zero.setOnTouchListener(onTouchListener);
		del = (TextView) findViewById(R.id.del);
		del.setOnTouchListener(onTouchListener);

		// The tag holds the digit value; the touch listener reads it to index mNumFillCircle and
		// mNumEmptyCircle, and the delete key has none.
		one.setTag(1);
		tow.setTag(2);
		three.setTag(3);
		four.setTag(4);
		five.setTag(5);
		six.setTag(6);
		seven.setTag(7);
		eight.setTag(8);
		nine.setTag(9);
		zero.setTag(0);

		((TextView) findViewById(R.id.one1)).setTypeface(numberTypeFace);
		((TextView) findViewById(R.id.tow1)).setTypeface(numberTypeFace);
		((TextView) findViewById(R.id.three1)).setTypeface(numberTypeFace);
		((TextView) findViewById(R.id.four1)).setTypeface(numberTypeFace);
		((TextView) findViewById(R.id.five1)).setTypeface(numberTypeFace);
		((TextView) findViewById(R.id.six1)).setTypeface(numberTypeFace);
		((TextView) findViewById(R.id.seven1)).setTypeface(numberTypeFace);
		((TextView) findViewById(R.id.eight1)).setTypeface(numberTypeFace);
		((TextView) findViewById(R.id.nine1)).setTypeface(numberTypeFace);
		((TextView) findViewById(R.id.zero1)).setTypeface(numberTypeFace);

    // These views are the outer circles, whose alpha NumKeyStatus drives as one minus the inner
    // circle's alpha.
    oneB   = (TextView) findViewById(R.id.one2);
		towB   = (TextView) findViewById(R.id.tow2);
		threeB = (TextView) findViewById(R.id.three2);
		fourB  = (TextView) findViewById(R.id.four2);
		fiveB  = (TextView) findViewById(R.id.five2);
		sixB   = (TextView) findViewById(R.id.six2);
		sevenB = (TextView) findViewById(R.id.seven2);
		eightB = (TextView) findViewById(R.id.eight2);
		nineB  = (TextView) findViewById(R.id.nine2);
	  zeroB  = (TextView) findViewById(R.id.zero2);

		// Both steps need the views found above, and initAnimations' listeners index the arrays
		// that initNumBtns fills.
		initNumBtns();
		initAnimations();
	}
	
	/**
	 * Returns the palette entry for an index in 0..8. Any other index gives -1, which as an ARGB
	 * int is opaque white.
	 */
	private int getRandomColor(int index) {
		int res = -1;
		if (index >= 0 && index < sRandomColorsLength) {
			res = sRandomColors[index];
		}
		return res;
	}
	
	/**
	 * Maps each digit to its pair of views, so index n always belongs to the key tagged n.
	 */
	private void initNumBtns() {
		mNumFillCircle[0] = zero;
		mNumFillCircle[1] = one;
		mNumFillCircle[2] = tow;
		mNumFillCircle[3] = three;
		mNumFillCircle[4] = four;
		mNumFillCircle[5] = five;
		mNumFillCircle[6] = six;
		mNumFillCircle[7] = seven;
		mNumFillCircle[8] = eight;
  	mNumFillCircle[9] = nine;

  	mNumEmptyCircle[0] = zeroB;
		mNumEmptyCircle[1] = oneB;
		mNumEmptyCircle[2] = towB;
		mNumEmptyCircle[3] = threeB;
		mNumEmptyCircle[4] = fourB;
		mNumEmptyCircle[5] = fiveB;
		mNumEmptyCircle[6] = sixB;
		mNumEmptyCircle[7] = sevenB;
		mNumEmptyCircle[8] = eightB;
  	mNumEmptyCircle[9] = nineB;

	}
	
	/**
	 * For each digit this builds a fade-in for the outer circle and a 250 ms set for the inner
	 * one: scale up over 80 ms, scale down starting at 80 ms for 10 ms, then a fade-out starting
	 * at 90 ms for 160 ms.
	 */
	private void initAnimations() {
		for(int i = 0; i < digitsNum; i++) {
      final int index = i;

			AlphaAnimation emptyUpAlpha = new AlphaAnimation(0, 1);
			emptyUpAlpha.setDuration(emptyUpAlphaTime);
			emptyUpAlpha.setFillAfter(true);
			mNumEmptyAnimations[i] = emptyUpAlpha;
			
			
			ScaleAnimation scaleUp = new ScaleAnimation(1, scaleUpFactor, 1, scaleUpFactor, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			scaleUp.setDuration(scaleUpTime);
			scaleUp.setFillAfter(true);
			
			ScaleAnimation scaleDown = new ScaleAnimation(1, 1 / scaleUpFactor, 1, 1 / scaleUpFactor, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			scaleDown.setStartOffset(scaleUpTime);
			scaleDown.setDuration(scaleDonwTime);
			scaleDown.setFillAfter(true);
			// When the scale-down ends, the outer circle is made fully opaque again and its
			// fade-in starts. Any exception is swallowed.
			scaleDown.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) { }
				
				@Override
				public void onAnimationRepeat(Animation animation) { }
				
				@Override
				public void onAnimationEnd(Animation animation) {
					try{
					mNumEmptyCircle[index].setAlpha(1.0f);
					mNumEmptyCircle[index].startAnimation(mNumEmptyAnimations[index]);
					}catch(Exception e){
						
					}
				}
			});
			
			AlphaAnimation fillDownAlpha = new AlphaAnimation(1, 0);
			fillDownAlpha.setStartOffset(scaleUpTime + scaleDonwTime);
			fillDownAlpha.setDuration(fillDownAlphaTime);
			fillDownAlpha.setFillAfter(true);
			
			AnimationSet fillScaleAnimation = new AnimationSet(true);
			fillScaleAnimation.addAnimation(scaleUp);
			fillScaleAnimation.addAnimation(scaleDown);
			fillScaleAnimation.addAnimation(fillDownAlpha);
			fillScaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
			// When the whole set ends, the inner circle is deselected so it shows its unpressed
			// state.
			fillScaleAnimation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) { }
				
				@Override
				public void onAnimationRepeat(Animation animation) { }
				
				@Override
				public void onAnimationEnd(Animation animation) {
					 
						mNumFillCircle[index].setSelected(false);
					 
				}
			});
			mNumFillAnimations[i] = fillScaleAnimation;
		}
	}
	
	/**
	 * Called from onPause so that no key is left selected or with a hidden outer circle when the
	 * screen comes back.
	 */
	private void stopMyAnimation() {
		for(int i = 0; i < digitsNum; i++) {
			if(mNumFillCircle[i].isSelected()) {
				mNumFillCircle[i].setSelected(false);
			}
			if(mNumEmptyCircle[i].getAlpha() != 1) {
				mNumEmptyCircle[i].setAlpha(1);
			}
		}
	}
	
	/**
	 * Hides the outer circle, selects the inner one, tints it with a fresh random palette colour
	 * and plays the prebuilt fill set for that digit.
	 */
	private void startMyAnimation(int index) {
		mNumEmptyCircle[index].setAlpha(0);
		mNumFillCircle[index].setSelected(true);
		mCurrentColorIndex = (int) (Math.random() * sRandomColorsLength);
		mNumFillCircle[index].getBackground().setColorFilter(getRandomColor(mCurrentColorIndex), PorterDuff.Mode.SRC_ATOP);
		mNumFillCircle[index].startAnimation(mNumFillAnimations[index]);
	}
	
	/**
	 * Only the upper bound is checked, so index 9 is accepted and 10 is ignored.
	 */
	private void setDigitStatus(int index, int status) {
		if(index <= digitsNum - 1) {
			digitsStatus[index] = status;
		}
	}
	
	private void resetStatus() {
		for(int i = 0; i < digitsNum; i++) {
			digitsStatus[i]= -1;
		}
	}
	
	/**
	 * Returns true only if all ten entries are -1. It stops at the first held key, so one pressed
	 * digit makes it false.
	 */
	private boolean isAllDigitsUp() {
		boolean isUp = false;
		for(int i = 0; i < digitsNum; i++) {
			if(digitsStatus[i] == -1) {
				isUp = true;
			} else {
				isUp = false;
				break;
			}
		}
		return isUp;
	}
	
	private void printDigitStatus() {
	}

	/**
	 * Digit keys and the delete key share this listener; it branches on the view id and the masked
	 * action.
	 */
	View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			int id = v.getId();
			final int action = event.getAction();
		  // Masking strips the pointer-index bits so the comparisons below see plain action codes.
		  int actionCode = action & MotionEvent.ACTION_MASK;
			
      if(actionCode == MotionEvent.ACTION_DOWN) {
			  // Checked before this press records its own status. If another digit key is still
			  // held, the press does nothing at all.
			  if(isAllDigitsUp()) {

  			  if(id != R.id.del) {
            try {
            	
            	// Gives an index from 0 to 8, one for each palette entry.
            	mCurrentColorIndex = (int) (Math.random() * 9); // sRandomColorsLength
              // Throws for a view without a digit tag; the catch keeps that from stopping the
              // entry below.
              int digit = (Integer) v.getTag();
              mNumFillCircle[digit].setSelected(true);
              Drawable d = mNumFillCircle[digit].getBackground();
              
  					  if(d != null){
  					  d.setColorFilter(getRandomColor(mCurrentColorIndex),PorterDuff.Mode.SRC_ATOP);
  				    }
    				                                                                        
              // The key-down animation raises the inner circle's alpha from its current value to 1
              // over 100 ms.
              NumKeyStatus.getInstance().startAnimation(digit, mNumFillCircle[digit], mNumEmptyCircle[digit], true);
            }catch(Exception e) {
              e.printStackTrace();
            }
			    }
			    // After the fourth digit no more digits are stored and delete is also ignored
			    // until submit has run.
			    if(!isLastPwdDigit) {
				    switch (id) {
				    case R.id.one:
					    setDigitStatus(1, 1);
					    one(v);
					    break;
				    case R.id.tow:
					    setDigitStatus(2, 1);
					    tow(v);
					    break;
				    case R.id.three:
					    setDigitStatus(3, 1);
					    three(v);
					    break;
				    case R.id.four:
					    setDigitStatus(4, 1);
					    four(v);
					    break;
				    case R.id.five:
					    setDigitStatus(5, 1);
					    five(v);
					    break;
				    case R.id.six:
					    setDigitStatus(6, 1);
					    six(v);
					    break;
				    case R.id.seven:
					    setDigitStatus(7, 1);
					    seven(v);
					    break;
				    case R.id.eight:
					    setDigitStatus(8, 1);
					    eight(v);
					    break;
				    case R.id.nine:
					    setDigitStatus(9, 1);
					    nine(v);
					    break;
				    case R.id.zero:
					    setDigitStatus(0, 1);
					    zero(v);
					    break;
				    case R.id.del:
					    del(v);
					    break;
				    default:
					    break;
				    }
			    }
			  }
			} else if(actionCode == MotionEvent.ACTION_UP) {
				switch (id) {
			    case R.id.one:
				    setDigitStatus(1, -1);
				    break;
			    case R.id.tow:
				    setDigitStatus(2, -1);
				    break;
			    case R.id.three:
				    setDigitStatus(3, -1);
				    break;
			    case R.id.four:
				    setDigitStatus(4, -1);
				    break;
			    case R.id.five:
				    setDigitStatus(5, -1);
				    break;
			    case R.id.six:
				    setDigitStatus(6, -1);
				    break;
			    case R.id.seven:
				    setDigitStatus(7, -1);
				    break;
			    case R.id.eight:
				    setDigitStatus(8, -1);
				    break;
			    case R.id.nine:
				    setDigitStatus(9, -1);
				    break;
			    case R.id.zero:
				    setDigitStatus(0, -1);
				    break;
			    default:
				    break;
			    }
				// The fade-out runs only once no digit key is held. If two keys overlap, the
				// earlier key's release skips it.
				if(id != R.id.del) {
					if(isAllDigitsUp()) {
					    int digit = (Integer) v.getTag();
					    NumKeyStatus.getInstance().startAnimation(digit, mNumFillCircle[digit], mNumEmptyCircle[digit], false);
				    }
				}

			  // Submission waits for this release, so the fourth key's release, not its press,
			  // sends the code.
			  if(isLastPwdDigit && isAllDigitsUp()) {
				  isLastPwdDigit = false;
				  submit();
			  }
			} else if(actionCode == MotionEvent.ACTION_CANCEL) {
        if(id != R.id.del) { //del don't have an associated num button in mNumFillCircle
      	  try{
  	      	int digit = (Integer) v.getTag();
      	  	mNumFillCircle[digit].setSelected(false);
        	  mNumFillCircle[digit].setAlpha(0);
            mNumEmptyCircle[digit].setAlpha(1.0f);
          } catch(Exception e) {   
          } 
			  }
				if(!isAllDigitsUp()) {
			    resetStatus();
				}
			  // Without this, a code completed before the cancel would never be submitted, since
			  // no release would follow.
			  if(isLastPwdDigit && isAllDigitsUp()) {
              		  isLastPwdDigit = false;
				  submit();
			  }
			}
			// Returning true consumes ACTION_DOWN, which is what keeps the later UP and CANCEL
			// events of the same gesture coming to this listener.
			return true;
		}
	};

  /**
   * A process-wide singleton that keeps, for each digit, the current alpha of the inner and outer
   * circles and the animator driving them. A new animation therefore starts from wherever the
   * previous one stopped.
   */
  static class NumKeyStatus {
  	private static NumKeyStatus sNumKeyStatus;
  	/**
  	 * The starting values: inner circle half visible, outer circle fully visible.
  	 */
  	float[] insideCircleAlpha =  {0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f};
  	float[] outsideCircleAlpha = {1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f};
  	NumKeyAlpha[] numKeyAlpha = new NumKeyAlpha[digitsNum];
  	ObjectAnimator[] oAnimator = new ObjectAnimator[digitsNum];
  	boolean isAnimation;

  	private NumKeyStatus() {
  	}
  	/**
  	 * Double-checked creation under the class lock, so only one instance is made.
  	 */
  	static NumKeyStatus getInstance() {
  		if(sNumKeyStatus == null) {
  			synchronized (NumKeyStatus.class) {
  				if(sNumKeyStatus == null) {
  					sNumKeyStatus = new NumKeyStatus();
  				}
  			}
  		}
  		return sNumKeyStatus;
  	}

  	/**
  	 * Animates the digit's alpha from its stored inner value to 1 on key down or to 0 on key up.
  	 * For example, a release when the inner circle has reached 0.8 fades it from 0.8 to 0 over 250
  	 * ms while the outer circle rises from 0.2 to 1.
  	 */
  	void startAnimation(final int index, final View insideView,
  	                    final View outsideView, final boolean isKeyDown ) {
  		// Cancelling first keeps two animators from writing the same digit's alpha. The cancelled
  		// one keeps its last value in insideCircleAlpha.
  		if(oAnimator[index] != null && oAnimator[index].isRunning()) {
  			oAnimator[index].cancel();
  		}
  		if(numKeyAlpha[index] == null) {
  			numKeyAlpha[index] = new NumKeyAlpha();
  		}

  		if(isKeyDown) {
        // ObjectAnimator finds NumKeyAlpha's getAlpha and setAlpha through the property name
        // "alpha"; the views themselves are updated in the update listener.
        oAnimator[index] = ObjectAnimator.ofFloat(numKeyAlpha[index], "alpha", insideCircleAlpha[index], 1.0f);
        oAnimator[index].setDuration(100);
        oAnimator[index].setInterpolator(new AccelerateDecelerateInterpolator()); // Accelerate-Decelerate(interpolation) of initial flashing color
  		} else {
  			  oAnimator[index] = ObjectAnimator.ofFloat(numKeyAlpha[index], "alpha",insideCircleAlpha[index], 0.0f);
  			  oAnimator[index].setDuration(250);
          oAnimator[index].setInterpolator(new AccelerateDecelerateInterpolator());
  		}
  		// Each frame stores the animated value and its complement, so the stored alpha always
  		// matches what is on screen.
  		oAnimator[index].addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					insideCircleAlpha[index] = (Float) animation.getAnimatedValue("alpha");
        	outsideCircleAlpha[index] = 1.0f - insideCircleAlpha[index]; //creates an approximation of a cross fade between the two circles, without user perception
					insideView.setAlpha(insideCircleAlpha[index]);
					outsideView.setAlpha(outsideCircleAlpha[index]);
				}
			});
  		oAnimator[index].addListener(new AnimatorListenerAdapter() {
        
        // Only a cancelled key-up deselects the inner circle. A cancelled key-down leaves it
        // selected for the release fade that follows.
        @Override
        public void onAnimationCancel(Animator animation) {
					if(!isKeyDown) {
            insideView.setSelected(false);
					}
					super.onAnimationCancel(animation);
        }
        @Override
        public void onAnimationEnd(Animator animation) {
        	  if(!isKeyDown) {
        	  insideView.setAlpha(0.0f);
            insideView.setSelected(false);
        		outsideView.setAlpha(1.0f);
            // resetting values to use as initial for next circle flash
            resetInitialAlphaValues();
        	  }
        	 
        	  if(mTouchStatus == MotionEvent.ACTION_CANCEL) { //keep animation stopped on last morph values
        		insideView.setAlpha(0.0f);
            	insideView.setSelected(false);
        		outsideView.setAlpha(1.0f);
        	  }
        }
        
        // On key down the inner circle is selected and both circles jump to the stored alphas
        // before the first frame.
        @Override
        public void onAnimationStart(Animator animation) {
          if(isKeyDown) {
       	    insideView.setSelected(true);
          	insideView.setAlpha(insideCircleAlpha[index]);
        	  outsideView.setAlpha(outsideCircleAlpha[index]);
          }
        }
		  }); 
  		oAnimator[index].start();
  	}

  	/**
  	 * Resets all ten digits, not just the one that finished.
  	 */
  	void resetInitialAlphaValues() {
  		for(int i = 0; i < insideCircleAlpha.length; i++) {
  			insideCircleAlpha[i] = 0.5f;
  			outsideCircleAlpha[i] = 1.0f;
  		}
  	}
  }

  /**
   * Holds only the float that the ObjectAnimator writes through setAlpha and reads through
   * getAlpha.
   */
  static class NumKeyAlpha {
  	float alpha;

  	public float getAlpha() {
  		return alpha;
  	}

  	public void setAlpha(float newAlpha) {
  		alpha = newAlpha;
  	}
  }

	/**
	 * Each of these digit handlers passes its digit as a one-character string to setValue.
	 */
	public void one(View v) {
		setValue("1");
	}

	public void tow(View v) {
		setValue("2");
	}

	public void three(View v) {
		setValue("3");
	}

	public void four(View v) {
		setValue("4");
	}

	public void five(View v) {
		setValue("5");
	}

	public void six(View v) {
		setValue("6");
	}

	public void seven(View v) {
		setValue("7");
	}

	public void eight(View v) {
		setValue("8");
	}

	public void nine(View v) {
		setValue("9");
	}

	public void zero(View v) {
		setValue("0");
	}

	/**
	 * Clears the last filled slot and redraws the points for the slots that remain. With no digits
	 * entered it closes the screen.
	 */
	public void del(View v) {
		isDeleting = true;
		if (!TextUtils.isEmpty(p4)) {
			p4 = "";
			// For example, with three digits entered and p4 empty, p3 is cleared and addPoint(2)
			// lights two points and removes point3's tint.
			addPoint(3);
		} else if (!TextUtils.isEmpty(p3)) {
			p3 = "";
			addPoint(2);
		} else if (!TextUtils.isEmpty(p2)) {
			p2 = "";
			addPoint(1);
		} else if (!TextUtils.isEmpty(p1)) {
			p1 = "";
			addPoint(0);
		} else {
			finish();
		}
		isDeleting = false;
	}
	

	/**
	 * The four entered digits in order; null or empty means the slot is free, and
	 * TextUtils.isEmpty treats both alike.
	 */
	private String p1, p2, p3, p4;

	/**
	 * Puts the digit in the first free slot and lights that many points. If all four slots are
	 * full, the digit is dropped.
	 */
	private void setValue(String v) {
		if (TextUtils.isEmpty(p1)) {
			p1 = v;
			addPoint(1);
		} else if (TextUtils.isEmpty(p2)) {
			p2 = v;
			addPoint(2);
		} else if (TextUtils.isEmpty(p3)) {
			p3 = v;
			addPoint(3);
		} else if (TextUtils.isEmpty(p4)) {
			p4 = v;
			addPoint(4);
			isLastPwdDigit = true;
		}
	}

	private TextView tip;

	private LinearLayout pfild;
	/**
	 * Holds the first entry between the two rounds; null means the next submit is the first round.
	 */
	String newpassword;

	/**
	 * On the first round it stores the code and clears the field for confirmation. On the second
	 * it either saves the code and moves to style selection, or shakes the field and clears it
	 * while keeping the first entry.
	 */
	public void submit() {
		String pwd_str = p1 + p2 + p3 + p4;
		// Each slot holds one character, so a length of 4 means all four slots are filled.
		if (!TextUtils.isEmpty(pwd_str) && pwd_str.length() == 4) {			
			boolean isNewPwd = false;
			if (newpassword == null) {
				newpassword = pwd_str;
				isNewPwd = true;
			}
			ServiceConfigManager sharedPreferences = ServiceConfigManager
					.getInstanse(this);
			if (isNewPwd) {
				tip.setText(R.string.password_check_again_txt);
				Toast.makeText(this, R.string.password_save_txt,
						Toast.LENGTH_SHORT).show();
				clearPs();
				addPoint(0);
			} else if (pwd_str.equals(newpassword)) {
				sharedPreferences.setLockerNumKey(pwd_str);
				sharedPreferences.setLockerNumEnable(true);
				sharedPreferences.setLockerPatternEnable(false);
				// The lock settings are written before the next activity starts and this one
				// finishes.
				LockerService.isLockPattern = true;
				newpassword = null;

				Toast.makeText(this, R.string.settings_pattern_success,
						Toast.LENGTH_SHORT).show();

				Intent intent = new Intent(this, LockStyleSelectActivity.class);
			
				intent.putExtra("from_number", true);
				startActivity(intent);
				finish();
			} else {
				// The mismatch shake starts after a 500 ms delay and runs for 500 ms, displaced by
				// mPwdPointsDistance and shaped by PwdErrorCycleInterplator(4).
				Animation translateAnim = new TranslateAnimation(0f,
						mPwdPointsDistance, 0f, 0f);
				translateAnim.setDuration(500);
				translateAnim.setStartOffset(500);
				translateAnim.setInterpolator(new PwdErrorCycleInterplator(4));
				// The error text and the vibration come 300 ms in, before the shake starts moving.
				tip.postDelayed(new Runnable() {
				
					@Override
					public void run() {
						tip.setText(R.string.lockpattern_need_to_unlock_wrong);
	
		         L_Sounds.startVibrator(LockNumberActivity.this);
	
					}
				}, 300);
				translateAnim.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					// The slots are cleared only when the shake ends, roughly a second after
					// submit. newpassword is kept, so the next code is checked against the first
					// entry again.
					@Override
					public void onAnimationEnd(Animation animation) {
						tip.setText(R.string.input_password_txt);
						clearPs();
						addPoint(0);
					}
				});
				pfild.startAnimation(translateAnim);
			}
		}
	}

	/**
	 * Value 0 clears the tint of all four points; values 1 to 4 clear only the point with that
	 * number.
	 */
	private void clearPointersColorFilter(int who) {
		try {
			if (who == 0) {
				point1.getBackground().clearColorFilter();
				point2.getBackground().clearColorFilter();
				point3.getBackground().clearColorFilter();
				point4.getBackground().clearColorFilter();
			} else if (who == 1) {
				point1.getBackground().clearColorFilter();

			} else if (who == 2) {
				point2.getBackground().clearColorFilter();

			} else if (who == 3) {
				point3.getBackground().clearColorFilter();

			} else if (who == 4) {
				point4.getBackground().clearColorFilter();

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	private void clearPs() {
		p1 = p2 = p3 = p4 = "";

	}

	/**
	 * 添加指定point选中
	 * 
	 * @param position
	 */
	private void addPoint(int position) {

		// A fresh animation is loaded on each call, so each point gets its own instance.
		Animation animation = AnimationUtils.loadAnimation(this,R.anim.l_number_pwd_circle_scale);
	

		switch (position) {
		// With no digits the delete key is labelled cancel, because pressing it then closes the
		// screen.
		case 0:
			del.setText(R.string.cancel);
			point1.setSelected(false);
			point2.setSelected(false);
			point3.setSelected(false);
			point4.setSelected(false);
			clearPointersColorFilter(0);

			break;
		case 1:

			del.setText(R.string.operation_delete);
			point1.setSelected(true);
			point2.setSelected(false);
			point3.setSelected(false);
			point4.setSelected(false);
			// While deleting, the point just above this position is vacated, so its tint is
			// cleared: position 1 clears point2, 2 clears point3 and 3 clears point4.
			if (!isDeleting) {
				point1.getBackground().setColorFilter(
						getRandomColor(mCurrentColorIndex),
						PorterDuff.Mode.SRC_ATOP);

				point1.startAnimation(animation);

			} else {
				clearPointersColorFilter(2);
			}
			break;
		case 2:
			point1.setSelected(true);
			point2.setSelected(true);
			point3.setSelected(false);
			point4.setSelected(false);
			if (!isDeleting) {
				point2.getBackground().setColorFilter(
						getRandomColor(mCurrentColorIndex),
						PorterDuff.Mode.SRC_ATOP);

				point2.startAnimation(animation);

			} else {
				clearPointersColorFilter(3);
			}

			break;
		case 3:
			point1.setSelected(true);
			point2.setSelected(true);
			point3.setSelected(true);
			point4.setSelected(false);
			if (!isDeleting) {
				point3.getBackground().setColorFilter(
						getRandomColor(mCurrentColorIndex),
						PorterDuff.Mode.SRC_ATOP);

				point3.startAnimation(animation);

			} else {
				clearPointersColorFilter(4);
			}

			break;
		case 4:
			point1.setSelected(true);
			point2.setSelected(true);
			point3.setSelected(true);
			point4.setSelected(true);
			if (!isDeleting) {
				point4.getBackground().setColorFilter(
						getRandomColor(mCurrentColorIndex),
						PorterDuff.Mode.SRC_ATOP);

				point4.startAnimation(animation);

			}

			break;

		default:
			break;
		}
	}

	/**
	 * Resets the key visuals before the activity leaves the foreground.
	 */
	@Override
	protected void onPause() {
		stopMyAnimation();
		super.onPause();
	}


	/**
	 * Accepts theme indexes 0 to 9 and copies the first nine colours of that theme into the static
	 * palette. Any other index, or an exception, leaves the defaults in place.
	 */
	private void setColors(int t_index){
		try{
		if (t_index >= 0 && t_index <= 9) {
			int[] colors = StaticMethod.themeColors[t_index];
			for (int i = 0; i < sRandomColorsLength; i++) {
				// Setting the top byte to 0xff makes each colour fully opaque whatever alpha the
				// theme entry had.
				sRandomColors[i] = 0xff000000 | colors[i];// ALSO ADDING
																// FULL OPAQUE
																// ALPHA CHANNEL
			}
		}
	 }catch(Exception e){
		 e.printStackTrace();
	 }
	}
}
