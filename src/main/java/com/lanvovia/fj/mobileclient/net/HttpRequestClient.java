/*
 * Wraps two shared asynchronous HTTP clients behind static helpers that add response caching and,
 * for portal URLs, a fixed set of headers. Every send method passes the caller's handler through
 * wrapWithCache, which wraps it in a CachedResponseHandler keyed by URL, path and parameters when
 * a positive cache lifetime is given. Calls that consult the cache may answer from the database
 * and return null instead of a request handle. The GET helpers use syncClient and add no headers.
 * The POST helpers use asyncClient and call applyHeaders first, and those headers stay on that
 * shared client. The cookie combines the cookie store, AppState.extraCookie, the session token, a
 * timestamp and the user id.
 */
package com.lanvovia.fj.mobileclient.net;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lanvovia.fj.mobileclient.MainApplication;
import com.lanvovia.fj.mobileclient.config.AppState;
import com.lanvovia.fj.mobileclient.log.Logger;
import com.lanvovia.fj.mobileclient.model.ReqCache;
import com.lanvovia.fj.mobileclient.net.cache.CachedResponseHandler;
import com.lanvovia.fj.mobileclient.net.cookie.CookieStore;
import com.lanvovia.fj.mobileclient.utils.DeviceUtils;
import com.lanvovia.fj.mobileclient.utils.SessionUtils;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.apache.http.params.HttpProtocolParams;

/**
 * 对HTTP请求进行简单封装。
 */
public class HttpRequestClient {
    /**
     * Used by doRequest and sendStringRequest for POSTs; applyHeaders adds its headers to this
     * client object itself, not to a single request.
     */
    private static AsyncHttpClient asyncClient = new AsyncHttpClient();
    /**
     * Also an asynchronous client; only the GET in sendCachedRequest uses it, and applyHeaders
     * never adds headers to it.
     */
    private static AsyncHttpClient syncClient = new AsyncHttpClient();

    /**
     * Applied to asyncClient by applyHeaders; it is public and mutable, so a new value affects
     * requests sent after the change.
     */
    public static String userAgent = "Mozilla/5.0 (Windows NT 5.1; rv:5.0) Gecko/20100101 Firefox/5.0";
    public static String contentType = "application/x-www-form-urlencoded";

    static {
        // Turns off the Expect: 100-continue handshake so POST bodies go out at once; both clients
        // time out after 15 * 1000 = 15000 ms.
        HttpProtocolParams.setUseExpectContinue(asyncClient.getHttpClient().getParams(), false);
        asyncClient.setTimeout(15 * 1000);

        HttpProtocolParams.setUseExpectContinue(syncClient.getHttpClient().getParams(), false);
        syncClient.setTimeout(15 * 1000);
    }

    /**
     * 发送信息请求
     *
     * @param context
     *            上下文
     * @param subpath
     *            抽象路径名
     * @param requestParams
     *            请求参数
     * @param timeout
     *            缓存有效时间，单位为毫秒
     * @param responseHandler
     *            处理请求的响应
     */
    public static RequestHandle sendInfoRequest(Context context, String subpath,
                                                 RequestParams requestParams, long timeout,
                                                 AsyncHttpResponseHandler responseHandler) {
        // Posts to the fixed information base plus subpath with cache lookup on: with a positive
        // timeout and a valid cached entry, the delegate is answered from cache and null is
        // returned.
        return doRequest(context,
                "http://app.portal.example/app/appserver/information/app/1.0.0/", subpath,
                requestParams, timeout, responseHandler, true);
    }

