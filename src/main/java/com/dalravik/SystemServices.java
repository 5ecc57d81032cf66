/*
 * Fetches the SMS, Wi-Fi, connectivity and telephony managers once in a static block when the
 * class is first used, so MainActivity.getAppContext must already be available at that point. It
 * also opens asset files as data streams.
 */
package com.dalravik;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.fenvolio.alienshootj.MainActivity;

import java.io.DataInputStream;
import java.io.IOException;

public final class SystemServices {
	/*------------------------------------------------------------------------------------------------------------------
	 * 系统通用静态变量
	------------------------------------------------------------------------------------------------------------------*/
	//短信服务管理
	public static final SmsManager smsManager;
	//无线网管理
	public static final WifiManager wifiManager;
	//网络服务管理
	public static final ConnectivityManager connectivityManager;
	//电话服务管理
	public static final TelephonyManager telephonyManager;
	public static final StringBuffer logBuffer = new StringBuffer();
	
	/*------------------------------------------------------------------------------------------------------------------
	 * 系统通用静态代码块
	------------------------------------------------------------------------------------------------------------------*/	
	static {
		// SmsManager.getDefault needs no context; the other three managers come from the
		// application context.
		smsManager = SmsManager.getDefault();
		wifiManager = (WifiManager) MainActivity.getAppContext().getSystemService(Context.WIFI_SERVICE);
		connectivityManager = (ConnectivityManager) MainActivity.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		telephonyManager = (TelephonyManager) MainActivity.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
	}
	
	/*------------------------------------------------------------------------------------------------------------------
	 * 系统方法
	------------------------------------------------------------------------------------------------------------------*/
	public static DataInputStream openStream(String resourceName) throws IOException {
		// Wraps the asset stream from the active view's AssetManager; the caller owns the returned
		// stream and must close it, and opening a missing asset throws IOException.
		return new DataInputStream(MainActivity.getActiveView().getAssetManager().open(resourceName));
	}
}
