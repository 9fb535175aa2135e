/*
 * Stores the app's settings, one-time flags, counters and timestamps as typed key/value pairs in
 * an Android SharedPreferences file. Access goes through one instance per process, obtained from
 * getInstanse. Almost every public method is a thin getter or setter that pairs one key constant
 * with the typed helpers getBooleanValue, getIntValue, getLongValue, getStringValue and their set
 * counterparts, all of which use the main file. A second, older file is opened alongside the main
 * one, and only getOlderLockerPatternEnable reads it. A few accessors carry real logic: one-time
 * flags that clear themselves on first read, a daily cleaned-size counter keyed by a packed date,
 * a three-slot record of recent crashes, doubles saved as raw long bits, and defaults that depend
 * on device checks or a config bit.
 */
package com.torsatec.configmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.torsatec.common.Commons;
import com.torsatec.kinfoc.KInfocCommon;
import com.torsatec.security.MoSecurityApplication;
import com.torsatec.security.monitor.MonitorManager;
import com.torsatec.security.update.TrickyLog;
import com.torsatec.security.update.UpdateManager;
import com.torsatec.security.util.PhoneModelUtils;
import com.torsatec.settings.LanguageCountry;
import com.torsatec.settings.LanguageSelectionHelp;
import com.torsatec.ui.cover.CustomStatusBarController;
import com.torsatec.util.Md5Util;
import com.torsatec.util.SharePreferenceUtil;
import com.torsatec.weather.WeatherUtils;

import java.util.Calendar;
import java.util.Locale;

public class ServiceConfigManager {

	/**
	 * Each string constant below is the name a value is stored under in the preference file. If a
	 * literal is renamed, values saved earlier can no longer be reached and reads fall back to
	 * their defaults, so keep the text exactly as it is.
	 */
	private static final String CURRENT_APPVERSIONCODE = "AppVerCode_current";
	private static final String PREVIOUS_APPVERSIONCODE = "AppVerCode_previous";
	private static final String PREVIOUS_INSTED_LOWER42 = "AppVerCode_insted_lower_42";
	/**
	 * Public key under which setCheckUpdateApkTime and getCheckUpdateApkTime keep a long
	 * timestamp, with 0 when nothing has been stored.
	 */
	public static final String CM_HAVE_NEW_APK_STRING = "cm_have_new_apk_by_auto_update_in_service";
	/**
	 * getOneTapMaker returns this value when no maker has been stored. It is public so callers can
	 * compare a result against the same constant.
	 */
	public static final int CM_ONETAP_MAKER_EXISTED = 3;

	private static final String PUBLIC_PREFERENCE_STARTUP_AUTOUPDATE = "public_preference_startup_autoupdate";
	private static final String PUBLIC_PREFERENCE_STARTUP_AUTOUPDATE_IN_WIFI_MODEL = "public_preference_startup_autoupdate_in_wifi_model";
	private static final String CM_APP_NO_USE_NOTIFY = "cm_app_no_use_notify";
	// locker switch
	private static final String LOCKER_ENABLE = "vlockerlauncherthemelock";
	private static final String LOCKER_PATTERN_ENABLE = "vlockerlocktype";
	private static final String HIDE_LOCKER_PATTERN_ENABLE = "hidevlockerlocktype";
	private static final String LOCKER_VOICE_ENABLE = "vlockerlauncherthemevoice";
	private static final String OLD_LOCKER_VOICE = "vlockerlauncherlocksound";
	private static final String LOCKER_AUTO_LAUNCHER = "lockerautolauncher";
	private static final String LOCKER_CLOSE_SYSLOCKER = "lockerclosesyslocker";
	private static final String LOCKER_NUM_ENABLE = "locknumenable";
	private static final String LOCKER_SHOW_WEATHER = "locker_show_weather";
	private static final String LOCKER_SHOW_WEATHER_WALLPAPER = "locker_show_weather_wallpaper";
	private static final String LOCKER_ENABLE_CLEAN = "locker_enable_clean";
	private static final String LOCKER_FIRST_CAMERA_TIP = "firstcamertip";
	private static final String LOCKER_SHOW_FIRST_OPEN = "lockershowfirstopen";
	private static final String LOCKER_SHOW_FLOTE_WINDOW = "lockershowflotwindow";
	private static final String LOCKER_LAST_RINGTIME = "locker_last_ringtime";
	private static final String LOCKER_OPEN_TIMES = "locker_open_times";
	private static final String LOCKER_SHOW_DRAG_GUIDE = "locker_show_drag_guide";
	private static final String LOCKER_SHOW_CAMERA_GUIDE = "locker_show_camera_guide";
	private static final String LOCKER_CLICK_GUIDE_START = "locker_click_guide_start";
	private static final String LOCKER_USER_TODAY_OPEN_APP_TIMES = "locker_user_today_open_app_times";
	private static final String LOCKER_USER_SHOW_RATE_STARS_TIMES = "locker_user_show_rate_stars_times";
	private static final String LOCKER_USER_TODAY_FIRST_OPEN_APP_TIME = "locker_user_today_first_open_app_time";
	private static final String COVER_WEATHER_SETTING_DIALOG_SHOWED = "cover_weather_setting_dialog_showed";
	private static final String COVER_WEATHER_CLICKED = "cover_weather_clicked";
	private static final String COVER_UNLOCK_FORCE_REPORT_TIME = "infoc_cover_force_rpt_time";
	private static final String COVER_LOCATE_FIRST_MAN = "cover_locate_first_man";
	private static final String COVER_LOCATE_FIRST_AUTO = "cover_locate_first_auto";
	private static final String WEATHER_DOT_GUIDE_FLAG = "weather_dot_icon_guide_flag";
	private static final String WEATHER_DOT_GUIDE_FLAG_CLICKED = "weather_dot_icon_guide_clicked_flag";
	private static final String WEATHER_FIRST_UPDATE_ING = "weather_first_update_ing";
	private static final String WEATHER_DOT_TIME_FLAG = "weather_dot_icon_time_flag";
	private static final String COVER_WALLPAPER_FILE_PATH = "cover_wall_papaer_path";
	private static final String COVER_WALLPAPER_TYPE_DEFAULT = "cover_wall_papaer_type";
	private static final String COVER_WALLPAPER_TYPE_DEFAULT2 = "cover_wall_papaer_type2";
	private static final String COVER_WALLPAPER_TYPE_DEFAULT3 = "cover_wall_papaer_type3";
	private static final String COVER_WALLPAPER_SETTING_UPDATED_TYPE = "cover_wallpaper_update_type_defalut";
	private static final String COVER_WALLPAPER_SETTING_UPDATED = "cover_wallpaper_update_path";
	private static final String COVER_WALLPAPER_FIRST_SETTED = "cover_wallpaper_first_setted";
	private static final String COVER_WALLPAPER_SETTING_THEME_TYPE = "cover_wallpaper_theme_type_lock";
	private static final String ISSHOWSTORAGESPACEGUIDE = "is_show_storage_space_guide";
	/** *************** Locker ************** */
	private static final String LOCKER_SHAKE_WHEN_UNLOCK_ERROR_ENABLE = "locker_shake_when_unlock_error_enable";
	private static final String LOCKER_ENABLE_LOCKSCREEN_MEM_CLEAN = "locker_lockscreen_mem_clean";
	private static final String LOCKER_EMERGENCY_KEY_ENABLE = "locker_emergency_key_enable";
	private static final String LOCKER_ENABLE_WAKE_UP = "locker_enable_wake_up";
	private static final String LOCKER_USER_DRAG_APP_TIMES = "locker_user_drag_app_times";

	private static final String LOCKER_MUSIC_PLAY_ENABLE = "locker_music_play_enable";
	private static final String LOCKER_QQMSG_ENABLE = "locker_qqmsg_enable";
	private static final String LOCKER_ALARM_ENABLE = "locker_alarm_enable";
	public static final String THEME_PACKAGE = "theme_package";
	public static final String CURRENT_THEME_PATH = "current_theme_path";
	public static final String WIDGET_THEME_NAME = "widget_theme_name";
	public static final String WIDGET_THEME_PATH = "widget_theme_path";
	public static final String WIDGET_THEME_PACKAGE = "widget_theme_package";
	public static final String LOCKER_THEME__COLOR = "lockthemecolor";
	public static final String LOCKER_THEME__COLOR_ALPA = "lockthemecoloralpa";
	public static final String VLOCKER_COLOR = "vlocker_color";
	public static final String LOCKER_THEME_PLUG_BG = "lockerthemeplugbg";
	private static final String LAST_WEATHER_UPDATE_TIME = "last_weather_update_time";
	private static final String LAST_LOCATION_UPDATE_TIME = "last_location_update_time";
	private static final String LOCKER_IS_COPY = "lockdatacopy";
	private static final String LOCKER_to_new_laucher = "lockertonewlauncher";
	private static final String LOCKER_to_new_laucher_month = "lockertolauncherformonth";
	private static final String LOCKER_TO_LAUCHER_FOR_DAY = "lockertolauncherfordays"; // 进入锁屏天数
	private static final String LOCKER_NUM_KEY = "vlockernumlockkey";
	private static final String LOCKER_PATTERN_KEY = "vlockerpatternlockkey";
	private static final String LOCKER_THEME_COLOR_SELECT_ALL = "locker_theme_color_selectall"; // 主题界面点击全选按钮
	public static final String IS_APPLAY_WIDGET_THEME = "is_apply_widget_theme";
	public static final String IS_RESTART_VLOCKER = "is_restart_vlocker";
	public static final String IS_RESTART_FROM_LAUNCHER = "is_restart_from_launcher";
	public static final String DRAWABLE_LEVEL = "drawable_level";
	public static final String WIDGET_VERSONCODE = "widget_versoncode";
	private static final String LOCKER_THEME_COLOR_KEYS = "locker_theme_color_keys";

	private static final String LOCKER_HAS_LONG_PRESSING = "locker_has_long_pressing";
	private static final String MOVE_INSTALL_TIMES = "MOVE_INSTALL_TIMES";
	private static final String PUSH_REG_ID_VERSION_GCM = "push_reg_id_version_gcm";
	private static final String PUSH_REG_ID_MI = "push_reg_id_mi";

	public static final String CM_FIXLAUNCHER_PREFIX = "fixlauncher_";
	private static final String REPORT_NON_MARKET_FLAG = "reported_non_market_flag";

	private static final String NOTIFICATION_SWITCH_PREFIX = "notification_switch_";

	private static final String CM_VERSION_DELETE_OLDER_DB = "cm_version_delete_older_db";
	private static final String LAST_RPT_REMOVABLE_SD_INFO_TIME = "last_rpt_removable_sd_info_time";
	private static final String CM_LAST_UN_UNINSTALL_APP_FROM_RECOMMAND_ACTIVITY = "cm_last_un_uninstall_app_from_recommand_activity";

	private static final String MEDIA_STORE_SPEED_UP = "media_store_speed_up";
	private static final String LOCKER_REPORT_APP_COUNT_TIME = "locker_report_app_count_time";

	private static final String AUTO_GET_ROOT_PERMISSION = "auto_get_root_permission";
	private static final String SHOW_APPLY_FOR_ROOT_DIALOG = "show_apply_for_root_dialog";
	private static final String CLEAN_V5_REPORT_CACHE = "clean_v5_report_cache";
	private static final String FREEZE_FIRST_USE_APP_FUNCTION = "freeze_first_use_app_function";

	private static final String GIFTBOX_STATE_LAST_UPDATE = "giftbox_state_last_update";
	private static final String COVER_FIRST_USAGE = "cm_cover_first_usage";
	private static final String CM_FLOAT_WINDOW_FIRST_SHOW = "cm_float_window_first_show";
	private static final String CM_IS_FIRST_IN_APPMANAGER = "cm_is_first_in_appmanager";
	private static final String CM_IS_FIRST_SHOW_FREQUENCE_NOTIFICATION = "cm_is_first_show_frequence_notification";

	private static final String CM_SHOW_NOTIFICATION_FOR_APP_FREQUENCE = "cm_show_notification_for_app_frequence_";
	private static final String CM_LAST_UPDATE_USER_APPS_DESCRIPTION = "cm_last_update_user_apps_description";
	private static final String CM_LAST_RESIDUAL_TO_APP = "cm_last_residual_to_app";

	/**
	 * Key prefix. setFirstReportDeleteFailed appends hashInfo(path) to it, so each path gets its
	 * own flag.
	 */
	private static final String DELETE_FAILED_HASH_HEAD = "dfhh_";
	/**
	 * Key prefix that setFirstReportDalvik combines with hashInfo(path), in the same way as the
	 * delete-failed prefix above.
	 */
	private static final String FIRST_REPORT_DALVIK_HEAD = "frdh_";
	private static final String CM_MEMORY_AND_CPU_REPORT_TIME = "last_mem_cpu_report_time";
	private static final String CM_FIRST_INSTALL_TIME = "cm_first_install_time";
	private static final String JUNK_CLEAN_HISTORY_DATA = "junk_clean_history_data";
	private static final String CM_CRASH_SO_FAILED_REPORTED = "crash_so_reported";
	private static final String ONE_TAP_RECOM_LAST_CLEAN_TIME = "one_tap_recom_last_clean_time";
	private static final String ONE_TAP_RECOM_LAST_CLICK_TYPE = "one_tap_recom_last_clicK_type";
	private static final String LOCKER_SHOW_RESTART_NOIFICATION_SERVICE_LAST_TIPS_TIME = "locker_show_restart_notification_service_last_tips_time";
	private static final String LOCKER_SHOW_RESTART_NOIFICATION_SERVICE_FIRST_TIPS_TIME = "locker_show_restart_notification_service_first_tips_time";
	private static final String LOCKER_NEVER_SHOW_RESTART_NOIFICATION_SERVICE_TIPS = "locker_never_show_restart_notification_service_tips";

	private static final String LAST_FLOAT_Y_POSITION = "LAST_FLOAT_Y_POSITION";
	private static final String LAST_FLOAT_X_POSITION = "LAST_FLOAT_X_POSITION";
	private static final String LOCKER_FIRST_SHOW_NOIFICATION_TIPS = "locker_first_show_notification_tips";
	/**
	 * Key prefix. The package name is appended, so setAlertAppNextShowTime and
	 * getAlertAppNextShowTime keep a separate long for each package.
	 */
	private static final String ALERT_APP_NEXT_SHOW_TIME = "alert_app_next_show_time_";
	private static final String FESTIVAL_RATE_US = "festival_rate_us";
	private static final String FESTIVAL_REQUEST = "festival_request";
	private static final String CM_RECOMMAND_GAME_UNINSTALL_TIMES = "cm_recommand_game_uninstall_times";
	private static final String CM_NEXT_RECOMMAND_GAME_UNINSTALL_TIME = "cm_next_recommand_game_uninstall_time";
	private static final String CM_NEXT_RECOMMAND_GAME_UNINSTALL_DIALOG = "cm_next_recommand_game_uninstall_dialog";
	private static final String LOCKER_SHOW_SLIDE_GUIDE = "locker_show_slide_guide";
	private static final String PUSH_REG_TIME_GCM = "push_reg_time_gcm";
	private static final String PUSH_REG_TIME_XIAO_MI = "push_reg_id_xiao_mi";
	private static final String KEY_NOT_SHOW_APK_DELETE_CONFRIM_DIALOG = "not_show_apk_delete_confrim_dialog";
	private static final String CLOUD_UPDATE_TIME = "cloud_update_time";

	/**
	 * Name of the older preference file. The constructor opens it next to the main file, but only
	 * getOlderLockerPatternEnable reads from it.
	 */
	public static final String ALMOSTNEXUS_PREFERENCES = "launcher.preferences.almostnexus";
	/**
	 * Name of the main preference file. The constructor opens it, and every typed get and set
	 * helper works on it.
	 */
	public static final String NEW_ALMOSTNEXUS_PREFERENCES = "launcher.preferences.newvlockerlock";
	private static final String LOCKER_USER_SLIDE_APPS = "locker_user_slide_apps";
	private static final String LOCKER_USER_OPEN_CARMERA_TIMES = "locker_user_open_carmera_times";
	private static final String LOCKER_TEMPERATURE_UNITS = "locker_temperature_units";
	private static final String LOCKER_WINDSPEED_UNITS = "locker_windspeed_units";
	private static final String LOCKER_TIME_KEY_ENABLE = "locker_time_key_enable";
	private static final String FIRST_USE_JUNK_STANDARD = "first_use_junk_standard";
	private static final String FIRST_USE_PHOTO_GRID = "first_use_photo_grid";
	private static final String FIRST_SUCCESSFULL_LOAD_WEATHER = "first_successfull_load_weather";
	private static final String LOCKER_ENABLE_QUICK_NOTIFICATION = "locker_enable_quick_notification";
	private static final String LOCKER_NEVER_SHOW_QUICK_NOTIFICATION_HINT = "locker_never_show_quick_notification_hint";
	private static final String LOCKER_CLOSE_QUICK_NOTIFICATION_HINT_TIMES = "locker_close_show_quick_notification_hint";
	private static final String LOCKER_ENABLE_MESSAGE_PREVIEW = "locker_enable_message_preview";
	private static final String LOCKER_COUNT_HAS_SHOWN = "locker_count_has_shown";
	private static final String LOCKER_ENABLE_DEFAULT_GAMEBOX_INDEX = "locker_enable_default_gamebox_index";
	private static final String LOCKER_DRAG_HINT_INSTALL_TIME = "locker_drag_hint_install_time";
	private static final String LOCKER_SHOW_DRAG_EDIT_HINT_TIMES = "locker_show_drag_edit_hint_times";
	private static final String LOCKER_ENABLE_SITE_BOX = "locker_enable_site_box";
	private static final String LOCKER_ENABLE_SHOW_GAMEBOX_COUNT = "locker_enable_show_gamebox_count";
	private static final String LOCKER_ENABLE_SHOW_SITEBOX_COUNT = "locker_enable_show_sitebox_count";
	private static final String LOCKER_WORLD_CUP_SCHEDULE_UP_TIME = "locker_wc_schedule_up_time";
	private static final String LOCKER_WORLD_CUP_HINT_LONG_PRESSED_HINT = "locker_wc_hint_long_pressed_hint";
	private static final String LOCKER_WORLD_CUP_ALARM_TIME = "locker_wc_alarm_time";
	private static final String LOCKER_WORLD_CUP_ENABLE_ALARM_TIME = "locker_wc_enable_alarm_time";
	private static final String LOCKER_WORLD_CUP_ALARM_HINT = "locker_wc_enable_alarm_hint";
	private static final String LOCKER_WORLD_CUP_HAS_DETAIL_SHOWN = "locker_wc_has_detail_shown";
	private static final String LOCKER_SHOW_STATUS_BAR = "lockhideStatusbar";
	private static final String LOCKER_DRAG_STATUS_BAR = "lockdragStatusbar";
	private static final String LOCKER_INIT_SITE_BOX = "locker_init_site_box";
	private static final String LOCKER_GAMEBOX_DISABLE_KEYGUARD = "locker_gamebox_disable_keyguard";
	private static final String LOCKER_SCREEN_STYLE = "locker_screen_style"; // 新老解锁风格切换

	private static final String LOCKER_EXLOCKER_IS_FIRST_SETTING = "locker_exlocker_is_first_setting"; // 锁屏是否被设置过
	private static final String LOCKER_PWD_IS_FIRST_SETTING = "locker_pwd_is_first_setting"; // 密码
	private static final String LOCKER_Theme_IS_FIRST_SETTING = "locker_theme_is_first_setting"; // 锁屏是否被设置过
	private static final String LOCKER_Wallper_IS_FIRST_SETTING = "locker_wallper_is_first_setting"; // 锁屏是否被设置过

