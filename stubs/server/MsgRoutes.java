package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** The stand-in server's answers for the msg area (see StubServer). */
final class MsgRoutes {

    /** Rows per page of the paged lists. */
    static final int PAGE_SIZE = 5;

    private MsgRoutes() {
    }

    static void register(StubServer s) {
        s.route("getSystemNoticeList", req -> {
            if (s.user(req.user()) == null) {
                return StubServer.fail("用户不存在");
            }
            return StubServer.ok(page(s.area("msg").getAsJsonArray("system_notices"), req.get("page"), 1));
        });
    }

    /** {items, last_page} of one page of the list; firstPage is the number of the first page. */
    static JsonObject page(JsonArray all, String page, int firstPage) {
        int index = (page.isEmpty() ? firstPage : Integer.parseInt(page)) - firstPage;
        JsonArray items = new JsonArray();
        for (int i = index * PAGE_SIZE; i >= 0 && i < all.size() && i < (index + 1) * PAGE_SIZE; i++) {
            items.add(all.get(i));
        }
        int pages = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        JsonObject data = new JsonObject();
        data.add("items", items);
        data.addProperty("last_page", String.valueOf(pages - 1 + firstPage));
        return data;
    }
}
