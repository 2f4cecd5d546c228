package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The stand-in server's answers for the msg area (see StubServer). */
final class MsgRoutes {

    /** Rows per page of the paged lists. */
    static final int PAGE_SIZE = 5;
    /** Materials shown under the message kinds of the message tab. */
    static final int CENTER_MATERIALS = 6;

    private MsgRoutes() {
    }

    static void register(StubServer s) {
        // ---- the message tab: system and activity messages; reading a list marks its kind read ----

        s.route("messageCenter", req -> {
            if (s.user(req.user()) == null) {
                return StubServer.fail("用户不存在");
            }
            JsonArray message = new JsonArray();
            message.add(kind(s, req.user(), "1", "系统消息", "system_notices", "{host}/img/msg_system.png"));
            message.add(kind(s, req.user(), "2", "活动消息", "activities", "{host}/img/msg_active.png"));
            // below them, the newest materials of the feed
            List<JsonObject> newest = new ArrayList<>();
            for (JsonElement e : s.area("dynamic").getAsJsonArray("materials")) {
                newest.add(e.getAsJsonObject());
            }
            newest.sort((a, b) -> b.get("create_time").getAsString().compareTo(a.get("create_time").getAsString()));
            JsonArray items = new JsonArray();
            for (JsonObject m : newest.subList(0, Math.min(CENTER_MATERIALS, newest.size()))) {
                items.add(DynamicRoutes.item(s, m, s.user(req.user())));
            }
            JsonObject material = new JsonObject();
            material.add("items", items);
            JsonObject data = new JsonObject();
            data.add("message", message);
            data.add("material", material);
            return StubServer.ok(data);
        });

        s.route("getSystemNoticeList", req -> {
            if (s.user(req.user()) == null) {
                return StubServer.fail("用户不存在");
            }
            markRead(s, req.user(), "1");
            return StubServer.ok(page(msg(s).getAsJsonArray("system_notices"), req.get("page")));
        });

        s.route("getActiveList", req -> {
            if (s.user(req.user()) == null) {
                return StubServer.fail("用户不存在");
            }
            markRead(s, req.user(), "2");
            return StubServer.ok(page(msg(s).getAsJsonArray("activities"), req.get("page")));
        });

        // ---- private messages: conversations are the messages between two users that the asking
        // user has not deleted ----

        s.route("getPersonMsgList", req -> {
            if (s.user(req.user()) == null) {
                return StubServer.fail("用户不存在");
            }
            // newest message first, one conversation per other user
            Map<String, JsonObject> latest = new LinkedHashMap<>();
            Map<String, Integer> unread = new LinkedHashMap<>();
            List<JsonObject> mine = conversation(s, req.user(), null);
            for (JsonObject m : mine) {
                String other = m.get("from").getAsString().equals(req.user()) ? m.get("to").getAsString() : m.get("from").getAsString();
                latest.putIfAbsent(other, m);
                unread.merge(other, isUnread(m, req.user()) ? 1 : 0, Integer::sum);
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonObject> e : latest.entrySet()) {
                JsonObject user = s.user(e.getKey());
                JsonObject row = new JsonObject();
                row.addProperty("user_id", e.getKey());
                row.addProperty("nickname", user.get("nickname").getAsString());
                row.addProperty("headimgurl", user.get("headimgurl").getAsString());
                row.addProperty("content", e.getValue().get("content").getAsString());
                row.addProperty("created_at", e.getValue().get("created_at").getAsString());
                row.addProperty("unred_num", String.valueOf(unread.get(e.getKey())));
                list.add(row);
            }
            return StubServer.ok(list);
        });

        s.route("getPersonMsgDetail", req -> {
            if (s.user(req.user()) == null || s.user(req.get("receive_id")) == null) {
                return StubServer.fail("用户不存在");
            }
            JsonArray items = new JsonArray();
            for (JsonObject m : conversation(s, req.user(), req.get("receive_id"))) {
                if (isUnread(m, req.user())) {
                    m.addProperty("read", "1");
                }
                items.add(detail(s, m, req.user()));
            }
            return StubServer.ok(page(items, req.get("page")));
        });

        s.route("sendPersonMsg", req -> {
            if (s.user(req.user()) == null || s.user(req.get("receive_id")) == null) {
                return StubServer.fail("用户不存在");
            }
            if (req.get("content").trim().isEmpty()) {
                return StubServer.fail("请输入私信内容");
            }
            JsonArray all = msg(s).getAsJsonArray("private_messages");
            JsonObject m = new JsonObject();
            m.addProperty("id", all.size() == 0 ? 1 : all.get(all.size() - 1).getAsJsonObject().get("id").getAsInt() + 1);
            m.addProperty("from", req.user());
            m.addProperty("to", req.get("receive_id"));
            m.addProperty("content", req.get("content"));
            m.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            m.addProperty("read", "0");
            m.add("deleted_by", new JsonArray());
            all.add(m);
            return StubServer.ok(detail(s, m, req.user()));
        });

        s.route("delPersonMsg", req -> {
            if (s.user(req.user()) == null) {
                return StubServer.fail("用户不存在");
            }
            List<JsonObject> messages = conversation(s, req.user(), req.get("receive_id"));
            if (messages.isEmpty()) {
                return StubServer.fail("会话不存在");
            }
            for (JsonObject m : messages) {
                m.getAsJsonArray("deleted_by").add(req.user());
            }
            return StubServer.ok(new JsonObject());
        });

        // ---- following: follows holds who (user_id) follows whom (friends_id) ----

        s.route("getFansList", req -> {
            if (s.user(req.user()) == null) {
                return StubServer.fail("用户不存在");
            }
            JsonArray items = new JsonArray();
            for (String fan : fans(s, req.user())) {
                items.add(fsRow(s, fan, req.user()));
            }
            return StubServer.ok(page(items, req.get("page")));
        });

        s.route("getFriendsList", req -> {
            if (s.user(req.user()) == null) {
                return StubServer.fail("用户不存在");
            }
            JsonArray items = new JsonArray();
            for (String friend : following(s, req.user())) {
                items.add(fsRow(s, friend, req.user()));
            }
            JsonObject data = page(items, req.get("page"));
            data.add("recommend", recommend(s, req.user()));
            return StubServer.ok(data);
        });

        s.route("getRecommendFriends", req -> s.user(req.user()) == null
                ? StubServer.fail("用户不存在") : StubServer.ok(recommend(s, req.user())));

        s.route("doFriends", req -> {
            String friend = req.get("friends_id");
            if (s.user(req.user()) == null || s.user(friend) == null) {
                return StubServer.fail("用户不存在");
            }
            if (friend.equals(req.user())) {
                return StubServer.fail("不能关注自己");
            }
            if (following(s, req.user()).contains(friend)) {
                return StubServer.fail("已经关注过TA了");
            }
            JsonObject follow = new JsonObject();
            follow.addProperty("user_id", req.user());
            follow.addProperty("friends_id", friend);
            msg(s).getAsJsonArray("follows").add(follow);
            return StubServer.ok(new JsonObject());
        });

        s.route("delFriends", req -> {
            JsonArray follows = msg(s).getAsJsonArray("follows");
            for (int i = 0; i < follows.size(); i++) {
                JsonObject f = follows.get(i).getAsJsonObject();
                if (f.get("user_id").getAsString().equals(req.user()) && f.get("friends_id").getAsString().equals(req.get("friends_id"))) {
                    follows.remove(i);
                    return StubServer.ok(new JsonObject());
                }
            }
            return StubServer.fail("还没有关注TA");
        });

        // ---- footprints: the materials the user looked at, the latest first ----

        s.route("getMaterialHistory", req -> {
            JsonObject user = s.user(req.user());
            if (user == null) {
                return StubServer.fail("用户不存在");
            }
            JsonObject history = msg(s).getAsJsonObject("material_history");
            JsonArray viewed = new JsonArray();
            for (JsonElement id : history.has(req.user()) ? history.getAsJsonArray(req.user()) : new JsonArray()) {
                JsonObject m = DynamicRoutes.material(s, id.getAsString());
                if (m != null) {
                    viewed.add(DynamicRoutes.item(s, m, user));
                }
            }
            JsonObject data = page(viewed, req.get("page"));
            data.add("pages", data.remove("last_page"));
            return StubServer.ok(data);
        });

        s.route("delMaterialHistory", req -> {
            if (s.user(req.user()) == null) {
                return StubServer.fail("用户不存在");
            }
            msg(s).getAsJsonObject("material_history").remove(req.user());
            return StubServer.ok(new JsonObject());
        });

        // ---- search keywords: the user's history and the recommended ones ----

        s.route("getSearchLog", req -> {
            if (s.user(req.user()) == null) {
                return StubServer.fail("用户不存在");
            }
            JsonObject history = msg(s).getAsJsonObject("search_history");
            JsonObject data = new JsonObject();
            data.add("history", history.has(req.user()) ? history.get(req.user()) : new JsonArray());
            data.add("recommend", msg(s).get("search_recommend"));
            return StubServer.ok(data);
        });

        s.route("delSearchHistory", req -> {
            if (s.user(req.user()) == null) {
                return StubServer.fail("用户不存在");
            }
            msg(s).getAsJsonObject("search_history").remove(req.user());
            return StubServer.ok(new JsonObject());
        });

        // ---- feedback: the text, its kind, a phone number and up to three pictures (img_1..img_3) ----

        s.route("feedback", req -> {
            if (s.user(req.user()) == null) {
                return StubServer.fail("用户不存在");
            }
            String content = req.get("content").trim();
            if (content.isEmpty()) {
                return StubServer.fail("请填写反馈内容");
            }
            if (content.length() > 200) {
                return StubServer.fail("反馈内容不能超过200字");
            }
            JsonArray pictures = new JsonArray();
            for (Map.Entry<String, byte[]> file : req.files.entrySet()) {
                JsonObject picture = new JsonObject();
                picture.addProperty("name", file.getKey());
                picture.addProperty("size", file.getValue().length);
                pictures.add(picture);
            }
            JsonObject feedback = new JsonObject();
            feedback.addProperty("wx_user_id", req.user());
            feedback.addProperty("type", req.get("type"));
            feedback.addProperty("content", content);
            feedback.addProperty("mobile", req.get("mobile"));
            feedback.add("pictures", pictures);
            msg(s).getAsJsonArray("feedback").add(feedback);
            return StubServer.ok(new JsonObject());
        });

        // ---- users ----

        s.route("personCenter", req -> {
            JsonObject user = s.user(req.get("user_id"));
            if (s.user(req.user()) == null || user == null) {
                return StubServer.fail("用户不存在");
            }
            JsonObject data = new JsonObject();
            data.addProperty("user_id", req.get("user_id"));
            data.addProperty("nickname", user.get("nickname").getAsString());
            data.addProperty("headimgurl", user.get("headimgurl").getAsString());
            data.addProperty("sex", sex(user));
            data.addProperty("profile", user.get("profile").getAsString());
            data.addProperty("fans_num", String.valueOf(fans(s, req.get("user_id")).size()));
            data.addProperty("material_num", materialNum(s, req.get("user_id")));
            return StubServer.ok(data);
        });
    }

