/*
 * Stand-in for the app's servers (test support, not app code): STATISTIC,
 * POST https://api.service.example/membership/statistic with the JSON body StatisticsTask sends
 * (user_id, menu, action, result, ref_menu, content_image, device_id, generation_time). A body
 * with user_id and menu answers code 0 and "count", the number of hits that menu has had so far
 * in this server; a body that is no JSON object, or lacks them, answers code 20. Every request is
 * also in StubServer.requestLog().
 */
package stubs;

import java.util.HashMap;
import java.util.Map;

final class StatisticHandler implements StubHandler {

    private final Map<String, Integer> hits = new HashMap<String, Integer>();

    @Override
    public StubResponse handle(StubRequest request) {
        Map<String, Object> body;
        try {
            body = request.jsonBody();
        } catch (IllegalArgumentException e) {
            return StubResponse.json(StubResponse.result(20, "요청 형식이 잘못되었습니다."));
        }
        String menu = Json.str(body, "menu", "");
        if (menu.length() == 0 || Json.str(body, "user_id", "").length() == 0) {
            return StubResponse.json(StubResponse.result(20, "user_id, menu가 필요합니다."));
        }
        int count;
        synchronized (hits) {
            Integer before = hits.get(menu);
            count = before == null ? 1 : before.intValue() + 1;
            hits.put(menu, Integer.valueOf(count));
        }
        Map<String, Object> answer = StubResponse.result(0, "");
        answer.put("menu", menu);
        answer.put("action", Json.str(body, "action", ""));
        answer.put("count", Integer.valueOf(count));
        return StubResponse.json(answer);
    }
}
