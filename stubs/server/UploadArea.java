// Stand-in for the app's API server (not available): file uploads (blog images, and the Qiniu-style
// uploads of the com.qiniu stand-in) kept in a temp folder and served back at /files/<name>; the
// one-colour icons at /icons/<RRGGBB>.png and the seed's web pages at /pages/<name>.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Registers upload routes and raw handlers on the server. Blog images and token-checked uploads
 * are written into the state's file folder, and the pixel size of any decodable image is recorded;
 * /files/ serves those files back by name. /icons/ draws a 96-pixel square PNG in the
 * six-hex-digit colour given in the name, and /pages/ returns HTML from the seed's pages object.
 * An upload token is a URL carrying a random secret, which the /qiniu/upload handler checks
 * against the shared secret set while holding the server lock.
 */
class UploadArea {

    static void register(final ReplacementServer server) {
        server.route("upload/blog/image", false, UploadArea::blogImage);
        server.route("upload/token", true, UploadArea::token);
        server.raw("/qiniu/upload", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                Call c = new Call(ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody());
                JSONObject reply = new JSONObject();
                int status = 200;
                synchronized (server) {
                    if (!server.state.uploadSecrets.contains(c.s("secret"))) {
                        status = 401;
                        reply.put("error", "invalid token");
                    } else if (c.s("key").isEmpty() || !c.files.containsKey("file")) {
                        status = 400;
                        reply.put("error", "key and file required");
                    } else {
                        reply.put("key", store(server.state, c.s("key"), c.files.get("file")));
                    }
                }
                ReplacementServer.send(ex, status, "application/json", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.raw("/files/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                File f = new File(server.state.fileDir, new File(ex.getRequestURI().getPath()).getName());
                if (!f.isFile()) {
                    ReplacementServer.send(ex, 404, "text/plain", new byte[0]);
                    return;
                }
                String type = URLConnection.guessContentTypeFromName(f.getName());
                ReplacementServer.send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()));
            }
        });
        server.raw("/icons/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String name = new File(ex.getRequestURI().getPath()).getName();
                if (!name.matches("[0-9A-Fa-f]{6}\\.png")) {
                    ReplacementServer.send(ex, 404, "text/plain", new byte[0]);
                    return;
                }
                BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics g = img.getGraphics();
                g.setColor(new Color(Integer.parseInt(name.substring(0, 6), 16)));
                g.fillRect(0, 0, 96, 96);
                g.dispose();
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(img, "png", png);
                ReplacementServer.send(ex, 200, "image/png", png.toByteArray());
            }
        });
        server.raw("/pages/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String page = server.state.seed.getJSONObject("pages").getString(new File(ex.getRequestURI().getPath()).getName());
                if (page == null) {
                    ReplacementServer.send(ex, 404, "text/plain", new byte[0]);
                } else {
                    ReplacementServer.send(ex, 200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
                }
            }
        });
    }

    /** Writes a file under its name and notes an image's size; returns the name. */
    static String store(State s, String name, byte[] bytes) throws IOException {
        name = new File(name).getName();
        Files.write(new File(s.fileDir, name).toPath(), bytes);
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(bytes));
        if (img != null) s.imageSizes.put(name, new int[]{img.getWidth(), img.getHeight()});
        return name;
    }

    /** multipart uid, type, file -> [the stored name] */
    static Object blogImage(Call c, State s) throws IOException {
        if (!s.users.containsKey(c.l("uid"))) throw new Call.Fail(2, "登录已失效，请重新登录");
        byte[] file = c.files.get("file");
        if (file == null || file.length == 0) throw new Call.Fail("没有收到图片");
        String original = c.fileNames.get("file");
        String ext = original.lastIndexOf('.') >= 0 ? original.substring(original.lastIndexOf('.')) : ".jpg";
        String name = new SimpleDateFormat("yyyyMMdd").format(new Date()) + "_" + State.random().substring(0, 8) + ext;
        JSONArray names = new JSONArray();
        names.add(store(s, name, file));
        return names;
    }

    /** -> the upload token: the server's Qiniu-style upload URL with a secret it checks */
    static Object token(Call c, State s) {
        String secret = State.random();
        s.uploadSecrets.add(secret);
        return s.base + "/qiniu/upload?secret=" + secret;
    }
}
