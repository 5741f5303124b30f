/*
 * Holds one usage meter: an unused amount and its unit, an integer percent, and an excess amount
 * with its own unit. The amounts are strings, so no arithmetic or parsing happens here.
 */
package com.lanvovia.fj.mobileclient.model;

public class ProgressEntity {

	private String unused;
	private String unit;
	/**
	 * Stored exactly as given; no check in the setter keeps it within 0 to 100.
	 */
	private int percent;
	private String excess;
	private String excessUnit;

	public String getExcess() {
		return excess;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

	public void setExcess(String excess) {
		this.excess = excess;
	}

	public String getExcessUnit() {
		return excessUnit;
	}

	public void setExcessUnit(String excessUnit) {
		this.excessUnit = excessUnit;
	}

	public String getUnused() {
		return unused;
	}

	public void setUnused(String unused) {
		this.unused = unused;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public int getPercent() {
		return percent;
	}

	@Override
	public String toString() {
		return "ProgressEntity [unused=" + unused + ", unit=" + unit
				+ ", percent=" + percent + ", excess=" + excess
				+ ", excessUnit=" + excessUnit + "]";
	}

}
