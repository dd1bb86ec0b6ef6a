/*
 * Stand-in for the app's servers (test support, not app code): LNB06,
 * GET https://api.service.example/membership/app/notice?mainYn=Y|N&offset=<page>. Pages the
 * notices of stubs/data/notices.json that are in use: mainYn=Y keeps only those marked for the
 * main screen's ticker, anything else keeps all; pinned ones (topYn Y) first, then newest regDate
 * first. offset is the zero-based page index (LnbNotice sends page-1), "pageSize" items a page
 * (10: the notice screen stops paging at a page of another size). A bad offset answers code 20.
 */
package stubs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class NoticeListHandler implements StubHandler {

    @Override
    public StubResponse handle(StubRequest request) throws Exception {
        int page = request.param("offset") == null ? 0 : request.intParam("offset", -1);
        if (page < 0) {
            return StubResponse.json(StubResponse.result(20, "offset이 잘못되었습니다: " + request.param("offset")));
        }
        boolean mainOnly = "Y".equalsIgnoreCase(request.param("mainYn", "N"));
        int pageSize = (int) Json.num(Json.asObject(StubData.load("notices")), "pageSize", 10);

        List<Map<String, Object>> kept = new ArrayList<Map<String, Object>>();
        for (Object o : StubData.list("notices", "notices")) {
            Map<String, Object> n = Json.asObject(o);
            if ("N".equals(Json.str(n, "useYn", "Y"))) {
                continue;
            }
            if (mainOnly && !"Y".equals(Json.str(n, "mainYn", "N"))) {
                continue;
            }
            kept.add(n);
        }
        Collections.sort(kept, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                boolean ta = "Y".equals(Json.str(a, "topYn", "N"));
                boolean tb = "Y".equals(Json.str(b, "topYn", "N"));
                if (ta != tb) {
                    return ta ? -1 : 1;
                }
                int byDate = Json.str(b, "regDate", "").compareTo(Json.str(a, "regDate", ""));
                return byDate != 0 ? byDate : Long.compare(Json.num(b, "id", 0), Json.num(a, "id", 0));
            }
        });

        List<Object> list = new ArrayList<Object>();
        int from = page * pageSize;
        for (int i = from; i < kept.size() && i < from + pageSize; i++) {
            Map<String, Object> n = kept.get(i);
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("id", Json.str(n, "id", ""));
            item.put("title", Json.str(n, "title", ""));
            item.put("contents", Json.str(n, "contents", ""));
            item.put("regDate", Json.str(n, "regDate", ""));
            item.put("topYn", Json.str(n, "topYn", "N"));
            item.put("newYn", Json.str(n, "newYn", "N"));
            item.put("mainYn", Json.str(n, "mainYn", "N"));
            list.add(item);
        }
        Map<String, Object> answer = StubResponse.result(0, "");
        answer.put("totalCount", Integer.valueOf(kept.size()));
        answer.put("offset", Integer.valueOf(page));
        answer.put("pageSize", Integer.valueOf(pageSize));
        answer.put("list", list);
        return StubResponse.json(answer);
    }
}