	private static final String LOCKER_TOOLBOX_CLOSED_ENABLE = "locker_toolbox_closed";
	private static final String LOCKER_SETTING_HAS_RUNNED = "locker_setting_has_runned";
	private static final String LOCKER_TOOL_BOX_HAS_CLICKED = "locker_tool_box_has_clicked";

	private static final String CleanAppDataExample = "CleanAppDataExample";
	private static final String ISNEEDSHOWPROCSYSTEMTIP = "isNeedShowProcSystemTip";

	private static final String FUNC_RECOM_SCAN_FINISH_TIME = "FuncRecomScanFinishTime";
	private static final String ONE_TAP_SHOW_RECOM_TIME = "OneTapShowRecomTime";
	private static final String TODAY_ONE_TAP_SHOW_RECOM_TIMES = "TodayOneTapShowRecomTimes";
	private static final String IS_FIRST_TO_FUNCTION_INTRODUCE = "isFirstToFunctionIntroduce";
	private static final String IS_FIRST_TOUCHER_CLICK = "isFirstToucherClick";

	private static final String APK_CLEAN_REMINDER_PUSH = "ApkCleanReminderPush";
	private static final String UPDATE_DATE_RECORD = "UpdateDateRecord";
	private static final String UPDATE_LIB_DATE_RECORD = "UpdateLibDateRecord";
	private static final String UPDATE_SHOW_DATE_RECORD = "UpdateShowDateRecord";
	private static final String ISFIRSTREPORTSDFOLDERSINFO = "isFirstReportSdFoldersInfo";
	private static final String ISFIRSTREPORTPROVIDERAUTHORITYINFO = "isFirstReportProviderAuthorityInfo";
	private static final String ISFIRSTREPORTSTORAGEREINFO = "isFirstReportStorageREInfo";

	private static final String CAMPAIGNTRACKINGTIME = "CampaignTrackingTime";
	private static final String CAMPAIGNTRACKINGSOURCE = "CampaignTrackingSource";
	private static final String CRASHFEEDBACKINTERVAL = "CrashFeedbackInterval";
	/**
	 * Key prefix kept next to the other infoc report keys. Its full key would be this text plus a
	 * suffix.
	 */
	private static final String INFOC_PUB_DATA_SEC_PREFIX = "ifcpds_";

	private static final String INFOCREPORTPRIVATEDATAAVAILABLE = "InfocReportAvailable";

	private static final String CLOUD_CFG_VERSION = "cloud_cfg_version";
	private static final String CLOUD_RATE_ENABLE_FLAG = "cloud_rate_enable_flag";
	private static final String SHOWRATEUSTIME = "ShowRateUsTime";
	private static final String HAS_RATED_US = "has_rated_us";
	private static final String ISFIRSTSHOWRATEUSDIALOG = "is_first_show_rate_us_dialog";
	private static final String ISFIRSTSHOWLIKEUSDIALOG = "is_first_show_like_us_dialog";

	private static final String LAST_MOVE_INSTALL_APP = "LAST_MOVE_INSTALL_APP";
	private static final String LASTMEDIAREPORTTIME = "last_media_report_time";
	private static final String LASTSTORAGESPACEWARNINGTIME = "last_storage_space_warning_time";
	private static final String PERINTERNALSTORAGESPACEWARNINGPERCENT = "per_internal_storage_space_warning_percent";
	private static final String PERSDCARDSTORAGESPACEWARNINGPERCENT = "per_sdcard_storage_space_warning_percent";
	private static final String PERSYSTEMSTORAGESPACEWARNINGPERCENT = "per_system_storage_space_warning_percent";

	private static final String PERMANENT_NOTIF_REPORT_TIME = "permanent_notif_report_time";
	private static final String FEEDBACK_CONTACT_FOR_CN = "FEEDBACK_CONTACT_FOR_CN";
	private static final String FEEDBACK_CONTACT_FOR_EMAIL = "FEEDBACK_CONTACT_FOR_EMAIL";
	private static final String SAFE_CLEAN_TIP_SHOW_TIMES = "SAFE_CLEAN_TIP_SHOW_TIMES";
	private static final String INJECT_MONITOR_ERROR_TIME = "inject_monitor_error_time";

	private static final String FILTER_LIST_VERSION = "filter_list_version";
	private static final String FILTER_LAST_UPDATE_TIME = "filter_last_update_time";
	private static final String LAST_FILTER_VERSION_REPORT_TIME = "last_filter_version_report_time";

	private static final String LOCATION_USE_AUTO = "location_use_auto";
	private static final String LOCATION_AUTO_FAILED = "location_auto_failed";
	private static final String LOCATION_CITY_CODE = "location_city_code";
	private static final String LOCATION_CITY_NAME = "location_city_name";
	private static final String LOCATION_COUNTRY_CODE = "location_country_code";
	private static final String LOCATION_LATITUDE = "location_latitude";
	private static final String LOCATION_LONGITUDE = "location_longitude";
	private static final String STD_JUNK_SCENE_TIP_SHOW_TIME = "StdJunkSceneTipShowTime";
	private static final String STD_JUNK_RADOM_TIP_SHOW_TIME = "StdJunkRadomTipShowTime";
	private static final String ADV_JUNK_RADOM_TIP_SHOW_TIME = "AdvJunkRadomTipShowTime";
	private static final String INSUFFICIENT_STORAGE_NOTIFY_TIME = "InsufficientStorageNotifyTime";
	private static final String STD_JUNK_CONSECUTIVE_IGNORE_TIMES = "StdJunkConsecutiveIgnoreTimes";
	private static final String LAST_BATCH_REPORT_TIME = "last_batch_report_time";

	private static final String LAST_BUG_FEED_COUNT = "LastBugFeedCount";
	private static final String LAST_BUG_FEED_TIME = "LastBugFeedTime";
	private static final String ISFIRSTSTDJUNKSCANFINISH = "isFirstStdJunkScanFinish";
	private static final String ISFIRSTJUNKPUSH = "isFirstJunkPush";
	private static final String CHECK_PUSH_INTERVAL_TIME = "CheckPushIntervalTime";
	private static final String NOTIFY_MEM_USED_TIME = "NotifyMemUsedTime";
	private static final String RECOMMEND_TASK_CLEAN_TIME = "RecommendTaskCleanTime";
	private static final String CACHE_SCAN_INTERVAL_TIME = "CacheScanIntervalTime";
	private static final String JUNKNOTIFYLEVEL = "JunkNotifyLevel";
	private static final String JUNKNOTIFYTIME = "JunkNotifyTime";
	private static final String HASSJZHPUSHJUNK = "HasSjzsPushJunk";
	private static final String HASINTERNALPushFLAG = "HasInternalPushFlag";
	private static final String INTERNALPUSHSHOWFLAG = "InternalPushShowFlag";

	/**
	 * Key prefix. isFirstReportMIUIFilterInfo and setFirstReportMIUIFilterInfoFlag append
	 * hashInfo(path) to it, giving one flag per path.
	 */
	private static final String MIUI_ROOT_FILTER_PREFIX = "mrfp_";
	private static final String SECURITY_INSTALL_MONITOR_ENABLE = "cm_security_install_monitor_enable";
	private static final String SECURITY_SAFE_BROWSING_ENABLE = "cm_security_safe_browsing_enable";
	private static final String SECURITY_VIRUS_PKG_LIST = "security_virus_pkg_list";
	private static final String CM_STD_JUNK_SIZE = "cm_std_junk_size";

	private static final String ISFIRSTSHOWAPKCLEANWARNING = "isFirstShowApkCleanWarning";
	private static final String ISFIRSTUNCHECKAPKGROUP = "isFirstUncheckApkGroup";
	private static final String NEEDSHOWADVANCEDCLEANTIP = "NeedShowAdvancedCleanTip";
	private static final String ISFIRSTREPORTLOGTMPFILESINFO = "isFirstReportLogTmpFilesInfo";
	private static final String ISFIRSTREPORTOBBFOLDERINFO = "isFirstReportObbFolderInfo";
	private static final String ISFIRSTREPORTANDROIDDATASUBFOLDERSINFO = "isFirstReportAndroidDataSubFoldersInfo";
	private static final String LASTREPORTSTORAGEUSAGEINFOTIME = "LastReportStorageUsageInfoTime";
	private static final String NEEDREPORTFILEBROWSERINFO = "needReportFileBrowserInfo";

	private static final String ISFIRSTENTERVLOCKERMASTER = "isFirstEnterVlockerMaster";
	private static final String ISFIRSTENTERPROCMANERGER = "isFirstEnterProcManerger";
	private static final String ISFIRSTINSTALLCLEARPROCESSSHORTCUT = "isFirstInstallClearProcessShortcut";

	private static final String ISFIRSTINSTALLSHORTCUT = "isFirstInstallShortCut4.0";
	private static final String ISFIRSTEXAMONETAPSHORTCUT = "isFirstExamOneTapShortCut";

	private static final String ISFIRSTLAUNCHMAINACTIVITY = "isFirstLauncheMainActivity";
	private static final String ISFIRSTLAUNCHABOUTACTIVITY = "isFirstLauncheAboutActivity";
	private static final String ISFIRSTLAUNCHPROCESSACTIVITY = "isFirstLauncheProcessActivity";

	private static final String ISFIRSTINSTALL = "isFirstInstall";
	private static final String ISREPORTROOTINFOBEFORE = "isReportRootInfoBefore";

	private static final String ISREPORTCACHEFILEINFOBEFORE = "isReportCacheFileInfoBefore";
	private static final String ISFIRSTREPORTCACHESCANNED = "isFirstReportCacheScanned";
	private static final String ISFIRSTREPORTCACHECLEANED = "isFirstReportCacheCleaned";
	private static final String ISFIRSTREPORTCACHESCAN = "isFirstReportCacheScan";
	private static final String ISFIRSTREPORTCACHECLEAN = "isFirstReportCacheClean";

	private static final String SCAN_CACHEFILEINFO_BEFORE = "isReportScanCacheFileInfoBefore";
	private static final String ISREPORTSCANAPKINFOBEFORE = "isReportScanApkInfoBefore";
	private static final String ISREPORTSCANUNUSEDINFOBEFORE = "isReportScanUnusedInfoBefore";
	private static final String ISHAVECLEANEDJUNKSTANDARD = "isHaveCleanedJunkStandard";
	private static final String ISHAVECLEANEDJUNKADVANCED = "isHaveCleanedJunkAdvanced";
	private static final String MEM_NOTIFY_MIN_PERCENTAGE = "MemNotifyMinPercentage";
	private static final String ISALLOWEDREPORTINFO = "isAllowedReportInfo";
	private static final String LAST_UPDATE_FUNCTION_SWITCH_TIME = "FunctionSwtichUpdateTime";

	/**
	 * Key prefix. isFirstOpenActivity and setActivityOpened append a class's fully qualified name
	 * to it, giving one flag per activity class.
	 */
	private static final String ACTIVITY_OPENED_PREFIX = "activity_opened_";
	private static final String ISREMINDADDREMAINCACHEITEMS2IGNORE = "isRemindAddRemainCacheItems2Ignore";
	private static final String ISREMINDADDREMAINTASKITEMS2IGNORE = "isRemindAddRemainTaskItems2Ignore";
	private static final String ISREMINDCAREFULLCLEANBIGFILE = "is_remind_carefull_clean_bigfile";
	private static final String CLEAN_RUBBISH_DIALOG_ALERT = "clean_rubbish_dialog_alert_set_key";
	private static final String CLEAN_SMS_GROUP_DIALOG_ALERT = "clean_sms_dialog_alert_set_key";
	private static final String CLEAN_SEARCH_HISTORY_DIALOG_ALERT = "clean_search_history_dialog_alert_set_key";
	private static final String CLEAN_CALL_LOG_GROUP_DIALOG_ALERT = "clean_call_log_dialog_alert_set_key";

	private static final String NOTIFY_UNUSE_LONGTIME = "notify_unuse_longtime";
	private static final String SO_VERSION = "SoVersion_new";
	private static final String TODAY_CLEANED_SIZE = "TodayCleanedSize";
	private static final String TOTAL_CLEANED_SIZE = "TotalCleanedSize";
	private static final String UPLOADED_ROOT_DIR_MATCH = "uploadedrootdirmatch";

	private static final String ISKILLPROCESS_SCREENOFF = "killprocess_screenoff";
	private static final String ISKILLPROCESS_AUTO_TOAST = "killprocess_screenoff_toast";
	private static final String FLOAT_WINDOW_ENABLE = "float_window_enable";
	private static final String FLOAT_ANIM_ENABLE = "float_anim_enable";
	private static final String FLOAT_WINDOW_TIPS_SHOWED = "float_window_tips_showed";
	private static final String FLOAT_WINDOW_MAGIC_SWEEP_ENABLE = "float_window_magic_sweep_enable";
	private static final String FLOAT_WINDOW_MAGIC_SWEEP_SOUNDS_ENABLE = "float_window_magic_sweep_sounds_enable";
	private static final String FLOAT_WINDOW_ONLY_IN_LAUNCHER = "float_window_only_in_launcher";
	private static final String FLOAT_WINDOW_NEW = "float_window_new";
	private static final String FLOAT_LAST_REPORT_ACTIVE_TIME = "float_last_report_active_time";
	private static final String IS_MOVING_REMINDER = "moving_reminder";
	private static final String ISMEMUSEDREMINDER = "mem_used_reminder";
	private static final String FREERAM_SCREENOFF = "freeram_srceenoff";
	private static final String CLEANCACHE_SWITCH = "clean_cache_switch";
	private static final String CLEANCACHE_TIME = "clean_cache_time";
	private static final String CLEANCACHE_SIZE = "clean_cache_size";
	private static final String APKJUNKSCAN_SWITCH = "apk_junk_scan_switch";

	private static final String APPVERSIONCODE = "AppVersionCode";
	private static final String APPCHANNELID = "appChannelId";
	private static final String APPCONFIGFLAG = "AppConfigFlag";
	/**
	 * Key prefix. The current version code from KInfocCommon is appended, so the first start time
	 * is kept once for each installed version.
	 */
	private static final String NOWVERSIONFIRSTSTARTTIMEPREFIX = "nvfst_";

	private static final String CMIDCMIDCMID = "cmidcmidcmid";
	private static final String DAYTIME_OF_TODAY_CLEANED_SIZE = "DayTimeOfTodayCleanedSize";
	private static final String ALLOW_FIX_SHORTCUT_ICON_AT_SERVICE_START = "a_f_s_i_a_s_s";

	private static final String PERMANENT_NOTIF_SWITCH = "permanent_notif_switch";

	private static final String FREEZE_FIRST_HAS_NO_COULD_STOPPED = "freeze_first_has_no_could_stopped"; // 第一次进入冻结应用时候

	private static final String CM_ZIP_FILE_VERSION = "cm_zip_file_version"; // 点睛下载文件版本号
	private static final String ZIP_FILE_HAVE_WIFI_TASK_WAITING = "zip_file_have_wifi_task_waiting"; // 点睛非wifi下载任务等待

	private static final String CM_ADV_LAUNCH_DATA_VERSION = "cm_adv_launch_data_version"; // 点睛广告数据版本号
	private static final String CM_ADV_ONSHOW_DATA_VERSION = "cm_adv_onshow_data_version";
	private static final String CM_INTERNAL_PUSH_DATA_VERSION = "cm_internal_push_data_version";
	private static final String DB_UPDATE_NEED_FULL_STRING = "db_update_need_full_string"; // 是否需要做全类库更新
	private static final String DB_START_USE_TIME_STRING = "db_start_use_time_string"; // 启动时间
	private static final String POLL_GET_VERSIONS_API_TIME = "poll_get_versions_api_time";
	private static final String CM_ADV_ONSHOW_DATA_VERSION_IS_NEW = "cm_adv_onshow_data_version_is_new";
	private static final String CM_ADV_ONLAUNCH_DATA_VERSION_IS_NEW = "cm_adv_onlaunch_data_version_is_new";
	/**
	 * Default for many timestamp getters below, meaning that no time has been recorded. A real
	 * System.currentTimeMillis() value after the epoch is never negative, so -1 cannot be mistaken
	 * for one.
	 */
	private static final long NEVER_SHOW = -1;

	/**
	 * Key prefix. getFileVersion appends a file path to it to find that file's stored version
	 * string, which is empty when none is stored.
	 */
	private static final String FILEVERSIONPREFIX = "fv_";
	private static final String FIRSTSCANPREFIX = "fstscan_";
	private static final String FIRSTCLEANPREFIX = "fstclean_";
	private static final String REPORTACTIVEPREFIX = "ra_";

	private static final String LANGUAGE_SELECTED = "language_selected";
	private static final String COUNTRY_SELECTED = "country_selected";

	/**
	 * The single shared instance. getInstanse creates it on its first call, and it is never
	 * replaced after that.
	 */
	private static ServiceConfigManager instanse = null;

	/**
	 * The application context. Every getInstanse call rewrites it, and the methods that need the
	 * package name or version code read it. Keeping the application context rather than the
	 * caller's context stops a static field from holding on to a short-lived component.
	 */
	private static Context context = null;
	/**
	 * Name of the main file. The constructor sets it once from NEW_ALMOSTNEXUS_PREFERENCES.
	 */
	private String mstrSharedPreferenceName = null;
	/**
	 * The main store. getSharedPreference returns it, so every typed read and write lands here.
	 */
	private SharedPreferences mshardPreferences = null;
	/**
	 * The older store, opened with the same mode as the main one. Only getOlderLockerPatternEnable
	 * reads it, through getOldSharedPreference.
	 */
	private SharedPreferences oldmshardPreferences = null;

	// integers that defined as ConMode in SharedPreferences
	public static int getConMode() {
		// Starts from MODE_PRIVATE, which API levels below 14 keep. From level 14 up, the literal
		// flag 0x04 is returned instead. The constructor opens both preference files with this
		// mode, and an exception during the check leaves MODE_PRIVATE in place.
		int conMode = Context.MODE_PRIVATE;

		try {
			if (Build.VERSION.SDK_INT >= 14) {
				conMode = 0x04;
			}
		} catch (NumberFormatException nfe) {

		} catch (Exception e) {

		}
		return conMode;
	}

	public static ServiceConfigManager getInstanse(Context ctx) {
		// Stores getApplicationContext rather than ctx, so the static field does not keep an
		// activity alive. This runs on every call, even when the instance already exists.
		context = ctx.getApplicationContext();

		// Only the first caller's context is used to open the preference files. Later calls return
		// the same instance with the same file handles.
		if (instanse == null) {
			instanse = new ServiceConfigManager(ctx);
		}

		return instanse;
	}

	public void setLockerPlugBg(boolean enable) {
		// The plug background flag reads true until false is stored. See getLockerPlugBg.
		setBooleanValue(LOCKER_THEME_PLUG_BG, enable);
	}

	public boolean getLockerPlugBg() {
		return getBooleanValue(LOCKER_THEME_PLUG_BG, true);
	}

	public void setLockerCopy(boolean enable) {
		setBooleanValue(LOCKER_IS_COPY, enable);
	}

	public void setLockerThemeColor(int color) {
		// Colour stored as a plain int. There is no getter for it in this class's shown methods,
		// so readers use getIntValue with LOCKER_THEME__COLOR.
		setIntValue(LOCKER_THEME__COLOR, color);
	}

	public void setLockerThemeColorAlpa(int color) {
		setIntValue(LOCKER_THEME__COLOR_ALPA, color);
	}

