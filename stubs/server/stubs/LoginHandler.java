/*
 * Stand-in for the app's servers (test support, not app code): the ID/password login,
 * POST https://app.membership.example/membership/login (GlobalClass.loginUrl, LoginTask2) with the
 * JSON body ollehId, password, pushToken and, for the one-tap login, credentialId.
 * The member is the one of stubs/data/users.json with that ollehId:
 *   unknown id 1106; loginLocked 1101; wrong password 1102 (an empty password with the member's
 *   credentialId counts as the right one); passwordChangedDate more than passwordChangeDays before
 *   today (StubData.today()) 1112;
 *   else code 0 with userType (USER00 once the member joined through JoinHandler), cardNo, gradeName, grade, memberId, name, authKey, memberType,
 *   credentialId, marketingAgree, phoneNumber, currentPoint (the unexpired points, as
 *   UserPointHandler sums them), terms[] (the appTerms the member has not agreed to, with
 *   mandatoryYn), termsAgreeYn (Y when no mandatory term is left) and lastLoginDate; code 5 instead
 *   of 0 when the member's sessionDevice (the push token of another device holding a session)
 *   differs from the pushToken sent.
 * A success also sets the cookies MemberId, phone and name, each value encrypted the way the app's
 * CommonUtility.decrypt reads it back (AES/CBC/PKCS5Padding, URL-safe Base64), as GlobalClass
 * .setLoginCookie expects them.
 */
package stubs;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class LoginHandler implements StubHandler {

    /** The cookie cipher the app and its server share (CommonUtility.encrypt/decrypt). */
    private static final byte[] COOKIE_KEY = "mbrAppCipherK16!".getBytes(StandardCharsets.UTF_8);
    private static final byte[] COOKIE_IV = "mbrAppCipherIV16".getBytes(StandardCharsets.UTF_8);

    @Override
    public StubResponse handle(StubRequest request) throws Exception {
        Map<String, Object> body = request.jsonBody();
        String ollehId = Json.str(body, "ollehId", "").trim();
        String password = Json.str(body, "password", "");
        String credentialId = Json.str(body, "credentialId", "");
        String pushToken = Json.str(body, "pushToken", "");

        Map<String, Object> member = UserPointHandler.findMember("ollehId", ollehId);
        if (member == null) {
            return StubResponse.json(StubResponse.result(1106, "등록되지 않은 아이디입니다. 아이디를 확인해 주세요."));
        }
        if (Boolean.TRUE.equals(member.get("loginLocked"))) {
            return StubResponse.json(StubResponse.result(1101,
                    "비밀번호를 5회 이상 잘못 입력하여 로그인이 제한되었습니다. 본인 확인 후 이용해 주세요."));
        }
        boolean passwordOk = password.length() > 0
                ? password.equals(Json.str(member, "password", null))
                : credentialId.length() > 0 && credentialId.equals(Json.str(member, "credentialId", null));
        if (!passwordOk) {
            return StubResponse.json(StubResponse.result(1102, "아이디 또는 비밀번호가 일치하지 않습니다."));
        }
        String changed = Json.str(member, "passwordChangedDate", "");
        long changeDays = Json.num(Json.asObject(StubData.load("users")), "passwordChangeDays", 180);
        if (changed.length() > 0
                && java.time.LocalDate.parse(changed).plusDays(changeDays).isBefore(StubData.today())) {
            return StubResponse.json(StubResponse.result(1112,
                    "비밀번호를 " + changeDays + "일 이상 변경하지 않으셨습니다. 비밀번호를 변경해 주세요."));
        }

        String sessionDevice = Json.str(member, "sessionDevice", "");
        boolean otherDevice = sessionDevice.length() > 0 && !sessionDevice.equals(pushToken);
        Map<String, Object> answer = StubResponse.result(otherDevice ? 5 : 0,
                otherDevice ? "다른 단말의 로그인을 종료했습니다." : "");
        String memberId = Json.str(member, "memberId", "");
        answer.put("userType", UserPointHandler.marked("joined", memberId) ? "USER00" : Json.str(member, "userType", "USER00"));
        answer.put("cardNo", Json.str(member, "cardNo", ""));
        answer.put("gradeName", Json.str(member, "gradeName", ""));
        answer.put("grade", Json.str(member, "grade", ""));
        answer.put("memberId", Json.str(member, "memberId", ""));
        answer.put("name", Json.str(member, "name", ""));
        answer.put("authKey", Json.str(member, "authKey", ""));
        answer.put("memberType", Json.str(member, "memberType", ""));
        answer.put("credentialId", Json.str(member, "credentialId", ""));
        answer.put("marketingAgree", Json.str(member, "marketingAgree", "N"));
        answer.put("phoneNumber", Json.str(member, "phone", ""));
        answer.put("currentPoint", String.valueOf(UserPointHandler.availablePoints(member)));
        List<Object> agreed = Json.asList(member.get("agreedTerms"));
        List<Object> pending = new ArrayList<Object>();
        boolean mandatoryLeft = false;
        for (Object o : StubData.list("users", "appTerms")) {
            Map<String, Object> term = Json.asObject(o);
            if (!agreed.contains(Json.str(term, "termsId", ""))) {
                pending.add(term);
                mandatoryLeft |= "Y".equals(Json.str(term, "mandatoryYn", "N"));
            }
        }
        answer.put("terms", pending);
        answer.put("termsAgreeYn", mandatoryLeft ? "N" : "Y");
        answer.put("lastLoginDate", Json.str(member, "lastLoginDate", ""));

        StubResponse response = StubResponse.json(answer);
        response.cookies.add("MemberId=" + encrypt(Json.str(member, "memberId", "")) + "; path=/");
        response.cookies.add("phone=" + encrypt(Json.str(member, "phone", "")) + "; path=/");
        response.cookies.add("name=" + encrypt(Json.str(member, "name", "")) + "; path=/");
        return response;
    }

    /** A cookie value as the app's CommonUtility.decrypt reads it; "" stays "". */
    static String encrypt(String plain) throws Exception {
        if (plain.length() == 0) {
            return "";
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(COOKIE_KEY, "AES"), new IvParameterSpec(COOKIE_IV));
        byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.getUrlEncoder().encodeToString(sealed);
    }
}
