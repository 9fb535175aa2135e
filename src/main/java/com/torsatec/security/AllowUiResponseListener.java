/*
 * Stores two server-supplied flags, allow_ui and is_vn, in the given preferences once a request
 * completes. Success copies them from the JSON reply, and failure sets both to true.
 */
package com.torsatec.security;

import android.content.SharedPreferences;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import utils.act.core.SClientRequest;

class AllowUiResponseListener implements SClientRequest.OnRequestListener {
	final MoSecurityApplication outer;
	final SharedPreferences pref;
	
	AllowUiResponseListener(final MoSecurityApplication outer, final SharedPreferences preferences) {
		this.outer = outer;
		pref = preferences;
	}
	
	public void onSuccess(Object httpResponse) { 
		try {
			// Reads the whole body as UTF-8; for a body of {"data":{"allow_ui":false,"is_vn":true}
			// } the lines below store false and true.
			StringBuilder ret = new StringBuilder(EntityUtils.toString(((HttpResponse)httpResponse).getEntity(), "UTF-8"));  
			
			JSONObject json = new JSONObject(ret.toString());
			JSONObject data = (JSONObject)json.get("data");
			
			SharedPreferences.Editor editor = pref.edit();
			// If either key is missing, getBoolean throws before commit, so neither flag is saved
			// and the previous values remain.
			editor.putBoolean("allow_ui", data.getBoolean("allow_ui"));
			editor.putBoolean("is_vn", data.getBoolean("is_vn"));
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onFail(String responseData) {                                                 
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("allow_ui", true);
		editor.putBoolean("is_vn", true);
		editor.commit();
	}
}
