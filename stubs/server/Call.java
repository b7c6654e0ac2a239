// Stand-in for the app's API server (not available): one API call of the replacement server, with
// its form or multipart fields and the signed-in caller.
package server;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Call {

    /** Ends a call with a refusal: the reply's code and tip. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(String tip) {
            this(1, tip);
        }

        Fail(int code, String tip) {
            super(tip);
            this.code = code;
        }
    }

    final Map<String, String> params = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileNames = new HashMap<>();
    /** the caller, on routes that need signing in */
    State.User me;

    /** Reads the query and a form or multipart body. */
    Call(String query, String contentType, InputStream body) throws IOException {
        form(query);
        byte[] bytes = ReplacementServer.readAll(body);
        String type = contentType == null ? "" : contentType;
        if (type.startsWith("multipart/form-data")) {
            multipart(bytes, type.substring(type.indexOf("boundary=") + 9));
        } else {
            form(new String(bytes, StandardCharsets.UTF_8));
        }
    }

    String s(String key) {
        String v = params.get(key);
        return v == null ? "" : v;
    }

    long l(String key) {
        try {
            return Long.parseLong(s(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void form(String text) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private void multipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0 && pos + delim.length + 2 <= body.length && body[pos + delim.length] != '-') {
            int headStart = pos + delim.length + 2;
            int headEnd = indexOf(body, blank, headStart);
            int next = indexOf(body, delim, headEnd + 4);
            if (headEnd < 0 || next < 0) return;
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attr(head, "name"), fileName = attr(head, "filename");
            if (fileName != null) {
                files.put(name, content);
                fileNames.put(name, fileName);
            } else {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("\\b" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) j++;
            if (j == pattern.length) return i;
        }
        return -1;
    }
}
