/*
 * Stand-in for the app's servers (test support, not app code): the one HttpHandler of both
 * listeners (https 443, http 80). It parses the request, finds its line in Routes, runs the handler
 * and writes the answer; every request is added to StubServer.requestLog().
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StubDispatcher implements HttpHandler {

    private final boolean secure;

    StubDispatcher(boolean secure) {
        this.secure = secure;
    }

    @Override
    public void handle(HttpExchange exchange) {
        StubResponse response;
        StubRequest request = null;
        try {
            request = new StubRequest(exchange, secure);
            log(request);
            Route route = Routes.find(request);
            if (route == null) {
                System.err.println("[stub-server] no route for " + request);
                response = StubResponse.notFound("no handler for " + request.method + " " + request.path);
            } else {
                response = route.handler.handle(request);
                if (response == null) {
                    response = StubResponse.notFound("nothing at " + request.path);
                }
            }
        } catch (Throwable t) {
            System.err.println("[stub-server] " + request + " failed: " + t);
            t.printStackTrace();
            Map<String, Object> err = StubResponse.result(500, "stub: " + t);
            response = StubResponse.json(500, err);
        }
        try {
            exchange.getResponseHeaders().set("Content-Type", response.contentType);
            exchange.getResponseHeaders().set("Server", "stub-server");
            for (Map.Entry<String, String> h : response.headers.entrySet()) {
                exchange.getResponseHeaders().add(h.getKey(), h.getValue());
            }
            for (String cookie : response.cookies) {
                exchange.getResponseHeaders().add("Set-Cookie", cookie);
            }
            boolean head = "HEAD".equals(exchange.getRequestMethod().toUpperCase());
            exchange.sendResponseHeaders(response.status, head ? -1 : (response.body.length == 0 ? -1 : response.body.length));
            if (!head && response.body.length > 0) {
                OutputStream out = exchange.getResponseBody();
                out.write(response.body);
                out.close();
            }
        } catch (Throwable t) {
            System.err.println("[stub-server] writing the answer to " + request + " failed: " + t);
        } finally {
            exchange.close();
        }
    }

    private static void log(StubRequest request) {
        Map<String, Object> entry = new LinkedHashMap<String, Object>();
        entry.put("method", request.method);
        entry.put("scheme", request.scheme);
        entry.put("host", request.host);
        entry.put("path", request.path);
        entry.put("query", request.rawQuery);
        entry.put("body", request.body);
        entry.put("time", Long.valueOf(System.currentTimeMillis()));
        List<Map<String, Object>> log = StubServer.requestLog();
        synchronized (log) {
            log.add(entry);
            while (log.size() > 2000) {
                log.remove(0);
            }
        }
    }
}
