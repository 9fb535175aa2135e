/*
 * Adapts a theme's preview images to a list, one item per entry in the theme's preview group. Each
 * getView call looks up the image view and starts loading that entry's preview URL through the
 * image loader shared from PersonalizationThemeActivity. setObject swaps in another theme's
 * previews and calls notifyDataSetChanged so the attached view rebinds.
 */
package com.torsatec.theme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torsatec.screenlock.R;
import com.torsatec.theme.activity.PersonalizationThemeActivity;
import com.torsatec.theme.imageloader.RecyclingImageView;
import com.torsatec.theme.model.T_Group;
import com.torsatec.theme.model.T_ThemeItemInfo;
import com.torsatec.theme.model.T_ThemePreviewParserInfo;
import com.torsatec.theme.utils.T_ImageAndTextClass;

public class T_LocalDetailAdapter extends BaseAdapter {
	
	private T_ImageAndTextClass viewCache = null;

	private T_Group<T_ThemePreviewParserInfo> urlGroup;
	
	private boolean isThreeImg = false;

	private Context context;

	private String logoUrlTemp;

	public T_LocalDetailAdapter(Context context,T_ThemeItemInfo themeItemInfo) {
		this.context = context;
		// getCount returns this group's size and getView indexes it directly, so it must be
		// non-null before the adapter is attached.
		urlGroup = themeItemInfo.getThemePreviewGroup();
	}

	@Override
	public int getCount() {
		return urlGroup.size();
	}

	@Override
	public Object getItem(int location) {
		return urlGroup.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setObject(T_ThemeItemInfo themeItemInfo,boolean isThreeImg) {
		urlGroup = themeItemInfo.getThemePreviewGroup();
		this.isThreeImg = isThreeImg;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int location, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.t_market_onlinetheme_detail_preview_item, null);
		} else {
			viewCache = (T_ImageAndTextClass) convertView.getTag();
		}

			// A fresh holder is built and the image view looked up on every call, whether the view
			// was just inflated or recycled.
			viewCache = new T_ImageAndTextClass();
			viewCache.imageView = (RecyclingImageView) convertView.findViewById(R.id.mypreview);
			logoUrlTemp = urlGroup.get(location).getThemePreviewUrl().toString();
			// The first preview passes 9 as the last setImageUrl argument, and every other preview
			// passes 10.
			if (location == 0){
				viewCache.imageView.setImageUrl(logoUrlTemp, PersonalizationThemeActivity.mImageLoader, 9);
			}else{
				viewCache.imageView.setImageUrl(logoUrlTemp, PersonalizationThemeActivity.mImageLoader, 10);
			}

		return convertView;
	}

}
