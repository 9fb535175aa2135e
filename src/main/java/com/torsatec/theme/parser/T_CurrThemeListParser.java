/*
 * Turns the JSON text of one page of a lock theme list into a T_ThemeListPageInfo. The page is
 * filled only when the top-level code is 200. In that case each entry of data.list becomes a
 * T_ThemeItemInfo, and data.meta supplies the paging fields. Image URLs get a width segment from
 * PreviewPicDimentionUtil, and the info, file and apply URLs get an imei parameter. Any other
 * code, or any exception, returns the page info as far as it was filled, and errors are only
 * printed.
 */
package com.torsatec.theme.parser;

import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.theme.activity.PersonalizationThemeActivity;
import com.torsatec.theme.model.T_Group;
import com.torsatec.theme.model.T_ThemeItemInfo;
import com.torsatec.theme.model.T_ThemeListPageInfo;
import com.torsatec.theme.model.T_ThemePreviewParserInfo;
import com.torsatec.theme.utils.PreviewPicDimentionUtil;
import com.torsatec.theme.utils.T_StaticMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class T_CurrThemeListParser implements T_BaseParser<T_ThemeListPageInfo> {
	/**
	 * Items are collected in a local group that is attached only after the whole list and the meta
	 * block parse. So a missing required field in any item, or in meta, leaves the returned page
	 * with no group and no paging at all.
	 */
	public T_ThemeListPageInfo getHomeDownLoadUrl(String resultstring) {
		T_ThemeListPageInfo currentPageInfo = new T_ThemeListPageInfo();
		T_Group<T_ThemeItemInfo> groups = new T_Group<T_ThemeItemInfo>();
		try {
			JSONObject jsonObject = new JSONObject(resultstring);
			int code = jsonObject.getInt("code");
			// Requestcode is set only on this path, so for any other code the returned object
			// keeps its default request code.
			if (code == 200) {
				JSONObject jsonObject_1 = jsonObject.getJSONObject("data");

				JSONArray jsonArray = jsonObject_1.getJSONArray("list");
				if (jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						T_ThemeItemInfo themeitem = new T_ThemeItemInfo();
						JSONObject obj = jsonArray.getJSONObject(i);
						themeitem.setCateid(obj.getString("id"));
						themeitem.setName(T_StaticMethod.StringFilterByRegEx(obj.getString("title")));
						themeitem.setDescription(obj.getString("desc"));
						themeitem.setSize(obj.getInt("size"));
						themeitem.setWriter(obj.getString("username"));
						themeitem.setIs_en(obj.getBoolean("is_en"));
						themeitem.setVersion(obj.getInt("version"));
						themeitem.setPackageName(obj.getString("package"));
						// The thumbnail URL ends in the cover tile width. On a 1080 pixel wide
						// window that is (1080 - 20) / 2 = 530, giving preview + "/530".
						themeitem.setThumbUrl(obj.getString("preview")
								+ getImageQualityBySettingForLockTheme(0));
						// The parameter starts with "&" and is appended as it is, with no "?"
						// added.
						themeitem.setInfoUrl(obj.getString("info")
								+ getIMEIparameter());
						// A missing or malformed previewList only costs the previews, and the item
						// is still added. The group is attached after its loop, so a failure part
						// way through leaves the item with no previews rather than some.
						try{
							JSONArray json_themePreviewArray = obj
									.getJSONArray("previewList");
							if (json_themePreviewArray != null
									&& json_themePreviewArray.length() > 0) {
								T_Group<T_ThemePreviewParserInfo> themePreview_lists = new T_Group<T_ThemePreviewParserInfo>();
								for (int t = 0; t < json_themePreviewArray
										.length(); t++) {
									T_ThemePreviewParserInfo themePreviewInfo = new T_ThemePreviewParserInfo();
									themePreviewInfo.setThemePreviewUrl(json_themePreviewArray
											.getString(t) + getImageQualityBySettingForLockTheme(1));
									themePreview_lists.add(themePreviewInfo);
								}
								themeitem
										.setThemePreviewGroup(themePreview_lists);
							}
						}catch(Exception e){
							
						}
						
						themeitem.setLoadItemUrl(obj.getString("file")
								+ getIMEIparameter());
						// apply is optional: a missing value, or one of a single character, leaves
						// the apply URL unset.
						String applyUrl = obj.optString("apply", null);
						if (applyUrl != null && applyUrl.length() > 1) {
							themeitem.setApplyUrl(applyUrl + getIMEIparameter());
						}

						groups.add(themeitem);
					}
				}
				
				JSONObject jsonObjectPageUrl = jsonObject_1.getJSONObject("meta");
				String prePageUrl = jsonObjectPageUrl.getString("pre");
				String nextPageUrl = jsonObjectPageUrl.getString("next");
				// "pages" is stored as the page count, "page" as the current page id and "total"
				// as the total.
				int typeTotalTheme = jsonObjectPageUrl.getInt("pages");
				int typeCurrentPage = jsonObjectPageUrl.getInt("page");
				int total = jsonObjectPageUrl.getInt("total");

				currentPageInfo.setThemeGroup(groups);
				currentPageInfo.setPrePageUrl(prePageUrl);
				currentPageInfo.setNextPageUrl(nextPageUrl);
				currentPageInfo.setCount(typeTotalTheme);
				currentPageInfo.setCurr_pageid(typeCurrentPage);
				currentPageInfo.setTotal(total);
				currentPageInfo.setRequestcode(code);
			} else {
				try {
					jsonObject.getString("message");
				} catch (Exception e) {

				}
			}

		} catch (JSONException ex) {
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return currentPageInfo;
	}
	
	private String getIMEIparameter(){
		 String imeiparameter = "&imei=" + PersonalizationThemeActivity.sMobileIMEI;
		return imeiparameter; 
	}

	private String getImageQualityBySetting(int type){
		int qualitydata=0;
		String imagedata="/100";
		qualitydata=ServiceConfigManager.getInstanse(T_StaticMethod.mContext).getSettingImageQuality();
		switch(qualitydata){
		case 1:
			imagedata="/90";
			break;
		case 2:
			imagedata="/80";
			break;
		case 3:
			imagedata="/70";
			break;
		}
		try{
			int screenWidth = ServiceConfigManager.getInstanse(
					T_StaticMethod.mContext).getScreenWidth();
			if (type == 0) {
				if (screenWidth > 500) {
					imagedata = "/480" + imagedata;
				} else {
					imagedata = "/336" + imagedata;
				}
			} else if (type == 1) {
				if (screenWidth > 720) {
					if (T_StaticMethod.getNetStateWifi(T_StaticMethod.mContext)) {
						imagedata = "/352";
					} else {
						imagedata = "/176";
					}
				} else {
					imagedata = "/176";
				}
			}
		} catch (Exception e) {
		}
		return imagedata;
	}
	/**
	 * Type 0 gives "/" plus the cover tile width and type 1 gives "/" plus the detail preview
	 * width; any other type yields an empty suffix.
	 */
	private String getImageQualityBySettingForLockTheme(int type) {
		String imagedata = "";
		if (type == 0) {
			imagedata = "/" + PreviewPicDimentionUtil.getLockThemeCoverViewWidth();
		} else if (type == 1) {
			imagedata = "/" + PreviewPicDimentionUtil.getLockThemeDetailPreviewWidth();
		}
		return imagedata;
	}
}