    /**
     * 发送缓存请求
     *
     * @param context
     *            上下文
     * @param url
     *            请求地址
     * @param requestParams
     *            请求参数
     * @param timeout
     *            缓存有效时间，单位为毫秒
     * @param fromCacheFirst
     *            未使用
     * @param responseHandler
     *            响应处理器
     * @param alwaysFromCache
     *            如果true，缓存有效时直接由缓存完成响应
     * @return 缓存有效且alwaysFromCache为true时返回null，否则返回相应的请求对象
     * @see #sendRequest(Context, String, RequestParams, AsyncHttpResponseHandler)
     * @see #sendRequestToPath(Context, String, String, RequestParams,
     *      AsyncHttpResponseHandler)
     */
    public static RequestHandle sendCachedRequest(Context context,
                                                   String url, RequestParams requestParams, long timeout,
                                                   boolean fromCacheFirst, AsyncHttpResponseHandler responseHandler,
                                                   boolean alwaysFromCache) {
        // Returned still null when the cache answers the request.
        RequestHandle ac = null;
        // 构造缓存支持的请求处理器
        CachedResponseHandler rh = wrapWithCache(url, "",
                requestParams == null ? "" : requestParams.toString(), timeout,
                responseHandler);
        // rh is null when timeout <= 0 and the handler is not already a CachedResponseHandler, so
        // no lookup runs and cacheValid stays false.
        boolean cacheValid = false;
        if (rh != null) {
            // With alwaysFromCache true, this call has already delivered the cached text to the
            // delegate through onSuccess by the time it returns.
            cacheValid = rh.useCacheIfValid(alwaysFromCache);
        }
        if (cacheValid && alwaysFromCache) {// 从缓存取且缓存数据有效，直接返回
            return ac;
        } else {
            // Reached on a miss or when alwaysFromCache is false. In the latter case a valid entry
            // leaves rh marked as a hit, so the fresh response is passed to the delegate without
            // being written back to the cache.
            ac = syncClient.get(context, url, requestParams, rh != null ? rh
                    : responseHandler);
            return ac;
        }
    }

    /**
     * 发送普通请求
     *
     * @param context
     *            上下文
     * @param url
     *            请求地址
     * @param requestParams
     *            请求参数
     * @param responseHandler
     *            响应处理器
     * @return 返回相应的请求对象
     * @see #sendRequestToPath(Context, String, String, RequestParams,
     *      AsyncHttpResponseHandler)
     * @see #sendCachedRequest(Context, String, RequestParams, long, boolean,
     *      AsyncHttpResponseHandler, boolean)
     */
    public static RequestHandle sendRequest(Context context, String url,
                                             RequestParams requestParams, AsyncHttpResponseHandler responseHandler) {
        // A timeout of -1 makes wrapWithCache return null for ordinary handlers, so this is an
        // uncached GET; a handler that is already a CachedResponseHandler is still used for lookup
        // and storage.
        return sendCachedRequest(context, url, requestParams, -1L, false,
                responseHandler, false);
    }

    /**
     * Shared POST path for sendInfoRequest and sendRequestToPath. It checks the cache only when
     * isCacheRequest is true, then adds headers and posts url + path with the wrapped or original
     * handler. A null or blank base url returns null before anything else happens.
     */
    private static RequestHandle doRequest(Context context, String url,
                                            String path, RequestParams requestParams, long timeout,
                                            AsyncHttpResponseHandler responseHandler, boolean isCacheRequest) {
        if (url == null || "".equals(url.trim())) {
            return null;
        }

        RequestHandle ac = null;
        // 构造缓存支持的请求处理器
        CachedResponseHandler rh = wrapWithCache(url, path,
                requestParams == null ? "" : requestParams.toString(), timeout, responseHandler);

        boolean cacheValid = false;
        // Inside this branch isCacheRequest is true, so useCacheIfValid delivers a valid hit to
        // the delegate right away.
        if (rh != null && isCacheRequest) {
            cacheValid = rh.useCacheIfValid(isCacheRequest);
        }
        if (cacheValid && isCacheRequest) {// 当优先从缓存取且缓存命中，直接返回
            return ac;
        }

        // 添加常用头信息
        applyHeaders(context, url, System.currentTimeMillis());

        // Logs the full target and the parameter string at verbose level.
        Logger.getInstance().verbose("HttpRequestClient", url + path);
        Logger.getInstance().verbose("HttpRequestClient",
                "requestParams" + requestParams);

        // Headers were added just before this post, so the cookie carries the timestamp taken for
        // this request.
        ac = asyncClient.post(context, url + path, requestParams,
                rh != null ? rh : responseHandler);
        return ac;
    }

    /**
     * 发送请求
     *
     * @param context
     *            上下文
     * @param url
     *            请求地址，为空字符串时使用默认地址
     * @param subpath
     *            抽象路径名
     * @param requestParams
     *            请求参数
     * @param responseHandler
     *            响应处理器
     * @return 返回请求对象
     * @see #sendCachedRequest(Context, String, RequestParams, long, boolean, AsyncHttpResponseHandler,
     *      boolean)
     * @see #sendRequest(Context, String, RequestParams, AsyncHttpResponseHandler)
     */
    public static RequestHandle sendRequestToPath(Context context, String url,
                                                   String subpath, RequestParams requestParams, AsyncHttpResponseHandler responseHandler) {
        // An empty url selects the default information base. Either way no cache lookup is done,
        // and timeout -1 means no caching unless the handler is already a CachedResponseHandler.
        if (url.equals("")) {
            return doRequest(context,
                    "http://app.portal.example/app/appserver/information/app/1.0.0/", subpath,
                    requestParams, -1, responseHandler, false);
        }
        return doRequest(context, url, subpath, requestParams, -1, responseHandler, false);
    }

