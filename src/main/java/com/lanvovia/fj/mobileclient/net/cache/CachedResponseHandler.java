/*
 * Wraps another response handler so responses can be served from, and stored in, a database cache
 * of ReqCache rows keyed by reqId. A caller first calls useCacheIfValid, which runs
 * checkCacheValidity to load and decode the row and test its expiry and result code; on a valid
 * hit it can feed the cached text to onSuccess at once. A network success that arrives while no
 * valid hit was found is checked with hasValidResult, base64-encoded field by field, written with
 * createOrUpdate, and then forwarded to the delegate.
 */
package com.lanvovia.fj.mobileclient.net.cache;

import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lanvovia.fj.mobileclient.MainApplication;
import com.lanvovia.fj.mobileclient.log.Logger;
import com.lanvovia.fj.mobileclient.model.ReqCache;
import com.lanvovia.fj.mobileclient.utils.CryptoUtil;
import com.lanvovia.fj.mobileclient.utils.DeviceUtils;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

/**
 * 缓存支持的请求回调
 * <p>
 * 使用内嵌的
 * {@link com.loopj.android.http.AsyncHttpResponseHandler}
 * 对象来执行实际的处理，该对象可以替换为其他
 * {@link com.loopj.android.http.AsyncHttpResponseHandler}子类的对象
 * </p>
 * <p>
 * 为了从缓存读取数据，需要构造{@link com.lanvovia.fj.mobileclient.model.ReqCache}
 * 对象，通过 {@link #useCacheIfValid(boolean)}和{@link #checkCacheValidity()}
 * 来校验缓存是否有效。如果在之前的请求中已保存过缓存条目，通过 {@link #useCacheIfValid(boolean)}可以立即完成响应。
 * </p>
 */
public class CachedResponseHandler  extends AsyncHttpResponseHandler {
    /**
     * Set by checkCacheValidity; while it is true, onSuccess skips storing and logs the cached
     * entry instead.
     */
    protected boolean cacheValid;
    /**
     * Holds the request key and lifetime and, after a lookup or a response, the plain-text request
     * time and response text.
     */
    protected ReqCache entry;
    protected AsyncHttpResponseHandler delegate;

    /**
     * Non-null only when the delegate also implements CacheCallback.
     */
    private CacheCallback listener; // 确定当前代理是否实现了相应的回调接口

    public CachedResponseHandler(AsyncHttpResponseHandler delegate, ReqCache entry) {
        this(delegate, entry, "UTF-8");
    }

    public CachedResponseHandler(AsyncHttpResponseHandler delegate, ReqCache entry,
                                 String defaultEncoding) {
        // This charset turns response bytes into text and cached text back into bytes.
        setCharset(defaultEncoding);
        this.delegate = delegate;
        this.entry = entry;
        if (this.delegate != null && this.delegate instanceof CacheCallback) {
            listener = (CacheCallback) this.delegate;
        }
    }

