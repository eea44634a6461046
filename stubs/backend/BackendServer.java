// Stand-in for the app's back-end: a small HTTP server (JDK com.sun.net.httpserver) on 127.0.0.1, port from setting
// livestream.server.port (0 = a free port), answering every service path the bundle posts to with an answer computed
// from the request body, the user of header X-User-Id and the data file backend-data.json beside this class.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.BiFunction;

public class BackendServer implements HttpHandler {
    private static final int PAGE_SIZE = 6;
    private static final String IMAGES = "https://images.travel.example/";
    private static final String PAGES = "https://m.travel.example/webapp/";
    private static HttpServer server;

    private final JSONObject data;
    private final Map<String, BiFunction<JSONObject, String, JSONObject>> services = new HashMap<>();
    private final Map<String, Set<LocalDate>> signIns = new HashMap<>();
    private final Map<String, Long> readUpTo = new HashMap<>();

    private BackendServer() throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("backend-data.json")) {
            data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        services.put("13184/json/firstpagesearch", this::firstPageSearch);
        services.put("13184/json/searchpoiaggregatorpoints", this::searchPoiAggregatorPoints);
        services.put("13184/json/searchpoiliveorplaybacklist", this::searchPoiLiveOrPlaybackList);
        services.put("13184/json/getuserlevelup", this::getUserLevelUp);
        services.put("13524/json/getdailysigninschedule", this::getDailySignInSchedule);
        services.put("13524/json/dailysignin", this::dailySignIn);
        services.put("11679/json/getIMNotice", this::getIMNotice);
        services.put("10612/json/GetMainMsgList", this::getMainMsgList);
        services.put("10612/json/SetUserAccessState", this::setUserAccessState);
        services.put("15453/json/getTopicList", this::getTopicList);
        services.put("15453/json/getLineConfig", this::getLineConfig);
        services.put("15453/json/getlineconfig", this::getLineConfig);
        services.put("15453/json/getmapinitdata", this::getMapInitData);
        services.put("15453/json/getpointcards", this::getPointCards);
        services.put("17168/json/searchmappoints", this::searchMapPoints);
        services.put("17168/json/getDepartureDistrictCard", this::getDepartureDistrictCard);
        services.put("17168/json/getreachablepointlist", this::getReachablePointList);
        services.put("17168/json/getDepartureDistrictBanner", this::getDepartureDistrictBanner);
        services.put("17168/json/getmaptip", this::getMapTip);
    }

    /** Starts the server in this JVM, once, with fresh data and returns the port it listens on. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            int port = Integer.parseInt(System.getProperty("livestream.server.port", "0"));
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", new BackendServer());
            server.start();
        }
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String user = exchange.getRequestHeaders().getFirst("X-User-Id");
        BiFunction<JSONObject, String, JSONObject> service = services.get(path);
        int status = 200;
        JSONObject answer;
        if (service == null) {
            status = 404;
            answer = failure(404, "no service " + path);
        } else {
            try {
                String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JSONObject body = text.isBlank() ? null : JSON.parseObject(text);
                answer = service.apply(body == null ? new JSONObject() : body, user == null ? "" : user);
            } catch (RuntimeException e) {
                status = 400;
                answer = failure(400, "cannot read the request: " + e.getMessage());
            }
        }
        // the data's objects appear more than once in an answer: written out each time, not as references
        byte[] bytes = JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- envelopes: 13184 and 13524 answer code 200 and "result" (301: nobody signed in); 15453 "result";
    // ---- 11679 and 10612 "responseResult"; 17168 result 0 and the answer under a key, or in the body itself.

    private static JSONObject envelope(boolean success, String message) {
        JSONArray errors = new JSONArray();
        if (!success) {
            errors.add(new JSONObject().fluentPut("Message", message));
        }
        JSONObject status = new JSONObject()
                .fluentPut("Timestamp", OffsetDateTime.now().toString())
                .fluentPut("Ack", success ? "Success" : "Failure")
                .fluentPut("Errors", errors);
        return new JSONObject().fluentPut("ResponseStatus", status);
    }

    private static JSONObject failure(int code, String message) {
        return envelope(false, message).fluentPut("code", code).fluentPut("msg", message);
    }

    private static JSONObject live(Object result) {
        return envelope(true, null).fluentPut("code", 200).fluentPut("msg", "").fluentPut("result", result);
    }

    private static JSONObject notSignedIn() {
        return envelope(true, null).fluentPut("code", 301).fluentPut("msg", "not signed in");
    }

    private static JSONObject keyed(String key, Object result) {
        return envelope(true, null).fluentPut(key, result);
    }

    private static JSONObject crh(String key, JSONObject answer) {
        JSONObject envelope = envelope(true, null).fluentPut("result", 0);
        if (key.isEmpty()) {
            envelope.putAll(answer);
        } else if (answer != null) {
            envelope.put(key, answer);
        }
        return envelope;
    }

    private static JSONObject crhFailure(String message) {
        return envelope(false, message).fluentPut("result", 1).fluentPut("message", message);
    }

    // ---- 13184, 13524: live home

    private JSONObject firstPageSearch(JSONObject body, String user) {
        int page = Math.max(1, body.getIntValue("partitionNo"));
        int destination = body.getIntValue("destinationID");
        JSONObject tag = body.getJSONObject("tagType");
        int tagId = tag == null ? 0 : tag.getIntValue("tagID");
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject item : list(data, "feed")) {
            if ((destination <= 0 || poi(item.getIntValue("poi")).getIntValue("districtId") == destination)
                    && (tagId <= 0 || item.getJSONArray("tags").contains(tagId))) {
                items.add(item);
            }
        }
        long pinnedId = body.getLongValue("liveOrVideoID");
        int pinnedType = body.getIntValue("liveOrVideoType");
        for (JSONObject item : new ArrayList<>(items)) {
            if (pinnedId > 0 && item.getIntValue("type") == pinnedType && itemId(item) == pinnedId) {
                items.remove(item);
                items.add(0, item);
            }
        }
        int lastRead = body.getIntValue("lastReadIndex");
        JSONObject result = page(items, page == 1 ? 0 : lastRead > 0 ? lastRead : (page - 1) * PAGE_SIZE);
        result.put("tagList", data.getJSONArray("tags"));
        result.put("poiAggregatorPoints", page == 1 ? aggregate(items, null) : new JSONArray());
        return live(result);
    }

    private JSONObject searchPoiAggregatorPoints(JSONObject body, String user) {
        double[] box = box(body.getJSONObject("leftTopCoordinate"), body.getJSONObject("rightBottomCoordinate"));
        return live(new JSONObject().fluentPut("points", aggregate(list(data, "feed"), box)));
    }

    private JSONObject searchPoiLiveOrPlaybackList(JSONObject body, String user) {
        Set<Integer> pois = new HashSet<>();
        pois.add(body.getIntValue("poiID"));
        String children = body.getString("childPointIDString");
        if (children != null && !children.isBlank()) {
            for (String id : children.split(",")) {
                pois.add(Integer.parseInt(id.trim()));
            }
        }
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject item : list(data, "feed")) {
            if (pois.contains(item.getIntValue("poi"))) {
                items.add(item);
            }
        }
        return live(page(items, (Math.max(1, body.getIntValue("partitionNo")) - 1) * PAGE_SIZE));
    }

    private JSONObject getUserLevelUp(JSONObject body, String user) {
        if (user.isEmpty()) {
            return notSignedIn();
        }
        int level = 1;
        for (JSONObject known : list(data, "users")) {
            if (user.equals(known.getString("userId"))) {
                level = known.getIntValue("level");
            }
        }
        // every day signed in raises the level by one
        level += signIns.getOrDefault(user, Set.of()).size();
        return live(new JSONObject().fluentPut("level", level).fluentPut("userIdAuth", user));
    }

    private JSONObject getDailySignInSchedule(JSONObject body, String user) {
        if (user.isEmpty()) {
            return notSignedIn();
        }
        boolean signedToday = signIns.getOrDefault(user, Set.of()).contains(LocalDate.now());
        int signed = signedInCycle(user);
        JSONArray details = new JSONArray();
        for (JSONObject reward : list(data, "signInRewards")) {
            int dayNo = reward.getIntValue("dayNo");
            details.add(new JSONObject()
                    .fluentPut("dayNo", dayNo)
                    .fluentPut("rewardAmount", reward.getIntValue("rewardAmount"))
                    .fluentPut("rewardImageUrl", IMAGES + "reward/" + dayNo + ".png")
                    .fluentPut("hasSignIn", dayNo <= signed));
        }
        return live(new JSONObject()
                .fluentPut("needShowSchedule", !signedToday)
                .fluentPut("todaySignInDayNo", signedToday ? signed : signed + 1)
                .fluentPut("dailySignInDetailList", details));
    }

    private JSONObject dailySignIn(JSONObject body, String user) {
        if (user.isEmpty()) {
            return notSignedIn();
        }
        if (!signIns.computeIfAbsent(user, key -> new HashSet<>()).add(LocalDate.now())) {
            return live(new JSONObject().fluentPut("success", false));
        }
        JSONObject reward = list(data, "signInRewards").get(signedInCycle(user) - 1);
        return live(new JSONObject()
                .fluentPut("success", true)
                .fluentPut("dayNo", reward.getIntValue("dayNo"))
                .fluentPut("rewardAmount", reward.getIntValue("rewardAmount"))
                .fluentPut("rewardImageUrl", IMAGES + "reward/" + reward.getIntValue("dayNo") + ".png"));
    }

    // Days of the current reward cycle signed in, counting the run of days up to today (or yesterday).
    private int signedInCycle(String user) {
        Set<LocalDate> days = signIns.getOrDefault(user, Set.of());
        boolean signedToday = days.contains(LocalDate.now());
        int run = 0;
        for (LocalDate day = signedToday ? LocalDate.now() : LocalDate.now().minusDays(1); days.contains(day); day = day.minusDays(1)) {
            run++;
        }
        int cycle = data.getJSONArray("signInRewards").size();
        return signedToday ? (run - 1) % cycle + 1 : run % cycle;
    }

    // ---- 11679, 10612: red dot

    private JSONObject getIMNotice(JSONObject body, String user) {
        int count = 0;
        for (JSONObject message : list(data, "messages")) {
            if (user.equals(message.getString("userId")) && message.containsKey("bizType")
                    && message.getIntValue("bizType") == body.getIntValue("bizType")) {
                count++;
            }
        }
        return keyed("responseResult", new JSONObject().fluentPut("count", count));
    }

    private JSONObject getMainMsgList(JSONObject body, String user) {
        Map<Integer, JSONArray> unread = new TreeMap<>();
        for (JSONObject message : list(data, "messages")) {
            if (user.equals(message.getString("userId")) && message.containsKey("msgServiceId")) {
                int service = message.getIntValue("msgServiceId");
                JSONArray items = unread.computeIfAbsent(service, key -> new JSONArray());
                if (message.getLongValue("msgId") > readUpTo.getOrDefault(user + "/" + service, 0L)) {
                    items.add(0, new JSONObject()
                            .fluentPut("MsgID", message.getLongValue("msgId"))
                            .fluentPut("PostTime", message.getString("postTime")));
                }
            }
        }
        JSONArray messageList = new JSONArray();
        unread.forEach((service, items) -> messageList.add(new JSONObject()
                .fluentPut("MsgServiceID", service)
                .fluentPut("NewCount", items.size())
                .fluentPut("Items", items)));
        return keyed("responseResult", new JSONObject().fluentPut("MessageList", messageList));
    }

    private JSONObject setUserAccessState(JSONObject body, String user) {
        readUpTo.merge(user + "/" + body.getIntValue("MsgServiceID"), body.getLongValue("MsgID"), Math::max);
        return keyed("responseResult", new JSONObject().fluentPut("Result", true));
    }

    // ---- 15453, 17168: high-speed-rail map

    private JSONObject getTopicList(JSONObject body, String user) {
        JSONArray topics = new JSONArray();
        for (JSONObject topic : list(data, "topics")) {
            String icon = IMAGES + "crh/topic_" + topic.getIntValue("topicType");
            topics.add(copy(topic)
                    .fluentPut("activeIconUrl", icon + "_active.png")
                    .fluentPut("poiIconUrl", icon + "_poi.png")
                    .fluentPut("stationIconUrl", icon + "_station.png"));
        }
        return keyed("result", copy(data.getJSONObject("activity")).fluentPut("topicList", topics));
    }

    private JSONObject getLineConfig(JSONObject body, String user) {
        JSONArray lines = new JSONArray();
        for (JSONObject line : list(data, "lines")) {
            lines.add(new JSONObject()
                    .fluentPut("points", lineDistricts(line).stream().map(district -> district.get("coordinate")).toList())
                    .fluentPut("style", new JSONObject()
                            .fluentPut("strokeStyle", line.getString("strokeStyle"))
                            .fluentPut("strokeColor", line.getString("strokeColor"))));
        }
        return keyed("result", lines);
    }

    private JSONObject getMapInitData(JSONObject body, String user) {
        JSONObject district = body.containsKey("districtId") ? district(body.getLongValue("districtId")) : null;
        if (district == null) {
            district = nearest(body.getJSONObject("userLocation"));
        }
        int id = district.getIntValue("id");
        return keyed("result", new JSONObject()
                .fluentPut("departDistrictId", id)
                .fluentPut("stationPoiId", district.getLongValue("stationPoiId"))
                .fluentPut("mapCenter", district.get("coordinate"))
                .fluentPut("mapShowLevel", district.getIntValue("mapShowLevel"))
                .fluentPut("attainableDistrictPageUrl", listUrl(id, 0))
                .fluentPut("tabList", data.getJSONArray("mapTabs")));
    }

    private JSONObject getPointCards(JSONObject body, String user) {
        JSONArray cards = new JSONArray();
        for (JSONObject asked : list(body, "points")) {
            JSONObject from = district(asked.getLongValue("departDistrictId"));
            if (asked.getIntValue("pointType") == 1) {
                JSONObject city = district(asked.getLongValue("pointId"));
                if (city != null) {
                    cards.add(cityCard(from, city));
                }
            } else {
                JSONObject poi = poi(asked.getIntValue("pointId"));
                if (poi != null) {
                    cards.add(poiCard(from, poi));
                }
            }
        }
        return keyed("result", new JSONObject().fluentPut("cards", cards));
    }

    private JSONObject searchMapPoints(JSONObject body, String user) {
        // the oldest CRH screen names its departure by the station's POI id
        JSONObject start = body.containsKey("stationPoiId") ? station(body.getLongValue("stationPoiId")) : district(body.getLongValue("districtId"));
        if (start == null) {
            return crhFailure("unknown district " + body.getLongValue("districtId"));
        }
        double[] box = box(body.getJSONObject("leftTop"), body.getJSONObject("rightBottom"));
        int level = body.getIntValue("level");
        int topicId = body.getIntValue("topicId");
        List<JSONObject> segments = list(data, "timeSegments");
        boolean timed = body.containsKey("timeRange");
        JSONObject segment = segments.get(0);
        for (JSONObject candidate : segments) {
            if (candidate.getIntValue("value") == body.getIntValue("timeRange")) {
                segment = candidate;
            }
        }
        // the last segment ("3 hours and more") has no limit
        int limit = timed && segment != segments.get(segments.size() - 1) ? segment.getIntValue("value") : Integer.MAX_VALUE;
        JSONArray points = new JSONArray();
        int sort = 0;
        for (JSONObject city : list(data, "districts")) {
            boolean isStart = city == start;
            if (!isStart && (!inside(box, city) || city.getIntValue("level") > level
                    || !cityHasTopic(city, topicId) || minutes(start, city) > limit)) {
                continue;
            }
            JSONArray poiList = new JSONArray();
            for (JSONObject poi : poisOf(city)) {
                if (inside(box, poi) && poi.getIntValue("level") <= level && hasTopic(poi, topicId)) {
                    poiList.add(new JSONObject()
                            .fluentPut("poiId", poi.getLongValue("id"))
                            .fluentPut("name", poi.getString("name"))
                            .fluentPut("iconType", poi.getIntValue("iconType"))
                            .fluentPut("direction", poi.getIntValue("direction"))
                            .fluentPut("sortNum", ++sort)
                            .fluentPut("topicId", topicId)
                            .fluentPut("coordinate", poi.get("coordinate"))
                            .fluentPut("url", poiUrl(poi) + "?isHideNavBar=YES"));
                }
            }
            points.add(new JSONObject()
                    .fluentPut("pointId", city.getLongValue("id"))
                    .fluentPut("pointType", 1)
                    .fluentPut("name", city.getString("name"))
                    .fluentPut("shortIntroduce", city.getString("intro"))
                    .fluentPut("iconType", isStart ? 4 : city.getIntValue("iconType"))
                    .fluentPut("clickable", !isStart)
                    .fluentPut("direction", city.getIntValue("direction"))
                    .fluentPut("sortNum", ++sort)
                    .fluentPut("topicId", topicId)
                    .fluentPut("coordinate", city.get("coordinate"))
                    .fluentPut("url", PAGES + "you/place/" + city.getIntValue("id") + ".html?isHideNavBar=YES")
                    .fluentPut("poiList", poiList));
        }
        JSONArray highlightLines = new JSONArray();
        for (JSONObject line : list(data, "lines")) {
            List<JSONObject> stations = lineDistricts(line);
            if (stations.contains(start)) {
                highlightLines.add(new JSONObject().fluentPut("points",
                        stations.stream().map(district -> district.get("coordinate")).toList()));
            }
        }
        JSONObject answer = new JSONObject()
                .fluentPut("topicId", topicId)
                .fluentPut("points", points)
                .fluentPut("highlightLines", highlightLines);
        if (timed) {
            JSONArray sliderSegments = new JSONArray();
            for (JSONObject candidate : segments) {
                sliderSegments.add(copy(candidate).fluentPut("mapCenter", start.get("coordinate")));
            }
            answer.put("crhSliderSegments", sliderSegments);
            answer.put("timeRange", segment.getIntValue("value"));
        }
        return crh("", answer);
    }

    private JSONObject getDepartureDistrictCard(JSONObject body, String user) {
        JSONObject start = district(body.getLongValue("districtId"));
        if (start == null) {
            return crhFailure("unknown district " + body.getLongValue("districtId"));
        }
        int topicId = body.getIntValue("topicId");
        int cities = 0;
        int sights = 0;
        for (JSONObject city : list(data, "districts")) {
            if (city != start && cityHasTopic(city, topicId)) {
                cities++;
                for (JSONObject poi : poisOf(city)) {
                    sights += hasTopic(poi, topicId) ? 1 : 0;
                }
            }
        }
        JSONObject card = new JSONObject()
                .fluentPut("title", start.getString("name") + "出发")
                .fluentPut("image", IMAGES + "district/" + start.getIntValue("id") + ".jpg")
                .fluentPut("jumpUrl", listUrl(start.getIntValue("id"), topicId))
                .fluentPut("hotCityCount", cities)
                .fluentPut("hotSightCount", sights);
        JSONObject topic = topic(topicId);
        if (topicId != 0 && topic != null) {
            card.put("topicPoiSummary", new JSONObject()
                    .fluentPut("text", "高铁直达[count]个" + topic.getString("topicName") + "目的地")
                    .fluentPut("count", String.valueOf(cities))
                    .fluentPut("color", topic.getString("fontColor")));
        }
        return crh("card", card);
    }

    private JSONObject getReachablePointList(JSONObject body, String user) {
        JSONObject start = district(body.getLongValue("departureDistrictId"));
        if (start == null) {
            return crhFailure("unknown district " + body.getLongValue("departureDistrictId"));
        }
        int topicId = body.getIntValue("topicId");
        int durationRange = body.getIntValue("durationRange");
        List<JSONObject> cities = new ArrayList<>();
        for (JSONObject city : list(data, "districts")) {
            if (city != start && cityHasTopic(city, topicId) && (durationRange <= 0 || minutes(start, city) <= durationRange)) {
                cities.add(city);
            }
        }
        cities.sort(Comparator.comparingLong(city -> minutes(start, city)));
        JSONArray points = new JSONArray();
        for (JSONObject city : cities) {
            int id = city.getIntValue("id");
            points.add(new JSONObject()
                    .fluentPut("pointId", id)
                    .fluentPut("pointType", 1)
                    .fluentPut("index", points.size())
                    .fluentPut("title", city.getString("name"))
                    .fluentPut("subtitle", city.getString("intro"))
                    .fluentPut("image", IMAGES + "district/" + id + ".jpg")
                    .fluentPut("duration", duration(minutes(start, city)))
                    .fluentPut("districtName", city.getString("province"))
                    .fluentPut("jumpUrl", PAGES + "you/place/" + id + ".html"));
        }
        JSONObject answer = new JSONObject()
                .fluentPut("topicId", topicId)
                .fluentPut("jumpUrl", listUrl(start.getIntValue("id"), topicId))
                .fluentPut("points", points);
        if (body.getBooleanValue("needTopics")) {
            JSONArray topics = new JSONArray();
            for (JSONObject topic : list(data, "topics")) {
                topics.add(new JSONObject().fluentPut("id", topic.getIntValue("topicType")).fluentPut("name", topic.getString("topicName")));
            }
            answer.put("topics", topics);
        }
        return crh("", answer);
    }

    private JSONObject getDepartureDistrictBanner(JSONObject body, String user) {
        if (district(body.getLongValue("districtId")) == null) {
            return crhFailure("unknown district " + body.getLongValue("districtId"));
        }
        for (JSONObject banner : list(data, "banners")) {
            if (banner.getLongValue("districtId") == body.getLongValue("districtId")
                    && banner.getIntValue("type") == body.getIntValue("type")) {
                return crh("bannerInfo", banner);
            }
        }
        return crh("bannerInfo", null);
    }

    private JSONObject getMapTip(JSONObject body, String user) {
        JSONObject district = district(body.getLongValue("locatedDistrictId"));
        if (district == null) {
            return crhFailure("unknown district " + body.getLongValue("locatedDistrictId"));
        }
        for (JSONObject tip : list(data, "tips")) {
            if (tip.getIntValue("districtId") == district.getIntValue("id")) {
                return crh("tip", new JSONObject()
                        .fluentPut("cityName", district.getString("name"))
                        .fluentPut("jumpUrl", tip.getString("jumpUrl")));
            }
        }
        return crh("tip", null);
    }

    // ---- helpers

    private static List<JSONObject> list(JSONObject object, String key) {
        JSONArray array = object.getJSONArray(key);
        return array == null ? List.of() : array.toJavaList(JSONObject.class);
    }

    private static JSONObject copy(JSONObject object) {
        JSONObject copy = new JSONObject(true);
        copy.putAll(object);
        return copy;
    }

    private JSONObject district(long id) {
        for (JSONObject district : list(data, "districts")) {
            if (district.getLongValue("id") == id) {
                return district;
            }
        }
        return null;
    }

    private JSONObject station(long stationPoiId) {
        for (JSONObject district : list(data, "districts")) {
            if (district.getLongValue("stationPoiId") == stationPoiId) {
                return district;
            }
        }
        return null;
    }

    private JSONObject poi(int id) {
        for (JSONObject poi : list(data, "pois")) {
            if (poi.getIntValue("id") == id) {
                return poi;
            }
        }
        return null;
    }

    private List<JSONObject> poisOf(JSONObject district) {
        List<JSONObject> pois = new ArrayList<>();
        for (JSONObject poi : list(data, "pois")) {
            if (poi.getIntValue("districtId") == district.getIntValue("id")) {
                pois.add(poi);
            }
        }
        return pois;
    }

    private JSONObject topic(int topicType) {
        for (JSONObject topic : list(data, "topics")) {
            if (topic.getIntValue("topicType") == topicType) {
                return topic;
            }
        }
        return null;
    }

    private static boolean hasTopic(JSONObject poi, int topicId) {
        return topicId == 0 || poi.getJSONArray("topics").contains(topicId);
    }

    private boolean cityHasTopic(JSONObject city, int topicId) {
        for (JSONObject poi : poisOf(city)) {
            if (hasTopic(poi, topicId)) {
                return true;
            }
        }
        return topicId == 0;
    }

    private List<JSONObject> lineDistricts(JSONObject line) {
        List<JSONObject> districts = new ArrayList<>();
        for (Object id : line.getJSONArray("districts")) {
            districts.add(district(((Number) id).longValue()));
        }
        return districts;
    }

    // The district nearest to a location, or the default one when the location is missing or not on earth.
    private JSONObject nearest(JSONObject location) {
        JSONObject nearest = district(data.getLongValue("defaultDistrictId"));
        if (location == null || Math.abs(location.getDoubleValue("latitude")) > 90
                || Math.abs(location.getDoubleValue("longitude")) > 180) {
            return nearest;
        }
        for (JSONObject district : list(data, "districts")) {
            if (km(location, district.getJSONObject("coordinate")) < km(location, nearest.getJSONObject("coordinate"))) {
                nearest = district;
            }
        }
        return nearest;
    }

    private static double km(JSONObject a, JSONObject b) {
        double lat1 = Math.toRadians(a.getDoubleValue("latitude"));
        double lat2 = Math.toRadians(b.getDoubleValue("latitude"));
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getDoubleValue("longitude") - a.getDoubleValue("longitude"));
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    // Train time between two districts: 270 km/h on the straight line plus ten minutes.
    private static long minutes(JSONObject from, JSONObject to) {
        return Math.round(km(from.getJSONObject("coordinate"), to.getJSONObject("coordinate")) / 4.5) + 10;
    }

    private static String duration(long minutes) {
        return "约" + (minutes >= 60 ? minutes / 60 + "小时" : "") + (minutes % 60 > 0 ? minutes % 60 + "分钟" : "");
    }

    private static String listUrl(int districtId, int topicType) {
        return "/rn_crh_home/main.js?CRNModuleName=rnCrhHome&CRNType=1&initialPage=CRHListPage&hideDefaultLoading=true"
                + "&districtId=" + districtId + "&fromPage=map&topicType=" + topicType;
    }

    // {minLatitude, maxLatitude, minLongitude, maxLongitude} of two corners, or null (no bounds) when one is missing
    private static double[] box(JSONObject corner, JSONObject other) {
        if (corner == null || other == null) {
            return null;
        }
        return new double[]{
                Math.min(corner.getDoubleValue("latitude"), other.getDoubleValue("latitude")),
                Math.max(corner.getDoubleValue("latitude"), other.getDoubleValue("latitude")),
                Math.min(corner.getDoubleValue("longitude"), other.getDoubleValue("longitude")),
                Math.max(corner.getDoubleValue("longitude"), other.getDoubleValue("longitude"))};
    }

    private static boolean inside(double[] box, JSONObject place) {
        JSONObject coordinate = place.getJSONObject("coordinate");
        double latitude = coordinate.getDoubleValue("latitude");
        double longitude = coordinate.getDoubleValue("longitude");
        return box == null || latitude >= box[0] && latitude <= box[1] && longitude >= box[2] && longitude <= box[3];
    }

    private static long itemId(JSONObject item) {
        switch (item.getIntValue("type")) {
            case 0:
                return item.getJSONObject("live").getLongValue("liveID");
            case 1:
                return item.getJSONObject("playBack").getLongValue("playBackID");
            default:
                return item.getJSONObject("ad").getLongValue("adID");
        }
    }

    // A page of feed items from index from on, with the count of pages after it.
    private JSONObject page(List<JSONObject> items, int from) {
        int to = Math.min(items.size(), from + PAGE_SIZE);
        JSONArray infos = new JSONArray();
        for (int i = from; i < to; i++) {
            JSONObject item = items.get(i);
            int type = item.getIntValue("type");
            String key = type == 0 ? "live" : type == 1 ? "playBack" : "ad";
            infos.add(new JSONObject()
                    .fluentPut("type", type)
                    .fluentPut(key, copy(item.getJSONObject(key))
                            .fluentPut("coverImageUrl", IMAGES + key + "/" + itemId(item) + ".jpg")
                            .fluentPut("poi", homePoi(poi(item.getIntValue("poi"))))));
        }
        return new JSONObject()
                .fluentPut("liveOrPlayBacksInfo", infos)
                .fluentPut("followPartitionCount", (items.size() - to + PAGE_SIZE - 1) / PAGE_SIZE)
                .fluentPut("lastReadIndex", to);
    }

    // Map points of the POIs that have items: one per POI, or one per cell of a 4x4 grid over the box when one is given.
    private JSONArray aggregate(List<JSONObject> items, double[] box) {
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (JSONObject item : items) {
            counts.merge(item.getIntValue("poi"), 1, Integer::sum);
        }
        Map<String, List<JSONObject>> cells = new LinkedHashMap<>();
        for (int id : counts.keySet()) {
            JSONObject poi = poi(id);
            if (!inside(box, poi)) {
                continue;
            }
            String cell = String.valueOf(id);
            if (box != null) {
                JSONObject coordinate = poi.getJSONObject("coordinate");
                int row = (int) Math.min(3, 4 * (coordinate.getDoubleValue("latitude") - box[0]) / Math.max(1e-9, box[1] - box[0]));
                int column = (int) Math.min(3, 4 * (coordinate.getDoubleValue("longitude") - box[2]) / Math.max(1e-9, box[3] - box[2]));
                cell = row + "," + column;
            }
            cells.computeIfAbsent(cell, key -> new ArrayList<>()).add(poi);
        }
        JSONArray points = new JSONArray();
        for (List<JSONObject> pois : cells.values()) {
            pois.sort(Comparator.comparingInt(poi -> -counts.get(poi.getIntValue("id"))));
            int total = 0;
            List<String> ids = new ArrayList<>();
            for (JSONObject poi : pois) {
                total += counts.get(poi.getIntValue("id"));
                ids.add(poi.getString("id"));
            }
            points.add(new JSONObject()
                    .fluentPut("liveAndPlayBackCount", total)
                    .fluentPut("childPointIDString", String.join(",", ids))
                    .fluentPut("poi", homePoi(pois.get(0))));
        }
        return points;
    }

    private JSONObject homePoi(JSONObject poi) {
        return new JSONObject()
                .fluentPut("poiID", poi.getIntValue("id"))
                .fluentPut("poiName", poi.getString("name"))
                .fluentPut("cityName", district(poi.getLongValue("districtId")).getString("name"))
                .fluentPut("countryName", "中国")
                .fluentPut("poiImageUrl", IMAGES + "poi/" + poi.getIntValue("id") + ".jpg")
                .fluentPut("coordinate", poi.get("coordinate"));
    }

    private JSONObject cityCard(JSONObject from, JSONObject city) {
        List<JSONObject> pois = poisOf(city);
        int hotels = 0;
        JSONArray zones = new JSONArray();
        for (JSONObject poi : pois) {
            hotels += poi.getIntValue("hotelCount");
            zones.add(new JSONObject()
                    .fluentPut("zoneName", poi.getString("name"))
                    .fluentPut("desc", poi.getString("rate") + "分")
                    .fluentPut("imageUrl", IMAGES + "poi/" + poi.getIntValue("id") + ".jpg")
                    .fluentPut("url", poiUrl(poi))
                    .fluentPut("hotelCount", poi.getIntValue("hotelCount") + "家酒店")
                    .fluentPut("introduction", poi.getString("intro")));
        }
        int id = city.getIntValue("id");
        return card(from, city, pois, hotels)
                .fluentPut("cardName", city.getString("name"))
                .fluentPut("detailUrl", PAGES + "you/place/" + id + ".html")
                .fluentPut("pointId", id)
                .fluentPut("pointType", 1)
                .fluentPut("shortIntro", city.getString("intro"))
                .fluentPut("sightIcon", IMAGES + "district/" + id + ".jpg")
                .fluentPut("zoomInfoModel", new JSONObject().fluentPut("text", city.getString("name") + "热门景点").fluentPut("zoomInfos", zones));
    }

    private JSONObject poiCard(JSONObject from, JSONObject poi) {
        JSONObject city = district(poi.getLongValue("districtId"));
        List<JSONObject> pois = new ArrayList<>(List.of(poi));
        JSONArray sights = new JSONArray();
        for (JSONObject other : poisOf(city)) {
            if (other != poi) {
                pois.add(other);
                sights.add(new JSONObject()
                        .fluentPut("poiId", other.getIntValue("id"))
                        .fluentPut("poiName", other.getString("name"))
                        .fluentPut("rate", other.getString("rate"))
                        .fluentPut("sightLevel", other.getString("sightLevel"))
                        .fluentPut("coverImageUrl", IMAGES + "poi/" + other.getIntValue("id") + ".jpg")
                        .fluentPut("commentCount", other.getIntValue("commentCount") + "条点评")
                        .fluentPut("shortIntro", other.getString("intro"))
                        .fluentPut("detailUrl", poiUrl(other)));
            }
        }
        JSONObject card = card(from, city, pois, poi.getIntValue("hotelCount"))
                .fluentPut("cardName", poi.getString("name"))
                .fluentPut("detailUrl", poiUrl(poi))
                .fluentPut("pointId", poi.getLongValue("id"))
                .fluentPut("pointType", 2)
                .fluentPut("shortIntro", poi.getString("intro"))
                .fluentPut("rate", poi.getString("rate") + "/5")
                .fluentPut("sightLevel", poi.getString("sightLevel"))
                .fluentPut("sightIcon", IMAGES + "poi/" + poi.getIntValue("id") + ".jpg")
                .fluentPut("sightInfoModel", new JSONObject().fluentPut("text", "周边推荐").fluentPut("sights", sights));
        JSONObject traffic = card.getJSONObject("trafficInfo");
        if (traffic != null) {
            traffic.put("driveTraffic", "约" + Math.round(km(city.getJSONObject("coordinate"), poi.getJSONObject("coordinate"))) + "公里");
        }
        return card;
    }

    // What city and POI cards share: hotels and trains of the city, photos of the POIs, the train time from the departure.
    private JSONObject card(JSONObject from, JSONObject city, List<JSONObject> pois, int hotels) {
        int id = city.getIntValue("id");
        JSONArray photos = new JSONArray();
        for (JSONObject poi : pois.subList(0, Math.min(3, pois.size()))) {
            photos.add(new JSONObject()
                    .fluentPut("imageUrl", IMAGES + "poi/" + poi.getIntValue("id") + ".jpg")
                    .fluentPut("url", poiUrl(poi))
                    .fluentPut("poiName", poi.getString("name"))
                    .fluentPut("rate", poi.getString("rate")));
        }
        JSONArray entries = new JSONArray();
        entries.add(new JSONObject().fluentPut("type", 1).fluentPut("text", hotels + "家酒店")
                .fluentPut("entryUrl", PAGES + "hotel/list?cityId=" + id));
        JSONObject card = new JSONObject()
                .fluentPut("moreText", "查看更多" + city.getString("name") + "玩乐")
                .fluentPut("moreUrl", PAGES + "you/place/" + id + ".html")
                .fluentPut("photos", photos)
                .fluentPut("businessEntrys", entries);
        if (from != null && from != city) {
            entries.add(new JSONObject().fluentPut("type", 2).fluentPut("text", "高铁" + duration(minutes(from, city)))
                    .fluentPut("entryUrl", PAGES + "train/list?from=" + from.getIntValue("id") + "&to=" + id));
            card.put("trafficInfo", new JSONObject().fluentPut("trainTraffic", duration(minutes(from, city))));
        }
        return card;
    }

    private static String poiUrl(JSONObject poi) {
        return PAGES + "you/sight/" + poi.getIntValue("districtId") + "/" + poi.getIntValue("id") + ".html";
    }
}
