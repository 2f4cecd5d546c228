package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The stand-in server's answers for the home area (see StubServer): which home page the shop
 * uses, the module page and the material feed (paged). Likes and shares of materials are the
 * dynamic area's do_like and material_share_increment.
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

        // the default home page: header and one page of the materials (the dynamic area's), as that user sees them
        s.route("index", req -> {
            JsonObject user = s.user(req.user());
            if (user == null) {
                return StubServer.fail("用户不存在");
            }
            int page;
            try {
                page = Integer.parseInt(req.get("page"));
            } catch (NumberFormatException e) {
                return StubServer.fail("参数错误");
            }
            JsonObject data = s.area("home").getAsJsonObject("header").deepCopy();
            JsonArray all = s.area("dynamic").getAsJsonArray("materials");
            JsonArray materials = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < all.size() && i < page * PAGE_SIZE; i++) {
                materials.add(DynamicRoutes.item(s, all.get(i).getAsJsonObject(), user));
            }
            data.add("materials", materials);
            return StubServer.ok(data);
        });
    }
}
