/*
 * Records one recharge as three strings: payment, channel and time. The time is kept as text and
 * not parsed, so its format is whatever the setter receives; toString prints all three.
 */
package com.lanvovia.fj.mobileclient.model;

public class RechargeRecordEntity {
	private String payment;
	private String channel;
	private String time;

	public String getPayment() {
		return payment;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	@Override
	public String toString() {
		return "RechargeRecordEntity [payment=" + payment + ", channel="
				+ channel + ", time=" + time + "]";
	}

}