	public int getLockerThemeColorAlpa() {
		// Defaults to 0xff, the top of the 0–255 alpha range, until an alpha has been saved.
		return getIntValue(LOCKER_THEME__COLOR_ALPA, 0xff);
	}

	public void setVlockerColor(int color) {
		setIntValue(VLOCKER_COLOR, color);
	}

	public int getVlockerColor() {
		// Defaults to 0x00 when no colour has been saved.
		return getIntValue(VLOCKER_COLOR, 0x00);
	}

	public String getDrawableLevel() {
		// The theme, widget and drawable-level strings all default to null rather than empty text,
		// so callers must treat null as "not set".
		return getStringValue(DRAWABLE_LEVEL, null);
	}

	public void setDrawableLevel(String level) {
		setStringValue(DRAWABLE_LEVEL, level);
	}

	public String getCurrentThemePath() {
		return getStringValue(CURRENT_THEME_PATH, null);
	}

	public void setCurrentThemePath(String theme) {
		setStringValue(CURRENT_THEME_PATH, theme);
	}

	public String getThemePackage() {
		return getStringValue(THEME_PACKAGE, null);
	}

	public void setThemePackage(String theme) {
		setStringValue(THEME_PACKAGE, theme);
	}

	public String getWidgetPackage() {
		return getStringValue(WIDGET_THEME_PACKAGE, null);
	}

	public void setWidgetThemePackage(String theme) {
		setStringValue(WIDGET_THEME_PACKAGE, theme);
	}

	public String getWidgetThemePath() {
		return getStringValue(WIDGET_THEME_PATH, null);
	}

	public void setWidgetThemePath(String theme) {
		setStringValue(WIDGET_THEME_PATH, theme);
	}

	public String getWidgetThemeName() {
		return getStringValue(WIDGET_THEME_NAME, null);
	}

	public void setWidgetThemeName(String theme) {
		setStringValue(WIDGET_THEME_NAME, theme);
	}

	public boolean getIsWidgetApply() {
		// The widget-apply flag reads false until setIsWidgetApply(true) is stored.
		return getBooleanValue(IS_APPLAY_WIDGET_THEME, false);
	}

	public void setIsWidgetApply(boolean apply) {
		setBooleanValue(IS_APPLAY_WIDGET_THEME, apply);
	}

	public boolean getIsRestartVlocker() {
		return getBooleanValue(IS_RESTART_VLOCKER, false);
	}

	public void setWidgetVersonCode(int code) {
		setIntValue(WIDGET_VERSONCODE, code);
	}

	public int getWidgetVersonCode() {
		// Widget version code is 0 until one has been saved, which lets a caller tell a
		// never-stored code from any real positive one.
		return getIntValue(WIDGET_VERSONCODE, 0);
	}

	public void setIsRestartVlocker(boolean apply) {
		setBooleanValue(IS_RESTART_VLOCKER, apply);
	}

	public boolean getIsRestartFromLauncher() {
		return getBooleanValue(IS_RESTART_FROM_LAUNCHER, false);
	}

	public void setIsRestartFromLauncher(boolean apply) {
		setBooleanValue(IS_RESTART_FROM_LAUNCHER, apply);
	}

	public boolean getLockerCopy() {
		// Copy flag. It reads false until setLockerCopy(true) has been stored.
		return getBooleanValue(LOCKER_IS_COPY, false);
	}

	/**
	 * 获取长整型的本地配置
	 *
	 * @param key
	 *            键
	 * @param defValue
	 *            默认值
	 * @return
	 */
	public long getLongValue(String key, long defValue) {
		// Every typed read goes to the main file through getSharedPreference. The default is
		// returned only when the key is absent. If a key exists with a different stored type,
		// SharedPreferences throws ClassCastException, so each key must always keep one type.
		SharedPreferences sharedPreference = getSharedPreference();
		return sharedPreference.getLong(key, defValue);
	}

	/**
	 * 获取布尔值
	 *
	 * @param key
	 * @param defValue
	 * @return
	 */
	public boolean getBooleanValue(String key, boolean defValue) {
		SharedPreferences sharedPreference = getSharedPreference();
		// Same lookup as getLongValue, for booleans. The one-time flags further down are built on
		// this together with setBooleanValue.
		return sharedPreference.getBoolean(key, defValue);
	}

	/**
	 * 获取整形的值
	 *
	 * @param key
	 * @param defValue
	 * @return
	 */
	public int getIntValue(String key, int defValue) {
		SharedPreferences sharedPreference = getSharedPreference();
		// Same lookup for ints. This is also the read side of the pattern flag, which is stored as
		// 1 or 0 instead of a boolean.
		return sharedPreference.getInt(key, defValue);
	}

	/**
	 * 获取字符串值
	 *
	 * @param key
	 * @param defValue
	 * @return
	 */
	public String getStringValue(String key, String defValue) {
		SharedPreferences sharedPreference = getSharedPreference();
		// Same lookup for strings. A null default passes through unchanged, so callers that pass
		// null must be ready for a null result.
		return sharedPreference.getString(key, defValue);
	}

	public String getThemeColorKeys() {
		// Defaults to ten '1' characters (every colour) while nothing is saved.
		return getStringValue(LOCKER_THEME_COLOR_KEYS, "1111111111");
	}

	public void setThemeColorKeys(String colorKeys) {
		// Stores the colour-key text as given. getThemeColorKeys falls back to its all-ones
		// default only while the key is absent.
		setStringValue(LOCKER_THEME_COLOR_KEYS, colorKeys);
	}

	public boolean getThemeColorSelectAll() {
		// Select-all defaults to true, which matches the all-ones default of getThemeColorKeys.
		return getBooleanValue(LOCKER_THEME_COLOR_SELECT_ALL, true);
	}

	public void setThemeColorSelectAll(boolean is) {
		setBooleanValue(LOCKER_THEME_COLOR_SELECT_ALL, is);
	}

	/**
	 * 设置布尔值
	 *
	 * @param key
	 * @param value
	 */
	public void setBooleanValue(String key, boolean value) {
		// Each setter opens a new editor for one key and passes it to
		// SharePreferenceUtil.applyToEditor. Writing several keys in a row therefore makes one
		// submission per key rather than one batch.
		SharedPreferences sharedPreference = getSharedPreference();
		SharedPreferences.Editor editor = sharedPreference.edit();
		editor.putBoolean(key, value);
		SharePreferenceUtil.applyToEditor(editor);
	}

	/**
	 * 设置长整型值
	 *
	 * @param key
	 * @param value
	 */
	public void setLongValue(String key, long value) {
		// Long counterpart of setBooleanValue. Timestamps, counters and raw double bits are all
		// written through it.
		SharedPreferences sharedPreference = getSharedPreference();
		SharedPreferences.Editor editor = sharedPreference.edit();
		editor.putLong(key, value);
		SharePreferenceUtil.applyToEditor(editor);
	}

	public void setIntValue(String key, int value) {
		// Int counterpart of setBooleanValue. setTodayCleanedSize uses it for the packed date
		// stamp.
		SharedPreferences sharedPreference = getSharedPreference();
		SharedPreferences.Editor editor = sharedPreference.edit();
		editor.putInt(key, value);
		SharePreferenceUtil.applyToEditor(editor);
	}

	/**
	 * 设置字符串值
	 *
	 * @param key
	 * @param value
	 */
	public void setStringValue(String key, String value) {
		// String counterpart of setBooleanValue. The value is passed to putString exactly as
		// given, including null.
		SharedPreferences sharedPreference = getSharedPreference();
		SharedPreferences.Editor editor = sharedPreference.edit();
		editor.putString(key, value);
		SharePreferenceUtil.applyToEditor(editor);
	}

	private SharedPreferences getSharedPreference() {
		// The only way into the main file. Every typed helper calls it instead of reading the
		// field directly.
		return mshardPreferences;
	}

	private SharedPreferences getOldSharedPreference() {
		// The only way into the older file. getOlderLockerPatternEnable is its one caller.
		return oldmshardPreferences;
	}

	public boolean isFirstOpenActivity(@SuppressWarnings("rawtypes") Class activity) {
		// The key is the prefix plus the class's fully qualified name. A class named a.b.C gives
		// "activity_opened_a.b.C". The method returns true until setActivityOpened stores true for
		// that same class.
		String activityName = activity.getName();
		return !getBooleanValue(ACTIVITY_OPENED_PREFIX + activityName, false);
	}

	public void setActivityOpened(@SuppressWarnings("rawtypes") Class activity) {
		// Marks the class as opened. From then on, isFirstOpenActivity returns false for every
		// class with this exact name.
		String activityName = activity.getName();
		setBooleanValue(ACTIVITY_OPENED_PREFIX + activityName, true);
	}

	private ServiceConfigManager(Context context) {
		// Both files are opened with getConMode(). The context parameter hides the static context
		// field, so the constructor never touches that field.
		mstrSharedPreferenceName = new String(NEW_ALMOSTNEXUS_PREFERENCES);
		mshardPreferences = context.getSharedPreferences(mstrSharedPreferenceName, getConMode());
		// The older file is opened here even though only one getter uses it. Keeping the handle in
		// a field means getOldSharedPreference needs no context later.
		oldmshardPreferences = context.getSharedPreferences(ALMOSTNEXUS_PREFERENCES, getConMode());
	}

	public boolean isRemindAddRemainCacheItems2Ignore() {
		// The reminder defaults to true. A caller turns it off through
		// setRemindAddRemainCacheItems2Ignore(false).
		return getBooleanValue(ISREMINDADDREMAINCACHEITEMS2IGNORE, true);
	}

	public boolean isFirstLaunchMainActivity() {
		// Plain read with a true default. Unlike the isFirst* methods below, it never clears the
		// flag, so something else has to store false.
		boolean firstLaunch = getBooleanValue(ISFIRSTLAUNCHMAINACTIVITY, true);
		return firstLaunch;
	}

	public boolean isLaunchedAboutActivity() {
		// The key is the prefix followed by UpdateManager's APK version, so each version keeps its
		// own "launched" flag. It defaults to false, which means not yet launched in that version.
		boolean launched = getBooleanValue(ISFIRSTLAUNCHABOUTACTIVITY
				+ UpdateManager.getInstance().getApkVersion(), false);
		return launched;
	}

	public void setEnableConfirmDialog(boolean enable) {
		setBooleanValue(KEY_NOT_SHOW_APK_DELETE_CONFRIM_DIALOG, enable);
	}

	public boolean isLaunchedProcessActivity() {
		// Process-activity launched flag. It defaults to false and, unlike the about flag, does
		// not depend on the version.
		boolean launched = getBooleanValue(ISFIRSTLAUNCHPROCESSACTIVITY, false);
		return launched;
	}

	public boolean isHaveCleanedJunkStandard() {
		// The standard and advanced cleaned flags below both default to false, meaning no clean of
		// that kind has been recorded.
		boolean has = getBooleanValue(ISHAVECLEANEDJUNKSTANDARD, false);
		return has;
	}

	public boolean isHaveCleanedJunkAdvanced() {
		boolean has = getBooleanValue(ISHAVECLEANEDJUNKADVANCED, false);
		return has;
	}

	public void setRemindAddRemainCacheItems2Ignore(boolean ignore) {
		setBooleanValue(ISREMINDADDREMAINCACHEITEMS2IGNORE, ignore);
	}

	public boolean isRemindAddRemainTaskItems2Ignore() {
		return getBooleanValue(ISREMINDADDREMAINTASKITEMS2IGNORE, true);
	}

	public void setRemindAddRemainTaskItems2Ignore(boolean ignore) {
		setBooleanValue(ISREMINDADDREMAINTASKITEMS2IGNORE, ignore);
	}

	public boolean isAlertDialogCleanRubbish() {
		// Each clean-confirmation alert below defaults to true, so the dialog shows until a caller
		// stores false for its key.
		return getBooleanValue(CLEAN_RUBBISH_DIALOG_ALERT, true);
	}

	public void setAlertDialogCleanRubbish(boolean alert) {
		setBooleanValue(CLEAN_RUBBISH_DIALOG_ALERT, alert);
	}

	public boolean isRemindBigFileCarefullClean() {
		return getBooleanValue(ISREMINDCAREFULLCLEANBIGFILE, true);
	}

	public void setRemindBigFileCarefullClean(boolean remind) {
		setBooleanValue(ISREMINDCAREFULLCLEANBIGFILE, remind);
	}

	public boolean isAlertDialogCleanSms() {
		return getBooleanValue(CLEAN_SMS_GROUP_DIALOG_ALERT, true);
	}

	public void setAlertDialogCleanSms(boolean alert) {
		setBooleanValue(CLEAN_SMS_GROUP_DIALOG_ALERT, alert);
	}

	public boolean isAlertDialogCleanSearchHistory() {
		return getBooleanValue(CLEAN_SEARCH_HISTORY_DIALOG_ALERT, true);
	}

	public void setAlertDialogCleanSearchHistory(boolean alert) {
		setBooleanValue(CLEAN_SEARCH_HISTORY_DIALOG_ALERT, alert);
	}

	public boolean isAlertDialogCleanCallLog() {
		return getBooleanValue(CLEAN_CALL_LOG_GROUP_DIALOG_ALERT, true);
	}

	public void setAlertDialogCleanCallLog(boolean alert) {
		setBooleanValue(CLEAN_CALL_LOG_GROUP_DIALOG_ALERT, alert);
	}

	public boolean isFirstInstallShortCut() {
		// One-time flag that clears itself on read. The first call finds nothing stored, gets the
		// default true, writes false and returns true. Every later call reads false and writes
		// nothing. The isFirst* methods below follow the same shape with their own keys, so a
		// caller that needs the answer twice must keep the first result.
		boolean flag = getBooleanValue(ISFIRSTINSTALLSHORTCUT, true);

		if (flag) {
			setBooleanValue(ISFIRSTINSTALLSHORTCUT, false);
		}
		return flag;
	}

	public boolean isFirstExamOneTapShortCut() {
		// Reads the installed version code through the static context, which getInstanse has set.
		int nCurrentVer = Commons.getVersionCode(context, context.getPackageName());
		// The key starts with the version code, so version 42 uses "42isFirstExamOneTapShortCut".
		// After an upgrade to 43 the flag returns true once more.
		boolean flag = getBooleanValue((Integer.toString(nCurrentVer) + ISFIRSTEXAMONETAPSHORTCUT), true);

		if (flag) {
			setBooleanValue((Integer.toString(nCurrentVer) + ISFIRSTEXAMONETAPSHORTCUT), false);
		}
		return flag;
	}

	public boolean isFirstEnterVlockerMaster() {
		// Same read-and-clear shape, for the first entry into the locker screen. Only the first
		// caller in the life of the preference file sees true.
		boolean flag = getBooleanValue(ISFIRSTENTERVLOCKERMASTER, true);

		if (flag) {
			setBooleanValue(ISFIRSTENTERVLOCKERMASTER, false);
		}
		return flag;
	}

	public boolean isFirstEnterProcManerger() {
		boolean flag = getBooleanValue(ISFIRSTENTERPROCMANERGER, true);

		if (flag) {
			setBooleanValue(ISFIRSTENTERPROCMANERGER, false);
		}
		return flag;
	}

	public boolean isFirstInstallClearProcessShortcut() {
		boolean flag = getBooleanValue(ISFIRSTINSTALLCLEARPROCESSSHORTCUT, true);

		if (flag) {
			setBooleanValue(ISFIRSTINSTALLCLEARPROCESSSHORTCUT, false);
		}
		return flag;
	}

	public boolean isFirstInstall() {
		// Install one-time flag. After the first call, every call returns false until the app's
		// data is cleared.
		boolean flag = getBooleanValue(ISFIRSTINSTALL, true);

		if (flag) {
			setBooleanValue(ISFIRSTINSTALL, false);
		}
		return flag;
	}

	public boolean isFirstReportRootInfo() {
		// Returns true exactly once, so root information is reported a single time per preference
		// file.
		boolean flag = getBooleanValue(ISREPORTROOTINFOBEFORE, true);

		if (flag) {
			setBooleanValue(ISREPORTROOTINFOBEFORE, false);
		}
		return flag;
	}

	public boolean isFirstStdJunkScanFinish() {
		boolean flag = getBooleanValue(ISFIRSTSTDJUNKSCANFINISH, true);

		if (flag) {
			setBooleanValue(ISFIRSTSTDJUNKSCANFINISH, false);
		}
		return flag;
	}

	public boolean isFirstJunkPush() {
		boolean flag = getBooleanValue(ISFIRSTJUNKPUSH, true);

		if (flag) {
			setBooleanValue(ISFIRSTJUNKPUSH, false);
		}
		return flag;
	}

	public boolean isFirstReportCacheFileInfo() {
		// Unlike its neighbours, this does not clear itself. It stays true until a caller passes
		// false to setFirstReportCacheFileInfo.
		return getBooleanValue(ISREPORTCACHEFILEINFOBEFORE, true);
	}

	public void setFirstReportCacheFileInfo(boolean isFirstReport) {
		setBooleanValue(ISREPORTCACHEFILEINFOBEFORE, isFirstReport);
	}

	public boolean isFirstReportScanApkInfo() {
		// APK scan report flag. It returns true once and writes false on that same call.
		boolean flag = getBooleanValue(ISREPORTSCANAPKINFOBEFORE, true);

		if (flag) {
			setBooleanValue(ISREPORTSCANAPKINFOBEFORE, false);
		}
		return flag;
	}

	public boolean isFirstReportScanUnused() {
		boolean flag = getBooleanValue(ISREPORTSCANUNUSEDINFOBEFORE, true);

		if (flag) {
			setBooleanValue(ISREPORTSCANUNUSEDINFOBEFORE, false);
		}
		return flag;
	}

	public boolean isFirstShowApkCleanWarning() {
		boolean flag = getBooleanValue(ISFIRSTSHOWAPKCLEANWARNING, true);

		if (flag) {
			setBooleanValue(ISFIRSTSHOWAPKCLEANWARNING, false);
		}
		return flag;
	}

	public boolean isFirstUnCheckApkGroup() {
		boolean flag = getBooleanValue(ISFIRSTUNCHECKAPKGROUP, true);

		if (flag) {
			setBooleanValue(ISFIRSTUNCHECKAPKGROUP, false);
		}
		return flag;
	}

	public boolean isFirstReportCacheClean() {
		// Cache-clean report flag, read and cleared in one call.
		boolean flag = getBooleanValue(ISFIRSTREPORTCACHECLEAN, true);

		if (flag) {
			setBooleanValue(ISFIRSTREPORTCACHECLEAN, false);
		}
		return flag;
	}

	public boolean isFirstReportCacheScan() {
		// Reads and clears ISFIRSTREPORTCACHESCAN.
		boolean flag = getBooleanValue(ISFIRSTREPORTCACHESCAN, true);

		if (flag) {
			setBooleanValue(ISFIRSTREPORTCACHESCAN, false);
		}
		return flag;
	}

	public boolean isFirstShowTipWhenStdScanFinish() {
		// Uses the same ISFIRSTREPORTCACHESCAN key as isFirstReportCacheScan. Both methods read
		// and clear one stored flag, so only the first of the two to run ever gets true.
		boolean flag = getBooleanValue(ISFIRSTREPORTCACHESCAN, true);

		if (flag) {
			setBooleanValue(ISFIRSTREPORTCACHESCAN, false);
		}
		return flag;
	}

	public boolean isNeedShowProcSystemTip() {
		// System-process tip defaults to true. It is switched off only through
		// setNeedShowProcSystemTip(false).
		return getBooleanValue(ISNEEDSHOWPROCSYSTEMTIP, true);
	}

