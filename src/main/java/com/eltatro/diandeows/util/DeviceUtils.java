/*
 * Reads two device identifiers from the platform: the build serial and the Android ID from secure
 * settings, looked up on each call.
 */
package com.eltatro.diandeows.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class DeviceUtils {

	@SuppressWarnings("deprecation")
	public static String getSerialNumber(Context context) {
		return Build.SERIAL;
	}

	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

}
