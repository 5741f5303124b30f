/*
 * Recomputes pwdComplete after each edit, enables the login button only when the phone and
 * password are both complete, and hides the keyboard once the input reaches a valid length.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.lanvovia.fj.mobileclient.utils.DeviceUtils;

class LoginInputWatcher implements TextWatcher {
    final LoginActivity activity;

    LoginInputWatcher(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        boolean enabled = true;
        int length = editable.length();
        this.activity.pwdComplete = false;
        // Length 6 is always complete. In SMS mode, length 4 also counts. Example: in SMS mode
        // with the phone complete, 4 characters enable the button and 5 disable it.
        if (length == 6) {
            this.activity.pwdComplete = true;
            DeviceUtils.hideKeyboard(this.activity.pwdEdit);
        } else if (this.activity.smsLoginMode && length == 4) {
            this.activity.pwdComplete = true;
            DeviceUtils.hideKeyboard(this.activity.pwdEdit);
        }
        if (!this.activity.phoneComplete || !this.activity.pwdComplete) {
            enabled = false;
        }
        this.activity.loginButton.setEnabled(enabled);
        // The new length is boxed and passed with the delete view to bindVisibility.
        this.activity.bindVisibility(Integer.valueOf(length), this.activity.pwdDelView, null);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