    /**
     * Loads the first row with entry's reqId, or an empty key when entry is null. It
     * base64-decodes that row's param, response and url; any decode error returns null, so the
     * lookup counts as a miss.
     */
    private ReqCache queryCachedEntry() throws SQLException {
        ReqCache result = null;
        List<ReqCache> qrResult = MainApplication.getDatabaseHelper()
                .getReqCacheDao()
                .queryBuilder()
                .where()
                .eq("reqId",
                        (entry == null) ? "" : entry.getReqId()).query();
        if (qrResult != null && qrResult.size() > 0) {
            result = qrResult.get(0);
            try {
                String deparam = qrResult.get(0).getParam();
                String depparam = CryptoUtil.decodeBase64(deparam);
                result.setParam(depparam);
                String derspcontent = qrResult.get(0).getRspContent();
                String depspcontent = CryptoUtil.decodeBase64(derspcontent);
                result.setRspContent(depspcontent);
                String deurl = qrResult.get(0).getUrl();
                String depurl = CryptoUtil.decodeBase64(deurl);
                result.setUrl(depurl);
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
        }

        return result;
    }

    /**
     * A 204 response or a missing delegate ends here, with nothing stored or forwarded.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers,
                                  byte[] response) {
        // if the response is empty
        if (statusCode == HttpStatus.SC_NO_CONTENT || delegate == null) {
            return;
        }

        // Decodes the bytes with the handler's charset so the text can be checked and cached.
        String responseText = TextHttpResponseHandler.getResponseString(response, getCharset());

        // Stores only fresh network results: a valid cache hit skips this, as does an empty
        // response or one whose resultCode begins with 0.
        if (!cacheValid && entry != null && hasValidResult(responseText)) {
            // A separate row object holds the base64-encoded copies, leaving entry with plain text
            // for the listener and the logs.
            ReqCache reqCacheEntry = new  ReqCache();
            entry.setReqTime(System.currentTimeMillis());
            entry.setRspContent(responseText);
            try {
                String param = entry.getParam();
                String dentparam = CryptoUtil.encodeBase64(param
                        .getBytes());
                reqCacheEntry.setParam(dentparam);
                reqCacheEntry.setReqId(entry.getReqId());
                Long reqtime = entry.getReqTime();
                reqCacheEntry.setReqTime(reqtime);
                String respcontent = entry.getRspContent();
                String dentrespcontent = CryptoUtil.encodeBase64(respcontent.getBytes());
                reqCacheEntry.setRspContent(dentrespcontent);
                reqCacheEntry.setTimeout(entry.getTimeout());
                String url = entry.getUrl();
                String dentUrl = CryptoUtil.encodeBase64(url.getBytes());
                reqCacheEntry.setUrl(dentUrl);
                // The id is copied from entry so createOrUpdate can match an existing row.
                reqCacheEntry.setId(entry.getId());
            } catch (Exception e) {
                // If encoding fails, the partly filled row is still passed to createOrUpdate
                // below.
                e.printStackTrace();
            }

            try {
                MainApplication.getDatabaseHelper().getReqCacheDao().createOrUpdate(reqCacheEntry);
            } catch (SQLException e) {
                e.printStackTrace();
            }

            // The listener receives the plain entry and is told that this response did not come
            // from cache.
            if (listener != null) {
                listener.saveEntry(entry);
                listener.setCacheHit(false);
            }
        }
        // The delegate receives the original bytes, whether they came from the network or from the
        // cache.
        delegate.onSuccess(statusCode, headers, response);

        // On a hit the cached entry's key, url, params and text are logged; otherwise the request
        // URI and the response text are logged.
        if (cacheValid) {
            Logger.getInstance().info("HttpCacheResp",
                    "ReqId=====:" + entry.getReqId());
            Logger.getInstance().info("HttpCacheResp",
                    "url=====:" + entry.getUrl());
            Logger.getInstance().info("HttpCacheResp",
                    "getParam=====:" + entry.getParam());
            Logger.getInstance().info("HttpCacheResp",
                    "getRspContent=====:" + entry.getRspContent());
        } else {
            Logger.getInstance().info("HttpCacheResp",
                    "http=====:" + getRequestURI() + "-" + responseText);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                       Throwable error) {
        // Failures are forwarded unchanged and never touch the cache.
        if (delegate != null) {
            delegate.onFailure(statusCode, headers, responseBody, error);
        }
    }

    /**
     * 校验请求的参数调用结果
     * <p>
     * 当确认未能执行成功时，回退到从网络重新获取
     * </p>
     * 判定方式：通过响应数据中的结果标识符<em>resultCode</em>来判定，其取值以0开头时视为无效，其他取值视为有效。
     * 如果没有该标识符，还是会当作有效来处理；响应为空时视为无效
     *
     * @param responseText
     *            请求响应结果
     * @return 是否有效的请求执行结果
     */
    public boolean hasValidResult(String responseText) {
        boolean valid = true;
        if (!DeviceUtils.isStringEmpty(responseText)) {
            if (responseText.contains("resultCode")) {
                boolean finished = false;
                // The +10 skips the ten letters of resultCode, and the loop checks the next ten
                // characters, passing over colons, spaces and quotes. In {"resultCode":"0001"} it
                // reaches 0 and marks the result invalid; a 1 there would end the scan as valid.
                // If none of the ten characters decides, the result stays valid.
                int errIdx = responseText.indexOf("resultCode") + 10;
                for (int i = errIdx; i < errIdx + 10; i++) {
                    switch (responseText.charAt(i)) {
                        case '0':
                            valid = false;
                            finished = true;
                            break;
                        case ':':
                        case ' ':
                        case '"':
                            break;
                        default:
                            finished = true;
                            break;
                    }
                    if (finished) {
                        break;
                    }
                }
            }
        } else {
            // Empty or null text is never a valid result.
            valid = false;
        }
        return valid;
    }

    /**
     * Query request cache database
     *
     * @param fromCacheFirst
     *            缓存有效时是否直接从缓存完成响应
     * @return 缓存是否有效
     */
    public boolean useCacheIfValid(boolean fromCacheFirst) {
        checkCacheValidity();
        // A hit also needs non-empty cached text, yet cacheValid itself is returned even when this
        // test fails.
        if (cacheValid && delegate != null && entry != null
                && !DeviceUtils.isStringEmpty(entry.getRspContent())) {
            if (listener != null) {
                listener.saveEntry(entry);
                listener.setCacheHit(cacheValid);
            }
            if (fromCacheFirst) {// 若从缓存中获取，则直接模拟响应已经获取
                try {
                    // Simulates a 200 response with no headers; cacheValid is already true, so
                    // onSuccess forwards the text without storing it again.
                    this.onSuccess(HttpStatus.SC_OK, null, entry.getRspContent().getBytes(getCharset()));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return cacheValid;
    }

    /**
     * Query entry if valid
     */
    public void checkCacheValidity() {
        ReqCache cacheEntry = null;
        try {
            cacheEntry = queryCachedEntry();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // No row, a query error or a decode failure all count as a miss.
        if (cacheEntry == null) {
            cacheValid = false;
        } else if (cacheEntry.getReqTime() != null &&
                cacheEntry.getTimeout() != null) {
            if (entry != null) {
                // Copies the stored time and decoded text into entry before the expiry test, so
                // entry holds them even when the row has expired.
                entry.setReqTime(cacheEntry.getReqTime());
                entry.setRspContent(cacheEntry.getRspContent());
            }
            // Example: a row stored at 1000 with lifetime 60000 expires at 61000, and at exactly
            // 61000 it still counts as fresh.
            Long expiredTime = cacheEntry.getReqTime() +
                    cacheEntry.getTimeout();
            if (System.currentTimeMillis() <= expiredTime) {
                // A fresh row is still rejected if its text fails hasValidResult.
                cacheValid = hasValidResult(cacheEntry.getRspContent());
            } else {
                cacheValid = false;
            }
        } else {
            // A row without a request time or a lifetime is treated as invalid.
            cacheValid = false;
        }
    }
}
