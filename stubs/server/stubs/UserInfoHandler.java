/*
 * Stand-in for the app's servers (test support, not app code): the member's card data,
 * GET https://app.membership.example/membership/user[?cardImageYn=N] (GlobalClass.userUrl, read by
 * CardBarcodeTask and WidgetBarcodeTask) with the headers authKey, encMemberId, encMemberType.
 * Finds the member of stubs/data/users.json whose authKey equals the header and answers code 0 with
 * mobileCardNumber (the member's cardNo, the number the login hands the app), locationTermsAgreeYn (Y too
 * once the member agreed through LocationTermsHandler),
 * pushYn, forecast {title, linkUrl} (when the member has one) and cardImage: a base64 PNG of a
 * barcode drawn from the card number's digits (EAN-style bars: start guard, a 7-module pattern per
 * digit, left half odd-parity codes, centre guard, right half their complements, end guard). cardImageYn=N leaves cardImage out (the app holds a valid
 * copy). No authKey answers 1100, an unknown one 1101, a member whose session another device holds
 * (sessionDeviceId, compared with the deviceId header) 6, a member without a card number 200 (the
 * barcode tasks' quiet branch: the app's 1000-1200 would end the member's session after every login).
 */
package stubs;

import java.util.Base64;
import java.util.Map;

final class UserInfoHandler implements StubHandler {

    /** Odd-parity 7-module patterns of the digits 0-9. */
    private static final String[] DIGIT = {
        "0001101", "0011001", "0010011", "0111101", "0100011",
        "0110001", "0101111", "0111011", "0110111", "0001011"
    };

    private static final int MODULE_PX = 3;
    private static final int HEIGHT_PX = 150;

    @Override
    public StubResponse handle(StubRequest request) throws Exception {
        Map<String, Object> member = UserPointHandler.member(request);
        if (member == null) {
            return UserPointHandler.refusal(request);
        }
        String sessionDevice = Json.str(member, "sessionDeviceId", "");
        if (sessionDevice.length() > 0 && !sessionDevice.equals(request.header("deviceId"))) {
            return StubResponse.json(StubResponse.result(6, "다른 단말에서 로그인되어 현재 단말의 접속이 종료되었습니다."));
        }
        String cardNumber = Json.str(member, "cardNo", "");
        if (!cardNumber.matches("[0-9]+")) {
            return StubResponse.json(StubResponse.result(200, "발급된 모바일 카드가 없습니다."));
        }
        Map<String, Object> answer = StubResponse.result(0, "");
        answer.put("mobileCardNumber", cardNumber);
        if (!"N".equalsIgnoreCase(request.param("cardImageYn", "Y"))) {
            answer.put("cardImage", Base64.getEncoder().encodeToString(
                    Png.bars(modules(cardNumber), MODULE_PX, HEIGHT_PX)));
        }
        answer.put("locationTermsAgreeYn", UserPointHandler.marked("locationTerms", Json.str(member, "memberId", ""))
                ? "Y" : Json.str(member, "locationTermsAgreeYn", "N"));
        answer.put("pushYn", Json.str(member, "pushYn", "N"));
        Map<String, Object> forecast = Json.asObject(member.get("forecast"));
        if (!forecast.isEmpty()) {
            answer.put("forecast", forecast);
        }
        return StubResponse.json(answer);
    }

    /** The bar/space modules of the card number, with a quiet zone of 9 spaces on each side. */
    static String modules(String digits) {
        StringBuilder sb = new StringBuilder("000000000101");
        int half = (digits.length() + 1) / 2;
        for (int i = 0; i < digits.length(); i++) {
            String code = DIGIT[digits.charAt(i) - '0'];
            if (i == half) {
                sb.append("01010");
            }
            if (i < half) {
                sb.append(code);
            } else {
                for (int j = 0; j < code.length(); j++) {
                    sb.append(code.charAt(j) == '1' ? '0' : '1');
                }
            }
        }
        return sb.append("101000000000").toString();
    }
}
