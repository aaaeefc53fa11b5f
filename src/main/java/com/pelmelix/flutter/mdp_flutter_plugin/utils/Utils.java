/*
 * Stateless helpers: a GCJ-02 to BD-09 coordinate conversion, formatting of epoch-millisecond
 * timestamps into local date strings, and a shared two-decimal number format.
 */
package com.pelmelix.flutter.mdp_flutter_plugin.utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class Utils {
	private Utils() {
	}
	
	
	 /**
     * 将国测局经纬度转成百度的
     */
    private static double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
    /**
     * Treats (lon, lat) as a point in polar form and nudges its radius and angle by tiny sine and
     * cosine terms. It converts back and adds fixed offsets of 0.0065 to longitude and 0.006 to
     * latitude, returning {lon, lat}.
     */
    public static double[] gcj02tobd09(double lon, double lat) {
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * x_pi);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * x_pi);
        double bd_lon = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        return new double[]{bd_lon, bd_lat};
    }
	
	public final static String LOCAL_DETAIL_TIME_PATTERN_STRING = "yyyy-MM-dd HH:mm:ss";
	public final static String LOCAL_DETAIL_TIME_PATTERN_STRING_YMD = "yyyy-MM-dd";
	
	public final static String LOCAL_DETAIL_TIME_PATTERN_STRING_HM = "HH:mm";

	/**
	 * ######0.00
	 */
	public static DecimalFormat df = new DecimalFormat("######0.00");

	/**
	 * Utc转本地时间
	 */
	public static String utc2Local(long utcTime) {
		return utc2Local(utcTime, LOCAL_DETAIL_TIME_PATTERN_STRING);
	}

	/**
	 * @Description 将时间戳 转换成年月日
	 * @return yyyy-MM-dd
	 */
	public static String utc2LocalYMD(long timestampString) {
		return utc2Local(timestampString, LOCAL_DETAIL_TIME_PATTERN_STRING_YMD);
	}
	
	/**
	 * @Description 将时间戳 转换成时分
	 * @return HH:mm
	 */
	public static String utc2LocalHM(long timestampString) {
		return utc2Local(timestampString, LOCAL_DETAIL_TIME_PATTERN_STRING_HM);
	}

	/**
	 * Utc转本地时间
	 */
	public static String utc2Local(long utcTime, String formatType) {
		// A timestamp of exactly 0 is treated as missing and yields "" rather than the epoch date.
		if (utcTime != 0) {
			Date utcDate = utcMsTimeToDate(utcTime);
			SimpleDateFormat pdtSdf = new SimpleDateFormat(formatType);
			// The formatter renders the instant in the device's current default zone, so the same
			// millis give different text on differently configured devices.
			pdtSdf.setTimeZone(TimeZone.getDefault());
			return pdtSdf.format(utcDate);
		} else {
			return "";
		}
	}

	/**
	 * utc时间戳转换成Date类型
	 */
	public static Date utcMsTimeToDate(long utcMsTime) {
		// Uses Calendar only to turn the millisecond count into a Date; no fields are adjusted.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(utcMsTime);

		return calendar.getTime();
	}

}
