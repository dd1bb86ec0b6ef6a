/*
 * Stand-in for the app's servers (test support, not app code): the member's event-alert (push)
 * consent, GET https://api.service.example/membership/user/changePushStatus?status=Y|N
 * (ConnectionManager "PUSH_CHANGE_STATUS", SetSubView's event-alert toggle) with the headers
 * authKey, encMemberType, encMemberId. The member is the one of stubs/data/users.json with that
 * authKey (no authKey: 1100, unknown: 1101, as UserPointHandler); a status other than Y or N
 * answers 1200. Else the answer is code 0 with the message of stubs/data/push.json for that
 * state, and pushYn.
 */
package stubs;

import java.util.Map;

final class PushStatusHandler implements StubHandler {

    @Override
    public StubResponse handle(StubRequest request) throws Exception {
        Map<String, Object> member = UserPointHandler.member(request);
        if (member == null) {
            return UserPointHandler.refusal(request);
        }
        String status = request.param("status", "");
        String message = Json.str(StubData.object("push", "messages"), status, null);
        if (message == null) {
            return StubResponse.json(StubResponse.result(1200, "잘못된 요청입니다."));
        }
        Map<String, Object> answer = StubResponse.result(0, message);
        answer.put("pushYn", status);
        return StubResponse.json(answer);
    }
}
