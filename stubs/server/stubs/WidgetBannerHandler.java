/*
 * Stand-in for the app's servers (test support, not app code): WIDGET_EVENT, the large home-screen
 * widget's event banner, GET https://api.service.example/membership/barcode/banner. Answers code 0
 * and "list": the banners of stubs/data/widget_banners.json in use (useYn) and open today
 * (startDate..endDate), by order, each with title, image (https URL of the image stand-in,
 * https://img.membership.example/stub/img/<image>.png, drawn by ImageHandler from images.json),
 * linkType and linkUrl (LinkRouter: 0 none, 1 browser, 2 full-screen web view, 3 in-app web view,
 * 4 coded screen such as D-1). The widget shows the first one.
 */
package stubs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class WidgetBannerHandler implements StubHandler {

    @Override
    public StubResponse handle(StubRequest request) throws Exception {
        List<Map<String, Object>> kept = new ArrayList<Map<String, Object>>();
        for (Object o : StubData.list("widget_banners", "banners")) {
            Map<String, Object> b = Json.asObject(o);
            if (!"N".equals(Json.str(b, "useYn", "Y")) && StubData.inPeriod(b, "startDate", "endDate")) {
                kept.add(b);
            }
        }
        Collections.sort(kept, LnbMenuHandler.BY_ORDER);
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> b : kept) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("title", Json.str(b, "title", ""));
            item.put("image", GnbBannerHandler.imageUrl(b));
            item.put("linkType", Json.str(b, "linkType", "0"));
            item.put("linkUrl", Json.str(b, "linkUrl", ""));
            list.add(item);
        }
        Map<String, Object> answer = StubResponse.result(0, "");
        answer.put("list", list);
        return StubResponse.json(answer);
    }
}
