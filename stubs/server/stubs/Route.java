/*
 * Stand-in for the app's servers (test support, not app code): one line of the routing table:
 * method ("*" = any), host ("*" = any) and path template. A template segment "{name}" matches one
 * segment (StubRequest.pathParam("name")); a last segment "*" matches the rest of the path
 * (pathParam("rest")). Trailing slashes are ignored on both sides.
 */
package stubs;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Route {

    public final String method;
    public final String host;
    public final String template;
    public final StubHandler handler;
    private final String[] segments;

    public Route(String method, String host, String template, StubHandler handler) {
        this.method = method.toUpperCase();
        this.host = host.toLowerCase();
        String t = template;
        while (t.length() > 1 && t.endsWith("/")) {
            t = t.substring(0, t.length() - 1);
        }
        this.template = t;
        this.handler = handler;
        this.segments = split(t);
    }

    /** The path parameters when this route takes the request, else null. */
    Map<String, String> match(StubRequest request) {
        if (!"*".equals(method) && !method.equals(request.method)) {
            return null;
        }
        if (!"*".equals(host) && !host.equals(request.host)) {
            return null;
        }
        String[] parts = split(request.path);
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (int i = 0; i < segments.length; i++) {
            String seg = segments[i];
            if ("*".equals(seg) && i == segments.length - 1) {
                StringBuilder rest = new StringBuilder();
                for (int j = i; j < parts.length; j++) {
                    if (rest.length() > 0) {
                        rest.append('/');
                    }
                    rest.append(parts[j]);
                }
                params.put("rest", rest.toString());
                return params;
            }
            if (i >= parts.length) {
                return null;
            }
            if (seg.startsWith("{") && seg.endsWith("}")) {
                params.put(seg.substring(1, seg.length() - 1), parts[i]);
            } else if (!seg.equals(parts[i])) {
                return null;
            }
        }
        return parts.length == segments.length ? params : null;
    }

    private static String[] split(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        return p.length() == 0 ? new String[0] : p.split("/");
    }

    @Override
    public String toString() {
        return method + " " + host + " " + template + " -> " + handler.getClass().getSimpleName();
    }
}
