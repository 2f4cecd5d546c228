package server;

/** The stand-in server's answers for the home area (see StubServer). */
final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register(StubServer s) {
    }
}
