/*
 * Holds the texts, title flag and listeners for a dialog that DialogUtils builds. The builders
 * read these package-private fields and store the built Dialog back into the dialog field, which
 * dismiss() then closes.
 */
package com.lanvovia.fj.mobileclient.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * 设置Dialog的参数bean
 */
public class ConfirmDialog {
    Dialog dialog;
    String confirmText;
    String cancelText;
    String messageText;
    String titleText;
    boolean showTitle = false;
    View.OnClickListener onConfirmListener;
    View.OnClickListener onCancelListener;
    DialogInterface.OnKeyListener onKeyListener;

    public ConfirmDialog() {
        super();
    }

    /**
     * Strings are taken in the order message, cancel, confirm, title. When fewer than four are
     * passed, the index error is swallowed and the rest stay null; for example, two strings set
     * only the message and cancel text.
     */
    public ConfirmDialog(String... strArr) {
        try {
            this.showTitle = false;
            this.messageText = strArr[0];
            this.cancelText = strArr[1];
            this.confirmText = strArr[2];
            this.titleText = strArr[3];
        } catch (Exception e) {

        }
    }

    public ConfirmDialog(boolean showTitle, String... strArr) {
        try {
            this.showTitle = showTitle;
            this.messageText = strArr[0];
            this.cancelText = strArr[1];
            this.confirmText = strArr[2];
            this.titleText = strArr[3];
        } catch (Exception e) {

        }
    }

    /**
     * Does nothing until a DialogUtils builder has assigned dialog, because dismissSafely ignores
     * null.
     */
    public void dismiss() {
        DialogUtils.dismissSafely(dialog);
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        this.onKeyListener = onKeyListener;
    }

    public void setOnConfirmListener(View.OnClickListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public void setOnCancelListener(View.OnClickListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

}
