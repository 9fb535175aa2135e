package com.torsatec.ui.cover;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torsatec.screenlock.R;

import java.util.HashMap;

/**
 * The colour grid of the cover's colour picker: one round swatch per colour, with a check mark
 * on the selected one. The colour stored as the lock theme colour starts selected.
 */
public class LockerColorPickerAdapter extends BaseAdapter {

	/** White first: it is also the cover's colour when none is chosen. */
	private static final int[] COLORS = { 0xFFFFFFFF, 0xFFFFD54F, 0xFFFF8A65, 0xFFF06292, 0xFFBA68C8,
			0xFF7986CB, 0xFF4FC3F7, 0xFF4DB6AC, 0xFFAED581, 0xFF90A4AE };

	public static class ViewHolder {
		public ImageView color_iv;
		public ImageView color_selected_iv;
	}

	private final Context mContext;
	private final HashMap<Integer, Boolean> mIsSelected = new HashMap<Integer, Boolean>();

	/**
	 * @param which the colour set; the cover has one
	 */
	public LockerColorPickerAdapter(Context context, int which) {
		mContext = context;
		int current = ColorUtils.getDyeColor(context, "lockthemecolor");
		for (int i = 0; i < COLORS.length; i++) {
			mIsSelected.put(i, COLORS[i] == current);
		}
	}

	public int getColor(int position) {
		return COLORS[position];
	}

	public HashMap<Integer, Boolean> getIsSelected() {
		return mIsSelected;
	}

	@Override
	public int getCount() {
		return COLORS.length;
	}

	@Override
	public Object getItem(int position) {
		return COLORS[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.l_vlocker_font_color_settings_item, null);
			holder = new ViewHolder();
			holder.color_iv = (ImageView) convertView.findViewById(R.id.font_color_iv);
			holder.color_selected_iv = (ImageView) convertView.findViewById(R.id.font_color_selected_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GradientDrawable swatch = new GradientDrawable();
		swatch.setShape(GradientDrawable.OVAL);
		swatch.setColor(COLORS[position]);
		holder.color_iv.setBackground(swatch);
		Boolean selected = mIsSelected.get(position);
		holder.color_selected_iv.setVisibility(selected != null && selected ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
