package com.ellaza.android.report;

/**
 * Carries one network reply: the upload kind, the report type, the record's hashID and the
 * outcome.
 */
public class ReportDelegateBack {
	private int _reportType;// 数据上传类型 add、del、mod、feedback、sync
	private int _type;// 请求数据所属的类型
	private int _suc;// 请求数据请求结果
	private int	hashID;

	/**
	 * Argument order puts hashID before suc, unlike the field order.
	 */
	public ReportDelegateBack(int reportType, int type, int hashID, int suc) {
		this._reportType = reportType;;
		this._type = type;
		this.hashID = hashID;
		this._suc = suc;
	}

	/**
	 * @return the reportType
	 */
	public int get_reportType() {
		return _reportType;
	}

	/**
	 * @param reportType the reportType to set
	 */
	public void set_reportType(int reportType) {
		this._reportType = reportType;
	}

	/**
	 * @return the type
	 */
	public int get_type() {
		return _type;
	}

	/**
	 * @param type the type to set
	 */
	public void set_type(int type) {
		this._type = type;
	}

	/**
	 * @return the suc
	 */
	public int get_suc() {
		return _suc;
	}

	/**
	 * @param suc the suc to set
	 */
	public void set_suc(int suc) {
		this._suc = suc;
	}

	/**
	 * @return the hashID
	 */
	public int getHashID() {
		return hashID;
	}

	/**
	 * @param hashID the hashID to set
	 */
	public void setHashID(int hashID) {
		this.hashID = hashID;
	}
}
