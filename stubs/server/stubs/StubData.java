/*
 * Stand-in for the app's servers (test support, not app code): reads the stand-in's data files,
 * stubs/data/<name>.json. The folder is the system property "stubs.dir" + "/data" when set, else
 * the first "stubs/data" found from the working directory upwards. A file is read again when it
 * changes on disk.
 */
package stubs;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StubData {

    private static final Map<String, Object[]> CACHE = new HashMap<String, Object[]>();

    private StubData() {
    }

    /**
     * The stand-in's date: the system property "stubs.today" (yyyy-MM-dd) when set, else the
     * machine's date. Popups, banners and points with start/end/expiry dates are filtered by it.
     */
    public static java.time.LocalDate today() {
        String prop = System.getProperty("stubs.today");
        if (prop != null && prop.trim().length() > 0) {
            return java.time.LocalDate.parse(prop.trim());
        }
        return java.time.LocalDate.now();
    }

    /** True when today lies within [start, end] (yyyy-MM-dd; an empty bound is open). */
    public static boolean inPeriod(Map<String, Object> item, String startKey, String endKey) {
        java.time.LocalDate now = today();
        String start = Json.str(item, startKey, "");
        String end = Json.str(item, endKey, "");
        if (start.length() > 0 && now.isBefore(java.time.LocalDate.parse(start))) {
            return false;
        }
        return end.length() == 0 || !now.isAfter(java.time.LocalDate.parse(end));
    }

    /** The stubs folder (holding data/, hosts and the key stores). */
    public static File stubsDir() {
        String prop = System.getProperty("stubs.dir");
        if (prop != null && prop.length() > 0) {
            return new File(prop).getAbsoluteFile();
        }
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (dir != null) {
            File candidate = new File(dir, "stubs");
            if (new File(candidate, "data").isDirectory()) {
                return candidate;
            }
            dir = dir.getParentFile();
        }
        throw new IllegalStateException("stubs/data not found from " + System.getProperty("user.dir")
                + " (set -Dstubs.dir=<path to stubs>)");
    }

    public static File file(String name) {
        return new File(new File(stubsDir(), "data"), name);
    }

    /** The parsed content of stubs/data/<name>.json. */
    public static synchronized Object load(String name) throws IOException {
        File f = file(name + ".json");
        if (!f.isFile()) {
            throw new IOException("stub data file missing: " + f);
        }
        Object[] cached = CACHE.get(name);
        long stamp = f.lastModified();
        if (cached != null && ((Long) cached[0]).longValue() == stamp) {
            return cached[1];
        }
        Object value = Json.parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        CACHE.put(name, new Object[] {Long.valueOf(stamp), value});
        return value;
    }

    /** The array under key in stubs/data/<name>.json (empty when absent). */
    public static List<Object> list(String name, String key) throws IOException {
        return Json.asList(Json.asObject(load(name)).get(key));
    }

    /** The object under key in stubs/data/<name>.json (empty when absent). */
    public static Map<String, Object> object(String name, String key) throws IOException {
        return Json.asObject(Json.asObject(load(name)).get(key));
    }
}
