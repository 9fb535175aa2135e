package com.torsatec.common;

import android.content.Context;

import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.security.Env;
import com.torsatec.security.MoSecurityApplication;

/**
 * Query strings for the controller requests (appended to UpdateManager's root + "controller.php")
 * and the language tag of the crash mail.
 */
public class UrlParamBuilder {

	/** The app's language with its country, e.g. "en" or "zh-CN"; "" when none can be read. */
	public static String getCMLanguageParam(Context context) {
		try {
			return ServiceConfigManager.getInstanse(context).getLanguageSelected(context)
					.getLanguageWithCountry();
		} catch (RuntimeException e) {
			return "";
		}
	}

	public static String getMainRecommendedUrlParam() {
		return build("mainrecommend");
	}

	public static String getFuncRecommendedUrlParam() {
		return build("funcrecommend");
	}

	public static String getRepPrivateDataUrlParam() {
		return build("repprivatedata");
	}

	/** "?type=T&lang=L&version=V". */
	private static String build(String type) {
		MoSecurityApplication app = MoSecurityApplication.getInstance();
		String lang = app == null ? Commons.getLanguage() : getCMLanguageParam(app);
		int version = app == null ? Env.getRealVersionCode() : Env.getVersionCode(app);
		return "?type=" + type + "&lang=" + lang + "&version=" + version;
	}
}
