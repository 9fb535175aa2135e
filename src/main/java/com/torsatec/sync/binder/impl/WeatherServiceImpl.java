/*
 * Exposes weather data through a binder stub by passing each call to the WeatherManager singleton.
 * The three getters return the manager's current day, three-day and alert data unchanged. reInit
 * runs the manager's init again. removeWeatherData clears the stored data first and then starts
 * WeatherUpdateService right away with the application instance.
 */
package com.torsatec.sync.binder.impl;

import android.os.RemoteException;

import com.torsatec.security.MoSecurityApplication;
import com.torsatec.weather.WeatherUpdateService;
import com.torsatec.weather.data.AlertWeatherData;
import com.torsatec.weather.data.WeatherData;
import com.torsatec.weather.data.WeatherManager;

/**
 * 天气服务
 */
public class WeatherServiceImpl extends WeatherService.Stub{
	
	/**
	 * 获取当前的天气
	 */
	@Override
	public WeatherData getTodayWeather() throws RemoteException {
		  return WeatherManager.getInstance().getTodayWeather();
	}
	
	/**
	 * 获取近三天的天气数据
	 */
	@Override
	public WeatherData[] getThreeDaysWeather() throws RemoteException {
		 return WeatherManager.getInstance().getThreeDaysWeather();
	}
	
	/**
	 * 获取天气预警数据
	 */
	@Override
	public AlertWeatherData getAlertWeather() throws RemoteException {
		 return WeatherManager.getInstance().getAlertWeather();
	}
	
	@Override
    public void reInit() throws RemoteException {
        WeatherManager.getInstance().init();
    }

	@Override
	public void removeWeatherData() throws RemoteException {
		WeatherManager.getInstance().removeWeatherData();
		WeatherUpdateService.startImmediately(MoSecurityApplication.getInstance());
	}
}
