/*
 * Stand-in for the app's servers (test support, not app code): the marketing-consent change,
 * GET https://app.portal.example/membership/webview/agree/marketingAgree (MarketingAgreeTask) with
 * the headers encMemberType, encMemberId (URL-safe Base64 of the member id) and marketingAgree
 * (the new choice, Y or N). The member is the one of stubs/data/users.json whose memberId encodes
 * to encMemberId (none: 1101); a choice other than Y or N answers 1200; else code 0 with the
 * message of stubs/data/marketing.json for that choice and the date of the change (today).
 */
package stubs;

import java.util.Map;

final class MarketingAgreeHandler implements StubHandler {

    @Override
    public StubResponse handle(StubRequest request) throws Exception {
        String encMemberId = request.header("encMemberId");
        Map<String, Object> member = null;
        for (Object o : StubData.list("users", "members")) {
            Map<String, Object> m = Json.asObject(o);
            if (UserPointHandler.encMemberId(m).equals(encMemberId)) {
                member = m;
            }
        }
        if (member == null) {
            return StubResponse.json(StubResponse.result(1101, "로그인 정보가 만료되었습니다. 다시 로그인해 주세요."));
        }
        String choice = request.header("marketingAgree");
        String message = Json.str(StubData.object("marketing", "messages"), choice == null ? "" : choice, null);
        if (message == null) {
            return StubResponse.json(StubResponse.result(1200, "잘못된 요청입니다."));
        }
        Map<String, Object> answer = StubResponse.result(0, message);
        answer.put("marketingAgree", choice);
        answer.put("agreeDate", StubData.today().toString());
        return StubResponse.json(answer);
    }
}
