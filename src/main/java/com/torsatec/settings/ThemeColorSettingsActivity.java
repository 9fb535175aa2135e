/*
 * Lets the user pick which of ten theme colors are in use. The choice is kept in
 * ServiceConfigManager as a ten-character string of '0' and '1' digits, plus a separate select-all
 * flag. The static ids_select array is the in-memory copy: onResume fills it from the select-all
 * flag or by parsing the string, and the inner grid adapter reads it to draw each tick. Item
 * clicks and the select-all button change the array and write it back through saveKeys. On
 * destroy, each selected index is reported as an analytics event.
 */
package com.torsatec.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.screenlock.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class ThemeColorSettingsActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets this be called from a non-Activity context.
	 */
	public static void startThemeColorSettingsActivity(Context context) {
		Intent intent = new Intent(context, ThemeColorSettingsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private ThemeColorPickerAdapter colorPickerAdapter;
	private GridView color_change_gv;
	private ServiceConfigManager mConfig = null;
	private ImageView select_all;
	/**
	 * One entry per color tile, 1 for selected and 0 for not. It is static and shared with the
	 * adapter, so every instance of this screen sees the same array.
	 */
	static int[] ids_select = new int[10];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mConfig = ServiceConfigManager.getInstanse(this);

		setContentView(R.layout.l_activity_setting_theme_color);
		initView();

	}

	private void initView() {

		// The null checks keep an existing adapter and grid if initView runs again; the adapter is
		// built with list selector 0.
		if (colorPickerAdapter == null)
			colorPickerAdapter = new ThemeColorPickerAdapter(this, 0);
		if (color_change_gv == null)
			color_change_gv = (GridView) findViewById(R.id.l_gridViewThemeColors);

		findViewById(R.id.btn_back_main).setOnClickListener(this);
		select_all = (ImageView) findViewById(R.id.btn_grid_title_bnt);
		select_all.setOnClickListener(this);
		color_change_gv.setAdapter(colorPickerAdapter);
		color_change_gv.setOnItemClickListener(this);

	}

	/**
	 * Copies each digit of the stored key string into ids_select by index, e.g. "1010000000" sets
	 * entries 0 and 2 to 1 and the rest to 0. Entries past the string's end keep their old values.
	 * Any exception, such as a non-digit character or a string longer than ten, ends the loop
	 * silently with earlier entries already written.
	 */
	public void change() {
		try {
			String keys_select = mConfig.getThemeColorKeys();

			if (keys_select != null) {
				for (int i = 0; i < keys_select.length(); i++)
					ids_select[i] = Integer.parseInt(keys_select.substring(i,
							i + 1));

			}
		} catch (Exception e) {

		}
	}

	/**
	 * 回到app
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Select-all takes precedence over the stored keys, so the string is parsed only when it
		// is off; notifyDataSetChanged then redraws every tile from the array.
		if (mConfig.getThemeColorSelectAll()) {
			ids_select = new int[] { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };
			select_all.setImageResource(R.drawable.l_theme_color_selected);
		} else {
			select_all.setImageResource(R.drawable.l_theme_color_nomal);
			change();
		}

		if (colorPickerAdapter != null)
			colorPickerAdapter.notifyDataSetChanged();

	}

	/**
	 * Toggles select-all: turning it off clears every tile to 0, and turning it on marks all ten.
	 * Either way the array is saved, so the stored string becomes "0000000000" or "1111111111".
	 */
	public void selectAll() {
		if (mConfig.getThemeColorSelectAll() == true) {
			mConfig.setThemeColorSelectAll(false);
			ids_select = new int[10];
			select_all.setImageResource(R.drawable.l_theme_color_nomal);
		} else {
			mConfig.setThemeColorSelectAll(true);
			ids_select = new int[] { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };
			select_all.setImageResource(R.drawable.l_theme_color_selected);
		}
		saveKeys();
		if (colorPickerAdapter != null)
			colorPickerAdapter.notifyDataSetChanged();

	}

	@Override
	protected void onDestroy() {
		try{
			// Reports one event per '1' in the stored string, tagged with its index, e.g.
			// "0100000001" sends themeColorId1 and themeColorId9. A null string throws and is
			// swallowed, so super.onDestroy still runs.
			String selectCheck = mConfig.getThemeColorKeys();
			 for(int i = 0; i<selectCheck.length(); i++){
				if( selectCheck.charAt(i) == '1' ){
					MobclickAgent.onEvent(this, "New_PatternColor_Using","themeColorId" + i );
				}
			 }
		}catch(Exception e){}

		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		switch (id) {

		case R.id.btn_back_main:
			finish();
			break;

		case R.id.btn_grid_title_bnt:
			selectAll();
			break;

		}
	}

	@SuppressWarnings("static-access")
	@Override
	public void onItemClick(AdapterView<?> parent, View currentItem, int position,
			long id) {

		// The tapped tile's holder is updated in place instead of redrawing the whole grid.
		ThemeColorPickerAdapter.ViewHolder holder = (ThemeColorPickerAdapter.ViewHolder) currentItem.getTag();
		if (ids_select[position] == 1) {
			ids_select[position] = 0;
			holder.color_selected_iv
					.setBackgroundResource(R.drawable.l_theme_color_nomal);
		} else {
			ids_select[position] = 1;
			holder.color_selected_iv
					.setBackgroundResource(R.drawable.l_theme_color_selected);
		}
		// Any single tap drops the select-all flag and button state, even when every tile stays
		// selected.
		if (mConfig.getThemeColorSelectAll() == true) {
			mConfig.setThemeColorSelectAll(false);
			select_all.setImageResource(R.drawable.l_theme_color_nomal);
		}
		saveKeys();
	}

	/**
	 * Concatenates the array's ints in index order, e.g. {1,0,1,0,0,0,0,0,0,0} gives "1010000000",
	 * the format that change reads back.
	 */
	public void saveKeys() {
		try {
			String ids = "";
			for (int i = 0; i < ids_select.length; i++) {
				ids += ids_select[i];
			}
			mConfig.setThemeColorKeys(ids);

		} catch (Exception e) {

		}
	}

	/**
	 * Grid adapter over the ten color drawables in resid; position i maps to both resid[i] and
	 * ids_select[i].
	 */
	class ThemeColorPickerAdapter extends BaseAdapter {
		Context context;

		private List<Integer> colorList = new ArrayList<Integer>();
		int[] resid = { R.drawable.l_theme_color1, R.drawable.l_theme_color2,
				R.drawable.l_theme_color3, R.drawable.l_theme_color4,
				R.drawable.l_theme_color5, R.drawable.l_theme_color6,
				R.drawable.l_theme_color7, R.drawable.l_theme_color8,
				R.drawable.l_theme_color9, R.drawable.l_theme_color10 };
		int width;

		public ThemeColorPickerAdapter(Context context, int witch) {
			this.context = context;
			// Half the screen width in pixels, used as the base size of each square tile.
			this.width = context.getResources().getDisplayMetrics().widthPixels / 2;
			useWitchList(witch);
		}

		/**
		 * Fills colorList with the indices 0 to 9, one per drawable, so getCount returns 10. The
		 * argument is not read.
		 */
		private void useWitchList(int witch) {
			colorList = new ArrayList<Integer>();
			colorList.clear();
			for (int i = 0; i < resid.length; i++)
				colorList.add(Integer.valueOf(i));

		}

		@Override
		public int getCount() {
			return colorList.isEmpty() ? 0 : colorList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parenter) {
			ViewHolder holder = null;
			// A new row view is inflated only when none is recycled; its holder caches the two
			// image views in the view's tag.
			if (view == null) {
				holder = new ViewHolder();
				view = View.inflate(context, R.layout.l_vlocker_theme_color_settings_item, null);
				holder.color_iv = (ImageView) view.findViewById(R.id.theme_color_iv);
				holder.color_selected_iv = (ImageView) view
						.findViewById(R.id.theme_color_selected_iv);
				holder.color_selected_iv.setBackgroundResource(R.drawable.l_theme_color_selected);
				view.setTag(holder);

				// Tiles are sized to half the screen minus 12dp, e.g. a 1080 px wide screen at
				// density 3 gives 540 - 36 = 504 px square.
				int offx = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources()
								.getDisplayMetrics());
				int w = this.width - offx;
				holder.color_iv.getLayoutParams().width = w;
				holder.color_iv.getLayoutParams().height = w;
			} else
				holder = (ViewHolder) view.getTag();
			// Both images are set on every bind because recycled views still carry the previous
			// position's drawables.
			holder.color_iv.setBackgroundResource(resid[position]);
			holder.color_selected_iv.setBackgroundResource(
					ids_select[position] == 1 ? R.drawable.l_theme_color_selected
							: R.drawable.l_theme_color_nomal);
			return view;
		}

		class ViewHolder {
			public ImageView color_iv;
			public ImageView color_selected_iv;
		}

	}
}
