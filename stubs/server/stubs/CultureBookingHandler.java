/*
 * Stand-in for the app's servers (test support, not app code): UP_CULTURE_LIST,
 * GET https://api.service.example/membership/culture/booking[?category=2..5]. Answers code 0 and
 * "list": the goods of stubs/data/culture.json still on today (endDate not past), of that category
 * when one is asked (2 musical, 3 concert, 4 play, 5 exhibition; other values answer code 20), in
 * data order. Each item: code, name, placeName, period ("yyyy.MM.dd ~ yyyy.MM.dd"), image (URL of the
 * image stand-in), benefit, category.
 */
package stubs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.LinkedHashMap;

final class CultureBookingHandler implements StubHandler {

    @Override
    public StubResponse handle(StubRequest request) throws Exception {
        String category = request.param("category", "").trim();
        if (category.length() > 0 && !StubData.object("culture", "categories").containsKey(category)) {
            return StubResponse.json(StubResponse.result(20, "알 수 없는 장르입니다."));
        }
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> g : onGoods()) {
            if (category.length() == 0 || category.equals(Json.str(g, "category", ""))) {
                list.add(goodsItem(g));
            }
        }
        Map<String, Object> answer = StubResponse.result(0, "");
        answer.put("list", list);
        return StubResponse.json(answer);
    }

    /** The goods whose run has not ended today. */
    static List<Map<String, Object>> onGoods() throws Exception {
        List<Map<String, Object>> on = new ArrayList<Map<String, Object>>();
        for (Object o : StubData.list("culture", "goods")) {
            Map<String, Object> g = Json.asObject(o);
            if (StubData.inPeriod(g, "", "endDate")) {
                on.add(g);
            }
        }
        return on;
    }

    static Map<String, Object> goodsItem(Map<String, Object> g) {
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("code", Json.str(g, "code", ""));
        item.put("name", Json.str(g, "name", ""));
        item.put("placeName", Json.str(g, "placeName", ""));
        item.put("period", period(g));
        item.put("image", GnbBannerHandler.imageUrl(g));
        item.put("benefit", Json.str(g, "benefit", ""));
        item.put("category", Json.str(g, "category", ""));
        return item;
    }

    static String period(Map<String, Object> g) {
        return Json.str(g, "startDate", "").replace('-', '.') + " ~ " + Json.str(g, "endDate", "").replace('-', '.');
    }
}
