/*
 * Stand-in for the app's servers (test support, not app code): UP_VIP_CUTURE,
 * GET https://api.service.example/membership/culture/invitation?past=Y|N&page=n. The invitations of
 * stubs/data/culture.json whose event day has passed (past=Y) or not (past=N, the default), newest
 * event first for past ones, soonest first otherwise, in pages of invitationPageSize (page counts
 * from 1). Answers code 0, "list" (name, placeName, image, code = eventSeq, winDate, period),
 * currentPage, totalPage and count (all of that kind). A page beyond the last has an empty list.
 */
package stubs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CultureInvitationHandler implements StubHandler {

    @Override
    public StubResponse handle(StubRequest request) throws Exception {
        final boolean past = "Y".equalsIgnoreCase(request.param("past", "N").trim());
        int page = Math.max(1, request.intParam("page", 1));
        int size = (int) Math.max(1, Json.num(Json.asObject(StubData.load("culture")), "invitationPageSize", 10));

        List<Map<String, Object>> kept = new ArrayList<Map<String, Object>>();
        for (Object o : StubData.list("culture", "invitations")) {
            Map<String, Object> e = Json.asObject(o);
            boolean ended = StubData.today().isAfter(java.time.LocalDate.parse(Json.str(e, "endDate", "")));
            if (ended == past) {
                kept.add(e);
            }
        }
        Collections.sort(kept, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> x, Map<String, Object> y) {
                int c = Json.str(x, "startDate", "").compareTo(Json.str(y, "startDate", ""));
                return past ? -c : c;
            }
        });
        int totalPage = (kept.size() + size - 1) / size;
        List<Object> list = new ArrayList<Object>();
        for (int i = (page - 1) * size; i < Math.min(kept.size(), page * size); i++) {
            Map<String, Object> e = kept.get(i);
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("code", Json.str(e, "code", ""));
            item.put("name", Json.str(e, "name", ""));
            item.put("placeName", Json.str(e, "placeName", ""));
            item.put("image", GnbBannerHandler.imageUrl(e));
            item.put("winDate", Json.str(e, "winDate", "").replace('-', '.'));
            item.put("period", CultureBookingHandler.period(e));
            list.add(item);
        }
        Map<String, Object> answer = StubResponse.result(0, "");
        answer.put("list", list);
        answer.put("currentPage", page);
        answer.put("totalPage", totalPage);
        answer.put("count", kept.size());
        return StubResponse.json(answer);
    }
}
