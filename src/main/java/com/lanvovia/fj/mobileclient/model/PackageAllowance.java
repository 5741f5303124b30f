/*
 * Holds a total and a count as strings, plus a raw list of data rows. The list starts empty, and
 * setDatas replaces the reference rather than copying the list.
 */
package com.lanvovia.fj.mobileclient.model;

import java.util.ArrayList;
import java.util.List;

public class PackageAllowance {

	private String total;
	private String count;
	private List datas = new ArrayList();

	public List getDatas() {
		return datas;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public void setDatas(List datas) {
		this.datas = datas;
	}

	public void setCount(String count) {
		this.count = count;
	}

	@Override
	public String toString() {
		return "PackageAllowance [total=" + total + ", count=" + count
				+ ", datas=" + datas + "]";
	}

}
