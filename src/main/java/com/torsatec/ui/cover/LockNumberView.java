/*
 * A four-digit PIN keypad for the lock screen. Touches on the digit keys fill four slots, and a
 * fifth path (delete or the more button) clears a slot or cancels. When the fourth digit's key is
 * released, the slots are joined and compared with the stored number key. A match reports success
 * to OnLockNumListener; a mismatch shakes the dots, shows an error tip and may vibrate. Key and
 * dot images, fonts, colours and sounds come from LockerService.l_widget.numlockerdata when it is
 * present. The key fade effect is driven by the static NumKeyStatus singleton, which keeps a
 * per-digit alpha shared by every instance.
 */
package com.torsatec.ui.cover;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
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

import com.torsatec.anim.PwdErrorCycleInterplator;
import com.torsatec.config.StaticMethod;
import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.screenlock.R;
import com.torsatec.ui.widget.VlockerWidgetView;
import com.torsatec.ui.widget.draw.WidgetDataDraw;
import com.torsatec.util.DimenUtils;
import com.torsatec.util.SoundManager;
import com.torsatec.util.Typefaces;
import com.umeng.analytics.MobclickAgent;

/**
 * Must be inflated from a layout that holds all the point, key, background, tip, del and more ids,
 * because onFinishInflate looks each of them up and uses it without a null check.
 */
