/*
 * Reacts to each edit of the login phone field by writing straight into the given LoginActivity's
 * fields and views. Every change recomputes whether the number is complete (exactly 11
 * characters). It then sets the login and re-set password controls and the clear button from that.
 * It also looks up a stored encrypted password keyed by the typed text. In password mode the
 * result fills or clears the password field; in SMS mode it is only kept in savedPwd. inputPhone
 * is overwritten last, so each comparison sees the number from the previous call.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.lanvovia.fj.mobileclient.R;
import com.lanvovia.fj.mobileclient.utils.EncryptUtil;
import com.lanvovia.fj.mobileclient.utils.SecretUtil;

class PhoneTextWatcher implements TextWatcher {
	final LoginActivity loginActivity;

	PhoneTextWatcher(LoginActivity paramLoginActivity) {
		this.loginActivity = paramLoginActivity;
	}
	@Override
	public void afterTextChanged(Editable s) {
		int num = s.length();

		// 更改登录按钮的可用性
		loginActivity.phoneComplete = false;
		if (num == 11) {
			loginActivity.phoneComplete = true;
		}

		// Login is enabled only when the number is exactly 11 characters and pwdComplete is set;
		// phoneComplete here just records the length check.
		loginActivity.loginButton.setEnabled(loginActivity.phoneComplete && loginActivity.pwdComplete);

		// While the resend countdown runs, the re-set password control is left as it was.
		if(!loginActivity.countingDown){
			if (num == 11) {
				loginActivity.afreshPwdView.setEnabled(true);
				loginActivity.afreshPwdLayout.setBackgroundResource(R.drawable.bg_afresh_pwd_enabled);
			} else {
				loginActivity.afreshPwdView.setEnabled(false);
				loginActivity.afreshPwdLayout.setBackgroundResource(R.drawable.bg_afresh_pwd_unabled);

			}
		}
		// 更改清除号码按钮的可见性
		loginActivity.bindVisibility(num, loginActivity.mobileDelView, null);

		// 如果打开手机改变之前是密码登录模式
		if (!loginActivity.smsLoginMode) {
			// 获取密码
			if (num > 0) {
				String newInputPhone = s.toString();
				// The lookup key is the raw field text plus "_secretPwd", so any spaces or
				// formatting typed into the field become part of the key.
				String secretPwd = SecretUtil.getInstance(loginActivity)
						.getString(newInputPhone + "_secretPwd");


				if (TextUtils.isEmpty(secretPwd)) {
					loginActivity.pwdEdit.setText("");
				} else {
					String password = EncryptUtil.decrypt(secretPwd);
					// The field is cleared rather than refilled only when this number equals the
					// one seen on the previous change and the field already shows that number's
					// stored password.
					if (!TextUtils.isEmpty(loginActivity.inputPhone)
							&& loginActivity.inputPhone.equals(newInputPhone)
							&& password.equals(loginActivity.pwdEdit
							.getText().toString())) {
						// 新输入的手机号与缓存中上一个相同时，清空密码输入框
						loginActivity.pwdEdit.setText("");
					} else {
						// The cursor is placed after the last character and focus moves to the
						// password field.
						loginActivity.pwdEdit.setText(password);
						loginActivity.pwdEdit.setSelection(password.length());
						loginActivity.pwdEdit.requestFocus();
					}
				}
			}
		} else {
			// 获取密码
			String newInputPhone = s.toString();
			// Unlike password mode, this branch has no num > 0 check, so an empty field still runs
			// the lookup and sets savedPwd.
			String secretPwd = SecretUtil.getInstance(loginActivity)
					.getString(newInputPhone + "_secretPwd");

			if (TextUtils.isEmpty(secretPwd)) {
				loginActivity.savedPwd = "";
			} else {
				String password = EncryptUtil.decrypt(secretPwd);
				if (!TextUtils.isEmpty(loginActivity.inputPhone)
						&& loginActivity.inputPhone.equals(newInputPhone)
						&& password.equals(loginActivity.pwdEdit.getText()
						.toString())) {
					// 新输入的手机号与缓存中上一个相同时，
					// 保留已经输入的密码，不作改变
					loginActivity.savedPwd = "";
				} else {
					loginActivity.savedPwd = password;
				}
			}
		}

		// 保存手机号码
		loginActivity.inputPhone = s.toString();
		// inputPhone is updated only after both branches have compared against the previous
		// number.
		if (s.length() == 11) {
			// The suggestion dropdown closes as soon as 11 characters are present.
			loginActivity.phoneEdit.dismissDropDown();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
