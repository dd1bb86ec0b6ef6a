/*
 * Stand-in for the app's servers (test support, not app code): the map tile gateway's layer
 * descriptions, GET http://gateway.tiles.example/TileResource/Bounds.jsp?layer=0..5&osType=2
 * (beldatro BoundsRequest). Answers <Result code="0"/> and <Layer tilePath tileSuffix dotTilePath
 * dotTileSuffix scaleParameter left bottom right top/> for that slot of stubs/data/map.json
 * tiles.layers; the tile paths point at TileImageHandler on the same host. An unknown or missing
 * slot answers code 3 without a Layer.
 */
package stubs;

import java.util.Map;

final class TileBoundsHandler implements StubHandler {

    @Override
    public StubResponse handle(StubRequest request) throws Exception {
        Map<String, Object> layer = layer(request.intParam("layer", -1));
        if (layer == null) {
            return TileAuthHandler.xml(3);
        }
        String base = "http://" + (request.host.length() > 0 ? request.host : "gateway.tiles.example")
                + "/TileResource/tiles/" + Json.num(layer, "layer", 0);
        String suffix = Json.str(layer, "tileSuffix", "png");
        String tag = "<Layer name=\"" + Json.str(layer, "name", "") + "\" tilePath=\"" + base + "\" tileSuffix=\"" + suffix
                + "\" dotTilePath=\"" + base + "/hd\" dotTileSuffix=\"" + suffix
                + "\" scaleParameter=\"" + Json.str(layer, "scaleParameter", "N")
                + "\" left=\"" + number(layer, "left") + "\" bottom=\"" + number(layer, "bottom")
                + "\" right=\"" + number(layer, "right") + "\" top=\"" + number(layer, "top") + "\"/>";
        return TileAuthHandler.xml(0, tag);
    }

    /** The layer of that slot in map.json, or null. */
    static Map<String, Object> layer(long slot) throws Exception {
        for (Object o : Json.asList(StubData.object("map", "tiles").get("layers"))) {
            Map<String, Object> l = Json.asObject(o);
            if (Json.num(l, "layer", -1) == slot) {
                return l;
            }
        }
        return null;
    }

    static double number(Map<String, Object> obj, String key) {
        Object v = obj.get(key);
        return v == null ? 0 : Double.parseDouble(String.valueOf(v));
    }
}
