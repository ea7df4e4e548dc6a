package com.ellaza.android.mapbarmap.paystore.module.task;

import com.ellaza.android.AppConstants;

/**
 * 支付基本类
 */
public abstract class PayBaseTask {

	/* 基本信息 */
	protected static final String brand = "sanheyi";
	
	
	public static final String mapbarKey = "YOUR_MAPBAR_KEY";

	/** 三合一线上环境接入码.Payment code  */
	public static final String mapbarPayKey = "YOUR_MAPBAR_PAY_KEY";
	/** 渠道号 */
	protected static final String product_code = AppConstants.APP_CHANNEL_TRINITY;
	
	/** 机型 */
	protected static String model = "sanheyi";
	/** 品牌 */
	protected String eName;

}
