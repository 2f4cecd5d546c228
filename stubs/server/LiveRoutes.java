package server;

/** The stand-in server's answers for the live area (see StubServer). */
final class LiveRoutes {

    private LiveRoutes() {
    }

    static void register(StubServer s) {
    }
}
