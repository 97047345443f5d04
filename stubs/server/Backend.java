/*
 * Holds all of the backend's state in memory. The constructor fills it from a JSON seed file, and
 * nothing is ever written back, so every start begins again from that file. call() switches on the
 * call name and hands most cases to a private handler. The handlers read trimmed request values
 * through param(), num() and integer(), find records by linear scans, and answer with an
 * insertion-ordered map that usually opens with a tag and a numeric status. Seeded users and
 * comments are given fresh running ids, while seeded parks and hires keep their ids and new ones
 * continue from the largest. Seed times in seconds are turned into milliseconds on load and given
 * back as Unix seconds or as Shanghai-time strings, and places are grouped into the eleven cities
 * by nearest centre.
 */
package server;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * What the backend stand-in (see BackendServer) holds, in memory, and the work behind each call
 * of the app's core/Controller. Loaded from the seed file at start. Every entry point is
 * synchronized on this object. Times are kept in milliseconds and answered as Unix seconds.
 */
class Backend {

    /** Per-city list names of the replies and offset names of the requests, in city-index order. */
    static final String[] LISTS = {"BeiJing", "ShangHai", "GuangZhou", "ShenZhen", "HangZhou", "XiAn",
            "ChengDu", "NanJing", "SuZhou", "WuHan", "ChongQing"};
    static final String[] OFFSETS = {"beiJing", "shangHai", "guangZhou", "shenZhen", "hangZhou", "xiAn",
            "chengDu", "nanJing", "suZhou", "wuHan", "chongQing"};
    /** City centres (bd09), in city-index order: 北京 上海 广州 深圳 杭州 西安 成都 南京 苏州 武汉 重庆. */
    static final double[][] CENTRES = {{39.904983, 116.427287}, {31.231706, 121.472644},
            {23.125178, 113.280637}, {22.547, 114.085947}, {30.286145, 120.158451}, {34.341568, 108.939840},
            {30.664023, 104.071760}, {32.060255, 118.796877}, {31.298979, 120.585315},
            {30.603689, 114.299509}, {29.562713, 106.555559}};

