/*
 * Plain data holder for one floor's settings (sort order, type id, name, description, id, extra
 * URL and color id) plus a raw list of its entries. State is reached only through the getters and
 * setters, and toString prints every field.
 */
package com.lanvovia.fj.mobileclient.model;

import java.util.ArrayList;
import java.util.List;

public class ArrayFloorEntity {
	private int sort;
	private int typeId;
	private String floorName;
	private String floorDesc;
	private String floorId;
	private String floorOtherUrl;
	private int colorId;
	/**
	 * Starts as an empty list, so getEntity does not return null unless setEntity is given null.
	 * The list is raw, so element types are not checked, and setEntity replaces the reference
	 * rather than copying the list.
	 */
	private List entity = new ArrayList();
	

	public int getSort() {
		return sort;
	}
	public void setSort(int sort) {
		this.sort = sort;
	}
	public void setFloorName(String floorName) {
		this.floorName = floorName;
	}
	public void setEntity(List entity) {
		this.entity = entity;
	}
	public int getTypeId() {
		return typeId;
	}
	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
	public void setFloorDesc(String floorDesc) {
		this.floorDesc = floorDesc;
	}
	public String getFloorName() {
		return floorName;
	}
	public void setFloorId(String floorId) {
		this.floorId = floorId;
	}
	public void setColorId(int colorId) {
		this.colorId = colorId;
	}
	public String getFloorOtherUrl() {
		return floorOtherUrl;
	}
	public void setFloorOtherUrl(String floorOtherUrl) {
		this.floorOtherUrl = floorOtherUrl;
	}
	public List getEntity() {
		return entity;
	}
	public int getColorId() {
		return colorId;
	}
	@Override
	public String toString() {
		// Builds one line from all eight fields; the list part uses the list's own toString, so
		// each element appears through its own toString.
		return "ArrayFloorEntity [sort=" + sort + ", typeId=" + typeId
				+ ", floorName=" + floorName + ", floorDesc=" + floorDesc
				+ ", floorId=" + floorId + ", floorOtherUrl=" + floorOtherUrl
				+ ", colorId=" + colorId + ", entity=" + entity + "]";
	}
	
}
