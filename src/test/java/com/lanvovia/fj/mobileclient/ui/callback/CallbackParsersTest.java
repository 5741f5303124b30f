/*
 * Feeds hand-written JSON replies straight into each callback's handleSuccess or onFailure, then
 * reads back what the callback posted to a recording Handler. All tests share one handler, so the
 * sent list is cleared between cases and payload picks out a message by its what code. The checks
 * pin down which what code each reply shape produces and which JSON fields land in which model
 * getter. They also cover the failure, missing-data and no-network branches.
 */
package com.lanvovia.fj.mobileclient.ui.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;

import com.lanvovia.fj.mobileclient.MainApplication;
import com.lanvovia.fj.mobileclient.TestSupport;
import com.lanvovia.fj.mobileclient.model.ArrayFloorEntity;
import com.lanvovia.fj.mobileclient.model.BannerEntity;
import com.lanvovia.fj.mobileclient.model.ItemEntity;
import com.lanvovia.fj.mobileclient.model.MineBill;
import com.lanvovia.fj.mobileclient.model.PackageAllowance;
import com.lanvovia.fj.mobileclient.model.RechargeRecordEntity;
import com.lanvovia.fj.mobileclient.model.UserBean;
import com.lanvovia.fj.mobileclient.model.VersionEntity;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each parser turns a server reply into the Handler message its screen reads. */
@RunWith(RobolectricTestRunner.class)
public class CallbackParsersTest {

    /**
     * Collects the Messages the callbacks send, in order, so the test can inspect them afterwards.
     */
    private final TestSupport.RecordingHandler handler = new TestSupport.RecordingHandler();

    /**
     * Aliases the handler's own list, so clearing it here resets what the handler has recorded
     * between cases within one test.
     */
    private final List<Message> sent = handler.sent;

    private static JSONObject json(String text) throws Exception {
        return new JSONObject(text);
    }

    /**
     * Returns the obj of the first message with this what. A message sent with a null obj returns
     * null, so assertNull checks that the message was sent empty. A message that was never sent
     * fails with the whole list in the error text.
     */
    private Object payload(int what) {
        for (Message m : sent) {
            if (m.what == what) {
                return m.obj;
            }
        }
        throw new AssertionError("no message " + what + " in " + sent);
    }

