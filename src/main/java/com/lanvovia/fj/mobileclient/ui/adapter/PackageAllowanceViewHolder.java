/*
 * Caches the four views of one package-allowance row, so a recycled row is filled without calling
 * findViewById again.
 */
package com.lanvovia.fj.mobileclient.ui.adapter;

import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 套餐余量的View holder
 *
 */
/* default */ class PackageAllowanceViewHolder {
    final PackageAllowanceAdapter adapter;
    
    TextView nameView;
    ProgressBar progressBar;
    TextView usedView;//使用的量
    TextView leftView;//剩余的量
    
    /* default */ PackageAllowanceViewHolder(PackageAllowanceAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
