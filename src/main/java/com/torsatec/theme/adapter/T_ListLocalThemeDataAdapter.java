/*
 * Supplies grid cells for the theme items in the inherited group, each cell showing a thumbnail, a
 * title and an author. CreateFetcher reads the screen metrics once, at construction. When a cell
 * is first inflated, those metrics size its three image views to half the screen width at a 1.4
 * height ratio. The looked-up views are kept in a holder stored as the cell's tag, so recycled
 * cells skip the lookup and sizing and are only rebound to the item at their position.
 */
package com.torsatec.theme.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsatec.common.Commons;
import com.torsatec.screenlock.R;
import com.torsatec.theme.activity.PersonalizationThemeActivity;
import com.torsatec.theme.imageloader.RecyclingImageView;
import com.torsatec.theme.model.T_ThemeItemInfo;
import com.torsatec.theme.utils.T_ImageAndTextClass;

public class T_ListLocalThemeDataAdapter extends T_BaseGroupAdapter<T_ThemeItemInfo> {
    private Context mContext;
    /**
     * Filled by CreateFetcher in both constructors; getView reads its widthPixels only when
     * inflating a new cell.
     */
    private DisplayMetrics dm;
    private T_ImageAndTextClass viewCache = null;
    boolean downlineV = false;

    public T_ListLocalThemeDataAdapter(Context context) {
        super(context);
        this.mContext = context;
        CreateFetcher(context);
    }

    public T_ListLocalThemeDataAdapter(Context context, boolean downline) {
        super(context);
        // CreateFetcher uses its context argument directly, so it can run before mContext is
        // assigned.
        CreateFetcher(context);
        this.mContext = context;
        this.downlineV = downline;
    }

    @Override
    public void CreateFetcher(Context context) {
        // The context must be an Activity, because it is cast to one to reach the window manager;
        // any other Context throws ClassCastException here.
        dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T_ThemeItemInfo themeInfo = null;
        // A null or empty group or an out-of-range position leaves themeInfo null, and the cell is
        // then returned without any item data bound to it.
        if (group != null && group.size() > 0 && position < group.size()) {
            themeInfo = group.get(position);
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.t_market_themelist_griditem, null);
            viewCache = new T_ImageAndTextClass();
            viewCache.imageView = (RecyclingImageView) convertView.findViewById(R.id.imgTheme);
            viewCache.imageView2 = (RecyclingImageView) convertView.findViewById(R.id.market_themelist_griditem_bg_one2);
            viewCache.imageView3 = (RecyclingImageView) convertView.findViewById(R.id.zhanweitu);
            viewCache.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.moxiu_detail_display);
            viewCache.titleText = (TextView) convertView.findViewById(R.id.theme_list_item_title);
            viewCache.writerName = (TextView) convertView.findViewById(R.id.theme_list_item_author);
            int screenW = dm.widthPixels;
            // Two columns share the screen width minus 20 pixels: on a 1080-pixel screen picW is
            // (1080 - 20) / 2 = 530, and each image height is (int)(530 * 1.4) = 742.
            int picW = (screenW - 20) / 2;
            ViewGroup.LayoutParams myLayout = viewCache.imageView.getLayoutParams();
            viewCache.relativeLayout.setPadding(6, 1, 6, 1);
            myLayout.width = picW;
            myLayout.height = (int) (picW * 1.4);

            ViewGroup.LayoutParams myLayout1 = viewCache.imageView2.getLayoutParams();
            myLayout1.width = picW;
            myLayout1.height = (int) (picW * 1.4);
            ViewGroup.LayoutParams myLayout2 = viewCache.imageView3.getLayoutParams();
            myLayout2.width = picW;
            myLayout2.height = (int) (picW * 1.4);


            // Storing the holder as the tag lets the else branch fetch it from a recycled view
            // instead of repeating the lookups and sizing.
            convertView.setTag(viewCache);
        } else {
            viewCache = (T_ImageAndTextClass) convertView.getTag();
        }
        if (themeInfo != null) {
            // The cell at position 0 passes 12 as the last setImageUrl argument, and every other
            // cell passes 8.
            if (position != 0) {
                viewCache.imageView.setImageUrl(themeInfo.getThumbUrl(), PersonalizationThemeActivity.mImageLoader,
                        8);
            } else {
                viewCache.imageView.setImageUrl(themeInfo.getThumbUrl(), PersonalizationThemeActivity.mImageLoader,
                        12);
            }
            // Text is set to empty rather than left alone, so a recycled cell does not keep an
            // earlier item's title and author.
            if (Commons.getLanguage().equals("en")) {
                viewCache.titleText.setText("");
                viewCache.writerName.setText("");
            } else {
                viewCache.titleText.setText(themeInfo.getName());
                viewCache.writerName.setText(themeInfo.getWriter());
            }
        }
        return convertView;
    }
}
