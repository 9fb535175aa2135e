/*
 * Int codes naming check types: the 100s for the memory watcher, the 200s for the foreground
 * service and one-tap check, and the rest below 20.
 */
package com.torsatec.service;

/**
 * Codes are not declared in numeric order (14 follows 15), so scan the whole list before choosing
 * a new value to avoid a duplicate.
 */
public class eCheckType {

	// 定义未知类型,预留
	public static final int CHECKTYPE_UNKNOW = 1;

	// 定义UsedMemoryWatcher启动检查
	public static final int CHECKTYPE_USED_MEMORY_WATCHER_START = 100;
	// 定义UsedMemoryWatcher停止检查
	public static final int CHECKTYPE_USED_MEMORY_WATCHER_STOP = 101;
	// 定义UsedMemoryWatcher延迟检查
	public static final int CHECKTYPE_USED_MEMORY_WATCHER_POSTPONE = 102;

	// 定义设置前台服务
	public static final int CHECKTYPE_SET_SERVICE_FORGROUND = 200;
	// 定义去除前台服务
	public static final int CHECKTYPE_REMOVE_SERVICE_FORGROUND = 201;
	// 定义检查一键加锁
	public static final int CHECKTYPE_CHECK_ONETAP = 202;

	// 定义停止磁盘容量监控
	public static final int CHECKTYPE_STOP_DISK_CAPACITY_MONITOR = 10;
	// 定义屏幕解锁
	public static final int CHECKTYPE_SCREEN_UNLOCK = 11;

	// 定义更新过滤列表
	public static final int CHECKTYPE_UPDATE_FILTER_LIST = 12;

	// 定义重启悬浮服务
	public static final int CHECKTYPE_RESTART_FLOAT_SERVICE = 15;

	// 定义更新云资源
	public static final int CHECKTYPE_UPDATE_CLOUD_RESOURCE = 14;

	// 定义24小时间隔更新
	public static final int CHECKTYPE_UPDATE_24HOURS_INTERVAL = 16;

}