    static JsonObject msg(StubServer s) {
        return s.area("msg");
    }

    /** The message tab's entry of one kind: its latest item and whether user has read them. */
    static JsonObject kind(StubServer s, String user, String type, String title, String list, String icon) {
        JsonArray items = msg(s).getAsJsonArray(list);
        JsonObject latest = items.size() > 0 ? items.get(0).getAsJsonObject() : null;
        JsonObject unread = msg(s).getAsJsonObject("unread_kinds");
        JsonObject row = new JsonObject();
        row.addProperty("menu_type", type);
        row.addProperty("menu_title", title);
        row.addProperty("title", latest == null ? "" : latest.get("title").getAsString());
        row.addProperty("time", latest == null ? "" : latest.get("created_at").getAsString());
        row.addProperty("is_view", unread.has(user) && unread.getAsJsonArray(user).toString().contains("\"" + type + "\"") ? "0" : "1");
        row.addProperty("icon", icon.replace("{host}", s.base));
        return row;
    }

    static void markRead(StubServer s, String user, String type) {
        JsonObject unread = msg(s).getAsJsonObject("unread_kinds");
        if (unread.has(user)) {
            JsonArray kinds = unread.getAsJsonArray(user);
            for (int i = kinds.size() - 1; i >= 0; i--) {
                if (kinds.get(i).getAsString().equals(type)) {
                    kinds.remove(i);
                }
            }
        }
    }

