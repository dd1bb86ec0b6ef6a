/*
 * Stand-in for the app's servers (test support, not app code): RTD banner hits,
 * GET https://app.membership.example/membership/hitRtdBanner/<rtdEventId>?rtdCampaignReactionInfo=..
 * (RtdBannerHitTask, after a tap on a home banner). An id that some banner of
 * stubs/data/banners.json carries as rtdEventId answers code 0 and "hitCount", that banner's hits
 * in this server so far; any other id, or a reaction info other than the banner's, answers code 20.
 */
package stubs;

import java.util.HashMap;
import java.util.Map;

final class RtdHitHandler implements StubHandler {

    private final Map<String, Integer> hits = new HashMap<String, Integer>();

    @Override
    public StubResponse handle(StubRequest request) throws Exception {
        String id = request.pathParam("id");
        String info = request.param("rtdCampaignReactionInfo", "");
        Map<String, Object> banner = null;
        for (Object o : StubData.list("banners", "banners")) {
            Map<String, Object> b = Json.asObject(o);
            if (id.equals(Json.str(b, "rtdEventId", null))) {
                banner = b;
                break;
            }
        }
        if (banner == null || !info.equals(Json.str(banner, "rtdCampaignReactionInfo", ""))) {
            return StubResponse.json(StubResponse.result(20, "알 수 없는 캠페인입니다: " + id));
        }
        int count;
        synchronized (hits) {
            Integer before = hits.get(id);
            count = before == null ? 1 : before.intValue() + 1;
            hits.put(id, Integer.valueOf(count));
        }
        Map<String, Object> answer = StubResponse.result(0, "");
        answer.put("rtdEventId", id);
        answer.put("hitCount", Integer.valueOf(count));
        return StubResponse.json(answer);
    }
}
