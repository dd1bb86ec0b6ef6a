/*
 * Holds the app's in-memory member session: login state, member and card details, grade, points,
 * terms flags, and the saved id and password. parseJSONLogin2 fills these fields from a login
 * response and returns a numeric code. isLoggedIn, isMember and isGeneralUser test the fields.
 * reset returns them to logged-out values and asks GlobalClass to delete the barcode image. The
 * saved id and password are written and read either as given or in CommonUtility's URL-safe Base64
 * encrypted form, chosen by a flag on each call.
 */
package com.selrefen.android.app;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.selrefen.android.mobilepay.util.AppLog;
import com.selrefen.android.mobilepay.util.CommonUtility;
import com.selrefen.android.mobilepay.util.DisplayMode;
import com.selrefen.android.oc2.network.JsonWrapper;

public class LoginInfo {

    /**
     * Application object; parseJSONLogin2 and reset call into it for error texts, card number
     * storage and barcode cleanup.
     */
    private GlobalClass appState = null;

    public int logonState = 0;        ///< 1이면 로그인 상태
    public int displayMode = DisplayMode.OLLEH.getValue();
    public int requestType = 0;
    public int initStep = 0;
    public int pageNo = 1;

    public boolean systemError = false;
    public boolean dataChanged = false;

    public String redirectUrl = null;
    private String savedId = null;
    private String savedPassword = null;

    public String credentialId = null;
    public String originalCredentialId = null;

    /**
     * -1 means no grade has been parsed; parseJSONLogin2 sets it from a one-letter code (10 to 14)
     * or from a single digit.
     */
    public int gradeLevel = -1;
    public String gradeName = null;    //회원 등급명
    public String cardName = null;
    /**
     * Stays -1 when currentPoint is empty or not an integer.
     */
    public int availablePoint = -1;   //가용 포인트

    public String loginToken = null;
    public int loginType = 0;
    public String loginChannel = "";
    public String joinYn = "N";

    public boolean autoLoginEnabled;
    public String lastCardNo;
    public LinkedList<Object> cardList;

    public String cardAlias = "";
    public String certNo = "";
    public String contactNumber = "";
    public String loginMemberId;  //회원 아이디 (로그인 아이디)
    public String memberEmail = "";
    public String cardNo = "";
    public String cardType;
    public String userType;
    public String authKey;
    public String memberId;
    public String memberType;

    public String memberName;
    public String memberCategory; //사용자구분 (userType 필드)
    public String memberAddress;
    public String memberBirthday;
    public int loginState;
    public String phoneNumber;
    public boolean loginLocked;
    public boolean termsAgreed;
    public boolean hasMandatoryTerms;
    private String errorMessage;
    public String tempToken;
    public boolean autoLogin = false;
    public String marketingAgree;           // 마케팅 동의 여부
    public boolean agreementConfirmed;
    public String memberStatusName;

    public int simpleLoginOn;               // 간편로그인 설정 (SIMPLE_LOGIN)
    public int mobileCardVisible;           // 모바일 카드 노출 여부 (VIEW_MOBILE_CARD)
    public String autoLoginStartDate;       // 자동로그인 시작일 (yyyyMMdd)
    public String simNumber;                // USIM 번호 (USIM_NUM)
    public String cardToken;
    public String cookieString;             // 로그인 쿠키
    public boolean loginTasking;            // 자동로그인 진행 중
    public boolean sessionExpired;
    public String lastLoginDate;            // 마지막 로그인 일자 (yyyyMMdd...)
    public int cardStatus;
    public String cardMessage;
    public String forecastTitle;            // 예상 등급 안내 문구
    public String forecastLink;             // 예상 등급 안내 페이지
    public boolean locationTermsAgreed;
    public boolean pushEnabled;
    public boolean locaCancelAgreed;        // 위치 동의 취소 팝업 끄기
    public String registerMessage;

    /**
     * Starts logged out with grade and points at -1 and placeholder contact and phone numbers.
     * reset later sets contactNumber to null, not back to the placeholder.
     */
    public LoginInfo(GlobalClass app) {
        appState = app;
        cardList = new LinkedList<Object>();
        contactNumber = "000-0000-0000";
        phoneNumber = "01000000000";
        loginState = 0;
        gradeLevel = -1;
        availablePoint = -1;
        credentialId = null;
        originalCredentialId = null;
        logonState = 0;
    }

