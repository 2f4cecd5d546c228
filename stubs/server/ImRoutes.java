package server;

/** The stand-in server's answers for the im area (see StubServer). */
final class ImRoutes {

    private ImRoutes() {
    }

    static void register(StubServer s) {
    }
}