	public void setNeedShowProcSystemTip(boolean isNeedShow) {
		setBooleanValue(ISNEEDSHOWPROCSYSTEMTIP, isNeedShow);
	}

	public boolean isFirstShowRateUs() {
		// The rate-us dialog flag is read and cleared, so the method reports the first display
		// only once.
		boolean isFirst = getBooleanValue(ISFIRSTSHOWRATEUSDIALOG, true);
		if (isFirst) {
			setBooleanValue(ISFIRSTSHOWRATEUSDIALOG, false);
		}

		return isFirst;
	}

	public void setCloudRateEnableFlag(String flag) {
		setStringValue(CLOUD_RATE_ENABLE_FLAG, flag);
	}

	public boolean isFirstShowLikeUsDialog() {
		// Same one-time shape, under its own key, for the like-us dialog.
		boolean isFirst = getBooleanValue(ISFIRSTSHOWLIKEUSDIALOG, true);
		if (isFirst) {
			setBooleanValue(ISFIRSTSHOWLIKEUSDIALOG, false);
		}

		return isFirst;
	}

	public boolean isFirstReportScanCacheFile() {
		// Scan cache-file report flag, read and cleared on first use.
		boolean flag = getBooleanValue(SCAN_CACHEFILEINFO_BEFORE, true);

		if (flag) {
			setBooleanValue(SCAN_CACHEFILEINFO_BEFORE, false);
		}
		return flag;
	}

	public boolean isFirstReportCacheScanned() {
		boolean flag = getBooleanValue(ISFIRSTREPORTCACHESCANNED, true);

		if (flag) {
			setBooleanValue(ISFIRSTREPORTCACHESCANNED, false);
		}
		return flag;
	}

	public boolean isFirstReportCacheCleaned() {
		boolean flag = getBooleanValue(ISFIRSTREPORTCACHECLEANED, true);

		if (flag) {
			setBooleanValue(ISFIRSTREPORTCACHECLEANED, false);
		}
		return flag;
	}

	public boolean getAutoupdate_setting() {
		// Auto-update and its Wi-Fi-only variant both default to true when nothing has been
		// stored.
		return getBooleanValue(PUBLIC_PREFERENCE_STARTUP_AUTOUPDATE, true);
	}

	public boolean getAutoupdate_in_wifi_model() {
		return getBooleanValue(PUBLIC_PREFERENCE_STARTUP_AUTOUPDATE_IN_WIFI_MODEL, true);

	}

	public void setZipDowloadVersion(String sVer) {
		setStringValue(CM_ZIP_FILE_VERSION, sVer);
	}

	public String getZipDownloadVersion() {
		// The download, advert and internal-push version strings below default to empty text
		// rather than null, so callers can compare them without a null check.
		String sVer = getStringValue(CM_ZIP_FILE_VERSION, "");
		return sVer;
	}

	public void setAdvLaunchVersion(String sVer) {
		setStringValue(CM_ADV_LAUNCH_DATA_VERSION, sVer);
	}

	public String getAdvLaunchVersion() {
		String sVer = getStringValue(CM_ADV_LAUNCH_DATA_VERSION, "");
		return sVer;
	}

	public void setAdvOnShowVersion(String sVer) {
		setStringValue(CM_ADV_ONSHOW_DATA_VERSION, sVer);
	}

	public String getAdvOnShowVersion() {
		String sVer = getStringValue(CM_ADV_ONSHOW_DATA_VERSION, "");
		return sVer;
	}

	public void setAdvOnShowIsNew(boolean bFlag) {
		setBooleanValue(CM_ADV_ONSHOW_DATA_VERSION_IS_NEW, bFlag);
	}

	public boolean getAdvOnShowIsNew() {
		// The two is-new flags below default to false until a caller marks the matching data as
		// new.
		return getBooleanValue(CM_ADV_ONSHOW_DATA_VERSION_IS_NEW, false);
	}

	public void setAdvOnLaunchIsNew(boolean bFlag) {
		setBooleanValue(CM_ADV_ONLAUNCH_DATA_VERSION_IS_NEW, bFlag);
	}

	public boolean getAdvOnLaunchIsNew() {
		return getBooleanValue(CM_ADV_ONLAUNCH_DATA_VERSION_IS_NEW, false);
	}

	public String getInternalPushVersion() {
		String sVer = getStringValue(CM_INTERNAL_PUSH_DATA_VERSION, "");
		return sVer;
	}

	public void setInternalPushVersion(String sVer) {
		setStringValue(CM_INTERNAL_PUSH_DATA_VERSION, sVer);
	}

	public boolean getDbUpdaetIsNeedFull() {
		// The full-update flag defaults to false until setDbUpdaetIsNeedFull(true) is stored.
		boolean isNeed = getBooleanValue(DB_UPDATE_NEED_FULL_STRING, false);
		return isNeed;
	}

	public void setDbUpdaetIsNeedFull(boolean isNeed) {
		setBooleanValue(DB_UPDATE_NEED_FULL_STRING, isNeed);
	}

	public long getDbStartUseTime() {
		// Start-use time defaults to 0 when none has been saved.
		return getLongValue(DB_START_USE_TIME_STRING, 0);
	}

	public void setDbStartUseTime(long time) {
		setLongValue(DB_START_USE_TIME_STRING, time);
	}

	public void setPollVersionsTime(long pTime) {
		setLongValue(POLL_GET_VERSIONS_API_TIME, pTime);
	}

	public long getPollVersionsTime() {
		// Poll time defaults to 0L, so a first comparison against the current time sees a very
		// large gap.
		long pollTime = getLongValue(POLL_GET_VERSIONS_API_TIME, 0L);
		return pollTime;
	}

	public void setDownzipHaveWifiTaskWait(Boolean bTrue) {
		setBooleanValue(ZIP_FILE_HAVE_WIFI_TASK_WAITING, bTrue);
	}

	public boolean getDownzipHaveWifiTaskWait() {
		// Reads false until setDownzipHaveWifiTaskWait stores true. That setter takes a boxed
		// Boolean, and a null argument throws NullPointerException when it is unboxed.
		return getBooleanValue(ZIP_FILE_HAVE_WIFI_TASK_WAITING, false);
	}

	/**
	 * 设置包升级的时间
	 *
	 * @param updateDate
	 */
	public void setUpdateDate(long updateDate) {
		setLongValue(UPDATE_DATE_RECORD, updateDate);
	}

	public long getUpdateDate() {
		// Update record time, 0 when never set.
		long updateDate = getLongValue(UPDATE_DATE_RECORD, 0);
		return updateDate;
	}

	/**
	 * 动态库的升级时间
	 *
	 * @param updateDate
	 */
	public void setUpdateLibDate(long updateDate) {
		setLongValue(UPDATE_LIB_DATE_RECORD, updateDate);
	}

	public long getUpdateLibDate() {
		long updateDate = getLongValue(UPDATE_LIB_DATE_RECORD, 0);
		return updateDate;
	}

	/**
	 * 轮询功能
	 *
	 * @param checkTime
	 */
	public void setCheckUpdateApkTime(long checkTime) {
		// Stored under the public CM_HAVE_NEW_APK_STRING key, so code outside this class can read
		// the same value by that name.
		setLongValue(CM_HAVE_NEW_APK_STRING, checkTime);
	}

	public long getCheckUpdateApkTime() {
		long updateDate = getLongValue(CM_HAVE_NEW_APK_STRING, 0);
		return updateDate;
	}

	public void setUpdateShowDate(long updateDate) {
		setLongValue(UPDATE_SHOW_DATE_RECORD, updateDate);
	}

	public long getUpdateShowDate() {
		return getLongValue(UPDATE_SHOW_DATE_RECORD, 0);
	}

	public long getNotifyUnuseLongTime() {
		// Timestamp with a 0 default, set through setNotifyUnuseLongTime.
		long time = getLongValue(NOTIFY_UNUSE_LONGTIME, 0);
		return time;
	}

	public void setNotifyUnuseLongTime(long date) {
		setLongValue(NOTIFY_UNUSE_LONGTIME, date);
	}

	public void setLibSoSize2(String sPath, long soSize) {
		// The key is the path with "_2" appended, so a path p is stored as "p_2". getLibSoSize2
		// builds the same key and returns 0 when it is absent.
		String strFile = sPath + "_2";
		setLongValue(strFile, soSize);
	}

	public long getLibSoSize2(String sPath) {
		String strFile = sPath + "_2";
		long nSize = getLongValue(strFile, 0);
		return nSize;
	}

	public void setSoVersion(String sVer) {
		// Null or empty versions are ignored, so a blank argument never overwrites a version that
		// is already saved.
		if (null != sVer && sVer.length() != 0)
			setStringValue(SO_VERSION, sVer);
	}

	public String getSoVersion() {
		// Empty text until setSoVersion has stored a non-empty version.
		return getStringValue(SO_VERSION, "");
	}

	private void setTodayCleanedSize(long nSize) {
		// The date stamp is written before the size. Both are needed for getTodayCleanedSize to
		// accept the size as belonging to today.
		int todayHash = getTodayHash();
		setIntValue(DAYTIME_OF_TODAY_CLEANED_SIZE, todayHash);
		setLongValue(TODAY_CLEANED_SIZE, nSize);
	}

	public long getTodayCleanedSize() {
		int todayHash = getTodayHash();
		// If no stamp has ever been saved, the default 0 can never equal a real packed date, so
		// the first read always takes the reset branch.
		int saveedTimeHash = getIntValue(DAYTIME_OF_TODAY_CLEANED_SIZE, 0);
		// When the saved stamp is from another day, the counter is set to 0 and stamped with
		// today, so the first read of each new day starts it again. For example, a saved 5188
		// against today's 5189 resets it and returns 0.
		if (saveedTimeHash != todayHash) {
			setTodayCleanedSize(0);
			return 0;
		}
		return getLongValue(TODAY_CLEANED_SIZE, 0);
	}

	/**
	 * Packs today's local date as 512 * year + 32 * month + day of month, with Calendar.MONTH
	 * counted from zero. For example, year 10, month index 2 and day 5 give 5120 + 64 + 5 = 5189. The
	 * result is only ever compared for equality with the value saved next to today's cleaned size;
	 * it is never turned back into a date.
	 */
	private int getTodayHash() {
		// Calendar.getInstance uses the default time zone, so a change of zone near midnight can
		// move the packed day.
		Calendar currentCalendar = Calendar.getInstance();
		int timeHashValue = currentCalendar.get(Calendar.YEAR);
		// Month 0–11 fits in the 4 bits opened by this shift, and day 1–31 fits in the 5 bits
		// opened by the next one. Different dates therefore never pack to the same value.
		timeHashValue <<= 4;
		timeHashValue += currentCalendar.get(Calendar.MONTH);
		timeHashValue <<= 5;
		timeHashValue += currentCalendar.get(Calendar.DAY_OF_MONTH);
		return timeHashValue;
	}

	public int getPermanentNotifSwitch() {
		// Returns -1 when no switch state has been stored.
		return getIntValue(PERMANENT_NOTIF_SWITCH, -1);

	}

	public void setPermanentNotifSwitch(int enable) {
		setIntValue(PERMANENT_NOTIF_SWITCH, enable);
	}

	public long getTotalCleanedSize() {
		// Total cleaned size, 0 until a value is stored under its key.
		long size = getLongValue(TOTAL_CLEANED_SIZE, 0);
		return size;
	}

	public void setLastBugFeedCount(int count) {
		setIntValue(LAST_BUG_FEED_COUNT, count);
	}

	public int getLastBugFeedCount() {
		return getIntValue(LAST_BUG_FEED_COUNT, 0);
	}

	public void setUploadedDirMatch(boolean bUploaded) {
		setBooleanValue(UPLOADED_ROOT_DIR_MATCH, bUploaded);
	}

	public boolean getUploadedDirMatch() {
		return getBooleanValue(UPLOADED_ROOT_DIR_MATCH, false);
	}

	public void setLastBugFeedTime(long time) {
		setLongValue(LAST_BUG_FEED_TIME, time);
	}

	public long getLastBugFeedTime() {
		return getLongValue(LAST_BUG_FEED_TIME, 0);
	}

	public int getStdJunkConsecutiveIgnoreTimes() {
		return getIntValue(STD_JUNK_CONSECUTIVE_IGNORE_TIMES, 0);
	}

	public void setStdJunkConsecutiveIgnoreTimes(int times) {
		setIntValue(STD_JUNK_CONSECUTIVE_IGNORE_TIMES, times);
	}

	public long getLastCheckPushTime() {
		// The timestamp getters below default to NEVER_SHOW (-1) when no time is stored. Their
		// setters take a boxed Long, and a null argument throws NullPointerException when it is
		// unboxed.
		return getLongValue(CHECK_PUSH_INTERVAL_TIME, NEVER_SHOW);
	}

	public void setLastCheckPushTime(Long time) {
		setLongValue(CHECK_PUSH_INTERVAL_TIME, time);
	}

	public long getLastNotifyMemUsedTime() {
		return getLongValue(NOTIFY_MEM_USED_TIME, NEVER_SHOW);
	}

	public void setLastNotifyMemUsedTime(Long time) {
		setLongValue(NOTIFY_MEM_USED_TIME, time);
	}

	public long getLastRecommendTaskTime() {
		return getLongValue(RECOMMEND_TASK_CLEAN_TIME, NEVER_SHOW);
	}

	public void setLastRecommendTaskTime(Long time) {
		setLongValue(RECOMMEND_TASK_CLEAN_TIME, time);
	}

	public long getLastStdJunkSceneTipShowTime() {
		return getLongValue(STD_JUNK_SCENE_TIP_SHOW_TIME, NEVER_SHOW);
	}

	public void setLastStdJunkSceneTipShowTime(Long time) {
		setLongValue(STD_JUNK_SCENE_TIP_SHOW_TIME, time);
	}

	public long getLastStdJunkRadomTipShowTime() {
		return getLongValue(STD_JUNK_RADOM_TIP_SHOW_TIME, NEVER_SHOW);
	}

	public void setLastStdJunkRadomTipShowTime(Long time) {
		setLongValue(STD_JUNK_RADOM_TIP_SHOW_TIME, time);
	}

	public long getLastAdvJunkRadomTipShowTime() {
		return getLongValue(ADV_JUNK_RADOM_TIP_SHOW_TIME, NEVER_SHOW);
	}

	public void setLastAdvJunkRadomTipShowTime(Long time) {
		setLongValue(ADV_JUNK_RADOM_TIP_SHOW_TIME, time);
	}

	public long getLastInsufficientStorageNotifyTime() {
		return getLongValue(INSUFFICIENT_STORAGE_NOTIFY_TIME, NEVER_SHOW);
	}

	public void setLastInsufficientStorageNotifyTime(Long time) {
		setLongValue(INSUFFICIENT_STORAGE_NOTIFY_TIME, time);
	}

	public long getLastFuncRecomScanFinish() {
		return getLongValue(FUNC_RECOM_SCAN_FINISH_TIME, NEVER_SHOW);
	}

	public void setLastFuncRecomScanFinish(Long time) {
		setLongValue(FUNC_RECOM_SCAN_FINISH_TIME, time);
	}

	public long getLastOneTapShowRecomTime() {
		return getLongValue(ONE_TAP_SHOW_RECOM_TIME, NEVER_SHOW);
	}

	public void setLastOneTapShowRecomTime(Long time) {
		setLongValue(ONE_TAP_SHOW_RECOM_TIME, time);
	}

	public int getTodayOneTapShowRecomTimes() {
		// Today's one-tap recommendation count defaults to 0. This class keeps no date with it, so
		// resetting it each day is up to the caller.
		return getIntValue(TODAY_ONE_TAP_SHOW_RECOM_TIMES, 0);
	}

	public void setTodayOneTapShowRecomTimes(int times) {
		setIntValue(TODAY_ONE_TAP_SHOW_RECOM_TIMES, times);
	}

	public long getLastApkCleanPush() {
		return getLongValue(APK_CLEAN_REMINDER_PUSH, NEVER_SHOW);
	}

	public void setLastApkCleanPush(Long time) {
		setLongValue(APK_CLEAN_REMINDER_PUSH, time);
	}

	public long getLastJunkPushTime() {
		// Stored under CACHE_SCAN_INTERVAL_TIME. The name of the key and the name of the method
		// differ, but both the getter and the setter use this same key.
		return getLongValue(CACHE_SCAN_INTERVAL_TIME, NEVER_SHOW);
	}

	public void setLastJunkPushTime(Long time) {
		setLongValue(CACHE_SCAN_INTERVAL_TIME, time);
	}

	public long getLastUpdateFunctionSwitch() {
		return getLongValue(LAST_UPDATE_FUNCTION_SWITCH_TIME, NEVER_SHOW);
	}

	public void setLastUpdateFunctionSwitch(long time) {
		setLongValue(LAST_UPDATE_FUNCTION_SWITCH_TIME, time);
	}

	public int getMemNotifyPercentage() {
		// The memory-notification threshold defaults to 90 when nothing has been stored.
		return getIntValue(MEM_NOTIFY_MIN_PERCENTAGE, 90);
	}

	public void setMemNotifyPercentage(int nValue) {
		setIntValue(MEM_NOTIFY_MIN_PERCENTAGE, nValue);
	}

	public boolean isAllowedReportInfo() {
		// Info reporting is allowed by default. setAllowedReportInfoFlag(false) turns it off.
		return getBooleanValue(ISALLOWEDREPORTINFO, true);
	}

	public boolean isFistToucherClick() {
		// The toucher-click flag is read with a true default and, unlike the isFirst* methods, is
		// not cleared here.
		return getBooleanValue(IS_FIRST_TOUCHER_CLICK, true);
	}

	public void setAllowedReportInfoFlag(boolean bool) {
		setBooleanValue(ISALLOWEDREPORTINFO, bool);
	}

	public String getFileVersion(String strFilePath) {
		// Logs the requested path before the lookup. The key is "fv_" plus the path, and the
		// result is empty text when no version has been stored.
		TrickyLog.getLogInstance().log("getFileVersion:" + strFilePath);
		String sVer = getStringValue(FILEVERSIONPREFIX + strFilePath, "");
		return sVer;
	}

	public void setKillProcessScreenOFF(boolean bAutoKill) {
		setBooleanValue(ISKILLPROCESS_SCREENOFF, bAutoKill);
	}

	public boolean getKillProcessScreenOFF() {
		// Screen-off process killing and its toast both default to false.
		return getBooleanValue(ISKILLPROCESS_SCREENOFF, false);
	}

	public void setKillProcessToast(boolean bToast) {
		setBooleanValue(ISKILLPROCESS_AUTO_TOAST, bToast);
	}

	public boolean getKillProcessToast() {
		return getBooleanValue(ISKILLPROCESS_AUTO_TOAST, false);
	}

	public void setFloatWindowEnable(boolean enabled) {
		setBooleanValue(FLOAT_WINDOW_ENABLE, enabled);
	}

	public boolean isFloatWindowEnable() {
		// The float-window options below default to true, except where a getter passes a different
		// default.
		return getBooleanValue(FLOAT_WINDOW_ENABLE, true);
	}

	public void setFloatAnimEnable(boolean enabled) {
		setBooleanValue(FLOAT_ANIM_ENABLE, enabled);
	}

	public boolean isFloatAnimEnable() {
		return getBooleanValue(FLOAT_ANIM_ENABLE, true);
	}

	public void setFloatWindowTipsIntroShowed(boolean show) {
		setBooleanValue(FLOAT_WINDOW_TIPS_SHOWED, show);
	}

