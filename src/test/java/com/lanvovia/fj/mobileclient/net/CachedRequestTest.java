/*
 * Drives HttpRequestClient.sendInfoRequest for the store list and records what its callback posts
 * through a RecordingHandler. One test checks two things against the replacement backend. A second
 * request inside the cache period returns no request object. Aging the cached rows sends the next
 * request to the network again. The other test listens on its own server to check the request
 * headers.
 */
package com.lanvovia.fj.mobileclient.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import backend.BackendServer;

import com.j256.ormlite.dao.Dao;
import com.lanvovia.fj.mobileclient.MainApplication;
import com.lanvovia.fj.mobileclient.TestSupport;
import com.lanvovia.fj.mobileclient.config.AppState;
import com.lanvovia.fj.mobileclient.model.ReqCache;
import com.lanvovia.fj.mobileclient.ui.callback.FloorListCallback;
import com.loopj.android.http.RequestParams;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CachedRequestTest {

    private final TestSupport.RecordingHandler handler = new TestSupport.RecordingHandler();

    private final List<Message> sent = handler.sent;

    @Rule
    public final TestSupport.Backend backend = new TestSupport.Backend();

    private Object requestStore() {
        RequestParams params = new RequestParams();
        params.put("version", "1.0.0");
        params.put("machineCode", "000000000000000");
        // The tests treat a non-null return as a request that was sent, and null as an answer
        // served from the cache.
        return HttpRequestClient.sendInfoRequest(MainApplication.getInstance(), "queryStoreList.do", params,
                60 * 1000, new FloorListCallback(handler));
    }

    @Test
    public void freshCacheAnswersUntilItExpires() throws Exception {
        assertNotNull(requestStore());
        TestSupport.idleUntil(() -> !sent.isEmpty());
        assertEquals(4, sent.get(0).what);

        sent.clear();
        // The same parameters within the cache period return no request object, yet message 4
        // still arrives.
        assertNull(requestStore());
        TestSupport.idleUntil(() -> !sent.isEmpty());
        assertEquals(4, sent.get(0).what);

        Dao dao = MainApplication.getDatabaseHelper().getReqCacheDao();
        for (Object row : dao.queryForAll()) {
            ((ReqCache) row).setReqTime(0L);
            dao.update(row);
        }
        sent.clear();
        assertNotNull(requestStore());
        TestSupport.idleUntil(() -> !sent.isEmpty());
        assertEquals(4, sent.get(0).what);
    }

    @Test
    public void infoRequestsCarryTheAppHeaders() throws Exception {
        BackendServer.stop();
        List<Headers> heard = new CopyOnWriteArrayList<Headers>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", x -> {
            heard.add(x.getRequestHeaders());
            // Every request gets status 500 with no body (-1), which is still enough for the
            // callback to post a message and end the wait.
            x.sendResponseHeaders(500, -1);
            x.close();
        });
        server.start();
        AppState.extraCookie = "pocketOfficeUserId=42";
        try {
            requestStore();
            TestSupport.idleUntil(() -> !sent.isEmpty());
            assertEquals("official", heard.get(0).getFirst("channel"));
            assertEquals(MainApplication.getInstance().getVersion(), heard.get(0).getFirst("version"));
            // The cookie header must end with a numeric clientstamp followed by the extra cookie,
            // e.g. "a=b;clientstamp=123;pocketOfficeUserId=42".
            assertTrue(heard.get(0).getFirst("cookie").matches(".*;clientstamp=\\d+;pocketOfficeUserId=42"));
        } finally {
            // extraCookie is static and newProcess does not reset it, so it is cleared here for
            // later tests.
            AppState.extraCookie = "";
            server.stop(0);
        }
    }
}