    @Test
    public void loginReplies() throws Exception {
        LoginCallback callback = new LoginCallback(handler);
        // org.json accepts single-quoted strings, which keeps the reply literals readable;
        // resp_code '0' is the branch that builds a UserBean from data.
        callback.handleSuccess(json("{'success':true,'resp_code':'0','data':{'home_city_name':'福州市','brand_name':'全球通'}}"));
        UserBean user = (UserBean) payload(10005);
        assertEquals("福州市", user.getUserCounty());
        assertEquals("全球通", user.getBrand());

        sent.clear();
        // Another resp_code still sends what 10005, but with resp_desc as a plain string, so a
        // reader of 10005 must check the payload type.
        new LoginCallback(handler).handleSuccess(json("{'success':true,'resp_code':'1','resp_desc':'服务密码错误'}"));
        assertEquals("服务密码错误", payload(10005));

        sent.clear();
        // With a network available, a failure posts its message text under 99999.
        new LoginCallback(handler).onFailure(500, null, "系统繁忙", new Exception());
        assertEquals("系统繁忙", payload(99999));

        sent.clear();
        // Clearing the active network in the shadow ConnectivityManager switches onFailure to its
        // other branch: what 88888 with no payload instead of the error text.
        shadowOf((ConnectivityManager) MainApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        new LoginCallback(handler).onFailure(0, null, "", new Exception());
        assertNull(payload(88888));
    }

    @Test
    public void versionAndSmsCodeReplies() throws Exception {
        new AppUpdateCallback(handler).handleSuccess(json("{'success':true,'data':{'APP_APK_URL':'http://app.portal.example/a.apk',"
                + "'APP_VERSION_CODE':'1.1.0','APP_UPDATE_HINT':'hint','APP_IS_FORCE_UPDATE':'2'}}"));
        VersionEntity version = (VersionEntity) payload(10003);
        // APP_IS_FORCE_UPDATE is read back through getThird and APP_APK_URL through getFirst.
        assertEquals("2", version.getThird());
        assertEquals("http://app.portal.example/a.apk", version.getFirst());
        sent.clear();
        new AppUpdateCallback(handler).handleSuccess(json("{'success':false}"));
        // success false still sends what 10003, only with a null payload.
        assertNull(payload(10003));

        sent.clear();
        new SmsLoginCallback(handler).handleSuccess(json("{'smsPwdLogin':{'resultCode':'1','errorCode':''}}"));
        // resultCode '1' is reported as the string "success" and '0' as "fail", both under 10006,
        // whatever errorCode holds.
        assertEquals("success", payload(10006));
        sent.clear();
        new SmsLoginCallback(handler).handleSuccess(json("{'smsPwdLogin':{'resultCode':'0','errorCode':'2001'}}"));
        assertEquals("fail", payload(10006));
    }

    @Test
    public void homeDataReplies() throws Exception {
        new HomeDataCallback(handler).handleSuccess(json("{'success':true,'data':null,"
                + "'ad_data':[{'AID':3,'IMG':'i','ADLINK':'http://x','ADNAME':'n','ADDESC':'d','STATUS':1,'ASHAREIMG':'s'}],"
                + "'box_data':[{'ID':1,'NAME':'充话费','PICURL':'chonghuafei','URL':'ftp://x','LABEL':1}],"
                + "'g4_data':[{'FLOOR_TYPE':'3','FLOOR_SORT':2,'FLOOR_NAME':'b'},{'FLOOR_TYPE':'0','FLOOR_SORT':1,'FLOOR_NAME':'a'}]}"));
        // Each reply section goes out under its own what: ads under 2, box items under 6, floors
        // under 3.
        assertEquals(3, ((List<BannerEntity>) payload(2)).get(0).getId());
        ItemEntity item = ((List<ItemEntity>) payload(6)).get(0);
        // This box item's PICURL is a bare name rather than a link, and the expected image URL is
        // empty.
        assertEquals("", item.getImageUrl());
        List<ArrayFloorEntity> floors = (List<ArrayFloorEntity>) payload(3);
        // Floors come back ordered by FLOOR_SORT, not by array order: 'a' has sort 1 and is listed
        // second but ends up first.
        assertEquals("a", floors.get(0).getFloorName());
        // The FLOOR_TYPE '3' floor is expected to carry four entities.
        assertEquals(4, floors.get(1).getEntity().size());
        // data null still produces what 8, with a null payload.
        assertNull(payload(8));

        sent.clear();
        new HomeDataCallback(handler).handleSuccess(json("{'success':true,'data':{'fee':'12.5','integral':'300','total':'48',"
                + "'flow':{'percent':42.9,'unit':'GB','unused':'3.2','excess':'0','excessUnit':'MB'},"
                + "'voice':{'percent':10,'unit':'分钟','unused':'120'}}}"));
        MineBill bill = (MineBill) payload(7);
        // percent 42.9 arrives as 42, so the fraction is dropped rather than rounded.
        assertEquals(42, bill.getFlow().getPercent());
        assertEquals("120", bill.getVoice().getUnused());

        sent.clear();
        new HomeDataCallback(handler).handleSuccess(json("{'success':false,'msg':'系统维护'}"));
        // success false sends msg under what 1 and nothing else, as the size check confirms.
        assertEquals("系统维护", payload(1));
        assertEquals(1, sent.size());

        sent.clear();
        new HomeDataCallback(handler).handleSuccess(json("{'success':true}"));
        // A reply with no data key at all behaves like data null.
        assertNull(payload(8));
    }

    @Test
    public void mineDetailsReplies() throws Exception {
        new BalanceCallback(handler).handleSuccess(json("{'errCode':'SUCCESS','fee':'12.5','integral':'300','total':'48',"
                + "'flow':{'percent':42,'unit':'GB','unused':'3.2'},'voice':{'percent':10,'unit':'分钟','unused':'120'}}"));
        // BalanceCallback reads the figures from the top level of the reply, gated by errCode
        // SUCCESS, and posts the bill under 7.
        assertEquals("12.5", ((MineBill) payload(7)).getFee());
        sent.clear();
        new BalanceCallback(handler).handleSuccess(json("{'errCode':'NOT_LOGGED_IN'}"));
        // Any other errCode posts a fixed failure text under 6, not anything taken from the reply.
        assertEquals("获取信息失败，请检查后重试！", payload(6));
    }

    @Test
    public void storeAndClubReplies() throws Exception {
        new FloorListCallback(handler).handleSuccess(json("{'success':true,'g4_data':["
                + "{'FLOOR_TYPE':'1','FLOOR_SORT':5,'FLOOR_NAME':'late'},{'FLOOR_TYPE':'2','FLOOR_SORT':1,'FLOOR_NAME':'early'}]}"));
        List<ArrayFloorEntity> floors = (List<ArrayFloorEntity>) payload(4);
        // Sorting matches HomeDataCallback, so sort 1 comes first; here the floors go out under 4
        // and the failure msg under 3.
        assertEquals("early", floors.get(0).getFloorName());
        // The FLOOR_TYPE '2' floor carries three entities.
        assertEquals(3, floors.get(0).getEntity().size());
        sent.clear();
        new FloorListCallback(handler).handleSuccess(json("{'success':false,'msg':'无商城信息'}"));
        assertEquals("无商城信息", payload(3));

        sent.clear();
        new ActivityListCallback(handler, "club").handleSuccess(json("{'success':true,'data':[{'ID':7,'NAME':'活动',"
                + "'PIC':'p','URL':'http://x','NOTE':'n','ACTIVITYSHAREURL':'l','ACTIVITYDESC':'d','AREANUM':'590','STATUS':1}]}"));
        assertEquals("活动", ((List<BannerEntity>) payload(2)).get(0).getActivityTitle());
        sent.clear();
        new ActivityListCallback(handler, "club").handleSuccess(json("{'success':false}"));
        // A failed activity list posts the fixed failure text under 1, since this reply has no
        // msg.
        assertEquals("获取信息失败，请检查后重试！", payload(1));
    }

    @Test
    public void allowanceAndPayRecordReplies() throws Exception {
        // One section shape is reused for both flow (liuliang) and voice (yuyin); its date array
        // has a single entry, hence one data row each.
        String section = "{'total':'10','count':'4','date':[{'name':'套餐内','count':'4','total':'10'}]}";
        new TrafficStatsCallback(handler).handleSuccess(json("{'data':{'liuliang':" + section
                + ",'yuyin':" + section + ",'duanxin':{'total':'1'}}}"));
        assertEquals(1, ((PackageAllowance) payload(1)).getDatas().size());
        assertEquals(1, ((PackageAllowance) payload(2)).getDatas().size());
        // The duanxin section has no date array and yields no message, so only the flow (1) and
        // voice (2) messages are sent.
        assertEquals(2, sent.size());

        sent.clear();
        new PaymentRecordCallback(handler, "4").handleSuccess(json("{'record':[{'payment':'50','channel':'网厅','time':'2026-12-01'}]}"));
        // With "4" passed in, the record list arrives under what 4 and each entry's channel is
        // read back through getChannel.
        assertEquals("网厅", ((List<RechargeRecordEntity>) payload(4)).get(0).getChannel());
    }
}