    /**
     * 로그인 상태여부 확인하는 메소드
     */
    public boolean isLoggedIn() {
        // True only when logonState is 1, memberId and loginMemberId are both non-empty, and
        // userType is USER00 or USER01. parseJSONLogin2 never sets logonState, so that flag has to
        // be set somewhere other than this class. Any exception gives false.
        try {
            return (this.logonState == 1 && !TextUtils.isEmpty(this.memberId)
                    && !TextUtils.isEmpty(this.loginMemberId) && (TextUtils.equals(
                    this.userType, "USER00") || TextUtils.equals(this.userType,
                    "USER01")));
        } catch (Exception ignored) {
            // Do nothing
        }
        return false;
    }

    /**
     * 정식 회원인지 아닌지를 판단
     */
    public boolean isMember() {
        // Makes the same userType check as isLoggedIn without the session checks, so it can be
        // true while logged out; a null userType gives false.
        return TextUtils.equals(this.userType, "USER00")
                || TextUtils.equals(this.userType, "USER01");
    }

    /**
     * USER00 회원인지를 체크하는 메소드
     */
    public boolean isGeneralUser() {
        // TextUtils.equals makes a null userType return false instead of throwing.
        return TextUtils.equals(this.userType, "USER00");
    }

    /**
     * 현재까지 저장된 로그인 정보를 리셋시키는 메소드
     */
    public void reset() {
        // Clears the session to logged-out values. tempToken and errorMessage become empty
        // strings, while the contact, email and member fields become null. Fields such as
        // cardList, phoneNumber, redirectUrl and autoLogin are left as they are.
        logonState = 0;
        memberCategory = null;
        memberId = null;
        certNo = null;
        savedPassword = null;

        gradeLevel = -1;
        availablePoint = -1;
        credentialId = null;
        originalCredentialId = null;

        systemError = false;
        tempToken = "";
        errorMessage = "";
        loginState = 0;
        savedId = null;
        displayMode = DisplayMode.OLLEH.getValue();
        requestType = 0;
        initStep = 0;
        loginToken = null;
        dataChanged = false;
        gradeName = null;
        cardName = null;
        memberName = null;
        memberCategory = null;
        memberAddress = null;
        memberBirthday = null;
        joinYn = "N";
        contactNumber = null;
        memberEmail = null;
        appState.deleteBarcodeImage();
        cardNo = null;
        cardStatus = 0;
        userType = null;
        authKey = null;
        memberType = null;
        loginMemberId = null;
        loginType = 0;
        loginChannel = "";
        marketingAgree = "";
        termsAgreed = false;
        hasMandatoryTerms = false;
    }

