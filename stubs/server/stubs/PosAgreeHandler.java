/*
 * Stand-in for the app's servers (test support, not app code): the location consent check,
 * POS_AGREE_CHECK = PUT https://api.service.example/membership/user with the JSON body authKey,
 * encMemberType, memberID, pushYn (MapViewControl). The authKey must belong to a member of
 * stubs/data/users.json whose memberId equals memberID (no authKey: 1100, unknown or another
 * member: 1101). Code 0 when that member's locationAgree in stubs/data/map.json agreements is "Y"
 * or the member agreed through LOCATION_TERMS_AGREE (LocationTermsHandler), else 2100 (consent not given).
 */
package stubs;

import java.util.Map;

final class PosAgreeHandler implements StubHandler {

    @Override
    public StubResponse handle(StubRequest request) throws Exception {
        Map<String, Object> body = request.jsonBody();
        String authKey = Json.str(body, "authKey", "");
        if (authKey.trim().length() == 0) {
            return StubResponse.json(StubResponse.result(1100, "로그인이 필요합니다."));
        }
        Map<String, Object> member = UserPointHandler.findMember("authKey", authKey.trim());
        String memberId = member == null ? null : Json.str(member, "memberId", null);
        if (memberId == null || !memberId.equals(Json.str(body, "memberID", ""))) {
            return StubResponse.json(StubResponse.result(1101, "로그인 정보가 만료되었습니다. 다시 로그인해 주세요."));
        }
        boolean agreed = UserPointHandler.marked("locationTerms", memberId);
        for (Object o : StubData.list("map", "agreements")) {
            Map<String, Object> a = Json.asObject(o);
            agreed |= memberId.equals(Json.str(a, "memberId", null)) && "Y".equals(Json.str(a, "locationAgree", "N"));
        }
        if (agreed) {
            Map<String, Object> answer = StubResponse.result(0, "");
            answer.put("locationAgreeYn", "Y");
            return StubResponse.json(answer);
        }
        Map<String, Object> answer = StubResponse.result(2100, "위치정보 이용에 동의하지 않았습니다.");
        answer.put("locationAgreeYn", "N");
        return StubResponse.json(answer);
    }
}
