/*
 * Stand-in for the app's servers (test support, not app code): stores around a point,
 * MAPMOVEINFO = GET https://api.service.example/membership/vendor/franchise/location
 * ?type=near|category|vendor[&categoryCode=|&vendorCode=]&latitude=<x>&longitude=<y>
 * (MapViewControl sends the map centre in UTM-K metres: x as "latitude", y as "longitude").
 * Answers the stores of stubs/data/map.json within rangeMetres of the point, nearest first, for
 * type category only those of categoryCode ("00"/"NULL"/empty = all), for type vendor only those of
 * vendorCode; distance "<n>m" below 1 km, else "<n.n>km". address = the name of the nearest area
 * whose radiusMetres holds the point ("" when none does).
 * A missing or bad point answers code 20.
 */
package stubs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class StoreLocationHandler implements StubHandler {

    @Override
    public StubResponse handle(StubRequest request) throws Exception {
        double x;
        double y;
        try {
            x = Double.parseDouble(request.param("latitude", "").trim());
            y = Double.parseDouble(request.param("longitude", "").trim());
        } catch (NumberFormatException e) {
            return StubResponse.json(StubResponse.result(20, "위치 정보가 올바르지 않습니다."));
        }
        String type = request.param("type", "near");
        String category = request.param("categoryCode", "");
        String vendor = request.param("vendorCode", "");
        double range = number(Json.asObject(StubData.load("map")), "rangeMetres");

        final Map<Object, Double> distances = new LinkedHashMap<Object, Double>();
        List<Object> found = new ArrayList<Object>();
        for (Object o : StubData.list("map", "stores")) {
            Map<String, Object> s = Json.asObject(o);
            if ("category".equals(type) && !"00".equals(category) && !"NULL".equals(category) && category.length() > 0
                    && !category.equals(Json.str(s, "categoryCode", ""))) {
                continue;
            }
            if ("vendor".equals(type) && !vendor.equals(Json.str(s, "vendorCode", ""))) {
                continue;
            }
            double d = distance(s, x, y);
            if (d <= range) {
                distances.put(o, Double.valueOf(d));
                found.add(o);
            }
        }
        Collections.sort(found, new Comparator<Object>() {
            @Override
            public int compare(Object a, Object b) {
                return distances.get(a).compareTo(distances.get(b));
            }
        });

        List<Object> list = new ArrayList<Object>();
        for (Object o : found) {
            Map<String, Object> s = Json.asObject(o);
            String image = "https://" + Routes.IMAGE_HOST + "/stub/img/" + Json.str(s, "image", "map_store");
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("vendorCode", Json.str(s, "vendorCode", ""));
            item.put("franchiseCode", Json.str(s, "franchiseCode", ""));
            item.put("categoryCode", Json.str(s, "categoryCode", ""));
            item.put("name", Json.str(s, "name", ""));
            item.put("latitude", String.valueOf(number(s, "x")));
            item.put("longitude", String.valueOf(number(s, "y")));
            item.put("address", Json.str(s, "address", ""));
            item.put("benefitBasic", Json.str(s, "benefitBasic", ""));
            item.put("benefitVip", Json.str(s, "benefitVip", ""));
            item.put("onImageUrl", image + "_on.png");
            item.put("offImageUrl", image + "_off.png");
            item.put("distance", distanceText(distances.get(o).doubleValue()));
            list.add(item);
        }

        String address = "";
        double nearest = Double.MAX_VALUE;
        for (Object o : StubData.list("map", "areas")) {
            Map<String, Object> a = Json.asObject(o);
            double d = distance(a, x, y);
            if (d <= number(a, "radiusMetres") && d < nearest) {
                nearest = d;
                address = Json.str(a, "name", "");
            }
        }
        Map<String, Object> answer = StubResponse.result(0, "");
        answer.put("address", address);
        answer.put("list", list);
        return StubResponse.json(answer);
    }

    /** Plane distance in metres (UTM-K is a metric plane system). */
    private static double distance(Map<String, Object> p, double x, double y) {
        double dx = number(p, "x") - x;
        double dy = number(p, "y") - y;
        return Math.sqrt(dx * dx + dy * dy);
    }

    private static double number(Map<String, Object> obj, String key) {
        Object v = obj.get(key);
        return v == null ? 0 : Double.parseDouble(String.valueOf(v));
    }

    private static String distanceText(double metres) {
        if (metres < 1000) {
            return Math.round(metres) + "m";
        }
        return String.format(Locale.US, "%.1fkm", metres / 1000.0);
    }
}
