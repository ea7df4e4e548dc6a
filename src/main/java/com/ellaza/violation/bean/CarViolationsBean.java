/*
 * Holds one plate's violation list and lazily totals its points and fines. The totals are cached
 * in allScore and allMoney, with -1 meaning not yet computed. setCarviolations clears both caches,
 * but changes made through the list returned by getCarviolations do not.
 */
package com.ellaza.violation.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class CarViolationsBean {
	private String datetime = null;
	private String carnum = null;
	private List<CarViolationsInfo> carviolations = new ArrayList<CarViolationsInfo>();
	private int allScore = -1;
	private int allMoney = -1;
	private static final Pattern pd=Pattern.compile("\\d*[.]?\\d?");

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getCarNum() {
		return carnum;
	}

	public void setCarNum(String carnum) {
		this.carnum = carnum;
	}

	public List<CarViolationsInfo> getCarviolations() {
		return carviolations;
	}

	public void setCarviolations(List<CarViolationsInfo> carviolations) {
		this.carviolations = carviolations;
		allScore = -1;
		allMoney = -1;
	}

	/**
	 * Sums the scores that parse as integers and skips the rest, null included. Example: "3", "x",
	 * "2" gives "5". If no entry parses, including an empty list, it returns an empty string and
	 * resets the cache, so the next call sums again.
	 */
	public String getAllScore() {
		if (allScore == -1) {
			allScore = 0;
			int count=0;
			for (CarViolationsInfo temp : getCarviolations()) {
				try {
					allScore += Integer.parseInt(temp.getScore());
				} catch (NumberFormatException e) {
					count++;
				}
			}
			if(count==getCarviolations().size()){
				allScore=-1;
				return "";
			} 
		}
		return allScore + "";
	}

	/**
	 * Same totalling and caching rules as getAllScore, applied to getMoney.
	 */
	public String getAllMoney() {
		if (allMoney == -1) {
			allMoney = 0;
			int count=0;
			for (CarViolationsInfo temp : getCarviolations()) {
				try {
					allMoney += Integer.parseInt(temp.getMoney());
				} catch (NumberFormatException e) {
					count++;
				}
				
			}
			if(count==getCarviolations().size()){
				allMoney=-1;
				return "";
			}
		}
		return allMoney + "";
	}

	@Override
	public String toString() {
		return "CarViolationsBean [datetime=" + datetime + ", carnum="
				+ carnum + ", carviolations=" + carviolations + ", allScore="
				+ allScore + ", allMoney=" + allMoney + "]";
	}

}
