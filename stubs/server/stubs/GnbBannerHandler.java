/*
 * Stand-in for the app's servers (test support, not app code): NEWHOME01 (and UP_CULTURE_BANNER),
 * GET https://api.service.example/membership/menu/gnb/?type=<page>. Answers code 0 and "list":
 * the banners of stubs/data/banners.json for that page type (0 HOT/home, 1 DOWN, 2 UP, 3 FREE,
 * 4 VIP choice, 5 double-discount; 6 and 7 for the VIP screens), in use and open today
 * (startDate..endDate), by order. Each item has the fields the page callbacks read with getString:
 * type, name, contents, imageUrl, buttonName, buttonType, linkUrl, buttonColor, requiredLoginYn;
 * home banners also rtdEventId and rtdCampaignReactionInfo when the data has them. imageUrl points
 * at the image stand-in (https://img.membership.example/stub/img/<image>.png). A buttonColor that
 * Color.parseColor would reject is sent as "#FFFFFF" (and logged). No type answers code 20.
 * The same rows also go as body.totcnt and body.list with the older snake_case names
 * (banner_menu_type, banner_name, banner_body, image_url, link_name, link_type, link_url,
 * link_bgcolor), the shape my page's banner menu reads.
 */
package stubs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class GnbBannerHandler implements StubHandler {

    /** The colour names android.graphics.Color.parseColor knows besides #RRGGBB / #AARRGGBB. */
    private static final Set<String> COLOR_NAMES = new HashSet<String>(Arrays.asList("black", "darkgray",
            "darkgrey", "gray", "grey", "lightgray", "lightgrey", "white", "red", "green", "blue", "yellow",
            "cyan", "magenta", "aqua", "fuchsia", "lime", "maroon", "navy", "olive", "purple", "silver", "teal"));

    @Override
    public StubResponse handle(StubRequest request) throws Exception {
        String type = request.param("type");
        if (type == null || type.trim().length() == 0) {
            return StubResponse.json(StubResponse.result(20, "type 파라미터가 필요합니다."));
        }
        type = type.trim();
        List<Map<String, Object>> kept = new ArrayList<Map<String, Object>>();
        for (Object o : StubData.list("banners", "banners")) {
            Map<String, Object> b = Json.asObject(o);
            if (type.equals(Json.str(b, "gnbType", "")) && !"N".equals(Json.str(b, "useYn", "Y"))
                    && StubData.inPeriod(b, "startDate", "endDate")) {
                kept.add(b);
            }
        }
        Collections.sort(kept, LnbMenuHandler.BY_ORDER);
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> b : kept) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("id", Json.str(b, "id", ""));
            item.put("type", Json.str(b, "type", "1"));
            item.put("name", Json.str(b, "name", ""));
            item.put("contents", Json.str(b, "contents", ""));
            item.put("imageUrl", imageUrl(b));
            item.put("buttonName", Json.str(b, "buttonName", ""));
            item.put("buttonType", Json.str(b, "buttonType", "0"));
            item.put("linkUrl", Json.str(b, "linkUrl", ""));
            item.put("buttonColor", color(Json.str(b, "buttonColor", "#FFFFFF")));
            item.put("requiredLoginYn", Json.str(b, "requiredLoginYn", "N"));
            if (b.containsKey("rtdEventId")) {
                item.put("rtdEventId", Json.str(b, "rtdEventId", ""));
                item.put("rtdCampaignReactionInfo", Json.str(b, "rtdCampaignReactionInfo", ""));
            }
            list.add(item);
        }
        // the same rows as the older readers take them (my page's BannerListCallback): body.totcnt, body.list snake_case
        List<Object> older = new ArrayList<Object>();
        for (Object o : list) {
            Map<String, Object> item = Json.asObject(o);
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("banner_menu_type", item.get("type"));
            row.put("banner_name", item.get("name"));
            row.put("banner_body", item.get("contents"));
            row.put("image_url", item.get("imageUrl"));
            row.put("link_name", item.get("buttonName"));
            row.put("link_type", item.get("buttonType"));
            row.put("link_url", item.get("linkUrl"));
            row.put("link_bgcolor", item.get("buttonColor"));
            older.add(row);
        }
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("totcnt", String.valueOf(older.size()));
        body.put("list", older);
        Map<String, Object> answer = StubResponse.result(0, "");
        answer.put("type", type);
        answer.put("list", list);
        answer.put("body", body);
        return StubResponse.json(answer);
    }

    static String imageUrl(Map<String, Object> item) {
        String explicit = Json.str(item, "imageUrl", "");
        if (explicit.length() > 0) {
            return explicit;
        }
        String image = Json.str(item, "image", "");
        return image.length() == 0 ? "" : "https://" + Routes.IMAGE_HOST + "/stub/img/" + image + ".png";
    }

    private static String color(String value) {
        String v = value.trim();
        if (v.matches("#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})") || COLOR_NAMES.contains(v.toLowerCase())) {
            return v;
        }
        System.err.println("[stub-server] banners.json: buttonColor '" + value + "' is no colour; sent #FFFFFF");
        return "#FFFFFF";
    }
}
