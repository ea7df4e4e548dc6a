/*
 * Downloads a server list, pings each listed host on a background thread, and saves the fastest
 * host as the flow host preference. fetchServerList sends an uncached POST and hands the bytes of
 * a 200 response to pingHosts. pingHosts parses the dict entries through parseHostList and runs
 * the system ping command for each host. It records the average reply time as that entry's cost.
 * The lowest cost below maxLatency replaces the stored host, while a best cost above it clears the
 * stored host.
 */
package com.ellaza.android.util;

import android.content.Context;
import android.util.Xml;

import com.ellaza.android.bean.Dict;
import com.ellaza.android.config.FlowPrefs;
import com.ellaza.android.manager.NetStatusManager;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.network.HttpHandler;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class HostLatencyChecker {

	public static String baseHost = "";

	/**
	 * Latency limit in ms for accepting the fastest host; a best cost above it clears the stored
	 * host.
	 */
	private static int maxLatency = 500;

	/**
	 * Cost each parsed entry starts with, so a host whose ping yields too few replies keeps a cost
	 * above maxLatency.
	 */
	private static int defaultLatency = 1000;

	/**
	 * 获取服务器资源列表
	 * 
	 */
	public static void fetchServerList(final Context context) {
		if (!NetStatusManager.getInstance().isConnected()) {
			return;
		}
		if (context == null) {
			return;
		}
		String serverListUrl = "http://data.navi.example/map/navigation/android/3in1/nbc06/servers.plist";
		if (StringUtil.isNull(serverListUrl)) {
			return;
		}
		HttpHandler http = MapHttpHandlerUtil.getMapHttpHandlerInstance();
		// 设置HTTP参数
		http.setRequest(serverListUrl, HttpHandler.HttpRequestType.POST);
		http.setCache(HttpHandler.CacheType.NOCACHE);
		http.setGzip(false);
		http.setHttpHandlerListener(new HttpHandler.HttpHandlerListener() {
			@Override
			public void onResponse(int responseCode, String responseStr,
					byte[] responseBytes) {
				// Other response codes, and exceptions from parsing or pinging, are dropped
				// silently, leaving the stored host unchanged.
				if (responseCode == 200) {
					try {
						ByteArrayInputStream stream = new ByteArrayInputStream(
								responseBytes);
						pingHosts(context, stream);
					} catch (Exception e) {
					}
				}
			}
		});
		http.execute();
	}

	public static void pingHosts(final Context context, InputStream is)
			throws Exception {
		if (is == null) {
			return;
		}
		final ArrayList<Dict> hosts = parseHostList(is);
		if (hosts == null || hosts.isEmpty()) {
			return;
		}
		if (!NetStatusManager.getInstance().isConnected()) {
			return;
		}
		// Pinging blocks for seconds per host, so it runs on a new thread, which updates the
		// shared list through setCost.
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < hosts.size(); i++) {
					if (hosts.get(i) == null
							|| StringUtil.isNull(hosts.get(i).getHost())) {
						continue;
					}
					BufferedReader br = null;
					Process process = null;
					try {
						// Strips the scheme so ping gets a bare hostname; an empty target or one
						// starting with '-' is skipped so it cannot be read as a ping option.
						String target = (hosts.get(i).getHost()).replace("http://", "").trim();
						if (target.length() == 0 || target.startsWith("-")) {
							continue;
						}
						process = Runtime.getRuntime().exec(
								new String[] { "ping", "-c", String.valueOf(5), target });
						br = new BufferedReader(new InputStreamReader(process
								.getInputStream()), 1024);
						// The first output line is read without parsing; the loop then reads up to
						// five more lines, one for each reply that -c 5 requests.
						String line = br.readLine();
						double totalDelay = 0.0;
						int count = 0;
						int MAX = 5;
						// 最多再读取 MAX 行输出
						int lineIndex = 0;
						while (line != null && lineIndex < MAX) {
							line = br.readLine();
							int start = line.indexOf("time=");
							if (start > 0) {
								int end = line.indexOf("ms", start);
								if (end > 0) {
									try {
										// Takes the number between "time=" and "ms", so a line
										// ending in "time=23.4 ms" yields 23.4.
										double t = Double.parseDouble(line
												.substring(start + 5, end)
												.trim());
										totalDelay += t;
										count++;
									} catch (Exception e) {
									}
								}
							}
							lineIndex++;
						}
						// At least three parsed replies are needed, otherwise the entry keeps its
						// default cost of 1000; replies of 20, 30 and 40 average to 30.
						if (count > 2) {
							double averageDelay = totalDelay / count;
							if (hosts.get(i) != null) {
								hosts.get(i).setCost(averageDelay);
							}
						}
					} catch (Exception e) {
					} finally {
						try {
							if (br != null) {
								br.close();
							}
							if (process != null) {
								process.destroy();
							}
						} catch (Throwable e) {
						}
					}
				}
				try {
					int resultIndex = 0;
					if (hosts == null || hosts.isEmpty()) {
					} else {
						AnalysisLogUtil.logTimeConsuming(hosts.get(0).getHost(),
								(int) hosts.get(0).getCost());
						// Linear scan for the lowest cost that keeps the first index on ties,
						// logging each cost truncated to an int.
						double leastLatency = hosts.get(0).getCost();
						for (int i = 1; i < hosts.size(); i++) {
							String host = hosts.get(i).getHost();
							double latency = hosts.get(i).getCost();
							AnalysisLogUtil.logTimeConsuming(host, (int) latency);
							if (leastLatency > latency) {
								leastLatency = latency;
								resultIndex = i;
							}
						}
					}
					Dict dict = hosts.get(resultIndex);
					if (dict.getCost() > maxLatency) {
						FlowPrefs.setFlowHost(""); // 清除保存的资源服务器域名
					}
					if (Log.isLoggable(LogTag.DATA, Log.DEBUG)) {
						Log.d(LogTag.DATA, " 延迟-->> " + dict.getCost());
					}
					// The cost must lie strictly between 0 and maxLatency to be saved, so a best
					// cost of exactly 500 leaves the stored host as it was.
					if (dict != null && dict.getCost() < maxLatency && dict.getCost() > 0) {
						if (Log.isLoggable(LogTag.DATA, Log.DEBUG)) {
							String host = dict.getHost();
							Log.d(LogTag.DATA, " -->> , 更换下载域名 "+ host);
						}
						FlowPrefs.setFlowHost("http://" + dict.getHost());
					}
				} catch (Exception e) {
				}
			}
		}).start();
	}

	private static ArrayList<Dict> parseHostList(InputStream is)
			throws Exception {
		if (is == null) {
			return null;
		}
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "utf-8");
		int evt = parser.getEventType();
		ArrayList<Dict> resultList = null;
		Dict dict = null;
		// Builds one Dict per dict element from its child tags; tags outside a dict are ignored
		// because dict is null there.
		while (evt != XmlPullParser.END_DOCUMENT) {
			switch (evt) {
			case XmlPullParser.START_DOCUMENT:
				resultList = new ArrayList<Dict>();
				break;
			case XmlPullParser.START_TAG:
				if ("dict".equals(parser.getName())) {
					dict = new Dict();
					dict.setCost(defaultLatency);
				} else if (dict != null) {
					if ("name".equals(parser.getName())) {
						dict.setName(parser.nextText());
					} else if ("host".equals(parser.getName())) {
						dict.setHost(parser.nextText());
					} else if ("downurl".equals(parser.getName())) {
						dict.setDownurl(parser.nextText());
					} else if ("testurl".equals(parser.getName())) {
						dict.setTesturl(parser.nextText());
					}
				}
				break;
			case XmlPullParser.END_TAG:
				if ("dict".equals(parser.getName()) && dict != null) {
					resultList.add(dict);
					dict = null;
				}
				break;
			}
			evt = parser.next();
		}
		return resultList;
	}
}
