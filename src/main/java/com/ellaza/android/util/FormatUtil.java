/*
 * Turns raw numbers into display strings. formatDistance shows meters or kilometers with Chinese
 * or English unit labels, and formatFileSize shows a byte count as GB, MB or KB rounded up to two
 * decimals. DistanceUnit only supplies the two suffix strings that formatDistance appends.
 */
package com.ellaza.android.util;

import java.math.BigDecimal;

/**
 * 格式化
 */
public class FormatUtil {
	/**
	 * 千米和米单位
	 *
	 */
	public enum DistanceUnit {
		/**
		 * Each suffix is appended directly after the number, with no space.
		 */
		CN("公里", "米"), EN("km", "m");

		public String kmUnit;
		public String mUnit;

		private DistanceUnit(String kmUnit, String mUnit) {
			this.kmUnit = kmUnit;
			this.mUnit = mUnit;
		}
	}

	/**
	 * 距离格式化
	 * 
	 * @param distance
	 *            距离（m）
	 * @param unit
	 *            单位
	 * @return
	 */
	public static String formatDistance(int distance, DistanceUnit unit) {
		String sDistance;
		// Three ranges: below 1000, meters are shown as given; from 100000 up, whole kilometers
		// are truncated (123456 gives 123km); in between, kilometers are truncated to one decimal.
		if (distance < 1000) {
			sDistance = distance + unit.mUnit;
		} else if (distance >= 100 * 1000) {
			sDistance = distance / 1000 + unit.kmUnit;
		} else {
			/*
			 * 例如当distance等于1000-1099之间的时候，sDistanceKm等于X.0（X为1,2,3……） 例如当distance等于1100-1199之间的时候，sDistanceKm等于X.1
			 * .若sDistanceKm就是一个整数了，则去掉小数点
			 */
			double sDistanceKm = (double) distance / 1000;
			// valueOf(distance, 3) moves the decimal point three places, so 1580 becomes 1.580 and
			// ROUND_DOWN gives 1.5. For 2050 the result is 2.0, which equals 2, so it prints as
			// 2km without the ".0".
			BigDecimal bigDistance = BigDecimal.valueOf(distance, 3);
			sDistanceKm = bigDistance.setScale(1, BigDecimal.ROUND_DOWN).doubleValue();
			if (sDistanceKm - distance / 1000 == 0) {
				sDistance = distance / 1000 + unit.kmUnit;
			} else {
				sDistance = sDistanceKm + unit.kmUnit;
			}
		}
		return sDistance;
	}

	/**
	 * 文件大小格式化
	 * 
	 * @param fileLen
	 * @return
	 */
	public static String formatFileSize(long fileLen) {
		BigDecimal fileSize = new BigDecimal(fileLen);
		BigDecimal megabyte = new BigDecimal(1024 * 1024);
		BigDecimal gigabyte = new BigDecimal(1024 * 1024 * 1024);
		// ROUND_UP to two decimals can lift a value just under a unit to 1.00; for example,
		// 1073741823 bytes gives 1.0GB.
		float returnValue = fileSize.divide(gigabyte, 2, BigDecimal.ROUND_UP).floatValue();
		if (returnValue >= 1) {
			return (returnValue + "GB");
		}
		returnValue = fileSize.divide(megabyte, 2, BigDecimal.ROUND_UP).floatValue();
		// The test here is a strict > 1, so exactly 1048576 bytes gives 1.00, falls through, and
		// prints as 1024.0KB.
		if (returnValue > 1) {
			return (returnValue + "MB");
		}
		BigDecimal kilobyte = new BigDecimal(1024);
		returnValue = fileSize.divide(kilobyte, 2, BigDecimal.ROUND_UP).floatValue();
		return (returnValue + "KB");
	}
}
