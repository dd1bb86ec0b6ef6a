/*
 * Stand-in for the app's servers (test support, not app code): the membership registration,
 * POST https://app.membership.example/membership/join/<USER_TYPE> (GlobalClass.joinUrl + the
 * login answer's userType; RegisterRequest) with the headers authKey, encMemberId, encMemberType
 * (URL-safe Base64) and the JSON body {"enc": Base64 of "email=..&smsagree=..&emailagree=..&phoneNo=.."}.
 * The member is the one of stubs/data/users.json with that authKey whose memberId encodes to
 * encMemberId (no authKey 1100, else 1101). The path's user type must be the member's (USER03 or
 * USER04; a member who has joined answers 2001, another type 20); smsagree and emailagree must be
 * Y or N and phoneNo present (else 20). Then code 0, and the member counts as joined (USER00) in
 * the login answers of this server run (UserPointHandler.mark "joined", which LoginHandler asks).
 */
package stubs;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

final class JoinHandler implements StubHandler {

    @Override
    public StubResponse handle(StubRequest request) throws Exception {
        Map<String, Object> member = UserPointHandler.member(request);
        String memberId = member == null ? "" : Json.str(member, "memberId", "");
        if (member == null || !UserPointHandler.encMemberId(member).equals(request.header("encMemberId"))) {
            return UserPointHandler.refusal(request);
        }
        String userType = Json.str(member, "userType", "USER00");
        if (UserPointHandler.marked("joined", memberId) || "USER00".equals(userType) || "USER01".equals(userType)) {
            return StubResponse.json(StubResponse.result(2001, "이미 멤버십에 가입된 회원입니다."));
        }
        if (!userType.equals(request.pathParam("userType"))) {
            return StubResponse.json(StubResponse.result(20, "가입 구분이 맞지 않습니다."));
        }
        Map<String, String> form = new HashMap<String, String>();
        String enc = Json.str(request.jsonBody(), "enc", "");
        String plain = new String(Base64.getDecoder().decode(enc), StandardCharsets.UTF_8);
        for (String pair : plain.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        String phoneNo = form.get("phoneNo");
        if (!isYn(form.get("smsagree")) || !isYn(form.get("emailagree")) || phoneNo == null || phoneNo.length() == 0) {
            return StubResponse.json(StubResponse.result(20, "가입 정보를 확인해 주세요."));
        }
        UserPointHandler.mark("joined", memberId);
        Map<String, Object> answer = StubResponse.result(0, "멤버십 가입이 완료되었습니다.");
        answer.put("memberId", memberId);
        return StubResponse.json(answer);
    }

    private static boolean isYn(String value) {
        return "Y".equals(value) || "N".equals(value);
    }
}
