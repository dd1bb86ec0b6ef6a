/*
 * Stand-in for the app's servers (test support, not app code): LNB10,
 * GET https://api.service.example/membership/app/faq?category=1..6. Answers the entries of
 * stubs/data/faq.json in use for that category (1 BEST takes those marked best from all),
 * newest regDate first, as list[] newYn, title, regDate, contents (the FAQ screen reads them
 * with getString). A category outside 1..6 answers code 20.
 */
package stubs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FaqListHandler implements StubHandler {

    @Override
    public StubResponse handle(StubRequest request) throws Exception {
        int category = request.intParam("category", -1);
        if (category < 1 || category > 6) {
            return StubResponse.json(StubResponse.result(20, "category가 잘못되었습니다: " + request.param("category")));
        }
        List<Map<String, Object>> kept = new ArrayList<Map<String, Object>>();
        for (Object o : StubData.list("faq", "faq")) {
            Map<String, Object> f = Json.asObject(o);
            if ("N".equals(Json.str(f, "useYn", "Y"))) {
                continue;
            }
            boolean inCategory = category == 1 ? "Y".equals(Json.str(f, "best", "N")) : Json.num(f, "category", 0) == category;
            if (inCategory) {
                kept.add(f);
            }
        }
        Collections.sort(kept, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Json.str(b, "regDate", "").compareTo(Json.str(a, "regDate", ""));
            }
        });
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> f : kept) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("id", Json.str(f, "id", ""));
            item.put("newYn", Json.str(f, "newYn", "N"));
            item.put("title", Json.str(f, "title", ""));
            item.put("regDate", Json.str(f, "regDate", ""));
            item.put("contents", Json.str(f, "contents", ""));
            list.add(item);
        }
        Map<String, Object> answer = StubResponse.result(0, "");
        answer.put("list", list);
        return StubResponse.json(answer);
    }
}
