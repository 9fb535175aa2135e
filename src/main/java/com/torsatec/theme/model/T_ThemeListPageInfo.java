/*
 * Holds one page of a theme listing: the page's theme items, links to the previous and next pages,
 * paging counters, a request code, search-order entries and banner and button display strings. The
 * object can pass between Android components as a Parcel. writeToParcel writes a fixed sequence of
 * fields, and the Parcel constructor, reached through CREATOR, reads them back in that exact
 * sequence. themeGroup and result are not part of that sequence, so an unparcelled copy has them
 * as null and false. clone copies every field, including those two.
 */
package com.torsatec.theme.model;

import android.os.Parcel;
import android.os.Parcelable;

public class T_ThemeListPageInfo implements  Parcelable ,T_BeanInterface{
    /**
     * Items shown on this page. Copied by clone but absent from the parcel format.
     */
    public  T_Group<T_ThemeItemInfo> themeGroup = null;
    public String  prePageUrl     = null;
    public String  nextPageUrl    = null;
    public String  type_tag       = null;
    public int     count          = 0;
    public int     curr_pageid    = 0;
    public int     total          = 0;
    /**
     * Has no initializer, so it starts false. Like themeGroup, it is carried by clone but not by
     * parcelling.
     */
    public boolean result ;
    public int requestcode = 0;
    /**
     * Parcelled last as a typed list, after all strings and ints.
     */
    public T_Group<T_SearchOrderInfo> searchOrderInfoList = null;

    public String bannar_img       = null;
    public String btn1             = null;
    public String btn2             = null;
    public String btn1_img         = null;
    public String btn2_img         = null;
    public String text_tpl         = null;
    public String version          = null;
    public String background       = null;
    public String show_btn         = null;

    public String getShow_btn() {
        return show_btn;
    }

    public void setShow_btn(String show_btn) {
        this.show_btn = show_btn;
    }

    public String getBannar_img() {
        return bannar_img;
    }

    public void setBannar_img(String bannar_img) {
        this.bannar_img = bannar_img;
    }

    public String getBtn1() {
        return btn1;
    }

    public void setBtn1(String btn1) {
        this.btn1 = btn1;
    }

    public String getBtn2() {
        return btn2;
    }

    public void setBtn2(String btn2) {
        this.btn2 = btn2;
    }

    public String getBtn1_img() {
        return btn1_img;
    }

    public void setBtn1_img(String btn1_img) {
        this.btn1_img = btn1_img;
    }

    public String getBtn2_img() {
        return btn2_img;
    }

    public void setBtn2_img(String btn2_img) {
        this.btn2_img = btn2_img;
    }

    public String getText_tpl() {
        return text_tpl;
    }