	public boolean isFloatWindowTipsIntroShowed() {
		// The tips-showed flag also defaults to true, so the intro counts as already shown until
		// false is stored.
		return getBooleanValue(FLOAT_WINDOW_TIPS_SHOWED, true);
	}

	public void setFloatWindowMagicSweepEnable(boolean enabled) {
		setBooleanValue(FLOAT_WINDOW_MAGIC_SWEEP_ENABLE, enabled);
	}

	public boolean isFloatWindowMagicSweepEnable() {
		return getBooleanValue(FLOAT_WINDOW_MAGIC_SWEEP_ENABLE, true);
	}

	public void setFloatWindowMagicSweepSoundsEnable(boolean enabled) {
		setBooleanValue(FLOAT_WINDOW_MAGIC_SWEEP_SOUNDS_ENABLE, enabled);
	}

	public boolean isFloatWindowMagicSweepSoundsEnable() {
		return getBooleanValue(FLOAT_WINDOW_MAGIC_SWEEP_SOUNDS_ENABLE, true);
	}

	public void setFloatWindowOnlyInLauncher(boolean only) {
		setBooleanValue(FLOAT_WINDOW_ONLY_IN_LAUNCHER, only);
	}

	public boolean isFloatWindowOnlyInLauncher() {
		return getBooleanValue(FLOAT_WINDOW_ONLY_IN_LAUNCHER, true);
	}

	public void setFloatWindowNew(boolean isNew) {
		setBooleanValue(FLOAT_WINDOW_NEW, isNew);
	}

	public boolean isFloatWindowNew() {
		return getBooleanValue(FLOAT_WINDOW_NEW, true);
	}

	public void setFloatLastReportActiveTime(long time) {
		setLongValue(FLOAT_LAST_REPORT_ACTIVE_TIME, time);
	}

	public long getFloatLastReportActiveTime() {
		// Last float report time, 0 when never set.
		return getLongValue(FLOAT_LAST_REPORT_ACTIVE_TIME, 0);
	}

	public void setMovingReminder(boolean reminder) {
		setBooleanValue(IS_MOVING_REMINDER, reminder);
	}

	public boolean isMovingReminder() {
		// The default comes from bit 3 (0x08) of Commons.getConfigFlag(). A flag of 0x08 gives a
		// default of false and a flag of 0x00 gives true. A stored value always overrides the
		// default.
		int configFlag = Commons.getConfigFlag();
		boolean defaultBool = ((configFlag & (0x01 << 3)) == 0);
		return getBooleanValue(IS_MOVING_REMINDER, defaultBool);
	}

	public void setMemUsedReminder(boolean bReminder) {
		setBooleanValue(ISMEMUSEDREMINDER, bReminder);
	}

	public boolean getMemUsedReminder() {
		// Same bit-3 rule as isMovingReminder. The default is then forced to false when the
		// small-memory phone check in Commons returns true.
		int configFlag = Commons.getConfigFlag();
		boolean defaultBool = ((configFlag & (0x01 << 3)) == 0);
		if (Commons.isTCLSmallMemoryPhone()) {
			defaultBool = false;
		}
		return getBooleanValue(ISMEMUSEDREMINDER, defaultBool);
	}

	public void setFreeRAMScreenOFF(int nSize) {
		setIntValue(FREERAM_SCREENOFF, nSize);
	}

	public int getFreeRAMScreenOFF() {
		return getIntValue(FREERAM_SCREENOFF, 0);
	}

	public void setAutoCheckCacheSwitch(boolean bSwitch) {
		setBooleanValue(CLEANCACHE_SWITCH, bSwitch);
	}

	public boolean getAutoCheckCacheSwitch() {
		// Auto cache check uses the same bit-3 default. With a flag of 0x0C, bit 3 is set, so the
		// default is false.
		int configFlag = Commons.getConfigFlag();
		boolean defaultBool = ((configFlag & (0x01 << 3)) == 0);
		return getBooleanValue(CLEANCACHE_SWITCH, defaultBool);
	}

	public void setApkJunkScan(boolean bSwitch) {
		setBooleanValue(APKJUNKSCAN_SWITCH, bSwitch);
	}

	public boolean getApkJunkScanSwitch() {
		// The APK junk scan defaults to true.
		return getBooleanValue(APKJUNKSCAN_SWITCH, true);
	}

	public void setAutoCheckCacheTime(int nTime) {
		setIntValue(CLEANCACHE_TIME, nTime);
	}

	public LanguageCountry getLanguageSelected(Context context) {
		// The stored language and country fall back to the LanguageCountry default options when
		// absent.
		String language = getStringValue(
				LANGUAGE_SELECTED, LanguageCountry.LANGUAGE_OPTION_DEFAULT);
		String country = getStringValue(
				COUNTRY_SELECTED, LanguageCountry.COUNTRY_OPTION_DEFAULT);
		// The comparison ignores case. When the stored value matches the default option, the
		// language comes from the locale in the context's current resource configuration.
		if (language
				.equalsIgnoreCase(LanguageCountry.LANGUAGE_OPTION_DEFAULT)) {
			language = context.getResources().getConfiguration().locale
					.getLanguage();
		}
		// Country is resolved separately, so a stored language can be combined with the system
		// country or the other way round.
		if (country
				.equalsIgnoreCase(LanguageCountry.COUNTRY_OPTION_DEFAULT)) {
			country = context.getResources().getConfiguration().locale
					.getCountry();
		}
		return new LanguageCountry(context,language, country);
	}

	// 获取国际化语言
	public Locale getLocale(Context context) {
		// Delegates to the application object. This class does not read the locale itself.
		Locale locale = MoSecurityApplication.getAppInstance().GetCMLocale(context);
		return locale;
	}

	public LanguageCountry getLanguageSelectedEx2(Context context) {
		String language = getStringValue(
				LANGUAGE_SELECTED, LanguageCountry.LANGUAGE_OPTION_DEFAULT);
		String country = getStringValue(
				COUNTRY_SELECTED, LanguageCountry.COUNTRY_OPTION_DEFAULT);
		if (language
				.equalsIgnoreCase(LanguageCountry.LANGUAGE_OPTION_DEFAULT)) {
			language = context.getResources().getConfiguration().locale
					.getLanguage();
		}
		if (country
				.equalsIgnoreCase(LanguageCountry.COUNTRY_OPTION_DEFAULT)) {
			country = context.getResources().getConfiguration().locale
					.getCountry();
		}

		LanguageSelectionHelp helper = LanguageSelectionHelp
				.getInstance(context);
		// If the helper does not know this language and country pair, both are replaced by the
		// LanguageCountry English and US options, so the result is always a supported pair.
		if (!helper.queryLanguageWithCountry(language, country)) {
			language = LanguageCountry.LANGUAGE_OPTION_EN;
			country = LanguageCountry.COUNTRY_OPTION_US;
		}
		return new LanguageCountry(context,language, country);
	}

	public LanguageCountry getLanguageSelectedEx(Context context) {
		String language = getStringValue(
				LANGUAGE_SELECTED, LanguageCountry.LANGUAGE_OPTION_DEFAULT);
		String country = getStringValue(
				COUNTRY_SELECTED, LanguageCountry.COUNTRY_OPTION_DEFAULT);
		if (language
				.equalsIgnoreCase(LanguageCountry.LANGUAGE_OPTION_DEFAULT)) {
			language = context.getResources().getConfiguration().locale
					.getLanguage();
		}
		if (country
				.equalsIgnoreCase(LanguageCountry.COUNTRY_OPTION_DEFAULT)) {
			country = context.getResources().getConfiguration().locale
					.getCountry();
		}

		LanguageSelectionHelp helper = LanguageSelectionHelp
				.getInstance(context);
		// Unlike getLanguageSelectedEx2, an unknown pair keeps the language and only clears the
		// country to empty text.
		if (!helper.queryLanguageWithCountry(language, country)) {
			country = "";
		}
		return new LanguageCountry(context,language, country);
	}

	public void setLanguageSelected(LanguageCountry languageCountry) {
		// Language and country are written as two separate keys, each with its own editor
		// submission.
		String language = languageCountry.getLanguage();
		setStringValue(LANGUAGE_SELECTED, language);
		String country = languageCountry.getCountry();
		setStringValue(COUNTRY_SELECTED, country);
	}

	public void setVersionCode(int code) {
		// Stored version code, 0 when none has been stored.
		setIntValue(APPVERSIONCODE, code);
	}

	public int getVersionCode() {
		return getIntValue(APPVERSIONCODE, 0);
	}

	public long getLastReportStorageUsageInfoTime() {
		// Storage-usage report time defaults to NEVER_SHOW.
		return getLongValue(LASTREPORTSTORAGEUSAGEINFOTIME, NEVER_SHOW);
	}

	public void setLastReportStorageUsageInfoTime(Long time) {
		setLongValue(LASTREPORTSTORAGEUSAGEINFOTIME, time);
	}

	public boolean isFirstReportAndroidDataSubFoldersInfo() {
		// Android-data subfolder report flag, read and cleared on the first call.
		boolean flag = getBooleanValue(ISFIRSTREPORTANDROIDDATASUBFOLDERSINFO,
				true);

		if (flag) {
			setBooleanValue(ISFIRSTREPORTANDROIDDATASUBFOLDERSINFO,
					false);
		}
		return flag;
	}

	public boolean isFirstReportObbFolderInfo() {
		boolean flag = getBooleanValue(ISFIRSTREPORTOBBFOLDERINFO, true);

		if (flag) {
			setBooleanValue(ISFIRSTREPORTOBBFOLDERINFO, false);
		}
		return flag;
	}

	public boolean isFirstReportLogTmpFilesInfo() {
		boolean flag = getBooleanValue(ISFIRSTREPORTLOGTMPFILESINFO, true);

		if (flag) {
			setBooleanValue(ISFIRSTREPORTLOGTMPFILESINFO, false);
		}
		return flag;
	}

	public boolean isFirstReportSdFoldersInfo() {
		boolean flag = getBooleanValue(ISFIRSTREPORTSDFOLDERSINFO, true);

		if (flag) {
			setBooleanValue(ISFIRSTREPORTSDFOLDERSINFO, false);
		}
		return flag;
	}

	public void setUseMediaStoreSpeedUp(boolean isUsed) {
		setBooleanValue(MEDIA_STORE_SPEED_UP, isUsed);
	}

	public boolean isUseMediaStoreSpeedUp() {
		// MediaStore speed-up is on by default.
		return getBooleanValue(MEDIA_STORE_SPEED_UP, true);
	}

	public void setAutoGetRootPermission(boolean isAuto) {
		setBooleanValue(AUTO_GET_ROOT_PERMISSION, isAuto);
	}

	public boolean isAutoGetRootPermission() {
		// Automatic root permission is off by default, while the apply-for-root dialog defaults to
		// showing.
		return getBooleanValue(AUTO_GET_ROOT_PERMISSION, false);
	}

	public void setShowApplyForRootDialog(boolean isShow) {
		setBooleanValue(SHOW_APPLY_FOR_ROOT_DIALOG, isShow);
	}

	public boolean isShowApplyForRootDialog() {
		return getBooleanValue(SHOW_APPLY_FOR_ROOT_DIALOG, true);
	}

	public boolean isCleanV5ReportCache() {
		return getBooleanValue(CLEAN_V5_REPORT_CACHE, false);
	}

	public void setCleanV5ReportCache(boolean flag) {
		setBooleanValue(CLEAN_V5_REPORT_CACHE, flag);
	}

	public void setGiftBoxStateLastUpdate(long time) {
		setLongValue(GIFTBOX_STATE_LAST_UPDATE, time);
	}

	public long getGiftBoxStateLastUpdate() {
		// Gift box update time, 0L when never stored.
		return getLongValue(GIFTBOX_STATE_LAST_UPDATE, 0L);
	}

	public boolean isFirstReportProviderAuthorityInfo() {
		// Provider-authority report flag, returned true once and then stored as false.
		boolean flag = getBooleanValue(ISFIRSTREPORTPROVIDERAUTHORITYINFO, true);
		if (flag) {
			setBooleanValue(ISFIRSTREPORTPROVIDERAUTHORITYINFO, false);
		}
		return flag;
	}

	public boolean isFirstReportStorageREInfo() {
		boolean flag = getBooleanValue(ISFIRSTREPORTSTORAGEREINFO, true);
		if (flag) {
			setBooleanValue(ISFIRSTREPORTSTORAGEREINFO, false);
		}
		return flag;
	}

	public void setAppChannelId(int channelId) {
		setIntValue(APPCHANNELID, channelId);
	}

	public int getAppChannelId() {
		// The channel id and the config flag both default to 0.
		return getIntValue(APPCHANNELID, 0);
	}

	public void setAppConfigFlag(int configFlag) {
		setIntValue(APPCONFIGFLAG, configFlag);
	}

	public int getAppConfigFlag() {
		return getIntValue(APPCONFIGFLAG, 0);
	}

	public void setNeedShowAdvancedCleanTip(boolean isShowExample) {
		setBooleanValue(NEEDSHOWADVANCEDCLEANTIP, isShowExample);
	}

	public boolean isNeedShowAdvancedCleanTip() {
		// The advanced-clean tip and the clean-app-data example both default to true.
		return getBooleanValue(NEEDSHOWADVANCEDCLEANTIP, true);
	}

	public void setCleanAppDataExample(boolean isShowExample) {
		setBooleanValue(CleanAppDataExample, isShowExample);
	}

	public boolean getCleanAppDataExample() {
		return getBooleanValue(CleanAppDataExample, true);
	}

	public void recordNowVersionFirstStartTime() {
		// The version code comes from KInfocCommon using the static context. An empty result skips
		// recording entirely.
		String strNowVerCode = KInfocCommon.getVersionCode(context, context.getClass());
		if (!TextUtils.isEmpty(strNowVerCode)) {
			long time = getLongValue(NOWVERSIONFIRSTSTARTTIMEPREFIX + strNowVerCode, 0);
			// Only the first call for a version stores the time. Later calls see a non-zero value
			// and leave it alone, so the record stays the earliest start of this version.
			if (0 == time) {
				time = System.currentTimeMillis();
				setLongValue(NOWVERSIONFIRSTSTARTTIMEPREFIX + strNowVerCode, time);
			}
		}
	}

	public long getNowVersionFirstStartTime() {
		String strNowVerCode = KInfocCommon.getVersionCode(context,
				context.getClass());
		long time = 0;
		// Returns 0 when the version code is empty or when nothing was recorded for this version.
		if (!TextUtils.isEmpty(strNowVerCode)) {
			time = getLongValue(NOWVERSIONFIRSTSTARTTIMEPREFIX
					+ strNowVerCode, 0);
		}

		return time;
	}

	public long getCampaignTrackingTime() {
		// Campaign tracking time defaults to NEVER_SHOW. The source below defaults to empty text.
		return getLongValue(CAMPAIGNTRACKINGTIME, NEVER_SHOW);
	}

	public void setCampaignTrackingSource(String trackingSource) {
		setStringValue(CAMPAIGNTRACKINGSOURCE, trackingSource);
	}

	public String getCampaignTrackingSource() {
		return getStringValue(CAMPAIGNTRACKINGSOURCE, "");
	}

	public long getLastCrashFeedbackTime() {
		// Last crash feedback time defaults to 0.
		return getLongValue(CRASHFEEDBACKINTERVAL, 0);
	}

	public void setLastCrashFeedbackTime(long time) {
		setLongValue(CRASHFEEDBACKINTERVAL, time);
	}

	public void setInfocRepPrivateDataAval(long time, String period) {
		// Stores the time and the period joined with a dash. A time of 1000 and a period of "7"
		// give "1000-7".
		period = Long.toString(time) + '-' + period;
		setStringValue(INFOCREPORTPRIVATEDATAAVAILABLE, period);
	}

	public String getInfocRepPrivateDataAval() {
		// The default "0-1" has the same time-dash-period shape as the values the setter writes.
		return getStringValue(INFOCREPORTPRIVATEDATAAVAILABLE, "0-1");
	}

	public String getCloudCfgVersion(String section) {
		// The key joins the prefix and the section with a dash. Section "a" reads
		// "cloud_cfg_version-a", and the result is "0" when unset.
		section = CLOUD_CFG_VERSION + '-' + section;
		return getStringValue(section, "0");
	}

	public void setCloudUpdateTime(long time) {
		setLongValue(CLOUD_UPDATE_TIME, time);
	}

	public long getCloudUpdateTime() {
		// Cloud update time, 0 when never stored.
		return getLongValue(CLOUD_UPDATE_TIME, 0);
	}

	public long getShowRateUsTime() {
		return getLongValue(SHOWRATEUSTIME, NEVER_SHOW);
	}

	public void setLastInstallMoveTime() {
		// Always stores the current wall-clock time. getLastInstallMoveTime returns 0L until this
		// has run.
		setLongValue(LAST_MOVE_INSTALL_APP, System.currentTimeMillis());
	}

	public long getLastStorageSpaceWarning() {
		return getLongValue(LASTSTORAGESPACEWARNINGTIME, 0L);
	}

	public boolean isShowStorageSpaceGuide() {
		// Storage-space guide flag. It returns true once and stores false on that call.
		boolean show = getBooleanValue(ISSHOWSTORAGESPACEGUIDE, true);
		if (show) {
			setBooleanValue(ISSHOWSTORAGESPACEGUIDE, false);
		}
		return show;
	}

	public long getLastReportNotificationShow() {
		// Notification report time, 0L when never stored.
		return getLongValue(PERMANENT_NOTIF_REPORT_TIME, 0L);
	}

	public long getLastMediaReportTime() {
		return getLongValue(LASTMEDIAREPORTTIME, 0L);
	}

	public long getLastInstallMoveTime() {
		return getLongValue(LAST_MOVE_INSTALL_APP, 0L);
	}

	public void setLastFeedbackContactForCn(String contact) {
		setStringValue(FEEDBACK_CONTACT_FOR_CN, contact);
	}

	public String getLastFeedbackContactForCn() {
		// Both feedback contacts default to empty text.
		return getStringValue(FEEDBACK_CONTACT_FOR_CN, "");
	}

	public void setLastFeedbackContactForEmail(String contact) {
		setStringValue(FEEDBACK_CONTACT_FOR_EMAIL, contact);
	}

	public String getLastFeedbackContactForEmail() {
		return getStringValue(FEEDBACK_CONTACT_FOR_EMAIL, "");
	}

	public void setInstallMoveTimes(int times) {
		setIntValue(MOVE_INSTALL_TIMES, times);
	}

	public int getInstallMoveTimes() {
		// Move-install count defaults to 0.
		return getIntValue(MOVE_INSTALL_TIMES, 0);
	}

	public int getSafeCleanTipShowTimes() {
		return getIntValue(SAFE_CLEAN_TIP_SHOW_TIMES, 0);
	}

	public void setLastFloatYPosition(int posY) {
		setIntValue(LAST_FLOAT_Y_POSITION, posY);
	}

	public int getLastFloatYPosition() {
		// Both float positions default to -1 until saved, which no on-screen coordinate set by
		// this class would use.
		return getIntValue(LAST_FLOAT_Y_POSITION, -1);
	}

	public void setLastFloatXPosition(int posX) {
		setIntValue(LAST_FLOAT_X_POSITION, posX);
	}

	public int getLastFloatXPosition() {
		return getIntValue(LAST_FLOAT_X_POSITION, -1);
	}

	public void setInjectMonErrorTime(long nTime) {
		setLongValue(INJECT_MONITOR_ERROR_TIME, nTime);
	}

	public long getInjectMonErrorTime() {
		// Inject monitor error time, 0 when never stored.
		return getLongValue(INJECT_MONITOR_ERROR_TIME, 0);
	}

