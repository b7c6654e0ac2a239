package server;

/** The replacement server for the tests: started once per JVM, emptied before each test. */
public class TestServer {

    private static ReplacementServer server;

    public static synchronized void startOrReset(int port) {
        if (server == null) {
            server = ReplacementServer.start(port);
        } else {
            server.reset();
        }
    }

    /** Makes a stored account a guest (userType 0), which the server hands out to nobody. */
    public static void makeGuest(long uid) {
        server.state.users.get(uid).userType = 0;
    }
}
