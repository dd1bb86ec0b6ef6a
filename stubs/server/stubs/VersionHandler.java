/*
 * Stand-in for the app's servers (test support, not app code): VERSION,
 * GET https://api.service.example/membership/app/version. Compares the request's "appVersion"
 * header with the release data of its "os" header (stubs/data/app.json "versions") and answers
 * code 0 with latestVersion, minVersion, updateYn (appVersion older than latest) and forceUpdateYn
 * (older than min); an os without data answers code 20.
 */
package stubs;

import java.util.Map;

final class VersionHandler implements StubHandler {

    @Override
    public StubResponse handle(StubRequest request) throws Exception {
        String os = request.header("os");
        if (os == null || os.trim().length() == 0) {
            os = "android";
        }
        os = os.trim().toLowerCase();
        Map<String, Object> release = Json.asObject(StubData.object("app", "versions").get(os));
        if (release.isEmpty()) {
            return StubResponse.json(StubResponse.result(20, "지원하지 않는 OS입니다: " + os));
        }
        String current = request.header("appVersion");
        if (current == null) {
            current = "";
        }
        current = current.trim();
        String latest = Json.str(release, "latestVersion", "0");
        String min = Json.str(release, "minVersion", "0");
        Map<String, Object> answer = StubResponse.result(0, "");
        answer.put("os", os);
        answer.put("appVersion", current);
        answer.put("latestVersion", latest);
        answer.put("minVersion", min);
        answer.put("updateYn", compare(current, latest) < 0 ? "Y" : "N");
        answer.put("forceUpdateYn", compare(current, min) < 0 ? "Y" : "N");
        answer.put("storeUrl", Json.str(release, "storeUrl", ""));
        answer.put("updateMessage", compare(current, latest) < 0 ? Json.str(release, "updateMessage", "") : "");
        return StubResponse.json(answer);
    }

    /** Compares dotted versions number by number ("1.10" > "1.9"); missing parts count as 0. */
    static int compare(String a, String b) {
        String[] x = a.split("[^0-9]+");
        String[] y = b.split("[^0-9]+");
        int n = Math.max(x.length, y.length);
        for (int i = 0; i < n; i++) {
            long p = i < x.length && x[i].length() > 0 ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && y[i].length() > 0 ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }
}
