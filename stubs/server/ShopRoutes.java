package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The stand-in server's answers for the shop area (see StubServer): the account/shop sync and the
 * shop's auto-login. Each user's shop account is in shop.accounts (keyed by wx_user_id): whether
 * WeChat must be bound first, whether the store account is initialised, the last login key.
 * shop.store_accounts are the store's old members (by mobile) that an init can match.
 */
final class ShopRoutes {

    private ShopRoutes() {
    }

    /** A route of a logged-in user: the user and the user's shop account are looked up first. */
    private interface AccountRoute {
        Object handle(StubServer.Req req, JsonObject user, JsonObject account) throws Exception;
    }

    private static void accountRoute(StubServer s, String action, AccountRoute route) {
        s.route(action, req -> {
            JsonObject user = s.user(req.user());
            return user == null ? StubServer.fail("用户不存在") : route.handle(req, user, account(s, req.user()));
        });
    }

    static void register(StubServer s) {
        accountRoute(s, "logged_sync", (req, user, account) -> {
            JsonObject userInfo = new JsonObject();
            userInfo.addProperty("is_bind_store_init", account.get("is_bind_store_init").getAsString());
            userInfo.addProperty("mobile", user.get("mobile").getAsString());
            userInfo.addProperty("mobile_exist", user.get("mobile").getAsString().isEmpty() ? "0" : "1");
            // the main screen's settings (start block), then the user's shop account
            JsonObject lastData = s.area("start").getAsJsonObject("logged_sync").deepCopy();
            lastData.addProperty("user_tags", "level_" + user.get("level").getAsString());
            lastData.addProperty("need_bind_wechat", account.get("need_bind_wechat").getAsString());
            lastData.add("share_info", shop(s).get("share_info"));
            lastData.add("user_info", userInfo);
            lastData.add("shop_info", shop(s).get("shop_info"));
            JsonObject data = new JsonObject();
            data.add("last_data", lastData);
            return StubServer.ok(data);
        });

        // matches the user to an old store member by mobile; status "0" when none matches, and the
        // data is then what the user shares to WeChat to find the account
        accountRoute(s, "user_login_store_init", (req, user, account) -> {
            boolean matched = false;
            for (JsonElement e : shop(s).getAsJsonArray("store_accounts")) {
                matched |= e.getAsJsonObject().get("mobile").getAsString().equals(user.get("mobile").getAsString());
            }
            if (matched) {
                account.addProperty("is_bind_store_init", "1");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("status", matched ? "1" : "0");
            reply.addProperty("msg", matched ? "初始化成功" : "未找到您的商城账号");
            reply.add("data", shop(s).get("find_account"));
            return reply;
        });

        accountRoute(s, "get_shop_setting", (req, user, account) -> {
            JsonObject data = new JsonObject();
            data.add("init_new_user_login_store_enable", shopInfo(s).get("init_new_user_login_store_enable"));
            return StubServer.ok(data);
        });

        // the user enters the store as a new member
        accountRoute(s, "bind_store_initialized", (req, user, account) -> {
            if ("0".equals(shopInfo(s).get("init_new_user_login_store_enable").getAsString())) {
                return StubServer.fail("商城暂不支持新用户");
            }
            account.addProperty("is_bind_store_init", "1");
            JsonObject member = new JsonObject();
            member.addProperty("mobile", user.get("mobile").getAsString());
            shop(s).getAsJsonArray("store_accounts").add(member);
            return StubServer.ok(new JsonObject());
        });

        // logs the user into the store: the answer is what follows the page link (the login key)
        accountRoute(s, "app_login_wfx", (req, user, account) -> {
            String url = req.get("url");
            if (url.isEmpty()) {
                return StubServer.fail("缺少页面链接");
            }
            if (!"1".equals(account.get("is_bind_store_init").getAsString())) {
                return StubServer.fail("商城账号未初始化");
            }
            String key = "wfx" + req.user() + Long.toString(System.nanoTime(), 36);
            account.addProperty("login_key", key);
            String rest = url.endsWith("=") ? key : (url.contains("?") ? "&" : "?") + "afb_user_key=" + key;
            return StubServer.ok(rest);
        });
    }

    private static JsonObject shop(StubServer s) {
        return s.area("shop");
    }

    private static JsonObject shopInfo(StubServer s) {
        return shop(s).getAsJsonObject("shop_info");
    }

    /** The user's shop account; a user the shop has not seen yet gets a new one. */
    private static JsonObject account(StubServer s, String id) {
        JsonObject accounts = shop(s).getAsJsonObject("accounts");
        if (!accounts.has(id)) {
            JsonObject account = new JsonObject();
            account.addProperty("need_bind_wechat", "0");
            account.addProperty("is_bind_store_init", "0");
            accounts.add(id, account);
        }
        return accounts.getAsJsonObject(id);
    }
}
