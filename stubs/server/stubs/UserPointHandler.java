/*
 * Stand-in for the app's servers (test support, not app code): the member's points,
 * GET https://app.membership.example/membership/user/point (GlobalClass.userPointUrl) with the
 * headers authKey, encMemberType, encMemberId. Finds the member of stubs/data/users.json whose
 * authKey equals the header and answers code 0 with availablePoint = the sum of the member's
 * point entries not expired today (StubData.today()), plus gradeName. No authKey answers code
 * 1100, an unknown one 1101 (the app treats 1000-1200 as session errors).
 */
package stubs;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class UserPointHandler implements StubHandler {

    /** What members did through this server run, as "what:memberId" (joined, locationTerms). */
    private static final Set<String> MARKS = new HashSet<String>();

    static synchronized void mark(String what, String memberId) {
        MARKS.add(what + ":" + memberId);
    }

    static synchronized boolean marked(String what, String memberId) {
        return MARKS.contains(what + ":" + memberId);
    }

    @Override
    public StubResponse handle(StubRequest request) throws Exception {
        Map<String, Object> member = member(request);
        if (member == null) {
            return refusal(request);
        }
        Map<String, Object> answer = StubResponse.result(0, "");
        answer.put("availablePoint", Long.valueOf(availablePoints(member)));
        answer.put("gradeName", Json.str(member, "gradeName", ""));
        return StubResponse.json(answer);
    }

    /** The sum of the member's point amounts not expired today (StubData.today()), never below 0. */
    static long availablePoints(Map<String, Object> member) {
        long available = 0;
        for (Object o : Json.asList(member.get("points"))) {
            Map<String, Object> entry = Json.asObject(o);
            if (StubData.inPeriod(entry, "", "expireDate")) {
                available += Json.num(entry, "amount", 0);
            }
        }
        return Math.max(0, available);
    }

    /** The member of users.json whose authKey equals the request's authKey header, or null. */
    static Map<String, Object> member(StubRequest request) throws Exception {
        String authKey = request.header("authKey");
        if (authKey == null || authKey.trim().length() == 0) {
            return null;
        }
        return findMember("authKey", authKey.trim());
    }

    /** The answer when member(request) finds none: 1100 without an authKey header, else 1101. */
    static StubResponse refusal(StubRequest request) {
        String authKey = request.header("authKey");
        if (authKey == null || authKey.trim().length() == 0) {
            return StubResponse.json(StubResponse.result(1100, "로그인이 필요합니다."));
        }
        return StubResponse.json(StubResponse.result(1101, "로그인 정보가 만료되었습니다. 다시 로그인해 주세요."));
    }

    /** The member's id as the encMemberId header carries it: URL-safe Base64 of its UTF-8 bytes. */
    static String encMemberId(Map<String, Object> member) {
        return Base64.getUrlEncoder().encodeToString(Json.str(member, "memberId", "").getBytes(StandardCharsets.UTF_8));
    }

    /** The member of users.json whose field key equals value (authKey, ollehId), or null; "" finds none. */
    static Map<String, Object> findMember(String key, String value) throws Exception {
        for (Object o : StubData.list("users", "members")) {
            Map<String, Object> m = Json.asObject(o);
            if (value.length() > 0 && value.equals(Json.str(m, key, null))) {
                return m;
            }
        }
        return null;
    }
}
