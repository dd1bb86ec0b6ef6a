/*
 * Stand-in for the app's servers (test support, not app code): one answer of the stand-in.
 * JSON answers are sent as "application/json; charset=UTF-8" (the app decodes bodies without a
 * charset as ISO-8859-1, which would break the Korean texts).
 */
package stubs;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StubResponse {

    public final int status;
    public final String contentType;
    public final byte[] body;
    public final Map<String, String> headers = new LinkedHashMap<String, String>();
    /** Set-Cookie values, sent as one header each (the login answer sets several cookies). */
    public final List<String> cookies = new ArrayList<String>();

    public StubResponse(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static StubResponse json(int status, Object value) {
        return new StubResponse(status, "application/json; charset=UTF-8",
                Json.write(value).getBytes(StandardCharsets.UTF_8));
    }

    /** HTTP 200 with a JSON body. */
    public static StubResponse json(Object value) {
        return json(200, value);
    }

    /** The reply shape of the app's API: {"code": code, "message": message}, more fields added by the caller. */
    public static Map<String, Object> result(int code, String message) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("code", Integer.valueOf(code));
        map.put("message", message);
        return map;
    }

    public static StubResponse notFound(String what) {
        Map<String, Object> map = result(404, "stub: " + what);
        return json(404, map);
    }

    public StubResponse header(String name, String value) {
        headers.put(name, value);
        return this;
    }
}
