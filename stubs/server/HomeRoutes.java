package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The stand-in server's answers for the home area (see StubServer): which home page the shop
 * uses, the module page, the material feed (paged) and its likes and share counts.
 */
final class HomeRoutes {

    /** Materials per page of /index/index. */
    static final int PAGE_SIZE = 5;

    private HomeRoutes() {
    }

    static void register(StubServer s) {
        s.route("getIndexSetting", req -> StubServer.ok(s.area("home").getAsJsonObject("index_setting")));

        // the module page, in the order of the modules' sort values
        s.route("get_model", req -> {
            if (s.user(req.user()) == null) {
                return StubServer.fail("用户不存在");
            }
            List<JsonElement> modules = new ArrayList<>();
            s.area("home").getAsJsonArray("modules").forEach(modules::add);
            modules.sort(Comparator.comparingInt(m -> m.getAsJsonObject().get("sort").getAsInt()));
            JsonArray sorted = new JsonArray();
            modules.forEach(sorted::add);
            JsonObject data = new JsonObject();
            data.add("LModel", sorted);
            return StubServer.ok(data);
        });

        // the default home page: header and one page of materials, is_do_like for this user
        s.route("index", req -> {
            if (s.user(req.user()) == null) {
                return StubServer.fail("用户不存在");
            }
            int page;
            try {
                page = Integer.parseInt(req.get("page"));
            } catch (NumberFormatException e) {
                return StubServer.fail("参数错误");
            }
            JsonObject home = s.area("home");
            JsonObject data = home.getAsJsonObject("header").deepCopy();
            JsonArray all = home.getAsJsonArray("materials");
            JsonArray materials = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < all.size() && i < page * PAGE_SIZE; i++) {
                JsonObject m = all.get(i).getAsJsonObject().deepCopy();
                m.addProperty("is_do_like", likes(s, req.user()).contains(m.get("id")) ? "1" : "0");
                materials.add(m);
            }
            data.add("materials", materials);
            return StubServer.ok(data);
        });

        s.route("do_like", req -> {
            if (s.user(req.user()) == null) {
                return StubServer.fail("用户不存在");
            }
            if (!"material".equals(req.get("model"))) {
                return StubServer.fail("参数错误");
            }
            JsonObject material = StubServer.find(s.area("home").getAsJsonArray("materials"), "id", req.get("model_id"));
            if (material == null) {
                return StubServer.fail("素材不存在");
            }
            JsonArray likes = likes(s, req.user());
            JsonPrimitive id = new JsonPrimitive(req.get("model_id"));
            int count = material.get("like_num").getAsInt();
            if ("add".equals(req.get("type"))) {
                if (likes.contains(id)) {
                    return StubServer.fail("已经点过赞了");
                }
                likes.add(id);
                count++;
            } else if ("del".equals(req.get("type"))) {
                if (!likes.remove(id)) {
                    return StubServer.fail("还没有点赞");
                }
                count--;
            } else {
                return StubServer.fail("参数错误");
            }
            material.addProperty("like_num", String.valueOf(count));
            JsonObject data = new JsonObject();
            data.addProperty("like_num", String.valueOf(count));
            return StubServer.ok(data);
        });

        s.route("material_share_increment", req -> {
            if (s.user(req.user()) == null) {
                return StubServer.fail("用户不存在");
            }
            JsonObject material = StubServer.find(s.area("home").getAsJsonArray("materials"), "id", req.get("id"));
            if (material == null) {
                return StubServer.fail("素材不存在");
            }
            material.addProperty("share_num", String.valueOf(material.get("share_num").getAsInt() + 1));
            return StubServer.ok(new JsonObject());
        });
    }

    /** The ids of the materials this user likes (kept in home.likes by wx_user_id). */
    private static JsonArray likes(StubServer s, String user) {
        JsonObject likes = s.area("home").getAsJsonObject("likes");
        if (!likes.has(user)) {
            likes.add(user, new JsonArray());
        }
        return likes.getAsJsonArray(user);
    }
}
