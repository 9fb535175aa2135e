/*
 * Shows the lock screen cover's weather: the current temperature and icon, an alert or
 * airplane-mode row, a status dot, and an expandable detail panel with city, feels-like, air
 * quality, wind, humidity and three forecasts. A caller passes data to updateWeather, which looks
 * up the child views on first use. It then refreshes the current and alert parts, and the detail
 * panel once it has been expanded. Tapping the icon, temperature or panel toggles the panel
 * through showAnimator and hideAnimator. The first expansion fills the panel after a delay and
 * clears the static isFirst flag, which gates the staggered fade-in of detail items for every
 * instance. setBlurBg crops the wallpaper behind the panel into the panel's background image.
 */
package com.torsatec.ui.cover;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.screenlock.R;
import com.torsatec.security.MoSecurityApplication;
import com.torsatec.settings.LanguageCountry;
import com.torsatec.sync.binder.impl.WeatherService;
import com.torsatec.ui.widget.draw.WidgetTempTextDraw;
import com.torsatec.weather.WeatherUpdateService;
import com.torsatec.weather.WeatherUtils;
import com.torsatec.weather.data.AlertWeatherData;
import com.torsatec.weather.data.WeatherData;
import com.torsatec.weather.data.WeatherType;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CoverWeatherLayout extends RelativeLayout implements CoverWidgetInterface {
	
	private static final long ALPHA_ANIMATION_DURATION_DELAY = 20L; //逐个显示聚合天气区域内子项的延时
	private static final long ALPHA_ANIMATION_DURATION = 500L; //逐个显示聚合天气区域内子项的动画持续时间
	/** 坐标尚未取得时的标记值 */
	public static final int VALID_XY = -1;
	private TextView weatherTempView;
	private ImageView weatherIconView;
	private ImageView weatherDotIconView;
	private View moreWeatherLayout;
	private View alertWeatherLayout;
	/**
	 * Forecast entries; the panel and the tap toggle need at least three, and only the first three
	 * are shown.
	 */
	private WeatherData[] mMoreWeatherDatas;
	private WeatherData mWeatherData;
	private AlertWeatherData alertWeatherData;  
	
	private static Paint sPaint = new Paint();
	/**
	 * Shared by all instances: holds the wallpaper last passed to setBlurBg when cropping threw,
	 * and is cleared after a successful crop.
	 */
	private static Bitmap srcBitmap = null;
	/**
	 * Shared by all instances and true until the first delayed fill of the panel runs. While true,
	 * each showWeatherAnimatorDelay call fades its view in and updateWeather skips refreshing the
	 * panel.
	 */
	private static boolean isFirst = true;
	private VisiblityChangeListener mListener;
	private WeatherService mWeatherService;
	public Callback mCallback;
	private ImageView mBgView;
	/**
	 * Cached window position of the detail panel, used as the crop origin in setBlurBg; VALID_XY
	 * until measured.
	 */
	private int x = VALID_XY;
	private int y = VALID_XY;
	/**
	 * Set after a non-forced crop succeeds, so later non-forced setBlurBg calls do nothing.
	 */
	boolean isSetBlurBg = false;
	
	/**
	 * Shared tap handler for the temperature, icon and detail panel; it toggles the panel between
	 * fade-in and fade-out.
	 */
	private OnClickListener moreWeatherClickListener = new OnClickListener(){
	
		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(getContext(), "Neww_Show_WeatherDetail");
			// A busy callback swallows the tap before any reporting or toggling happens.
			if (mCallback != null && mCallback.isBusy(this)) {
				return;
			}
			if (mCallback != null) {
				mCallback.onClicked();
			}
			reportClick();
			// Without three forecasts the panel is not opened, although the click is still
			// reported.
			if(mMoreWeatherDatas == null || mMoreWeatherDatas.length < 3){
				return ;
			}
			// A panel that is mid-fade with alpha at or below 0.8 counts as closed, so the tap
			// shows it again.
			if (moreWeatherLayout.getVisibility() == View.VISIBLE && moreWeatherLayout.getAlpha() > 0.8f) {//点击消失更多天气
				hideAnimator(moreWeatherLayout);
			} else {
				// Opening the panel marks the red-dot guide as clicked and stops it from showing.
				ServiceConfigManager.getInstanse(getContext()).setWeatherDotGuideClicked(true);
				ServiceConfigManager.getInstanse(getContext()).setWeatherDotGuideCanShow(false);
				// Saving the last update time as the dot flag makes the two values match, so
				// updateTimeOutUI picks the orange dot while the data stays out of date.
				if(weatherDotIconView.getVisibility() == View.VISIBLE){
					long LastUpdateTime = ServiceConfigManager.getInstanse(MoSecurityApplication.getInstance()).getLastWeatherUpdateTime(0);
					ServiceConfigManager.getInstanse(getContext()).saveWeatherDotIconTimeFlag(LastUpdateTime);
					updateTimeOutUI();
				}
				showAnimator(moreWeatherLayout);
				// Only the first expansion fills the panel, 520 ms later (the 500 ms item duration
				// plus one 20 ms step); afterwards updateWeather keeps it current.
				if(isFirst)
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						updateMoreWeatherInfo();
						isFirst = false;
					}
				}, 500 + 20);
			}
		}
	};
	public CoverWeatherLayout(Context context) {
		super(context);

	}

	public CoverWeatherLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CoverWeatherLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	/**
	 *	更新天气
	 * @param currentWeatherData
	 * @param alertWeatherData
	 * @param moreWeatherDatas
	 */
	public void updateWeather(WeatherData currentWeatherData, AlertWeatherData alertWeatherData, WeatherData[] moreWeatherDatas){
		mWeatherData = currentWeatherData;
		this.alertWeatherData = alertWeatherData;
		mMoreWeatherDatas = moreWeatherDatas;
		// Child views are looked up lazily on the first update, while weatherIconView is still
		// null.
		if (weatherIconView == null) {
			findViews();
		}
		updateCurrentWeather();
		updateAlertWeather();
		// Before the first expansion the panel is left unfilled; the delayed runnable in the click
		// handler fills it.
		if(!isFirst)
		updateMoreWeatherInfo();
	}
	
	/**
	 * 找到所有的view
	 */
	private void findViews(){
		weatherTempView = (TextView) findViewById(R.id.curr_temp_textview);
		weatherIconView = (ImageView) findViewById(R.id.weather_icon);
		weatherDotIconView = (ImageView) findViewById(R.id.weather_dot_icon);
		moreWeatherLayout = findViewById(R.id.more_weather_layout);
		alertWeatherLayout = findViewById(R.id.alert_weather_layout);
		// The background image sits inside the detail panel, so findViews must have run before
		// setBlurBg can draw into it.
		mBgView = (ImageView)moreWeatherLayout.findViewById(R.id.layout_bg);
		// Loads the typeface from assets on each findViews call; only the temperature text uses
		// it.
		final Typeface numberTypeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/chineseAndDate.ttf");
		weatherTempView.setTypeface(numberTypeFace);//设置为专用字体
		weatherIconView.setOnClickListener(moreWeatherClickListener);
		weatherTempView.setOnClickListener(moreWeatherClickListener);
		moreWeatherLayout.setOnClickListener(moreWeatherClickListener);
	}


	/**
	 * 设置更多天气区域的背景
	 * 
	 * @param src
	 *            当前锁待机墙纸
	 * @param scale
	 *            墙纸相对于屏幕的缩小比例
	 */
	public void setBlurBg(final Bitmap src, final int scale) {
		setBlurBg(src, scale, false);
	}
	
	
	
	/**
	 * 设置更多天气区域的背景
	 * 
	 * @param src
	 *            当前锁待机墙纸
	 * @param scale
	 *            墙纸相对于屏幕的缩小比例
	 * @param force
	 *            是否强制更新背景墙纸
	 */
	public void setBlurBg(final Bitmap src, final int scale, final boolean force) {
		// Non-forced calls stop once a crop has succeeded; force bypasses that check and also
		// leaves isSetBlurBg unchanged.
		if (!isSetBlurBg || force) {
			// Crops only while the panel is not visible and a source bitmap is given.
			if (moreWeatherLayout != null && src != null && (moreWeatherLayout.getVisibility() != View.VISIBLE)) {
				// Posted 10 ms later on a Handler for the calling thread's looper, so the panel's
				// position and size are read after the current message finishes.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if (src == null || src.getWidth() == 0
								|| src.getHeight() == 0) {
							return;
						}
						// The position is remeasured until the first successful non-forced crop,
						// then the cached value is reused.
						if (x == VALID_XY || y == VALID_XY || !isSetBlurBg) {
							int[] location = new int[2];
							moreWeatherLayout.getLocationInWindow(location);
							x = location[0];
							y = location[1];
						}
						if (x != VALID_XY && y != VALID_XY) {
							try {
								// The panel's window rectangle is divided by the wallpaper's
								// scale: x 40, y 600, scale 4 and a 1000 by 400 panel crop 250 by
								// 100 pixels at (10, 150). A region outside the bitmap makes
								// createBitmap throw, which the catch logs.
								Bitmap b = Bitmap.createBitmap(src, x / scale,
										y / scale, moreWeatherLayout.getWidth()
										/ scale, moreWeatherLayout.getHeight()
										/ scale);
								if (!force) {
									isSetBlurBg = true;
								}
								mBgView.setImageBitmap(b);
								srcBitmap = null;
							} catch (Exception e) {
								if(src != null)
								Log.e("View", "-----setBlurBg CoverWeatherLayout  :  x| "
										+ x
										+ " weatherLayoutwidth | "
										+ moreWeatherLayout.getWidth()
										+ "  bitmap.width| " + src.getWidth());
								// On failure the source is kept in the shared srcBitmap; a later
								// success clears it.
								srcBitmap = src;
								e.printStackTrace();
							}
						}
					}
				}, 10);
			}
		}
	}
	
	/**
	 * Shows a fixed sunny icon, independent of any weather data.
	 */
	public void showWallPaperWeatherIcon() {
		if (weatherIconView == null){
			weatherIconView = (ImageView) findViewById(R.id.weather_icon);
		}
		weatherIconView.setVisibility(View.VISIBLE);
		weatherIconView.setBackgroundResource(R.drawable.l_lockscreen_sunny_big_icon_1);
	}
	
	/**
	 * Shows a fixed value of 25 through the same formatter the real temperature uses.
	 */
	public void showWallPaperWeatherTemp() {
		if (weatherTempView == null){
			weatherTempView = (TextView) findViewById(R.id.curr_temp_textview);
		}
		weatherTempView.setVisibility(View.VISIBLE);
		weatherTempView.setText(WeatherUtils.getTemperatureString(25, false, getContext()));
	}  
	
	/**
	 * Fades only the current icon and temperature; views not yet looked up are skipped.
	 */
	public void setColorAlfa(float last){
		if(weatherTempView != null){
			weatherTempView.setAlpha(last);
		}
		if(weatherIconView != null){
			weatherIconView.setAlpha(last);
		}
	}
	
	
	private void updateCurrentWeather() {
		final WeatherData weatherData = mWeatherData;
		
		// A NONE type is handled like missing data: both views hide, the dot is removed and show
		// type 6 is recorded.
		if (weatherData != null && weatherData.getWeatherType() != WeatherType.NONE) {
			InfocCoverMainReport.setShowType(0);
			weatherTempView.setText(WeatherUtils.getTemperatureString(weatherData.getTemperatureNow(), false, getContext()));
			// Publishes the current icon id in a static field of WidgetTempTextDraw.
			WidgetTempTextDraw.CURENT_TEMP_ID = weatherData.getWeatherType().getWeatherIcon();
			Drawable d = getContext().getResources()
					.getDrawable(weatherData.getWeatherType().getWeatherIcon());
			
			// A dye color other than -1 tints both the text and the icon with the theme color; -1
			// keeps the icon undyed and the text white.
			int color = ColorUtils.getDyeColor(getContext(), "lockthemecolor");
			if (color != -1) {
				weatherTempView.setTextColor(color);
				d = ColorUtils.getDyeDrawable(getContext(), d, "lockthemecolor");
			} else {
				// Static icons are decoded into a BitmapDrawable; animated ones are kept as loaded
				// so they can run.
				if (!(d instanceof AnimationDrawable)){
					d =  new BitmapDrawable(BitmapFactory.decodeResource(getResources(), weatherData.getWeatherType().getWeatherIcon()));
				}
				weatherTempView.setTextColor(Color.WHITE);
			}
			final Drawable dd = d;
			weatherIconView.setBackgroundDrawable(dd);
			
			
			// Animated icons play for 2 seconds, then stopWeatherAnim waits for their stop frame.
			if (dd instanceof AnimationDrawable){
				((AnimationDrawable)d).start();
				postDelayed(new Runnable() {
					public void run() {
						stopWeatherAnim((AnimationDrawable)dd
								, weatherData.getWeatherType(), 1);
					}
				}, 2000);
			}
			weatherTempView.setVisibility(View.VISIBLE);
			weatherIconView.setVisibility(View.VISIBLE);
			// The dot state is refreshed on every successful current-weather update.
			updateTimeOutUI();
		} else {
			weatherTempView.setVisibility(View.INVISIBLE);
			weatherIconView.setVisibility(View.INVISIBLE);
			weatherDotIconView.setVisibility(View.GONE);
			InfocCoverMainReport.setShowType(6);
		}
	}
	
	/**
	 * Chooses the dot. Out-of-date data shows it, orange when the saved dot flag equals the last
	 * update time and plain otherwise. Fresh data shows the plain dot only while the guide may
	 * still show, and hides it otherwise.
	 */
	private void updateTimeOutUI(){
		boolean showRedDot = false;
		boolean needColorShow = false;
		if(WeatherUpdateService.isWeatherDataOutOfDate(getContext())){
			showRedDot = true;
			long LastUpdateTime = ServiceConfigManager.getInstanse(getContext()).getLastWeatherUpdateTime(0);
			long weatherDotTimeFlag = ServiceConfigManager.getInstanse(getContext()).getWeatherDotIconTimeFlag(0);
			if(LastUpdateTime == weatherDotTimeFlag){
				needColorShow = true;
			}
			InfocCoverMainReport.setShowType(1);
		}
		if(showRedDot){
			weatherDotIconView.setVisibility(View.VISIBLE);
			if(needColorShow){
				weatherDotIconView.setImageResource(R.drawable.l_lockscreen_dotorange_icon);
			}else{
				weatherDotIconView.setImageResource(R.drawable.l_lockscreen_dot_icon);
			}
		}else{
			if(ServiceConfigManager.getInstanse(getContext()).getWeatherDotGuideCanShow()){
				weatherDotIconView.setImageResource(R.drawable.l_lockscreen_dot_icon);
				weatherDotIconView.setVisibility(View.VISIBLE);
			}else{
				weatherDotIconView.setVisibility(View.GONE);
			}
			
		}
	}

	//停止播放天气的动画
	private void stopWeatherAnim(final AnimationDrawable d, final WeatherType weatherType, final int runNum) {
		// Polls every 50 ms until the drawable sits on the type's stop frame, giving up at run
		// 120; started at 2 s with run 1, the last check comes near 7.95 s.
		Drawable stopDrawable = d.getFrame(weatherType.getWeatherAnimStopIndex());
		if (d.getCurrent() == stopDrawable || runNum >= 120) {
			d.stop();
		} else {
			postDelayed(new Runnable() {
				
				public void run() {
					stopWeatherAnim(d, weatherType, runNum + 1);
				}
			}, 50);
		}
	}

	
	public void updateAlertWeather(){
		// Airplane mode takes precedence over any weather alert in the same row.
		boolean isAirplaneOn = Settings.System.getInt(getContext().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
		if (isAirplaneOn) {
			showAirplayMode();
		} else if (alertWeatherData == null) {
			alertWeatherLayout.setVisibility(View.GONE);
		} else {
			alertWeatherLayout.setVisibility(View.VISIBLE);
			ImageView alertIconView = (ImageView) alertWeatherLayout
					.findViewById(R.id.alert_icon);
			TextView alertDescView = (TextView) alertWeatherLayout
					.findViewById(R.id.alert_desc);

			alertIconView.setImageResource(alertWeatherData.getAlertIcon());
			alertDescView.setText(alertWeatherData.getAlertDesc());
		}
	}
	
	/**
	 * 在提示区域显示飞行模式
	 */
	private void showAirplayMode() {
		// Reuses the alert row's icon and text views for the airplane-mode notice.
		alertWeatherLayout.setVisibility(View.VISIBLE);
		ImageView alertIconView = (ImageView) alertWeatherLayout
				.findViewById(R.id.alert_icon);
		TextView alertDescView = (TextView) alertWeatherLayout
				.findViewById(R.id.alert_desc);

		alertIconView.setImageResource(R.drawable.l_lockscreen_airplanemode_icon);
		alertDescView.setText(R.string.airplane_mode);
	}
	
	
	
	/**
	 * 更新更多的天气信息。
	 */
	public void updateMoreWeatherInfo(){
		final WeatherData weatherData = mWeatherData;
		final WeatherData[] moreWeatherDatas = mMoreWeatherDatas;
		// Nothing is filled without current data, even if forecasts exist.
		if(weatherData == null){
			return ;
		}
		// Fewer than three forecasts only notifies the listener of GONE, because
		// setMoreWeatherVisibility does not hide the view. The rest of the panel still fills,
		// minus the forecast cards.
		if(moreWeatherDatas == null || moreWeatherDatas.length < 3){
			setMoreWeatherVisibility(View.GONE);
		}
		if (moreWeatherLayout == null) {
			return;
		}
		final Context context = getContext();
		TextView cityView = (TextView) moreWeatherLayout.findViewById(R.id.city);
		TextView todayTempView = (TextView) moreWeatherLayout.findViewById(R.id.today_temp);
		TextView feelLikeTempView = (TextView) moreWeatherLayout.findViewById(R.id.feel_like_temp);
		TextView windSpeedView =(TextView) moreWeatherLayout.findViewById(R.id.wind_speed);
		TextView humidityView = (TextView) moreWeatherLayout.findViewById(R.id.humidity);
		View windSpeedLayout = moreWeatherLayout.findViewById(R.id.windspeed_layout);
		ImageView humidityIcon = (ImageView)moreWeatherLayout.findViewById(R.id.humidity_icon);
		ImageView windspeedIcon = (ImageView)moreWeatherLayout.findViewById(R.id.windspeed_icon);
		// Kept so that showAnimator's end callback can spin this icon.
		windView = windspeedIcon;
		TextView airQuality = (TextView) moreWeatherLayout.findViewById(R.id.air_quality_txt);
		RelativeLayout aqiLayout = (RelativeLayout) moreWeatherLayout.findViewById(R.id.air_quality_layout);
		View tipsLayout = moreWeatherLayout.findViewById(R.id.tips_layout);
		View weather1View = moreWeatherLayout.findViewById(R.id.forecast_1);
		View weather2View = moreWeatherLayout.findViewById(R.id.forecast_2);
		View weather3View = moreWeatherLayout.findViewById(R.id.forecast_3);
		
		// The tips row appears only while the data is out of date.
		if(WeatherUpdateService.isWeatherDataOutOfDate(getContext())){
			tipsLayout.setVisibility(View.VISIBLE);
		}else{
			tipsLayout.setVisibility(View.GONE);
		}
		
		String cityName = ServiceConfigManager.getInstanse(getContext()).getCityName();
		// A name that is null or the literal text "null" is skipped, so the previous city text
		// stays.
		if(cityName != null && !cityName.equals("null"))
		cityView.setText(cityName);
		String lowTempStr = WeatherUtils.getTemperatureString(weatherData.getTemperatureLow(), true, getContext());
		String highTempStr = WeatherUtils.getTemperatureString(weatherData.getTemperatureHigh(), true, getContext());
		String feelslikeTempStr = WeatherUtils.getTemperatureString(weatherData.getApparentTemperature(), true, getContext());
		todayTempView.setText(weatherData.getWeatherType().getWeatherDesc() + "  " + lowTempStr + "/" + highTempStr);
		// Each animated item waits 500 ms plus 20 ms per item already animated: the first waits
		// 500 ms, the next 520 ms.
		showWeatherAnimatorDelay(todayTempView, ALPHA_ANIMATION_DURATION+(showWeatherAnimatorDelayCount)*ALPHA_ANIMATION_DURATION_DELAY);
		
		feelLikeTempView.setText(context.getString(R.string.weather_detail_feels_like) + " " + feelslikeTempStr);
		showWeatherAnimatorDelay(feelLikeTempView,ALPHA_ANIMATION_DURATION+(showWeatherAnimatorDelayCount)*ALPHA_ANIMATION_DURATION_DELAY);
		
		if (moreWeatherDatas != null && moreWeatherDatas.length >= 3) {
			initForecastView(weather1View, moreWeatherDatas[0]);
			initForecastView(weather2View, moreWeatherDatas[1]);
			initForecastView(weather3View, moreWeatherDatas[2]);
		}
		
		// Air quality is shown only for a non-negative PM2.5 value and Chinese as the selected
		// language.
		if (weatherData.getPm25() >= 0 && isLanguageZH()) {
			TextView aqiColor = (TextView) moreWeatherLayout.findViewById(R.id.air_quality_color);
			aqiLayout.setVisibility(View.VISIBLE);
			airQuality.setText(context.getString(R.string.weather_air_quality_no_trans, weatherData.getPm25()));
			showWeatherAnimatorDelay(airQuality,ALPHA_ANIMATION_DURATION+(showWeatherAnimatorDelayCount)*ALPHA_ANIMATION_DURATION_DELAY);
			aqiColor.setText(WeatherUtils.getAirQualityDesc(context, weatherData.getPm25()));
			aqiColor.setBackgroundResource(WeatherUtils.getAirQualityBgResId(context, weatherData.getPm25()));
			aqiColor.setVisibility(View.VISIBLE);
			showWeatherAnimatorDelay(aqiColor,ALPHA_ANIMATION_DURATION+(showWeatherAnimatorDelayCount)*ALPHA_ANIMATION_DURATION_DELAY);
		} else {
			aqiLayout.setVisibility(View.GONE);
		}
		// The wind and humidity row needs both speed values and a non-blank humidity; any gap
		// hides it.
		if (weatherData.getMph() == null || weatherData.getKph() == null
				|| weatherData.getRelativeHumidity() == null || weatherData.getRelativeHumidity().trim().length() == 0){
			windSpeedLayout.setVisibility(View.GONE);
		}else{
			windSpeedLayout.setVisibility(View.VISIBLE);
			boolean isKPH = ServiceConfigManager.getInstanse(MoSecurityApplication.getInstance()).getLockerWindspeedUnits();
			if(isKPH){
				windSpeedView.setText(weatherData.getKph() + " kph");
			}else{
				windSpeedView.setText(weatherData.getMph() + " mph");
			}
			// Stores the kph text for the next wind-icon spin, whatever unit is displayed.
			kphs = weatherData.getKph();
			showWeatherAnimatorDelay(windSpeedView,ALPHA_ANIMATION_DURATION+(showWeatherAnimatorDelayCount)*ALPHA_ANIMATION_DURATION_DELAY);
			humidityView.setText(weatherData.getRelativeHumidity() + " %");
			// Offsets of -1, -2 and -3 steps start the humidity text and both icons slightly ahead
			// of the wind speed.
			showWeatherAnimatorDelay(humidityView,ALPHA_ANIMATION_DURATION+(showWeatherAnimatorDelayCount-1)*ALPHA_ANIMATION_DURATION_DELAY);
			humidityIcon.setVisibility(View.VISIBLE);
			showWeatherAnimatorDelay(humidityIcon,ALPHA_ANIMATION_DURATION+(showWeatherAnimatorDelayCount-2)*ALPHA_ANIMATION_DURATION_DELAY);
			windspeedIcon.setVisibility(View.VISIBLE);
			showWeatherAnimatorDelay(windspeedIcon,ALPHA_ANIMATION_DURATION+(showWeatherAnimatorDelayCount-3)*ALPHA_ANIMATION_DURATION_DELAY);
			// Non-numeric humidity falls back to 0 and the empty icon. For example, "65" picks the
			// 100 icon and "50" the 50 icon.
			int humidity = 0;
			try{
				humidity = Integer.parseInt(weatherData.getRelativeHumidity());
			}catch(Exception e){
				
			}
			if(humidity == 0){
				humidityIcon.setImageResource(R.drawable.l_lockscreen_humidity_0_icon);
			}else if(humidity<= 50){
				humidityIcon.setImageResource(R.drawable.l_lockscreen_humidity_50_icon);
			}else{
				humidityIcon.setImageResource(R.drawable.l_lockscreen_humidity_100_icon);
			}
		}
	}
	
	
	private void initForecastView(View weatherView, WeatherData weatherData){
		TextView dateView = (TextView) weatherView.findViewById(R.id.weather_detail_date);
		TextView tempView = (TextView) weatherView.findViewById(R.id.weather_datail_temp);
		ImageView iconView = (ImageView) weatherView.findViewById(R.id.weather_datail_icon);
		// Shows the forecast date as an uppercase short weekday name, or empty text if the date
		// cannot be parsed.
		dateView.setText(getDayString(weatherData.getDate(), getContext()).toUpperCase());
		String lowTempStr = WeatherUtils.getTemperatureString(weatherData.getTemperatureLow(), false, getContext());
		String highTempStr = WeatherUtils.getTemperatureString(weatherData.getTemperatureHigh(), false, getContext());
		tempView.setText(lowTempStr + "/" + highTempStr);
		iconView.setImageResource(weatherData.getWeatherType().getSmallWeatherIcon());
		weatherView.setVisibility(View.VISIBLE);
		// Forecast cards get three extra 20 ms steps; during the first fill they start at 600, 620
		// and 640 ms, after the two temperature lines.
		showWeatherAnimatorDelay(weatherView,ALPHA_ANIMATION_DURATION+(showWeatherAnimatorDelayCount)*ALPHA_ANIMATION_DURATION_DELAY + ALPHA_ANIMATION_DURATION_DELAY*3);
		
	}
	
	/**
	 * 设置可见性变化监听器
	 * @param weatherChangeListener
	 */
	public void setVisiblityChangeListener(VisiblityChangeListener weatherChangeListener){
		mListener = weatherChangeListener;
	}
	
	/**
	 * 通知监听器更多天气区域的可见性变化。
	 * @param visibility
	 */
	private void setMoreWeatherVisibility(int visibility) {
		// Only notifies the listener, and only when the requested value differs from the panel's
		// current visibility; the view itself is not changed.
		if (moreWeatherLayout != null && moreWeatherLayout.getVisibility() != visibility 
				) {
			if(mListener != null){
				mListener.onChangeMoreWeatherView(visibility);
			}
		}
	}
	
	/**
	 * Unlike setMoreWeatherVisibility, this applies the visibility before notifying.
	 */
	public void hideMoreWeatherVisibility(int visibility) {
		if (moreWeatherLayout != null && moreWeatherLayout.getVisibility() != visibility 
				) {
			moreWeatherLayout.setVisibility(visibility);
			if(mListener != null){
				mListener.onChangeMoreWeatherView(visibility);
			}
		}
	}
	
	/**
	 * Notifies GONE first, then fades the panel out; hideAnimator sets GONE only when the fade
	 * ends.
	 */
	public void hiddenMore(){
		setMoreWeatherVisibility(View.GONE);
		hideAnimator(moreWeatherLayout);
	}
	
	/**
	 * Parses a yyyy-MM-dd string and formats it as an abbreviated weekday in the configured
	 * locale; any failure yields an empty string.
	 */
	private static String getDayString(String dateStr,final Context context) {
		String s = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", ServiceConfigManager.getInstanse(context).getLocale(context));
			Date date =  sdf.parse(dateStr);
			sdf = new SimpleDateFormat("EEE", ServiceConfigManager.getInstanse(context).getLocale(context));
			s = sdf.format(date);
		} catch (Exception e) {
		}
		return s;
	}
	
	/**
	 * Ends by marking the cover weather as clicked in the config.
	 */
	private void reportClick() {
		ServiceConfigManager.getInstanse(getContext()).isCoverWeatherClicked();
		WeatherUpdateService.isWeatherDataOutOfDate(getContext());
		ServiceConfigManager.getInstanse(getContext()).setCoverWeatherClicked();
	}
	
	public interface VisiblityChangeListener{
		public void onChangeMoreWeatherView(int visibility);
	}
	
	
	public interface Callback {
		public boolean isBusy(Object clickListener);
		public void onClicked();
	}
	
	/**
	 * Triggers the same toggle as a tap on the weather views.
	 */
	public void showMoreWeather(View v) {
		this.moreWeatherClickListener.onClick(v);
	}
	
	private ObjectAnimator mObjectAnimator = null;
	
	private ViewPropertyAnimator mWindObjectAnimator = null;
	
	/**
	 * Speed text for the wind spin; its initial text fails to parse, giving no rotation until
	 * updateMoreWeatherInfo stores a value.
	 */
	private String kphs = "kphs";
	
	private View windView = null;
	
	/**
	 * Counts the items faded in while isFirst is true; nothing in this class resets it.
	 */
	private int showWeatherAnimatorDelayCount = 0;
	
	/**
	 * Fades the view in over 500 ms after a 200 ms delay, on SDK 16 and up also sliding it from
	 * its width to x 0. A hardware layer is used during the animation and removed at the end, when
	 * the wind icon spin starts.
	 */
	public void showAnimator(final View view){
		PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
		PropertyValuesHolder X = PropertyValuesHolder.ofFloat("x", view.getWidth(), 0);
		if (MoSecurityApplication.SdkVersion  >= 16) {
			mObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, alpha, X);
		}else{
			mObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, alpha);
		}
		if(mObjectAnimator != null){
			mObjectAnimator.cancel();
		}
		view.setLayerType(View.LAYER_TYPE_HARDWARE, null); 
		view.setVisibility(View.VISIBLE);
		view.setAlpha(0f);
		mObjectAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				view.setLayerType(View.LAYER_TYPE_NONE, null);
				showWeatherWindspeedAnimator(windView,kphs);
			}
		});
		
		mObjectAnimator.setDuration(500);
		mObjectAnimator.setStartDelay(200);
		mObjectAnimator.start();

	}
	
	/**
	 * Fades to zero while shrinking to 0.8 scale over 500 ms with deceleration. The end restores
	 * the scale and stops the wind spin; it sets the panel GONE only if the panel's alpha is below
	 * 0.01.
	 */
	public void hideAnimator(final View view){
		PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
		PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.8f);
		PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.8f);
		
		mObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, alpha, scaleX,scaleY);
		if(mObjectAnimator != null){
			mObjectAnimator.cancel();
		}
		view.setLayerType(View.LAYER_TYPE_HARDWARE, null); 
		mObjectAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				view.setScaleX(1f);
			    view.setScaleY(1f);
				view.setLayerType(View.LAYER_TYPE_NONE, null);
				if(mWindObjectAnimator != null){
					mWindObjectAnimator.cancel();
				}
				
				if(moreWeatherLayout.getAlpha() < 0.01f){
					moreWeatherLayout.setVisibility(View.GONE);
				}
			}
		});
		mObjectAnimator.setDuration(500);
		mObjectAnimator.setInterpolator(new DecelerateInterpolator(2f));
		mObjectAnimator.start();
	}

	
	/**
	 * Turns the icon 360 degrees per 6 kph after adding 5: "25" gives 30 / 6 = 5 turns over 5
	 * seconds. Text that fails to parse leaves kph at 0 and no turn.
	 */
	public void showWeatherWindspeedAnimator(final View view,String kphs){
		if(view != null){
			float kph = 0;
			try{
				kph = Float.parseFloat(kphs)+5;
			}catch(Exception e){
				e.printStackTrace();
			}
			int ratio = (int) (kph / 6f);
			mWindObjectAnimator = view.animate();
			// The end callback restores rotation, alpha and offset; the cancel callback resets
			// only rotation.
			mWindObjectAnimator.setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					view.setRotation(0);
					view.setAlpha(1f);
					view.setTranslationY(0);
				}
				@Override
				public void onAnimationCancel(Animator animation) {
					view.setRotation(0);
				}
			});
			mWindObjectAnimator.rotation(360 * ratio).setDuration(5000).start();
		}
	}
	
	/**
	 * Animates only while isFirst is true; afterwards the view keeps its current alpha and offset.
	 */
	public void showWeatherAnimatorDelay(View view,Long startDelay){
		if(isFirst){
			showWeatherAnimatorDelayCount ++;
			view.setAlpha(0f);
			view.setTranslationY(10f);
			view.animate().alpha(1f).translationY(0).setDuration(ALPHA_ANIMATION_DURATION).setStartDelay(startDelay).start();
		}
	}
	
	public void setWeatherService(WeatherService weatherService) {
		mWeatherService = weatherService;
	}

	/**
	 * Expanded means the panel is VISIBLE, which includes while it is still fading in or out.
	 */
	public boolean isExpanded() {
		return moreWeatherLayout != null &&
				moreWeatherLayout.getVisibility() == View.VISIBLE;
	}

	@Override
	public void show() {
		// Only notifies the listener; the panel view itself is not changed here.
		setMoreWeatherVisibility(View.VISIBLE);
	}

	@Override
	public void hide() {
		hiddenMore();
	}

	@Override
	public boolean isShow() {
		return isExpanded();
	}
	
	/**
	 * Acts only before the guide was clicked. The can-show flag is stored even when the dot cannot
	 * appear now, so updateTimeOutUI can show it later.
	 */
	public void showRedDotIconForGuide() {
		if (!ServiceConfigManager.getInstanse(getContext()).getWeatherDotGuideClicked()) {
			ServiceConfigManager.getInstanse(getContext()).setWeatherDotGuideCanShow(true);
			if (getVisibility() == View.VISIBLE && mWeatherData != null) {
				if (weatherDotIconView == null) {
					findViews();
				}
				weatherDotIconView.setVisibility(View.VISIBLE);
			}
		}
	}

	public void setCallback (Callback cb) {
		mCallback = cb;
	}
	
	/**
	 * Compares the selected language, ignoring case, with the Chinese option.
	 */
	private boolean isLanguageZH() {
		LanguageCountry lc = ServiceConfigManager.getInstanse(getContext()).getLanguageSelected(getContext());
		return LanguageCountry.LANGUAGE_OPTION_ZH.equalsIgnoreCase(lc.getLanguage());
	}
	
}
