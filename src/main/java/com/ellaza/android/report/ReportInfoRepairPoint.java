/*
 * Repair-shop report that adds a service code, a shop name and a contact number to the
 * ReportInfoBase fields and maps the service code to a Chinese label.
 */
package com.ellaza.android.report;

public class ReportInfoRepairPoint extends ReportInfoBase {
	public final static int TYPE_USUAL = 0; 	//常规维修保养
	public final static int TYPE_TYRE = 1;		//轮胎服务
	public final static int TYPE_OTHER= 2;		//其它

	private int ServerContent;
	private String ShopName;
	private String ContactNumber;
	/**
	 * Defaults to routine service with an empty name and number, so neither string is null on a
	 * fresh record.
	 */
	public ReportInfoRepairPoint()
	{
		super();
		ServerContent = TYPE_USUAL;
		ShopName = "";
		ContactNumber = "";
	}

	/**
	 * In this constructor the contact number argument comes before the shop name, the reverse of
	 * the field order, so callers must pass them in that sequence.
	 */
	public ReportInfoRepairPoint(int id, int upset, int updatetime, int type,int lon,int lat,
			String position, String detail, String picturePath,int ServerContent,String ContactNumber,String ShopName)
	{
		super(id, upset, updatetime, type, lon, lat, position, detail, picturePath);
		this.ServerContent = ServerContent;
		this.ShopName = ShopName;
		this.ContactNumber = ContactNumber;
	}

	public int getServerContent() {
		return ServerContent;
	}

	public void setServerContent(int serverContent) {
		ServerContent = serverContent;
	}

	public String getShopName() {
		return ShopName;
	}

	public void setShopName(String shopName) {
		ShopName = shopName;
	}

	public String getContactNumber() {
		return ContactNumber;
	}

	public void setContactNumber(String contactNumber) {
		ContactNumber = contactNumber;
	}
	public String getServerContentString()
	{
		String serverContentString = "";
		switch (ServerContent) {
		case TYPE_USUAL:
			serverContentString = "常规维修保养";
			break;
		case TYPE_TYRE:
			serverContentString = "轮胎服务";
			break;
		case TYPE_OTHER:
			serverContentString = "其他";
			break;
		default:
			break;
		}
		return serverContentString;

	}
}
