/*
 * Stand-in for the app's servers (test support, not app code): DOWN07 and DOWN08,
 * GET https://api.service.example/membership/menu/down?code=0401 (communication-service discounts)
 * or 0402 (device and accessory shop). Answers code 0 and "list": the rows of that code in
 * stubs/data/vendors.json "menus" that are in use, by order: type, name, contents, imageUrl (URL of
 * the image stand-in), buttonName, buttonType, linkUrl, buttonColor, requiredLoginYn. Unknown code
 * answers code 20.
 */
package stubs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DownMenuHandler implements StubHandler {

    @Override
    public StubResponse handle(StubRequest request) throws Exception {
        Map<String, Object> menus = StubData.object("vendors", "menus");
        String code = request.param("code", "").trim();
        if (!menus.containsKey(code)) {
            return StubResponse.json(StubResponse.result(20, "알 수 없는 메뉴입니다."));
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Object o : Json.asList(menus.get(code))) {
            Map<String, Object> row = Json.asObject(o);
            if (!"N".equalsIgnoreCase(Json.str(row, "useYn", "Y"))) {
                rows.add(row);
            }
        }
        Collections.sort(rows, LnbMenuHandler.BY_ORDER);
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> row : rows) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("type", Json.str(row, "type", "2"));
            item.put("name", Json.str(row, "name", ""));
            item.put("contents", Json.str(row, "contents", ""));
            item.put("imageUrl", GnbBannerHandler.imageUrl(row));
            item.put("buttonName", Json.str(row, "buttonName", ""));
            item.put("buttonType", Json.str(row, "buttonType", "0"));
            item.put("linkUrl", Json.str(row, "linkUrl", ""));
            item.put("buttonColor", Json.str(row, "buttonColor", "#FFFFFF"));
            item.put("requiredLoginYn", Json.str(row, "requiredLoginYn", "N"));
            list.add(item);
        }
        Map<String, Object> answer = StubResponse.result(0, "");
        answer.put("list", list);
        return StubResponse.json(answer);
    }
}