    /**
     * getErrorMessage
     *
     * @return 에러메세지
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Login 결과 처리
     */
    public int parseJSONLogin2(String jsonData, boolean bAutoLogin) {
        // Returns -1 for null or empty input, the server code for any code other than 0 or 5, 49
        // when parsing throws, and 0 or 5 once the fields are filled. For example, code 3 with
        // message "x" sets errorMessage to "x" and returns 3, while code 5 for a USER00 member
        // parses grade, points and terms and then returns 5.
        AppLog.logWarning("LoginInfoClass", "parseJSONLogin() bAutoLogin=" + bAutoLogin);
        if (jsonData == null || jsonData.length() <= 0)
            return -1;

        String returnCode = null;
        errorMessage = "";

        try {
            JSONObject rootJSON = new JSONObject(jsonData);

            // getInt throws if "code" is absent or not numeric. That sends control to the catch
            // while returnCode is still null, so the result is 49 with the generic message.
            returnCode = String.valueOf(rootJSON.getInt("code"));
            // getString throws when "message" is missing, even on a successful response.
            String message = rootJSON.getString("message");

            if (GlobalClass.isEmptyString(returnCode)) {
                errorMessage = appState.getErrorMessage(49);
                return 49;
            } else if (!returnCode.equals("0") && !returnCode.equals("5")) { //실패 처리
                // A non-empty server message takes precedence over the app's own text for that
                // code.
                if (GlobalClass.isNotEmptyString(message)) {
                    errorMessage = message;
                } else {
                    errorMessage = appState.getErrorMessage(Integer.parseInt(returnCode));
                }
                return Integer.parseInt(returnCode);
            }

            // From here on every field uses getString, so a missing key jumps to the catch with
            // returnCode "0" or "5", which returns 49. Fields already assigned stay set.
            this.userType = rootJSON.getString("userType");
            this.cardNo = rootJSON.getString("cardNo");

            //카드번호가 있는 경우에는 카드번호 설정
            if (!TextUtils.equals(this.cardNo, "null") && !TextUtils.isEmpty(this.cardNo)) {
                appState.saveMembershipCardNum(this.cardNo);
                appState.setMobileCardNumber(this.cardNo);
                this.cardStatus = 1;            // 모바일 카드 보유: 로그인 후 카드 화면 표시 (MainActivity)
            }

            this.gradeName = rootJSON.getString("gradeName");
            this.memberId = rootJSON.getString("memberId");
            this.memberName = rootJSON.getString("name");
            this.memberCategory = rootJSON.getString("userType");
            this.authKey = rootJSON.getString("authKey");
            this.memberType = rootJSON.getString("memberType");

            // loginMemberId copies memberId, so after this parse both of isLoggedIn's id checks
            // depend on the same value.
            this.loginMemberId = this.memberId;
            this.credentialId = this.originalCredentialId = rootJSON.getString("credentialId");
            // optString yields an empty string instead of throwing when these keys are absent.
            this.marketingAgree = rootJSON.optString("marketingAgree");
            this.phoneNumber = rootJSON.optString("phoneNumber");

            // USER02, USER03 and USER04 return early with 0 or 5, skipping grade, points and
            // terms, so those fields keep their earlier values.
            if (this.userType.equals("USER02") || this.userType.equals("USER03") || this.userType.equals("USER04"))
                return Integer.parseInt(returnCode);
            else if (returnCode.equals("0") || returnCode.equals("5")) { // 정상처리

                // A missing grade key throws into the catch, and the method returns 49.
                String MBR_GRD_CD = rootJSON.getString("grade");
                AppLog.logError("LoginInfoClass", "ikc_mbr_grd_cd[" + MBR_GRD_CD + "]");
                // Only one-character codes are used; anything else is only logged. After
                // CommonUtility.isAfterCutoffDate(), the letters L, J, I, G and F map to 14, 13,
                // 12, 11 and 10, and any other letter leaves gradeLevel unchanged. Before it, the
                // character is parsed as an integer, so "2" gives 2 and a letter throws into the
                // catch, which returns 49.
                if (MBR_GRD_CD != null && MBR_GRD_CD.length() == 1) {
                    if (CommonUtility.isAfterCutoffDate()) {
                        if (MBR_GRD_CD.equalsIgnoreCase("L")) {
                            this.gradeLevel = 14;
                        } else if (MBR_GRD_CD.equalsIgnoreCase("J")) {
                            this.gradeLevel = 13;
                        } else if (MBR_GRD_CD.equalsIgnoreCase("I")) {
                            this.gradeLevel = 12;
                        } else if (MBR_GRD_CD.equalsIgnoreCase("G")) {
                            this.gradeLevel = 11;
                        } else if (MBR_GRD_CD.equalsIgnoreCase("F")) {
                            this.gradeLevel = 10;
                        }
                    } else {
                        // 멤버십 등급 처리
                        if (this.gradeLevel < 0 && this.gradeLevel > 3)
                            this.gradeLevel = -1;
                        else
                            this.gradeLevel = Integer.parseInt(MBR_GRD_CD);
                    }
                } else {
                    AppLog.logInfo("LoginInfoClass", "parseJSON() MBR_GRD_CD=" + MBR_GRD_CD);
                }

                // 가용 포인트
                String AVAIL_POINT = rootJSON.getString("currentPoint");
                AppLog.logError("LoginInfoClass", "ikc_avail_point[" + AVAIL_POINT + "]");
                // Points are reset to -1 first, so an empty value or a non-numeric one such as
                // "1,200" leaves -1 instead of an old value.
                this.availablePoint = -1;
                if (!TextUtils.isEmpty(AVAIL_POINT)) {
                    try {
                        this.availablePoint = Integer.parseInt(AVAIL_POINT);
                    } catch (NumberFormatException e) {
                        this.availablePoint = -1;
                        AppLog.logInfo("LoginInfoClass", "parseJSON(AVAIL_POINT="+AVAIL_POINT+") e="+e.toString());
                    }
                }

                // JSON 전체 파싱 (회원약관 동의 정보를 파싱하기 위해 필요함)
                JsonWrapper jsonWrapper = new JsonWrapper(jsonData);

                // JsonWrapper reads the whole response again to get the terms-agreement value and
                // the terms array.
                String termsAgreeYn = jsonWrapper.getString("termsAgreeYn");
                JSONArray termsArray = jsonWrapper.getArray("terms");
                this.hasMandatoryTerms = false;
                this.termsAgreed = false;

                // Any term object whose mandatoryYn is exactly "Y" sets hasMandatoryTerms. For
                // example, [{"mandatoryYn":"N"},{"mandatoryYn":"Y"}] gives true.
                for (int i = 0; i < termsArray.length(); i++) {
                    JSONObject termJson = termsArray.getJSONObject(i);
                    @SuppressWarnings("unchecked")
                    Iterator<String> iterator = termJson.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if (TextUtils.equals(key, "mandatoryYn") && TextUtils.equals(termJson.getString(key), "Y")) {
                            this.hasMandatoryTerms = true;
                        }
                    }
                }

                // Only the exact value "Y" counts as agreed; a missing or lowercase value leaves
                // false.
                if (TextUtils.equals(termsAgreeYn, "Y")) {
                    this.termsAgreed = true;
                }

                // Code 5 returns 5 after the full parse, and code 0 falls through to return 0.
                if (returnCode.equals("5"))
                    return Integer.parseInt(returnCode);
            } else {

                return Integer.parseInt(returnCode);
            }

            AppLog.logWarning("LoginInfoClass", "===============================");

            return 0;
        } catch (Exception e) {
            if (GlobalClass.isNotEmptyString(returnCode) && !returnCode.equals("0") && !returnCode.equals("5")) { // 실패 처리
                return Integer.parseInt(returnCode);
            } else
                errorMessage = appState.getErrorMessage(49);
            return 49;
        }
    }

    /**
     * 사용자가 입력한 아이디 값 저장
     */
    public void setSavedId(String value, boolean encrypt) {
        // With encrypt true, the CommonUtility URL-safe Base64 encrypted form is stored; with
        // false, the value is stored as given.
        if (!encrypt)
            savedId = value;
        else
            savedId = CommonUtility.encryptToUrlSafeBase64(value);
    }

    /**
     * 사용자가 입력한 비밀번호 값 저장
     */
    public void setSavedPassword(String value, boolean encrypt) {
        // Same storage rule as setSavedId, applied to the password.
        if (!encrypt)
            savedPassword = value;
        else
            savedPassword = CommonUtility.encryptToUrlSafeBase64(value);
    }

    /**
     * 사용자가 입력한 아이디 값 불러오기
     */
    public String getSavedId(boolean encrypt) {
        // The flag picks the form to return: true gives the stored text unchanged, and false runs
        // decryptFromBase64 on it. Reading with false therefore expects a value written by
        // setSavedId with encrypt true.
        String retString = savedId;

        if (!encrypt)
            retString = CommonUtility.decryptFromBase64(savedId);

        return retString;
    }

    /**
     * 사용자가 입력한 비밀번호 값 불러오기
     */
    public String getSavedPassword(boolean encrypt) {
        // Same read rule as getSavedId: false decrypts the stored password, and true returns it as
        // stored.
        String retString = savedPassword;

        if (!encrypt)
            retString = CommonUtility.decryptFromBase64(savedPassword);

        return retString;
    }
}
