/*
 * Keeps the channel, amount and date text views of one recharge-record row, and stays attached to
 * that row as its tag.
 */
package com.lanvovia.fj.mobileclient.ui.adapter;

import android.widget.TextView;

/* default */ class RechargeRecordViewHolder {
    final RechargeRecordAdapter adapter;

    TextView channelView;//充值渠道
    TextView moneyView;//充值金额
    TextView dateView;//充值日期
    
    /* default */ RechargeRecordViewHolder(RechargeRecordAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
