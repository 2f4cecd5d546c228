package server;

/** The stand-in server's answers for the start area (see StubServer). */
final class StartRoutes {

    private StartRoutes() {
    }

    static void register(StubServer s) {
    }
}
