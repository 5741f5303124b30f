/*
 * Carries a label, value and unit as strings, all null at first; value and unit have getters,
 * while label can only be set.
 */
package com.lanvovia.fj.mobileclient.model;

public class InfoEntity {
	private String label;
	private String value;
	private String unit;

	public String getValue() {
		return value;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getUnit() {
		return unit;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

}
