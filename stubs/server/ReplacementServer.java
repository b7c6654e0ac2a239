// Stand-in for the app's API server (not available): a small working replacement on the JDK's
// HTTP server. API calls are form POSTs to /dos/<path>, answered {"code":0|..,"tip":..,"data":..}
// from the state in memory; each area file (UserArea, BlogArea, GeneralArea, UploadArea, SnsArea, ChatArea, SearchArea) registers
// its routes. Seed configuration: server/seed.json on the class path.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class ReplacementServer {

    /** One API route: returns the reply's data, or throws Call.Fail. */
    interface Api {
        Object handle(Call call, State state) throws Exception;
    }

    private static class Route {
        final boolean auth;
        final Api api;

        Route(boolean auth, Api api) {
            this.auth = auth;
            this.api = api;
        }
    }

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    final State state;

    private ReplacementServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        InputStream in = ReplacementServer.class.getResourceAsStream("/server/seed.json");
        String base = "http://127.0.0.1:" + port;
        String seed = new String(readAll(in), StandardCharsets.UTF_8).replace("$HOST", base);
        in.close();
        state = new State(base, JSON.parseObject(seed), Files.createTempDirectory("ahu-files").toFile());
        http.createContext("/dos/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                api(ex);
            }
        });
        UserArea.register(this);
        BlogArea.register(this);
        GeneralArea.register(this);
        UploadArea.register(this);
        SearchArea.register(this);
        SnsArea.register(this);
        ChatArea.register(this);
    }

    public static ReplacementServer start(int port) {
        try {
            ReplacementServer server = new ReplacementServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Stops listening and deletes the uploaded files. */
    public void stop() {
        http.stop(0);
        state.clearFiles();
        state.fileDir.delete();
    }

    /** Forgets all stored users, posts and files' records; the seed stays. */
    public synchronized void reset() {
        state.reset();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18099;
        start(port);
        System.out.println("replacement server on http://127.0.0.1:" + port + "/dos/");
    }

    /** An API route under /dos/; with auth, the caller must send a valid uid and skey. */
    void route(String path, boolean auth, Api api) {
        routes.put(path, new Route(auth, api));
    }

    /** A plain HTTP handler for everything under the path (files, icons, pages). */
    void raw(String path, HttpHandler handler) {
        http.createContext(path, handler);
    }

    private void api(HttpExchange ex) throws IOException {
        Route route = routes.get(ex.getRequestURI().getPath().substring("/dos/".length()));
        if (route == null) {
            send(ex, 404, "text/plain", "no such call".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Call call = new Call(ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody());
        send(ex, 200, "application/json; charset=UTF-8", answer(route, call).getBytes(StandardCharsets.UTF_8));
    }

    private synchronized String answer(Route route, Call call) {
        JSONObject reply = new JSONObject();
        try {
            if (route.auth) {
                State.User u = state.users.get(call.l("uid"));
                if (u == null || u.skey == null || !u.skey.equals(call.s("skey")))
                    throw new Call.Fail(2, "登录已失效，请重新登录");
                call.me = u;
            }
            reply.put("data", route.api.handle(call, state));
            reply.put("code", 0);
            reply.put("tip", "");
        } catch (Call.Fail f) {
            reply.put("code", f.code);
            reply.put("tip", f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply.put("code", 500);
            reply.put("tip", "服务器出错了");
        }
        return JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect);
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
