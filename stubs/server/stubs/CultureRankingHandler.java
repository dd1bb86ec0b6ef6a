/*
 * Stand-in for the app's servers (test support, not app code): UP_CULTURE_RANK_LIST,
 * GET https://api.service.example/membership/culture. Answers code 0, "list" and "infoList" from
 * stubs/data/culture.json: list[0] is the ranking banner (type, contents, imageUrl, buttonName,
 * linkUrl), then the goods still on today that have a rank (> 0), by rank (code, name, placeName,
 * image, period; the app looks the benefit up in the booking list). infoList[]: title, contents,
 * imageUrl, type, linkUrl.
 */
package stubs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CultureRankingHandler implements StubHandler {

    @Override
    public StubResponse handle(StubRequest request) throws Exception {
        Map<String, Object> b = StubData.object("culture", "rankingBanner");
        Map<String, Object> banner = new LinkedHashMap<String, Object>();
        banner.put("type", Json.str(b, "type", "1"));
        banner.put("contents", Json.str(b, "contents", ""));
        banner.put("imageUrl", GnbBannerHandler.imageUrl(b));
        banner.put("buttonName", Json.str(b, "buttonName", ""));
        banner.put("linkUrl", Json.str(b, "linkUrl", ""));
        List<Object> list = new ArrayList<Object>();
        list.add(banner);

        List<Map<String, Object>> ranked = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> g : CultureBookingHandler.onGoods()) {
            if (Json.num(g, "rank", 0) > 0) {
                ranked.add(g);
            }
        }
        Collections.sort(ranked, Json.byNumber("rank", 0));
        for (Map<String, Object> g : ranked) {
            Map<String, Object> item = CultureBookingHandler.goodsItem(g);
            item.remove("benefit");
            item.put("rank", Json.num(g, "rank", 0));
            list.add(item);
        }

        List<Object> infoList = new ArrayList<Object>();
        for (Object o : StubData.list("culture", "infoList")) {
            Map<String, Object> i = Json.asObject(o);
            Map<String, Object> info = new LinkedHashMap<String, Object>();
            info.put("title", Json.str(i, "title", ""));
            info.put("contents", Json.str(i, "contents", ""));
            info.put("imageUrl", GnbBannerHandler.imageUrl(i));
            info.put("type", Json.str(i, "type", ""));
            info.put("linkUrl", Json.str(i, "linkUrl", ""));
            infoList.add(info);
        }
        Map<String, Object> answer = StubResponse.result(0, "");
        answer.put("list", list);
        answer.put("infoList", infoList);
        return StubResponse.json(answer);
    }
}
