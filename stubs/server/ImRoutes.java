package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;

/**
 * The stand-in server's answers for the im area (see StubServer): the shop's official account.
 * Its menu, the messages its menu items send, keyword auto-replies, the welcome text and the
 * push activities come from the "im" block; every message a fan sends or receives is kept in
 * im.messages (msg_id, wx_user_id, from "fans" or "shop", type, value, action).
 */
final class ImRoutes {

    private ImRoutes() {
    }

    static void register(StubServer s) {
        s.route("custom_menu", req -> {
            if (s.user(req.user()) == null) return StubServer.fail("用户不存在");
            JsonObject data = new JsonObject();
            data.add("menus", im(s).get("menu"));
            return StubServer.ok(data);
        });
        s.route("get_message", req -> {
            if (s.user(req.user()) == null) return StubServer.fail("用户不存在");
            JsonObject msg = im(s).getAsJsonObject("menu_messages").getAsJsonObject(req.get("type_id"));
            if (msg == null) return StubServer.fail("消息不存在");
            return StubServer.ok(msg);
        });
        s.route("first_login_reply", req -> {
            if (s.user(req.user()) == null) return StubServer.fail("用户不存在");
            JsonObject data = new JsonObject();
            data.add("value", im(s).get("welcome"));
            return StubServer.ok(data);
        });
        s.route("fans_reply", req -> {
            if (s.user(req.user()) == null) return StubServer.fail("用户不存在");
            String text = req.get("text");
            if (text.isEmpty()) return StubServer.fail("消息内容不能为空");
            JsonObject sent = add(s, req.user(), "fans", req.get("type"), text);
            sent.addProperty("shop_id", req.get("shop_id"));
            // A keyword rule answers with a message of the shop: the app reads it by its msg_id.
            for (JsonElement e : im(s).getAsJsonArray("auto_replies")) {
                JsonObject rule = e.getAsJsonObject();
                if (text.contains(rule.get("keyword").getAsString())) {
                    JsonObject reply = add(s, req.user(), "shop", rule.get("type").getAsString(),
                            rule.get("value").getAsString());
                    JsonObject data = new JsonObject();
                    data.add("msg_id", reply.get("msg_id"));
                    return StubServer.ok(data);
                }
            }
            return StubServer.ok(sent);
        });
        s.route("fans_upload_pic", req -> {
            if (s.user(req.user()) == null) return StubServer.fail("用户不存在");
            byte[] picture;
            try {
                picture = Base64.getMimeDecoder().decode(req.get("pic_stream"));
            } catch (IllegalArgumentException e) {
                picture = new byte[0];
            }
            if (picture.length == 0) return StubServer.fail("图片上传失败");
            JsonObject sent = add(s, req.user(), "fans", "4", "");
            sent.addProperty("value", s.base + "/img/chat_pic_" + sent.get("msg_id").getAsString() + ".png");
            sent.addProperty("size", picture.length);
            JsonObject data = new JsonObject();
            data.add("msg_id", sent.get("msg_id"));
            return StubServer.ok(data);
        });
        s.route("read_msg", req -> {
            JsonObject msg = StubServer.find(im(s).getAsJsonArray("messages"), "msg_id", req.get("msg_id"));
            if (msg == null || !msg.get("wx_user_id").getAsString().equals(req.user())) {
                return StubServer.fail("消息不存在");
            }
            msg.addProperty("is_read", 1);
            JsonObject data = new JsonObject();
            data.add("type", msg.get("type"));
            data.add("value", msg.get("value"));
            data.add("action", msg.get("action"));
            return StubServer.ok(data);
        });
        s.route("get_action_info", req -> {
            if (s.user(req.user()) == null) return StubServer.fail("用户不存在");
            JsonObject act = StubServer.find(im(s).getAsJsonArray("actions"), "action_id", req.get("action_id"));
            return act == null ? StubServer.fail("活动不存在") : StubServer.ok(StubServer.without(act, "action_id"));
        });
    }

    private static JsonObject im(StubServer s) {
        return s.area("im");
    }

    /** Keeps a new message of the chat between the shop and one fan; msg_ids count up. */
    private static JsonObject add(StubServer s, String user, String from, String type, String value) {
        JsonArray messages = im(s).getAsJsonArray("messages");
        JsonObject msg = new JsonObject();
        msg.addProperty("msg_id", String.valueOf(5001 + messages.size()));
        msg.addProperty("wx_user_id", user);
        msg.addProperty("from", from);
        msg.addProperty("type", type);
        msg.addProperty("value", value);
        msg.addProperty("action", "0");
        msg.addProperty("is_read", 0);
        messages.add(msg);
        return msg;
    }
}
