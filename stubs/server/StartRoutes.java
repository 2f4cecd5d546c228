package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.regex.Pattern;

/**
 * The stand-in server's answers for the start area (see StubServer): start configuration, login
 * branding, login (SMS code, password, WeChat), register and password reset, and what the main
 * screen asks first (version, account sync, default home, mall and live tabs). The codes that
 * send_auth_code records (a route of the me area) are read from me.auth_codes; the main screen's
 * logged_sync settings (start.logged_sync) are answered by the shop area's logged_sync.
 */
final class StartRoutes {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private StartRoutes() {
    }

    static void register(StubServer s) {
        s.route("guide_setting", req -> {
            JsonObject data = new JsonObject();
            data.add("guide_setting", start(s).get("guide_setting"));
            return StubServer.ok(data);
        });
        s.route("first_open_app", req -> {
            start(s).addProperty("first_opens", start(s).get("first_opens").getAsInt() + 1);
            return StubServer.ok(new JsonObject());
        });
        s.route("display_setting", req -> {
            JsonObject data = new JsonObject();
            data.add("display_setting", start(s).get("display_setting"));
            return StubServer.ok(data);
        });

        // ---- account ----
        s.route("login", req -> {
            JsonObject user;
            switch (req.get("login_type")) {
                case "1":
                    user = byMobile(s, req.get("mobile"));
                    if (user == null) {
                        return StubServer.fail("该手机号未注册");
                    }
                    if (!takeCode(s, req.get("mobile"), "1", req.get("password"))) {
                        return StubServer.fail("验证码错误");
                    }
                    break;
                case "2":
                    user = byMobile(s, req.get("mobile"));
                    if (user == null) {
                        return StubServer.fail("该手机号未注册");
                    }
                    String password = user.get("password").getAsString();
                    if (password.isEmpty() || !password.equals(req.get("password"))) {
                        return StubServer.fail("密码错误");
                    }
                    break;
                case "3":
                    if (req.get("unionid").isEmpty()) {
                        return StubServer.fail("微信授权失败");
                    }
                    user = StubServer.find(s.users(), "unionid", req.get("unionid"));
                    if (user == null) {
                        // first WeChat login: the account is made from the WeChat profile
                        JsonObject profile = new JsonParser().parse(req.get("user_info")).getAsJsonObject();
                        user = newUser(s, "");
                        user.addProperty("unionid", req.get("unionid"));
                        user.addProperty("nickname", text(profile, "nickname"));
                        user.addProperty("headimgurl", text(profile, "icon"));
                        user.addProperty("sex", text(profile, "gender"));
                        user.addProperty("province", text(profile, "province"));
                        user.addProperty("city", text(profile, "city"));
                    }
                    break;
                default:
                    return StubServer.fail("未知的登录方式");
            }
            return StubServer.ok(StubServer.without(user, "password"));
        });
        s.route("register", req -> {
            String mobile = req.get("mobile");
            String referrer = req.get("referrer_id");
            if (!MOBILE.matcher(mobile).matches()) {
                return StubServer.fail("手机号格式不正确");
            }
            if (byMobile(s, mobile) != null) {
                return StubServer.fail("该手机号已注册");
            }
            if (!referrer.isEmpty() && s.user(referrer) == null) {
                return StubServer.fail("邀请人不存在");
            }
            if (!takeCode(s, mobile, "2", null)) {
                return StubServer.fail("请先获取验证码");
            }
            JsonObject user = newUser(s, mobile);
            user.addProperty("nickname", "用户" + mobile.substring(7));
            user.addProperty("referrer_id", referrer);
            return StubServer.ok(StubServer.without(user, "password"));
        });
        s.route("forget", req -> {
            JsonObject user = byMobile(s, req.get("mobile"));
            if (user == null) {
                return StubServer.fail("该手机号未注册");
            }
            if (req.get("password").isEmpty()) {
                return StubServer.fail("密码不能为空");
            }
            if (!req.get("password").equals(req.get("confirm_password"))) {
                return StubServer.fail("两次输入的密码不一致");
            }
            // the app checks the code itself and sends none: the mobile must have been sent one
            if (!takeCode(s, req.get("mobile"), "2", req.params.get("code"))) {
                return StubServer.fail("请先获取验证码");
            }
            user.addProperty("password", req.get("password"));
            return StubServer.ok(new JsonObject());
        });

        // ---- main screen ----
        s.route("get_app_last_version", req -> StubServer.ok(start(s).get("app_version")));
        s.route("get_default_home", req -> {
            if (s.user(req.user()) == null) {
                return StubServer.fail("用户不存在");
            }
            JsonObject data = new JsonObject();
            data.add("default_home", start(s).get("default_home"));
            data.add("custom_url", start(s).getAsJsonObject("logged_sync").get("custom_url"));
            return StubServer.ok(data);
        });
        s.route("getAppletsSettings", req -> {
            if (s.user(req.user()) == null) {
                return StubServer.fail("用户不存在");
            }
            return StubServer.ok(start(s).get("applets"));
        });
        // a GET, unsigned: whether the shop has a live room, and its list page
        s.route("/live/getLiveListUrl", req -> {
            JsonElement link = start(s).getAsJsonObject("live_rooms").get(req.get("shop_id"));
            JsonObject data = new JsonObject();
            data.addProperty("is_bind", link == null ? "0" : "1");
            data.addProperty("link", link == null ? "" : link.getAsString());
            return StubServer.ok(data);
        });
    }

    private static JsonObject start(StubServer s) {
        return s.area("start");
    }

    private static JsonObject byMobile(StubServer s, String mobile) {
        return mobile.isEmpty() ? null : StubServer.find(s.users(), "mobile", mobile);
    }

    /**
     * Whether a code of this type was sent to the mobile (and equals code, when one is given);
     * a matching code is used up.
     */
    private static boolean takeCode(StubServer s, String mobile, String type, String code) {
        JsonObject codes = s.area("me").getAsJsonObject("auth_codes");
        JsonObject sent = codes.getAsJsonObject(mobile);
        if (sent == null || !sent.get("type").getAsString().equals(type)
                || (code != null && !sent.get("code").getAsString().equals(code))) {
            return false;
        }
        codes.remove(mobile);
        return true;
    }

    /** A new account with the next wx_user_id and the fields every user has; added to users. */
    private static JsonObject newUser(StubServer s, String mobile) {
        int last = 0;
        for (JsonElement e : s.users()) {
            last = Math.max(last, e.getAsJsonObject().get("wx_user_id").getAsInt());
        }
        String id = String.valueOf(last + 1);
        JsonObject user = new JsonObject();
        user.addProperty("wx_user_id", id);
        user.addProperty("unionid", "");
        user.addProperty("mobile", mobile);
        user.addProperty("password", "");
        user.addProperty("nickname", "");
        user.addProperty("headimgurl", s.base + "/img/avatar_" + id + ".png");
        user.addProperty("sex", "0");
        user.addProperty("birthday", "");
        user.addProperty("province", "");
        user.addProperty("city", "");
        user.addProperty("profile", "");
        user.addProperty("level", "1");
        user.addProperty("exp", "0");
        user.addProperty("level_exp", "100");
        user.addProperty("bg_img", s.base + "/img/bg_" + id + ".png");
        user.addProperty("msg_push_enable", "1");
        user.addProperty("referrer_id", "");
        s.users().add(user);
        return user;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
