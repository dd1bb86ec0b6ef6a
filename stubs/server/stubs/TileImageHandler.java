/*
 * Stand-in for the app's servers (test support, not app code): the map tiles,
 * GET http://gateway.tiles.example/TileResource/tiles/<layer>[/hd]/l<zz>/r<hex row>/c<hex col>.<suffix>
 * (beldatro TileDownloader through TilePathBuilder; L/R/C may be upper case). Draws a 256 px PNG
 * (512 px for hd) in the layer's colours of stubs/data/map.json; the accent shape alternates with
 * the tile's column and row so neighbours differ. Levels outside 1..13 and tiles outside the layer
 * extent (level 1: 2048 m per pixel, each level half; the grid starts at the left/bottom corner)
 * answer 404, which the app takes as an empty tile.
 */
package stubs;

import java.util.Map;

final class TileImageHandler implements StubHandler {

    private static final int TILE_SIZE = 256;
    private static final String[] SHAPES = {"circle", "diamond", "stripes", "bar"};

    @Override
    public StubResponse handle(StubRequest request) throws Exception {
        String[] parts = request.pathParam("rest").split("/");
        if (parts.length < 4) {
            return StubResponse.notFound("tile path " + request.path);
        }
        Map<String, Object> layer = TileBoundsHandler.layer(parse("/" + parts[0], 10));
        boolean hd = parts.length == 5 && "hd".equals(parts[1]);
        int n = parts.length;
        String file = parts[n - 1];
        int dot = file.lastIndexOf('.');
        long level = parse(parts[n - 3], 10);
        long row = parse(parts[n - 2], 16);
        long col = parse(dot > 0 ? file.substring(0, dot) : file, 16);
        if (layer == null || (parts.length != 4 && !hd) || !prefix(parts[n - 3], 'l') || !prefix(parts[n - 2], 'r')
                || !prefix(file, 'c') || level < 1 || level > 13 || row < 0 || col < 0) {
            return StubResponse.notFound("tile " + request.path);
        }
        double span = TILE_SIZE * 2048.0 / Math.pow(2, level - 1);
        double width = TileBoundsHandler.number(layer, "right") - TileBoundsHandler.number(layer, "left");
        double height = TileBoundsHandler.number(layer, "top") - TileBoundsHandler.number(layer, "bottom");
        if (col * span >= width || row * span >= height) {
            return StubResponse.notFound("tile outside layer " + request.path);
        }
        int size = hd ? TILE_SIZE * 2 : TILE_SIZE;
        byte[] png = Png.draw(size, size, Png.rgb(Json.str(layer, "background", ""), 0xF2EFE9),
                Png.rgb(Json.str(layer, "accent", ""), 0xFFFFFF), SHAPES[(int) ((col + 2 * row) % SHAPES.length)]);
        return new StubResponse(200, "image/png", png).header("Cache-Control", "max-age=3600");
    }

    private static boolean prefix(String part, char letter) {
        return part.length() > 1 && Character.toLowerCase(part.charAt(0)) == letter;
    }

    /** The number after the segment's letter, or -1. */
    private static long parse(String s, int radix) {
        try {
            return Long.parseLong(s.substring(1), radix);
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
