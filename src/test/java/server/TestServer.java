package server;

import com.alibaba.fastjson.JSON;

/** The replacement server for the tests: started once per JVM, emptied before each test. */
public class TestServer {

    private static ReplacementServer server;
    private static String seed;

    public static synchronized void startOrReset(int port) {
        if (server == null) {
            server = ReplacementServer.start(port);
            seed = server.state.seed.toJSONString();
        } else {
            server.state.seed.putAll(JSON.parseObject(seed));
            server.reset();
        }
    }

    /** Replaces a part of the seed (e.g. "versions", "jumpScreens") with the JSON text, until the next test. */
    public static synchronized void setSeed(String key, String json) {
        server.state.seed.put(key, JSON.parse(json.replace("$HOST", server.state.base)));
    }

    /** Sets the type of a stored account (0 guest), as the server's operators would. */
    public static synchronized void setUserType(String account, int userType) {
        server.state.userByAccount(account).userType = userType;
    }
}
