package com.ellaza.android.bean.datastore;

/**
 * 一种支付方式及其接口参数。
 */
public class PayType {

	private String ename;

	private String cname;

	private String notify_url;

	private String submit_url;

	private String merId;

	private String goodsId;

	private String price;

	private String code;

	public String getEname() {
		return ename;
	}

	public void setEname(String ename) {
		this.ename = ename;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getNotify_url() {
		return notify_url;
	}

	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}

	public String getSubmit_url() {
		return submit_url;
	}

	public void setSubmit_url(String submit_url) {
		this.submit_url = submit_url;
	}

	public String getMerId() {
		return merId;
	}

	public void setMerId(String merId) {
		this.merId = merId;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