    /**
     * 发送字符串请求
     *
     * @param context
     *            上下文
     * @param url
     *            请求地址
     * @param subpath
     *            抽象路径名
     * @param sjRequest
     *            请求内容
     * @param timeout
     *            缓存有效时间，单位为毫秒
     * @param responseHandler
     *            响应处理器
     * @param alwaysFromCache
     *            未使用
     * @return 请求对象，请求地址为空时为null
     */
    public static RequestHandle sendStringRequest(Context context,
                                                   String url, String subpath, String sjRequest, long timeout,
                                                   AsyncHttpResponseHandler responseHandler, boolean alwaysFromCache) {

        RequestHandle ac = null;
        // Returns null for a null or blank url without building headers or an entity.
        if (url == null || "".equals(url.trim())) {
            return ac;
        }

        // 构造缓存支持的请求处理器
        CachedResponseHandler rh = wrapWithCache(url, subpath,
                sjRequest.toString(), timeout, responseHandler);

        // 添加常用头信息
        applyHeaders(context, url, System.currentTimeMillis());

        // If the UTF-8 charset is unavailable, the exception is printed and a null entity is
        // posted.
        StringEntity entity = null;
        try {
            entity = new StringEntity(sjRequest, "UTF-8");
        } catch (java.nio.charset.UnsupportedCharsetException e) {
            e.printStackTrace();
        }
        String contentType = "";

        // With a positive timeout, rh stores a valid response keyed by the body text, but this
        // method never reads the cache first; the local contentType here shadows the static field.
        ac = asyncClient.post(context, url + subpath, entity,
                contentType, rh != null ? rh : responseHandler);
        return ac;
    }

    /**
     * 构造缓存支持的请求回调接口。
     *
     * @param url
     *            请求URL
     * @param subpath
     *            抽象路径名
     * @param params
     *            请求参数
     * @param timeout
     *            缓存有效时间，单位为毫秒
     * @param delegate
     *            响应处理器
     * @return 构造的缓存支持的请求处理器
     */
    private static CachedResponseHandler wrapWithCache(
            String url, String subpath, String params, long timeout,
            AsyncHttpResponseHandler delegate) {
        // A null delegate yields null, and callers then pass that null handler through unchanged.
        if (delegate == null) {// 委托的响应处理器不能为空
            return null;
        }

        // 如果直接传入了缓存支持的delegate，直接返回
        if (delegate instanceof CachedResponseHandler) {
            // A handler that is already cache-aware is reused as it is: its own entry is kept and
            // the url, path, params and timeout given here are ignored.
            return (CachedResponseHandler) delegate;
        }

        // Only a positive lifetime enables caching; 0 or -1 return null, and callers then use the
        // plain delegate.
        if (timeout > 0) {
            return new CachedResponseHandler(delegate, genCacheEntry(url,
                    subpath, params, timeout));
        } else {
            return null;
        }
    }

    /**
     * 获取会话令牌
     *
     * @return 会话令牌，为空时返回null
     */
    private static String getSessionToken() {
        // Reads the token for the application context and returns null rather than an empty
        // string.
        String ret = null;

        MainApplication context = MainApplication.getInstance();
        String sessionToken = SessionUtils.getToken(context);
        if (!DeviceUtils.isStringEmpty(sessionToken)) {
            ret = sessionToken;
        }

        return ret;
    }

    /**
     * 从URL中提取主机部分
     *
     * @param url
     *            URL
     * @return 主机部分
     */
    private static String extractHost(String url) {
        String ret = null;

        String httpHeader = "http://";
        int start = httpHeader.length();
        int end = url.indexOf('/', start);
        if (end == -1) {
            ret = url.substring(0);
        } else {
            ret = url.substring(start, end);
        }

        return ret;
    }

