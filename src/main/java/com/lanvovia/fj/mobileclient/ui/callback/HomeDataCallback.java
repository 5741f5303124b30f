/*
 * Parses the home-screen reply and reports each section to the Handler as its own message.
 * handleSuccess casts the content to JSONObject, and handleResponse checks the success flag. It
 * then parses the welcome image, ads, boxes, floors and account data in that order, sending each
 * under its own what code (5, 2, 6, 3, then 7 or 8), with a null object when a section's key is
 * absent. A false flag, a null reply, a transport failure or a JSONException send message 1 with
 * text. The inherited enabled flag is cleared after a completed parse so the trailing fallback
 * message is skipped.
 */
package com.lanvovia.fj.mobileclient.ui.callback;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.lanvovia.fj.mobileclient.model.ArrayFloorEntity;
import com.lanvovia.fj.mobileclient.model.BannerEntity;
import com.lanvovia.fj.mobileclient.model.FloorEntity;
import com.lanvovia.fj.mobileclient.model.ItemEntity;
import com.lanvovia.fj.mobileclient.model.MineBill;
import com.lanvovia.fj.mobileclient.model.ProgressEntity;
import com.lanvovia.fj.mobileclient.log.Logger;
import com.lanvovia.fj.mobileclient.net.base.BaseResponseHandler;
import com.lanvovia.fj.mobileclient.utils.DeviceUtils;
import com.lanvovia.fj.mobileclient.utils.JsonHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeDataCallback extends BaseResponseHandler {

    public HomeDataCallback(Handler handler) {
        super(handler);
    }

    private void sortFloors(List<ArrayFloorEntity> list) {
        // Sorts in place, using the order FloorComparator defines; parseFloors calls this before
        // sending, so the Handler receives the sorted list.
        Collections.sort(list, new FloorComparator());
    }

    /**
     * <p>
     * Description 解析开机图片.
     * </p>
     *
     * @param obj
     * @throws JSONException
     */
    private void parseWelcome(JSONObject obj) throws JSONException {
        // Message 5 carries a two-element list, image first and id second; a welcomeBean that is
        // present but not an object sends no message 5 at all.
        if (obj.has("welcomeBean")) {
            Object jasonObject = obj.get("welcomeBean");
            if (jasonObject instanceof JSONObject) {
                JSONObject object = (JSONObject) jasonObject;
                List<String> l = new ArrayList<String>();
                // getString throws JSONException when image or id is missing, which leaves
                // handleResponse before ads and the later sections are parsed.
                l.add(object.getString("image"));
                l.add(object.getString("id"));
                sendMessage(5, l);
            }
        } else {
            sendMessage(5, null);
        }
    }

    /**
     * <p>
     * Description 解析广告.
     * </p>
     *
     * @param obj
     * @throws JSONException
     */
    private void parseAds(JSONObject obj) throws JSONException {
        if (obj.has("ad_data")) {
            List<BannerEntity> list = new ArrayList<BannerEntity>();
            JSONArray array = obj.getJSONArray("ad_data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                BannerEntity entity = new BannerEntity();
                // A JSON null read with getString gives the text "null", so a null AID leaves the
                // entity's id unset instead of failing getInt.
                if (jsonObject.has("AID")
                        && !jsonObject.getString("AID").equals("null")) {
                    entity.setId(jsonObject.getInt("AID"));
                }
                if (jsonObject.has("ASHAREIMG") && !jsonObject.getString("ASHAREIMG").equals("ASHAREIMG")) {
                    entity.setImageUrl(jsonObject.getString("ASHAREIMG"));
                }
                String img = JsonHelper.getString(jsonObject, "IMG");
                if (!DeviceUtils.isStringEmpty(img)) {
                }
                entity.setImg(img);
                // ADDESC, ADNAME and STATUS use JSONObject getters, which throw JSONException when
                // the key is missing, so one incomplete ad aborts this whole section and every
                // later one.
                entity.setDesc(jsonObject.getString("ADDESC"));
                entity.setUrl(JsonHelper.getString(jsonObject, "ADLINK"));
                entity.setActivityTitle(jsonObject.getString("ADNAME"));
                entity.setSort(JsonHelper.getInt(jsonObject, "SORT"));
                entity.setStatus(jsonObject.getInt("STATUS"));
                // The sharing link and text are set only when the reply includes them.
                if (jsonObject.has("ACTIVITYSHAREURL")) {
                    entity.setSharingLink(jsonObject.getString("ACTIVITYSHAREURL"));
                }
                if (jsonObject.has("ACTIVITYDESC")) {
                    entity.setSharingContent(jsonObject.getString("ACTIVITYDESC"));
                }
                list.add(entity);
            }
            if (list != null) {
                sendMessage(2, list);
            }
        } else {
            sendMessage(2, null);
        }
    }

    /**
     * <p>
     * Description 解析title小图标.
     * </p>
     *
     * @param obj
     * @throws JSONException
     */
    private void parseBoxes(JSONObject obj) throws JSONException {
        if (obj.has("box_data")) {
            List<ItemEntity> list = new ArrayList<ItemEntity>();
            JSONArray array = obj.getJSONArray("box_data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                ItemEntity item = new ItemEntity();
                // ID is required; a box without it throws JSONException out of this method.
                item.setId(jsonObject.getInt("ID"));
                String subtitle = JsonHelper.getString(jsonObject, "PICURL");
                if (!DeviceUtils.isStringEmpty(subtitle)) {
                }
                item.setSubtitle(subtitle);
                item.setCount(JsonHelper.getInt(jsonObject, "LABEL"));
                String url = JsonHelper.getString(jsonObject, "URL");
                if (!DeviceUtils.isStringEmpty(url)) {
                    if (url.contains("http://") || url.contains("https://")) {
                        item.setImageUrl(JsonHelper.getString(jsonObject, "URL"));
                    } else {
                        item.setImageUrl("");// url不是网址
                    }
                } else {
                    item.setImageUrl("");// url为空
                }
                item.setSort(JsonHelper.getInt(jsonObject, "SORT"));
                item.setTitle(JsonHelper.getString(jsonObject, "NAME"));
                list.add(item);
            }
            if (list != null) {
                sendMessage(6, list);
            }
        } else {
            sendMessage(6, null);
        }
    }

    /**
     * <p>
     * Description 解析账户流量等信息.
     * </p>
     *
     * @param object
     * @throws JSONException
     */
    private void parseAccount(JSONObject object) throws JSONException {
        // This section has no has() checks. The flow and voice objects and their fields are
        // required, and a missing one throws JSONException after messages 5, 2, 6 and 3 have
        // already been sent.
        Log.i("debugtag", object.toString());
        MineBill bill = new MineBill();
        bill.setFee(JsonHelper.getString(object, "fee"));
        bill.setIntegral(JsonHelper.getString(object, "integral"));
        bill.setTotal(JsonHelper.getString(object, "total"));
        JSONObject o1 = object.getJSONObject("flow");
        ProgressEntity flow = new ProgressEntity();
        // The percentage is read as a double and truncated, so 72.9 is stored as 72.
        flow.setPercent((int) o1.getDouble("percent"));
        flow.setUnit(o1.getString("unit"));
        flow.setUnused(o1.getString("unused"));
        flow.setExcess(o1.getString("excess"));
        flow.setExcessUnit(o1.getString("excessUnit"));
        // Voice gets no excess or excessUnit values, so those stay unset on it.
        JSONObject o2 = object.getJSONObject("voice");
        ProgressEntity voice = new ProgressEntity();
        voice.setPercent((int) o2.getDouble("percent"));
        voice.setUnit(o2.getString("unit"));
        voice.setUnused(o2.getString("unused"));
        bill.setFlow(flow);
        bill.setVoice(voice);
        // Message 7 carries the filled MineBill.
        handler.sendMessage(handler.obtainMessage(7, bill));

    }

    /**
     * <p>
     * Description 解析floor.
     * </p>
     *
     * @param obj
     * @throws JSONException
     */
    private void parseFloors(JSONObject obj) throws JSONException {
        if (obj.has("g4_data")) {
            // 以下为g4
            List<ArrayFloorEntity> floorList = new ArrayList<ArrayFloorEntity>();
            JSONArray arrayFloor = JsonHelper.getJSONArray(obj, "g4_data");
            for (int i = 0; i < arrayFloor.length(); i++) {
                ArrayFloorEntity floorEntity = new ArrayFloorEntity();
                JSONObject jsonObject = arrayFloor.getJSONObject(i);
                // typeId stays 0 when FLOOR_TYPE is empty. A non-numeric value throws
                // NumberFormatException, which the JSONException catch in handleResponse does not
                // handle.
                int typeId = 0;
                String typeStr = JsonHelper.getString(jsonObject, "FLOOR_TYPE");
                if (!DeviceUtils.isStringEmpty(typeStr)) {
                    typeId = Integer.parseInt(typeStr);
                }
                floorEntity.setTypeId(typeId);

                String other = JsonHelper.getString(jsonObject, "FLOOR_OTHER_URL");
                if (!TextUtils.isEmpty(other)) {
                    floorEntity.setFloorOtherUrl(other);
                }
                floorEntity.setFloorDesc(JsonHelper.getString(jsonObject, "FLOOR_DECRIPTION"));
                floorEntity.setFloorName(JsonHelper.getString(jsonObject, "FLOOR_NAME"));
                floorEntity.setFloorId(JsonHelper.getString(jsonObject, "FLOOR_F_ID"));
                floorEntity.setSort(JsonHelper.getInt(jsonObject, "FLOOR_SORT"));

                List<FloorEntity> floorList2 = new ArrayList<FloorEntity>();
                floorList2.clear();
                FloorEntity entity1 = new FloorEntity();
                String image1 = JsonHelper.getString(jsonObject, "FLOOR_IMG_1");
                if (!DeviceUtils.isStringEmpty(image1)) {
                }
                entity1.setImage(image1);
                entity1.setUrl(JsonHelper.getString(jsonObject, "FLOOR_URL_1"));
                floorList2.add(entity1);
                FloorEntity entity2 = new FloorEntity();
                String image2 = JsonHelper.getString(jsonObject, "FLOOR_IMG_2");
                if (!DeviceUtils.isStringEmpty(image2)) {
                }
                entity2.setImage(image2);
                entity2.setUrl(JsonHelper.getString(jsonObject, "FLOOR_URL_2"));
                floorList2.add(entity2);
                // Every floor gets entries 1 and 2. Types 1 to 3 add entry 3, and type 3 also adds
                // entry 4. So type 0 or any type above 3 gives 2 entries, types 1 and 2 give 3,
                // and type 3 gives 4.
                if (typeId > 0 && typeId < 4) {
                    FloorEntity entity3 = new FloorEntity();
                    String image3 = JsonHelper.getString(jsonObject, "FLOOR_IMG_3");
                    if (!DeviceUtils.isStringEmpty(image3)) {
                    }
                    entity3.setImage(image3);
                    entity3.setUrl(JsonHelper.getString(jsonObject, "FLOOR_URL_3"));
                    floorList2.add(entity3);
                    if (typeId == 3) {
                        FloorEntity entity4 = new FloorEntity();
                        String image4 = JsonHelper.getString(jsonObject, "FLOOR_IMG_4");
                        if (!DeviceUtils.isStringEmpty(image4)) {
                        }
                        entity4.setImage(image4);
                        entity4.setUrl(JsonHelper.getString(jsonObject, "FLOOR_URL_4"));
                        floorList2.add(entity4);
                    }
                }

                floorEntity.setEntity(floorList2);

                floorList.add(floorEntity);
            }
            if (floorList != null) {
                // Sorting happens after all floors are built, so the order in g4_data does not
                // decide the order the Handler sees.
                sortFloors(floorList);
                handler.sendMessage(handler.obtainMessage(3, floorList));
            }
        } else {
            sendMessage(3, null);
        }
    }

    @Override
    public void handleFailure(int statusCode, String responseString, Throwable error) {
        // Every transport failure, whatever its status code, is reported as message 1 with an
        // empty string.
        sendMessage(1, ""); //获取信息数据失败
    }

    @Override
    public void handleSuccess(Object content) {
        handleResponse((JSONObject) content);
    }

    public void handleResponse(JSONObject response) {
        Logger.getInstance().info("debugtag", "success" + response);
        // A null reply skips all parsing; enabled stays as it was, so the check at the end can add
        // a second message 1.
        if (response == null) {
            sendMessage(1, "");
        } else {
            try {
                int code = 0;
                String message = JsonHelper.getString(response, "msg");
                // The boolean success flag is mapped to "1" or "0" and parsed, so code is 1 when
                // success is true and 0 otherwise.
                String status = JsonHelper.getBoolean(response, "success") ? "1" : "0";
                if (!TextUtils.isEmpty(status)) {
                    code = Integer.parseInt(status);
                }
                if (code > 0) {
                    // Sections are parsed in a fixed order. An exception in one stops the later
                    // ones, but messages already sent by the earlier ones are not withdrawn.
                    parseWelcome(response);
                    parseAds(response);
                    parseBoxes(response);
                    parseFloors(response);
                    // A missing "data" key is shown like a null one, with the default figures.
                    if (response.has("data") && !response.getString("data").equals("null")) {
                        parseAccount(response.getJSONObject("data"));
                    } else {
                        sendMessage(8, null);
                    }
                } else {
                    // An empty msg is replaced by a generic failure text before it is sent as
                    // message 1.
                    if (DeviceUtils.isStringEmpty(message)) {
                        message = "获取信息失败，请检查后重试！";//获取失败
                    }
                    handler.sendMessage(handler.obtainMessage(1, message));
                }
                // Cleared once the reply parsed, whatever its status; it stays set after a parse
                // exception.
                enabled = false;
            } catch (JSONException e) {
                sendMessage(1, "解析异常");
            }
            // With enabled still set, "解析异常" has already been sent, so the receiver gets a
            // second message 1 with an empty string.
            if (enabled) {
                Log.i("debugtag", "failhahah");
                sendMessage(1, "");
            }
        }
    }
}
