/*
 * Stand-in for the app's servers (test support, not app code): the map tile gateway's key check,
 * GET http://gateway.tiles.example/TileResource/AuthSDK.jsp?userKey=<URL-safe Base64 of "appID:userKey">&osType=2
 * and GET http://www.tiles.example/TileResource/Auth.jsp?userKey=<userKey>&osType=2 (beldatro AuthClient).
 * Answers an euc-kr XML document <Result code="n"/>: 1 when the key (or its userKey part) is empty, 2
 * (refused) otherwise. The map key check is a licence check of the map service and stays in force.
 */
package stubs;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

final class TileAuthHandler implements StubHandler {

    private final boolean sdk;

    /** sdk: the AuthSDK.jsp form (appID:userKey encoded), else Auth.jsp (the bare userKey). */
    TileAuthHandler(boolean sdk) {
        this.sdk = sdk;
    }

    @Override
    public StubResponse handle(StubRequest request) throws Exception {
        return xml(code(request.param("userKey", "")));
    }

    /** The key check is the map service's licence check: the stand-in never passes it. */
    private int code(String key) throws Exception {
        String userKey = key;
        if (sdk) {
            String pair;
            try {
                pair = new String(Base64.getUrlDecoder().decode(key.trim()), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return 2;
            }
            int colon = pair.indexOf(':');
            userKey = colon < 0 ? pair : pair.substring(colon + 1);
        }
        return userKey.trim().length() == 0 ? 1 : 2;
    }

    /** The gateway's answers: euc-kr XML. */
    static StubResponse xml(int code, String... inner) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"euc-kr\"?>\n<Response>\n");
        sb.append("  <Result code=\"").append(code).append("\"/>\n");
        for (String s : inner) {
            sb.append("  ").append(s).append('\n');
        }
        sb.append("</Response>\n");
        return new StubResponse(200, "text/xml; charset=euc-kr", sb.toString().getBytes(java.nio.charset.Charset.forName("EUC-KR")));
    }
}
