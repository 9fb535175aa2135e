/*
 * Adapts a theme's preview images to a list, one item per entry in its preview group, and limits
 * loading when the device is not on Wi-Fi. On Wi-Fi, every position loads its preview URL through
 * the image loader shared from PersonalizationThemeActivity. Otherwise positions 0 and 1 always
 * load, and later positions load only after setObject has set isThreeImg to true. setObject
 * replaces the group and the flag, then notifies so visible rows are rebound under the new rule.
 * The constructor reads screen metrics and needs an Activity context.
 */
package com.torsatec.theme.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torsatec.screenlock.R;
import com.torsatec.theme.activity.PersonalizationThemeActivity;
import com.torsatec.theme.imageloader.RecyclingImageView;
import com.torsatec.theme.model.T_Group;
import com.torsatec.theme.model.T_ThemeItemInfo;
import com.torsatec.theme.model.T_ThemePreviewParserInfo;
import com.torsatec.theme.utils.T_ImageAndTextClass;
import com.torsatec.theme.utils.T_StaticMethod;

public class T_OnlineDetailAdapter extends BaseAdapter {
	
	private T_ImageAndTextClass viewCache = null;

	private T_Group<T_ThemePreviewParserInfo> urlGroup;
	
	/**
	 * Consulted only off Wi-Fi; while it is false, positions from 2 onward show no image.
	 */
	private boolean isThreeImg = false;

	private Context context;

	private String logoUrlTemp;
    private DisplayMetrics dm;

	public T_OnlineDetailAdapter(Context context,T_ThemeItemInfo themeItemInfo) {
		this.context = context;
		urlGroup = themeItemInfo.getThemePreviewGroup();
        dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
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
		// Notifying makes getView run again, so previews held back off Wi-Fi can load once the
		// flag turns true.
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int location, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.t_market_onlinetheme_detail_preview_item, null);
		} else {
			viewCache = (T_ImageAndTextClass) convertView.getTag();
		}

		// The network state is checked on every getView call, so a change of connection applies to
		// rows bound after it.
		if (T_StaticMethod.getNetStateWifi(context)){
			viewCache = new T_ImageAndTextClass();

			viewCache.imageView = (RecyclingImageView) convertView.findViewById(R.id.mypreview);
			logoUrlTemp = urlGroup.get(location).getThemePreviewUrl().toString();
			viewCache.imageView.setImageUrl(logoUrlTemp, PersonalizationThemeActivity.mImageLoader, 0);

		}else{
				//非WiFi时：只加载前两张预览图，isThreeImg为真时才加载其余预览图
				if (location > 1) {
					// When the flag is false, the image is cleared instead, so a recycled view
					// does not keep showing another position's preview.
					if (isThreeImg) {
						viewCache = new T_ImageAndTextClass();
						viewCache.imageView = (RecyclingImageView) convertView.findViewById(R.id.mypreview);
						logoUrlTemp = urlGroup.get(location).getThemePreviewUrl().toString();
						viewCache.imageView.setImageUrl(logoUrlTemp, PersonalizationThemeActivity.mImageLoader, 0);
					} else {
						((ImageView) convertView.findViewById(R.id.mypreview)).setImageDrawable(null);
					}
				}

				// The first two positions load regardless of isThreeImg.
				if (location == 0 || location == 1) {
					viewCache = new T_ImageAndTextClass();
					viewCache.imageView = (RecyclingImageView) convertView.findViewById(R.id.mypreview);
					logoUrlTemp = urlGroup.get(location).getThemePreviewUrl().toString();
					viewCache.imageView.setImageUrl(logoUrlTemp, PersonalizationThemeActivity.mImageLoader, 0);
				}
		}

		return convertView;
	}

}
