/*
 * Stand-in for the app's servers (test support, not app code): the vendor lists,
 * GET https://api.service.example/membership/vendor?type=..., from the vendors of
 * stubs/data/vendors.json that are in use:
 * - type=A (DOWN02): code 0, "list" = every vendor by category code, then data order: code, image,
 *   name, benefit, pointChargeYn, useLimit, isNew, categoryCode, keyword;
 * - type=Top10 (DOWNTOP10): code 0, "title" and "list" = the vendors with top10Rank 1..10, by rank
 *   (the same fields without keyword);
 * - type=1..7 (HOTFRIDAY, the screen width level): "header" {code, message} and "body" {totcnt,
 *   vendorList[] code, name, VIEW_TYPE, benefit, image} of the Hot Friday vendors, the image sized
 *   for that level's width (hotFridayWidths, height 2/3 of it).
 * Any other type answers code 20.
 */
package stubs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class VendorListHandler implements StubHandler {

    @Override
    public StubResponse handle(StubRequest request) throws Exception {
        String type = request.param("type", "").trim();
        if ("A".equals(type)) {
            List<Map<String, Object>> vendors = inUse();
            Collections.sort(vendors, new Comparator<Map<String, Object>>() {
                @Override
                public int compare(Map<String, Object> a, Map<String, Object> b) {
                    return Json.str(a, "categoryCode", "").compareTo(Json.str(b, "categoryCode", ""));
                }
            });
            List<Object> list = new ArrayList<Object>();
            for (Map<String, Object> v : vendors) {
                Map<String, Object> item = listItem(v);
                item.put("keyword", Json.str(v, "keyword", ""));
                list.add(item);
            }
            Map<String, Object> answer = StubResponse.result(0, "");
            answer.put("list", list);
            return StubResponse.json(answer);
        }
        if ("Top10".equals(type)) {
            List<Map<String, Object>> ranked = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> v : inUse()) {
                long rank = Json.num(v, "top10Rank", 0);
                if (rank >= 1 && rank <= 10) {
                    ranked.add(v);
                }
            }
            Collections.sort(ranked, Json.byNumber("top10Rank", 0));
            List<Object> list = new ArrayList<Object>();
            for (Map<String, Object> v : ranked) {
                list.add(listItem(v));
            }
            Map<String, Object> answer = StubResponse.result(0, "");
            answer.put("title", top10Title());
            answer.put("list", list);
            return StubResponse.json(answer);
        }
        long width = Json.num(StubData.object("vendors", "hotFridayWidths"), type, 0);
        if (width > 0) {
            List<Object> vendorList = new ArrayList<Object>();
            for (Map<String, Object> v : inUse()) {
                if (Boolean.TRUE.equals(v.get("hotFriday"))) {
                    Map<String, Object> item = new LinkedHashMap<String, Object>();
                    item.put("code", Json.str(v, "code", ""));
                    item.put("name", Json.str(v, "name", ""));
                    item.put("VIEW_TYPE", Json.str(v, "viewType", "A"));
                    item.put("benefit", Json.str(v, "benefit", ""));
                    item.put("image", GnbBannerHandler.imageUrl(v) + "?w=" + width + "&h=" + (width * 2 / 3));
                    vendorList.add(item);
                }
            }
            Map<String, Object> body = new LinkedHashMap<String, Object>();
            body.put("totcnt", Integer.valueOf(vendorList.size()));
            body.put("vendorList", vendorList);
            Map<String, Object> answer = new LinkedHashMap<String, Object>();
            answer.put("header", StubResponse.result(0, ""));
            answer.put("body", body);
            return StubResponse.json(answer);
        }
        return StubResponse.json(StubResponse.result(20, "알 수 없는 목록 종류입니다."));
    }

    private static String top10Title() throws Exception {
        return Json.str(Json.asObject(StubData.load("vendors")), "top10Title", "");
    }

    /** The vendors in use (useYn not N), in data order. */
    static List<Map<String, Object>> inUse() throws Exception {
        List<Map<String, Object>> on = new ArrayList<Map<String, Object>>();
        for (Object o : StubData.list("vendors", "vendors")) {
            Map<String, Object> v = Json.asObject(o);
            if (!"N".equalsIgnoreCase(Json.str(v, "useYn", "Y"))) {
                on.add(v);
            }
        }
        return on;
    }

    /** The vendor in use with that code, or null. */
    static Map<String, Object> vendor(String code) throws Exception {
        for (Map<String, Object> v : inUse()) {
            if (Json.str(v, "code", "").equals(code)) {
                return v;
            }
        }
        return null;
    }

    /** "Y" when the field says Y, else "N". */
    static String yn(Map<String, Object> v, String key) {
        return "Y".equalsIgnoreCase(Json.str(v, key, "N")) ? "Y" : "N";
    }

    private static Map<String, Object> listItem(Map<String, Object> v) {
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("code", Json.str(v, "code", ""));
        item.put("image", GnbBannerHandler.imageUrl(v));
        item.put("name", Json.str(v, "name", ""));
        item.put("benefit", Json.str(v, "benefit", ""));
        item.put("pointChargeYn", yn(v, "usePoint"));
        item.put("useLimit", Json.str(v, "useLimit", ""));
        item.put("isNew", yn(v, "isNew"));
        item.put("categoryCode", Json.str(v, "categoryCode", ""));
        return item;
    }
}
