/*
 * Builds and shows the app's styled dialogs. Each show method returns null when the context or
 * ConfirmDialog is missing. Otherwise it calls a private builder that inflates a layout through
 * createDialog, fills title, message and buttons from the ConfirmDialog fields, stores the Dialog
 * back into it and attaches its key listener. The show method then shows the dialog and returns it
 * even if show() failed. createDialog and createLoadingDialog both size the window to the screen
 * width less 30 density-scaled units per side, and both disable cancelling by an outside touch.
 */
package com.lanvovia.fj.mobileclient.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvovia.fj.mobileclient.MainApplication;
import com.lanvovia.fj.mobileclient.R;

/**
 * Dialog创建助手
 */
public class DialogUtils {
    /**
     * 更新页面显示操作
     *
     * @param mContext
     * @return
     */
    public static Dialog showUpdateDialog(Context mContext, ConfirmDialog confirmDialog) {
        Dialog dialog = null;
        if (mContext == null || confirmDialog == null) {
            return dialog;
        }
        dialog = buildUpdateDialog(mContext, confirmDialog);
        try {
            // Exceptions from show() are printed and swallowed. The built dialog is returned
            // either way, so the caller can still dismiss it later.
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * 校验失败页面的调用
     *
     * @param mContext
     * @param confirmDialog
     * @return
     */
    public static Dialog showFailureDialog(Context mContext, ConfirmDialog confirmDialog) {
        Dialog dialog = null;
        if (mContext == null || confirmDialog == null) {
            return dialog;
        }
        // Uses the single-button failure layout; only the confirm listener is wired.
        dialog = buildFailureDialog(mContext, confirmDialog);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * 有2个按钮的页面
     *
     * @param mContext
     * @param confirmDialog
     * @return
     */
    public static Dialog showTwoButtonDialog(Context mContext, ConfirmDialog confirmDialog) {
        Dialog dialog = null;
        if (mContext == null || confirmDialog == null) {
            return dialog;
        }
        // Uses the two-button layout; both listeners are wired when set.
        dialog = buildTwoButtonDialog(mContext, confirmDialog);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * 强制更新页面的调动
     *
     * @param mContext
     * @param confirmDialog
     * @return
     */
    public static Dialog showForceUpdateDialog(Context mContext, ConfirmDialog confirmDialog) {
        Dialog dialog = null;
        if (mContext == null || confirmDialog == null) {
            return dialog;
        }
        dialog = buildForceUpdateDialog(mContext, confirmDialog);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * The null check, the isShowing check and the catch let callers invoke this in any state. Any
     * exception from dismiss is ignored.
     */
    public static void dismissSafely(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    public static Dialog createLoadingDialog(Context context, int topicId) {
        Dialog mDialog = null;
        // With a null context nothing is built and null is returned.
        if (context != null) {
            LayoutInflater inflaterDl = LayoutInflater.from(context);
            View layout = inflaterDl.inflate(R.layout.loading_layout, null);

            TextView tvMsg = (TextView) layout.findViewById(R.id.loading_tv);
            // topicId is a string resource id, resolved against the given context.
            tvMsg.setText(context.getString(topicId));

            mDialog = new Dialog(context, R.style.dialog);
            mDialog.setContentView(layout);
            Window dialogWindow = mDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Width is the screen width minus 60 density-scaled units, 30 on each side. For
            // example, a 1080 px screen at density 3 gives 1080 - 180 = 900 px.
            lp.width = Math.round(MainApplication.getInstance().getScreenWidth() - 30 * MainApplication.getInstance().getDensity() * 2);
            dialogWindow.setAttributes(lp);

            mDialog.setCanceledOnTouchOutside(false);
            // The back key can cancel this dialog, but a touch outside cannot.
            mDialog.setCancelable(true);
        }
        return mDialog;
    }

    /**
     * 加载页面显示操作
     *
     * @param context
     * @return
     */
    public static Dialog showLoadingDialog(Context context, int strId) {
        // createLoadingDialog returns null for a null context. mDialog.show() then throws
        // NullPointerException, the catch prints it, and null is returned.
        Dialog mDialog = createLoadingDialog(context, strId);
        try {
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mDialog;
    }

    private static Dialog buildFailureDialog(Context mContext, ConfirmDialog d) {
        Dialog dialog = createDialog(mContext, R.layout.failure_dialog_layout);
        LinearLayout ll_one_title = (LinearLayout) dialog.findViewById(R.id.ll_one_title);
        // The title row is made visible first and hidden only when showTitle is false. With
        // showTitle true and an empty titleText, the title text from the layout stays.
        ll_one_title.setVisibility(View.VISIBLE);
        if (d.showTitle) {
            TextView tv_title = (TextView) dialog.findViewById(R.id.d_one_title_tv);
            if (!TextUtils.isEmpty(d.titleText)) {
                tv_title.setText(d.titleText);
            }
        } else {
            ll_one_title.setVisibility(View.GONE);
        }

        TextView message = (TextView) dialog.findViewById(R.id.message01);
        message.setText(d.messageText);

        // A listener is attached only when onConfirmListener is set; otherwise this method
        // attaches none.
        Button btn = (Button) dialog.findViewById(R.id.confirmButton01);
        if (d.onConfirmListener != null) {
            btn.setOnClickListener(d.onConfirmListener);
        }

        // Storing the dialog lets ConfirmDialog.dismiss() close it later. A null onKeyListener is
        // passed through as is.
        d.dialog = dialog;
        dialog.setOnKeyListener(d.onKeyListener);
        return dialog;
    }

    private static Dialog buildUpdateDialog(Context context, ConfirmDialog d) {
        // Same steps as buildTwoButtonDialog, but with the update layout. Both look up the same
        // view ids, so both layouts must contain them.
        Dialog dialog = createDialog(context, R.layout.dialog_update_layout);
        LinearLayout ll_two_title = (LinearLayout) dialog.findViewById(R.id.ll_two_title);
        ll_two_title.setVisibility(View.VISIBLE);
        if (d.showTitle) {
            TextView tv_title = (TextView) dialog.findViewById(R.id.d_two_title_tv);
            if (!TextUtils.isEmpty(d.titleText)) {
                tv_title.setText(d.titleText);
            }
        } else {
            ll_two_title.setVisibility(View.GONE);
        }

        View layout = dialog.findViewById(R.id.two_button_layout);
        // The two-button row is forced visible. Button texts are set even when null, which leaves
        // a button blank.
        layout.setVisibility(View.VISIBLE);
        Button confirmButton = (Button) dialog.findViewById(R.id.confirmButton);
        Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
        confirmButton.setText(d.confirmText);
        cancelButton.setText(d.cancelText);

        TextView message = (TextView) dialog.findViewById(R.id.message);
        message.setText(d.messageText);
        if (d.onConfirmListener != null) {
            confirmButton.setOnClickListener(d.onConfirmListener);
        }
        if (d.onCancelListener != null) {
            cancelButton.setOnClickListener(d.onCancelListener);
        }
        d.dialog = dialog;
        dialog.setOnKeyListener(d.onKeyListener);
        return dialog;
    }

    private static Dialog buildTwoButtonDialog(Context context, ConfirmDialog d) {
        Dialog dialog = createDialog(context, R.layout.dialog_layout);

        LinearLayout ll_two_title = (LinearLayout) dialog.findViewById(R.id.ll_two_title);
        ll_two_title.setVisibility(View.VISIBLE);
        if (d.showTitle) {
            TextView tv_title = (TextView) dialog.findViewById(R.id.d_two_title_tv);
            if (!TextUtils.isEmpty(d.titleText)) {
                tv_title.setText(d.titleText);
            }
        } else {
            ll_two_title.setVisibility(View.GONE);
        }

        View layout = dialog.findViewById(R.id.two_button_layout);
        layout.setVisibility(View.VISIBLE);
        Button confirmButton = (Button) dialog.findViewById(R.id.confirmButton);
        Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
        confirmButton.setText(d.confirmText);
        cancelButton.setText(d.cancelText);

        TextView message = (TextView) dialog.findViewById(R.id.message);
        message.setText(d.messageText);
        if (d.onConfirmListener != null) {
            confirmButton.setOnClickListener(d.onConfirmListener);
        }
        if (d.onCancelListener != null) {
            cancelButton.setOnClickListener(d.onCancelListener);
        }
        d.dialog = dialog;
        dialog.setOnKeyListener(d.onKeyListener);
        return dialog;
    }

    private static Dialog buildForceUpdateDialog(Context context, ConfirmDialog d) {
        // Built like buildFailureDialog but from the force-update layout, with only a confirm
        // listener.
        Dialog dialog = createDialog(context, R.layout.force_update_dialog_layout);
        LinearLayout ll_one_title = (LinearLayout) dialog.findViewById(R.id.ll_one_title);
        ll_one_title.setVisibility(View.VISIBLE);
        if (d.showTitle) {
            TextView tv_title = (TextView) dialog.findViewById(R.id.d_one_title_tv);
            if (!TextUtils.isEmpty(d.titleText)) {
                tv_title.setText(d.titleText);
            }
        } else {
            ll_one_title.setVisibility(View.GONE);
        }

        TextView message = (TextView) dialog.findViewById(R.id.message01);
        message.setText(d.messageText);

        Button btn = (Button) dialog.findViewById(R.id.confirmButton01);
        if (d.onConfirmListener != null) {
            btn.setOnClickListener(d.onConfirmListener);
        }

        d.dialog = dialog;
        dialog.setOnKeyListener(d.onKeyListener);
        return dialog;
    }

    /**
     * Creates the dialog with the dialog style and the given layout resource; callers find their
     * views on the returned dialog. setCancelable is not called, so the back key keeps the Dialog
     * default.
     */
    public static Dialog createDialog(Context context, int resourceId) {

        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(resourceId);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Same width rule as createLoadingDialog.
        lp.width = Math.round(MainApplication.getInstance().getScreenWidth() - 30 * MainApplication.getInstance().getDensity() * 2);
        dialogWindow.setAttributes(lp);

        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

}