    /** "男" or "女" for the user's sex field ("1" / "2"), as the app's lists show it. */
    static String sex(JsonObject user) {
        String sex = user.get("sex").getAsString();
        return sex.equals("1") ? "男" : sex.equals("2") ? "女" : "";
    }

    /** The ids of the users who follow userId, the latest first. */
    static List<String> fans(StubServer s, String userId) {
        return follows(s, "friends_id", userId, "user_id");
    }

    /** The ids of the users whom userId follows, the latest first. */
    static List<String> following(StubServer s, String userId) {
        return follows(s, "user_id", userId, "friends_id");
    }

    private static List<String> follows(StubServer s, String key, String userId, String other) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : msg(s).getAsJsonArray("follows")) {
            if (e.getAsJsonObject().get(key).getAsString().equals(userId)) {
                ids.add(0, e.getAsJsonObject().get(other).getAsString());
            }
        }
        return ids;
    }

    /** A fans / follow list row: the user id's, is_mutual "1" when viewer follows them. */
    static JsonObject fsRow(StubServer s, String id, String viewer) {
        JsonObject user = s.user(id);
        JsonObject row = new JsonObject();
        row.addProperty("uid", id);
        row.addProperty("nickname", user.get("nickname").getAsString());
        row.addProperty("headimgurl", user.get("headimgurl").getAsString());
        row.addProperty("sex", sex(user));
        row.addProperty("fans_num", String.valueOf(fans(s, id).size()));
        row.addProperty("material_num", materialNum(s, id));
        row.addProperty("is_mutual", following(s, viewer).contains(id) ? "1" : "0");
        return row;
    }

    /** The users whom userId does not follow yet. */
    static JsonArray recommend(StubServer s, String userId) {
        List<String> followed = following(s, userId);
        List<String> fans = fans(s, userId);
        JsonArray list = new JsonArray();
        for (JsonElement e : s.users()) {
            JsonObject user = e.getAsJsonObject();
            String id = user.get("wx_user_id").getAsString();
            if (id.equals(userId) || followed.contains(id)) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("user_id", id);
            row.addProperty("nickname", user.get("nickname").getAsString());
            row.addProperty("headimgurl", user.get("headimgurl").getAsString());
            row.addProperty("sex", sex(user));
            row.addProperty("tip", fans.contains(id) ? "TA关注了你" : user.get("profile").getAsString());
            list.add(row);
        }
        return list;
    }

    /** A user's 动态: the materials they shared (the materials area's share log). */
    static String materialNum(StubServer s, String userId) {
        int shared = 0;
        for (JsonElement e : s.area("dynamic").getAsJsonArray("share_log")) {
            if (e.getAsJsonObject().get("user_id").getAsString().equals(userId)) {
                shared++;
            }
        }
        return String.valueOf(shared);
    }

    /**
     * The messages of user with other (or with anyone, when other is null) that user has not
     * deleted, newest first.
     */
    static List<JsonObject> conversation(StubServer s, String user, String other) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : msg(s).getAsJsonArray("private_messages")) {
            JsonObject m = e.getAsJsonObject();
            String from = m.get("from").getAsString();
            String to = m.get("to").getAsString();
            boolean withUser = from.equals(user) || to.equals(user);
            boolean withOther = other == null || from.equals(other) || to.equals(other);
            if (withUser && withOther && !m.getAsJsonArray("deleted_by").toString().contains("\"" + user + "\"")) {
                list.add(0, m);
            }
        }
        return list;
    }

    static boolean isUnread(JsonObject m, String user) {
        return m.get("to").getAsString().equals(user) && m.get("read").getAsString().equals("0");
    }

    /** One message as the chat shows it to user. */
    static JsonObject detail(StubServer s, JsonObject m, String user) {
        String from = m.get("from").getAsString();
        JsonObject row = new JsonObject();
        row.addProperty("user_id", from);
        row.addProperty("location", from.equals(user) ? "right" : "left");
        row.addProperty("headimgurl", s.user(from).get("headimgurl").getAsString());
        row.addProperty("created_at", m.get("created_at").getAsString());
        row.addProperty("content", m.get("content").getAsString());
        return row;
    }

    /** Puts value first in the user's list under key of this block (footprints, search history), once. */
    static void remember(StubServer s, String key, String user, String value) {
        JsonObject lists = msg(s).getAsJsonObject(key);
        JsonArray list = new JsonArray();
        list.add(value);
        for (JsonElement e : lists.has(user) ? lists.getAsJsonArray(user) : new JsonArray()) {
            if (!e.getAsString().equals(value)) {
                list.add(e);
            }
        }
        lists.add(user, list);
    }

    /** {items, last_page} of one page (counted from 1) of the list. */
    static JsonObject page(JsonArray all, String page) {
        int index = (page.isEmpty() ? 1 : Integer.parseInt(page)) - 1;
        JsonArray items = new JsonArray();
        for (int i = index * PAGE_SIZE; i >= 0 && i < all.size() && i < (index + 1) * PAGE_SIZE; i++) {
            items.add(all.get(i));
        }
        int pages = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        JsonObject data = new JsonObject();
        data.add("items", items);
        data.addProperty("last_page", String.valueOf(pages));
        return data;
    }
}
