package com.ixraro.isdk.core.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.UUID;

public class SystemUtils {
	
	private static String SP_FILE_NAME = "DEVICE_ID";
	private static String SP_KEY_UUID = "UUID";
	
	/**
	 * Returns the first non-empty identifier in the order MAC, IMEI, SN, android_id, stored UUID.
	 * The placeholders that the platform reports on every device in place of a MAC or SN count as empty.
	 * Only when all are empty is a random UUID created and persisted, so later calls return the
	 * same value.
	 */
	public static String getDeviceId(Context context) {

		// 最终返回的字符串
		StringBuilder mDeviceId = new StringBuilder();
		
		try {
			
			String deviceId = "";
			// 首先将Mac地址添加进去
			deviceId = getDeviceId(context, DEVICE_TYPE.MAC);
			if (!StringUtils.isEmpty(deviceId)) {
				mDeviceId.append(deviceId);
				return mDeviceId.toString();
			}
			
			// 再将手机的IMEI码添加进去(Device ID)
			deviceId = getDeviceId(context, DEVICE_TYPE.IMEI);
			if (!StringUtils.isEmpty(deviceId)) {
				mDeviceId.append(deviceId);
				return mDeviceId.toString();
			}
			// 再将手机的 SN码添加进去
			deviceId = getDeviceId(context, DEVICE_TYPE.SN);
			if (!StringUtils.isEmpty(deviceId)) {
				mDeviceId.append(deviceId);
				return mDeviceId.toString();
			}
			
			// get android_id
			deviceId = getDeviceId(context, DEVICE_TYPE.ANDROIDID);
			if (!StringUtils.isEmpty(deviceId)) {
				mDeviceId.append(deviceId);
				return mDeviceId.toString();
			}
			
			// 从 sharepre 里面去取，若无则生成一个并保存
			SharedPreferences sp = context.getSharedPreferences(
					SP_FILE_NAME, Context.MODE_PRIVATE);
			String uuid = sp.getString(SP_KEY_UUID, "");
			if (!StringUtils.isEmpty(uuid)) {
				mDeviceId.append(uuid);
				return mDeviceId.toString();
			}
			else {
				// get UUID
				uuid = getDeviceId(context, DEVICE_TYPE.UUID);
				// commit() writes synchronously, so the UUID is on disk before it is returned.
				SharedPreferences.Editor editor = sp.edit();
				editor.putString(SP_KEY_UUID,uuid);
				editor.commit();
				mDeviceId.append(uuid);
				return mDeviceId.toString();
			}
		}
		catch (Exception e) {
			LogUtil.e(e);
		}
		// Reached only when an exception escaped. It holds whatever was appended, normally "".
		return mDeviceId.toString();
	}
	
	public static String getDeviceId(Context context, DEVICE_TYPE type) {
		
		LogUtil.d("getDeviceId");
		
		StringBuilder mDeviceId = new StringBuilder();
		// Any exception, such as a SecurityException for a missing permission, is logged and
		// yields an empty string, letting the caller move on to the next source.
		try {
			switch (type) {
			case MAC:
				WifiManager wifi = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = wifi.getConnectionInfo();
				String wifiMac = info.getMacAddress();
				// Android 6+ reports this same placeholder on every device, so it tells none apart.
				if (!"02:00:00:00:00:00".equals(wifiMac)) {
					mDeviceId.append(wifiMac);
				}
				break;
			case IMEI:
				TelephonyManager tmIMEI = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				String imei = tmIMEI.getDeviceId();
				mDeviceId.append(imei);
				break;
			case SN:
				// Android 8+ reports Build.UNKNOWN in place of the serial, the same on every device.
				if (!Build.UNKNOWN.equals(Build.SERIAL)) {
					mDeviceId.append(Build.SERIAL);
				}
				break;
			case ANDROIDID:
				String android_id = Settings.Secure.getString(context.getContentResolver(),
		                  		Settings.Secure.ANDROID_ID); 
				mDeviceId.append(android_id);
				break;
			case UUID:
				String uuid = UUID.randomUUID().toString();
				mDeviceId.append(uuid);
				break;
			}
		}
		catch (Exception e) {
			LogUtil.e(e);
		}
		return mDeviceId.toString();
	}
	

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getProduct() {
		return Build.PRODUCT;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	/**
	 * The app's versionName, "" when the package cannot be read.
	 */
	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.e(e);
			return "";
		}
	}

	public static int getScreenWidthSize(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeightSize(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * True when an su binary is present, i.e. the device is rooted.
	 */
	public static boolean getRootAhth() {
		return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
	}

	public static void showSystemDialog(final Context context, final String message, 
			final DialogInterface.OnClickListener listener) {
		// Posting to the main looper lets callers on any thread show the dialog. It is not
		// cancelable, so it closes only through the OK button.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			
			@Override
			public void run() {
				AlertDialog.Builder bld = new AlertDialog.Builder(context);
				bld.setMessage(message);
				bld.setPositiveButton("OK", listener);
				bld.setCancelable(false);
				bld.create().show();
			}
		});
	}
	
	/**
	 * 获取手机 deviceID 的方式
	 * MAC 表示 Wifi 的mac地址
	 * IMEI 表示手机设备号
	 * SN 表示手机sn号
	 * ANDROIDID 表示 android_id
	 * UUID 表示生成的一个UUID
	 *
	 */
	public static enum DEVICE_TYPE {
		MAC, IMEI,SN,ANDROIDID,UUID
	}

}
