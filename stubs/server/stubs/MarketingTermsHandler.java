/*
 * Stand-in for the app's servers (test support, not app code): the marketing-consent terms,
 * GET https://api.service.example/membership/app/marketing/terms?os=&appVersion=
 * (ConnectionManager "MARKETING_AGREE_TERMS", SetSubView's marketing row). Answers code 0 with the
 * title and detailUrl of the newest version of stubs/data/marketingterms.json in force on the
 * stand-in's date (StubData.today()) for the os parameter (a version with an empty os is for every
 * os); none in force answers code 20.
 */
package stubs;

import java.util.Map;

final class MarketingTermsHandler implements StubHandler {

    @Override
    public StubResponse handle(StubRequest request) throws Exception {
        String os = request.param("os", "");
        Map<String, Object> best = null;
        for (Object o : StubData.list("marketingterms", "terms")) {
            Map<String, Object> t = Json.asObject(o);
            String forOs = Json.str(t, "os", "");
            if ((forOs.length() == 0 || forOs.equalsIgnoreCase(os)) && StubData.inPeriod(t, "startDate", "")
                    && (best == null || Json.num(t, "version", 0) > Json.num(best, "version", 0))) {
                best = t;
            }
        }
        if (best == null) {
            return StubResponse.json(StubResponse.result(20, "약관 정보가 없습니다."));
        }
        Map<String, Object> answer = StubResponse.result(0, "");
        answer.put("title", Json.str(best, "title", ""));
        answer.put("detailUrl", Json.str(best, "detailUrl", ""));
        return StubResponse.json(answer);
    }
}
