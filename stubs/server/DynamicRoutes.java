package server;

/** The stand-in server's answers for the dynamic area (see StubServer). */
final class DynamicRoutes {

    private DynamicRoutes() {
    }

    static void register(StubServer s) {
    }
}