	public String getFilterListVersion(String defaultValue) {
		// The caller supplies the default, so an unset version returns whatever was passed in.
		return getStringValue(FILTER_LIST_VERSION, defaultValue);
	}

	public void saveFilterListVersion(String version) {
		setStringValue(FILTER_LIST_VERSION, version);
	}

	/**
	 * get/save boolean value to check if use auto location
	 *
	 * @return
	 */
	public boolean useAutoLocation() {
		// Auto location is off by default, and the failed flag defaults to false.
		return getBooleanValue(LOCATION_USE_AUTO, false);
	}

	public void setAutoLocation(boolean usAuto) {
		setBooleanValue(LOCATION_USE_AUTO, usAuto);
	}

	/**
	 * get/save boolean to check if auto location is failed
	 *
	 * @return
	 */
	public boolean isAutoLocationFailed() {
		return getBooleanValue(LOCATION_AUTO_FAILED, false);
	}

	public void setAutoLocationFailed(boolean failed) {
		setBooleanValue(LOCATION_AUTO_FAILED, failed);
	}

	/**
	 * get/save String value to check city code
	 *
	 * @return
	 */
	public String getCityCode() {
		// City code and city name default to null. isCityCodeEmpty treats null, empty and the text
		// "null" alike.
		return getStringValue(LOCATION_CITY_CODE, null);
	}

	public void saveCityCode(String cityCode) {
		setStringValue(LOCATION_CITY_CODE, cityCode);
	}

	/**
	 * get/save String for city name
	 *
	 *
	 * @return
	 */
	public String getCityName() {
		return getStringValue(LOCATION_CITY_NAME, null);
	}

	public void saveCityName(String cityName) {
		setStringValue(LOCATION_CITY_NAME, cityName);
	}

	/**
	 * get/save country code
	 *
	 * @return
	 */
	public String getCountryCode() {
		return getStringValue(LOCATION_COUNTRY_CODE, null);
	}

	public boolean isCountryCodeEmpty() {
		String cCode = getStringValue(LOCATION_COUNTRY_CODE, null);
		// Counts three cases as empty: no value, empty text, and the literal text "null".
		return cCode == null || cCode.length() == 0 || cCode.equals("null");
	}

	public void saveCountryCode(String code) {
		setStringValue(LOCATION_COUNTRY_CODE, code);
	}

	/**
	 * test if need request current city code if failed
	 *
	 * @return
	 */
	public boolean isCityCodeEmpty() {
		String cityCode = getCityCode();
		// Uses the same three-case test as isCountryCodeEmpty, applied to the stored city code.
		return cityCode == null || cityCode.length() == 0
				|| cityCode.equals("null");
	}

	public void clearLatitudeAndLongitude() {
		// Stores -1 as the raw long bits of both coordinates and resets the location update time
		// to 0. isLocationEmpty then reports the location as empty.
		setLongValue(LOCATION_LATITUDE, -1);
		setLongValue(LOCATION_LONGITUDE, -1);
		saveLastLocationUpdateTime(0);
	}

	public boolean isLocationEmpty() {
		Double ld = getLocationLatitude();
		Double lg = getLocationLongitude();
		// longBitsToDouble(-1L) has every bit set, which is a NaN pattern, so cleared or
		// never-saved coordinates are caught by the isNaN checks. The -1.0 comparison matches only
		// a coordinate that was saved as exactly -1.0.
		return (ld == -1.0 || lg == -1.0) || (Double.isNaN(ld))
				|| (Double.isNaN(lg));
	}

	/**
	 * get/save for latitude
	 *
	 * @return
	 */
	public Double getLocationLatitude() {
		// Coordinates are kept as raw long bits, so the full double value survives a save and a
		// read. The -1 default decodes to NaN, not to -1.0.
		return Double.longBitsToDouble(getLongValue(LOCATION_LATITUDE, -1));
	}

	public void saveLocationLatitude(Double latitude) {
		// The boxed Double is unboxed for doubleToLongBits, so a null latitude throws
		// NullPointerException.
		setLongValue(LOCATION_LATITUDE, Double.doubleToLongBits(latitude));
	}

	/**
	 * get/save for longitude
	 *
	 * @return
	 */
	public Double getLocationLongitude() {
		// Longitude is read the same way as latitude, with the same NaN result when nothing is
		// stored.
		return Double.longBitsToDouble(getLongValue(LOCATION_LONGITUDE, -1));
	}

	public void saveLocationLongitude(Double longitude) {
		// Null longitudes fail on unboxing, just as latitudes do.
		setLongValue(LOCATION_LONGITUDE, Double.doubleToLongBits(longitude));
	}

	/**
	 * get/save timestamp for last update for current geological location
	 *
	 * @param defaultValue
	 * @return
	 */
	public long getLastLocationUpdateTime(long defaultValue) {
		// The caller chooses the default for a missing location update time.
		return getLongValue(LAST_LOCATION_UPDATE_TIME, defaultValue);
	}

	public void saveLastLocationUpdateTime(long time) {
		setLongValue(LAST_LOCATION_UPDATE_TIME, time);
	}

	/**
	 * get/save timestamp for last weather update for current geological
	 * location
	 *
	 * @param defaultValue
	 * @return
	 */
	public long getLastWeatherUpdateTime(long defaultValue) {
		// The caller also chooses the default for a missing weather update time.
		return getLongValue(LAST_WEATHER_UPDATE_TIME, defaultValue);
	}

	public void saveLastWeatherUpdateTime(long time) {
		setLongValue(LAST_WEATHER_UPDATE_TIME, time);
	}

	public void setFirstUseJunkStandard(boolean b) {
		setBooleanValue(FIRST_USE_JUNK_STANDARD, b);
	}

	public boolean isFirstUseJunkStandard() {
		// The junk-standard first-use flag is read with a true default and is not cleared here.
		// Use setFirstUseJunkStandard to change it.
		return getBooleanValue(FIRST_USE_JUNK_STANDARD, true);
	}

	public long getLastBatchReportTime() {
		// Batch report time defaults to 0L.
		return getLongValue(LAST_BATCH_REPORT_TIME, 0L);
	}

	public void setLastBatchReportTime(long time) {
		setLongValue(LAST_BATCH_REPORT_TIME, time);
	}

	public void setNotificationForAppFrequenceDisplayed(String day) {
		// The key is the prefix plus the given day text, so "X" stores
		// "cm_show_notification_for_app_frequence_X" as true. Each day is flagged separately.
		String showNotificationToday = CM_SHOW_NOTIFICATION_FOR_APP_FREQUENCE
				+ day;
		setBooleanValue(showNotificationToday, true);
	}

	public long getLastUpdateUserAppsDescription() {
		return getLongValue(CM_LAST_UPDATE_USER_APPS_DESCRIPTION, 0);
	}

	public long getLastResidualToAppTime() {
		// Residual-to-app time defaults to 0.
		return getLongValue(CM_LAST_RESIDUAL_TO_APP, 0);
	}

	public void setLastResidualToAppTime(long time) {
		setLongValue(CM_LAST_RESIDUAL_TO_APP, time);
	}

	public boolean isFloatWindowShowed() {
		// Float-window shown flag, false until setFloatWindowShowed(true) is stored.
		return getBooleanValue(CM_FLOAT_WINDOW_FIRST_SHOW, false);
	}

	public void setFloatWindowShowed(boolean isShow) {
		setBooleanValue(CM_FLOAT_WINDOW_FIRST_SHOW, isShow);
	}

	public boolean getIsFirstInAppManager() {
		// The app-manager and frequency-notification first flags default to true and are not
		// cleared by these reads.
		return getBooleanValue(CM_IS_FIRST_IN_APPMANAGER, true);
	}

	public boolean isFirstFrequenceNotification() {
		return getBooleanValue(CM_IS_FIRST_SHOW_FREQUENCE_NOTIFICATION, true);
	}

	public long getLastUnUninstallAppFromReco() {
		return getLongValue(CM_LAST_UN_UNINSTALL_APP_FROM_RECOMMAND_ACTIVITY, 0L);
	}

	public void setLastUnUninstallAppFromReco(long time) {
		setLongValue(CM_LAST_UN_UNINSTALL_APP_FROM_RECOMMAND_ACTIVITY, time);
	}

	public void setLastMemAndCpuReportTime(long time) {
		setLongValue(CM_MEMORY_AND_CPU_REPORT_TIME, time);
	}

	public long getLastMemAndCpuReportTime() {
		return getLongValue(CM_MEMORY_AND_CPU_REPORT_TIME, 0L);
	}

	public void setFirstInstallTime(long time) {
		// First install time is stored as given and reads 0L when unset.
		setLongValue(CM_FIRST_INSTALL_TIME, time);
	}

	public long getFirstInstallTime() {
		return getLongValue(CM_FIRST_INSTALL_TIME, 0L);
	}

	public String getJunkCleanHistoryData() {
		// Returns the text {} when nothing has been stored.
		return getStringValue(JUNK_CLEAN_HISTORY_DATA, "{}");
	}

	public void setJunkCleanHistoryData(String str) {
		setStringValue(JUNK_CLEAN_HISTORY_DATA, str);
	}

	public void setSoFailedCrashReported(boolean bReported) {
		setBooleanValue(CM_CRASH_SO_FAILED_REPORTED, bReported);
	}

	public boolean getSoFailedCrashReported() {
		return getBooleanValue(CM_CRASH_SO_FAILED_REPORTED, false);
	}

	/**
	 * The literal text here is only a key name. The same name is looked up both in the main file
	 * and in the separate "misc" file.
	 */
	private static final String CM_SERVICE_FIRST_STARTED = "1983";

	public boolean isFirstSrvAct(Context context) {
		boolean bOldValue = false;
		// While the main file still holds the default true, the answer comes from the "misc" file.
		// Once the main file holds false, the method returns false straight away.
		if (isFirstSrvActInNewLocation()) {
			// The "misc" file is opened with MODE_PRIVATE rather than getConMode(), with a true
			// default. On a fresh install both files are empty, so the method returns true without
			// writing anything.
			bOldValue = context.getSharedPreferences("misc", Context.MODE_PRIVATE).getBoolean(CM_SERVICE_FIRST_STARTED,
					true);
			// When the "misc" file already says false, that false is copied into the main file, so
			// later calls end at the first check. A true result is never cleared here; the caller
			// must call setFirstSrvActReported.
			if (!bOldValue) {
				this.setFirstSrvActReported();
			}
		}
		return bOldValue;
	}

	private boolean isFirstSrvActInNewLocation() {
		// Reads the main-file copy of the first-start flag, true until setFirstSrvActReported
		// stores false.
		return getBooleanValue(CM_SERVICE_FIRST_STARTED, true);
	}

	public void setFirstSrvActReported() {
		setBooleanValue(CM_SERVICE_FIRST_STARTED, false);
	}

	public void setGoWidgetId(String id) {
		// The literal "KEY_GO_WIDGETS" is written out in both this setter and its getter, so the
		// two texts must stay identical.
		setStringValue("KEY_GO_WIDGETS", id);
	}

	public String getGoWidgetId() {
		return getStringValue("KEY_GO_WIDGETS", "");
	}

	private static final String CM_ONETAP_MAKER = "cm_onetap_maker";

	public void setOneTapMaker(int maker) {
		setIntValue(CM_ONETAP_MAKER, maker);
	}

	public int getOneTapMaker() {
		// Defaults to CM_ONETAP_MAKER_EXISTED (3) when no maker has been stored.
		return getIntValue(CM_ONETAP_MAKER, CM_ONETAP_MAKER_EXISTED);
	}

	public long getLastCleanTime() {
		// Reads the literal key "task_cleartime" with a default of 0.
		return getLongValue("task_cleartime", 0);

	}

	public void setLastAppWatchWriteTime(long t) {
		setLongValue("LastAppWatchWriteTime", t);
	}

	public long getLastAppWatchWriteTime() {
		// App-watch write time and monitor start time default to NEVER_SHOW (-1).
		return getLongValue("LastAppWatchWriteTime", NEVER_SHOW);
	}

	public void setMonitorAppUsedStatusStartTime(long t) {
		setLongValue("MonitorAppUsedStartTime", t);
	}

	public long getMonitorAppUsedStatusStartTime() {
		return getLongValue("MonitorAppUsedStartTime", NEVER_SHOW);
	}

	public int getCMID() {
		// The stored id defaults to 0.
		return getIntValue(CMIDCMIDCMID, 0);
	}

	public void setCMID(int cmid) {
		setIntValue(CMIDCMIDCMID, cmid);
	}

	public boolean isFestivalRequestSwitch() {
		// Festival requests and the no-use notification both default to true.
		return getBooleanValue(FESTIVAL_REQUEST, true);
	}

	public void setFestivalRequestSwitch(boolean bIsOn) {
		setBooleanValue(FESTIVAL_REQUEST, bIsOn);
	}

	public boolean isAppNoUseNotify() {
		return getBooleanValue(CM_APP_NO_USE_NOTIFY, true);
	}

	public void setAppNoUseNotify(boolean value) {
		setBooleanValue(CM_APP_NO_USE_NOTIFY, value);
	}

	public boolean isFirstReportMIUIFilterInfo(String path) {
		// The key is the prefix plus hashInfo(path), so the same path always maps to the same
		// flag. It reads true until setFirstReportMIUIFilterInfoFlag stores false.
		return getBooleanValue(MIUI_ROOT_FILTER_PREFIX
				+ hashInfo(path), true);
	}

	public void setFirstReportMIUIFilterInfoFlag(String path) {
		setBooleanValue(MIUI_ROOT_FILTER_PREFIX + hashInfo(path), false);
	}

	// md5 of the hash code plus the text, falling back to the hash code alone
	private String hashInfo(String info) {
		// The path's hashCode text goes first, so "a" (hash 97) becomes "97a" before MD5. A null
		// info throws NullPointerException at hashCode.
		String raw = Integer.toString(info.hashCode()) + info;
		String value = Md5Util.getStringMd5(raw);
		// If Md5Util returns null or empty text, the plain hash code text becomes the key part
		// instead.
		if (TextUtils.isEmpty(value)) {
			value = Integer.toString(info.hashCode());
		}
		return value;
	}

	public long getLastFilterUpdateTime() {
		// Filter update time, 0L when never stored.
		return getLongValue(FILTER_LAST_UPDATE_TIME, 0L);
	}

	public void setFirstReportDeleteFailed(String path) {
		// Only false is ever written here. The key is built with hashInfo in the same way as the
		// MIUI filter flags.
		setBooleanValue(DELETE_FAILED_HASH_HEAD + hashInfo(path), false);
	}

	public void setFirstReportDalvik(String path) {
		setBooleanValue(FIRST_REPORT_DALVIK_HEAD
				+ hashInfo(path), false);
	}

	public void setOneTapRecomCleanTime(long time) {
		setLongValue(ONE_TAP_RECOM_LAST_CLEAN_TIME, time);
	}

	public long getOneTapRecomCleanTime() {
		// When nothing has been stored, the current time is returned, so the elapsed time since
		// the last clean reads as zero.
		return getLongValue(ONE_TAP_RECOM_LAST_CLEAN_TIME, System.currentTimeMillis());
	}

	public void setOneTapRecomClickType(String type) {
		setStringValue(ONE_TAP_RECOM_LAST_CLICK_TYPE, type);

	}

	public String getOneTapRecomClickType() {
		// The last click type defaults to empty text.
		return getStringValue(ONE_TAP_RECOM_LAST_CLICK_TYPE, "");
	}

	public void setAlertAppNextShowTime(String pkgName, long nextTime) {
		// Each package has its own key. getAlertAppNextShowTime returns 0 for a package that has
		// no stored time.
		setLongValue(ALERT_APP_NEXT_SHOW_TIME + pkgName, nextTime);
	}

	public long getAlertAppNextShowTime(String pkgName) {
		return getLongValue(ALERT_APP_NEXT_SHOW_TIME + pkgName, 0);
	}

	public void setFestivalRateUsFlag(int festivalRateUsFlag) {
		setIntValue(FESTIVAL_RATE_US, festivalRateUsFlag);
	}

	public int getFestivalRateUsFlag() {
		// The festival rate-us flag defaults to 0.
		return getIntValue(FESTIVAL_RATE_US, 0);
	}

	private static final String RECENT_CRASH_TIME_ONE = "recent_crash_time_one";
	private static final String RECENT_CRASH_TIME_TWO = "recent_crash_time_two";
	private static final String RECENT_CRASH_TIME_THREE = "recent_crash_time_three";

	public void saveRecentCrashTime(long time) {
		// The three slots start at 0. The new time overwrites the smallest slot, which is either
		// an unused one or the earliest crash.
		long one = getLongValue(RECENT_CRASH_TIME_ONE, 0);
		long two = getLongValue(RECENT_CRASH_TIME_TWO, 0);
		long three = getLongValue(RECENT_CRASH_TIME_THREE, 0);

		// Ties go to slot one, then slot two. Starting from 0,0,0, saving 100 fills one, 200 fills
		// two and 300 fills three. A fourth save of 400 replaces 100 in slot one.
		if (one <= two && one <= three) // 覆盖earliest
		{
			setLongValue(RECENT_CRASH_TIME_ONE, time);
		} else if (two <= one && two <= three) {
			setLongValue(RECENT_CRASH_TIME_TWO, time);
		} else {
			setLongValue(RECENT_CRASH_TIME_THREE, time);
		}
	}

	public boolean isCrashed() {
		// Only slot one is checked. The first save always lands there because every slot starts at
		// 0, so it becomes non-zero on the first crash unless a time of 0 is passed.
		long one = getLongValue(RECENT_CRASH_TIME_ONE, 0);
		return (one != 0);
	}

	/**
	 * 24hrs
	 *
	 * @return
	 */
	public boolean isCrashedWithInOneDay() {
		// LIMIT is 86,400,000 ms. The method returns true if any slot is within that span of now.
		// Unused slots hold 0 and are far outside it, and a future timestamp gives a negative gap,
		// which counts as inside.
		final long LIMIT = 24 * 60 * 60 * 1000;
		long now = System.currentTimeMillis();
		long one = getLongValue(RECENT_CRASH_TIME_ONE, 0);
		if ((now - one) > LIMIT) {
			long two = getLongValue(RECENT_CRASH_TIME_TWO, 0);
			if ((now - two) > LIMIT) {
				long three = getLongValue(RECENT_CRASH_TIME_THREE, 0);
				return !((now - three) > LIMIT);
			}
		}
		return true;
	}

	/**
	 * one week
	 *
	 * @return
	 */
	public boolean isCrashExceedThreeTimesWithinOneWeek() {
		// 7 * 24 * 60 * 60 * 1000 is computed in int arithmetic and equals 604,800,000, which is
		// below Integer.MAX_VALUE, so it does not overflow.
		final long LIMIT = 7 * 24 * 60 * 60 * 1000;
		long now = System.currentTimeMillis();
		long one = getLongValue(RECENT_CRASH_TIME_ONE, 0);
		long two = getLongValue(RECENT_CRASH_TIME_TWO, 0);
		long three = getLongValue(RECENT_CRASH_TIME_THREE, 0);
		// All three slots must fall within the week. A single unused slot (0) makes the result
		// false, so three recorded crashes are needed.
		return (now - one <= LIMIT && now - two <= LIMIT && now - three <= LIMIT);
	}

	public boolean isNonMarketInstReported() {
		// Non-market install report flag, false until setNonMarketInstReported(true) is stored.
		return getBooleanValue(REPORT_NON_MARKET_FLAG, false);
	}

