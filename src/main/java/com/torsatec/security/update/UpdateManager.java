package com.torsatec.security.update;

import com.torsatec.security.Env;
import com.torsatec.security.MoSecurityApplication;

/**
 * The app's own version and server root for the update and controller requests.
 */
public class UpdateManager {

	/** The controller requests go to this root + "controller.php?..." (ServerController). */
	public static final String URL_ROOT = "http://update.example/";

	private static final UpdateManager sInstance = new UpdateManager();

	public static UpdateManager getInstance() {
		return sInstance;
	}

	/** The installed versionCode, or the built-in one when the package cannot be read. */
	public int getApkVersion() {
		MoSecurityApplication app = MoSecurityApplication.getInstance();
		int code = app == null ? -1 : Env.getVersionCode(app);
		return code > 0 ? code : Env.getRealVersionCode();
	}

	public String getUrlRoot() {
		return URL_ROOT;
	}

	/** The app's folder below the external storage root, used when the app's files dir is missing. */
	public String getSdCardExternalPath() {
		MoSecurityApplication app = MoSecurityApplication.getInstance();
		String pkg = app == null ? "com.torsatec.screenlock" : app.getPackageName();
		return "Android/data/" + pkg + "/files";
	}
}
