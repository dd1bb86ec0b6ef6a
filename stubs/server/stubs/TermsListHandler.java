/*
 * Stand-in for the app's servers (test support, not app code): LNB11,
 * GET https://api.service.example/membership/app/terms/. Answers the terms of
 * stubs/data/terms.json in use, by order, as list[] id, title, detailUrl.
 */
package stubs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TermsListHandler implements StubHandler {

    @Override
    public StubResponse handle(StubRequest request) throws Exception {
        List<Map<String, Object>> kept = new ArrayList<Map<String, Object>>();
        for (Object o : StubData.list("terms", "terms")) {
            Map<String, Object> t = Json.asObject(o);
            if (!"N".equals(Json.str(t, "useYn", "Y"))) {
                kept.add(t);
            }
        }
        Collections.sort(kept, LnbMenuHandler.BY_ORDER);
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> t : kept) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("id", Json.str(t, "id", ""));
            item.put("title", Json.str(t, "title", ""));
            item.put("detailUrl", Json.str(t, "detailUrl", ""));
            list.add(item);
        }
        Map<String, Object> answer = StubResponse.result(0, "");
        answer.put("list", list);
        return StubResponse.json(answer);
    }
}
