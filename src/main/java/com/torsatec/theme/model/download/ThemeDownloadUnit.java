/*
 * Lighter download record. It clones the theme and filters the name with the same letter-run
 * pattern as T_DownloadUnit, leaving the author as it is. It then sets its key, total size and
 * zero progress from the clone.
 */
package com.torsatec.theme.model.download;

import com.torsatec.config.StaticConfig;
import com.torsatec.theme.model.T_ThemeItemInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ThemeDownloadUnit {

	private final String THEME_SAVE_PATH = StaticConfig.MOXIU_FOLDER_THEME;

	private String key;// 每一个unit都有一个唯一的key
	private T_ThemeItemInfo mThemeItemInfo;// 主题信息

	private int mSize=0;// 主题总大小
	private int mProcess=0;// 已下载进度

	public ThemeDownloadUnit(T_ThemeItemInfo core) {
		// 复制主题信息并过滤主题名称
		try {
			mThemeItemInfo = (T_ThemeItemInfo) core.clone();
			// 过滤%
			String regex = "[a-zA-Z\u4E00-\u9FA5][a-zA-Z0-9\u4E00-\u9FA5]+";
			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(mThemeItemInfo.getName());
			StringBuffer sb = new StringBuffer();
			while (matcher.find()) {
				sb.append(matcher.group());
			}
			mThemeItemInfo.setName(sb.toString());

		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		// init runs after filtering but reads only cateid and size, so the name filter does not
		// affect the key or size.
		init();
	}

	private void init() {
		// 以“分类ID”作为主键
		key = mThemeItemInfo.getCateid();
		mSize = mThemeItemInfo.getSize();
		mProcess = 0;
	}

}
