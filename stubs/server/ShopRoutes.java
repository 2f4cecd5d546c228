package server;

/** The stand-in server's answers for the shop area (see StubServer). */
final class ShopRoutes {

    private ShopRoutes() {
    }

    static void register(StubServer s) {
    }
}
