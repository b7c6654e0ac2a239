package server;

import java.lang.reflect.Field;

/** The server's guest accounts (userType 0): the replacement server hands out none, so a test makes one. */
public class Guests {

    public static void make(long uid) {
        try {
            Field f = TestServer.class.getDeclaredField("server");
            f.setAccessible(true);
            ((ReplacementServer) f.get(null)).state.users.get(uid).userType = 0;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
