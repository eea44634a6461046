/*
 * Builds the JSON bodies for the live-stream feature's network requests: each static method fills
 * a fresh JSONObject with its arguments and some fixed values under set key names, then returns
 * it. The methods share no state, so they can be called in any order. Some bodies also carry a
 * "head" from SOABodyHeadHelper.buildRequestHead(null) and others do not. A JSONException is
 * printed and swallowed, so the caller gets whatever keys were put before the failure rather than
 * an exception. Optional parts such as POI, tags, coordinates or district are added only when
 * their argument is not null or the -1 sentinel.
 */
package ctrip.android.livestream.view.base;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;

import ctrip.android.http.SOABodyHeadHelper;
import ctrip.android.livestream.view.model.KeyValueType;
import ctrip.android.livestream.view.model.LiveChatType;
import ctrip.android.livestream.view.model.TagList;
import ctrip.android.livestream.view.model.crh.card.PointCardRequest;
import ctrip.android.livestream.view.utli.CTLiveGetCoordinateObject;
import ctrip.android.livestream.view.utli.CTLiveUtils;
import ctrip.android.location.CTCoordinate2D;

import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CTLiveGenerateRequestManager {

    /**
     * Nests the chat fields in an inner object under "message", beside "chatRoomID". A poiId of -1
     * means no POI, and then both poiID and poiName are left out.
     */
    public static JSONObject generateSendMessageRequest(LiveChatType type, String message, String atUserID, String atUserName, int poiId, String poiName, long chatRoomID) {
        JSONObject object = new JSONObject();
        JSONObject messageObject = new JSONObject();
        try {
            messageObject.put("message", message);
            // type must not be null: getValue() would throw a NullPointerException, which the
            // JSONException catch does not handle.
            messageObject.put("messageType", type.getValue());
            messageObject.put("atUserName", atUserName);
            messageObject.put("atUserID", atUserID);
            if (poiId != -1) {
                messageObject.put("poiID", poiId);
                messageObject.put("poiName", poiName);
            }
            object.put("chatRoomID", chatRoomID);
            object.put("message", messageObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }


    public static JSONObject generateVideoCommentsRequest(int liveOrVideoID, int videoType, int page, String anchorID) {
        JSONObject object = new JSONObject();

        try {
            object.put("liveOrVideoId", liveOrVideoID);
            // The type is shifted up by one, so a caller's 0 is sent as 1 and 1 as 2.
            // generateAddComment shifts it the same way.
            object.put("videoType", videoType+1);
            object.put("pageNum", page);
            // The page size is fixed at 20, so a caller pages only by pageNum.
            object.put("pageSize", 20);
            object.put("anchorIdAuth", anchorID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }


    /**
     * Wraps the comment in an inner "comment" object. Its type is chosen from the at-user fields.
     * If either field is null or "", the comment goes as a plain Message and both fields are
     * omitted. Only when both are set is it sent as At, with both fields. For example, atUserID
     * "123" with atUserName "" gives a Message.
     */
    public static JSONObject generateAddComment(String userID, int liveOrPlaybackID, int liveOrPlaybackType, String message, String atUserID, String atUserName) {
        JSONObject object = new JSONObject();
        try {
            object.put("ctripUserId", userID);
            object.put("liveOrVideoId", liveOrPlaybackID);
            object.put("videoType", liveOrPlaybackType+1);
            JSONObject comment = new JSONObject();
            comment.put("message", message);
            if (TextUtils.isEmpty(atUserID) || TextUtils.isEmpty(atUserName)) {
                comment.put("messageType", LiveChatType.Message.getValue());
            } else {
                comment.put("messageType", LiveChatType.At.getValue());
                comment.put("atUserID", atUserID);
                comment.put("atUserName", atUserName);
            }
            object.put("comment", comment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }


    /**
     * keyValueOptions is added only when it is non-null and non-empty. Each option becomes a
     * {"key","value"} entry, kept in list order. tagList is optional and goes under the key
     * "tagType".
     */
    public static JSONObject generateHomeFirstPageRequest(int searchPage, int destinationID, long liveOrVideoID, int liveOrVideoType, int lastReadIndex, TagList tagList, List<KeyValueType> keyValueOptions) {
        JSONObject object = new JSONObject();
        try {
            object.put("partitionNo", searchPage);
            object.put("destinationID", destinationID);
            object.put("liveOrVideoID", liveOrVideoID);
            object.put("liveOrVideoType", liveOrVideoType);
            object.put("lastReadIndex", lastReadIndex);

            if (keyValueOptions != null && !keyValueOptions.isEmpty()) {
                JSONArray array = new JSONArray();
                for (KeyValueType option : keyValueOptions) {
                    JSONObject keyvalue = new JSONObject();
                    keyvalue.put("key", option.key);
                    keyvalue.put("value", option.value);
                    array.put(keyvalue);
                }
                object.put("keyValueOptions", array);
            }
            if (tagList != null) {
                JSONObject tagObject = new JSONObject();
                tagObject.put("tagID", tagList.getTagID());
                tagObject.put("tagName", tagList.getTagName());
                tagObject.put("tagLevel", tagList.getTagLevel());
                object.put("tagType", tagObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }


    /**
     * Both corners go through CTLiveGetCoordinateObject.getLatLngJson. The order of the two puts
     * does not matter, because keys in a JSON object are unordered.
     */
    public static JSONObject generatePoiAggregatorPointsRequest(LatLng leftTop, LatLng rightBottom) {
        JSONObject object = new JSONObject();
        try {
            object.put("rightBottomCoordinate", CTLiveGetCoordinateObject.getLatLngJson(rightBottom));
            object.put("leftTopCoordinate", CTLiveGetCoordinateObject.getLatLngJson(leftTop));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }


    /**
     * childPointIDString is sent as given, and pageNo goes out under "partitionNo".
     */
    public static JSONObject generateLiveOrPlaybackListRequest(int poiID, int pageNo, String childPointIDString) {
        JSONObject object = new JSONObject();
        try {
            object.put("poiID", poiID);
            object.put("partitionNo", pageNo);
            object.put("childPointIDString", childPointIDString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }


    /**
     * liveId is sent as "playBackID". Unlike the comment requests, the type here is sent
     * unshifted.
     */
    public static JSONObject generateWatchVideoRequest(int liveId, int liveOrVideoType) {
        JSONObject object = new JSONObject();
        try {
            object.put("head", SOABodyHeadHelper.buildRequestHead(null));
            object.put("playBackID", liveId);
            object.put("playBackType", liveOrVideoType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }


    /**
     * chatRoomID is a long and liveID an int; both are sent as given, next to the head.
     */
    public static JSONObject generateUserTaskRequest(int identityType, int liveID, long chatRoomID) {
        JSONObject object = new JSONObject();
        try {
            object.put("head", SOABodyHeadHelper.buildRequestHead(null));
            object.put("userIdentityType", identityType);
            object.put("chatRoomID", chatRoomID);
            object.put("liveID", liveID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }




    /**
     * Both Calendars must be non-null: a null throws a NullPointerException out of the method.
     * Their times are formatted by CTLiveUtils.formatScheduleTime. oid goes under "iname", orderID
     * under "iid", and the POI under "acid"/"acname". source 12, btype 3 and sbtype 3 are fixed.
     */
    public static JSONObject generateAddHotel2Schedule(String oid, int orderID, Calendar dfromDate, Calendar dtoDate, int poiID, String poiName) {
        JSONObject parent = new JSONObject();
        try {
            parent.put("head", SOABodyHeadHelper.buildRequestHead(null));
            parent.put("source", 12);
            parent.put("btype", 3);
            parent.put("sbtype", 3);
            parent.put("iname", oid);
            parent.put("iid", orderID);
            parent.put("ddate", CTLiveUtils.formatScheduleTime(dfromDate.getTime()));
            parent.put("adate", CTLiveUtils.formatScheduleTime(dtoDate.getTime()));
            parent.put("acid", poiID);
            parent.put("acname", poiName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parent;
    }




    /**
     * Uses btype 9 with a single date. poiID goes under "sbtype" and ticketID under "iid".
     */
    public static JSONObject generateAddScenic2Schedule(Calendar dfromDate, int poiID, int ticketID) {
        JSONObject parent = new JSONObject();
        try {
            // The date is formatted before anything is put, so a null dfromDate throws a
            // NullPointerException before any key is set.
            String date = CTLiveUtils.formatScheduleTime(dfromDate.getTime());
            parent.put("head", SOABodyHeadHelper.buildRequestHead(null));
            parent.put("btype", 9);
            parent.put("sbtype", poiID);
            parent.put("ddate", date);
            parent.put("source", 12);
            parent.put("iid", ticketID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parent;
    }

    /**
     * lastMessageID is sent under "lastTimeStamp", with direction fixed at 1 and pageSize at 20.
     */
    public static JSONObject generateLiveIconList(long chatRoomID, long lastMessageID) {
        JSONObject parent = new JSONObject();
        try {
            parent.put("chatRoomId", chatRoomID);
            parent.put("direction", 1);
            parent.put("lastTimeStamp", lastMessageID);
            parent.put("pageSize", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parent;
    }

    /**
     * Pairs the last message id already held with the room, under lower-camel "Id" keys.
     */
    public static JSONObject generatePullIM(long chatRoomID, long lastMessageID) {
        JSONObject parent = new JSONObject();
        try {
            parent.put("lastMessageId", lastMessageID);
            parent.put("chatRoomId", chatRoomID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parent;
    }

    /**
     * The body holds only the head and the video id.
     */
    public static JSONObject generateDeleteShortVideo(int videoID) {
        JSONObject parent = new JSONObject();
        try {
            parent.put("head", SOABodyHeadHelper.buildRequestHead(null));
            parent.put("shortVideoID",videoID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parent;
    }


    /**
     * poiID is always 0. A liveId of -1 selects playback mode. For example, (-1, 55, 2) gives
     * {"poiID":0,"playBackID":55,"playBackType":2}, while (10, 55, 2) gives
     * {"poiID":0,"liveID":10} and drops the playback values.
     */
    public static JSONObject generateSearchPoiCardRequest(int liveId, int playbackId, int playbackType) {
        JSONObject parent = new JSONObject();
        try {
            parent.put("poiID",0);
            if (liveId != -1) {
                parent.put("liveID", liveId);
            } else {
                parent.put("playBackID", playbackId);
                parent.put("playBackType", playbackType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parent;
    }

    /**
     * pageNum is sent under "partitionNo", the same key the home and list requests use for paging.
     */
    public static JSONObject generateShortVideoList(int pageNum) {
        JSONObject parent = new JSONObject();
        try {
            parent.put("head", SOABodyHeadHelper.buildRequestHead(null));
            parent.put("partitionNo", pageNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parent;
    }

    /**
     * shortVideoID is fixed at 0. The title, privacy flag, cover, POI and byte size are sent as
     * given, with no head.
     */
    public static JSONObject generateUploadVideo(String title, boolean isPrivate, String coverPath, int coverSource, String videoPath, int poiId, long videoSize) {
        JSONObject parent = new JSONObject();
        try {
            parent.put("shortVideoID",0);
            parent.put("title", title);
            parent.put("isPrivate", isPrivate);
            //封面地址
            parent.put("coverImageUrl", coverPath);
            //视频截图来源
            parent.put("coverImageSource", coverSource);
            //POI id
            parent.put("poiID", poiId);
            //视频大小
            parent.put("videoSpaceInBytes", videoSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parent;
    }


    /**
     * Uses the same liveOrVideoType/liveOrVideoID keys as the home request, with the type
     * unshifted, plus a head.
     */
    public static JSONObject generateVideoDetailPage(int liveId, int liveOrPlaybackType) {
        JSONObject parent = new JSONObject();
        try {
            parent.put("head", SOABodyHeadHelper.buildRequestHead(null));
            parent.put("liveOrVideoType", liveOrPlaybackType);
            parent.put("liveOrVideoID", liveId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parent;
    }

    /**
     * groupID is sent as a string under "groupChatRoomId".
     */
    public static JSONObject generatePrivateChatFriend(String groupID) {
        JSONObject parent = new JSONObject();
        try {
            //groupChatRoomId
            parent.put("groupChatRoomId", groupID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parent;
    }

    /**
     * The body is only the constant bizType 1106.
     */
    public static JSONObject generateIMNoticeRedPoint() {
        JSONObject parent = new JSONObject();
        try {
            parent.put("bizType", 1106);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parent;
    }


    /**
     * Keys here and in generateWipeInteractionRedPoint start with a capital letter, unlike the
     * rest of this class.
     */
    public static JSONObject generateInteractionMessage() {
        JSONObject parent = new JSONObject();
        try {
            parent.put("ChannelType", "APP");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parent;
    }

    /**
     * MsgServiceID is fixed at 64. postTime is passed through as a string, with no formatting.
     */
    public static JSONObject generateWipeInteractionRedPoint(long msgID, String postTime) {
        JSONObject parent = new JSONObject();
        try {
            parent.put("PostTime", postTime);
            parent.put("MsgServiceID", 64);
            parent.put("MsgID", msgID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parent;
    }

    /**
     * Body for requests that need nothing beyond the common head.
     */
    public static JSONObject generateHeadRequest() {
        JSONObject parent = new JSONObject();
        try {
            parent.put("head", SOABodyHeadHelper.buildRequestHead(null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parent;
    }

    /**
     * "userLocation" is added only when coor is non-null, and "districtId" only when districtID is
     * not -1. For example, (null, -1) returns an empty object.
     */
    public static JSONObject generateMapInitData(CTCoordinate2D coor, long districtID) {
        JSONObject parent = new JSONObject();
        try {
            if (coor != null) {
                JSONObject location = new JSONObject();
                location.put("latitude", coor.latitude);
                location.put("longitude", coor.longitude);
                parent.put("userLocation", location);
            }
            if (districtID != -1) {
                parent.put("districtId", districtID);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parent;
    }

    /**
     * fromDistrictID goes under "departDistrictId", toDistrictID under "districtId" and pointID
     * under "pointPoiId". The platform is fixed to "ANDROID".
     */
    public static JSONObject generatePointCard(int pointType, int pointID, int topicType, int fromDistrictID, int toDistrictID) {
        JSONObject parent = new JSONObject();
        try {
            parent.put("platform", "ANDROID");
            parent.put("departDistrictId", fromDistrictID);//departDistrictId
            parent.put("pointPoiId", pointID);//pointPoiId
            parent.put("districtId", toDistrictID);//districtId
            parent.put("topicType", topicType);//topicType
            parent.put("pointType", pointType);//pointType
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parent;
    }


    /**
     * The body holds only the platform string.
     */
    public static JSONObject generateTopicList() {
        JSONObject parent = new JSONObject();
        try {
            parent.put("platform", "ANDROID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parent;
    }


    /**
     * Each corner is optional and written inline as latitude/longitude. districtId, level and
     * topicId are always written, with topicType sent as "topicId".
     */
    public static JSONObject searchPointsByCoor(long districtID, int zoomLevel, LatLng leftTop, LatLng rightBottom, int topicType) {
        JSONObject parent = new JSONObject();
        try {
            if (leftTop != null) {
                JSONObject coor = new JSONObject();
                coor.put("latitude", leftTop.latitude);
                coor.put("longitude", leftTop.longitude);
                parent.put("leftTop", coor);
            }
            if (rightBottom != null) {
                JSONObject coor = new JSONObject();
                coor.put("latitude", rightBottom.latitude);
                coor.put("longitude", rightBottom.longitude);
                parent.put("rightBottom", coor);
            }
            parent.put("districtId", districtID);
            parent.put("level", zoomLevel);
            parent.put("topicId", topicType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parent;
    }

    /**
     * Same body as searchPointsByCoor, with "timeRange" added.
     */
    public static JSONObject searchMapPoints(long districtID, int zoomLevel, LatLng leftTop, LatLng rightBottom, int topicType, int timeRange) {
        JSONObject parent = new JSONObject();
        try {
            if (leftTop != null) {
                JSONObject coor = new JSONObject();
                coor.put("latitude", leftTop.latitude);
                coor.put("longitude", leftTop.longitude);
                parent.put("leftTop", coor);
            }
            if (rightBottom != null) {
                JSONObject coor = new JSONObject();
                coor.put("latitude", rightBottom.latitude);
                coor.put("longitude", rightBottom.longitude);
                parent.put("rightBottom", coor);
            }
            parent.put("districtId", districtID);
            parent.put("level", zoomLevel);
            parent.put("topicId", topicType);
            parent.put("timeRange", timeRange);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parent;
    }


    /**
     * Adds one entry per request, in list order, and each repeats the shared districtID and
     * topicType. An empty list gives "points": []. A null list throws a NullPointerException,
     * which is not caught.
     */
    public static JSONObject generatePointCards(List<PointCardRequest> pointCardRequests, long districtID, int topicType) {
        JSONObject parent = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (PointCardRequest cardRequest : pointCardRequests) {
                JSONObject param = new JSONObject();
                param.put("departDistrictId", districtID);
                param.put("pointId", cardRequest.pointId);
                param.put("pointType", cardRequest.pointType);
                param.put("topicType", topicType);
                param.put("sort", cardRequest.sort);
                array.put(param);
            }
            parent.put("points", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parent;
    }

    /**
     * Sends topicType under "topicId", like the map search requests.
     */
    public static JSONObject generateMapListCard(long districtID, int topicType) {
        JSONObject parent = new JSONObject();
        try {
            parent.put("districtId", districtID);
            parent.put("topicId", topicType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parent;
    }


    /**
     * durationRange and requestType are always sent as 0. Only the district, the topic flag and
     * topicId vary.
     */
    public static JSONObject generateReachablePointList(long districtID, boolean needTopic, int topicId) {
        JSONObject parent = new JSONObject();
        try {
            parent.put("departureDistrictId", districtID);
            parent.put("needTopics", needTopic);
            parent.put("durationRange", 0);
            parent.put("topicId", topicId);
            parent.put("requestType", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parent;
    }
}
