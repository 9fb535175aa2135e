package com.torsatec.ui.cover;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.screenlock.R;
import com.torsatec.security.MoSecurityApplication;
import com.torsatec.security.util.PhoneModelUtils;
import com.torsatec.ui.widget.MaskTextView;
import com.torsatec.ui.widget.TouchFrameLayout;
import com.torsatec.ui.widget.VlockerWidgetView;
import com.torsatec.ui.widget.WidgetFramelayout;
import com.torsatec.ui.widget.draw.WidgetDataDraw;
import com.torsatec.util.DimenUtils;
import com.torsatec.util.Typefaces;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoverViewContainer implements PagedView.PageSwitchListener {

    private static String Vlocker_Locker_Theme_Bg = "vlocker_locker_change_theme_bg";
    private static String Vlocker_Locker_USE_THEME = "vlocker_locker_use_locker_theme";

    public static final Uri uri = Uri
            .parse("content://com.torsatec.provider.locker.themeconfig/themes");

    private Context mContext;
    private TouchFrameLayout mRootView;

    private AnimMode mAnimMode;

    View mDateView;
    View mTimeView;

    View mWeatherView;
    View mBotoonView;

    View mx_lockd;

    long delaytime;
    long duratime;

    private TextView mLockNumTime;

    private ImageView mSlideIv;

    private WidgetFramelayout vlockerWidget;

    private MaskTextView mSlidetextView;

    private View mSlideTextLayout;

    private ImageView mBoxIcon;

    private ImageView mCameraIcon;

    private CoverColorPickerLayout mCoverColorLayout;

    private CoverGuideControl mCoverGuideControl;

    private CoverWeatherLayout mCoverWeatherLayout;

    private SimpleDateFormat mDateFormatter;

    private long[] mVibratePattern;

    private Vibrator mVibrator;
    private Object mTouchSemaphore;
    private AtomicBoolean mIsBusy;
    private AtomicBoolean mNeedWaitAnim;
    private ImageView mCoverBgView;
    private int mScreenWidth;
    private Bitmap mBlurBitmap;
    private BroadcastReceiver mReceiver;
    private View.OnClickListener mMoreWeatherListener;
    private Handler mUiHandler;
    private boolean mIsShowing = false;
    Handler updateOwnerHeadIconHandler;

    private EditMode mEditMode;

    private static enum EditMode {
        NORMAL, HIDE, EDIT, SELECT, DRAG
    }

    private static enum AnimMode {
        NORMAL, SET, BEGIN, END
    }

    public interface IBackFlashShielderObsever {
        void onShieldBackFlash(Drawable drawable, Runnable r);
    }

    public interface ICoverController {
        void OnDettached(View view);

        void AddCover(View view);

        void RemoveCover(View view, int criecle);

        void SetBrightLess(boolean turnoff);

        void AdjustBrightLess(float alpha);

        boolean CheckBackGroundDragged();
    }

    protected String getDateString(Date date) {
        String ret = null;
        mDateFormatter = new SimpleDateFormat("MMMdd",
                ServiceConfigManager.getInstanse(getContext()).getLocale(getContext()));
        ret = mDateFormatter.format(date);
        // Some locales format "MMMdd" with a month marker but no day marker, for example "3月05".
        // The day marker is appended to give "3月05日".
        if (ret.contains("月") && !ret.contains("日")) {
            ret = ret + "日";
        }

        // The leading space separates the weekday from the month and day.
        mDateFormatter = new SimpleDateFormat(" EEE",
                ServiceConfigManager.getInstanse(getContext()).getLocale(getContext()));
        ret += mDateFormatter.format(date);
        // The long weekday prefix is swapped for the short one, for example "星期三" becomes "周三".
        if (ret.contains("星期")) {
            ret = ret.replace("星期", "周");
        }
        return ret;
    }

    private String getDateOnlyMonthDay(Date date) {
        String ret = null;
        mDateFormatter = new SimpleDateFormat("MMMdd",
                ServiceConfigManager.getInstanse(getContext()).getLocale(getContext()));
        ret = mDateFormatter.format(date);
        if (ret.contains("月") && !ret.contains("日")) {
            ret = ret + "日";
        }
        return ret;
    }

    private String getTimeString(Date date) {
        // The 12-hour pattern has no AM/PM marker, so 13:05 shows as "1:05".
        return get24HourMode(mContext) ? new SimpleDateFormat("H:mm")
                .format(date) : new SimpleDateFormat("h:mm").format(date);
    }

    public static boolean get24HourMode(final Context context) {
        return android.text.format.DateFormat.is24HourFormat(context);
    }

    protected void onDateChanged() {
        updateWeather();
    }

    public void getThemeCofigData(Bundle bundle) {
        boolean result = false;
        try {
            ContentResolver mContentResolver = getContext().getContentResolver();
            // If the provider is absent, the query may return null. The catch below then clears
            // result, so the bundle fallback runs.
            Cursor cursor = mContentResolver.query(uri, null, null, null, null);
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                result = true;
                cursor.getString(cursor
                        .getColumnIndex("current_theme_name"));
                String packagename = cursor.getString(cursor
                        .getColumnIndex("theme_package"));
                String path = cursor.getString(cursor
                        .getColumnIndex("current_theme_path"));
                String level = cursor.getString(cursor
                        .getColumnIndex("drawable_level"));
                int lockercolor = cursor.getInt(cursor
                        .getColumnIndex("vlocker_color"));
                // An empty theme package marks the result unusable, so the bundle below overrides
                // it. The static fields are still first written from the cursor.
                if(TextUtils.isEmpty(packagename)){
                	result = false;
                }
                // These static fields are shared by every reader of GetThemeResourceToLocker. The
                // last successful source wins.
                GetThemeResourceToLocker.packname = packagename;
                GetThemeResourceToLocker.drawable_level = level;
                GetThemeResourceToLocker.themepath = path;
                GetThemeResourceToLocker.colorInt = lockercolor;
            }
            cursor.close();
        } catch (Exception e) {
            result = false;
        }

        // The bundle is consulted only when the provider gave no usable row. Missing keys there
        // read as null or 0.
        if ((!result) && (bundle != null)) {
            try {
                GetThemeResourceToLocker.packname = bundle
                        .getString("theme_package");
                GetThemeResourceToLocker.drawable_level = bundle
                        .getString("drawable_level");
                GetThemeResourceToLocker.themepath = bundle
                        .getString("current_theme_path");
                GetThemeResourceToLocker.colorInt = bundle
                        .getInt("vlocker_color");
            } catch (Exception e) {

            }
        }

        int isLockerWidget = 0;
        if (bundle != null) {
            try {
                isLockerWidget = bundle.getInt("isLockerWidget");
            } catch (Exception e) {

            }
        }

        // A missing or zero isLockerWidget posts message 1. Any other value posts message 3.
        if (isLockerWidget != 0) {
            updateOwnerHeadIconHandler.sendEmptyMessage(3);
        } else {
            updateOwnerHeadIconHandler.sendEmptyMessage(1);
        }
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("com.torsatec.ACTION_WEATHER_UI_UPDATE");
        intentFilter.addAction("com.torsatec.ACTION_WALLPAPER_UI_UPDATE");

        intentFilter.addAction("com.torsatec.lock.camera_opened");
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction("com.torsatec.update_weather_from_launcher");
        intentFilter.addAction(Vlocker_Locker_Theme_Bg);
        intentFilter.addAction(Vlocker_Locker_USE_THEME);
        MoSecurityApplication.getInstance().registerReceiver(mReceiver,
                intentFilter);
    }

    private void unregisterReceiver() {
        MoSecurityApplication.getInstance().unregisterReceiver(mReceiver);
    }

    public boolean isNormalMode() {
        return mEditMode == EditMode.NORMAL;
    }

    private void touchFeedback() {
        // The vibrator service is fetched lazily and kept for later calls.
        if (mVibrator == null) {
            mVibrator = (Vibrator) getContext().getSystemService(
                    Context.VIBRATOR_SERVICE);
        }

        if (mVibrator != null) {
            // A repeat index of -1 plays the pattern once without repeating.
            mVibrator.vibrate(mVibratePattern, -1);
        }
    }

    public void stopAnim(Animator animaiton) {
        // The listeners are removed so the animation's callbacks cannot act after the busy state
        // is reset. Nothing happens when not busy.
        try {
            if (mIsBusy.get()) {
                if (animaiton != null) {
                    animaiton.removeAllListeners();
                }

                mIsBusy.set(false);
                // The touch owner is cleared whatever it was, unlike releaseTouchSemaphore.
                mTouchSemaphore = null;
            }
        } catch (Exception e) {
            // Ignore...
        }
    }

    public void setBusy(boolean busy) {
        mIsBusy.set(busy);
    }

    public boolean checkBusy() {
        return mIsBusy.get();
    }

    public void setAnimBusy(boolean busy) {
        mNeedWaitAnim.set(busy);
    }

    public boolean checkAnimBusy() {
        return mNeedWaitAnim.get();
    }

    /**
     * The first caller takes ownership, and the same owner may re-check freely. Any other object
     * is refused until the owner releases.
     */
    public synchronized boolean checkTouchSemaphore(Object semaphore) {
        boolean result = false;

        if (mTouchSemaphore == null || mTouchSemaphore == semaphore) {
            mTouchSemaphore = semaphore;
            result = true;
        }

        return result;
    }

    public synchronized void releaseTouchSemaphore(Object semaphore) {
        // Only the current owner can release. Other callers have no effect.
        if (mTouchSemaphore == semaphore) {
            mTouchSemaphore = null;
        }
    }

    public CoverGuideControl getCoverGuideControl() {
        return this.mCoverGuideControl;
    }

    public static Drawable getPhoneDrawable(Context ctx) {
        Drawable mDrawable = null;
        try {
            Intent it = new Intent(Intent.ACTION_DIAL, null);
            it.addCategory(Intent.CATEGORY_DEFAULT);

            List<ResolveInfo> lstRes = ctx.getPackageManager()
                    .queryIntentActivities(it,
                            PackageManager.MATCH_DEFAULT_ONLY);
            if (lstRes != null && lstRes.size() > 0) {
                for (ResolveInfo resinfo : lstRes) {
                    // Only the dialer activity from com.android.contacts supplies the icon. If no
                    // such match exists, or lookup fails, the result is null.
                    if (resinfo.activityInfo.packageName != null
                            && !TextUtils.isEmpty(resinfo.activityInfo.packageName)
                            && "com.android.contacts"
                            .equalsIgnoreCase(resinfo.activityInfo.packageName)) {

                        mDrawable = resinfo
                                .loadIcon(ctx.getPackageManager());

                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mDrawable;
    }

    /**
     * 加载模糊效果的bitmapdrawable，并根据亮度调整
     */
    private BitmapDrawable clipBlurBitmap(int contentY) {

        int blurHeight = mContext.getResources().getDimensionPixelSize(
                R.dimen.app_item_height);
        System.currentTimeMillis();

        BitmapDrawable brunBitmap = null;
        // A negative offset yields no drawable, so callers must handle null.
        if (contentY < 0)
            return brunBitmap;
        Bitmap newBitmap = null;
        // The cached blur bitmap is read at half scale, so both the offset and the height are
        // halved. For contentY=400 and blurHeight=120 it takes rows 200 to 260, and it needs
        // (400+120)/2=260 <= the cache height. A contentY of exactly 0 never uses the cache and
        // always takes the slower path below.
        if (mBlurBitmap != null && contentY > 0
                && ((contentY + blurHeight) / 2 <= mBlurBitmap.getHeight())) {
            newBitmap = Bitmap.createBitmap(
                    mBlurBitmap,
                    0, contentY / 2, mBlurBitmap.getWidth(), blurHeight / 2);
        } else {
            int currentHeight;
            currentHeight = mCoverBgView.getHeight();
            if (currentHeight == 0) {
                // Before the first layout the height is 0, so the view is measured with an
                // unbounded height to learn what it wants. If that is still 0 the method returns
                // null, because a bitmap needs a positive height.
                mCoverBgView
                        .measure(
                                View.MeasureSpec.makeMeasureSpec(0,
                                        View.MeasureSpec.AT_MOST),
                                View.MeasureSpec.makeMeasureSpec(0,
                                        View.MeasureSpec.UNSPECIFIED));
                currentHeight = mCoverBgView.getMeasuredHeight();
                if (currentHeight == 0)
                    return null;
            }
            Bitmap tempBitmap = Bitmap.createBitmap(mScreenWidth, currentHeight,
                    Bitmap.Config.ARGB_8888);
            Canvas mCanvas = new Canvas(tempBitmap);
            mCoverBgView.getBackground().draw(mCanvas);

            // This path works at full scale. The crop requires contentY + blurHeight <=
            // currentHeight, or createBitmap throws.
            newBitmap = Bitmap.createBitmap(tempBitmap, 0, contentY, mScreenWidth, blurHeight);
            Bitmap newtBitmap = ImageUtils.BoxBlurFilter(newBitmap);
            // Once the blurred result replaces the crop, the crop is recycled. The full-size
            // render is recycled after it, so only the blurred strip outlives this method.
            newBitmap.recycle();
            newBitmap = newtBitmap;

            tempBitmap.recycle();
        }

        brunBitmap = new BitmapDrawable(mContext.getResources(), newBitmap);

        float lighness = ImageUtils.getBitmapBrightless(newBitmap);

        float threshold = 128.f;
        float validRtio = 1.f;

        // Bright crops are darkened by how far they sit above mid-grey. Lightness 200 gives an
        // offset of 128-200=-72 on each of R, G and B. At 128 or below, the offset is +1.
        float betaModifier = lighness > threshold ? validRtio
                * (threshold - lighness) : 1.f;
        ColorMatrix cmMatrix = new ColorMatrix();
        // This is a 4x5 colour matrix: identity on R, G, B and A, with betaModifier in the fifth
        // (offset) column of the three colour rows only. Alpha keeps its value.
        float[] srcColor = { 1.f, 0, 0, 0, betaModifier, 0, 1.f, 0, 0,
                betaModifier, 0, 0, 1.f, 0, betaModifier, 0, 0, 0, 1.f, 0 };
        cmMatrix.set(srcColor);
        ColorMatrixColorFilter newColorFilter = new ColorMatrixColorFilter(
                cmMatrix);
        brunBitmap.setColorFilter(newColorFilter);

        return brunBitmap;
    }

    public void changeToColorPicker() {
        if (mCoverColorLayout != null) {
            // Passing null opens the colour picker as if it were clicked. The extra weather panel
            // is then hidden so the two do not overlap.
            mCoverColorLayout.onClick(null);

            if (mCoverWeatherLayout != null) {
                mCoverWeatherLayout
                        .hideMoreWeatherVisibility(View.GONE);
            }
        }
    }

    private void initAnimView() {
        if (mDateView == null) {
            mDateView = mRootView.findViewById(R.id.charge_layout);
        }
        if (mTimeView == null) {
            mTimeView = mRootView.findViewById(R.id.time_textview);
        }
        if (mWeatherView == null) {
            mWeatherView = mRootView.findViewById(R.id.cover_weather_super_layout);
        }
        if (mBotoonView == null) {
            mBotoonView = mRootView.findViewById(R.id.buttombar);
        }
        updateFirst();
    }

    public void updateFirst() {

        // This assumes mDateView and mTimeView are already bound, as initAnimView does before
        // calling here.
        if (LockerService.l_widget != null) {
            mDateView.setVisibility(View.GONE);
            mTimeView.setVisibility(View.GONE);
            mRootView.findViewById(R.id.weather_parent_layout).setVisibility(View.GONE);
            mRootView.findViewById(R.id.alert_weather_layout).setVisibility(View.GONE);

            if (mWeatherView != null) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mWeatherView.getLayoutParams();
                if (lp != null) {
                    // The weather block is pushed below the widget's bottom edge. For y=100,
                    // sh=200 and scale 1.5, the top margin is 450 px.
                    int topMargin = (int) (((LockerService.l_widget.y + LockerService.l_widget.sh) * VlockerWidgetView.scale));
                    lp.setMargins(0, topMargin, 0, 0);
                }
            }
            
            // A wordColor of -1 means no colour was set, so the default text colour stays.
            if(LockerService.l_widget.numlockerdata != null && LockerService.l_widget.numlockerdata.isFont
                    && LockerService.l_widget.numlockerdata.wordColor != -1){
            	int wordColor = LockerService.l_widget.numlockerdata.wordColor;
           if (mLockNumTime != null) {
              //设置数字颜色
              mLockNumTime.setTextColor(wordColor);
                }
            }
        }

    }

    public void setLocation() {
        // While the entrance animation is running (BEGIN), the views are not moved back off
        // screen.
        if (mAnimMode != AnimMode.BEGIN) {
            int offsetX = getContext().getResources().getDisplayMetrics().widthPixels;
            setAnimViewLocation(offsetX);
        }
    }

    private void setAnimViewLocation(float offsetX) {
        // Every animated view is parked one screen width to the right, and the bottom bar just
        // below the screen. The mode then allows setAnimViewAtFirstX to start the entrance.
        mAnimMode = AnimMode.SET;
        initAnimView();
        if (mTimeView != null) {
            mTimeView.setX(offsetX);
        }
        if (mDateView != null) {
            mDateView.setX(offsetX);
        }

        if (mWeatherView != null) {
            mWeatherView.setX(offsetX);
        }

        if (mSlideTextLayout != null) {
        	mSlideTextLayout.setX(offsetX);
        }
        
        if(vlockerWidget != null){
        	vlockerWidget.setAx(offsetX);
        }

        // On Huawei P6 the bottom bar is left where it is.
        if (!PhoneModelUtils.isHuaWeiP6() && mBotoonView != null) {
            mBotoonView.setAlpha(1);
            mBotoonView.setY(getContext().getResources().getDisplayMetrics().heightPixels);
        }

    }

    private void setAnimViewAtFirstX(long delayTime, long duraTion) {

        // The entrance runs only once per SET. Calls in any other mode are ignored until
        // setAnimViewLocation runs again.
        if (mAnimMode == AnimMode.SET) {
            mAnimMode = AnimMode.BEGIN;
            delaytime = delayTime;
            duratime = duraTion;
            mUiHandler.postDelayed(firstrun, delaytime);
        }
    }

    private void setAnimatorView(View mView, long durationTime, int animType) {
        try {
            if (mView != null) {
                // Nothing is animated unless the cover is showing.
                if (mIsShowing) {
                    ViewPropertyAnimator anim = mView.animate();
                    // Any running animation on the view is cancelled first, so two animations
                    // never drive the same property.
                    anim.cancel();
                    // Type 0 slides in horizontally with deceleration, and type 1 with a slight
                    // overshoot. Type 2 slides in vertically. Any other type does nothing.
                    // Animating translation to 0 returns the view to its layout position.
                    if (animType == 0) {
                        anim.setInterpolator(new DecelerateInterpolator()).translationX(0).setDuration(durationTime).start();
                    } else if (animType == 1) {
                        anim.setInterpolator(new OvershootInterpolator(1)).translationX(0).setDuration(durationTime).start();
                    } else if (animType == 2) {
                        anim.setInterpolator(new OvershootInterpolator(1)).translationY(0).setDuration(durationTime).start();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    private int mOldPageIndex;
    public static Runnable run;

    @Override
    public void onPageSwitch(View newPage, int newPageIndex) {
        // The shared static runnable is dropped when moving from the first page to the second.
        if (mOldPageIndex == 0 && newPageIndex == 1) {
            run = null;
        }
        mOldPageIndex = newPageIndex;
    }

    Runnable firstrun;

    private enum PageSlideDirection {
        UP, DOWN, NONE, FIRST, LAST, UPDATE
    }
  public  void setDiyLocker(){

	  if(LockerService.l_widget != null){
		  vlockerWidget = (WidgetFramelayout)mx_lockd.findViewById(R.id.cover_widget_super_layout);
	      vlockerWidget.setListener(mMoreWeatherListener);
	      if(LockerService.l_widget.unlockerdata != null){
		    	 // An unlock image takes priority over unlock text. With an image, the text view
		    	 // is hidden.
		    	 if(LockerService.l_widget.unlockerdata.src != null){
		    		  mSlideIv = (ImageView) mx_lockd.findViewById(R.id.slide_iv);
		    		  mSlideIv.setVisibility(View.VISIBLE);
		    		  mSlideIv.setImageBitmap(WidgetDataDraw.getBitmap(mContext, LockerService.l_widget.unlockerdata.src,320));
		    		  mSlidetextView.setVisibility(View.GONE);
		    	  }else if(LockerService.l_widget.unlockerdata.text != null){
		    		  mSlideIv = (ImageView) mx_lockd.findViewById(R.id.slide_iv);
		    		  mSlideIv.setVisibility(View.GONE);
		    		  mSlidetextView.setVisibility(View.VISIBLE);
		    		  mSlidetextView.setText(LockerService.l_widget.unlockerdata.text);
		    		  mSlidetextView.setCompoundDrawables(null, null, null, null);
		    		  if(LockerService.l_widget.unlockerdata.isFont){
		    			  // A fontColor of -1 means none, so the view keeps its current colour.
		    			  if (LockerService.l_widget.unlockerdata.fontColor != -1) {
		    				  mSlidetextView.setTextColor(LockerService.l_widget.unlockerdata.fontColor);
						}
		    			  if(LockerService.l_widget.unlockerdata.fontPath != null){
		    				  Typeface mTypeface = Typefaces.get(mContext,LockerService.l_widget.unlockerdata.fontPath,true);
		    				  if(mTypeface != null){
		    					  mSlidetextView.setTypeface(mTypeface);
		    				  }
		    			  }
		    			  if(LockerService.l_widget.unlockerdata.fontSizeArr != null){
		    				  float fontsize = WidgetDataDraw.getFontSize(mContext, LockerService.l_widget.unlockerdata.fontSizeArr);
		    				  if(fontsize != 0){
		    					  mSlidetextView.setTextSize(fontsize);
		    				  }
		    			  }
		    			  //字体
		    			  if (LockerService.l_widget.unlockerdata.fontSize != 24) {
		    				  float fontsize = ((float) LockerService.l_widget.unlockerdata.fontSize) * VlockerWidgetView.scale;
		    				  if(fontsize != 0){
		    					  fontsize = DimenUtils.px2sp(fontsize);
		    					  mSlidetextView.setTextSize(fontsize);
		    					  
		    				  }
		    			  }
		    		  }
		    	  }
		      }

          if(LockerService.l_widget.lockertoolsdata != null){

          	// Each tool icon is replaced only when its own source is given, so the other icon
          	// keeps its image.
          	if(LockerService.l_widget.lockertoolsdata.tools_src != null){
          		mBoxIcon.setImageBitmap(WidgetDataDraw.getBitmap(mContext,LockerService.l_widget.lockertoolsdata.tools_src,320));
          	}
          	
          	if(LockerService.l_widget.lockertoolsdata.camer_src != null){
          		mCameraIcon.setImageBitmap(WidgetDataDraw.getBitmap(mContext,LockerService.l_widget.lockertoolsdata.camer_src,320));
          	}
          }

	  }
  }
  public void refleshBoxColor () {
    	
    	int dyecolor = ColorUtils.getDyeColor(mContext, "lockthemecolor");
    	// A dye colour of -1 means no theme colour, so the icon keeps its current drawable.
    	if (dyecolor != -1) {
        	Drawable  mdr =  mContext.getResources().getDrawable(R.drawable.l_cover_toolbox_icon);
    		mdr = ColorUtils.getDyeDrawable(mContext, mdr,"lockthemecolor");
    		if (mdr != null) {
				mBoxIcon.setImageDrawable(mdr);
			}
		}

    }
  public void refleshCamerColor () {
  	
  	int dyecolor = ColorUtils.getDyeColor(mContext, "lockthemecolor");
  	if (dyecolor != -1) {
      	Drawable  mdr =  mContext.getResources().getDrawable(R.drawable.l_lockscreen_camera_icon_normal);
  		mdr = ColorUtils.getDyeDrawable(mContext, mdr,"lockthemecolor");
  		if (mdr != null) {
				mCameraIcon.setImageDrawable(mdr);
			}
		}

  }
}
