/*
 * Turns the payment configuration JSON into two shared static lists, one of payment types and one
 * of price tables. parsePayTypes walks a JSON array and sends the price_table element to
 * parsePriceTables. It turns the other elements into PayType objects, and callers read both lists
 * through the static getters.
 */
package com.ellaza.android.manager.background;

import android.text.TextUtils;

import com.ellaza.android.bean.datastore.PayType;
import com.ellaza.android.bean.datastore.PriceTable;
import com.ellaza.android.bean.datastore.PriceTableType;
import com.ellaza.android.mapbarmap.log.Log;
import com.ellaza.android.mapbarmap.log.LogTag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 支付方式配置
 */
public class PayTypeConfig {

	/**
	 * Only parsePriceTables fills this list, and it appends without clearing the list.
	 */
	private static List<PriceTable> priceTables = new ArrayList<PriceTable>(); // 算费表
	private static List<PayType> payTypes = new ArrayList<PayType>(); // 支付方式

	private PayTypeConfig() {
		
	}

	public static PayTypeConfig getInstance() {
		return InstanceHolder.INSTANCE;
	}
	private static final class InstanceHolder {
		private static final PayTypeConfig INSTANCE = new PayTypeConfig();
	}

	/**
	 * 解析json
	 */
	public static void parsePayTypes(String jsonStr) {
		// Empty or null input returns at once and leaves both lists as they were.
		if (TextUtils.isEmpty(jsonStr)) {
			return;
		}
		try {
			// The array is parsed before the clear, so malformed JSON throws here and the previous
			// payTypes survive. An exception later in the loop leaves only the types added so far.
			JSONArray jsonArray = new JSONArray(jsonStr);
			payTypes.clear();// 重新赋值之前先清空集合数据,避免重复
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				if (object != null) {
					String ename = "";
					String cname = "";
					if (object.has("ename")) {
						ename = object.getString("ename");
					}
					if (object.has("cname")) {
						cname = object.getString("cname");
					}
					if (Log.isLoggable(LogTag.DATA, Log.DEBUG)) {
						Log.d(LogTag.DATA, " -->> , ename = " + ename + ", cname = " + cname);
					}
					// 算费表
					if (ename.equalsIgnoreCase("price_table")) {
						// 获取算费表
						parsePriceTables(object.getString("params"));
						continue;
					}

					// Every element reaches this point except price_table, which is matched
					// ignoring case and handed its params string. A missing params key throws
					// there and stops the whole loop.
					PayType type = new PayType();
					type.setEname(ename);
					if (object.has("cname")) {
						type.setCname(cname);
					}

					if (object.has("notify_url")) {
						type.setNotify_url(object.getString("notify_url"));
					}

					if (object.has("submit_url")) {
						type.setSubmit_url(object.getString("submit_url"));
					}

					if (object.has("merId")) {
						type.setMerId(object.getString("merId"));
					}
					if (object.has("goodsId")) {
						type.setGoodsId(object.getString("goodsId"));
					}
					if (object.has("price")) {
						type.setPrice(object.getString("price"));
					}
					if (object.has("code")) {
						type.setCode(object.getString("code"));
					}
					if (object.has("to")) {
						type.setCode(object.getString("to"));
					}

					if (ename.equalsIgnoreCase("yeepay_client") || ename.equalsIgnoreCase("uupay_client") || ename.equalsIgnoreCase("unpay_client")) {
					}

					payTypes.add(type);
					if (Log.isLoggable(LogTag.DATA, Log.DEBUG)) {
						String name = type.getCname();
						int size = payTypes.size();
						Log.d(LogTag.DATA, " -->> ,type.getCname()  = " + name + ",payTypes.size()  = " + size);
					}
				}
			}
		} catch (Exception e) {
			// A failure is only printed, so callers get no signal and read whatever the lists
			// hold.
			e.printStackTrace();
		}
	}

	/**
	 * 解析算费表
	 */
	public static void parsePriceTables(String priceTableStr) {
		if (priceTableStr == null)
			return;
		// Input is entries separated by '&', each holding fields separated by ',' that are read by
		// position. For example, "s:1,e:9,a:2,b:3,c:4" gives start 1, end 9 and type values 2, 3
		// and 4, and the text before each colon is ignored.
		String[] tables = priceTableStr.split("\\&");// 用&分隔符取到算费表的条数
		int len = tables.length;
		for (int i = 0; i < len; i++) {
			String[] table = tables[i].split(",");// 单条算费表能取到的属性
			int property = table.length;
			// Entries without exactly five fields are skipped silently.
			if (property == 5) {
				String[] start = table[0].split(":");// 取开始值
				PriceTable priceTable = new PriceTable();
				PriceTableType priceTabletype = new PriceTableType();
				// A field that does not split into exactly two parts leaves that value unset. A
				// non-numeric value throws NumberFormatException, which this method does not
				// catch.
				if (start.length == 2) {
					priceTable.setStart(Integer.parseInt(start[1]));
				}
				String[] end = table[1].split(":");// 取结束值
				if (end.length == 2) {
					priceTable.setEnd(Integer.parseInt(end[1]));
				}
				String[] chinamobile = table[2].split(":");
				if (chinamobile.length == 2) {
					priceTabletype.setChinamobile(Integer.parseInt(chinamobile[1]));
				}
				String[] unicom = table[3].split(":");
				if (unicom.length == 2) {
					priceTabletype.setUnicom(Integer.parseInt(unicom[1]));
				}
				String[] telecom = table[4].split(":");
				if (telecom.length == 2) {
					priceTabletype.setTelecom(Integer.parseInt(telecom[1]));
				}
				priceTable.setType(priceTabletype);
				priceTables.add(priceTable.copy());
			}
		}
	}

	/**
	 * 获得算费表
	 */
	public static List<PriceTable> getPriceTables() {
		// Returns the shared list itself, so callers see later parses.
		return priceTables;
	}

	/**
	 * 获得支付方式
	 */
	public static List<PayType> getPayTypes() {
		return payTypes;
	}

}
