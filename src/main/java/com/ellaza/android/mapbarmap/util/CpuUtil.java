package com.ellaza.android.mapbarmap.util;

import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * CPU 使用率统计
 */
public class CpuUtil {

  public static String getCpuPercent() {
    // 获取App CPU时间
    long appCpuTime = getAppCpuTime();
    // 总的CPU Time
    long cpuTime = getTotalCpuTime();
    // 算出百分比
	long result = cpuTime == 0 ? 0 : (appCpuTime * 100 / cpuTime);

	if (Log.isLoggable(LogTag.DATA, Log.DEBUG)) {
			Log.d(LogTag.DATA, " result-->> "  + result);
	}

    return "" + result;
  }

  /**
   * 获取设备Cpu状态信息
   * 
   * @return
   */
  private static long getTotalCpuTime() {
    String[] cpuInfos = null;
    try {
      BufferedReader reader = new BufferedReader(new InputStreamReader(
          new FileInputStream("/proc/stat")), 1000);
      String load = reader.readLine();
      reader.close();
      cpuInfos = load.split(" ");
    } catch (IOException e) {
      e.printStackTrace();
      return 0;
    }
    long totalCpu = Long.parseLong(cpuInfos[2])
        + Long.parseLong(cpuInfos[3]) + Long.parseLong(cpuInfos[4])
        + Long.parseLong(cpuInfos[6]) + Long.parseLong(cpuInfos[5])
        + Long.parseLong(cpuInfos[7]) + Long.parseLong(cpuInfos[8]);
    if (Log.isLoggable(LogTag.DATA, Log.DEBUG)) {
		Log.d(LogTag.DATA, " totalCpu-->> "  + totalCpu );
    }
    return totalCpu;
  }

  /**
   * 获取当前App CPU时间
   * 
   * @return
   */
  private static long getAppCpuTime() {
    String[] cpuInfos = null;
    try {
      int pid = android.os.Process.myPid();
      BufferedReader reader = new BufferedReader(new InputStreamReader(
          new FileInputStream("/proc/" + pid + "/stat")), 1000);
      String load = reader.readLine();
      reader.close();
      cpuInfos = load.split(" ");
    } catch (IOException e) {
      e.printStackTrace();
      return 0;
    }
    long appCpuTime = Long.parseLong(cpuInfos[13])
        + Long.parseLong(cpuInfos[14]) + Long.parseLong(cpuInfos[15])
        + Long.parseLong(cpuInfos[16]);
    if (Log.isLoggable(LogTag.DATA, Log.DEBUG)) {
		Log.d(LogTag.DATA, "appCpuTime -->> "  + appCpuTime);
    }
    return appCpuTime;
  }

  public static String getCpuPercents() throws Exception {
    Process p = null;
    try {
      p = Runtime.getRuntime().exec("top -n 1");
    } catch (IOException e) {
      e.printStackTrace();
    }
    /** 总的CPU使用率 */
    StringBuilder sb = new StringBuilder();
    BufferedReader b = new BufferedReader(new InputStreamReader(
        p.getInputStream()));
    String line = null;
    String[] arrayOfString = new String[] {};
    try {
      while ((line = b.readLine()) != null) {

        if (line.trim().length() < 1) {
          continue;
        }
        arrayOfString = line.split("%");
        /** 总的CPU使用率 */
        sb.append("USER:" + arrayOfString[0] + "\n");

        if (Log.isLoggable(LogTag.GLOBAL, Log.DEBUG)) {
			Log.d(LogTag.GLOBAL,  " -->> "  + sb.toString());
        }
        break;

      }

    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      try {
        b.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return arrayOfString[0];
  }
}
