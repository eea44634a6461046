/*
 * Builds the JSON request bodies for the live-stream, short-video, chat and schedule service
 * calls, one static method per request. Every builder starts from a new JSONObject, puts the
 * shared request header from CtripHTTPClientV2.buildRequestHead(null) under "head", then adds that
 * call's own fields. Nothing is stored between calls, so the methods can be called in any order. A
 * JSONException is caught, printed and not rethrown, so the caller still gets the object with
 * whatever was put before the failure. Only the POI card builder returns serialized text; every
 * other builder returns the JSONObject.
 */
package ctrip.android.livestream.view.base;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;

import ctrip.android.http.CtripHTTPClientV2;
import ctrip.android.livestream.view.model.KeyValueType;
import ctrip.android.livestream.view.model.LiveChatType;
import ctrip.android.livestream.view.model.TagList;
import ctrip.android.livestream.view.utli.CTLiveGetCoordinateObject;
import ctrip.android.livestream.view.utli.CTLiveUtils;
import ctrip.android.location.CTLocationUtil;

import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用与生成对应请求json的帮助类
 */

public class LiveGenerateRequestManager {

    /**
     * Puts the chat message fields in a nested "message" object, beside the room id at the top
     * level. A poiId of -1 means the message has no place attached: both poiID and poiName are
     * then left out, and any poiName passed is ignored. On Android's JSONObject, putting a null
     * value removes the key, so a null atUserName or atUserId is simply absent from the body.
     */
    public static JSONObject generateSendMessageRequest(LiveChatType type, String message, String atUserId, String atUserName, int poiId, String poiName, long chatRoomID) {
        JSONObject root = new JSONObject();
        try {
            JSONObject json = new JSONObject();
            json.put("message", message);
            json.put("messageType", type.getValue());
            json.put("atUserName", atUserName);
            json.put("atUserID", atUserId);
            if (poiId != -1) {
                json.put("poiID", poiId);
                json.put("poiName", poiName);
            }

            root.put("head", CtripHTTPClientV2.buildRequestHead(null));
            root.put("chatRoomID", chatRoomID);
            root.put("message", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * Requests one page of comments, with the page size fixed at 20.
     */
    public static JSONObject generateVideoCommentsRequest(int liveOrVideoID, int videoType, int pageNumber, String anchorAuth) {
        JSONObject root = new JSONObject();
        try {
            root.put("head", CtripHTTPClientV2.buildRequestHead(null));
            root.put("liveOrVideoId", liveOrVideoID);
            //接口的videoType比传入值大1
            root.put("videoType", videoType + 1);
            root.put("pageNum", pageNumber);
            root.put("pageSize", 20);
            root.put("anchorIdAuth", anchorAuth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * Picks the comment type from the reply fields rather than taking it as a parameter.
     */
    public static JSONObject generateAddComment(String ctripUserId, int liveOrVideoID, int videoType, String content, String replyId, String replyName) {
        JSONObject root = new JSONObject();
        try {
            root.put("head", CtripHTTPClientV2.buildRequestHead(null));
            root.put("ctripUserId", ctripUserId);
            root.put("liveOrVideoId", liveOrVideoID);
            //接口的videoType比传入值大1
            root.put("videoType", videoType + 1);

            JSONObject json = new JSONObject();
            json.put("message", content);
            // Both reply id and reply name must be non-empty for an @-reply. For example, replyId
            // "5" with an empty replyName falls to the else branch, and the comment is sent as a
            // plain message with no at-user fields.
            if (!TextUtils.isEmpty(replyId) && !TextUtils.isEmpty(replyName)) {
                json.put("messageType", LiveChatType.At.getValue());
                json.put("atUserID", replyId);
                json.put("atUserName", replyName);
            } else {
                json.put("messageType", LiveChatType.Message.getValue());
            }
            root.put("comment", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * Builds the home feed page request. The two optional inputs add blocks only when they are
     * present.
     */
    public static JSONObject generateHomeFirstPageRequest(int partitionNo, int destinationID, long liveOrVideoID, int liveOrVideoType,
                                                          int lastReadIndex, TagList tagManager, List<KeyValueType> keyValueOptions) {
        JSONObject root = new JSONObject();
        try {
            root.put("head", CtripHTTPClientV2.buildRequestHead(null));
            root.put("partitionNo", partitionNo);
            root.put("destinationID", destinationID);
            root.put("liveOrVideoID", liveOrVideoID);
            root.put("liveOrVideoType", liveOrVideoType);
            root.put("lastReadIndex", lastReadIndex);

            // A null or empty option list leaves out the "keyValueOptions" key entirely, not as an
            // empty array. Each entry becomes a {key, value} object, in list order.
            if (keyValueOptions != null && !keyValueOptions.isEmpty()) {
                JSONArray jsonArray = new JSONArray();

                for (KeyValueType keyValue : keyValueOptions) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("key", keyValue.key);
                    jsonObject.put("value", keyValue.value);
                    jsonArray.put(jsonObject);
                }
                root.put("keyValueOptions", jsonArray);
            }

            // Without a tag the "tagType" block is left out. With one, its id, name and level are
            // copied into a nested object.
            if (tagManager != null) {
                JSONObject json = new JSONObject();
                json.put("tagID", tagManager.getTagID());
                json.put("tagName", tagManager.getTagName());
                json.put("tagLevel", tagManager.getTagLevel());
                root.put("tagType", json);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * Sends the two opposite corners of a map area. CTLiveGetCoordinateObject converts each corner
     * into its JSON form, and the key order in the object has no effect on the body's meaning.
     */
    public static JSONObject generatePoiAggregatorPointsRequest(LatLng leftTopPoint, LatLng rightBottomPoint) {
        JSONObject root = new JSONObject();
        try {
            root.put("head", CtripHTTPClientV2.buildRequestHead(null));
            root.put("rightBottomCoordinate", CTLiveGetCoordinateObject.getLatLngJson(rightBottomPoint));
            root.put("leftTopCoordinate", CTLiveGetCoordinateObject.getLatLngJson(leftTopPoint));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * The page number is sent as "partitionNo". The child point ids go out as a single string,
     * passed through exactly as the caller formatted it.
     */
    public static JSONObject generateLiveOrPlaybackListRequest(int poiId, int pageNumber, String poiIds) {
        JSONObject root = new JSONObject();
        try {
            root.put("head", CtripHTTPClientV2.buildRequestHead(null));
            root.put("poiID", poiId);
            root.put("partitionNo", pageNumber);
            root.put("childPointIDString", poiIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * Forwards videoType unchanged, without the +1 applied in the comment builders.
     */
    public static JSONObject generateWatchVideoRequest(int liveOrPlaybackId, int videoType) {
        JSONObject root = new JSONObject();
        try {
            root.put("head", CtripHTTPClientV2.buildRequestHead(null));
            root.put("playBackID", liveOrPlaybackId);
            root.put("playBackType", videoType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * Sends the viewer's identity type together with the chat room and live ids.
     */
    public static JSONObject generateUserTaskRequest(int identityType, int liveId, long chatRoomID) {
        JSONObject root = new JSONObject();
        try {
            root.put("head", CtripHTTPClientV2.buildRequestHead(null));
            root.put("userIdentityType", identityType);
            root.put("chatRoomID", chatRoomID);
            root.put("liveID", liveId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * Only the live id identifies which stream to end.
     */
    public static JSONObject generateEndLiveRequest(int liveId) {
        JSONObject json = new JSONObject();
        try {
            json.put("head", CtripHTTPClientV2.buildRequestHead(null));
            json.put("liveID", liveId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * The begin date is sent as "ddate" and the end date as "adate". Both calendars are formatted
     * by CTLiveUtils.formatScheduleTime, so both must be non-null. The source and type codes are
     * fixed literals, and only the item and city fields come from the caller.
     */
    public static JSONObject generateAddHotel2Schedule(String name, int id, Calendar beginCalendar, Calendar endCalendar, int cityId, String cityName) {
        JSONObject json = new JSONObject();
        try {
            json.put("head", CtripHTTPClientV2.buildRequestHead(null));
            json.put("source", 12);
            json.put("btype", 3);
            json.put("sbtype", 3);
            json.put("iname", name);
            json.put("iid", id);
            json.put("ddate", CTLiveUtils.formatScheduleTime(beginCalendar.getTime()));
            json.put("adate", CTLiveUtils.formatScheduleTime(endCalendar.getTime()));
            json.put("acid", cityId);
            json.put("acname", cityName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * The date is formatted before anything is put, and only a begin date is sent. The sub-type
     * comes from the caller, while the other codes are fixed.
     */
    public static JSONObject generateAddScenic2Schedule(Calendar beginCalendar, int sbType, int id) {
        JSONObject json = new JSONObject();
        try {
            String time = CTLiveUtils.formatScheduleTime(beginCalendar.getTime());

            json.put("head", CtripHTTPClientV2.buildRequestHead(null));
            json.put("btype", 9);
            json.put("sbtype", sbType);
            json.put("ddate", time);
            json.put("source", 12);
            json.put("iid", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Moves the given live to a different POI by sending the two ids together.
     */
    public static JSONObject generateChangePOI(int liveId, int poiId) {
        JSONObject root = new JSONObject();
        try {
            root.put("head", CtripHTTPClientV2.buildRequestHead(null));
            root.put("liveID", liveId);
            root.put("poiID", poiId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * Pages through the icon list from the caller's last timestamp, with the direction fixed at 1
     * and the page size fixed at 20. The caller passes the timestamp from the previous page to
     * continue from there.
     */
    public static JSONObject generateLiveIconList(long chatRoomID, long lastTime) {
        JSONObject root = new JSONObject();
        try {
            root.put("head", CtripHTTPClientV2.buildRequestHead(null));
            root.put("chatRoomId", chatRoomID);
            root.put("direction", 1);
            root.put("lastTimeStamp", lastTime);
            root.put("pageSize", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * Fetches chat messages for a room starting from the last message id the caller already has.
     */
    public static JSONObject generatePullIM(long chatRoomID, long lastMessageID) {
        JSONObject root = new JSONObject();
        try {
            root.put("head", CtripHTTPClientV2.buildRequestHead(null));
            root.put("lastMessageId", lastMessageID);
            root.put("chatRoomId", chatRoomID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * Sends only the id of the short video to delete.
     */
    public static JSONObject generateDeleteShortVideo(int shortVideoId) {
        JSONObject root = new JSONObject();
        try {
            root.put("head", CtripHTTPClientV2.buildRequestHead(null));
            root.put("shortVideoID", shortVideoId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * Names the user to follow, as "toCtripUserID".
     */
    public static JSONObject generateFollowRequest(String ctripUserId) {
        JSONObject json = new JSONObject();
        try {
            json.put("head", CtripHTTPClientV2.buildRequestHead(null));
            json.put("toCtripUserID", ctripUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Returns the serialized JSON text, not the object, so callers can use it directly as a body
     * string. "poiID" is always sent as 0.
     */
    public static String generateSearchPoiCardRequest(int liveId, int playBackId, int type) {
        JSONObject root = new JSONObject();
        try {
            root.put("head", CtripHTTPClientV2.buildRequestHead(null));
            root.put("poiID", 0);
            // A liveId of -1 selects the playback form. For example, liveId 7 sends only liveID 7,
            // while liveId -1 with playBackId 3 and type 2 sends playBackID 3 and playBackType 2.
            // The two forms never appear together.
            if (liveId != -1) {
                root.put("liveID", liveId);
            } else {
                root.put("playBackID", playBackId);
                root.put("playBackType", type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root.toString();
    }

    /**
     * Asks for the account balance in the given currency type.
     */
    public static JSONObject generateAccountAmount(int type) {
        JSONObject root = new JSONObject();
        try {
            root.put("head", CtripHTTPClientV2.buildRequestHead(null));
            root.put("currencyType", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * The user id is sent under "anchorCtripUserIdAuth", and liveType is sent as "videoType" with
     * no shift.
     */
    public static JSONObject generateSendPresent(int presentId, String ctripUserId, int liveId, int liveType) {
        JSONObject root = new JSONObject();
        try {
            root.put("head", CtripHTTPClientV2.buildRequestHead(null));
            root.put("livePresentId", presentId);
            root.put("anchorCtripUserIdAuth", ctripUserId);
            root.put("liveId", liveId);
            root.put("videoType", liveType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * The parameter named duration is written as "exitTime" and time as "enterTime", so callers
     * must pass values in that pairing.
     */
    public static JSONObject generateRecordWatchDuration(int liveType, long liveID, long time, long duration) {
        JSONObject root = new JSONObject();
        try {
            root.put("head", CtripHTTPClientV2.buildRequestHead(null));
            root.put("type", liveType);
            root.put("exitTime", duration);
            root.put("enterTime", time);
            root.put("liveOrVideoId", liveID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * The page number is sent as "partitionNo", the same paging key the home and list builders
     * use.
     */
    public static JSONObject generateShortVideoList(int pageNumber) {
        JSONObject root = new JSONObject();
        try {
            root.put("head", CtripHTTPClientV2.buildRequestHead(null));
            root.put("partitionNo", pageNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * "shortVideoID" is always 0 here. The privacy flag is sent as given, unlike
     * generateStartLive, which inverts its flag.
     */
    public static JSONObject generateUploadVideo(String videoTitle, boolean isPrivate, String coverImageUrl, int coverImageSource, String sourceCoverImageID, int poiId,
                                                 long videoSpaceInBytes) {
        JSONObject root = new JSONObject();
        try {
            root.put("head", CtripHTTPClientV2.buildRequestHead(null));
            root.put("shortVideoID", 0);
            root.put("title", videoTitle);
            root.put("isPrivate", isPrivate);
            root.put("coverImageUrl", coverImageUrl);
            root.put("coverImageSource", coverImageSource);
            root.put("sourceCoverImageID", sourceCoverImageID);
            root.put("poiID", poiId);
            root.put("videoSpaceInBytes", videoSpaceInBytes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    public static JSONObject generatePromptCard(int liveId) {
        JSONObject root = new JSONObject();
        try {
            root.put("head", CtripHTTPClientV2.buildRequestHead(null));
            root.put("liveID", liveId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * Uses the location cached by CTLocationUtil rather than asking for a new fix, so the
     * coordinate can be as old as the last cached reading. The destination id is sent as the
     * search "keyword".
     */
    public static JSONObject generateRecommendPOI(String destinationId, int searchType) {
        JSONObject root = new JSONObject();
        try {
            root.put("head", CtripHTTPClientV2.buildRequestHead(null));
            root.put("searchType", searchType);
            double lat = CTLocationUtil.getCachedLatitude();
            double lon = CTLocationUtil.getCachedLongitude();
            JSONObject location = CTLiveGetCoordinateObject.getLatLngJson(lat, lon);
            root.put("coordinate", location);
            root.put("keyword", destinationId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    public static JSONObject generateUserInfo(String ctrip_user_id) {
        JSONObject root = new JSONObject();
        try {
            root.put("head", CtripHTTPClientV2.buildRequestHead(null));
            // A null or empty id leaves the body with only the header, with no "ctripUserID" key.
            if (!TextUtils.isEmpty(ctrip_user_id)) {
                root.put("ctripUserID", ctrip_user_id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * The public flag is inverted into "isPrivate", so isPublic true sends false. The orientation
     * boolean becomes the string "Portrait" or "Landscape". The cover source fields are fixed
     * values and do not come from the parameters.
     */
    public static JSONObject generateStartLive(String title, boolean isPublic, boolean isPortrait, String coverUrl, int poiID) {
        JSONObject root = new JSONObject();
        try {
            root.put("head", CtripHTTPClientV2.buildRequestHead(null));
            root.put("liveTitle", title);
            root.put("isPrivate", !isPublic);
            root.put("orientation", isPortrait ? "Portrait" : "Landscape");
            root.put("coverImageUrl", coverUrl);
            root.put("coverImageSource", 0);
            root.put("sourceCoverImageID", "");
            root.put("poiID", poiID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * Takes a long live id, while the other live builders take an int.
     */
    public static JSONObject generateWatchLive(long liveId) {
        JSONObject root = new JSONObject();
        try {
            root.put("head", CtripHTTPClientV2.buildRequestHead(null));
            root.put("liveID", liveId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * Sends the target user as "toCtripUserIdAuth" to get the private chat room with that user.
     */
    public static JSONObject generatePrivateChatRoomId(String userId) {
        JSONObject root = new JSONObject();
        try {
            root.put("head", CtripHTTPClientV2.buildRequestHead(null));
            root.put("toCtripUserIdAuth", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * The value passed as userId is sent under "groupChatRoomId", so callers must pass the room id
     * there.
     */
    public static JSONObject generatePrivateChatFriend(String userId) {
        JSONObject root = new JSONObject();
        try {
            root.put("head", CtripHTTPClientV2.buildRequestHead(null));
            root.put("groupChatRoomId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * The business type is a fixed literal, so this body is the same on every call except for the
     * header.
     */
    public static JSONObject generateIMNoticeRedPoint() {
        JSONObject root = new JSONObject();
        try {
            root.put("head", CtripHTTPClientV2.buildRequestHead(null));
            root.put("bizType", 1106);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * Sends the channel as the fixed string "APP". The key starts with a capital letter, unlike
     * most keys here, and JSON keys are case-sensitive.
     */
    public static JSONObject generateInteractionMessage() {
        JSONObject root = new JSONObject();
        try {
            root.put("head", CtripHTTPClientV2.buildRequestHead(null));
            root.put("ChannelType", "APP");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * The field names keep their capitalized form exactly as written, because the server reads
     * keys case-sensitively. The service id is a fixed literal, and the message id and post time
     * come from the caller.
     */
    public static JSONObject generateWipeInteractionRedPoint(long messageId, String PostTime) {
        JSONObject root = new JSONObject();
        try {
            root.put("head", CtripHTTPClientV2.buildRequestHead(null));
            root.put("PostTime", PostTime);
            root.put("MsgServiceID", 64);
            root.put("MsgID", messageId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * Builds a body that holds only the shared header, for calls that need no fields of their own.
     */
    public static JSONObject generateHeadRequest() {
        JSONObject root = new JSONObject();
        try {
            root.put("head", CtripHTTPClientV2.buildRequestHead(null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }
}
