/*
 * Sends one JSON body by HTTPS POST and returns the parsed JSON reply or null. The URL is a base
 * chosen by server mode plus the caller's path. A static flag shared by all instances makes a
 * second post return null while one is under way. post sets the flag before connecting and clears
 * it after reading the body or in each catch clause. Callers set the timeout with
 * setTimeoutSeconds before post. They get null for a busy connector, a missing body, a status of 0
 * or of 402 and above, or an I/O or JSON parse failure.
 */
package com.kt.SimpleLogin.simplelogin_lib;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 네트워크 연결 (https) 및 전송 데이터 제어 클래스
 * 서버로부터 수신받은 데이터 전달 (JSONObject)
 *
 */
class ApiConnector {
	
	/**
	 * Kept as a field so the finally block can disconnect it after whichever return the try takes.
	 */
	HttpURLConnection	connection		= null;
	/**
	 * Applied to both the connect timeout and the read timeout. It is 30 seconds unless
	 * setTimeoutSeconds overrides it.
	 */
	int					timeoutMillis	= 30000;
	InputStream			inputStream		= null;

	// 중복 요청 방지용
	static boolean		requestInProgress	= false;

	@SuppressWarnings("unused")
	int					attempts			= 0;

	/**
	 * POST 방식 서비스 요청을 처리하는 메소드
	 */
	final JSONObject post(String url, JSONObject params, String header) {
		String			urlSting			= "";
		String			responseString		= "";
		StringBuilder	response			= null;
		int				responseCode		= 0;
		
		// Drops any cached reply before a new request starts.
		clearSession();
		
		// Server mode 1 takes precedence over the alternate-server setting. Otherwise the default
		// base URL is used.
		if(SdkUtils.getServerMode() == 1) {
			urlSting = StringDecoder.decodeValue(Endpoints.TEST_SERVER_URL) + url;
			SdkLogger.log(StringDecoder.decode(EncodedStrings.CONNECTOR_TAG), StringDecoder.decode(EncodedStrings.TEST_SERVER_MESSAGE), 1);
		} else if(SdkUtils.isAlternateServer()) {
			urlSting = StringDecoder.decodeValue(Endpoints.ALTERNATE_SERVER_URL) + url;
			SdkLogger.log(StringDecoder.decode(EncodedStrings.CONNECTOR_TAG), "n\u3157 f 2", 2);
		} else { 
			urlSting = StringDecoder.decodeValue(Endpoints.DEFAULT_SERVER_URL) + url;
		}

		SdkLogger.log(StringDecoder.decode(EncodedStrings.CONNECTOR_TAG), StringDecoder.decode(EncodedStrings.REQUEST_LABEL) + ". " + urlSting, 1);
		SdkLogger.log(StringDecoder.decode(EncodedStrings.CONNECTOR_TAG), StringDecoder.decode(EncodedStrings.REQUEST_LABEL) + ", " + params.toString(), 1);

		// Checked only after the logging above, so a rejected call still logs its URL and body.
		// Its null result is indistinguishable from a failed request.
		if (requestInProgress) {
			return null;
		}

		try {
			SdkLogger.log(StringDecoder.decode(EncodedStrings.CONNECTOR_TAG), StringDecoder.decode(EncodedStrings.REQUEST_LABEL) + "+ " + urlSting, 2);
			SdkLogger.log(StringDecoder.decode(EncodedStrings.CONNECTOR_TAG), StringDecoder.decode(EncodedStrings.REQUEST_LABEL) + "+ " + params.toString(), 2);

			requestInProgress = true;

			URL					localUrl	= new URL(urlSting);

			// 플랫폼 기본 신뢰 저장소를 사용하는 TLS 컨텍스트 적용
			try {
				// Installs a process-wide default socket factory from a TLS context built with the
				// default key and trust managers and a fresh SecureRandom. If this fails, the
				// exception is swallowed and whatever factory was installed before stays in use.
				SSLContext tlsContext = SSLContext.getInstance("TLS");
				tlsContext.init(null, null, new SecureRandom());
				HttpsURLConnection.setDefaultSSLSocketFactory(tlsContext.getSocketFactory());
			} catch (Exception e) {}
			
			// The cast requires the chosen base URL to be https.
			HttpsURLConnection secureConnection = (HttpsURLConnection) localUrl.openConnection();
			
			connection = secureConnection;
			connection.setRequestMethod("POST");

			connection.setReadTimeout(timeoutMillis);
			connection.setConnectTimeout(timeoutMillis);
			connection.setDoInput(true);
			// setDoOutput(true) must come before getOutputStream so the request can carry a body.
			connection.setDoOutput(true);

			// 헤더 정보 설정
			connection.setRequestProperty(StringDecoder.decode(EncodedStrings.REQUEST_HEADER_NAME), StringDecoder.decode(EncodedStrings.REQUEST_HEADER_VALUE));
			// The caller's Base64 credentials follow the scheme name and a single space.
			connection.setRequestProperty(StringDecoder.decode(EncodedStrings.AUTH_HEADER_NAME), StringDecoder.decode(EncodedStrings.AUTH_SCHEME) + " " + header);

			// POST 호출 시 바디에 파라미터 전달
			OutputStream			outputStream	= connection.getOutputStream();
			// The body is written in the SDK charset.
			BufferedWriter			bufferedWriter	= new BufferedWriter(new OutputStreamWriter(outputStream, StringDecoder.decode(EncodedStrings.CHARSET)));
			bufferedWriter.write(params.toString());

			bufferedWriter.flush();
			// Closing the writer and the stream completes the body before the status is read.
			bufferedWriter.close();
			outputStream.close();

			// getOutputStream has already opened the connection, so this call is ignored.
			connection.connect();
			response = new StringBuilder();

			// 응답 상태 코드 확인
			responseCode = connection.getResponseCode();
			SdkLogger.log(StringDecoder.decode(EncodedStrings.CONNECTOR_TAG), StringDecoder.decode(EncodedStrings.RESPONSE_CODE_LABEL) + " = " + responseCode, 1);
			
			// getInputStream throws for error statuses, so a 401 reply's body is taken from the
			// error stream instead. A null stream clears the busy flag and returns null.
			InputStream bodyStream = (responseCode == 401) ? connection.getErrorStream() : connection.getInputStream();
			if (bodyStream == null) {
				requestInProgress = false;
				return null;
			}
			BufferedReader inputReader = new BufferedReader(new InputStreamReader(bodyStream));

			// 응답 데이터를 읽어서 JSONObject로 변환
			while ((responseString = inputReader.readLine()) != null) {
				// Lines are rejoined with newlines. This whitespace does not change how the JSON
				// parses.
				response.append(responseString + "\n");
			}

			inputReader.close();
			connection.disconnect();

			requestInProgress = false;

			// 402번 이상의 응답 오류인 경우
			if (responseCode >= 402) {
				return null;
			} else if(responseCode == 401) {
				JSONObject returnJson = new JSONObject(response.toString());
				return returnJson;
			} else if(responseCode == 0) {
				return null;
			} else {
				return new JSONObject(response.toString());
			}
		} catch (MalformedURLException e) {
			requestInProgress = false;
		} catch (IOException e) {
			requestInProgress = false;
		} catch (JSONException e) {
			requestInProgress = false;
		} finally {

			// Runs after every return inside the try, so the connection is also disconnected on
			// the early null paths and after an exception.
			if (connection != null) {
				connection.disconnect();
			}
		}
		
		// Reached only after one of the three catch clauses, each of which has already cleared the
		// busy flag.
		return null;
	}

	/**
	 * Resets the cached reply to null. post calls this first, and SimpleLoginClient calls it after
	 * each request.
	 */
	final void clearSession() {

		if (responseJsonObject != null) {
			responseJsonObject = null;
		}
	}

	/**
	 * Converts seconds to milliseconds for post. For example, 10 gives 10000. Values above 2147483
	 * seconds overflow int.
	 */
	final void setTimeoutSeconds(int seconds) {
		
		timeoutMillis = seconds * 1000;
	}

	JSONObject	responseJsonObject = null;
}
