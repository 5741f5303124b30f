/*
 * Groups one account summary: total, integral and fee as strings, plus two ProgressEntity objects
 * for voice and flow. The nested objects are held by reference, so later changes to them show
 * through this object. toString includes their own toString output.
 */
package com.lanvovia.fj.mobileclient.model;

public class MineBill {

	private String total;

	private String integral;

	private ProgressEntity voice;

	private ProgressEntity flow;

	private String fee;

	public ProgressEntity getVoice() {
		return voice;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public void setVoice(ProgressEntity voice) {
		this.voice = voice;
	}

	public ProgressEntity getFlow() {
		return flow;
	}

	public void setFlow(ProgressEntity flow) {
		this.flow = flow;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getFee() {
		return fee;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getTotal() {
		return total;
	}

	public String getIntegral() {
		return integral;
	}

	@Override
	public String toString() {
		return "MineBill [voice=" + voice + ", flow=" + flow + ", fee=" + fee
				+ ", total=" + total + ", integral=" + integral + "]";
	}

}
