/*
 * Shared base for the app's fragments. It binds the host activity as a MenuCallback on attach,
 * launches the login screen through the host activity, and opens the message screen behind an
 * optional login check. It also shows short toasts and records in a static field the fragment most
 * recently shown through onHiddenChanged.
 */
package com.lanvovia.fj.mobileclient.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.lanvovia.fj.mobileclient.MainApplication;
import com.lanvovia.fj.mobileclient.R;
import com.lanvovia.fj.mobileclient.callback.MenuCallback;
import com.lanvovia.fj.mobileclient.ui.activity.LoginActivity;
import com.lanvovia.fj.mobileclient.ui.activity.MessageActivity;

/**
 * Base fragment for our app
 *
 */
public class BaseFragment extends Fragment {
	
	/**
	 * Shared by every subclass; it holds whichever fragment most recently received a call to
	 * onHiddenChanged(false).
	 */
	protected static BaseFragment currentFragment;


    protected MenuCallback callback;


    
    protected void startLogin() {
    	startLoginForResult(0);
    }

    /**
     * The host activity launches login, so the result arrives in the activity's onActivityResult
     * and not in this fragment's; the request code lets the host tell the login reasons apart.
     */
    protected void startLoginForResult(int requestCode) {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        getActivity().startActivityForResult(intent,requestCode);
        getActivity().overridePendingTransition(R.anim.pull_slide_in_from_top, R.anim.do_not_move);
    }

    protected boolean hidden = false;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement MenuCallback, or this cast throws ClassCastException.
        callback = (MenuCallback) activity;
    }
    /**
     * 打开消息
     */
    protected void openMessage(Context context, boolean needLogin) {
        // When needLogin is true and nobody is logged in, the user is sent to login with code 9 and
        // the message screen does not open.
        if(needLogin&&!MainApplication.getInstance().isLogin()){
            startLoginForResult(9);
        }
        else{
            Intent intent = new Intent(context, MessageActivity.class);
            startActivity(intent);
        }
    }
    protected void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Only sets the flag; onHiddenChanged does not change it, and it does not call
     * onHiddenChanged.
     */
    public void setHidden(boolean hidden) {
    	this.hidden = hidden;
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
    	super.onHiddenChanged(hidden);
    	if(!hidden) {
    		currentFragment = this;
    	}
    }


    protected void showToastResource(int resId) {
        // Any exception, such as getString failing while the fragment is not attached, is
        // swallowed and no toast appears.
        try {
            Toast.makeText(getActivity(), getString(resId), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // do nothing
        }
    }

    protected View titleBackButton;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