    private static final String[] HIRE_FIELDS = {"parkHireName", "mapLat", "mapLng", "parkHireType",
            "isEntireRent", "beginTime", "endTime", "price", "contact", "parkHireRemarks", "subName"};
    private static final String[] STATE_KEYS = {"nervousCount", "fleabiteCount", "abundantCount"};
    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd").withZone(ZONE);
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZONE);

    /** Parks newest first (ids break ties). */
    private static final Comparator<Park> NEWEST = Comparator.comparingLong((Park park) -> park.addTime)
            .thenComparingInt(park -> Integer.parseInt(park.id)).reversed();

    static class User {
        String id, name, password, phone, shareTag = "";
    }

    static class WebUser {
        int city;
        String name, password, email;
        boolean bound;
    }

    static class Park {
        String id, name, description = "", stopPrice = "", priceTime = "", creator, shareReason = "",
                email = "", lat, lng;
        long addTime, sharerSeen;
        final Map<String, Integer> votes = new HashMap<>();     // userId -> state 0..2
        final Map<Integer, Integer> labels = new TreeMap<>();   // label index -> count
    }

    static class Comment {
        String id, park, user, content, replyTo = "";
        long time;
    }

    static class Collect {
        String user, park;
        long addTime, seen;
    }

    /** The seed file's shape (times in Unix seconds). */
    static class Seed {
        long findChangeTime;
        Map<String, String> switches = new HashMap<>();
        List<String> labels = new ArrayList<>();
        List<Map<String, String>> ads = new ArrayList<>();
        List<User> users = new ArrayList<>();
        List<WebUser> webUsers = new ArrayList<>();
        List<Park> parks = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
        List<Map<String, String>> hires = new ArrayList<>();
    }

    private final Seed seed;
    private final List<User> users = new ArrayList<>();
    private final List<Park> parks = new ArrayList<>();
    private final List<Comment> comments = new ArrayList<>();
    private final List<Collect> collects = new ArrayList<>();
    private final List<Map<String, String>> hires = new ArrayList<>();
    private final Map<String, Long> reviewSeen = new HashMap<>();   // user + "\n" + park
    private final Map<String, Long> lastWrite = new HashMap<>();    // user + "\n" + park
    private final Map<String, String> captchas = new HashMap<>();
    private String lastCaptcha;
    private final List<String[]> sms = new ArrayList<>();
    private final List<String> mails = new ArrayList<>();
    private final Random random = new Random();
    private int nextUser, nextPark, nextComment, nextHire, appStarts;

    Backend(String seedFile) throws IOException {
        // Only read at start: calls change the in-memory lists and maps, and these are lost when
        // the process ends.
        try (Reader in = Files.newBufferedReader(Paths.get(seedFile), StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(in, Seed.class);
        }
        for (User u : seed.users) {
            u.id = String.valueOf(++nextUser);
            users.add(u);
        }
        for (Park p : seed.parks) {
            nextPark = Math.max(nextPark, Integer.parseInt(p.id));
            p.addTime *= 1000;
            p.sharerSeen = p.addTime;
            parks.add(p);
        }
        for (Comment c : seed.comments) {
            c.id = String.valueOf(++nextComment);
            c.time *= 1000;
            comments.add(c);
        }
        for (Map<String, String> h : seed.hires) {
            nextHire = Math.max(nextHire, Integer.parseInt(h.get("id")));
            hires.add(new LinkedHashMap<>(h));
        }
    }

    // ---------------------------------------------------------------- inspection

    synchronized String lastSms(String phone) {
        for (int i = sms.size() - 1; i >= 0; i--) {
            if (sms.get(i)[0].equals(phone)) {
                return sms.get(i)[1];
            }
        }
        return null;
    }

    synchronized List<String> mails() {
        return new ArrayList<>(mails);
    }

    synchronized String captchaOf(String session) {
        return captchas.get(session);
    }

    synchronized String lastCaptcha() {
        return lastCaptcha;
    }

    /** A fresh code kept for the session, drawn as PNG. */
    synchronized byte[] createCaptcha(String session) throws IOException {
        String code = Captcha.newCode(random);
        captchas.put(session == null ? "" : session, code);
        lastCaptcha = code;
        return Captcha.png(code, random);
    }

    // ---------------------------------------------------------------- calls

    /** The reply to the call named by its path (without ".php"), or null for an unknown path. */
    synchronized Map<String, Object> call(String name, Map<String, String> p) {
        switch (name) {
            case "appCount":
                appStarts++;
                return reply("appCountTag", 10010);
            case "isOpen":
                return reply("FunctionIsOpenTag", "1".equals(seed.switches.get(param(p, "functionNumer"))) ? 1 : 0);
            case "checkCaptcha":
                return reply("captchaTag", captchaMatches(p) ? 130080 : 130081);
            case "getCode":
                return getCode(p);
            case "register":
                return register(p);
            case "login":
                return login(p);
            case "webLogin":
                return webLogin(p);
            case "webVerifyEmail":
                return webVerifyEmail(p);
            case "webBound":
                return webBound(p);
            case "getPhoneNumber": {
                User u = user(param(p, "userName"));
                return u == null ? reply("findPhoneTag", 20051) : reply("findPhoneTag", 20050, "phoneNumber", u.phone);
            }
            case "getModifyPassword": {
                User u = userByPhone(param(p, "phoneNumber"));
                if (u == null || param(p, "passWord").isEmpty()) {
                    return reply("modifyTag", 20061);
                }
                u.password = param(p, "passWord");
                return reply("modifyTag", 20060);
            }
            case "getNearPark":
                return getNearPark(p);
            case "addPark_v1":
                return addPark(p);
            case "getParkDetail":
                return getParkDetail(p);
            case "getParkShareReason":
                return getParkShareReason(p);
            case "getParkLabel_v1":
                return getParkLabelV1(p);
            case "postLabel_v1":
                return postLabelV1(p);
            case "getRandomLabel":
                return getRandomLabel(p);
            case "postLabel":
                return postLabel(p);
            case "getParkLabel":
                return getParkLabel(p);
            case "getReview":
                return getReview(p);
            case "postComment":
                return writeComment(p, "postCommentTag", 70020, 70021, 70022, "");
            case "postCommentReply":
                return writeComment(p, "postCommentReplyTag", 70040, 70041, 70042, param(p, "replyName"));
            case "modifyMyCommnet":
                return modifyComment(p);
            case "delMyCommnet":
                return delComment(p);
            case "parkCollect":
                return parkCollect(p);
            case "parkCollectCancel":
                return parkCollectCancel(p);
            case "getAllUserCollect":
                return getAllUserCollect(p);
            case "getCollectTotalCount": {
                int count = 0;
                for (Collect c : collects) {
                    if (c.user.equals(param(p, "userName"))) {
                        count++;
                    }
                }
                return reply("getCollectTotalCountTag", 80040, "resultCollectTotalCount", count);
            }
            case "setCollectOpenStatus": {
                Collect c = collect(param(p, "userName"), param(p, "collectParkId"));
                if (c == null) {
                    return reply("setCollectOpenStatusTag", 80051);
                }
                c.seen = System.currentTimeMillis();
                return reply("setCollectOpenStatusTag", 80050);
            }
            case "getAllUserAdd":
                return getAllUserAdd(p);
            case "getAllUserReview":
                return getAllUserReview(p);
            case "clearUserAdd": {
                Park park = park(param(p, "parkId"));
                if (park == null) {
                    return reply("PostClearTag", 100031);
                }
                park.sharerSeen = System.currentTimeMillis();
                return reply("PostClearTag", 100030);
            }
            case "clearUserReview": {
                Park park = park(param(p, "parkId"));
                if (park == null || param(p, "userName").isEmpty()) {
                    return reply("PostClearTag", 110031);
                }
                reviewSeen.put(param(p, "userName") + "\n" + park.id, System.currentTimeMillis());
                return reply("PostClearTag", 110030);
            }
            case "isShare": {
                User u = user(param(p, "userName"));
                return reply("IsAlreadyShareTag", u != null && "1".equals(u.shareTag) ? 20030 : 20031);
            }
            case "postShare": {
                User u = user(param(p, "userName"));
                if (u == null) {
                    return reply("PostShareTag", 20041);
                }
                u.shareTag = param(p, "shareTag");
                return reply("PostShareTag", 20040);
            }
            case "getHonorRoll":
                return getHonorRoll(p);
            case "getPublicity":
                return getPublicity(p);
            case "getFindStatus": {
                long t;
                try {
                    t = Long.parseLong(param(p, "guessModifyLastTime"));
                } catch (NumberFormatException e) {
                    return reply("updateTag", 10012);
                }
                return reply("updateTag", seed.findChangeTime > t ? 10010 : 10011);
            }
            case "postSuggest": {
                if (param(p, "content").isEmpty()) {
                    return reply("sendMailTag", 120021);
                }
                String mail = "content: " + param(p, "content") + "\nuserName: " + param(p, "userName")
                        + "\nuserMail: " + param(p, "userMail");
                // The feedback is only kept for mails() and printed to standard output; no mail
                // leaves this process.
                mails.add(mail);
                System.out.println("[backend] feedback mail\n" + mail);
                return reply("sendMailTag", 120020);
            }
            case "getAdContent":
                return reply("resultlist", seed.ads);
            case "getAllUserParkHire":
                return getAllUserParkHire(p);
            case "addParkHire":
                return saveHire(p, null);
            case "modifyParkHire":
                return saveHire(p, param(p, "parkHireId"));
            case "delParkHire": {
                if (param(p, "id").isEmpty()) {
                    return reply("delParkTag", 130071);
                }
                return reply("delParkTag", hires.remove(hire(param(p, "id"))) ? 130070 : 130072);
            }
            case "getNearParkHire":
                return getNearParkHire(p);
            case "getParkHireDetail": {
                Map<String, String> h = hire(param(p, "id"));
                return h == null ? reply("getParkHireDetailTag", 130041)
                        : reply("getParkHireDetailTag", 130040, "result", h);
            }
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- accounts

    private boolean captchaMatches(Map<String, String> p) {
        String kept = captchas.get(param(p, "session_name"));
        return kept != null && kept.equalsIgnoreCase(param(p, "captcha"));
    }

    private Map<String, Object> getCode(Map<String, String> p) {
        String phone = param(p, "phoneNumber").isEmpty() ? param(p, "session_name") : param(p, "phoneNumber");
        if (!captchaMatches(p)) {
            return reply("errCode", "captcha wrong or expired");
        }
        if (param(p, "verificationCode").isEmpty() || phone.isEmpty()) {
            return reply("errCode", "no code or phone");
        }
        captchas.remove(param(p, "session_name"));
        // The code is only recorded for lastSms() and printed to standard output; no text message
        // is sent.
        sms.add(new String[]{phone, param(p, "verificationCode")});
        System.out.println("[backend] SMS to " + phone + ": code " + param(p, "verificationCode"));
        return reply("errCode", null);
    }

    private Map<String, Object> register(Map<String, String> p) {
        String name = param(p, "userName");
        if (user(name) != null || webUser(name) != null) {
            return reply("registerTag", 20011);
        }
        if (userByPhone(param(p, "phoneNumber")) != null) {
            return reply("registerTag", 20012);
        }
        if (name.isEmpty() || param(p, "userPwd").isEmpty() || param(p, "phoneNumber").isEmpty()) {
            return reply("registerTag", 20011);
        }
        addUser(name, param(p, "userPwd"), param(p, "phoneNumber"));
        return reply("registerTag", 20010);
    }

    private Map<String, Object> login(Map<String, String> p) {
        String account = param(p, "userName");
        User u = user(account);
        if (u == null) {
            u = userByPhone(account);
        }
        if (u == null) {
            WebUser w = webUser(account);
            return reply("loginTag", w != null && !w.bound ? 20014 + w.city : 20011);
        }
        if (!u.password.equals(param(p, "passWord"))) {
            return reply("loginTag", 20013);
        }
        return reply("loginTag", 20010, "loginUserName", u.name, "userId", u.id);
    }

    private Map<String, Object> webLogin(Map<String, String> p) {
        WebUser w = webUser(param(p, "userName"));
        if (w == null || !String.valueOf(w.city).equals(param(p, "cityIndex"))) {
            return reply("loginTag", 20011);
        }
        if (!w.password.equals(param(p, "passWord"))) {
            return reply("loginTag", 20013);
        }
        return reply("loginTag", 20010, "loginUserName", w.name);
    }

    private Map<String, Object> webVerifyEmail(Map<String, String> p) {
        WebUser w = webUser(param(p, "userName"));
        return reply("loginTag", w != null && w.email.equalsIgnoreCase(param(p, "mail")) ? 20100 : 20101);
    }

    private Map<String, Object> webBound(Map<String, String> p) {
        WebUser w = webUser(param(p, "userName"));
        String phone = param(p, "phoneNumber");
        if (w == null || w.bound || phone.isEmpty() || param(p, "userPwd").isEmpty()
                || userByPhone(phone) != null || user(w.name) != null) {
            return reply("SettingTag", 20019);
        }
        w.bound = true;
        addUser(w.name, param(p, "userPwd"), phone);
        return reply("SettingTag", 20018);
    }

    private void addUser(String name, String password, String phone) {
        User u = new User();
        u.id = String.valueOf(++nextUser);
        u.name = name;
        u.password = password;
        u.phone = phone;
        users.add(u);
    }

    // ---------------------------------------------------------------- parks

    private Map<String, Object> getNearPark(Map<String, String> p) {
        double lat = num(param(p, "lat")), lng = num(param(p, "lng"));
        if (Double.isNaN(lat) || Double.isNaN(lng)) {
            return reply("getPointTag", 60021);
        }
        int scale = (int) (Double.isNaN(num(param(p, "scale"))) ? 16 : num(param(p, "scale")));
        double radius = 2000 * Math.pow(2, 16 - scale);
        List<Object[]> near = new ArrayList<>();
        for (Park park : parks) {
            double d = distance(lat, lng, num(park.lat), num(park.lng));
            if (d <= radius) {
                near.add(new Object[]{d, park});
            }
        }
        near.sort(Comparator.comparingDouble(o -> (Double) o[0]));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] o : near) {
            Park park = (Park) o[1];
            list.add(reply("mapLat", park.lat, "mapLng", park.lng, "parkName", park.name,
                    "parkDescription", park.description, "parkStopprice", park.stopPrice,
                    "parPriceTime", park.priceTime, "id", park.id, "distance", (int) Math.round((Double) o[0])));
        }
        return reply("getPointTag", 60020, "cityIndex", cityOf(lat, lng), "resultlist", list);
    }

    private Map<String, Object> addPark(Map<String, String> p) {
        String[] required = {"name", "lat", "lng", "location", "price", "pricetype"};
        for (String key : required) {
            if (param(p, key).isEmpty()) {
                return reply("addParkTag", 80021);
            }
        }
        if (Double.isNaN(num(param(p, "lat"))) || Double.isNaN(num(param(p, "lng")))) {
            return reply("addParkTag", 80021);
        }
        Park park = new Park();
        park.id = String.valueOf(++nextPark);
        park.name = param(p, "location");
        park.creator = param(p, "name");
        park.description = param(p, "description");
        park.shareReason = param(p, "shareReason");
        park.email = param(p, "email");
        park.lat = param(p, "lat");
        park.lng = param(p, "lng");
        if (param(p, "pricetype").contains("次")) {
            park.priceTime = param(p, "price") + "元/次";
        } else {
            park.stopPrice = param(p, "price") + "元/小时";
        }
        park.addTime = System.currentTimeMillis();
        park.sharerSeen = park.addTime;
        String userId = param(p, "userId");
        if (userId.isEmpty() && user(park.creator) != null) {
            userId = user(park.creator).id;
        }
        int state = integer(param(p, "postLabelIndex"));
        if (!userId.isEmpty() && state >= 0 && state <= 2) {
            park.votes.put(userId, state);
        }
        parks.add(park);
        return reply("addParkTag", 80020);
    }

    private Map<String, Object> getParkDetail(Map<String, String> p) {
        Park park = park(param(p, "id"));
        if (park == null) {
            return reply("getParkDetailTag", 50011);
        }
        boolean collected = collect(param(p, "userName"), park.id) != null;
        return reply("getParkDetailTag", 50010, "result", reply("name", park.name,
                "description", park.description, "stopPrice", park.stopPrice, "priceTime", park.priceTime,
                "sid", park.id, "lastModifyTime", seconds(park.addTime), "creator", park.creator,
                "alreadyCollect", collected ? "1" : "0", "mapLng", park.lng, "mapLat", park.lat));
    }

    private Map<String, Object> getParkShareReason(Map<String, String> p) {
        for (int i = parks.size() - 1; i >= 0; i--) {
            if (parks.get(i).name.equals(param(p, "parkName"))) {
                return reply("getParkShareReasonTag", 50030, "shareReason", parks.get(i).shareReason);
            }
        }
        return reply("getParkShareReasonTag", 50031);
    }

    private Map<String, Object> getParkLabelV1(Map<String, String> p) {
        Park park = park(param(p, "id"));
        if (park == null) {
            return reply("getParkLabelTag", 50021);
        }
        int[] counts = new int[3];
        for (int state : park.votes.values()) {
            counts[state]++;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            list.add(reply(STATE_KEYS[i], counts[i]));
        }
        return reply("getParkLabelTag", 50020, "resultlist", list);
    }

    private Map<String, Object> postLabelV1(Map<String, String> p) {
        Park park = park(param(p, "id"));
        int state = integer(param(p, "postLabelIndex"));
        String userId = param(p, "userId");
        if (park == null || userId.isEmpty() || !(state >= 0 && state <= 2)) {
            return reply("postLabelTag", 70031);
        }
        Integer old = park.votes.get(userId);
        if (old != null && old == state) {
            park.votes.remove(userId);
            return reply("postLabelTag", 70032, "userIdLabelIndex", 99);
        }
        park.votes.put(userId, state);
        return reply("postLabelTag", 70030, "userIdLabelIndex", old == null ? 99 : old);
    }

    private Map<String, Object> getRandomLabel(Map<String, String> p) {
        if (park(param(p, "id")) == null) {
            return reply("getParkCommentLabel", 90021);
        }
        List<Integer> indexes = new ArrayList<>();
        for (int i = 0; i < seed.labels.size(); i++) {
            indexes.add(i);
        }
        Collections.shuffle(indexes, random);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i : indexes.subList(0, Math.min(8, indexes.size()))) {
            list.add(reply("labelIndex", String.valueOf(i), "labelContent", seed.labels.get(i)));
        }
        return reply("getParkCommentLabel", 90020, "resultlist", list);
    }

    private Map<String, Object> postLabel(Map<String, String> p) {
        Park park = park(param(p, "id"));
        List<Integer> chosen = new ArrayList<>();
        for (int i = 1; p.containsKey("parkLabel" + i); i++) {
            int index = integer(param(p, "parkLabel" + i));
            if (!(index >= 0 && index < seed.labels.size())) {
                return reply("postLabelTag", 70031);
            }
            chosen.add(index);
        }
        if (park == null || chosen.isEmpty()) {
            return reply("postLabelTag", 70031);
        }
        for (int index : chosen) {
            park.labels.merge(index, 1, Integer::sum);
        }
        return reply("postLabelTag", 70030);
    }

    private Map<String, Object> getParkLabel(Map<String, String> p) {
        Park park = park(param(p, "id"));
        if (park == null) {
            return reply("getParkLabelTag", 50021);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : park.labels.entrySet()) {
            list.add(reply("labelName", seed.labels.get(e.getKey()), "count", e.getValue()));
        }
        list.sort(Comparator.comparingInt(m -> -(Integer) m.get("count")));
        return reply("getParkLabelTag", 50020, "resultlist", list);
    }

    // ---------------------------------------------------------------- comments

    private Map<String, Object> getReview(Map<String, String> p) {
        Park park = park(param(p, "id"));
        if (park == null) {
            return reply("getReviewByIdTag", 50041);
        }
        List<Comment> all = commentsOf(park.id);
        long size = Math.max(1, (long) num(param(p, "pageSize")));
        long index = Math.max(1, (long) num(param(p, "pageIndex")));
        List<Map<String, Object>> list = new ArrayList<>();
        for (long i = (index - 1) * size; i < all.size() && i < index * size; i++) {
            Comment c = all.get((int) i);
            list.add(reply("reviewId", c.id, "date", MINUTE.format(Instant.ofEpochMilli(c.time)),
                    "userName", c.user, "content", c.content, "replyTo", c.replyTo));
        }
        return reply("getReviewByIdTag", 50040, "resultlist", list);
    }

    private Map<String, Object> writeComment(Map<String, String> p, String tag, int ok, int failed, int tooSoon,
                                             String replyTo) {
        Park park = park(param(p, "id"));
        String user = param(p, "userName");
        if (park == null || user.isEmpty() || param(p, "description").isEmpty()) {
            return reply(tag, failed);
        }
        if (tooSoon(user, park.id)) {
            return reply(tag, tooSoon);
        }
        Comment c = new Comment();
        c.id = String.valueOf(++nextComment);
        c.park = park.id;
        c.user = user;
        c.content = param(p, "description");
        c.replyTo = replyTo;
        c.time = System.currentTimeMillis();
        comments.add(c);
        lastWrite.put(user + "\n" + park.id, c.time);
        return reply(tag, ok);
    }

    private Map<String, Object> modifyComment(Map<String, String> p) {
        Comment c = comment(param(p, "reviewId"));
        String user = param(p, "userName");
        if (c == null || !c.user.equals(user) || param(p, "newCommentContent").isEmpty()) {
            return reply("modifyMyCommnetTag", 70051);
        }
        if (tooSoon(user, c.park)) {
            return reply("modifyMyCommnetTag", 70052);
        }
        c.content = param(p, "newCommentContent");
        lastWrite.put(user + "\n" + c.park, System.currentTimeMillis());
        return reply("modifyMyCommnetTag", 70050);
    }

    private Map<String, Object> delComment(Map<String, String> p) {
        Comment c = comment(param(p, "reviewId"));
        if (c == null) {
            return reply("delMyCommnetTag", 70062);
        }
        if (!c.user.equals(param(p, "userName"))) {
            return reply("delMyCommnetTag", 70061);
        }
        comments.remove(c);
        return reply("delMyCommnetTag", 70060);
    }

    private boolean tooSoon(String user, String parkId) {
        Long last = lastWrite.get(user + "\n" + parkId);
        return last != null && System.currentTimeMillis() - last < 10_000;
    }

    /** The park's comments, newest first. */
    private List<Comment> commentsOf(String parkId) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments) {
            if (c.park.equals(parkId)) {
                list.add(c);
            }
        }
        list.sort(Comparator.comparingLong((Comment c) -> c.time).thenComparingInt(c -> Integer.parseInt(c.id)).reversed());
        return list;
    }

    /** Comments on the park by others than the user after the given time. */
    private int newComments(String parkId, String user, long after) {
        int n = 0;
        for (Comment c : comments) {
            if (c.park.equals(parkId) && !c.user.equals(user) && c.time > after) {
                n++;
            }
        }
        return n;
    }

    // ---------------------------------------------------------------- collections

    private Map<String, Object> parkCollect(Map<String, String> p) {
        Park park = park(param(p, "id"));
        String user = param(p, "userName");
        if (park == null || user.isEmpty()) {
            return reply("parkCollectTag", 70072);
        }
        if (collect(user, park.id) != null) {
            return reply("parkCollectTag", 70071);
        }
        Collect c = new Collect();
        c.user = user;
        c.park = park.id;
        c.addTime = System.currentTimeMillis();
        c.seen = c.addTime;
        collects.add(c);
        return reply("parkCollectTag", 70070);
    }

    private Map<String, Object> parkCollectCancel(Map<String, String> p) {
        if (param(p, "id").isEmpty() || param(p, "userName").isEmpty()) {
            return reply("parkCollectCancelTag", 70082);
        }
        Collect c = collect(param(p, "userName"), param(p, "id"));
        if (c == null) {
            return reply("parkCollectCancelTag", 70081);
        }
        collects.remove(c);
        return reply("parkCollectCancelTag", 70080);
    }

    private Map<String, Object> getAllUserCollect(Map<String, String> p) {
        List<List<Map<String, Object>>> lists = cityLists();
        List<Collect> mine = new ArrayList<>();
        for (Collect c : collects) {
            if (c.user.equals(param(p, "userName"))) {
                mine.add(c);
            }
        }
        Collections.reverse(mine); // newest first: they are kept in the order they were made
        for (Collect c : mine) {
            Park park = park(c.park);
            lists.get(cityOf(park)).add(reply("collectParkId", park.id, "parkName", park.name,
                    "collectAddTime", seconds(c.addTime),
                    "isHaveNewComment", String.valueOf(newComments(park.id, c.user, c.seen))));
        }
        return perCity(reply("getAllUserCollectTag", 80030), lists, null);
    }

    // ---------------------------------------------------------------- a user's parks

    private Map<String, Object> getAllUserAdd(Map<String, String> p) {
        List<List<Map<String, Object>>> lists = cityLists();
        List<Park> mine = new ArrayList<>();
        for (Park park : parks) {
            if (park.creator.equals(param(p, "userName"))) {
                mine.add(park);
            }
        }
        mine.sort(NEWEST);
        for (Park park : mine) {
            lists.get(cityOf(park)).add(reply("id", park.id, "parkName", park.name,
                    "addDate", MINUTE.format(Instant.ofEpochMilli(park.addTime)),
                    "isUpdate", newComments(park.id, park.creator, park.sharerSeen) > 0 ? "1" : "0",
                    "posttime", seconds(park.addTime), "mapLng", park.lng, "mapLat", park.lat));
        }
        return perCity(reply("getUserParkAddTag", 100020), lists, p);
    }

    private Map<String, Object> getAllUserReview(Map<String, String> p) {
        String user = param(p, "userName");
        Map<String, Long> lastByPark = new HashMap<>();
        for (Comment c : comments) {
            if (c.user.equals(user)) {
                lastByPark.merge(c.park, c.time, Math::max);
            }
        }
        List<Map.Entry<String, Long>> mine = new ArrayList<>(lastByPark.entrySet());
        mine.sort(Map.Entry.<String, Long>comparingByValue().reversed());
        List<List<Map<String, Object>>> lists = cityLists();
        for (Map.Entry<String, Long> e : mine) {
            Park park = park(e.getKey());
            long seen = Math.max(e.getValue(), reviewSeen.getOrDefault(user + "\n" + park.id, 0L));
            lists.get(cityOf(park)).add(reply("id", park.id, "parkName", park.name,
                    "reviewTime", MINUTE.format(Instant.ofEpochMilli(e.getValue())),
                    "isUpdate", newComments(park.id, user, seen) > 0 ? "1" : "0",
                    "posttime", seconds(e.getValue()), "mapLng", park.lng, "mapLat", park.lat));
        }
        return perCity(reply("getUserParkReviewTag", 110020), lists, p);
    }

    // ---------------------------------------------------------------- city pages

    private Map<String, Object> getHonorRoll(Map<String, String> p) {
        double lat = num(param(p, "lat")), lng = num(param(p, "lng"));
        int city = Double.isNaN(lat) || Double.isNaN(lng) ? 0 : cityOf(lat, lng);
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Park park : parks) {
            if (cityOf(park) == city) {
                counts.merge(park.creator, 1, Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> rank = new ArrayList<>(counts.entrySet());
        rank.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, Integer> e : rank) {
            list.add(reply("content", e.getKey() + " 分享了" + e.getValue() + "个停车场"));
        }
        return reply("getAnnouncement", 40010, "resultlist", list);
    }

    private Map<String, Object> getPublicity(Map<String, String> p) {
        double lat = num(param(p, "lat")), lng = num(param(p, "lng"));
        double begin = num(param(p, "beginValue")), end = num(param(p, "endValue"));
        if (Double.isNaN(begin)) {
            return reply("getPublicityTag", 40011);
        }
        if (Double.isNaN(end)) {
            return reply("getPublicityTag", 40012);
        }
        if (begin > end) {
            return reply("getPublicityTag", 40013);
        }
        int city = Double.isNaN(lat) || Double.isNaN(lng) ? 0 : cityOf(lat, lng);
        List<Park> shared = new ArrayList<>();
        for (Park park : parks) {
            if (cityOf(park) == city) {
                shared.add(park);
            }
        }
        shared.sort(NEWEST);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (int) Math.max(0, begin); i <= end && i < shared.size(); i++) {
            Park park = shared.get(i);
            String price = park.stopPrice.replace("元/小时", "").isEmpty() ? park.priceTime : park.stopPrice;
            list.add(reply("id", park.id, "name", park.name, "date", DAY.format(Instant.ofEpochMilli(park.addTime)),
                    "price", price, "creator", park.creator));
        }
        return reply("getPublicityTag", 40010, "cityIndex", city, "resultlist", list);
    }

    // ---------------------------------------------------------------- hires

    private Map<String, Object> getAllUserParkHire(Map<String, String> p) {
        List<List<Map<String, Object>>> lists = cityLists();
        List<Map<String, String>> mine = new ArrayList<>();
        for (Map<String, String> h : hires) {
            if (param(p, "userName").equals(h.get("subName"))) {
                mine.add(h);
            }
        }
        mine.sort(Comparator.comparingLong((Map<String, String> h) -> Long.parseLong(h.get("addTime")))
                .thenComparingInt(h -> Integer.parseInt(h.get("id"))).reversed());
        for (Map<String, String> h : mine) {
            lists.get(cityOf(num(h.get("mapLat")), num(h.get("mapLng")))).add(new LinkedHashMap<>(h));
        }
        return perCity(reply("getAllUserParkHireTag", 130050), lists, null);
    }

    /** Adds a hire (id null) or changes the one with that id. */
    private Map<String, Object> saveHire(Map<String, String> p, String id) {
        String tag = id == null ? "addParkTag" : "modifyParkHireTag";
        int failed = id == null ? 130021 : 130031;
        Map<String, String> h = id == null ? new LinkedHashMap<>() : hire(id);
        if (h == null) {
            return reply(tag, 130032);
        }
        for (String field : HIRE_FIELDS) {
            String key = field.equals("parkHireName") ? "location" : field.equals("subName") ? "commitUserName" : field;
            if (param(p, key).isEmpty() && !field.equals("parkHireRemarks")) {
                return reply(tag, failed);
            }
        }
        if (Double.isNaN(num(param(p, "mapLat"))) || Double.isNaN(num(param(p, "mapLng")))) {
            return reply(tag, failed);
        }
        if (id == null) {
            h.put("id", String.valueOf(++nextHire));
        }
        for (String field : HIRE_FIELDS) {
            String key = field.equals("parkHireName") ? "location" : field.equals("subName") ? "commitUserName" : field;
            h.put(field, param(p, key));
        }
        if (id == null) {
            h.put("status", "0");
            h.put("addTime", seconds(System.currentTimeMillis()));
            hires.add(h);
            return reply(tag, 130020);
        }
        return reply(tag, 130030);
    }

    private Map<String, Object> getNearParkHire(Map<String, String> p) {
        double lat = num(param(p, "mapLat")), lng = num(param(p, "mapLng"));
        if (Double.isNaN(lat) || Double.isNaN(lng)) {
            return reply("getPointParkHireTag", 130061);
        }
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> h : hires) {
            if (distance(lat, lng, num(h.get("mapLat")), num(h.get("mapLng"))) <= 5000) {
                list.add(h);
            }
        }
        list.sort(Comparator.comparingDouble(h -> distance(lat, lng, num(h.get("mapLat")), num(h.get("mapLng")))));
        return reply("getPointParkHireTag", 130060, "cityIndex", cityOf(lat, lng), "resultlist", list);
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, Object> reply(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    private static List<List<Map<String, Object>>> cityLists() {
        List<List<Map<String, Object>>> lists = new ArrayList<>();
        for (int i = 0; i < LISTS.length; i++) {
            lists.add(new ArrayList<>());
        }
        return lists;
    }

    /**
     * Puts the eleven lists into the reply. With the request given, each list starts at its
     * city's offset xxxMin (and ends before xxxMax when sent) and gets its row count.
     */
    private static Map<String, Object> perCity(Map<String, Object> r, List<List<Map<String, Object>>> lists,
                                               Map<String, String> request) {
        for (int i = 0; i < LISTS.length; i++) {
            List<Map<String, Object>> list = lists.get(i);
            if (request != null) {
                int from = (int) Math.max(0, Math.min(list.size(), numOrZero(param(request, OFFSETS[i] + "Min"))));
                int to = list.size();
                if (!param(request, OFFSETS[i] + "Max").isEmpty()) {
                    to = (int) Math.max(from, Math.min(to, numOrZero(param(request, OFFSETS[i] + "Max"))));
                }
                list = list.subList(from, to);
                r.put("result" + LISTS[i] + "listCount", list.size());
            }
            r.put("result" + LISTS[i] + "list", list);
        }
        return r;
    }

    private User user(String name) {
        for (User u : users) {
            if (u.name.equals(name)) {
                return u;
            }
        }
        return null;
    }

    private User userByPhone(String phone) {
        for (User u : users) {
            if (!phone.isEmpty() && phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    private WebUser webUser(String name) {
        for (WebUser w : seed.webUsers) {
            if (w.name.equals(name)) {
                return w;
            }
        }
        return null;
    }

    private Park park(String id) {
        for (Park park : parks) {
            if (park.id.equals(id)) {
                return park;
            }
        }
        return null;
    }

    private Comment comment(String id) {
        for (Comment c : comments) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    private Collect collect(String user, String parkId) {
        for (Collect c : collects) {
            if (c.user.equals(user) && c.park.equals(parkId)) {
                return c;
            }
        }
        return null;
    }

    private Map<String, String> hire(String id) {
        for (Map<String, String> h : hires) {
            if (h.get("id").equals(id)) {
                return h;
            }
        }
        return null;
    }

    /** The request value, trimmed; "" when absent. */
    private static String param(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    private static double num(String v) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** The integer value, or -1 when it is none. */
    private static int integer(String v) {
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static double numOrZero(String v) {
        double d = num(v);
        return Double.isNaN(d) ? 0 : d;
    }

    private static String seconds(long millis) {
        return String.valueOf(millis / 1000);
    }

    private static int cityOf(Park park) {
        return cityOf(num(park.lat), num(park.lng));
    }

    /** The index of the nearest city centre. */
    static int cityOf(double lat, double lng) {
        int best = 0;
        for (int i = 1; i < CENTRES.length; i++) {
            if (distance(lat, lng, CENTRES[i][0], CENTRES[i][1])
                    < distance(lat, lng, CENTRES[best][0], CENTRES[best][1])) {
                best = i;
            }
        }
        return best;
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(Math.min(1, a)));
    }
}
