/*
 * Stand-in for the app's servers (test support, not app code): the mobile card request,
 * GET https://app.membership.example/membership/join/card (MembershipCardLoader, the card screen's
 * download button) with the headers authKey, encMemberId, encMemberType, encCrId. Finds the member
 * of stubs/data/users.json whose authKey equals the header: one holding a card number (cardNo)
 * answers code 0 (the app then fetches the card's barcode from /membership/user), one without
 * answers 3100 with the reason. No authKey answers 1100, an unknown one 1101.
 */
package stubs;

import java.util.Map;

final class JoinCardHandler implements StubHandler {

    @Override
    public StubResponse handle(StubRequest request) throws Exception {
        Map<String, Object> member = UserPointHandler.member(request);
        if (member == null) {
            return UserPointHandler.refusal(request);
        }
        if (!Json.str(member, "cardNo", "").matches("[0-9]+")) {
            return StubResponse.json(StubResponse.result(3100, "모바일 카드를 발급할 수 있는 멤버십 카드가 없습니다."));
        }
        return StubResponse.json(StubResponse.result(0, ""));
    }
}
