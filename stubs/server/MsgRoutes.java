package server;

/** The stand-in server's answers for the msg area (see StubServer). */
final class MsgRoutes {

    private MsgRoutes() {
    }

    static void register(StubServer s) {
    }
}
