/*
 * Stand-in for the app's servers (test support, not app code): DOWN05 and VIP_CHOICE_DETAIL,
 * GET https://api.service.example/membership/vendor/{code}. Looks the code up among the vendors of
 * stubs/data/vendors.json that are in use and answers code 0 with the flat fields the detail screens
 * read: name, image (URL of the image stand-in), benefit, benefitVip, benefitBasic, isUsePoint,
 * useLimit, guide, phoneNumber, isLocationService, viewType, isButton and the actionButton* fields
 * (from "button"; none -> isButton N, link type 0), and "list" = the vendor's events (event_id,
 * event_title, event_desc, image_url, link_type, link_url, link_name). Unknown or retired codes
 * answer code 20 with a message.
 */
package stubs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class VendorDetailHandler implements StubHandler {

    @Override
    public StubResponse handle(StubRequest request) throws Exception {
        Map<String, Object> v = VendorListHandler.vendor(request.pathParam("code"));
        if (v == null) {
            return StubResponse.json(StubResponse.result(20, "존재하지 않는 제휴사입니다."));
        }
        Map<String, Object> answer = StubResponse.result(0, "");
        answer.put("vendorCode", Json.str(v, "code", ""));
        answer.put("categoryCode", Json.str(v, "categoryCode", ""));
        answer.put("name", Json.str(v, "name", ""));
        answer.put("image", GnbBannerHandler.imageUrl(v));
        answer.put("viewType", Json.str(v, "viewType", "A"));
        answer.put("benefit", Json.str(v, "benefit", ""));
        answer.put("benefitVip", Json.str(v, "benefitVip", ""));
        answer.put("benefitBasic", Json.str(v, "benefitBasic", ""));
        answer.put("isUsePoint", VendorListHandler.yn(v, "usePoint"));
        answer.put("useLimit", Json.str(v, "useLimit", ""));
        answer.put("guide", Json.str(v, "guide", ""));
        answer.put("phoneNumber", Json.str(v, "phoneNumber", ""));
        answer.put("isLocationService", VendorListHandler.yn(v, "locationService"));
        Map<String, Object> button = Json.asObject(v.get("button"));
        String linkType = Json.str(button, "linkType", "0");
        answer.put("isButton", button.isEmpty() || "0".equals(linkType) ? "N" : "Y");
        answer.put("actionButtonName", Json.str(button, "name", ""));
        answer.put("actionButtonLinkType", linkType);
        answer.put("actionButtonLinkUrl", Json.str(button, "linkUrl", ""));
        answer.put("actionButtonPackageName", Json.str(button, "packageName", ""));
        answer.put("actionButtonStoreUrl", Json.str(button, "storeUrl", ""));
        List<Object> list = new ArrayList<Object>();
        for (Object o : Json.asList(v.get("events"))) {
            Map<String, Object> e = Json.asObject(o);
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("event_id", Json.str(e, "id", ""));
            item.put("event_title", Json.str(e, "title", ""));
            item.put("event_desc", Json.str(e, "desc", ""));
            item.put("image_url", GnbBannerHandler.imageUrl(e));
            item.put("link_type", Json.str(e, "linkType", "0"));
            item.put("link_url", Json.str(e, "linkUrl", ""));
            item.put("link_name", Json.str(e, "linkName", ""));
            list.add(item);
        }
        answer.put("list", list);
        return StubResponse.json(answer);
    }
}
