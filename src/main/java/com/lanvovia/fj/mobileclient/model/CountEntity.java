/*
 * Pairs a name with an integer count; count starts at 0 and name at null until the setters run.
 */
package com.lanvovia.fj.mobileclient.model;

public class CountEntity {
	private String name;
	private int count;

	public String getName() {
		return name;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

}
