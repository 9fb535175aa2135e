/*
 * Supplies grid cells for the theme items in the inherited group, each cell showing a thumbnail, a
 * title and an author. CreateFetcher captures the screen metrics at construction. On first
 * inflation, getView uses them to size the cell's three image views to half the screen width at a
 * 1.4 height ratio, and on narrow screens it also pads the content layout. The looked-up views are
 * kept in a holder stored as the view's tag, so recycled cells reuse them and are only rebound to
 * the item at their position.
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

public class T_ListThemeDataAdapter extends T_BaseGroupAdapter<T_ThemeItemInfo> {
    private Context mContext;
    /**
     * Set in both constructors by CreateFetcher; only widthPixels is used, and only when a new
     * cell is inflated.
     */
    private DisplayMetrics dm;
    private T_ImageAndTextClass viewCache = null;
    boolean downlineV = false;

    public T_ListThemeDataAdapter(Context context) {
        super(context);
        this.mContext = context;
        CreateFetcher(context);
    }

    public T_ListThemeDataAdapter(Context context, boolean downline) {
        super(context);
        // CreateFetcher works from its own argument, so calling it before mContext is set is fine.
        CreateFetcher(context);
        this.mContext = context;
        this.downlineV = downline;
    }



    @Override
    public void CreateFetcher(Context context) {
        // The context is cast to Activity to reach the window manager, so passing any other
        // Context throws ClassCastException.
        dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T_ThemeItemInfo themeInfo = null;
        // With a null or empty group, or a position past the end, themeInfo stays null and nothing
        // item-specific is bound below.
        if (group != null && group.size() > 0 && position < group.size()) {
                themeInfo = group.get(position);
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.t_market_themelist_griditem, null);
            viewCache = new T_ImageAndTextClass();
            viewCache.imageView = (RecyclingImageView) convertView
                    .findViewById(R.id.imgTheme);
            viewCache.imageView2 = (RecyclingImageView) convertView.findViewById(R.id.market_themelist_griditem_bg_one2);
            viewCache.imageView3 = (RecyclingImageView) convertView.findViewById(R.id.zhanweitu);
            viewCache.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.moxiu_detail_display);
            viewCache.titleText = (TextView) convertView
                    .findViewById(R.id.theme_list_item_title);
            viewCache.writerName = (TextView) convertView
                    .findViewById(R.id.theme_list_item_author);
            int screenW = dm.widthPixels;
            // For a 480-pixel screen, picW is (480 - 20) / 2 = 230, and each image height becomes
            // (int)(230 * 1.4) = 322.
            int picW = (screenW - 20) / 2;
            // At 480 pixels or less, the content layout also gets 6-pixel side padding and 1-pixel
            // top and bottom padding. Wider screens keep whatever padding the layout already has
            // and get only the image sizing.
            if (screenW <=480){
                ViewGroup.LayoutParams myLayout = viewCache.imageView.getLayoutParams();
                viewCache.relativeLayout.setPadding(6, 1, 6, 1);
                myLayout.width = picW;
                myLayout.height = (int) (picW*1.4);
                ViewGroup.LayoutParams myLayout1 = viewCache.imageView2.getLayoutParams();
                myLayout1.width = picW;
                myLayout1.height = (int) (picW*1.4);
                ViewGroup.LayoutParams myLayout2 = viewCache.imageView3.getLayoutParams();
                myLayout2.width = picW;
                myLayout2.height = (int) (picW*1.4);
            }else{
                ViewGroup.LayoutParams myLayout = viewCache.imageView.getLayoutParams();
                myLayout.width = picW;
                myLayout.height = (int) (picW*1.4);
                ViewGroup.LayoutParams myLayout1 = viewCache.imageView2.getLayoutParams();
                myLayout1.width = picW;
                myLayout1.height = (int) (picW*1.4);
                ViewGroup.LayoutParams myLayout2 = viewCache.imageView3.getLayoutParams();
                myLayout2.width = picW;
                myLayout2.height = (int) (picW*1.4);
            }
            // The holder is kept on the view so that the else branch can recover it when the list
            // hands back a recycled cell.
            convertView.setTag(viewCache);
        } else {
            viewCache = (T_ImageAndTextClass)convertView.getTag();
        }
        if (themeInfo != null) {
            // Row 0 passes 12 as the last setImageUrl argument, and every other row passes 0.
            if (position !=0){
                viewCache.imageView.setImageUrl(themeInfo.getThumbUrl(), PersonalizationThemeActivity.mImageLoader, 0);
            }else {
                viewCache.imageView.setImageUrl(themeInfo.getThumbUrl(), PersonalizationThemeActivity.mImageLoader, 12);
            }

            // Clearing both texts explicitly keeps a recycled cell from showing the title and
            // author of the item it held before.
            if (Commons.getLanguage().equals("en")){
                viewCache.titleText.setText("");
                viewCache.writerName.setText("");
            }else{
                viewCache.titleText.setText(themeInfo.getName());
                viewCache.writerName.setText(themeInfo.getWriter());
            }
        }
        return convertView;
    }



}