    public void setText_tpl(String text_tpl) {
        this.text_tpl = text_tpl;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public T_Group<T_SearchOrderInfo> getSearchOrderInfoList() {
        return searchOrderInfoList;
    }

    public void setSearchOrderInfoList(T_Group<T_SearchOrderInfo> searchOrderInfo) {
        this.searchOrderInfoList = searchOrderInfo;
    }

    public T_Group<T_ThemeItemInfo> getThemeGroup() {
        return themeGroup;
    }

    public void setThemeGroup(T_Group<T_ThemeItemInfo> themeGroup) {
        this.themeGroup = themeGroup;
    }

    public String getPrePageUrl() {
        return prePageUrl;
    }

    public void setPrePageUrl(String prePageUrl) {
        this.prePageUrl = prePageUrl;
    }

    public String getNextPageUrl() {
        return nextPageUrl;
    }

    public void setNextPageUrl(String nextPageUrl) {
        this.nextPageUrl = nextPageUrl;
    }

    public String getType_tag() {
        return type_tag;
    }

    public void setType_tag(String type_tag) {
        this.type_tag = type_tag;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCurr_pageid() {
        return curr_pageid;
    }

    public void setCurr_pageid(int curr_pageid) {
        this.curr_pageid = curr_pageid;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public int getRequestcode() {
        return requestcode;
    }

    public void setRequestcode(int requestcode) {
        this.requestcode = requestcode;
    }

    public T_ThemeListPageInfo(){

    }
    
    /**
     * Every read must match writeToParcel in position and type. Inserting or reordering a field on
     * one side only shifts all later reads and yields wrong values.
     */
    public T_ThemeListPageInfo(Parcel p){
        this.prePageUrl = p.readString();
        this.nextPageUrl = p.readString();
        this.type_tag = p.readString();
        this.count = p.readInt();
        this.curr_pageid = p.readInt();
        this.total = p.readInt();
        this.requestcode = p.readInt();
        this.bannar_img = p.readString();
        this.btn1 = p.readString();
        this.btn2 = p.readString();
        this.btn1_img = p.readString();
        this.btn2_img = p.readString();
        this.text_tpl = p.readString();
        this.version = p.readString();
        this.background = p.readString();
        this.show_btn = p.readString();
        // A fresh group is created before readTypedList fills it in place, so this field is never
        // null after unparcelling, even when the writer held null.
        this.searchOrderInfoList =new T_Group<T_SearchOrderInfo>();
        p.readTypedList(searchOrderInfoList, T_SearchOrderInfo.CREATOR);
    }
    
    /**
     * Android uses this to rebuild instances. createFromParcel delegates to the Parcel
     * constructor, and newArray only allocates an empty array of the given size.
     */
    public static final Parcelable.Creator<T_ThemeListPageInfo> CREATOR = new Parcelable.Creator<T_ThemeListPageInfo>(){
        @Override
        public T_ThemeListPageInfo createFromParcel(Parcel source) {
            return new T_ThemeListPageInfo(source);
        }

        @Override
        public T_ThemeListPageInfo[] newArray(int size) {
            return new T_ThemeListPageInfo[size];
        }
    };
    
    /**
     * Builds a new instance and copies fields directly instead of calling super.clone, so no
     * CloneNotSupportedException arises here. The two groups are shared by reference, so adding
     * items through the copy also changes the original's lists.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        T_ThemeListPageInfo plinfo = new T_ThemeListPageInfo();
        plinfo.prePageUrl = this.prePageUrl;
        plinfo.nextPageUrl = this.nextPageUrl;
        plinfo.type_tag = this.type_tag;
        plinfo.count = this.count;
        plinfo.curr_pageid = this.curr_pageid;
        plinfo.total = this.total;
        plinfo.result = this.result;
        plinfo.requestcode = this.requestcode;
        plinfo.searchOrderInfoList = this.searchOrderInfoList;
        plinfo.themeGroup = this.themeGroup;
        plinfo.bannar_img = this.bannar_img;
        plinfo.btn1 = this.btn1;
        plinfo.btn2 = this.btn2;
        plinfo.btn1_img = this.btn1_img;
        plinfo.btn2_img = this.btn2_img;
        plinfo.text_tpl = this.text_tpl;
        plinfo.version = this.version;
        plinfo.background = this.background;
        plinfo.show_btn = this.show_btn;
        return plinfo;
    }

    /**
     * Zero declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    // Written in the same order the Parcel constructor reads.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.prePageUrl);
        dest.writeString(this.nextPageUrl);
        dest.writeString(this.type_tag);
        dest.writeInt(this.count);
        dest.writeInt(this.curr_pageid);
        dest.writeInt(this.total);
        dest.writeInt(requestcode);
        dest.writeString(this.bannar_img);
        dest.writeString(this.btn1);
        dest.writeString(this.btn2);
        dest.writeString(this.btn1_img);
        dest.writeString(this.btn2_img);
        dest.writeString(this.text_tpl);
        dest.writeString(this.version);
        dest.writeString(this.background);
        dest.writeString(this.show_btn);
        // Must stay last because the constructor reads the typed list after show_btn.
        dest.writeTypedList(searchOrderInfoList);

    }
}
