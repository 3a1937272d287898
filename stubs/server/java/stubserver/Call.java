// Part of the stand-in for the app's backend.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** One request to the stand-in server: its path, headers, form or query parameters, multipart parts, and the reply. */
public final class Call {
    private static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)=\"([^\"]*)\"");
    final HttpExchange exchange;
    final String method;
    final String path;
    final byte[] body;
    final Map<String, String> params = new LinkedHashMap<>();
    /** The form fields of the body alone (also in params), as a server reads a secret such as a password. */
    final Map<String, String> form = new LinkedHashMap<>();
    /** Multipart parts: each has "name", "filename", "type" (Strings) and "data" (byte[]). */
    final List<Map<String, Object>> parts = new ArrayList<>();
    final String baseUrl;

    Call(HttpExchange exchange, String baseUrl) throws IOException {
        this.exchange = exchange;
        this.baseUrl = baseUrl;
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getRawPath();
        body = readAll(exchange.getRequestBody());
        readForm(exchange.getRequestURI().getRawQuery(), params);
        String type = header("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            readParts(type.substring(type.indexOf("boundary=") + 9).trim());
        } else if (body.length > 0 && (type == null || type.contains("x-www-form-urlencoded"))) {
            readForm(new String(body, StandardCharsets.UTF_8), form);
            params.putAll(form);
        }
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public String param(String name) {
        return params.get(name);
    }

    /** The form field of the body; null when only the URL carries it. */
    public String formParam(String name) {
        return form.get(name);
    }

    /** The parameter as an int; def when it is absent or not a number. */
    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    public void setHeader(String name, String value) {
        exchange.getResponseHeaders().set(name, value);
    }

    /** Sends value as JSON with the given HTTP status. */
    public void json(int status, Object value) throws IOException {
        send(status, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
    }

    public void send(int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private void readForm(String form, Map<String, String> into) {
        if (form == null) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    /** Some callers put values in without encoding them; such a value is kept as it came. */
    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void readParts(String boundary) {
        if (boundary.startsWith("\"")) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int from = start + delimiter.length;
            int end = indexOf(body, delimiter, from);
            if (end < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), from);
            if (headEnd > 0 && headEnd < end) {
                String head = new String(body, from, headEnd - from, StandardCharsets.UTF_8);
                Map<String, Object> part = new LinkedHashMap<>();
                Matcher m = ATTRIBUTE.matcher(head);
                while (m.find()) {
                    part.put(m.group(1), m.group(2));
                }
                Matcher type = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
                part.put("type", type.find() ? type.group(1) : null);
                int dataEnd = end >= 2 && body[end - 2] == '\r' ? end - 2 : end;
                byte[] data = new byte[Math.max(0, dataEnd - headEnd - 4)];
                System.arraycopy(body, headEnd + 4, data, 0, data.length);
                part.put("data", data);
                parts.add(part);
                if (part.get("filename") == null && part.get("name") != null) {
                    params.put((String) part.get("name"), new String(data, StandardCharsets.UTF_8));
                }
            }
            start = end;
        }
    }

    private static int indexOf(byte[] data, byte[] sought, int from) {
        outer:
        for (int i = from; i <= data.length - sought.length; i++) {
            for (int j = 0; j < sought.length; j++) {
                if (data[i + j] != sought[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
