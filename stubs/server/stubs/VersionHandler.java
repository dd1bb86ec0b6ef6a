/*
 * Stand-in for the app's servers (test support, not app code): VERSION,
 * GET https://api.service.example/membership/app/version. Answers code 0 with the latest release
 * (latestVersion) of the request's "os" header from stubs/data/app.json "versions"; the app keeps it
 * as GlobalClass.serverVersion. An os without data answers code 20.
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
        Map<String, Object> answer = StubResponse.result(0, "");
        answer.put("latestVersion", Json.str(release, "latestVersion", "0"));
        return StubResponse.json(answer);
    }
}
