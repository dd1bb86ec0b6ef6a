/*
 * Stand-in for the app's servers (test support, not app code): one request as the handlers see
 * it: method, scheme, host, path, query and path parameters, headers and body.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StubRequest {

    public final String method;
    public final String scheme;
    /** Host header without port, lower case ("api.service.example"). */
    public final String host;
    /** Decoded path without query and without a trailing slash ("/membership/menu/gnb"). */
    public final String path;
    /** The raw query as sent ("type=0"), "" when none. */
    public final String rawQuery;
    public final String body;
    private final Map<String, List<String>> query;
    private final Map<String, List<String>> headers;
    private final Map<String, String> pathParams = new LinkedHashMap<String, String>();

    StubRequest(HttpExchange exchange, boolean secure) throws IOException {
        method = exchange.getRequestMethod().toUpperCase();
        scheme = secure ? "https" : "http";
        String h = exchange.getRequestHeaders().getFirst("Host");
        if (h == null) {
            h = "";
        }
        int colon = h.lastIndexOf(':');
        if (colon > 0 && h.indexOf(']') < colon) {
            h = h.substring(0, colon);
        }
        host = h.toLowerCase();
        String p = exchange.getRequestURI().getPath();
        if (p == null || p.length() == 0) {
            p = "/";
        }
        while (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        path = p;
        String q = exchange.getRequestURI().getRawQuery();
        rawQuery = q == null ? "" : q;
        query = parseQuery(rawQuery);
        headers = new LinkedHashMap<String, List<String>>();
        for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
            headers.put(e.getKey().toLowerCase(), e.getValue());
        }
        body = new String(readAll(exchange.getRequestBody()), charsetOf(header("Content-Type")));
    }

    /** First query parameter of that name, or null. */
    public String param(String name) {
        List<String> values = query.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    public String param(String name, String def) {
        String v = param(name);
        return v == null ? def : v;
    }

    /** A query parameter as a number; def when absent or not a number. */
    public int intParam(String name, int def) {
        String v = param(name);
        if (v == null) {
            return def;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public Map<String, List<String>> params() {
        return Collections.unmodifiableMap(query);
    }

    /** First header of that name (any case), or null. */
    public String header(String name) {
        List<String> values = headers.get(name.toLowerCase());
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** A {name} segment of the route's path template. */
    public String pathParam(String name) {
        return pathParams.get(name);
    }

    void setPathParams(Map<String, String> values) {
        pathParams.clear();
        pathParams.putAll(values);
    }

    /** The body as a JSON object; an empty map when the body is empty. Throws on bad JSON. */
    public Map<String, Object> jsonBody() {
        if (body.trim().length() == 0) {
            return new LinkedHashMap<String, Object>();
        }
        Object v = Json.parse(body);
        if (!(v instanceof Map)) {
            throw new IllegalArgumentException("JSON object expected");
        }
        return Json.asObject(v);
    }

    @Override
    public String toString() {
        return method + " " + scheme + "://" + host + path + (rawQuery.length() > 0 ? "?" + rawQuery : "");
    }

    private static Map<String, List<String>> parseQuery(String raw) {
        Map<String, List<String>> map = new LinkedHashMap<String, List<String>>();
        if (raw.length() == 0) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            List<String> values = map.get(k);
            if (values == null) {
                values = new ArrayList<String>();
                map.put(k, values);
            }
            values.add(v);
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            // the app sends values unencoded; keep what cannot be decoded as it is
            return s;
        }
    }

    private static java.nio.charset.Charset charsetOf(String contentType) {
        if (contentType != null) {
            int i = contentType.toLowerCase().indexOf("charset=");
            if (i >= 0) {
                try {
                    return java.nio.charset.Charset.forName(contentType.substring(i + 8).trim().replace("\"", ""));
                } catch (Exception e) {
                    // fall through to UTF-8
                }
            }
        }
        return StandardCharsets.UTF_8;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
