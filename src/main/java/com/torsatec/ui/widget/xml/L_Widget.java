/*
 * Holds the settings of one widget theme, filled by string setters that parse text into int, float
 * or array fields and ignore null so defaults stay. setPos turns a "left,top,right,bottom" list
 * into x, y, sw and sh. It also overwrites the static bgx and bgy, which every instance shares, so
 * the last call to setPos wins.
 */
package com.torsatec.ui.widget.xml;

import com.torsatec.ui.widget.data.WidgetData;
import com.torsatec.ui.widget.data.WidgetLockerToolsData;
import com.torsatec.ui.widget.data.WidgetNumlockerData;
import com.torsatec.ui.widget.data.WidgetUnlockerData;

import java.util.ArrayList;
import java.util.List;

public class L_Widget {
	// 名称
	String name;
	//桌面墙纸
	public String wallpaper;
	//解锁器数据
	public WidgetUnlockerData unlockerdata;
	// 桌面图标锁屏
	public WidgetLockerToolsData lockertoolsdata;
	// 数字锁屏
	public WidgetNumlockerData numlockerdata;
	//版本号
	String verson;
	//主版本号
	int versonCode = 1;

	//图片定制
	private List<WidgetData> images;
	//位置点
	public int[] pos = null;
	//屏幕宽度
	public int sw;
	//屏幕高度
	public int sh;
	//目标高度
	public int targeth;
	//目标宽度
	public int targetw;
	//目标X轴位置
	public float x;
	//目标Y轴位置
	public float y;
	
	//启动背景图片位置
	public static int bgx = 200;
	/**
	 * Static, so setPos on any instance changes these for all instances.
	 */
	public static int bgy = 50;
	//音效列表
	public String[] sounds = null;;

	public L_Widget() {
		images = new ArrayList<WidgetData>();
	}

	public String getName() {
		return name;
	}

	public void setWallpaper(String w) {
		this.wallpaper = w;
	}

	public void setName(String name) {
		this.name = name;
	}
	public void setVerson(String verson) {
		this.verson = verson;
	}
	public String getVerson() {
		return verson;
	}
	/**
	 * A null keeps the default of 1; non-numeric text makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public void setVersonCode(String verson) {
		if (verson != null)
		versonCode = Integer.parseInt(verson);
	}
	public int getVersonCode() {
		return versonCode;
	}

	public void setScreenWidth(String sw) {
		if (sw != null)
		this.sw = Integer.parseInt(sw);
	}
	public int getSw() {
		return sw;
	}
	public void setScreenHeight(String sh) {
		if (sh != null)
		this.sh = Integer.parseInt(sh);
	}

	public int getSh() {
		return sh;
	}

	/**
	 * This is the same list the constructor created, so changes made through it or through
	 * addImage end up in one list.
	 */
	public List<WidgetData> getImages() {
		return images;
	}

	public void addImage(WidgetData img) {
		this.images.add(img);
	}
	public void setTargetH(String sh) {
		if (sh != null)
		targeth = Integer.parseInt(sh);
	}
	public void setTargetW(String sh) {
		if (sh != null)
		targetw = Integer.parseInt(sh);
	}
	public int getTargetW() {
		return targetw;
	}

	public int getTargetH() {
		return targeth;
	}

	public void setX(String x) {
		if (x != null)
		this.x = Float.parseFloat(x);
	}
	public void setY(String y) {
		if (y != null)
		this.y = Float.parseFloat(y);
	}
	public void setPos(String t) {
		if(t!=null){
			String[] arr = t.split(",");
			if(arr!=null&&arr.length>0){
				pos = new int[arr.length];
				for(int i=0;i<arr.length;i++){
					// Parts are not trimmed, so "10, 20" throws NumberFormatException on " 20".
					pos[i] = Integer.parseInt(arr[i]);
				}
			}
		}
		//左上右下
		if(pos!=null&&pos.length==4){
			// Example: "10,20,110,220" gives x=10, y=20, sw=100 and sh=200. Any count other than
			// four leaves pos set but these fields unchanged.
			x = pos[0];
			y = pos[1];
			sw = pos[2]-pos[0];
			sh = pos[3]-pos[1];
			bgx=(int) x;
			bgy=(int) y;
		}
	}
	
	public void setSounds(String t) {
		if(t!=null){
			// Entries are kept as given, spaces included; a null argument leaves sounds as it was.
			String[] arr = t.split(",");
			if(arr!=null&&arr.length>0){
				sounds = new String[arr.length];
				for(int i=0;i<arr.length;i++){
					sounds[i] = arr[i];
				}
			}else{
				return;
			}
		}else{
			return;
		}
	}
}
