/*
 * Wraps a single preview image location for a theme. Only that string is written to and read from
 * a Parcel, so any state inherited from T_DownElementBean is not carried across parcelling.
 */
package com.torsatec.theme.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.torsatec.beans.T_DownElementBean;

public class T_ThemePreviewParserInfo extends T_DownElementBean implements   Parcelable{
    public String themePreviewUrl = null;
    
    public String getThemePreviewUrl() {
        return themePreviewUrl;
    }

    public void setThemePreviewUrl(String themePreviewUrl) {
        this.themePreviewUrl = themePreviewUrl;
    }

    /**
     * Reads the one string that writeToParcel writes. The two methods must stay in step if fields
     * are added.
     */
    public T_ThemePreviewParserInfo(Parcel p){
        themePreviewUrl = p.readString();
    }
    
    public T_ThemePreviewParserInfo(){
        
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(themePreviewUrl);
    }

    public static final Parcelable.Creator<T_ThemePreviewParserInfo> CREATOR = new Parcelable.Creator<T_ThemePreviewParserInfo>() {
        public T_ThemePreviewParserInfo createFromParcel(Parcel p) {
            return new T_ThemePreviewParserInfo(p);
        }

        public T_ThemePreviewParserInfo[] newArray(int size) {
            return new T_ThemePreviewParserInfo[size];
        }
    };

}
