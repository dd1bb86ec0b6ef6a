/*
 * Stand-in for the app's servers (test support, not app code): the logout,
 * GET https://app.membership.example/membership/logout (GlobalClass.logoutUrl; LoginTask for the
 * logout button, GlobalClass for "logged in on another device") with the headers authKey and
 * encMemberId (URL-safe Base64 of the member id; ServerConnector.sendGet sets it). The member is
 * the one of stubs/data/users.json with that authKey whose memberId encodes to encMemberId:
 * code 0; no authKey 1100; unknown key or another member 1101.
 */
package stubs;

import java.util.Map;

final class LogoutHandler implements StubHandler {

    @Override
    public StubResponse handle(StubRequest request) throws Exception {
        Map<String, Object> member = UserPointHandler.member(request);
        String encoded = member == null ? null : UserPointHandler.encMemberId(member);
        if (encoded == null || !encoded.equals(request.header("encMemberId"))) {
            return UserPointHandler.refusal(request);
        }
        return StubResponse.json(StubResponse.result(0, "로그아웃되었습니다."));
    }
}