	public void setNonMarketInstReported(boolean bValued) {
		setBooleanValue(REPORT_NON_MARKET_FLAG, bValued);
	}

	public void setRecommandGameRuleTimes(String rules) {
		setStringValue(CM_RECOMMAND_GAME_UNINSTALL_TIMES, rules);

	}

	public String getRecommandGameRuleTimes() {
		// Game rule times default to empty text.
		return getStringValue(CM_RECOMMAND_GAME_UNINSTALL_TIMES, "");
	}

	public boolean isFirstEnterGame() {
		// The game keys from here on are literal strings written inside each method, so a getter
		// and its setter must use the same text.
		return getBooleanValue("new_game_boost", true);
	}

	public boolean getGameGridUpdate() {
		return getBooleanValue("game_grid_update", true);
	}

	public void setGameGridUpdate(boolean update) {
		setBooleanValue("game_grid_update", update);
	}

	public long getFirstProcessGameToastTime() {
		return getLongValue("process_first_game_toast_time", 0L);
	}

	public int getProcessGameToastDay() {
		// The toast day defaults to 2 when nothing has been stored.
		final int DEFAULT_VALUE = 2;
		return getIntValue("process_game_toast_day", DEFAULT_VALUE);
	}

	public void setProcessGameToastDay(int day) {
		setIntValue("process_game_toast_day", day);
	}

	public boolean isGameBoosted() {
		// The boosted flag defaults to false.
		return getBooleanValue("is_game_boosted", false);
	}

	public void setGameBoosted(boolean isBoosted) {
		setBooleanValue("is_game_boosted", isBoosted);
	}

	public void setNextRecommandGameUninstallTime(long time) {
		setLongValue(CM_NEXT_RECOMMAND_GAME_UNINSTALL_TIME, time);
	}

	public long getNextRecommandGameUninstallTime() {
		// Next game-uninstall recommendation time, 0 when unset.
		return getLongValue(CM_NEXT_RECOMMAND_GAME_UNINSTALL_TIME, 0);
	}

	public boolean getAllowFixShortcutAtServiceStart() {
		// Shortcut fixing at service start is off by default.
		return getBooleanValue(ALLOW_FIX_SHORTCUT_ICON_AT_SERVICE_START, false);
	}

	private static final String IGNORE_PROMOTION_DUBA = "ignore_promotion_duba";

	public void setPromotionDubaIgnore(boolean ignore) {
		setBooleanValue(IGNORE_PROMOTION_DUBA, ignore);
	}

	public boolean getPromotionDubaIgnore() {
		// The ignore flag defaults to false.
		return getBooleanValue(IGNORE_PROMOTION_DUBA, false);
	}

	public boolean isFirstUsePhotoGrid() {
		// The photo-grid first flag is read with a true default and is not cleared here.
		boolean flag = getBooleanValue(FIRST_USE_PHOTO_GRID, true);
		return flag;
	}

	public boolean isFirstFreezeHasNoCouldStopped() {
		// Both freeze first flags default to true.
		return getBooleanValue(FREEZE_FIRST_HAS_NO_COULD_STOPPED, true);
	}

	public boolean isFirstUsedFreezeFunc() {
		return getBooleanValue(FREEZE_FIRST_USE_APP_FUNCTION, true);
	}

	public boolean isInstallMonitorEnable() {
		// Install monitoring and safe browsing both default to on.
		return getBooleanValue(SECURITY_INSTALL_MONITOR_ENABLE, true);
	}

	public void setInstallMonitorEnable(boolean b) {
		setBooleanValue(SECURITY_INSTALL_MONITOR_ENABLE, b);
	}

	public boolean isSafeBrowsingEnabled() {
		return getBooleanValue(SECURITY_SAFE_BROWSING_ENABLE, true);
	}

	public void setSafeBrowsingEnable(boolean b) {
		setBooleanValue(SECURITY_SAFE_BROWSING_ENABLE, b);
		// The setting is saved before the monitor is triggered. The trigger passes only the
		// notification type, with both extra arguments null.
		MonitorManager.getInstance().triggerMonitor(
				MonitorManager.TYPE_SAFE_BROWSING_ENABLE_NOTIFY, null, null);
	}

	public boolean isNeverShowRecommandGameUninstallDialog() {

		// Defaults to false, so the dialog is not suppressed until true is stored.
		return getBooleanValue(CM_NEXT_RECOMMAND_GAME_UNINSTALL_DIALOG, false);
	}

	public void setCoverFirstUsage(boolean b) {
		setBooleanValue(COVER_FIRST_USAGE, b);
	}

	public boolean getCoverFirstUsage() {
		// Cover first usage defaults to true.
		return getBooleanValue(COVER_FIRST_USAGE, true);
	}

	public void setStdJunkSize(long size) {
		setLongValue(CM_STD_JUNK_SIZE, size);
	}

	public void setSecurityVirusPkgList(String listStr) {
		setStringValue(SECURITY_VIRUS_PKG_LIST, listStr);
	}

	public String getSecurityVirusPkgList() {
		// The virus package list defaults to empty text.
		return getStringValue(SECURITY_VIRUS_PKG_LIST, "");
	}

	public void setInstAppVersionCode(int nVer) {
		// The current and previous installed version codes are kept as two keys, and both read 0
		// until set.
		setIntValue(CURRENT_APPVERSIONCODE, nVer);
	}

	public int getInstAppVersionCode() {
		return getIntValue(CURRENT_APPVERSIONCODE, 0);
	}

	public void setPreInstAppVersionCode(int nVer) {
		setIntValue(PREVIOUS_APPVERSIONCODE, nVer);
	}

	public int getPreInstAppVersionCode() {
		return getIntValue(PREVIOUS_APPVERSIONCODE, 0);
	}

	public void setPreInstalledLower42(boolean b) {
		setBooleanValue(PREVIOUS_INSTED_LOWER42, b);
	}

	public boolean getPreInstalledLower42() {
		// The lower-42 flag defaults to false.
		return getBooleanValue(PREVIOUS_INSTED_LOWER42, false);
	}

	/**
	 * LauncherSetting
	 */

	public void setLockerTemperatureUnits(boolean ishf) {
		setBooleanValue(LOCKER_TEMPERATURE_UNITS, ishf);
	}

	public boolean getLockerTemperatureUnits(Context context) {
		// When nothing has been stored, the default comes from WeatherUtils.iTempF for this
		// context. A stored choice always overrides it.
		return getBooleanValue(LOCKER_TEMPERATURE_UNITS, WeatherUtils.iTempF(context));
	}

	public void setLockerWindspeedUnits(boolean isMile) {
		setBooleanValue(LOCKER_WINDSPEED_UNITS, isMile);
	}

	public boolean getLockerWindspeedUnits() {
		// The wind unit default comes from WeatherUtils.iKPH() until a unit has been stored.
		return getBooleanValue(LOCKER_WINDSPEED_UNITS, WeatherUtils.iKPH());
	}

	public void setLockerEnable(boolean ishf) {
		setBooleanValue(LOCKER_ENABLE, ishf);
	}

	public boolean getLockerEnable() {
		// The default depends on the device: false when PhoneModelUtils.isMiui() returns true,
		// true otherwise. A stored value overrides both.
		if (PhoneModelUtils.isMiui()) {
			return getBooleanValue(LOCKER_ENABLE, false);
		} else {
			return getBooleanValue(LOCKER_ENABLE, true);
		}
	}

	public void setLockerVoiceEnable(boolean ishf) {
		setBooleanValue(LOCKER_VOICE_ENABLE, ishf);
	}

	public boolean getLockerVoiceEanble() {
		// Voice defaults to on.
		return getBooleanValue(LOCKER_VOICE_ENABLE, true);
	}

	public void setLockerPatternEnable(boolean ishf) {
		// Stored as an int, 1 for enabled and 0 for disabled, not as a boolean. Any code reading
		// this key must use getIntValue.
		if (ishf) {
			setIntValue(LOCKER_PATTERN_ENABLE, 1);
		} else {
			setIntValue(LOCKER_PATTERN_ENABLE, 0);

		}
	}

	public boolean getLockerPatternEnable() {
		// Only the exact value 1 counts as enabled. A missing key or any other int reads as false.
		int type = getIntValue(LOCKER_PATTERN_ENABLE, 0);
		if (type == 1) {
			return true;
		} else {
			return false;
		}
	}

	public boolean getOlderLockerPatternEnable() {
		// Reads the same pattern key from the older file, applying the same 1-only rule.
		int type = getOldSharedPreference().getInt(LOCKER_PATTERN_ENABLE, 0);
		if (type == 1) {
			return true;
		} else {
			return false;
		}
	}

	public void setHideLockerPattern(boolean ishf) {
		setBooleanValue(HIDE_LOCKER_PATTERN_ENABLE, ishf);
	}

	public boolean getHideLockerPatternEnable() {
		// Hide-pattern defaults to false.
		return getBooleanValue(HIDE_LOCKER_PATTERN_ENABLE, false);
	}

	public void setLockerNumEnable(boolean ishf) {
		setBooleanValue(LOCKER_NUM_ENABLE, ishf);
	}

	public boolean getLockerNumEnable() {
		// Number lock defaults to off.
		return getBooleanValue(LOCKER_NUM_ENABLE, false);
	}

	public void setLockerPatternKey(String type) {
		setStringValue(LOCKER_PATTERN_KEY, type);
	}

	public String getLockerPatternKey() {
		// The pattern key defaults to empty text.
		return getStringValue(LOCKER_PATTERN_KEY, "");
	}

	public void setLockerNumKey(String pwd) {
		setStringValue(LOCKER_NUM_KEY, pwd);
	}

	public String getLockerNumKey() {
		// The number key defaults to the text "nothing" rather than empty text, so callers must
		// compare against that exact string.
		return getStringValue(LOCKER_NUM_KEY, "nothing");
	}

	public void setLockerEnableClean(boolean ishf) {
		setBooleanValue(LOCKER_ENABLE_CLEAN, ishf);
	}

	public boolean getLockerEnableClean() {
		// Clean-on-lock defaults to false.
		return getBooleanValue(LOCKER_ENABLE_CLEAN, false);
	}

	public void setFirstCamerTip(boolean ishf) {
		setBooleanValue(LOCKER_FIRST_CAMERA_TIP, ishf);
	}

	public boolean getFirstCamerTip() {
		return getBooleanValue(LOCKER_FIRST_CAMERA_TIP, false);
	}

	public void setLockerShowWeather(boolean ishf) {
		setBooleanValue(LOCKER_SHOW_WEATHER, ishf);
	}

	public boolean getLockerShowWeather() {
		// Weather display on the locker defaults to true.
		return getBooleanValue(LOCKER_SHOW_WEATHER, true);
	}

	public void setLockerFirstOpen(boolean ishf) {
		setBooleanValue(LOCKER_SHOW_FIRST_OPEN, ishf);
	}

	public boolean getLockerFirstOpen() {
		// First open and float window both default to false.
		return getBooleanValue(LOCKER_SHOW_FIRST_OPEN, false);
	}

	public void setLockerFloatWindow(boolean ishf) {
		setBooleanValue(LOCKER_SHOW_FLOTE_WINDOW, ishf);
	}

	public boolean getLockerFloatWindow() {
		return getBooleanValue(LOCKER_SHOW_FLOTE_WINDOW, false);
	}

	public void setLockerCloseSysLocker(boolean ishf) {
		setBooleanValue(LOCKER_CLOSE_SYSLOCKER, ishf);
	}

	public boolean getLockerCloseSysLocker() {
		// Closing the system locker and auto-launching both default to false.
		return getBooleanValue(LOCKER_CLOSE_SYSLOCKER, false);
	}

	public void setLockerAutoLauncher(boolean ishf) {
		setBooleanValue(LOCKER_AUTO_LAUNCHER, ishf);
	}

	public boolean getLockerAutoLauncher() {
		return getBooleanValue(LOCKER_AUTO_LAUNCHER, false);
	}

	public void setLockerShowWeatherWallpeper(boolean ishf) {
		setBooleanValue(LOCKER_SHOW_WEATHER_WALLPAPER, ishf);
	}

	public boolean getLockerShowWeatherWallpeper() {
		// The weather wallpaper defaults to true.
		return getBooleanValue(LOCKER_SHOW_WEATHER_WALLPAPER, true);
	}

	public long getLockerOpenTimes() {
		// The open count is a long and starts at 0.
		return getLongValue(LOCKER_OPEN_TIMES, 0);
	}

	public void setLockerOpenTimes(long number) {
		setLongValue(LOCKER_OPEN_TIMES, number);
	}

	public boolean getLockerShowDragGuide() {
		// The drag, camera and slide guides all default to true, meaning they still need to be
		// shown.
		return getBooleanValue(LOCKER_SHOW_DRAG_GUIDE, true);
	}

	public boolean getLockerShowCameraGuide() {
		return getBooleanValue(LOCKER_SHOW_CAMERA_GUIDE, true);
	}

	public boolean getLockerShowSlideGuide() {
		return getBooleanValue(LOCKER_SHOW_SLIDE_GUIDE, true);
	}

	public void setLockerShowDragGuide(boolean ishf) {
		setBooleanValue(LOCKER_SHOW_DRAG_GUIDE, ishf);
	}

	public void setLockerShowCameraGuide(boolean ishf) {
		setBooleanValue(LOCKER_SHOW_CAMERA_GUIDE, ishf);
	}

	public void setLockerShowSlideGuide(boolean ishf) {
		setBooleanValue(LOCKER_SHOW_SLIDE_GUIDE, ishf);
	}

	public void setLockerClickGuideStart(boolean ishf) {
		setBooleanValue(LOCKER_CLICK_GUIDE_START, ishf);
	}

	public boolean getLockerClickGuideStart() {
		// Click-guide start defaults to false.
		return getBooleanValue(LOCKER_CLICK_GUIDE_START, false);
	}

	public void setUserSlideApps(boolean b) {
		setBooleanValue(LOCKER_USER_SLIDE_APPS, b);
	}

	public boolean isUserSlideApps() {
		// Slide-apps defaults to false.
		return getBooleanValue(LOCKER_USER_SLIDE_APPS, false);
	}

	public void setUserDragAppTimes(long count) {
		setLongValue(LOCKER_USER_DRAG_APP_TIMES, count);
	}

	public long getUserDragAppTimes() {
		// The drag count is a long and starts at 0.
		return getLongValue(LOCKER_USER_DRAG_APP_TIMES, 0);
	}

	public int getTodayOpenAppTimes() {
		// The open-app and rate-stars counts default to 0. This class does not reset them by date.
		return getIntValue(LOCKER_USER_TODAY_OPEN_APP_TIMES, 0);
	}

	public void setTodayOpenAppTimes(int count) {
		setIntValue(LOCKER_USER_TODAY_OPEN_APP_TIMES, count);
	}

	public int getShowRateStarsTimes() {
		return getIntValue(LOCKER_USER_SHOW_RATE_STARS_TIMES, 0);
	}

	public void setShowRateStarsTimes(int count) {
		setIntValue(LOCKER_USER_SHOW_RATE_STARS_TIMES, count);
	}

	public long getTodayFirstOpenAppTime() {
		// Today's first open time, 0 when unset.
		return getLongValue(LOCKER_USER_TODAY_FIRST_OPEN_APP_TIME, 0);
	}

	public void setTodayFirstOpenAppTime(long time) {
		setLongValue(LOCKER_USER_TODAY_FIRST_OPEN_APP_TIME, time);
	}

	public void setUserOpenCarmeraTimes(int count) {
		setIntValue(LOCKER_USER_OPEN_CARMERA_TIMES, count);
	}

	public int getUserOpenCarmeraTimes() {
		// The camera count starts at 0.
		return getIntValue(LOCKER_USER_OPEN_CARMERA_TIMES, 0);
	}

	public void hasSuccessfullLoadWeather() {
		// Despite the name, this writes false. From then on isFirstSuccessfullLoadWeather returns
		// false.
		setBooleanValue(FIRST_SUCCESSFULL_LOAD_WEATHER, false);
	}

	public boolean isFirstSuccessfullLoadWeather() {
		// True until hasSuccessfullLoadWeather has been called once.
		return getBooleanValue(FIRST_SUCCESSFULL_LOAD_WEATHER, true);
	}

	public long getLastRingTime() {
		// Last ring time, 0 when never stored.
		return getLongValue(LOCKER_LAST_RINGTIME, 0);
	}

	public void setLastRingTime(long time) {
		setLongValue(LOCKER_LAST_RINGTIME, time);
	}

	public void setCoverWeatherSettingDialogShowed() {
		// Takes no argument and only ever writes true, so once shown the flag cannot be cleared
		// through this class.
		setBooleanValue(COVER_WEATHER_SETTING_DIALOG_SHOWED, true);
	}

	public boolean isCoverWeatherSettingDialogShowed() {
		return getBooleanValue(COVER_WEATHER_SETTING_DIALOG_SHOWED, false);
	}

	public long getCoverUnlockForceRptTime() {
		// Force report time, 0 when unset.
		return getLongValue(COVER_UNLOCK_FORCE_REPORT_TIME, 0);
	}

	public void setCoverUnlockForceRptTime(long nTime) {
		setLongValue(COVER_UNLOCK_FORCE_REPORT_TIME, nTime);
	}

	public void setCoverWeatherClicked() {
		// The weather-clicked, manual and auto locate setters only write true. Their getters
		// default to false.
		setBooleanValue(COVER_WEATHER_CLICKED, true);
	}

	public boolean isCoverWeatherClicked() {
		return getBooleanValue(COVER_WEATHER_CLICKED, false);
	}

	public void setCoverManualLocated() {
		setBooleanValue(COVER_LOCATE_FIRST_MAN, true);
	}

	public boolean isCoverManualLocated() {
		return getBooleanValue(COVER_LOCATE_FIRST_MAN, false);
	}

	public void setCoverAutoLocated() {
		setBooleanValue(COVER_LOCATE_FIRST_AUTO, true);
	}

	public boolean isCoverAutoLocated() {
		return getBooleanValue(COVER_LOCATE_FIRST_AUTO, false);
	}

	public long getWeatherDotIconTimeFlag(long defautl) {
		// The caller supplies the default dot-icon time.
		return getLongValue(WEATHER_DOT_TIME_FLAG, defautl);
	}

	public void saveWeatherDotIconTimeFlag(long time) {
		setLongValue(WEATHER_DOT_TIME_FLAG, time);
	}

	public boolean getWeatherDotGuideCanShow() {
		// The dot guide flags and the first-updating flag all default to false.
		return getBooleanValue(WEATHER_DOT_GUIDE_FLAG, false);
	}

	public void setWeatherDotGuideCanShow(boolean val) {
		setBooleanValue(WEATHER_DOT_GUIDE_FLAG, val);
	}

	public boolean getWeatherDotGuideClicked() {
		return getBooleanValue(WEATHER_DOT_GUIDE_FLAG_CLICKED, false);
	}

	public void setWeatherDotGuideClicked(boolean val) {
		setBooleanValue(WEATHER_DOT_GUIDE_FLAG_CLICKED, val);
	}

	public boolean getWeatherFirstUpdating() {
		return getBooleanValue(WEATHER_FIRST_UPDATE_ING, false);
	}

	public void setWeatherFirstUpdating(boolean val) {
		setBooleanValue(WEATHER_FIRST_UPDATE_ING, val);
	}

	public String getCoverWallpaperFilePath() {
		// The wallpaper path defaults to null.
		return getStringValue(COVER_WALLPAPER_FILE_PATH, null);
	}

	public void setCoverWallpaperFilePath(String path) {
		setStringValue(COVER_WALLPAPER_FILE_PATH, path);
	}

