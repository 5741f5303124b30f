/*
 * Base for HTTP JSON response callbacks that store response cookies and pass outcomes to
 * subclasses and a Handler. Each success overload saves cookies, then gives the raw String,
 * JSONArray or JSONObject to handleSuccess as an Object. Each failure overload first checks
 * connectivity. Offline, it sends a bare message with what 88888 to the Handler and skips both the
 * cookies and handleFailure; online, it saves cookies and calls handleFailure. As a CacheCallback
 * it also records a cache-hit flag and the ReqCache entry passed to saveEntry.
 */
package com.lanvovia.fj.mobileclient.net.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.lanvovia.fj.mobileclient.config.AppState;
import com.lanvovia.fj.mobileclient.log.Logger;
import com.lanvovia.fj.mobileclient.model.ReqCache;
import com.lanvovia.fj.mobileclient.net.NetUtils;
import com.lanvovia.fj.mobileclient.net.cache.CacheCallback;
import com.lanvovia.fj.mobileclient.net.cookie.CookieStore;

import java.net.URI;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseResponseHandler extends JsonHttpResponseHandler
        implements CacheCallback {
    protected boolean enabled = true;
    private boolean cacheHit;

    private Context context;

    private ReqCache session;

    /**
     * responseString comes only from the String failure path; the JSON failure paths pass null, so
     * implementations must accept it.
     */
    public abstract void handleFailure(int statusCode, String responseString,
                                       Throwable error);

    /**
     * The runtime type depends on the overload that fired (String, JSONArray or JSONObject), so
     * subclasses must test it.
     */
    public abstract void handleSuccess(Object resp);

    protected Handler handler;

    /**
     * handler must be non-null, because the offline branches and sendMessage post to it
     * unconditionally.
     */
    public BaseResponseHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                                 String r) {
        super.onSuccess(statusCode, headers, r);
        Logger.getInstance().verbose("http_log", "onSuccess responseString");
        Logger.getInstance().verbose("http_log", "responseString =" + r);
        // save cookie
        saveCookies(headers);
        handleSuccess(r);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                                 String responseString, Throwable error) {
        super.onFailure(statusCode, headers, responseString,
                error);
        Logger.getInstance().debug("http_log",
                "onFailure String" + responseString);
        // String.valueOf turns a null exception message into the text "null", so the line is still
        // logged and not dropped by Logger's empty check.
        Logger.getInstance().debug("http_log",
                String.valueOf(error.getMessage()));
        // When the device is offline, no cookies are stored and the subclass never sees the
        // failure; only the Handler is told.
        if (!NetUtils.isNetworkConnected()) {
            handler.sendMessage(handler.obtainMessage(88888));
        } else {
            // save cookie
            saveCookies(headers);
            handleFailure(statusCode, responseString, error);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                                 Throwable throwable, JSONArray errorResponse) {
        super.onFailure(statusCode, headers, throwable,
                errorResponse);
        Logger.getInstance().debug("http_log", "onFailure JSONArray");
        Logger.getInstance().debug("http_log",
                String.valueOf(throwable.getMessage()));
        if (!NetUtils.isNetworkConnected()) {
            handler.sendMessage(handler.obtainMessage(88888));
        } else {
            // save cookie
            saveCookies(headers);
            // The JSON failure path has no response text, hence the null.
            handleFailure(statusCode, null, throwable);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                                 Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable,
                errorResponse);
        Logger.getInstance().debug("http_log", "onFailure JSONObject");
        Logger.getInstance().debug("http_log", throwable.toString());
        if (!NetUtils.isNetworkConnected()) {
            handler.sendMessage(handler.obtainMessage(88888));
        } else {
            // save cookie
            saveCookies(headers);
            handleFailure(statusCode, null, throwable);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                                 JSONArray response) {
        super.onSuccess(statusCode, headers, response);
        // save cookie
        saveCookies(headers);
        handleSuccess(response);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                                 JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        // save cookie
        saveCookies(headers);
        handleSuccess(response);
    }

    @Override
    public void setCacheHit(boolean cacheHit) {
        this.cacheHit = cacheHit;
    }

    /**
     * Builds a Message with the given what and obj; it is delivered on the Handler's Looper
     * thread.
     */
    protected void sendMessage(int whatId, Object data) {
        Message message = new Message();
        message.what = whatId;
        message.obj = data;
        handler.sendMessage(message);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (context == null) {

        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void saveEntry(ReqCache entry) {
        // Keeps only the most recent entry; getSession returns null until saveEntry has been
        // called.
        session = entry;
    }

    public ReqCache getSession() {
        return session;
    }

    // stores the response cookies of app requests; falls back to the default token when none was sent
    private void saveCookies(Header[] headers) {
        // handled records whether any Set-Cookie header arrived, and decides the fallback below.
        boolean handled = false;
        // When getRequestURI gives null, nothing is stored.
        URI uri = getRequestURI();
        if (uri != null) {
            String url = uri.toString();
            // Only requests whose URL starts with the fixed app prefix get cookies saved; other
            // URLs are ignored.
            if (!TextUtils.isEmpty(url)
                    && url.startsWith("http://wap.carrier.example/app")) {
                if (headers != null) {
                    for (Header header : headers) {
                        // Names are lowercased before the comparison, so the match ignores case.
                        // Each matching header is saved under the full request URL, so two
                        // Set-Cookie headers cause two saves.
                        if (header != null && header.getName().toLowerCase().equals("set-cookie")) {
                            handled = true;
                            CookieStore.getInstance().saveCookie(url, header.getValue());
                        }
                    }
                }
                if (!handled) {
                    // With no Set-Cookie header, for example on a failure response that sent none,
                    // the AppState token is saved for that URL instead.
                    CookieStore.getInstance().saveCookie(url, AppState.cmToken);
                }
            }
        }
    }
}
