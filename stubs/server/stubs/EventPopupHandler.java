/*
 * Stand-in for the app's servers (test support, not app code): EVENTPOPUP,
 * GET https://api.service.example/membership/app/popup. Answers code 0 and "list": the popups of
 * stubs/data/popups.json that are in use (useYn), meant for the request's "os" header ("all" or
 * that os) and open today (startDate..endDate, see StubData.today()), by priority. The app opens
 * list[0] (id, url, exitYn).
 */
package stubs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class EventPopupHandler implements StubHandler {

    @Override
    public StubResponse handle(StubRequest request) throws Exception {
        String os = request.header("os");
        os = os == null || os.trim().length() == 0 ? "android" : os.trim().toLowerCase();
        List<Map<String, Object>> open = new ArrayList<Map<String, Object>>();
        for (Object o : StubData.list("popups", "popups")) {
            Map<String, Object> p = Json.asObject(o);
            String target = Json.str(p, "os", "all").toLowerCase();
            if ("N".equals(Json.str(p, "useYn", "Y")) || !("all".equals(target) || os.equals(target))) {
                continue;
            }
            if (StubData.inPeriod(p, "startDate", "endDate")) {
                open.add(p);
            }
        }
        Collections.sort(open, Json.byNumber("priority", 99));
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> p : open) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("id", Json.str(p, "id", ""));
            item.put("title", Json.str(p, "title", ""));
            item.put("url", Json.str(p, "url", ""));
            item.put("exitYn", Json.str(p, "exitYn", "N"));
            item.put("startDate", Json.str(p, "startDate", ""));
            item.put("endDate", Json.str(p, "endDate", ""));
            list.add(item);
        }
        Map<String, Object> answer = StubResponse.result(0, "");
        answer.put("totalCount", Integer.valueOf(list.size()));
        answer.put("list", list);
        return StubResponse.json(answer);
    }
}
