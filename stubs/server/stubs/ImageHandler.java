/*
 * Stand-in for the app's servers (test support, not app code): the image host,
 * GET https://img.membership.example/stub/img/<name>.png[?w=&h=] (http too). Looks <name> up in
 * stubs/data/images.json ("images": width, height, background, accent, shape) and sends a PNG of
 * that size (or w x h from the query, 1..2048) drawn by Png. Unknown names answer 404.
 */
package stubs;

import java.util.Map;

final class ImageHandler implements StubHandler {

    @Override
    public StubResponse handle(StubRequest request) throws Exception {
        String name = request.pathParam("name");
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        Map<String, Object> spec = Json.asObject(StubData.object("images", "images").get(name));
        if (spec.isEmpty()) {
            return StubResponse.notFound("no image " + name);
        }
        int width = bound(request.intParam("w", (int) Json.num(spec, "width", 320)));
        int height = bound(request.intParam("h", (int) Json.num(spec, "height", 320)));
        byte[] png = Png.draw(width, height, Png.rgb(Json.str(spec, "background", ""), 0xDDDDDD),
                Png.rgb(Json.str(spec, "accent", ""), 0x888888), Json.str(spec, "shape", "circle"));
        return new StubResponse(200, "image/png", png).header("Cache-Control", "max-age=3600");
    }

    private static int bound(int v) {
        return Math.max(1, Math.min(2048, v));
    }
}
