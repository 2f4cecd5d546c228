package server;

import com.google.gson.JsonObject;

/** The stand-in server's answers for the me area (see StubServer). */
final class MeRoutes {

    private MeRoutes() {
    }

    static void register(StubServer s) {
        s.route("get_service_info", req -> s.user(req.user()) == null
                ? StubServer.fail("用户不存在") : StubServer.ok(s.area("me").getAsJsonObject("service_info")));
    }
}
