package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Pattern;

/** The stand-in server's answers for the me area (see StubServer). */
final class MeRoutes {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter CHART_DAY = DateTimeFormatter.ofPattern("MM-dd");
    /** A sign-in cycle and a page of the experience chart are a week. */
    private static final int WEEK = 7;
    /** Entries per page of the experience log and of the team. */
    private static final int LOG_PAGE = 10;

    private static final String NOT_SET = "未设置";
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** user_setting types: the user field each one sets (type 3 sets province and city). */
    private static final String[] SETTING_FIELDS = {"", "nickname", "birthday", "", "mobile", "profile", "sex"};

    private MeRoutes() {
    }

    /** A route of a logged-in user: the user is looked up first. */
    private interface UserRoute {
        Object handle(StubServer.Req req, JsonObject user) throws Exception;
    }

    private static void userRoute(StubServer s, String action, UserRoute route) {
        s.route(action, req -> {
            JsonObject user = s.user(req.user());
            return user == null ? StubServer.fail("用户不存在") : route.handle(req, user);
        });
    }

    static void register(StubServer s) {
        userRoute(s, "get_service_info", (req, user) -> StubServer.ok(me(s).getAsJsonObject("service_info")));

        // ---- the Me tab and the settings ----
        userRoute(s, "user_center", (req, user) -> {
            String id = user.get("wx_user_id").getAsString();
            JsonObject data = new JsonObject();
            for (String k : new String[]{"wx_user_id", "nickname", "headimgurl", "level", "exp", "level_exp", "bg_img",
                    "msg_push_enable", "province", "city", "profile"}) {
                data.add(k, user.get(k));
            }
            // what the settings screen shows as it is: "未设置" for what is not set
            String sex = user.get("sex").getAsString();
            data.addProperty("sex", sex.equals("1") ? "男" : sex.equals("2") ? "女" : NOT_SET);
            data.addProperty("mobile", orNotSet(user.get("mobile").getAsString()));
            data.addProperty("birthday", orNotSet(user.get("birthday").getAsString()));
            data.addProperty("province_city", orNotSet((user.get("province").getAsString() + " "
                    + user.get("city").getAsString()).trim()));
            JsonObject census = new JsonObject();
            census.addProperty("friends_num", String.valueOf(MsgRoutes.following(s, id).size()));
            census.addProperty("fans_num", String.valueOf(MsgRoutes.fans(s, id).size()));
            census.addProperty("share_num", String.valueOf(shareNum(s, id)));
            census.addProperty("view_log_num", String.valueOf(viewNum(s, id)));
            data.add("census", census);
            JsonObject background = new JsonObject();
            background.add("img", user.get("bg_img"));
            data.add("background", background);
            data.add("advert", me(s).get("advert"));
            data.add("panel", me(s).get("panel"));
            data.addProperty("platform_introduce_link", s.base + "/page/platform_introduce");
            return StubServer.ok(data);
        });
        userRoute(s, "get_city", (req, user) -> StubServer.ok(me(s).get("cities")));
        userRoute(s, "msg_push_enable", (req, user) -> {
            user.addProperty("msg_push_enable", user.get("msg_push_enable").getAsString().equals("1") ? "0" : "1");
            JsonObject data = new JsonObject();
            data.add("msg_push_enable", user.get("msg_push_enable"));
            return StubServer.ok(data);
        });
        userRoute(s, "set_avatar", (req, user) -> {
            byte[] picture;
            try {
                picture = Base64.getMimeDecoder().decode(req.get("pic_stream"));
            } catch (IllegalArgumentException e) {
                picture = new byte[0];
            }
            if (picture.length == 0) {
                return StubServer.fail("请上传头像图片");
            }
            user.addProperty("headimgurl", uploaded(s, "avatar", user));
            JsonObject data = new JsonObject();
            data.add("avatar", user.get("headimgurl"));
            return StubServer.ok(data);
        });
        userRoute(s, "set_person_background", (req, user) -> {
            byte[] picture = req.files.get("bg_img");
            if (picture == null || picture.length == 0) {
                return StubServer.fail("请上传背景图片");
            }
            user.addProperty("bg_img", uploaded(s, "bg", user));
            JsonObject data = new JsonObject();
            data.add("url", user.get("bg_img"));
            return StubServer.ok(data);
        });
        userRoute(s, "set_password", (req, user) -> {
            String password = req.get("password");
            if (!req.get("old_password").equals(user.get("password").getAsString())) {
                return StubServer.fail("原密码错误");
            } else if (password.isEmpty()) {
                return StubServer.fail("请输入新密码");
            } else if (!password.equals(req.get("confirm_password"))) {
                return StubServer.fail("两次输入的密码不一致");
            }
            user.addProperty("password", password);
            return StubServer.ok(new JsonObject());
        });

        // ---- sign-in and experience ----
        userRoute(s, "getExpCenter", (req, user) -> {
            JsonObject data = new JsonObject();
            data.add("check_info", checkInfo(s, user));
            data.addProperty("tip", me(s).get("sign_tip").getAsString());
            data.addProperty("botton_tip", signedToday(s, user) ? "今日已签到" : "立即签到");
            JsonObject u = new JsonObject();
            u.addProperty("background", user.get("bg_img").getAsString());
            u.addProperty("headimgurl", user.get("headimgurl").getAsString());
            u.addProperty("exp", user.get("exp").getAsString());
            u.addProperty("str_level", levelName(s, user));
            data.add("user", u);
            return StubServer.ok(data);
        });
        userRoute(s, "doCheckin", (req, user) -> {
            JsonObject data = new JsonObject();
            if (signedToday(s, user)) {
                data.addProperty("exp", "0");
                return StubServer.ok(data);
            }
            JsonObject checkin = checkin(s, user);
            LocalDate today = LocalDate.now();
            String last = checkin.get("last").getAsString();
            int streak = checkin.get("streak").getAsInt();
            // a streak goes on from yesterday and starts over after the seventh day
            streak = last.equals(today.minusDays(1).toString()) && streak < WEEK ? streak + 1 : 1;
            checkin.addProperty("last", today.toString());
            checkin.addProperty("streak", streak);
            int exp = me(s).getAsJsonArray("sign_exp").get(streak - 1).getAsInt();
            addExp(s, user, exp, "每日签到");
            data.addProperty("exp", String.valueOf(exp));
            return StubServer.ok(data);
        });
        userRoute(s, "getExpChart", (req, user) -> {
            int page = Integer.parseInt(req.get("page"));
            JsonArray values = new JsonArray();
            for (JsonElement v : me(s).getAsJsonArray("chart_values")) {
                JsonObject o = new JsonObject();
                o.add("value", v);
                values.add(o);
            }
            // page 0 is the last seven days, each further page the seven before; oldest first
            LocalDate newest = LocalDate.now().minusDays((long) page * WEEK);
            JsonArray log = expLog(s, user);
            JsonArray days = new JsonArray();
            if (page == 0 || hasLogUntil(log, newest)) {
                for (int i = WEEK - 1; i >= 0; i--) {
                    LocalDate day = newest.minusDays(i);
                    JsonObject o = new JsonObject();
                    o.addProperty("time", day.format(CHART_DAY));
                    o.addProperty("value", String.valueOf(expOn(log, day)));
                    days.add(o);
                }
            }
            JsonObject data = new JsonObject();
            data.add("chart_value_list", values);
            data.add("chart_info", days);
            return StubServer.ok(data);
        });
        userRoute(s, "getExpLog", (req, user) -> {
            int page = Integer.parseInt(req.get("page"));
            JsonArray log = expLog(s, user);
            JsonArray items = new JsonArray();
            // newest first
            for (int i = log.size() - 1 - page * LOG_PAGE; i >= 0 && items.size() < LOG_PAGE; i--) {
                items.add(log.get(i));
            }
            JsonObject data = new JsonObject();
            data.add("items", items);
            data.addProperty("last_page", String.valueOf(Math.max(0, (log.size() - 1) / LOG_PAGE)));
            return StubServer.ok(data);
        });
        userRoute(s, "getExpTaskList", (req, user) -> {
            JsonObject data = new JsonObject();
            data.addProperty("str_level", levelName(s, user));
            data.addProperty("exp", user.get("exp").getAsString());
            data.addProperty("level_exp", user.get("level_exp").getAsString());
            data.add("base_task", tasks(s, user, "base_task"));
            data.add("daily_task", tasks(s, user, "daily_task"));
            return StubServer.ok(data);
        });

        // ---- profile ----
        userRoute(s, "user_setting", (req, user) -> {
            String type = req.get("type");
            String value = req.get("value");
            if (value.trim().isEmpty()) {
                return StubServer.fail("修改内容不能为空");
            }
            switch (type) {
                case "3":
                    String[] place = value.split(",");
                    if (place.length != 2) {
                        return StubServer.fail("地区格式不正确");
                    }
                    user.addProperty("province", place[0]);
                    user.addProperty("city", place[1]);
                    break;
                case "4":
                    if (!MOBILE.matcher(value).matches()) {
                        return StubServer.fail("手机号格式不正确");
                    }
                    JsonObject owner = StubServer.find(s.users(), "mobile", value);
                    if (owner != null && owner != user) {
                        return StubServer.fail("该手机号已被其他账号绑定");
                    }
                    break;
                case "5":
                    if (value.length() > 140) {
                        return StubServer.fail("个人简介不能超过140字");
                    }
                    break;
                case "6":
                    if (!value.equals("1") && !value.equals("2")) {
                        return StubServer.fail("性别参数错误");
                    }
                    break;
                case "1":
                case "2":
                    break;
                default:
                    return StubServer.fail("未知的修改类型");
            }
            if (!type.equals("3")) {
                user.addProperty(SETTING_FIELDS[Integer.parseInt(type)], value);
            }
            JsonObject data = new JsonObject();
            data.addProperty("type", type);
            data.addProperty("value", value);
            return StubServer.ok(data);
        });
        // ---- invite friends, official account ----
        userRoute(s, "invite_friends", (req, user) -> {
            String id = user.get("wx_user_id").getAsString();
            JsonObject data = new JsonObject();
            data.addProperty("my_invite_num", String.valueOf(team(s, user).size()));
            data.addProperty("title", user.get("nickname").getAsString() + me(s).get("invite_title").getAsString());
            data.addProperty("invite_qrcode", s.base + "/img/invite_qrcode_" + id + ".png");
            data.addProperty("link", s.base + "/page/invite?referrer_id=" + id);
            return StubServer.ok(data);
        });
        userRoute(s, "public_account_detail", (req, user) -> {
            JsonObject data = new JsonObject();
            data.add("public_account", me(s).getAsJsonObject("public_account"));
            return StubServer.ok(data);
        });

        // ---- referrer and team ----
        userRoute(s, "has_bind_referrer_id", (req, user) -> user.get("referrer_id").getAsString().isEmpty()
                ? StubServer.fail("未绑定推荐人") : StubServer.ok(new JsonObject()));
        userRoute(s, "bind_referrer_id", (req, user) -> {
            String id = req.get("referrer_id").trim();
            JsonObject referrer = s.user(id);
            if (id.isEmpty()) {
                return StubServer.fail("请输入推荐人ID");
            } else if (!user.get("referrer_id").getAsString().isEmpty()) {
                return StubServer.fail("已绑定推荐人");
            } else if (referrer == null) {
                return StubServer.fail("推荐人不存在");
            } else if (referrer == user) {
                return StubServer.fail("不能绑定自己");
            } else if (referrer.get("referrer_id").getAsString().equals(user.get("wx_user_id").getAsString())) {
                return StubServer.fail("不能绑定自己的下级");
            }
            user.addProperty("referrer_id", id);
            me(s).getAsJsonObject("referrer_time").addProperty(user.get("wx_user_id").getAsString(),
                    LocalDateTime.now().format(TIME));
            return StubServer.ok(new JsonObject());
        });
        userRoute(s, "get_referrer_info", (req, user) -> {
            JsonObject referrer = s.user(user.get("referrer_id").getAsString());
            if (referrer == null) {
                return StubServer.fail("未绑定推荐人");
            }
            JsonObject data = new JsonObject();
            data.add("headimgurl", referrer.get("headimgurl"));
            data.add("nickname", referrer.get("nickname"));
            JsonElement name = me(s).getAsJsonObject("real_name").get(referrer.get("wx_user_id").getAsString());
            data.addProperty("name", name == null ? "" : name.getAsString());
            data.add("mobile", referrer.get("mobile"));
            return StubServer.ok(data);
        });
        userRoute(s, "getMySubordinate", (req, user) -> {
            int page = Integer.parseInt(req.get("page"));
            JsonArray team = new JsonArray();
            for (JsonObject member : team(s, user)) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"headimgurl", "nickname", "mobile", "wx_user_id"}) {
                    o.add(k, member.get(k));
                }
                o.add("referrer_time", me(s).getAsJsonObject("referrer_time").get(member.get("wx_user_id").getAsString()));
                team.add(o);
            }
            JsonArray items = new JsonArray();
            for (int i = page * LOG_PAGE; i < team.size() && items.size() < LOG_PAGE; i++) {
                items.add(team.get(i));
            }
            JsonObject data = new JsonObject();
            data.add("items", items);
            data.addProperty("last_page", String.valueOf(Math.max(0, (team.size() - 1) / LOG_PAGE)));
            return StubServer.ok(data);
        });
        s.route("send_auth_code", req -> {
            String mobile = req.get("mobile");
            if (!MOBILE.matcher(mobile).matches()) {
                return StubServer.fail("手机号格式不正确");
            }
            if (req.get("code").isEmpty()) {
                return StubServer.fail("验证码不能为空");
            }
            // the code the app made up and sent by SMS, kept for the mobile it went to
            JsonObject sent = new JsonObject();
            sent.addProperty("code", req.get("code"));
            sent.addProperty("type", req.get("type"));
            me(s).getAsJsonObject("auth_codes").add(mobile, sent);
            return StubServer.ok(new JsonObject());
        });
    }

    /** The tasks of one kind; a task whose condition the user meets shows as done. */
    private static JsonArray tasks(StubServer s, JsonObject user, String kind) {
        JsonArray tasks = new JsonArray();
        for (JsonElement e : me(s).getAsJsonObject("tasks").getAsJsonArray(kind)) {
            JsonObject task = StubServer.without(e.getAsJsonObject(), "done_if");
            String doneIf = e.getAsJsonObject().get("done_if").getAsString();
            boolean done = doneIf.equals("checkin") ? signedToday(s, user)
                    : !doneIf.isEmpty() && !user.get(doneIf).getAsString().isEmpty();
            if (done) {
                task.addProperty("button", "已完成");
            }
            tasks.add(task);
        }
        return tasks;
    }

    /** The users who bound this user as their referrer. */
    private static List<JsonObject> team(StubServer s, JsonObject user) {
        List<JsonObject> team = new ArrayList<>();
        for (JsonElement e : s.users()) {
            if (e.getAsJsonObject().get("referrer_id").getAsString().equals(user.get("wx_user_id").getAsString())) {
                team.add(e.getAsJsonObject());
            }
        }
        return team;
    }

    private static String orNotSet(String value) {
        return value.isEmpty() ? NOT_SET : value;
    }

    /** How many materials the user shared (the dynamic area's share log). */
    private static int shareNum(StubServer s, String id) {
        JsonObject dynamic = s.area("dynamic");
        int n = 0;
        if (dynamic != null && dynamic.has("share_log")) {
            for (JsonElement e : dynamic.getAsJsonArray("share_log")) {
                if (e.getAsJsonObject().get("user_id").getAsString().equals(id)) {
                    n++;
                }
            }
        }
        return n;
    }

    /** How many materials the user viewed (the msg area's history, listed by the footprints screen). */
    private static int viewNum(StubServer s, String id) {
        JsonObject history = s.area("msg").getAsJsonObject("material_history");
        return history.has(id) ? history.getAsJsonArray(id).size() : 0;
    }

    /** A new image URL for an upload of the user (the server serves a placeholder for it). */
    private static String uploaded(StubServer s, String kind, JsonObject user) {
        JsonObject uploads = me(s).getAsJsonObject("uploads");
        int n = uploads.has(kind) ? uploads.get(kind).getAsInt() + 1 : 1;
        uploads.addProperty(kind, n);
        return s.base + "/img/" + kind + "_" + user.get("wx_user_id").getAsString() + "_" + n + ".png";
    }

    private static JsonObject me(StubServer s) {
        return s.area("me");
    }

    /** A per-user object of the me block (made empty on first use). */
    private static JsonObject perUser(StubServer s, String key, JsonObject user) {
        JsonObject all = me(s).getAsJsonObject(key);
        String id = user.get("wx_user_id").getAsString();
        if (!all.has(id)) {
            all.add(id, new JsonObject());
        }
        return all.getAsJsonObject(id);
    }

    private static JsonObject checkin(StubServer s, JsonObject user) {
        JsonObject c = perUser(s, "checkin", user);
        if (!c.has("last")) {
            c.addProperty("last", "");
            c.addProperty("streak", 0);
        }
        return c;
    }

    private static boolean signedToday(StubServer s, JsonObject user) {
        return checkin(s, user).get("last").getAsString().equals(LocalDate.now().toString());
    }

    /**
     * The sign-in week: the days of the running streak are signed; today's day is reached (show)
     * but not signed until the user signs in; the days after it are still ahead.
     */
    private static JsonArray checkInfo(StubServer s, JsonObject user) {
        JsonObject c = checkin(s, user);
        LocalDate today = LocalDate.now();
        String last = c.get("last").getAsString();
        int done;
        if (last.equals(today.toString())) {
            done = c.get("streak").getAsInt();
        } else if (last.equals(today.minusDays(1).toString())) {
            done = c.get("streak").getAsInt() % WEEK;
        } else {
            done = 0;
        }
        boolean signed = last.equals(today.toString());
        int reached = signed ? done : done + 1;
        JsonArray sign_exp = me(s).getAsJsonArray("sign_exp");
        JsonArray days = new JsonArray();
        for (int i = 1; i <= WEEK; i++) {
            JsonObject day = new JsonObject();
            day.addProperty("value", sign_exp.get(i - 1).getAsString());
            day.addProperty("day", String.valueOf(i));
            day.addProperty("show", i <= reached ? "1" : "0");
            day.addProperty("is_do", i <= done ? "1" : "0");
            days.add(day);
        }
        return days;
    }

    private static JsonArray expLog(StubServer s, JsonObject user) {
        JsonObject all = me(s).getAsJsonObject("exp_log");
        String id = user.get("wx_user_id").getAsString();
        if (!all.has(id)) {
            all.add(id, new JsonArray());
        }
        return all.getAsJsonArray(id);
    }

    /** Adds experience: the user's exp and level change, and the log gets an entry. */
    private static void addExp(StubServer s, JsonObject user, int exp, String type) {
        int total = user.get("exp").getAsInt() + exp;
        user.addProperty("exp", String.valueOf(total));
        JsonArray levels = me(s).getAsJsonArray("levels");
        for (int i = 0; i < levels.size(); i++) {
            JsonObject level = levels.get(i).getAsJsonObject();
            if (total >= level.get("from").getAsInt()) {
                user.addProperty("level", level.get("level").getAsString());
                user.addProperty("level_exp", level.get("to").getAsString());
            }
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("value", "+" + exp);
        entry.addProperty("type", type);
        entry.addProperty("time", LocalDateTime.now().format(TIME));
        expLog(s, user).add(entry);
    }

    private static String levelName(StubServer s, JsonObject user) {
        JsonObject level = StubServer.find(me(s).getAsJsonArray("levels"), "level", user.get("level").getAsString());
        return level == null ? "" : level.get("name").getAsString();
    }

    private static int expOn(JsonArray log, LocalDate day) {
        int sum = 0;
        for (JsonElement e : log) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("time").getAsString().startsWith(day.toString())) {
                sum += Integer.parseInt(o.get("value").getAsString().replace("+", ""));
            }
        }
        return sum;
    }

    private static boolean hasLogUntil(JsonArray log, LocalDate day) {
        for (JsonElement e : log) {
            if (e.getAsJsonObject().get("time").getAsString().substring(0, 10).compareTo(day.toString()) <= 0) {
                return true;
            }
        }
        return false;
    }
}
