package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in server's answers for the live area (see StubServer): the live service, whose
 * replies carry their text under "message". Its accounts, rooms and each room's goods are in the
 * "live" block of data.json.
 */
final class LiveRoutes {

    /** Rooms per page of the live list. */
    static final int PAGE_SIZE = 4;
    /** Goods per page of a room's goods. */
    static final int GOODS_PAGE_SIZE = 10;

    private LiveRoutes() {
    }

    static void register(StubServer s) {
        // sign in to the live service: its answer is the user's account on the chat (IM) service
        s.route("/api/v1/login", req -> {
            JsonObject account = StubServer.find(live(s).getAsJsonArray("accounts"), "mobile", req.get("mobile"));
            if (account == null) {
                return fail("用户不存在");
            }
            if (!account.get("password").getAsString().equals(req.get("password"))) {
                return fail("密码错误");
            }
            return ok(StubServer.without(account, "password", "mobile"));
        });

        // type 1: rooms live now or about to start; 2: replays; 3: every room, most watched first,
        // with its rank in "top"
        s.route("/live/app/live/list", req -> {
            if (StubServer.find(live(s).getAsJsonArray("accounts"), "user_id", req.get("user_id")) == null) {
                return fail("用户不存在");
            }
            String type = req.get("type");
            String search = req.get("search_name");
            List<JsonObject> rooms = new ArrayList<>();
            for (JsonElement e : live(s).getAsJsonArray("rooms")) {
                JsonObject room = e.getAsJsonObject().deepCopy();
                String status = room.get("status").getAsString();
                boolean inType = "1".equals(type) ? !"4".equals(status) : "2".equals(type) ? "4".equals(status) : "3".equals(type);
                if (inType && room.get("title").getAsString().contains(search)) {
                    room.addProperty("top", "");
                    rooms.add(room);
                }
            }
            if ("3".equals(type)) {
                rooms.sort((a, b) -> Integer.parseInt(b.get("viewer_num").getAsString()) - Integer.parseInt(a.get("viewer_num").getAsString()));
                for (int i = 0; i < rooms.size(); i++) {
                    rooms.get(i).addProperty("top", String.valueOf(i + 1));
                }
            }
            return ok(page(rooms, req.get("page"), PAGE_SIZE));
        });

        // the goods on a room's shelf
        s.route("/live/app/live/goods", req -> {
            JsonArray goods = live(s).getAsJsonObject("goods").getAsJsonArray(req.get("room_id"));
            if (goods == null) {
                return fail("直播间不存在");
            }
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement e : goods) {
                items.add(e.getAsJsonObject());
            }
            return ok(page(items, req.get("page"), GOODS_PAGE_SIZE));
        });
    }

    private static JsonObject live(StubServer s) {
        return s.area("live");
    }

    /** One page (from 1) of the list: {items, last_page}. */
    private static JsonObject page(List<JsonObject> all, String page, int size) {
        int p = page.isEmpty() ? 1 : Integer.parseInt(page);
        JsonArray items = new JsonArray();
        for (int i = (p - 1) * size; i < Math.min(all.size(), p * size); i++) {
            items.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        data.addProperty("last_page", (all.size() + size - 1) / size);
        return data;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "1");
        reply.addProperty("message", "success");
        reply.add("data", data);
        return reply;
    }

    private static JsonObject fail(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "0");
        reply.addProperty("message", message);
        reply.add("data", new JsonObject());
        return reply;
    }
}
