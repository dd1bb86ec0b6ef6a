/*
 * Stand-in for the app's servers (test support, not app code): draws the image stand-in's
 * pictures (a background, an accent shape and a frame; or the bars of a barcode) and encodes
 * them as PNG with the JDK's zip classes only (no AWT, so it runs the same inside Robolectric).
 */
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Png {

    private Png() {
    }

    /** Parses "#RRGGBB" to 0xRRGGBB; def when it is not such a colour. */
    static int rgb(String color, int def) {
        if (color != null && color.matches("#[0-9a-fA-F]{6}")) {
            return Integer.parseInt(color.substring(1), 16);
        }
        return def;
    }

    /** An RGB picture: background, a centred accent shape ("circle", "diamond", "stripes", "bar"), a frame. */
    static byte[] draw(int width, int height, int background, int accent, String shape) throws IOException {
        byte[] raw = new byte[height * (1 + width * 3)];
        int cx = width / 2;
        int cy = height / 2;
        int r = Math.max(1, Math.min(width, height) / 3);
        int frame = Math.max(1, Math.min(width, height) / 40);
        int k = 0;
        for (int y = 0; y < height; y++) {
            raw[k++] = 0;
            for (int x = 0; x < width; x++) {
                boolean on;
                if ("diamond".equals(shape)) {
                    on = Math.abs(x - cx) + Math.abs(y - cy) <= r;
                } else if ("stripes".equals(shape)) {
                    on = ((x + y) / Math.max(1, r / 2)) % 2 == 0;
                } else if ("bar".equals(shape)) {
                    on = Math.abs(y - cy) <= r / 3;
                } else {
                    long dx = x - cx;
                    long dy = y - cy;
                    on = dx * dx + dy * dy <= (long) r * r;
                }
                if (x < frame || y < frame || x >= width - frame || y >= height - frame) {
                    on = true;
                }
                int c = on ? accent : background;
                raw[k++] = (byte) (c >> 16);
                raw[k++] = (byte) (c >> 8);
                raw[k++] = (byte) c;
            }
        }
        return encode(width, height, raw);
    }

    /**
     * A black-on-white barcode picture: one column per module of `modules` ('1' = bar, '0' = space),
     * each module `moduleWidth` pixels wide, `height` pixels high.
     */
    static byte[] bars(String modules, int moduleWidth, int height) throws IOException {
        int width = modules.length() * moduleWidth;
        byte[] raw = new byte[height * (1 + width * 3)];
        int k = 0;
        for (int y = 0; y < height; y++) {
            raw[k++] = 0;
            for (int x = 0; x < width; x++) {
                byte v = modules.charAt(x / moduleWidth) == '1' ? (byte) 0 : (byte) 0xFF;
                raw[k++] = v;
                raw[k++] = v;
                raw[k++] = v;
            }
        }
        return encode(width, height, raw);
    }

    /** Encodes filtered RGB scan lines (a 0 filter byte before each line) as a PNG. */
    private static byte[] encode(int width, int height, byte[] raw) throws IOException {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        DeflaterOutputStream z = new DeflaterOutputStream(zipped);
        z.write(raw);
        z.close();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] ihdr = new byte[13];
        putInt(ihdr, 0, width);
        putInt(ihdr, 4, height);
        ihdr[8] = 8;  // bit depth
        ihdr[9] = 2;  // colour type RGB
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", zipped.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] len = new byte[4];
        putInt(len, 0, data.length);
        out.write(len);
        byte[] t = type.getBytes("US-ASCII");
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] c = new byte[4];
        putInt(c, 0, (int) crc.getValue());
        out.write(c);
    }

    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }
}
