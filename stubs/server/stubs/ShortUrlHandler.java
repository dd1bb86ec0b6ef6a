/*
 * Stand-in for the outside URL shortener the app calls (test support, not app code): SHORT_URL,
 * POST https://www.googleapis.com/urlshortener/v1/url?key=... with the JSON body {"longUrl": ...}
 * (ShareLauncher.requestShortUrl). The real service can't be had here. This one gives each long
 * URL a short id of its own, numbered in the order the long URLs first arrive (base 62), and keeps
 * the pairs in memory: the same long URL gets the same short URL again. It answers as the service
 * does: kind, id (the short URL, which ShortUrlCallback reads) and longUrl. A body that is no JSON
 * object, or has no http(s) longUrl, answers HTTP 400 with an error object.
 */
package stubs;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class ShortUrlHandler implements StubHandler {

    /** Host of the short URLs this stand-in hands out. */
    static final String SHORT_BASE = "https://short.example/";

    private static final String DIGITS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private final Map<String, String> idsByLongUrl = new HashMap<String, String>();

    @Override
    public StubResponse handle(StubRequest request) {
        String longUrl;
        try {
            longUrl = Json.str(request.jsonBody(), "longUrl", "");
        } catch (IllegalArgumentException e) {
            return error("Parse Error");
        }
        if (!longUrl.startsWith("http://") && !longUrl.startsWith("https://")) {
            return error("Invalid Value");
        }
        String id;
        synchronized (idsByLongUrl) {
            id = idsByLongUrl.get(longUrl);
            if (id == null) {
                id = SHORT_BASE + base62(idsByLongUrl.size() + 1);
                idsByLongUrl.put(longUrl, id);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("kind", "urlshortener#url");
        answer.put("id", id);
        answer.put("longUrl", longUrl);
        return StubResponse.json(answer);
    }

    private static String base62(int n) {
        StringBuilder sb = new StringBuilder();
        do {
            sb.insert(0, DIGITS.charAt(n % DIGITS.length()));
            n /= DIGITS.length();
        } while (n > 0);
        return sb.toString();
    }

    private static StubResponse error(String message) {
        Map<String, Object> inner = StubResponse.result(400, message);
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("error", inner);
        return StubResponse.json(400, answer);
    }
}
