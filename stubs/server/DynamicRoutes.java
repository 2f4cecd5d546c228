/*
 * register installs every action through userRoute, which looks up the caller first and answers
 * with a failure before the handler runs when the user is unknown. Each handler reads and changes
 * the JSON arrays of the server's "dynamic" area in place, so a like, comment or share is seen by
 * every later request. Comments form two-level threads: a top-level comment has pid "0", and each
 * reply keeps both the comment it answers (pid) and the thread's top comment (p_one_id). A new
 * comment's id is the largest existing id plus one. Lists are cut into pages by page(), which
 * gives an empty list past the end.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The stand-in server's answers for the dynamic area (see StubServer): the materials feed, likes,
 * comments and their threads, recommendations and the users' share log. Materials and comments keep
 * the ids of the users who liked them ("likes"); counts and "is_do_like" are worked out per request.
 */
final class DynamicRoutes {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /** Materials per feed/recommendation page, comments per comment page, entries per share-log page. */
    private static final int MATERIAL_PAGE = 4;
    private static final int COMMENT_PAGE = 5;
    private static final int LOG_PAGE = 5;

    private DynamicRoutes() {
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
        userRoute(s, "get_material_library", (req, user) -> {
            String cate = req.get("cate_id");
            String search = req.get("search");
            if (!search.isEmpty()) {
                MsgRoutes.remember(s, "search_history", req.user(), search);
            }
            List<JsonObject> found = materials(s, m -> (cate.isEmpty() || m.get("cate_id").getAsString().equals(cate))
                    && (search.isEmpty() || m.get("title").getAsString().contains(search)));
            JsonArray items = new JsonArray();
            for (JsonObject m : page(found, Integer.parseInt(req.get("page")) - 1, MATERIAL_PAGE)) {
                items.add(item(s, m, user));
            }
            JsonObject material = new JsonObject();
            material.addProperty("pages", String.valueOf(pages(found.size(), MATERIAL_PAGE)));
            material.add("items", items);
            JsonObject data = new JsonObject();
            data.add("categories", area(s).getAsJsonArray("categories"));
            data.add("material", material);
            return StubServer.ok(data);
        });
        userRoute(s, "get_material_detail", (req, user) -> {
            JsonObject m = material(s, req.get("material_id"));
            if (m == null) {
                return StubServer.fail("素材不存在");
            }
            MsgRoutes.remember(s, "material_history", req.user(), m.get("id").getAsString());
            JsonObject data = item(s, m, user);
            data.getAsJsonObject("thumb").add("video_path", m.getAsJsonObject("thumb").get("video_path"));
            return StubServer.ok(data);
        });
        userRoute(s, "getMaterialRecommend", (req, user) -> {
            String id = req.get("material_id");
            if (material(s, id) == null) {
                return StubServer.fail("素材不存在");
            }
            List<JsonObject> others = materials(s, m -> !m.get("id").getAsString().equals(id));
            int page = req.get("page").isEmpty() ? 1 : Integer.parseInt(req.get("page"));
            JsonArray items = new JsonArray();
            for (JsonObject m : page(others, page - 1, MATERIAL_PAGE)) {
                items.add(item(s, m, user));
            }
            JsonObject data = new JsonObject();
            data.add("items", items);
            data.addProperty("pages", String.valueOf(pages(others.size(), MATERIAL_PAGE)));
            return StubServer.ok(data);
        });
        userRoute(s, "do_like", (req, user) -> {
            JsonObject liked = "comment".equals(req.get("model")) ? comment(s, req.get("model_id"))
                    : "material".equals(req.get("model")) ? material(s, req.get("model_id")) : null;
            if (liked == null) {
                return StubServer.fail("点赞的内容不存在");
            }
            JsonArray likes = liked.getAsJsonArray("likes");
            JsonPrimitive me = new JsonPrimitive(req.user());
            if ("add".equals(req.get("type"))) {
                if (likes.contains(me)) {
                    return StubServer.fail("已经点过赞了");
                }
                likes.add(me);
            } else if ("del".equals(req.get("type"))) {
                if (!likes.remove(me)) {
                    return StubServer.fail("还没有点赞");
                }
            } else {
                return StubServer.fail("参数错误");
            }
            JsonObject data = new JsonObject();
            data.addProperty("like_num", String.valueOf(likes.size()));
            return StubServer.ok(data);
        });
        userRoute(s, "publish_comment", (req, user) -> {
            JsonObject m = "material".equals(req.get("model")) ? material(s, req.get("model_id")) : null;
            if (m == null) {
                return StubServer.fail("素材不存在");
            }
            if (req.get("content").trim().isEmpty()) {
                return StubServer.fail("评论内容不能为空");
            }
            String pid = req.get("pid").isEmpty() ? "0" : req.get("pid");
            JsonObject top = null;
            if (!"0".equals(pid)) {
                JsonObject parent = comment(s, pid);
                top = comment(s, req.get("p_one_id"));
                if (parent == null || top == null || !"0".equals(top.get("pid").getAsString())) {
                    return StubServer.fail("评论不存在");
                }
            }
            JsonArray comments = area(s).getAsJsonArray("comments");
            JsonObject c = new JsonObject();
            c.addProperty("id", String.valueOf(nextId(comments)));
            c.addProperty("material_id", m.get("id").getAsString());
            c.addProperty("user_id", req.user());
            c.addProperty("pid", pid);
            c.addProperty("p_one_id", top == null ? "0" : top.get("id").getAsString());
            c.addProperty("content", req.get("content"));
            c.addProperty("create_time", LocalDateTime.now().format(TIME));
            c.add("likes", new JsonArray());
            comments.add(c);
            if (top == null) {
                return StubServer.ok(comment(s, c, user));
            }
            JsonObject data = child(s, c, user);
            data.addProperty("reply_num", replyNum(s, top));
            return StubServer.ok(data);
        });
        userRoute(s, "get_comment_list", (req, user) -> {
            String id = req.get("model_id");
            if (!"material".equals(req.get("model")) || material(s, id) == null) {
                return StubServer.fail("素材不存在");
            }
            List<JsonObject> top = comments(s, c -> c.get("material_id").getAsString().equals(id)
                    && "0".equals(c.get("pid").getAsString()));
            // newest first
            List<JsonObject> newest = new ArrayList<>();
            for (JsonObject c : top) {
                newest.add(0, c);
            }
            JsonArray items = new JsonArray();
            for (JsonObject c : page(newest, Integer.parseInt(req.get("page")) - 1, COMMENT_PAGE)) {
                items.add(comment(s, c, user));
            }
            JsonObject data = new JsonObject();
            data.add("items", items);
            data.addProperty("total", String.valueOf(top.size()));
            data.addProperty("last_page", String.valueOf(Math.max(1, pages(top.size(), COMMENT_PAGE))));
            return StubServer.ok(data);
        });
        userRoute(s, "get_comment_detail", (req, user) -> {
            JsonObject c = comment(s, req.get("comment_id"));
            if (c == null || !"0".equals(c.get("pid").getAsString())) {
                return StubServer.fail("评论不存在");
            }
            JsonObject data = comment(s, c, user);
            data.remove("reply_num");
            JsonArray children = new JsonArray();
            for (JsonObject r : replies(s, c)) {
                children.add(child(s, r, user));
            }
            data.add("children", children);
            return StubServer.ok(data);
        });
        userRoute(s, "getMyCommentReply", (req, user) -> {
            // replies by others to this user's comments, newest first
            List<JsonObject> replies = new ArrayList<>();
            for (JsonObject c : comments(s, c -> !"0".equals(c.get("pid").getAsString())
                    && !c.get("user_id").getAsString().equals(req.user()))) {
                JsonObject parent = comment(s, c.get("pid").getAsString());
                if (parent.get("user_id").getAsString().equals(req.user())) {
                    replies.add(0, c);
                }
            }
            JsonArray items = new JsonArray();
            for (JsonObject c : page(replies, Integer.parseInt(req.get("page")) - 1, COMMENT_PAGE)) {
                JsonObject author = s.user(c.get("user_id").getAsString());
                JsonObject o = new JsonObject();
                o.addProperty("img", author == null ? "" : author.get("headimgurl").getAsString());
                o.addProperty("nickname", author == null ? "" : author.get("nickname").getAsString());
                o.add("create_time", c.get("create_time"));
                o.add("content", c.get("content"));
                o.add("my_comment", comment(s, c.get("pid").getAsString()).get("content"));
                items.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("items", items);
            data.addProperty("last_page", String.valueOf(Math.max(1, pages(replies.size(), COMMENT_PAGE))));
            return StubServer.ok(data);
        });
        userRoute(s, "material_share_increment", (req, user) -> {
            JsonObject m = material(s, req.get("id"));
            if (m == null) {
                return StubServer.fail("素材不存在");
            }
            m.addProperty("share_num", m.get("share_num").getAsInt() + 1);
            JsonObject entry = new JsonObject();
            entry.addProperty("user_id", req.user());
            entry.addProperty("material_id", m.get("id").getAsString());
            entry.addProperty("date", LocalDate.now().toString());
            area(s).getAsJsonArray("share_log").add(entry);
            return StubServer.ok(new JsonObject());
        });
        userRoute(s, "getPeosonMaterialLog", (req, user) -> {
            String uid = req.get("user_id");
            if (s.user(uid) == null) {
                return StubServer.fail("用户不存在");
            }
            // newest first; pages count from 0 and last_page is the index of the last one
            List<JsonObject> log = new ArrayList<>();
            for (JsonElement e : area(s).getAsJsonArray("share_log")) {
                JsonObject entry = e.getAsJsonObject();
                if (entry.get("user_id").getAsString().equals(uid)) {
                    log.add(0, entry);
                }
            }
            log.sort((a, b) -> b.get("date").getAsString().compareTo(a.get("date").getAsString()));
            JsonArray items = new JsonArray();
            for (JsonObject entry : page(log, Integer.parseInt(req.get("page")), LOG_PAGE)) {
                JsonObject m = material(s, entry.get("material_id").getAsString());
                LocalDate date = LocalDate.parse(entry.get("date").getAsString());
                JsonObject o = new JsonObject();
                o.add("id", m.get("id"));
                o.add("title", m.get("title"));
                o.add("custom_link", m.get("custom_link"));
                o.add("thumb", item(s, m, user).get("thumb"));
                o.add("images", m.get("images"));
                o.addProperty("year", String.valueOf(date.getYear()));
                o.addProperty("month", String.format("%02d", date.getMonthValue()));
                o.addProperty("day", String.valueOf(date.getDayOfMonth()));
                o.addProperty("comment_num", String.valueOf(commentNum(s, m)));
                o.addProperty("like_num", String.valueOf(m.getAsJsonArray("likes").size()));
                items.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("items", items);
            data.addProperty("last_page", String.valueOf(Math.max(0, pages(log.size(), LOG_PAGE) - 1)));
            return StubServer.ok(data);
        });
    }

    // ---- state ----

    private static JsonObject area(StubServer s) {
        return s.area("dynamic");
    }

    static JsonObject material(StubServer s, String id) {
        return StubServer.find(area(s).getAsJsonArray("materials"), "id", id);
    }

    private static JsonObject comment(StubServer s, String id) {
        return StubServer.find(area(s).getAsJsonArray("comments"), "id", id);
    }

    private static List<JsonObject> materials(StubServer s, Predicate<JsonObject> filter) {
        return filter(area(s).getAsJsonArray("materials"), filter);
    }

    private static List<JsonObject> comments(StubServer s, Predicate<JsonObject> filter) {
        return filter(area(s).getAsJsonArray("comments"), filter);
    }

    private static List<JsonObject> filter(JsonArray list, Predicate<JsonObject> filter) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list) {
            if (filter.test(e.getAsJsonObject())) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    /** The replies in a top-level comment's thread, oldest first. */
    private static List<JsonObject> replies(StubServer s, JsonObject top) {
        String id = top.get("id").getAsString();
        return comments(s, c -> c.get("p_one_id").getAsString().equals(id) && !"0".equals(c.get("pid").getAsString()));
    }

    /** The material's comments, as its comment list counts them (replies not included). */
    private static int commentNum(StubServer s, JsonObject m) {
        String id = m.get("id").getAsString();
        return comments(s, c -> c.get("material_id").getAsString().equals(id) && "0".equals(c.get("pid").getAsString())).size();
    }

    /** The reply count as the list shows it ("2条回复>"), empty when nobody replied. */
    private static String replyNum(StubServer s, JsonObject top) {
        int n = replies(s, top).size();
        return n == 0 ? "" : n + "条回复>";
    }

    private static int nextId(JsonArray list) {
        int max = 0;
        for (JsonElement e : list) {
            max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        }
        return max + 1;
    }

    private static <T> List<T> page(List<T> all, int index, int size) {
        int from = Math.max(0, index) * size;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    private static int pages(int count, int size) {
        return (count + size - 1) / size;
    }

    // ---- answers ----

    /** A material as the lists show it to this user. */
    static JsonObject item(StubServer s, JsonObject m, JsonObject user) {
        JsonObject o = StubServer.without(m, "likes", "cate_id");
        JsonArray likes = m.getAsJsonArray("likes");
        JsonArray likeUser = new JsonArray();
        for (JsonElement id : likes) {
            JsonObject liker = s.user(id.getAsString());
            if (liker != null) {
                likeUser.add(liker.get("headimgurl"));
            }
        }
        o.getAsJsonObject("thumb").remove("video_path");
        o.addProperty("like_num", String.valueOf(likes.size()));
        o.addProperty("is_do_like", likes.contains(user.get("wx_user_id")) ? "1" : "0");
        o.add("like_user", likeUser);
        o.addProperty("comment_num", String.valueOf(commentNum(s, m)));
        o.addProperty("share_num", m.get("share_num").getAsString());
        return o;
    }

    /** A top-level comment as the comment list shows it to this user. */
    private static JsonObject comment(StubServer s, JsonObject c, JsonObject user) {
        JsonObject o = author(s, c, user);
        o.addProperty("reply_num", replyNum(s, c));
        return o;
    }

    /** A reply in a thread: reply_author names the author of the reply it answers ("" for the comment itself). */
    private static JsonObject child(StubServer s, JsonObject c, JsonObject user) {
        JsonObject o = author(s, c, user);
        String pid = c.get("pid").getAsString();
        String replyAuthor = "";
        if (!pid.equals(c.get("p_one_id").getAsString())) {
            JsonObject parentAuthor = s.user(comment(s, pid).get("user_id").getAsString());
            replyAuthor = parentAuthor == null ? "" : parentAuthor.get("nickname").getAsString();
        }
        o.addProperty("reply_author", replyAuthor);
        return o;
    }

    private static JsonObject author(StubServer s, JsonObject c, JsonObject user) {
        JsonObject author = s.user(c.get("user_id").getAsString());
        JsonArray likes = c.getAsJsonArray("likes");
        JsonObject o = new JsonObject();
        o.add("id", c.get("id"));
        o.add("user_id", c.get("user_id"));
        o.addProperty("author_nickname", author == null ? "" : author.get("nickname").getAsString());
        o.addProperty("author_img", author == null ? "" : author.get("headimgurl").getAsString());
        o.add("create_time", c.get("create_time"));
        o.add("content", c.get("content"));
        o.addProperty("like_num", String.valueOf(likes.size()));
        o.addProperty("is_do_like", likes.contains(user.get("wx_user_id")) ? "1" : "0");
        return o;
    }
}
