/*
 * Stand-in for the app's servers (test support, not app code): the logout,
 * GET https://app.membership.example/membership/logout (GlobalClass.logoutUrl; LoginTask for the
 * logout button, GlobalClass for "logged in on another device") with the headers authKey and
 * encMemberId (URL-safe Base64 of the member id; ServerConnector.sendGet sets it). The member is
 * the one of stubs/data/users.json with that authKey whose memberId encodes to encMemberId:
 * code 0; no authKey 1100; unknown key or another member 1101.
 */
package stubs;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

final class LogoutHandler implements StubHandler {

    @Override
    public StubResponse handle(StubRequest request) throws Exception {
        String authKey = request.header("authKey");
        if (authKey == null || authKey.trim().length() == 0) {
            return StubResponse.json(StubResponse.result(1100, "로그인이 필요합니다."));
        }
        Map<String, Object> member = UserPointHandler.findMember(authKey.trim());
        String encoded = member == null ? null : Base64.getUrlEncoder().encodeToString(
                Json.str(member, "memberId", "").getBytes(StandardCharsets.UTF_8));
        if (encoded == null || !encoded.equals(request.header("encMemberId"))) {
            return StubResponse.json(StubResponse.result(1101, "로그인 정보가 만료되었습니다. 다시 로그인해 주세요."));
        }
        return StubResponse.json(StubResponse.result(0, "로그아웃되었습니다."));
    }
}
