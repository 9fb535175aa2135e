/*
 * Reports an unlock with its TYPE_ cause, position, app id, wake-up time and first-run flag, each
 * set through a chainable setter.
 */
package com.torsatec.functionactivity.report;

public class locker_unlock extends BaseTracer {

	public final static int TYPE_APP_OPEN = 1;// 应用开锁
	public final static int TYPE_DRAG_BG = 2;// 拖动背景开锁
	public final static int TYPE_CAMERA = 3;// 照相机开锁
	public final static int TYPE_NON_DEFA = 4;// 非默认图屏幕点亮开锁
	public final static int TYPE_3RD_MOVE = 5;// 第三方悬浮窗移动开锁
	public final static int TYPE_OUR_SET = 6;// 自己Activity开锁
	public final static int TYPE_HOME_KEY = 7;// Home键开锁
	public final static int TYPE_ALARM = 8;// 闹钟开锁
	public final static int TYPE_CLICK_DETAIL = 9;// 点击详情直接开锁
	public final static int TYPE_PHONE_CALL = 10;//电话唤醒
	public final static int TYPE_GAME_BOX = 11;// 游戏盒子
	public final static int TYPE_GLOBAL_ACT = 12;// 全局Activity点击
	public final static int TYPE_RESET_COVER = 13;//重置Cover
	public final static int TYPE_QUIT = 14;// 退出锁屏
	public final static int TYPE_ACT_DESTROY = 15;// Activity销毁
	public final static int TYPE_WEBSITE_BOX = 17;// 广告网站

	public locker_unlock() {
		super("locker_unlock");
	}

	@Override
	public void reset() {
		// Runs from the BaseTracer constructor and after each valid report, so all five keys
		// always exist: unlocktype 0, pos 0, appid "", wakeuptime 0 as a long, and firstrun stored
		// as 0.
		unlocktype(0);
		pos(0);
		appid("");
		wakeuptime(0);
		firstrun(false);
	}

	public locker_unlock unlocktype(int unlocktype) {
		set("unlocktype", unlocktype);
		return this;
	}

	public locker_unlock pos(int pos) {
		set("pos", pos);
		return this;
	}

	/**
	 * A null appid is ignored by BaseTracer.set, so the previous id stays in place.
	 */
	public locker_unlock appid(String appid) {
		set("appid", appid);
		return this;
	}

	public locker_unlock wakeuptime(long wakeuptime) {
		set("wakeuptime", wakeuptime);
		return this;
	}

	public locker_unlock firstrun(boolean firstrun) {
		set("firstrun", firstrun);
		return this;
	}
}