public class LockNumberView extends LinearLayout {
	/**
	 * Static, so its value is shared by every instance; together with
	 * LockerService.isShortcutStyle it decides whether the empty state shows the more image or a
	 * cancel button. A successful unlock sets it back to true.
	 */
	public static boolean isComeFromLock = true;
	/**
	 * Receives onCancel from the more button and from delete when nothing is typed, and onSuccess
	 * after a match; it is dereferenced in those places without a null check.
	 */
	OnLockNumListener onlocknumlistener;
	private TextView tip;
	private LinearLayout pfild;
	/**
	 * One entered digit per slot, filled in order by setValue and emptied in reverse by del;
	 * clearPs sets all four to the empty string.
	 */
	private String p1, p2, p3, p4;
	/**
	 * Set when the fourth slot is filled; while it is true, further key-downs add nothing, and the
	 * next key-up or cancel clears it and runs submit.
	 */
	private boolean isLastPwdDigit = false;
	/**
	 * True from submit until the result is handled; it blocks new digit input and tells the error
	 * runnable and the shake listener whether clearing is still pending.
	 */
	private boolean isSubmited = false;
	/**
	 * True once at least one dot is filled (addPoint(1)) and false after addPoint(0); asynClearPWD
	 * clears only when this is set.
	 */
	private boolean hasInput = false;
	/**
	 * Entries are set to 1 by setDigitStatus on key-down and return to -1 only through
	 * resetStatus, which submit and ACTION_CANCEL call.
	 */
	private int[] digitsStatus = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };// 10个数字的状态，-1抬起；1，按下；
	/**
	 * True only for the length of a del call, so addPoint clears the removed dot's tint instead of
	 * tinting and animating a newly filled one.
	 */
	private boolean isDeleting = false;
	/**
	 * Static and written on every touch event with the masked action; NumKeyStatus reads it when
	 * an animator ends, to force the idle look after a cancel.
	 */
	static int mTouchStatus = -1111;//用来套住动画

	/**
	 * 随机色
	 */
	private static final int sRandomColorsLength = 9;
	/**
	 * Palette shared by all instances for tinting keys and dots; setColors overwrites all nine
	 * entries with the current theme's colours each time a view attaches.
	 */
	private static Integer[] sRandomColors = new Integer[sRandomColorsLength];
	static {
		sRandomColors[0] = Color.parseColor("#d9f1f3");
		sRandomColors[1] = Color.parseColor("#e8f1c4");
		sRandomColors[2] = Color.parseColor("#dce7f4");
		sRandomColors[3] = Color.parseColor("#f8d8e2");
		sRandomColors[4] = Color.parseColor("#fcf3d2");
		sRandomColors[5] = Color.parseColor("#fde0d7");
		sRandomColors[6] = Color.parseColor("#f5e6dd");
		sRandomColors[7] = Color.parseColor("#eee9ff");
		sRandomColors[8] = Color.parseColor("#e2fae6");
	}
	/**
	 * Chosen at random on each digit key-down, then reused by the addPoint call made during that
	 * same touch, so the pressed key and its new dot get the same tint.
	 */
	private int mCurrentColorIndex = 0;
	private ImageView point1;
	private ImageView point2;
	private ImageView point3;
	private ImageView point4;
	TextView zero;
	TextView one;
	TextView tow;
	TextView three;
	TextView four;
	TextView five;
	TextView six;
	TextView seven;
	TextView eight;
	TextView nine;
	private TextView zeroB;
	private TextView oneB;
	private TextView towB;
	private TextView threeB;
	private TextView fourB;
	private TextView fiveB;
	private TextView sixB;
	private TextView sevenB;
	private TextView eightB;
	private TextView nineB;
	private TextView del;
	/**
	 * Indexed by digit value: the fill array holds the pressed-state key views and the empty array
	 * holds the resting background views behind them.
	 */
	private TextView[] mNumFillCircle = new TextView[10];
	private TextView[] mNumEmptyCircle = new TextView[10];
	/**
	 * Built once by initAnimations; the fill set ends by restoring its empty circle, so the two
	 * arrays must stay index-aligned with the view arrays.
	 */
	private Animation[] mNumEmptyAnimations = new Animation[10];
	private Animation[] mNumFillAnimations = new Animation[10];
	/**
	 * Horizontal reach of the error shake: a quarter of lk_all_pwd_size. It is set only by the
	 * attribute constructor.
	 */
	private float mPwdPointsDistance;
	/**
	 * With a factor of 1.0 the scale steps start and end at the same size; only their timing
	 * matters. Together they give a fill timeline of 80 ms up, 10 ms down, then a 160 ms fade, 250
	 * ms in all.
	 */
	private float scaleUpFactor = 1.0f;
	private int scaleUpTime = 80;
	private int scaleDonwTime = 10;
	private int fillDownAlphaTime = 160;
	private int emptyUpAlphaTime = 160;
	private boolean isAnimationRunning = false;

	OnClickListener onclicklistener = new OnClickListener() {
		@Override
		public void onClick(View v) {

		}
	};

	/**
	 * Layout-inflation constructor; the child views are not looked up here but in onFinishInflate.
	 */
	public LockNumberView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		mPwdPointsDistance = context.getResources().getDimension(R.dimen.lk_all_pwd_size) / 4.0f;
	}

	public LockNumberView(final Context context) {
		super(context);

	}

	/**
	 * Called first in initView so that updatePoint has the four dot views to style.
	 */
	private void initPoint() {
		point1 = (ImageView) findViewById(R.id.point1);
		point2 = (ImageView) findViewById(R.id.point2);
		point3 = (ImageView) findViewById(R.id.point3);
		point4 = (ImageView) findViewById(R.id.point4);
		updatePoint();
	}

	/**
	 * Gives each of the four dots a state list: the selected image for a filled dot and the normal
	 * image for an empty one. When only one custom image is configured, the other state falls back
	 * to a built-in drawable. With neither image, or with no widget data, the dots keep their
	 * layout backgrounds.
	 */
	public void updatePoint() {
		if (LockerService.l_widget != null && LockerService.l_widget.numlockerdata != null) {
			Drawable numbg = null;
			Drawable num_src = null;
			Bitmap bp = null;
			//获取默认的数字底图
			if (LockerService.l_widget.numlockerdata.bank_src != null) {
				// Each custom image is loaded as a bitmap from its configured path and wrapped for
				// use as a drawable; a null path leaves that state unset.
				bp = WidgetDataDraw.getBitmap(mContext, LockerService.l_widget.numlockerdata.bank_src, 320);
				num_src = new BitmapDrawable(mContext.getResources(), bp);
			}
			//获取选中的数字底图
			if (LockerService.l_widget.numlockerdata.bank_select != null) {
				bp = WidgetDataDraw.getBitmap(mContext, LockerService.l_widget.numlockerdata.bank_select, 320);
				numbg = new BitmapDrawable(mContext.getResources(), bp);
			}
			//设置点击前与点击后的底图信息
			if (num_src != null && numbg != null) {//都有
				// Four separate StateListDrawables are built, so later setColorFilter calls act on
				// one dot's container only, while the inner bitmap drawables are shared.
				setBackground(point1, createDrawable(numbg, num_src));
				setBackground(point2, createDrawable(numbg, num_src));
				setBackground(point3, createDrawable(numbg, num_src));
				setBackground(point4, createDrawable(numbg, num_src));
			} else if (num_src != null) {//仅普通底图
				// Only a normal image was configured, so the built-in l_point takes the selected
				// state.
				setBackground(point1, createDrawable(R.drawable.l_point, num_src));
				setBackground(point2, createDrawable(R.drawable.l_point, num_src));
				setBackground(point3, createDrawable(R.drawable.l_point, num_src));
				setBackground(point4, createDrawable(R.drawable.l_point, num_src));
			} else if (numbg != null) {//仅选中底图
				setBackground(point1, createDrawable(numbg, R.drawable.l_blank));
				setBackground(point2, createDrawable(numbg, R.drawable.l_blank));
				setBackground(point3, createDrawable(numbg, R.drawable.l_blank));
				setBackground(point4, createDrawable(numbg, R.drawable.l_blank));
			}

		}

	}

	/**
	 * Ignores a null view or drawable, so a missing dot or a failed state list leaves the current
	 * background in place.
	 */
	public void setBackground(ImageView iv, Drawable db) {
		if (iv != null) {
			if (db != null) {
				iv.setBackgroundDrawable(db);
			}
		}
	}

	/**
	 * Order matters: the dots and tip are found first, the key and background views must all be
	 * found before updateNum and initNumBtns read them, and the animations are built last because
	 * their listeners index those arrays.
	 */
	private void initView() {
		initPoint();

		tip = (TextView) findViewById(R.id.tip);
		pfild = (LinearLayout) findViewById(R.id.passwordfild);

		//更新数字的文字样式
		updateTextWord();

		// //////////////////////数字键盘///////////////////
		one = (TextView) findViewById(R.id.one_pwd_input);
		one.setOnTouchListener(onTouchListener);
		tow = (TextView) findViewById(R.id.tow_pwd_input);
		tow.setOnTouchListener(onTouchListener);
		three = (TextView) findViewById(R.id.three_pwd_input);
		three.setOnTouchListener(onTouchListener);
		four = (TextView) findViewById(R.id.four_pwd_input);
		four.setOnTouchListener(onTouchListener);
		five = (TextView) findViewById(R.id.five_pwd_input);
		five.setOnTouchListener(onTouchListener);
		six = (TextView) findViewById(R.id.six_pwd_input);
		six.setOnTouchListener(onTouchListener);
		seven = (TextView) findViewById(R.id.seven_pwd_input);
		seven.setOnTouchListener(onTouchListener);
		eight = (TextView) findViewById(R.id.eight_pwd_input);
		eight.setOnTouchListener(onTouchListener);
		nine = (TextView) findViewById(R.id.nine_pwd_input);
		nine.setOnTouchListener(onTouchListener);
		zero = (TextView) findViewById(R.id.zero_pwd_input);
		zero.setOnTouchListener(onTouchListener);
		del = (TextView) findViewById(R.id.del);

		mMoreImg = (ImageView) findViewById(R.id.l_more_img);
		mMoreImg.setOnTouchListener(onTouchListener);
		del.setOnTouchListener(onTouchListener);

		// Each tag is the digit value; the touch handler casts it to an index into mNumFillCircle
		// and mNumEmptyCircle, so tag, id and array slot must agree.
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

		//数字背景
		oneB = (TextView) findViewById(R.id.one2);
		towB = (TextView) findViewById(R.id.tow2);
		threeB = (TextView) findViewById(R.id.three2);
		fourB = (TextView) findViewById(R.id.four2);
		fiveB = (TextView) findViewById(R.id.five2);
		sixB = (TextView) findViewById(R.id.six2);
		sevenB = (TextView) findViewById(R.id.seven2);
		eightB = (TextView) findViewById(R.id.eight2);
		nineB = (TextView) findViewById(R.id.nine2);
		zeroB = (TextView) findViewById(R.id.zero2);

		//更新数字的图片资源
		updateNum();


		//初始化数字区域动画
		initNumBtns();
		// Builds one fill animation set and one empty fade per digit.
		initAnimations();

		//设置左右按钮的显示
		if (LockerService.isShortcutStyle && isComeFromLock) {
			// The more image replaces delete only in shortcut style when opened from the lock;
			// otherwise delete is shown but labelled cancel, since nothing is typed yet.
			mMoreImg.setVisibility(View.VISIBLE);
			del.setVisibility(View.GONE);
		} else {
			mMoreImg.setVisibility(View.GONE);
			del.setVisibility(View.VISIBLE);
			del.setText(R.string.cancel);
		}

		//更新提示及删除按钮的字体颜色
		updateTip();

	}

	/**
	 * Applies the configured word colour to the delete button and tip only when custom fonts are
	 * on and the colour is not -1.
	 */
	public void updateTip() {
		if (LockerService.l_widget != null && LockerService.l_widget.numlockerdata != null
				&& LockerService.l_widget.numlockerdata.isFont) {

			if (LockerService.l_widget.numlockerdata.wordColor != -1) {
				int wordColor = LockerService.l_widget.numlockerdata.wordColor;
				del.setTextColor(wordColor);
				tip.setTextColor(wordColor);
			}
		}
	}

	/**
	 * The B views show the resting background and the key views get a state list whose selected
	 * state is the pressed image. Per-digit images, when configured, replace the shared
	 * backgrounds. The built-in translucent circle's intrinsic size is the target size that every
	 * custom image is scaled to.
	 */
	private void updateNum() {
		if (LockerService.l_widget != null && LockerService.l_widget.numlockerdata != null) {
			Drawable numbg = null;
			Drawable numSelect = null;
			Drawable dd = null;
			Drawable dds = null;
			Drawable ddn = null;

			// Both arrays are ordered by digit value, so slot j is digit j in each.
			TextView[] txB = { zeroB, oneB, towB, threeB, fourB, fiveB, sixB, sevenB, eightB, nineB };
			TextView[] txA = { zero, one, tow, three, four, five, six, seven, eight, nine };
			Drawable bg = mContext.getResources().getDrawable(R.drawable.l_k_num_circle_translucent);

			float iconWith = bg.getIntrinsicWidth();//获取宽度
			float iconHeight = bg.getIntrinsicHeight();//获取高度

			//设置默认的数字背景
			if (LockerService.l_widget.numlockerdata.num_src != null) {
				// The literal string "null" selects the built-in circle rather than a file path.
				if (LockerService.l_widget.numlockerdata.num_src.equals("null")) {//使用内置图片
					numbg = bg;
				} else {

					numbg = creatDrawable(LockerService.l_widget.numlockerdata.num_src, iconWith, iconHeight);
				}
			}

			//设置按下后的数字背景
			if (LockerService.l_widget.numlockerdata.num_select != null) {

				if (LockerService.l_widget.numlockerdata.num_select.equals("null")) {//使用内置图片
					numSelect = bg;
				} else {
					numSelect = creatDrawable(LockerService.l_widget.numlockerdata.num_select, iconWith, iconHeight);
				}
			}
			// One drawable instance is given to all ten background views.
			if (numbg != null) {
				for (int i = 0; i < txB.length; i++) {
					txB[i].setBackgroundDrawable(numbg);
				}
			}
			if (numSelect != null) {
				for (int i = 0; i < txA.length; i++) {
					// Pressed image when selected, built-in translucent circle otherwise.
					txA[i].setBackgroundDrawable(createDrawable(numSelect, R.drawable.l_k_num_circle_translucent));
				}
			}

			// For digit j the image path is the configured prefix followed by j, for example the
			// prefix followed by "7" for seven. ddn and dds are declared outside the loop, so a
			// digit whose image fails to load keeps the drawable made for the previous digit.
			for (int j = 0; j < txA.length; j++) {

				if (LockerService.l_widget.numlockerdata.fontpng != null) {//设置默认数字图片

					ddn = creatDrawable(LockerService.l_widget.numlockerdata.fontpng + j, iconWith, iconHeight);
				}
				if (LockerService.l_widget.numlockerdata.fontSelectpng != null) {//设置选中数字图片

					dds = creatDrawable(LockerService.l_widget.numlockerdata.fontSelectpng + j, iconWith, iconHeight);
				}
				if (ddn != null) {
					txB[j].setBackgroundDrawable(ddn);
				}

				if (dds != null) {
					// The selected state shows the digit's pressed image and the enabled state
					// shows the shared built-in circle.
					dd = createDrawable(dds, bg);
					if (dd != null) {
						txA[j].setBackgroundDrawable(dd);
					}
				}
			}
		}
	}

	/**
	 * The digits are drawn by separate label views whose ids end in 1. The bundled timeB font is
	 * the default and is replaced by fontPath when custom fonts are on.
	 */
	private void updateTextWord() {
		int[] ids = { R.id.zero1, R.id.one1, R.id.tow1, R.id.three1, R.id.four1, R.id.five1, R.id.six1, R.id.seven1, R.id.eight1, R.id.nine1 };
		Typeface numberTypeFace = Typefaces.get(getContext(), "fonts/timeB.ttf", false);
		if (LockerService.l_widget != null) {
			if (LockerService.l_widget.numlockerdata != null && LockerService.l_widget.numlockerdata.isFont) {
				if (LockerService.l_widget.numlockerdata.fontPath != null) {
					numberTypeFace = Typefaces.get(getContext(), LockerService.l_widget.numlockerdata.fontPath, true);
				}
			}
		}
		for (int i = 0; i < ids.length; i++) {
			TextView tx = (TextView) findViewById(ids[i]);
			if (LockerService.l_widget != null && LockerService.l_widget.numlockerdata != null && LockerService.l_widget.numlockerdata.isFont) {
				if (LockerService.l_widget.numlockerdata.fontColor != -1) {
					int fontcolor = LockerService.l_widget.numlockerdata.fontColor;
					tx.setTextColor(fontcolor);
				}
				if (LockerService.l_widget.numlockerdata.fontSizeArr != null) {
					float size = WidgetDataDraw.getFontSize(mContext, LockerService.l_widget.numlockerdata.fontSizeArr);
					if (size != 0) {
						tx.setTextSize(size);
					}
				}

				// Any fontSize other than 24 is scaled by the widget scale and converted from px
				// to sp. Because it runs after the fontSizeArr step, it wins when both are set.
				if (LockerService.l_widget.numlockerdata.fontSize != 24) {
					float size = LockerService.l_widget.numlockerdata.fontSize * VlockerWidgetView.scale;
					if (size != 0) {
						size = DimenUtils.px2sp(size);
						tx.setTextSize(size);
					}
				}

				// A fontText of "null" blanks the labels so that only the image backgrounds show
				// the digits.
				if (LockerService.l_widget.numlockerdata.fontText != null && LockerService.l_widget.numlockerdata.fontText.equals("null")) {
					tx.setText("");
				}

			}
			// The typeface is applied even when no widget data exists.
			tx.setTypeface(numberTypeFace);
		}
	}

	/**
	 * Loads a bitmap and stretches it to exactly tw by th. For example, a 200×100 image with a
	 * 100×100 target is scaled by 0.5 in x and 1.0 in y. Returns null if loading fails or throws.
	 */
	public Drawable creatDrawable(String path, float tw, float th) {
		try {
			Bitmap btp = WidgetDataDraw.getBitmap(mContext, path, 320);
			if (btp != null) {
				float w = btp.getWidth();//获取宽度
				float h = btp.getHeight();//获取高度
				if (btp.getWidth() != tw || btp.getHeight() != th) {
					float scax = tw / w;
					float scay = th / h;
					btp = WidgetDataDraw.creatBitmap(btp, scax, scay);
				}
				return new BitmapDrawable(mContext.getResources(), btp);
			}
		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * Selected state shows the given drawable; enabled state shows the resource ids.
	 * StateListDrawable uses the first matching entry, so a selected, enabled view gets the
	 * selected image.
	 */
	public StateListDrawable createDrawable(Drawable numSelect, int ids) {
		StateListDrawable bg = new StateListDrawable();
		bg.addState(new int[] { android.R.attr.state_selected }, numSelect);
		bg.addState(new int[] { android.R.attr.state_enabled }, mContext.getResources().getDrawable(ids));
		return bg;
	}

	/**
	 * Same order as the other overloads: the first argument is the selected image and the second
	 * the normal image.
	 */
	public StateListDrawable createDrawable(Drawable numSelect, Drawable nomal) {
		StateListDrawable bg = new StateListDrawable();
		bg.addState(new int[] { android.R.attr.state_selected }, numSelect);
		bg.addState(new int[] { android.R.attr.state_enabled }, nomal);
		return bg;
	}

	/**
	 * Here the resource is the selected image and the drawable argument, despite its name, is the
	 * normal image.
	 */
	public StateListDrawable createDrawable(int ids, Drawable numSelect) {
		StateListDrawable bg = new StateListDrawable();
		bg.addState(new int[] { android.R.attr.state_selected }, mContext.getResources().getDrawable(ids));
		bg.addState(new int[] { android.R.attr.state_enabled }, numSelect);
		return bg;
	}

	/**
	 * Indexes 0 to 8 return the palette entry; anything else returns opaque white.
	 */
	private static int getRandomColor(int index) {
		int res = 0xffffffff;
		if (index >= 0 && index < sRandomColorsLength)
			return sRandomColors[index];
		return res;
	}

	/**
	 * Maps each digit to its pair of views so the animation code can work by digit index.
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
	 * For each digit, the fill set scales and then fades the pressed view out. The scale-down
	 * step's end starts the 160 ms fade-in of the empty circle, and the set's end unselects the
	 * fill view.
	 */
	private void initAnimations() {
		final int digitsNum = 10;
		for (int i = 0; i < digitsNum; i++) {
			final int index = i;
			AlphaAnimation emptyAlpha = new AlphaAnimation(0.0f, 1.0f);
			emptyAlpha.setDuration(emptyUpAlphaTime);
			emptyAlpha.setFillAfter(true);
			mNumEmptyAnimations[i] = emptyAlpha;

			ScaleAnimation scaleUp = new ScaleAnimation(1.0f, scaleUpFactor, 1.0f, scaleUpFactor, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
					0.5f);
			scaleUp.setDuration(scaleUpTime);
			scaleUp.setFillAfter(true);

			// The start offset makes this step begin when scale-up finishes, at 80 ms.
			ScaleAnimation scaleDown = new ScaleAnimation(1.0f, 1.0f / scaleUpFactor, 1.0f, 1.0f / scaleUpFactor, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scaleDown.setStartOffset(scaleUpTime);
			scaleDown.setDuration(scaleDonwTime);
			scaleDown.setFillAfter(true);
			// Index is captured per loop pass so that each listener restores only its own digit's
			// circle; the empty circle's alpha is set back to 1 before its fade runs.
			scaleDown.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					try {
						mNumEmptyCircle[index].setAlpha(1.0f);
						mNumEmptyCircle[index].startAnimation(mNumEmptyAnimations[index]);
					} catch (Exception e) {

					}
				}
			});

			// Starts at 90 ms, after both scale steps, and fades over 160 ms.
			AlphaAnimation fillAlpha = new AlphaAnimation(1.0f, 0.0f);
			fillAlpha.setStartOffset(scaleUpTime + scaleDonwTime);
			fillAlpha.setDuration(fillDownAlphaTime);
			fillAlpha.setFillAfter(true);

			AnimationSet fillSet = new AnimationSet(true);
			fillSet.addAnimation(scaleUp);
			fillSet.addAnimation(scaleDown);
			fillSet.addAnimation(fillAlpha);
			fillSet.setInterpolator(new AccelerateDecelerateInterpolator());
			// Clearing the selection at the end switches the key back to its normal state-list
			// image.
			fillSet.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mNumFillCircle[index].setSelected(false);
				}
			});
			mNumFillAnimations[i] = fillSet;
		}
	}

	/**
	 * Forces every key back to its idle look: fill unselected and empty circle fully opaque.
	 * Called on success and from onRemove.
	 */
	private void stopMyAnimation() {
		final int digitsNum = 10;
		for (int i = 0; i < digitsNum; i++) {
			if (mNumFillCircle[i].isSelected())
				mNumFillCircle[i].setSelected(false);
			if (mNumEmptyCircle[i].getAlpha() != 1.0f)
				mNumEmptyCircle[i].setAlpha(1.0f);

		}
	}

	/**
	 * Plays the prebuilt fill sequence for one digit after hiding its empty circle, tinting the
	 * fill with a fresh random palette colour.
	 */
	private void startMyAnimation(int index) {
		mNumEmptyCircle[index].setAlpha(0);
		mNumFillCircle[index].setSelected(true);
		// Math.random is below 1, so the product truncates to 0 through 8 and always indexes the
		// palette.
		mCurrentColorIndex = (int) (Math.random() * sRandomColorsLength);
		mNumFillCircle[index].getBackground().setColorFilter(getRandomColor(mCurrentColorIndex), PorterDuff.Mode.SRC_ATOP);
		mNumFillCircle[index].startAnimation(mNumFillAnimations[index]);

	}

	/**
	 * Runs after the children are inflated, which findViewById in initView requires.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	/**
	 * Reloads the theme palette on every attach, so keys and dots follow the current theme colour.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		setColors(StaticMethod.pickThemeColor(ServiceConfigManager.getInstanse(getContext()).getThemeColorKeys()));
	}

	/**
	 * Callbacks for the host; the shown code calls onSuccess and onCancel.
	 */
	public interface OnLockNumListener {
		public void onCleared();

		public void onSuccess();

		public void onStart();

		public void onCancel();
	}

	private ImageView mMoreImg;

	/**
	 * Records a press for digits up to 9 and plays the widget's configured sounds on each press.
	 */
	private void setDigitStatus(int index, int value) {//设置某位标签的值
		if (index <= 9) {
			digitsStatus[index] = value;
			if (LockerService.l_widget != null && LockerService.l_widget.sounds != null) {

				SoundManager.PlaySounds(mContext, LockerService.l_widget.sounds);
			}

		}
	}

	/**
	 * Marks all ten digits released; called after submit and on a cancelled touch.
	 */
	private void resetStatus() {//重置所有数字标签状态
		for (int i = 0; i < 10; i++) {
			digitsStatus[i] = -1;
		}
	}

	private boolean isAllDigitsUp() {//是否所有数字都已抬起
		for (int i = 0; i < 10; i++) {
			if (digitsStatus[i] != -1) {
				return false;
			}
		}
		return true;
	}

	private void printDigitStatus() {
	}


	// //////////////////////////按键事件///////////////////////////////////////////////
	OnTouchListener onTouchListener = new OnTouchListener() {

		// Handles every key. Down starts the key effect and, unless input is locked, adds a digit
		// or deletes. Up fades the key, runs the more button's cancel and submits after the fourth
		// digit. Cancel resets the key and still submits a complete entry. Returning true keeps
		// the gesture on this view, so up follows down.
		@Override
		public boolean onTouch(final View v, MotionEvent event) {
			final int id = v.getId();
			// Masking drops the pointer index bits so that multi-touch actions compare against the
			// plain constants.
			int action = event.getAction() & MotionEvent.ACTION_MASK;
			// Stored before any branch so that animators ending during this event see the latest
			// action.
			mTouchStatus = action;//用来套住动画
			if (action == MotionEvent.ACTION_DOWN) {

				// Only digit keys carry an Integer tag; del and the more image are excluded to
				// avoid a failed cast.
				if (id != R.id.del && id != R.id.l_more_img) {
					try {

						// Picked before setValue runs below, so addPoint tints the new dot with
						// this same colour.
						mCurrentColorIndex = (int) (Math.random() * sRandomColorsLength);
						final int index = (Integer) v.getTag();
						mNumFillCircle[index].setSelected(true);

						// The random tint is applied only when no custom pressed image is set, so
						// custom art keeps its own colours.
						if (LockerService.l_widget == null || LockerService.l_widget.numlockerdata == null || LockerService.l_widget.numlockerdata.num_select == null) {
							Drawable d = mNumFillCircle[index].getBackground();
							if (d != null) {
								d.setColorFilter(getRandomColor(mCurrentColorIndex), PorterDuff.Mode.SRC_ATOP);
							}
						}
						// True means key-down: the inside view fades toward full alpha while the
						// outside view fades out.
						NumKeyStatus.getInstance().startAnimation(index, mNumFillCircle[index], mNumEmptyCircle[index], true);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Once four digits are in or a result is pending, presses still animate but
				// neither add digits nor delete.
				if (!isSubmited && !isLastPwdDigit) {
					switch (id) {
						case R.id.tow_pwd_input:

							setDigitStatus(2, 1);
							tow(v);
							break;
						case R.id.one_pwd_input:
							setDigitStatus(1, 1);
							one(v);
							break;
						case R.id.three_pwd_input:

							setDigitStatus(3, 1);
							three(v);
							break;
						case R.id.five_pwd_input:

							setDigitStatus(5, 1);
							five(v);
							break;

						case R.id.four_pwd_input:

							setDigitStatus(4, 1);
							four(v);
							break;
						case R.id.six_pwd_input:
							setDigitStatus(6, 1);
							six(v);
							break;
						case R.id.eight_pwd_input:
							setDigitStatus(8, 1);
							eight(v);
							break;
						case R.id.seven_pwd_input:
							setDigitStatus(7, 1);
							seven(v);
							break;
						case R.id.nine_pwd_input:
							setDigitStatus(9, 1);
							nine(v);
							break;
						case R.id.zero_pwd_input:
							setDigitStatus(0, 1);
							zero(v);
							break;


						// Delete acts on key-down, one digit per press.
						case R.id.del:
							del(v);
							break;


						default:
							break;
					}
				}

			} else if (action == MotionEvent.ACTION_UP) {
				switch (id) {
					// The more button acts on release and only cancels.
					case R.id.l_more_img:
						if (onlocknumlistener != null) {
							onlocknumlistener.onCancel();
						}
						break;

					default:
						break;
				}

				// Key-up fades the inside view to 0 over 250 ms and brings the outside view back.
				if (id != R.id.del && id != R.id.l_more_img) {
					final int index = (Integer) v.getTag();
					NumKeyStatus.getInstance().startAnimation(index, mNumFillCircle[index], mNumEmptyCircle[index], false);
				}


				// Submitting on release, not on the fourth press, lets the last key's release
				// animation start first; clearing the flag first stops a second release from
				// resubmitting.
				if (isLastPwdDigit) {//如果到最后一个循环完了就应该进入验证阶段

					if (!isSubmited) {
						isLastPwdDigit = false;
						submit();
					}

				}


			} else if (action == MotionEvent.ACTION_CANCEL) {

				// Resets the digit's views at once, without animation.
				if (id != R.id.del && id != R.id.l_more_img) {
					try {
						final int index = (Integer) v.getTag();
						mNumFillCircle[index].setSelected(false);
						mNumFillCircle[index].setAlpha(0);
						mNumEmptyCircle[index].setAlpha(1);
					} catch (Exception e) {

					}
				}

				// Any key still marked pressed is cleared.
				if (!isAllDigitsUp()) {
					resetStatus();
				}

				// A cancelled final touch still submits the completed entry.
				if (isLastPwdDigit && !isSubmited) {
					isLastPwdDigit = false;
					submit();
				}


			}
			// Consumed in every case, including other actions such as moves.
			return true;

		}
	};

	/**
	 * Animation target for ObjectAnimator: the "alpha" property is written through setAlpha on
	 * this holder, not on a view.
	 */
	static class NumKeyAlpha {
		float alpha;

		public float getAlpha() {
			return alpha;
		}

		public void setAlpha(float alpha) {
			this.alpha = alpha;
		}
	}

	/**
	 * Process-wide singleton holding one animator and one alpha holder per digit; each animator's
	 * updates copy its value onto the two views passed in.
	 */
	static class NumKeyStatus {
		boolean isAnimation;
		/**
		 * Current inside alpha per digit, used as the next animation's start value so a key-up
		 * that interrupts a key-down continues from where it stopped.
		 */
		float[] insideCircleAlpha = { 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f };
		float[] outsideCircleAlpha = { 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f };
		/**
		 * Holders and animators are created lazily per digit and replaced on each new animation.
		 */
		NumKeyAlpha[] numKeyAlpha = new NumKeyAlpha[10];
		ObjectAnimator[] oAnimator = new ObjectAnimator[10];

		private static NumKeyStatus sNumKeyStatus;

		private NumKeyStatus() {

		}

		/**
		 * Double-checked lazy creation under the class lock.
		 */
		static NumKeyStatus getInstance() {
			if (sNumKeyStatus == null) {
				synchronized (NumKeyStatus.class) {
					if (sNumKeyStatus == null) {
						sNumKeyStatus = new NumKeyStatus();
					}
				}
			}
			return sNumKeyStatus;
		}

		/**
		 * Cancels any animator still running for this digit, which fires its cancel callback, then
		 * starts a new one from the digit's last inside alpha. Key-down goes to 1.0 in 100 ms;
		 * key-up goes to 0.0 in 250 ms.
		 */
		void startAnimation(final int index, final View insideView, final View outsideView, final boolean isKeyDown) {

			// Cancelling first keeps two animators from writing the same views at once.
			if (oAnimator[index] != null && oAnimator[index].isRunning()) {
				oAnimator[index].cancel();
			}
			if (numKeyAlpha[index] == null) {
				numKeyAlpha[index] = new NumKeyAlpha();
			}
			if (isKeyDown) {
				// From the default 0.5 the inside view rises from half to full alpha.
				oAnimator[index] = ObjectAnimator.ofFloat(numKeyAlpha[index], "alpha", insideCircleAlpha[index], 1.0f);
				oAnimator[index].setDuration(100);
				oAnimator[index].setInterpolator(new AccelerateDecelerateInterpolator());
			} else {
				// Fades from wherever the inside alpha currently is, for example from 0.8 if
				// released mid-press.
				oAnimator[index] = ObjectAnimator.ofFloat(numKeyAlpha[index], "alpha", insideCircleAlpha[index], 0.0f);
				oAnimator[index].setDuration(250);
				oAnimator[index].setInterpolator(new AccelerateDecelerateInterpolator());
			}

			oAnimator[index].addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					// The outside view mirrors the inside: an animated value of 0.8 gives 0.8
					// inside and 0.2 outside.
					insideCircleAlpha[index] = (Float) animation.getAnimatedValue("alpha");
					outsideCircleAlpha[index] = 1 - insideCircleAlpha[index];
					insideView.setAlpha(insideCircleAlpha[index]);
					outsideView.setAlpha(outsideCircleAlpha[index]);
				}
			});
			// Only a key-up end restores the idle look and resets the stored alphas; a key-down
			// end leaves the key lit until release, unless the last touch action was a cancel.
			oAnimator[index].addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationCancel(Animator animation) {
					if (!isKeyDown) {
						insideView.setSelected(false);
					}
					super.onAnimationCancel(animation);
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					if (!isKeyDown) {
						insideView.setAlpha(0.0f);
						insideView.setSelected(false);
						outsideView.setAlpha(1.0f);
						resetInitialAlphaValues();
					}
					//有可能action cancel
					if (mTouchStatus == MotionEvent.ACTION_CANCEL) {
						insideView.setAlpha(0.0f);
						insideView.setSelected(false);
						outsideView.setAlpha(1.0f);
					}
				}

				@Override
				public void onAnimationStart(Animator animation) {
					// On key-down the views are selected and set to the stored start alphas before
					// the first update arrives.
					if (isKeyDown) {
						insideView.setSelected(true);
						insideView.setAlpha(insideCircleAlpha[index]);
						outsideView.setAlpha(outsideCircleAlpha[index]);
					}
				}
			});

			oAnimator[index].start();

		}

		/**
		 * Resets every digit's stored alphas, not only the one that finished, so any other digit's
		 * next animation starts from 0.5 again.
		 */
		void resetInitialAlphaValues() {
			for (int i = 0; i < insideCircleAlpha.length; i++) {
				insideCircleAlpha[i] = 0.5f;
				outsideCircleAlpha[i] = 1.0f;
			}
		}
	}

	/**
	 * Each digit method adds its character through setValue; the View argument is not read.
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
	 * Empties the last filled slot and redraws the dots for the new count: clearing p3 with p4
	 * empty calls addPoint(2). With all slots empty it cancels through the listener.
	 */
	public void del(View v) {
		isDeleting = true;
		if (!TextUtils.isEmpty(p4)) {
			p4 = "";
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
			// No null check here, so a listener must be set before delete is pressed on an empty
			// entry.
			onlocknumlistener.onCancel();
		}
		isDeleting = false;
	}

	/**
	 * Fills the first empty slot and redraws the dots with the new count. After four digits it
	 * does nothing, since every slot is non-empty.
	 */
	private synchronized void setValue(String text) {

		if (TextUtils.isEmpty(p1)) {
			p1 = text;
			addPoint(1);
		} else if (TextUtils.isEmpty(p2)) {
			p2 = text;
			addPoint(2);
		} else if (TextUtils.isEmpty(p3)) {
			p3 = text;
			addPoint(3);
		} else if (TextUtils.isEmpty(p4)) {
			p4 = text;
			addPoint(4);
			// The fourth digit only arms submission; the submit call happens on key release or
			// cancel.
			isLastPwdDigit = true;
		}

	}

	/**
	 * Joins the four slots and compares them with the stored number key; only a four-character
	 * result is checked. For input 1, 2, 3, 4 the string "1234" is compared. A shorter result
	 * clears isSubmited and leaves the slots as they are.
	 */
	public void submit() {
		isSubmited = true;
		// resetStatus runs before the check, so every digit counts as released whatever the
		// outcome.
		final String password = p1 + p2 + p3 + p4;
		resetStatus();
		if ((!TextUtils.isEmpty(password)) && (password.length() == 4)) {
			final ServiceConfigManager sharedPreferences = ServiceConfigManager.getInstanse(getContext());
			if (password.equals(sharedPreferences.getLockerNumKey())) {
				final Handler handler = new Handler();
				// The 30 ms delay lets the current touch finish; the dots and key effects are
				// cleared before onSuccess is called.
				handler.postDelayed(new Runnable() {
					public void run() {
						isComeFromLock = true;
						clearPs();
						addPoint(0);
						stopMyAnimation();
						onlocknumlistener.onSuccess();
					}

				}, 30);

			} else {
				MobclickAgent.onEvent(getContext(), "New_InputWrong_password", "number_wrong");
				// Shakes the dot row sideways by mPwdPointsDistance: 500 ms delay, then 500 ms
				// with a cyclic interpolator of 4.
				final Animation anim = new TranslateAnimation(0, mPwdPointsDistance, 0, 0);
				anim.setStartOffset(500);
				anim.setDuration(500);
				anim.setInterpolator(new PwdErrorCycleInterplator(4));
				// After 300 ms the error tip shows and the entry is cleared. Vibration happens
				// only when the ringer is not silent and unlock-error feedback is enabled.
				tip.postDelayed(new Runnable() {

					@Override
					public void run() {
						tip.setText(R.string.wrong_password_txt);
						if (isSubmited) {
							clearPs();
							addPoint(0);
							isSubmited = false;
						}
						final AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
						if (am.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
							if (ServiceConfigManager.getInstanse(mContext).getLockerUnlockErrorEnabled()) {
								L_Sounds.startVibrator(mContext);
							}
						}
					}
				}, 300);
				anim.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						// No content

					}

					@Override
					public void onAnimationRepeat(Animation animation) {
						// No content

					}

					// Runs about 1000 ms in, after the 300 ms runnable has normally cleared the
					// entry; isSubmited guards against clearing twice, and the tip returns to the
					// input prompt.
					@Override
					public void onAnimationEnd(Animation animation) {
						if (isSubmited) {//之前没于motionup之前清空密码
							clearPs();
							addPoint(0);
							isSubmited = false;
						}
						tip.setText(R.string.input_password_txt);
					}
				});
				pfild.startAnimation(anim);
			}
		} else {
			isSubmited = false;
		}
	}

	/**
	 * 0 clears all four dots; 1 to 4 clear only that dot; other values do nothing. A failure is
	 * logged, not thrown.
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

	/**
	 * Removes the random tint from every key background; stops at the first key without a
	 * background.
	 */
	private void clearNumFillCircleColorFilter() {
		try {
			for (int i = 0; i < mNumFillCircle.length; i++) {
				mNumFillCircle[i].getBackground().clearColorFilter();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Synchronous reset: empties the slots, clears the dots and allows input again.
	 */
	public void clearPWD() {
		clearPs();
		addPoint(0);
		isSubmited = false;
	}

	/**
	 * Clears 300 ms later, and only if a digit has been entered; isSubmited is left unchanged.
	 */
	public void asynClearPWD() {//有输入时延迟清空密码

		if (hasInput) {
			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					clearPs();
					addPoint(0);
				}

			}, 300);
		}

	}

	/**
	 * Uses empty strings, so TextUtils.isEmpty treats every slot as free.
	 */
	private void clearPs() {
		p1 = p2 = p3 = p4 = "";
	}

	/**
	 * The index is the number of filled dots: it selects that many dots and deselects the rest.
	 * When adding, it tints and scales the newest dot; the tint is skipped when a custom selected
	 * dot image exists. When deleting, it clears the tint of the dot just emptied, index plus one.
	 */
	private synchronized void addPoint(int index) {
		Animation scaleIn = AnimationUtils.loadAnimation(mContext, R.anim.l_number_pwd_circle_scale);
		boolean diy_bank = false;
		if (LockerService.l_widget != null && LockerService.l_widget.numlockerdata != null && LockerService.l_widget.numlockerdata.bank_select != null) {
			diy_bank = true;
		}
		switch (index) {
			// Back to empty: delete turns back into cancel, or into the more image in shortcut
			// style when opened from the lock.
			case 0://全部删除
				hasInput = false;
				if (LockerService.isShortcutStyle && isComeFromLock) {
					mMoreImg.setVisibility(View.VISIBLE);
					del.setVisibility(View.GONE);
				} else {
					mMoreImg.setVisibility(View.GONE);
					del.setVisibility(View.VISIBLE);
					del.setText(R.string.cancel);
				}

				point1.setSelected(false);
				point2.setSelected(false);
				point3.setSelected(false);
				point4.setSelected(false);
				clearPointersColorFilter(0);
				break;
			case 1://剩下一个
				hasInput = true;
				mMoreImg.setVisibility(View.GONE);
				del.setVisibility(View.VISIBLE);
				del.setText(R.string.operation_delete);

				point1.setSelected(true);
				point2.setSelected(false);
				point3.setSelected(false);
				point4.setSelected(false);
				// Deleting down to one dot clears dot 2's tint.
				if (isDeleting) {
					clearPointersColorFilter(2);
				} else {
					if (!diy_bank)
						point1.getBackground().setColorFilter(getRandomColor(mCurrentColorIndex), PorterDuff.Mode.SRC_ATOP);
					point1.startAnimation(scaleIn);
				}
				break;
			case 2:
				point1.setSelected(true);
				point2.setSelected(true);
				point3.setSelected(false);
				point4.setSelected(false);
				if (isDeleting) {
					clearPointersColorFilter(3);
				} else {
					if (!diy_bank)
						point2.getBackground().setColorFilter(getRandomColor(mCurrentColorIndex), PorterDuff.Mode.SRC_ATOP);
					point2.startAnimation(scaleIn);

				}
				break;
			case 3:
				point1.setSelected(true);
				point2.setSelected(true);
				point3.setSelected(true);
				point4.setSelected(false);
				if (isDeleting) {
					clearPointersColorFilter(4);
				} else {
					if (!diy_bank)
						point3.getBackground().setColorFilter(getRandomColor(mCurrentColorIndex), PorterDuff.Mode.SRC_ATOP);
					point3.startAnimation(scaleIn);
				}
				break;
			case 4:
				point1.setSelected(true);
				point2.setSelected(true);
				point3.setSelected(true);
				point4.setSelected(true);
				// A count of four is never reached by deleting, so only the adding path applies.
				if (!isDeleting) {
					if (!diy_bank)
						point4.getBackground().setColorFilter(getRandomColor(mCurrentColorIndex), PorterDuff.Mode.SRC_ATOP);
					point4.startAnimation(scaleIn);
				}
				break;
			default:
				break;
		}
	}


	/**
	 * Must be called before the host relies on onSuccess or onCancel.
	 */
	public void setOnLockNumListener(OnLockNumListener listener) {
		onlocknumlistener = listener;
	}


	/**
	 * Ignored before inflation or for a null value.
	 */
	public void setTip(String tipValue) {
		if (tip != null && tipValue != null) {
			tip.setText(tipValue);
		}
	}

	/**
	 * Resets all key effects when the view is taken down.
	 */
	public void onRemove() {
		stopMyAnimation();
	}

	@Override
	public void onScreenStateChanged(int screenState) {

	}

	//根据主题的颜色数组改变键盘上的随机颜色
	private void setColors(int index) {
		// Copies the nine palette colours of theme index 0 to 9, forcing full alpha: 0x123456
		// becomes 0xff123456. Any failure, such as a short colour row, is logged and may leave the
		// palette partly updated.
		try {
			if (index >= 0 && index <= 9) {
				int colors[] = null;
				colors = StaticMethod.themeColors[index];

				for (int i = 0; i < sRandomColorsLength; i++) {
					int c = colors[i];
					int cc = 0xff000000 | c;
					sRandomColors[i] = cc;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
