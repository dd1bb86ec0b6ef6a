/*
 * Asks a remote auth page to check a user key and turns its numeric reply into a user-facing
 * message. Each authenticate method builds a GET query with the key and osType=2, opens it through
 * HttpHelper, pull-parses the EUC-KR XML reply and keeps the code attribute of a Result element.
 * getMessageForCode then maps that number to one of the four message strings, and a reply that
 * cannot be fetched or parsed yields -1, which maps to the network message.
 */
package beldatro.android.net;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;

import beldatro.android.util.HttpHelper;
import beldatro.android.util.KeyEncoder;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * <p>인증 관려 클래스</p>
 */
public class AuthClient {
	private static AuthClient instance;
	public AuthClient() {
	}
	
	/**
	 * Lazily creates a shared instance on the first call; the constructor stays public, so callers
	 * can also build their own.
	 */
	public static AuthClient getInstance() {
		if (instance == null) {
			instance = new AuthClient();
		}
		return instance;
	}
	
	public final String networkErrorMsg = "네트워크 상태가 좋지 않습니다. 잠시후 다시 시도해 주세요";
	public final String keyMissingMsg = "UserKey를 입력해 주세요";
	public final String authFailedMsg = "인증에 실패하였습니다. UserKey를 확인해 주세요";
	public final String unknownErrorMsg = "알수 없는 오류가 발생하였습니다. 잠시후 다시 시도해 주세요";
	
	public int authenticateSdk(String userId, String userKey) {
		String resultCode = null;
		// The id and key are joined as "id:key" and encoded with KeyEncoder before going into the
		// query, e.g. id "a" and key "b" send the encoded bytes of "a:b".
		String mapUserKey = KeyEncoder.encode((userId + ":" + userKey).getBytes());
		
		StringBuilder sb = new StringBuilder("http://gateway.tiles.example/TileResource/").append("AuthSDK.jsp");
		sb.append("?").append("userKey=").append(mapUserKey).append("&");
		sb.append("osType=").append("2") ;
		
		HttpURLConnection httpCon = null;
		try {
			httpCon = HttpHelper.openConnection(sb.toString());
			
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new BufferedInputStream(httpCon.getInputStream()), "euc-kr");
			
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String tagName = xpp.getName();
					// Tag names match case-insensitively, and if several Result tags appear, the
					// last one's code wins because each overwrites resultCode.
					if (tagName.equalsIgnoreCase("Result")) {
						resultCode = xpp.getAttributeValue(null, "code");
					} 
				} 
				
				eventType = xpp.next();
			}
		} catch (XmlPullParserException pe) {
		} catch (IOException e) {
		} catch (Exception e) {
		} finally {
			
			if (httpCon != null) {
				httpCon.disconnect();
			}
		}
		
		// -1 covers both a failed request and a reply without a Result code; a code that is not a
		// number makes parseInt throw to the caller.
		return resultCode == null ? -1 : Integer.parseInt(resultCode);
	}
	
	public int authenticateUserKey(String userKey) {
		String resultCode = null;
		Log.d("hts", "userKey -------------------------------- : ****");
		StringBuilder sb = new StringBuilder("http://www.tiles.example/TileResource/").append("Auth.jsp");
		// Unlike authenticateSdk, the key goes into the query as given, without the id or
		// KeyEncoder.
		sb.append("?").append("userKey=").append(userKey).append("&");
		sb.append("osType=").append("2") ;
		
		HttpURLConnection httpCon = null;
		try {
			httpCon = HttpHelper.openConnection(sb.toString());
			
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new BufferedInputStream(httpCon.getInputStream()), "euc-kr");
			
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String tagName = xpp.getName();
					if (tagName.equalsIgnoreCase("Result")) {
						resultCode = xpp.getAttributeValue(null, "code");
					} 
				} 
				
				eventType = xpp.next();
			}
		} catch (XmlPullParserException pe) {
		} catch (IOException e) {
		} catch (Exception e) {
		} finally {
			
			if (httpCon != null) {
				httpCon.disconnect();
			}
		}
		
		return resultCode == null ? -1 : Integer.parseInt(resultCode);
	}
	
	/**
	 * Maps 1, 2 and 3 to the missing-key, auth-failed and unknown-error texts and -1 to the
	 * network text; any other code, including 0, returns null.
	 */
	public String getMessageForCode(int code) {
		String result = null;
		switch (code) {
		case 1:
			result =  keyMissingMsg;
			break;
		case 2:
			result = authFailedMsg;
			break;
		case 3:
			result =  unknownErrorMsg;
			break;
		case -1:
			result = networkErrorMsg;
			break;
		}
		return result;
	}
}
