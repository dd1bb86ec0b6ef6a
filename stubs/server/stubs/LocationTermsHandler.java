/*
 * Stand-in for the app's servers (test support, not app code): the location-terms agreement,
 * LOCATION_TERMS_AGREE = GET https://api.service.example/membership/user/agreeLocationTerms
 * (CommonUtility.showLocationTermsDialog after "동의") with the headers authKey, encMemberType,
 * encMemberId. The member is the one of stubs/data/users.json with that authKey (no authKey: 1100,
 * unknown: 1101, as UserPointHandler). Else code 0 with locationTermsAgreeYn Y, and the member counts
 * as agreed for the rest of this server run (UserPointHandler.mark "locationTerms"), which the location
 * consent check (PosAgreeHandler) and the card data (UserInfoHandler) ask. The app reads the code
 * (CommonUtility.handleResponseCode).
 */
package stubs;

import java.util.Map;

final class LocationTermsHandler implements StubHandler {

    @Override
    public StubResponse handle(StubRequest request) throws Exception {
        Map<String, Object> member = UserPointHandler.member(request);
        if (member == null) {
            return UserPointHandler.refusal(request);
        }
        UserPointHandler.mark("locationTerms", Json.str(member, "memberId", ""));
        Map<String, Object> answer = StubResponse.result(0, "위치정보 이용약관에 동의하셨습니다.");
        answer.put("locationTermsAgreeYn", "Y");
        return StubResponse.json(answer);
    }
}