	public boolean getCoverWallpaperTypeDefault() {
		// The default-type boolean starts true, and the numbered int types start at 0.
		return getBooleanValue(COVER_WALLPAPER_TYPE_DEFAULT, true);
	}

	public void setCoverWallpaperTypeDefault(boolean type) {
		setBooleanValue(COVER_WALLPAPER_TYPE_DEFAULT, type);
	}

	public int getCoverWallpaperTypeDefault2() {
		return getIntValue(COVER_WALLPAPER_TYPE_DEFAULT2, 0);
	}

	public void setCoverWallpaperTypeDefault2(int type) {
		setIntValue(COVER_WALLPAPER_TYPE_DEFAULT2, type);
	}

	public int getCoverWallpaperTypeDefault3() {
		return getIntValue(COVER_WALLPAPER_TYPE_DEFAULT3, 0);
	}

	public void setCoverWallpaperTypeDefault3(int type) {
		setIntValue(COVER_WALLPAPER_TYPE_DEFAULT3, type);
	}

	public boolean getCoverWallpaperFirstSet() {
		// First-set defaults to true.
		return getBooleanValue(COVER_WALLPAPER_FIRST_SETTED, true);
	}

	public void setCoverWallpaperFirstSet(boolean first) {
		setBooleanValue(COVER_WALLPAPER_FIRST_SETTED, first);
	}

	public int getEnableWakeUp() {
		// Returns -1 when unset, the same value the setter stores for disabled, so "never set" and
		// "disabled" read alike.
		return getIntValue(LOCKER_ENABLE_WAKE_UP, -1);
	}

	public void setEnableWakeUp(boolean enable) {
		// Stores 1 for enabled and -1 for disabled, not 0.
		setIntValue(LOCKER_ENABLE_WAKE_UP, enable ? 1 : -1);
	}

	public boolean getEnableMessagePreview() {
		// Message preview defaults to on.
		return getBooleanValue(LOCKER_ENABLE_MESSAGE_PREVIEW, true);
	}

	public void setEnableMessagePreview(boolean enable) {
		setBooleanValue(LOCKER_ENABLE_MESSAGE_PREVIEW, enable);
	}

	public long getReportAppCountTime() {
		// App count report time, 0L when unset.
		return getLongValue(LOCKER_REPORT_APP_COUNT_TIME, 0L);
	}

	public void setReportAppCountTime(long time) {
		setLongValue(LOCKER_REPORT_APP_COUNT_TIME, time);
	}

	public boolean getNeverShowQuickNotificationHint() {
		// The never-show hint defaults to false, and the close-hint count starts at 0.
		return getBooleanValue(LOCKER_NEVER_SHOW_QUICK_NOTIFICATION_HINT, false);
	}

	public void setNeverShowQuickNoitifcationHint(boolean b) {
		setBooleanValue(LOCKER_NEVER_SHOW_QUICK_NOTIFICATION_HINT, b);
	}

	public int getCloseQuickNotificationHintTimes() {
		return getIntValue(LOCKER_CLOSE_QUICK_NOTIFICATION_HINT_TIMES, 0);
	}

	public void setCloseQuickNotificationHintTimes(int value) {
		setIntValue(LOCKER_CLOSE_QUICK_NOTIFICATION_HINT_TIMES, value);
	}

	public void setCountHasShown(boolean b) {
		setBooleanValue(LOCKER_COUNT_HAS_SHOWN, b);
	}

	public boolean getCountHasShown() {
		// Count-shown defaults to false.
		return getBooleanValue(LOCKER_COUNT_HAS_SHOWN, false);
	}

	public boolean getCoverWallpaperUpdateSet() {
		// The update-set and theme-type wallpaper flags default to false.
		return getBooleanValue(COVER_WALLPAPER_SETTING_UPDATED, false);
	}

	public void setCoverWallpaperUpdateSet(boolean val) {
		setBooleanValue(COVER_WALLPAPER_SETTING_UPDATED, val);
	}

	public boolean getCoverWallpaperThemeType() {
		return getBooleanValue(COVER_WALLPAPER_SETTING_THEME_TYPE, false);
	}

	public void setCoverWallpaperThemeType(boolean val) {
		setBooleanValue(COVER_WALLPAPER_SETTING_THEME_TYPE, val);
	}

	public boolean isShowRestartNotificationServiceTips() {
		// Restart-notification tips default to true, meaning they are shown.
		return getBooleanValue(LOCKER_NEVER_SHOW_RESTART_NOIFICATION_SERVICE_TIPS, true);
	}

	public void setShowRestartNotificationServiceTips(boolean show) {
		setBooleanValue(LOCKER_NEVER_SHOW_RESTART_NOIFICATION_SERVICE_TIPS, show);
	}

	public long getShowRestartNotificationServiceTipsFirstTime() {
		// First and last tip times default to 0.
		return getLongValue(LOCKER_SHOW_RESTART_NOIFICATION_SERVICE_FIRST_TIPS_TIME, 0);
	}

	public void setShowRestartNotificationServiceTipsFirstTime(long time) {
		setLongValue(LOCKER_SHOW_RESTART_NOIFICATION_SERVICE_FIRST_TIPS_TIME, time);
	}

	public long getShowRestartNotificationServiceTipsLastTime() {
		return getLongValue(LOCKER_SHOW_RESTART_NOIFICATION_SERVICE_LAST_TIPS_TIME, 0);
	}

	public void setShowRestartNotificationServiceTipsLastTime(long time) {
		setLongValue(LOCKER_SHOW_RESTART_NOIFICATION_SERVICE_LAST_TIPS_TIME, time);
	}

	public boolean getFirstShowNotificationTips() {
		// Notification tips default to true.
		return getBooleanValue(LOCKER_FIRST_SHOW_NOIFICATION_TIPS, true);
	}

	public void setFirstShowNotificationTips(boolean show) {
		setBooleanValue(LOCKER_FIRST_SHOW_NOIFICATION_TIPS, show);
	}

	public void setPushGCMRegTime(long time) {
		setLongValue(PUSH_REG_TIME_GCM, time);
	}

	public long getPushGCMRegTime() {
		// GCM registration time, 0 when unset. The registration id version below also defaults to
		// 0.
		return getLongValue(PUSH_REG_TIME_GCM, 0);
	}

	public int getPushGCMRegIDVersion() {
		int sVer = getIntValue(PUSH_REG_ID_VERSION_GCM, 0);
		return sVer;
	}

	public int getLockerShowStatusBar() {
		return getIntValue(LOCKER_SHOW_STATUS_BAR, 0);
	}

	public void setLockerShowStatusBar(int ishf) {
		// The status bar controller is told first, with any non-zero value treated as true, and
		// only then is the raw int saved.
		CustomStatusBarController.setStatusBarState(ishf != 0);
		setIntValue(LOCKER_SHOW_STATUS_BAR, ishf);
	}

	public int getLockerDragStatusBar() {
		// The drag status bar value defaults to 0.
		return getIntValue(LOCKER_DRAG_STATUS_BAR, 0);
	}

	public void setLockerDragStatusBar(int ishf) {
		setIntValue(LOCKER_DRAG_STATUS_BAR, ishf);
	}

	public int getDragHintShowTimes() {
		// The drag hint display count starts at 0.
		return getIntValue(LOCKER_SHOW_DRAG_EDIT_HINT_TIMES, 0);
	}

	public void setDragHintShowTimes(int value) {
		setIntValue(LOCKER_SHOW_DRAG_EDIT_HINT_TIMES, value);
	}

	public boolean getEnableDefaultGameBoxIndex() {
		// The default game box index is on by default.
		return getBooleanValue(LOCKER_ENABLE_DEFAULT_GAMEBOX_INDEX, true);
	}

	public void setEnableDefaultGameBoxIndex(boolean b) {
		setBooleanValue(LOCKER_ENABLE_DEFAULT_GAMEBOX_INDEX, b);
	}

	public void setHasLongPressing(boolean b) {
		setBooleanValue(LOCKER_HAS_LONG_PRESSING, b);
	}

	public void setDragHintInstallTime(long time) {
		setLongValue(LOCKER_DRAG_HINT_INSTALL_TIME, time);
	}

	public long getDragHintInstallTime() {
		// Drag hint install time, 0L when unset.
		return getLongValue(LOCKER_DRAG_HINT_INSTALL_TIME, 0L);
	}

	public boolean getEnableSiteBox() {
		// Site box defaults to enabled.
		return getBooleanValue(LOCKER_ENABLE_SITE_BOX, true);
	}

	public void setEnableSiteBox(boolean b) {
		setBooleanValue(LOCKER_ENABLE_SITE_BOX, b);
	}

	public void setWorldCupScheduleUpTime(long time) {
		setLongValue(LOCKER_WORLD_CUP_SCHEDULE_UP_TIME, time);
	}

	public long getWorldCupScheduleUpTime() {
		// Schedule update time, 0L when unset.
		return getLongValue(LOCKER_WORLD_CUP_SCHEDULE_UP_TIME, 0L);
	}

	public void setWorldCupHintLongPressedHint(boolean b) {
		setBooleanValue(LOCKER_WORLD_CUP_HINT_LONG_PRESSED_HINT, b);
	}

	public boolean getWorldCupHintLongPressedHint() {
		// The long-press hint defaults to true.
		return getBooleanValue(LOCKER_WORLD_CUP_HINT_LONG_PRESSED_HINT, true);
	}

	public void setWorldCupAlarmTime(long time) {
		setLongValue(LOCKER_WORLD_CUP_ALARM_TIME, time);
	}

	public long getWorldCupAlarmTime() {
		// Defaults to 15 * 60 * 1000 = 900,000 ms, which is fifteen minutes.
		return getLongValue(LOCKER_WORLD_CUP_ALARM_TIME, 15 * 60 * 1000);
	}

	public void setEnableWCAlarm(boolean b) {
		setBooleanValue(LOCKER_WORLD_CUP_ENABLE_ALARM_TIME, b);
	}

	public boolean getEnableWCAlarm() {
		// The alarm and its hint both default to true.
		return getBooleanValue(LOCKER_WORLD_CUP_ENABLE_ALARM_TIME, true);
	}

	public void setShowWorldCupAlarmHint(boolean b) {
		setBooleanValue(LOCKER_WORLD_CUP_ALARM_HINT, b);
	}

	public boolean getShowWorldCupAlarmHint() {
		return getBooleanValue(LOCKER_WORLD_CUP_ALARM_HINT, true);
	}

	public boolean isInitSiteBox() {
		// Init-site-box defaults to false.
		return getBooleanValue(LOCKER_INIT_SITE_BOX, false);
	}

	public void setInitSiteBox(boolean b) {
		setBooleanValue(LOCKER_INIT_SITE_BOX, b);
	}

	public void setEnableShowGameBoxCount(boolean b) {
		setBooleanValue(LOCKER_ENABLE_SHOW_GAMEBOX_COUNT, b);
	}

	public boolean getEnableShowGameBoxCount() {
		// The game box and site box counts default to shown.
		return getBooleanValue(LOCKER_ENABLE_SHOW_GAMEBOX_COUNT, true);
	}

	public void setEnableShowSiteBoxCount(boolean b) {
		setBooleanValue(LOCKER_ENABLE_SHOW_SITEBOX_COUNT, b);
	}

	public boolean getEnableShowSiteBoxCount() {
		return getBooleanValue(LOCKER_ENABLE_SHOW_SITEBOX_COUNT, true);
	}

	public void setWorldCupDetailShown(boolean b) {
		setBooleanValue(LOCKER_WORLD_CUP_HAS_DETAIL_SHOWN, b);
	}

	public boolean getWorldCupDetailShown() {
		// Detail shown defaults to false.
		return getBooleanValue(LOCKER_WORLD_CUP_HAS_DETAIL_SHOWN, false);
	}

	public void setGameBoxDisableKeyGuard(boolean b) {
		setBooleanValue(LOCKER_GAMEBOX_DISABLE_KEYGUARD, b);
	}

	public boolean getGameBoxDisableKeyGuard() {
		// Disabling the keyguard for the game box defaults to false.
		return getBooleanValue(LOCKER_GAMEBOX_DISABLE_KEYGUARD, false);
	}

	public void setLockerSettingHasRunned(boolean b) {
		setBooleanValue(LOCKER_SETTING_HAS_RUNNED, b);
	}

	public boolean getLockerSettingHasRunned() {
		// The setting-run and tool-box-clicked flags default to false.
		return getBooleanValue(LOCKER_SETTING_HAS_RUNNED, false);
	}

	public void setLockerToolBoxHasClicked(boolean b) {
		setBooleanValue(LOCKER_TOOL_BOX_HAS_CLICKED, b);
	}

	public boolean getLockerToolBoxHasClicked() {
		return getBooleanValue(LOCKER_TOOL_BOX_HAS_CLICKED, false);
	}

	public int getLockerTimeKeyEnabled() {
		// The time key setting is an int, 0 when unset.
		return getIntValue(LOCKER_TIME_KEY_ENABLE, 0);
	}

	public void setLockerTimeKeyEnabled(int b) {
		setIntValue(LOCKER_TIME_KEY_ENABLE, b);
	}

	public void setLockerScreenStyle(boolean newLocker) {
		// The status bar controller gets the new style before it is saved, the same order
		// setLockerShowStatusBar uses.
		CustomStatusBarController.setLockStyle(newLocker);
		setBooleanValue(LOCKER_SCREEN_STYLE, newLocker);
	}

	public boolean getLockerScreenStyle() {
		// The screen style defaults to false.
		return getBooleanValue(LOCKER_SCREEN_STYLE, false);
	}

	public boolean hasPwdEverBeenTouched() {
		// Each "touched" getter below defaults to false. Its setter takes no argument and only
		// writes true.
		return getBooleanValue(LOCKER_PWD_IS_FIRST_SETTING, false);
	}

	public void setPwdEverBeenTouched() {
		setBooleanValue(LOCKER_PWD_IS_FIRST_SETTING, true);
	}

	public boolean hasExlockerEverBeenTouched() {
		return getBooleanValue(LOCKER_EXLOCKER_IS_FIRST_SETTING, false);
	}

	public void setExlockerEverBeenTouched() {
		setBooleanValue(LOCKER_EXLOCKER_IS_FIRST_SETTING, true);
	}

	public boolean hasExWallperEverBeenTouched() {
		return getBooleanValue(LOCKER_Wallper_IS_FIRST_SETTING, false);
	}

	public void setExWallpaperEverBeenTouched() {
		setBooleanValue(LOCKER_Wallper_IS_FIRST_SETTING, true);
	}

	public boolean hasExThemeEverBeenTouched() {
		return getBooleanValue(LOCKER_Theme_IS_FIRST_SETTING, false);
	}

	public void setExThemeEverBeenTouched() {
		setBooleanValue(LOCKER_Theme_IS_FIRST_SETTING, true);
	}

	public int getLockertolaucher() {
		// Defaults to 0.
		return getIntValue(LOCKER_to_new_laucher, 0);
	}

	public void setLockertolaucher(int b) {
		setIntValue(LOCKER_to_new_laucher, b);
	}

	public int getLockertolaucherMonth() {
		// The month value defaults to -1 when none has been stored.
		return getIntValue(LOCKER_to_new_laucher_month, -1);
	}

	public void setLockertolaucherMonth(int b) {
		setIntValue(LOCKER_to_new_laucher_month, b);
	}

	public int getLockertolaucherForDays() {
		// The day count defaults to 1, not 0.
		return getIntValue(LOCKER_TO_LAUCHER_FOR_DAY, 1);
	}

	public void setLockertolaucherForDays(int b) {
		setIntValue(LOCKER_TO_LAUCHER_FOR_DAY, b);
	}

	/**
	 * @return the locker_is_alarm_on_locker
	 */
	public boolean getLockerAalrmEnabled() {
		// Alarm display defaults to true, while the QQ message and music toggles below default to
		// false.
		return getBooleanValue(LOCKER_ALARM_ENABLE, true);
	}

	/**
	 * @return the locker_is_show_qq_on_locker
	 */
	public boolean getLockerQqMsgEnabled() {
		return getBooleanValue(LOCKER_QQMSG_ENABLE, false);
	}

	/**
	 * @return 音乐开关
	 */
	public boolean getLockerMusicPlayEnabled() {
		return getBooleanValue(LOCKER_MUSIC_PLAY_ENABLE, false);
	}

	/**
	 * @param b
	 *            the locker_is_alarm_on_locker to set
	 */
	public void setLockerAalrmEnabled(boolean b) {
		setBooleanValue(LOCKER_ALARM_ENABLE, b);
	}

	/**
	 * @param b
	 *            the locker_is_show_qq_on_locker to set
	 */
	public void setLockerQqMsgEnabled(boolean b) {
		setBooleanValue(LOCKER_QQMSG_ENABLE, b);
	}

	public void setlockerMusicPlayEnabled(boolean b) {
		setBooleanValue(LOCKER_MUSIC_PLAY_ENABLE, b);
	}

	/**
	 * @return 紧急拨号键开关
	 */
	public boolean getEmergencyKeyEnabled() {
		// The emergency key defaults to off.
		return getBooleanValue(LOCKER_EMERGENCY_KEY_ENABLE, false);
	}

	/**
	 * @param b
	 *            紧急拨号键开关
	 */
	public void setEmergencyKeyEnabled(boolean b) {
		setBooleanValue(LOCKER_EMERGENCY_KEY_ENABLE, b);
	}

	public boolean getLockerUnlockErrorEnabled() {
		// Shaking on an unlock error defaults to on.
		return getBooleanValue(LOCKER_SHAKE_WHEN_UNLOCK_ERROR_ENABLE, true);
	}

	public void setLockerUnlockErrorEnabled(boolean b) {
		setBooleanValue(LOCKER_SHAKE_WHEN_UNLOCK_ERROR_ENABLE, b);
	}

	public boolean getLockerToolboxOpenedEnabled() {
		// Reads the key named LOCKER_TOOLBOX_CLOSED_ENABLE, with a true default. The matching
		// setter writes the same key.
		return getBooleanValue(LOCKER_TOOLBOX_CLOSED_ENABLE, true);
	}

	public void setLockerToolboxOpenedEnabled(boolean b) {
		setBooleanValue(LOCKER_TOOLBOX_CLOSED_ENABLE, b);
	}

	public long getFirstIntoLauncher() {
		// The literal key "firstintolauncher" defaults to 0. The setter takes a boxed Long, so a
		// null argument fails on unboxing.
		return getLongValue("firstintolauncher", 0);
	}

	public void setFirstIntoLauncher(Long firstcomein) {
		setLongValue("firstintolauncher", firstcomein);
	}

	public int getSettingImageQuality() {
		// Image quality defaults to 1.
		return getIntValue("imageQuality", 1);
	}

	public void setSettingImageQuality(int qualityid) {
		setIntValue("imageQuality", qualityid);
	}

	public void setScreenWidth(int width) {
		setIntValue("moble_screen_width", width);
	}

	public int getScreenWidth() {
		// Screen width defaults to 320 until a width has been stored.
		return getIntValue("moble_screen_width", 320);
	}

	public String getMobileRandImei() {
		// The literal key "imei" defaults to empty text.
		return getStringValue("imei", "");
	}

	public void setMobileRandImei(String imei) {
		setStringValue("imei", imei);
	}

	public Long getUploadDatetoSetvice(Context context) {
		// Returns the stored long boxed as a Long, with 0 when absent.
		return getLongValue("setuploadservice", 0);
	}

	public void setUploadDatetoSetvice(Context context, Long firstcomein) {
		setLongValue("setuploadservice", firstcomein);
	}

}
