/*
 * Stand-in for the app's servers (test support, not app code): answers /__stub/ping so
 * StubServer.start() can tell its own listener from another program on ports 443/80.
 */
package stubs;

import java.nio.charset.StandardCharsets;

final class PingHandler implements StubHandler {

    @Override
    public StubResponse handle(StubRequest request) {
        return new StubResponse(200, "text/plain; charset=UTF-8",
                ("stub-server " + request.scheme + " " + request.host).getBytes(StandardCharsets.UTF_8));
    }
}
