/*
 * Toll-gate report that adds a road-class code and a gate name to the ReportInfoBase fields and
 * maps the code to a Chinese label.
 */
package com.ellaza.android.report;

public class ReportInfoTollGate extends ReportInfoBase {
	public final static int TYPE_PROVINCE=0;		//省道收费站
	public final static int TYPE_COUNTRY=1;			//国道收费站
	public final static int TYPE_HGIHWAY=2;			//高速收费站

	private int TollGateType;
	private String TollGateName;
	/**
	 * Defaults to a provincial-road gate with an empty name.
	 */
	public ReportInfoTollGate()
	{
		super();
		TollGateType = TYPE_PROVINCE;
		TollGateName = "";
	}

	/**
	 * Name and type are stored as given; a null name stays null.
	 */
	public ReportInfoTollGate(int id, int upset, int updatetime, int type,int lon,int lat,
			String position, String detail, String picturePath,int TollGateType,String TollGateName)
	{
		super(id, upset, updatetime, type, lon, lat, position, detail, picturePath);
		this.TollGateType = TollGateType;
		this.TollGateName = TollGateName;
	}

	public int getTollGateType() {
		return TollGateType;
	}

	public void setTollGateType(int tollGateType) {
		TollGateType = tollGateType;
	}

	public String getTollGateName() {
		return TollGateName;
	}

	public void setTollGateName(String tollGateName) {
		TollGateName = tollGateName;
	}

	public String getTollGateTypeString()
	{
		String tollGateTypeString = "";
		// Codes 0, 1 and 2 give the provincial, national and expressway labels; any other value,
		// such as 3, gives an empty string.
		switch (TollGateType) {
		case TYPE_PROVINCE:
			tollGateTypeString = "省道收费站";
			break;
		case TYPE_COUNTRY:
			tollGateTypeString = "国道收费站";
			break;
		case TYPE_HGIHWAY:
			tollGateTypeString = "高速收费站";
			break;
		default:
			break;
		}
		return tollGateTypeString;
	}
}
