/*
 * Maps SDK result codes to the Korean messages shown to the user. Each per-operation call returns
 * its success text for code 1, and login also for 2. Any other code falls back to messageForCode,
 * where unknown or unparsable codes get the generic error text.
 */
package com.kt.SimpleLogin.simplelogin_lib;

/**
 * SDK 결과 코드별 안내 메시지
 * The SDK's missing piece, written from what its callers use.
 */
class MessageCodes {

    static String messageForCode(int code) {
        switch (code) {
            case 101:
                return "간편 로그인에 등록된 아이디가 없습니다.";
            case 105:
                return "간편 로그인 서버에 연결할 수 없습니다. 잠시 후 다시 시도해 주세요.";
            case 106:
                return "단말 정보가 변경되어 간편 로그인을 다시 등록해야 합니다.";
            default:
                return "간편 로그인 처리 중 오류가 발생하였습니다.";
        }
    }

    /**
     * Only the exact tag "(NU)" gets the no-network text. Every other tag, null included, is sent
     * through code -1 to the generic error message.
     */
    static String messageForTag(String tag) {
        if ("(NU)".equals(tag)) {
            return "네트워크에 연결되어 있지 않습니다.";
        }
        return messageForCode(-1);
    }

    static String loginMessage(int code) {
        if (code == 1 || code == 2) {
            return "간편 로그인에 성공하였습니다.";
        }
        return messageForCode(code);
    }

    static String registerMessage(String code) {
        return "1".equals(code) ? "간편 로그인이 등록되었습니다." : messageForCode(toInt(code));
    }

    static String recoveryMessage(String code) {
        return "1".equals(code) ? "간편 로그인이 해제되었습니다." : messageForCode(toInt(code));
    }

    static String identityMessage(String code) {
        return "1".equals(code) ? "본인 확인이 완료되었습니다." : messageForCode(toInt(code));
    }

    /**
     * An unparsable code, such as null or "1a", becomes -1, which messageForCode maps to the
     * generic error message.
     */
    private static int toInt(String code) {
        try {
            return Integer.parseInt(code);
        } catch (Exception e) {
            return -1;
        }
    }
}
