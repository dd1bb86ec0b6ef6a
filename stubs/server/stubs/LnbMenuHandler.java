/*
 * Stand-in for the app's servers (test support, not app code): LNBLIST,
 * GET https://api.service.example/membership/menu/lnb. Flattens the side-menu tree of
 * stubs/data/lnb.json into the "list" the app reads (MenuDataCallback): the groups in use, by
 * order, each as a menuType "0" item followed by its entries in use (menuType "1", or "2" as the
 * data says), all at depth = group position + 1; entries for another "os" than the request's are
 * left out. Every item carries menuType, depth, title, requiredLoginYn, linkType and linkUrl
 * (the app reads them with getString).
 */
package stubs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LnbMenuHandler implements StubHandler {

    /** By the items' order field (DownMenuHandler, WidgetBannerHandler, GnbBannerHandler and TermsListHandler sort with it too). */
    static final Comparator<Map<String, Object>> BY_ORDER = Json.byNumber("order", 0);

    @Override
    public StubResponse handle(StubRequest request) throws Exception {
        String os = request.header("os");
        os = os == null || os.trim().length() == 0 ? "android" : os.trim().toLowerCase();
        List<Map<String, Object>> groups = inUse(StubData.list("lnb", "groups"), os);
        List<Object> list = new ArrayList<Object>();
        for (int g = 0; g < groups.size(); g++) {
            Map<String, Object> group = groups.get(g);
            String depth = String.valueOf(g + 1);
            list.add(item("0", depth, Json.str(group, "title", ""), "N", "0", "0"));
            for (Map<String, Object> e : inUse(Json.asList(group.get("items")), os)) {
                list.add(item(Json.str(e, "menuType", "1"), depth, Json.str(e, "title", ""),
                        Json.str(e, "requiredLoginYn", "N"), Json.str(e, "linkType", "0"), Json.str(e, "linkUrl", "0")));
            }
        }
        Map<String, Object> answer = StubResponse.result(0, "");
        answer.put("list", list);
        return StubResponse.json(answer);
    }

    private static List<Map<String, Object>> inUse(List<Object> items, String os) {
        List<Map<String, Object>> kept = new ArrayList<Map<String, Object>>();
        for (Object o : items) {
            Map<String, Object> m = Json.asObject(o);
            String target = Json.str(m, "os", "all").toLowerCase();
            if (!"N".equals(Json.str(m, "useYn", "Y")) && ("all".equals(target) || os.equals(target))) {
                kept.add(m);
            }
        }
        Collections.sort(kept, BY_ORDER);
        return kept;
    }

    private static Map<String, Object> item(String menuType, String depth, String title, String login,
                                            String linkType, String linkUrl) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("menuType", menuType);
        m.put("depth", depth);
        m.put("title", title);
        m.put("requiredLoginYn", login);
        m.put("linkType", linkType);
        m.put("linkUrl", linkUrl);
        return m;
    }
}