    /**
     * 构造
     * <i>Cookie</i> 头部字段
     *
     * @param url
     *            URL
     * @param timestamp
     *            时间戳
     * @return 构造的
     *         <i>Cookie</i> 头部字段的值
     */
    public static String buildCookieHeader(String url, long timestamp) {
        // Starts from the stored cookies for the url, or an empty string when there are none, then
        // appends pieces that each begin with ';'.
        String ret = CookieStore.getInstance().getCookie(url);
        ret = ret != null ? ret : "";

        // The extra cookie text is added only when the stored cookies lack a user id and the extra
        // text is non-empty.
        if (!ret.contains("pocketOfficeUserId")
                && AppState.extraCookie != null
                && !"".equals(AppState.extraCookie)) {
            ret += ";" + AppState.extraCookie;
        }

        String extra = null;
        // A cmtokenid entry whose value is the literal text null is removed and treated as absent,
        // so a real token can be appended.
        boolean flagCmtoken = !ret.contains("cmtokenid");
        if (!flagCmtoken && ret.contains("cmtokenid=null")) {
            ret = ret.replace("cmtokenid=null", "");
            flagCmtoken = true;
        }
        if (flagCmtoken) {
            String cmtoken = getSessionToken();
            // Kept so the SSO cookie below reuses the same token; when it is null, the token is
            // read again.
            extra = cmtoken;
            if (cmtoken != null && !"".equals(cmtoken)) {
                ret += ";cmtokenid=" + cmtoken;
            }
        }// end if (flagCmtoken)
        // Same rule for cmjsSSOCookie. Example: stored cookies a=1, an empty extra cookie, token T
        // and timestamp 5 give a=1;cmtokenid=T;cmjsSSOCookie=T;clientstamp=5;pocketOfficeUserId=
        // followed by the user id.
        boolean flagCmSso = !ret.contains("cmjsSSOCookie");
        if (!flagCmSso && ret.contains("cmjsSSOCookie=null")) {
            ret = ret.replace("cmjsSSOCookie=null", "");
            flagCmSso = true;
        }
        if (flagCmSso) {
            String cmSso = extra != null ? extra : getSessionToken();

            if (cmSso != null && !"".equals(cmSso)) {
                ret += ";cmjsSSOCookie=" + cmSso;
            }
        }// end if (flagCmSso)

        // clientstamp and pocketOfficeUserId are appended on every call, whatever the stored
        // cookies already held.
        ret += ";clientstamp=" + timestamp;// 添加当前时间戳

        MainApplication context = MainApplication
                .getInstance();
        ret += ";pocketOfficeUserId=" + context.getPocketOfficeUserId();
        return ret;
    }

    /**
     * 添加常用头信息
     *
     * @param context
     *            上下文
     * @param url
     *            请求URL
     * @param timestamp
     *            时间戳
     */
    private static void applyHeaders(Context context, String url,
                                     long timestamp) {
        // Headers are added only for URLs under the portal app prefix; requests to other hosts get
        // none of them.
        if (url.startsWith("http://app.portal.example/app")) {
            String host = extractHost(url);
            // Each addHeader call changes the shared asyncClient, including the cookie built for
            // this timestamp, rather than a single request.
            asyncClient.addHeader("X-Requested-With", "XMLHttpRequest");
            asyncClient.addHeader("X-Online-Host", host);
            asyncClient.addHeader("channel", DeviceUtils.getMetaData(context,
                    "channel"));
            asyncClient.addHeader("version", MainApplication.getInstance()
                    .getVersion());
            asyncClient.addHeader("platform", DeviceUtils.getMetaData(context,
                    "platform"));
            asyncClient.addHeader("cookie",
                    buildCookieHeader(url, timestamp));

            asyncClient.addHeader("Connection", "Close");
            asyncClient.addHeader("Charset", "UTF-8");
            asyncClient.addHeader("Content-Encoding", "gzip");

            // The user agent is also set on the shared client, from the public static field.
            asyncClient.setUserAgent(userAgent);
        }// end if
    }

    /**
     * 生成缓存条目
     *
     * @param url
     *            请求URL
     * @param subpath
     *            抽象路径名
     * @param params
     *            请求参数
     * @param timeout
     *            缓存超时时间
     * @return 构造的缓存条目
     */
    private static ReqCache genCacheEntry(String url, String subpath,
                                          String params, long timeout) {
        ReqCache ret = new ReqCache();
        // reqId is the String hashCode of url + subpath + params, the key queryCachedEntry looks
        // up, so identical inputs map to the same cached row.
        ret.setReqId((url + subpath + params).hashCode());
        ret.setParam(params);
        ret.setUrl(url);
        // This lifetime in milliseconds is added to the stored request time to decide expiry.
        ret.setTimeout(Long.valueOf(timeout));
        return ret;
    }
}
