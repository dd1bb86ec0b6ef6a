/*
 * Stand-in for the app's servers (test support, not app code): the seat picker's
 * GET https://app.membership.example/membership/culture/{goodsCode}/booking/seatGrade?playSeq=&placeCode=.
 * The seat grades of that goods in stubs/data/culture.json: code 0 and "list" (seatGrade,
 * seatGradeName, salesPrice as text, seatBGColor), or code 20 for an unknown goods code, a placeCode
 * other than the goods' own, or a missing placeCode.
 */
package stubs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SeatGradeHandler implements StubHandler {

    @Override
    public StubResponse handle(StubRequest request) throws Exception {
        String goodsCode = request.pathParam("goodsCode");
        String placeCode = request.param("placeCode", "").trim();
        for (Object o : StubData.list("culture", "goods")) {
            Map<String, Object> g = Json.asObject(o);
            if (!Json.str(g, "code", "").equals(goodsCode)) {
                continue;
            }
            if (!Json.str(g, "placeCode", "").equals(placeCode)) {
                return StubResponse.json(StubResponse.result(20, "공연장 정보가 맞지 않습니다."));
            }
            List<Object> list = new ArrayList<Object>();
            for (Object s : Json.asList(g.get("seatGrades"))) {
                Map<String, Object> grade = Json.asObject(s);
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("seatGrade", Json.str(grade, "seatGrade", ""));
                item.put("seatGradeName", Json.str(grade, "seatGradeName", ""));
                item.put("salesPrice", String.valueOf(Json.num(grade, "salesPrice", 0)));
                item.put("seatBGColor", Json.str(grade, "seatBGColor", "#FFFFFF"));
                list.add(item);
            }
            Map<String, Object> answer = StubResponse.result(0, "");
            answer.put("list", list);
            return StubResponse.json(answer);
        }
        return StubResponse.json(StubResponse.result(20, "공연 정보가 없습니다."));
    }
}
