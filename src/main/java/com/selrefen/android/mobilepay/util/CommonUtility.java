package com.selrefen.android.mobilepay.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.oc2.network.ConnectionManager;
import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.old_login.AppTypefaces;
import com.selrefen.android.oc2.task.TaskLauncher;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * @class public class CommonUtility
 * @brief 앱 전체에서 쓰는 공통 static 함수 모음 (암복호화, 문자열 포맷, 화면 크기, 공통 팝업)
 */
public class CommonUtility {

	private static final String TAG = "CommonUtility";

	private static final Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * encrypt/decrypt: AES-128 CBC with PKCS5 padding, this key and IV, and the cipher text in
	 * URL-safe Base64 without line breaks. The server side encrypts cookie values the same way.
	 */
	private static final String CIPHER_TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final byte[] CIPHER_KEY = "mbrAppCipherK16!".getBytes(UTF8);
	private static final byte[] CIPHER_IV = "mbrAppCipherIV16".getBytes(UTF8);

	/** 등급 체계(영문 등급 코드)가 바뀐 날 (yyyyMMdd). 이 날부터 영문 등급 코드를 쓴다. */
	private static final String GRADE_CUTOFF_DATE = "20180101";

	/** 위치정보 이용약관 동의 여부 (MY_PREF) */
	private static final String LOCATION_TERMS_PREF_KEY = "LOCATION_TERMS_AGREE";

	private CommonUtility() {
	}

	// ------------------------------------------------------------------ 암복호화

	/**
	 * Encrypts text with the app's key. null and "" give "".
	 */
	public static String encrypt(String plain) {
		if (TextUtils.isEmpty(plain)) {
			return "";
		}
		try {
			Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(CIPHER_KEY, "AES"), new IvParameterSpec(CIPHER_IV));
			byte[] encrypted = cipher.doFinal(plain.getBytes(UTF8));
			return Base64.encodeToString(encrypted, Base64.URL_SAFE | Base64.NO_WRAP);
		} catch (Exception e) {
			AppLog.logError(TAG, "encrypt failed: " + e);
			return "";
		}
	}

	/**
	 * Reverses encrypt. Cipher text in standard Base64 is taken too. null, "" and text that is
	 * not cipher text of this key give "".
	 */
	public static String decrypt(String encrypted) {
		if (TextUtils.isEmpty(encrypted)) {
			return "";
		}
		try {
			Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(CIPHER_KEY, "AES"), new IvParameterSpec(CIPHER_IV));
			byte[] plain = cipher.doFinal(decodeBase64(encrypted));
			return new String(plain, UTF8);
		} catch (Exception e) {
			AppLog.logError(TAG, "decrypt failed: " + e);
			return "";
		}
	}

	/**
	 * URL-safe Base64 ('-', '_', '=' padding, no line breaks) of the UTF-8 text. null gives "".
	 */
	public static String encryptToUrlSafeBase64(String plain) {
		if (plain == null) {
			return "";
		}
		return Base64.encodeToString(plain.getBytes(UTF8), Base64.URL_SAFE | Base64.NO_WRAP);
	}

	/**
	 * Standard Base64 ('+', '/', '=' padding, no line breaks) of the UTF-8 text. null gives "".
	 */
	public static String encryptToBase64(String plain) {
		if (plain == null) {
			return "";
		}
		return Base64.encodeToString(plain.getBytes(UTF8), Base64.NO_WRAP);
	}

	/**
	 * The UTF-8 text of URL-safe or standard Base64. null and text that is not Base64 (such as a
	 * JSON body) give "".
	 */
	public static String decryptFromBase64(String encoded) {
		if (TextUtils.isEmpty(encoded)) {
			return "";
		}
		try {
			return new String(decodeBase64(encoded), UTF8);
		} catch (IllegalArgumentException e) {
			AppLog.logDebug(TAG, "not Base64: " + e.getMessage());
			return "";
		}
	}

	private static byte[] decodeBase64(String encoded) {
		String urlSafe = encoded.trim().replace('+', '-').replace('/', '_');
		return Base64.decode(urlSafe, Base64.URL_SAFE | Base64.NO_WRAP);
	}

	/**
	 * SHA-256 of the UTF-8 text as 64 lower-case hex characters. null is hashed as "".
	 */
	public static String sha256Hex(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			byte[] hash = digest.digest((text == null ? "" : text).getBytes(UTF8));
			StringBuilder sb = new StringBuilder(hash.length * 2);
			for (int i = 0; i < hash.length; i++) {
				sb.append(String.format(Locale.US, "%02x", hash[i] & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			AppLog.logError(TAG, "sha256Hex failed: " + e);
			return "";
		}
	}

	// ------------------------------------------------------------------ 문자열

	/**
	 * Makes a URL safe to hand to WebView.loadUrl: the HTML-special characters that never belong
	 * in a URL (&lt; &gt; " ') are percent-encoded. Everything else, '&' of a query included,
	 * is kept. null gives "".
	 */
	public static String escapeHtml(String url) {
		if (url == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(url.length());
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			switch (c) {
			case '<':
				sb.append("%3C");
				break;
			case '>':
				sb.append("%3E");
				break;
			case '"':
				sb.append("%22");
				break;
			case '\'':
				sb.append("%27");
				break;
			default:
				sb.append(c);
				break;
			}
		}
		return sb.toString();
	}

	/**
	 * 1234567 -> "1,234,567"
	 */
	public static String formatWithComma(int value) {
		return new DecimalFormat("#,##0").format(value);
	}

	/**
	 * Card number for display: 16 digits give "1234 - 5678 - 9012 - 3456", 10 digits give
	 * "1234 - 5678 - 90" (as on the card screens); other lengths and null stay as they are.
	 */
	public static String formatDashedNumber(String number) {
		if (number == null) {
			return null;
		}
		if (number.length() == 16) {
			return number.substring(0, 4) + " - " + number.substring(4, 8) + " - " + number.substring(8, 12) + " - "
					+ number.substring(12, 16);
		} else if (number.length() == 10) {
			return number.substring(0, 4) + " - " + number.substring(4, 8) + " - " + number.substring(8, 10);
		}
		return number;
	}

	/**
	 * 이름 마지막 글자를 '*' 로 가린다: "홍길동" -> "홍길*". null gives "".
	 */
	public static String maskLastChar(String name) {
		if (TextUtils.isEmpty(name)) {
			return "";
		}
		return name.substring(0, name.length() - 1) + "*";
	}

	/**
	 * True when Integer.parseInt accepts the text.
	 */
	public static boolean isNumeric(String text) {
		if (TextUtils.isEmpty(text)) {
			return false;
		}
		try {
			Integer.parseInt(text.trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * True when serverVersion ("1.2.10") is higher than the running app's version
	 * (GlobalClass.appVersion), compared number by number. Unreadable versions give false.
	 */
	public static boolean isNewerVersion(String serverVersion) {
		String appVersion = GlobalClass.appVersion;
		if (TextUtils.isEmpty(serverVersion) || TextUtils.isEmpty(appVersion)) {
			return false;
		}
		try {
			String[] server = serverVersion.trim().split("\\.");
			String[] app = appVersion.trim().split("\\.");
			int count = Math.max(server.length, app.length);
			for (int i = 0; i < count; i++) {
				int s = i < server.length ? Integer.parseInt(server[i].trim()) : 0;
				int a = i < app.length ? Integer.parseInt(app[i].trim()) : 0;
				if (s != a) {
					return s > a;
				}
			}
		} catch (NumberFormatException e) {
			AppLog.logError(TAG, "isNewerVersion(" + serverVersion + ", " + appVersion + ") " + e);
		}
		return false;
	}

	/**
	 * 오늘이 등급 체계 변경일(GRADE_CUTOFF_DATE) 이후인지 (당일 포함)
	 */
	public static boolean isAfterCutoffDate() {
		String today = new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(new Date());
		return today.compareTo(GRADE_CUTOFF_DATE) >= 0;
	}

	// ------------------------------------------------------------------ 화면

	public static int dpToPx(Context context, int dp) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics()));
	}

	/**
	 * Screen width class used to size images and sent as the platform code: by width in pixels,
	 * 1 (under 480), 2 (480), 3 (540), 4 (600), 5 (720), 6 (1080), 7 (1440 and wider).
	 */
	public static int getScreenWidthLevel(Activity activity) {
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		if (width < 480) {
			return 1;
		} else if (width < 540) {
			return 2;
		} else if (width < 600) {
			return 3;
		} else if (width < 720) {
			return 4;
		} else if (width < 1080) {
			return 5;
		} else if (width < 1440) {
			return 6;
		}
		return 7;
	}

	/**
	 * Rotated copy of the bitmap (clockwise degrees). null gives null.
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
		if (bitmap == null || degrees % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public static void applyDefaultTypeface(TextView textView) {
		if (textView != null) {
			textView.setTypeface(AppTypefaces.getInstance().getTypeface());
		}
	}

	// ------------------------------------------------------------------ 외부 화면

	public static void openUrl(Activity activity, String url) {
		openUrlWithFlags(activity, url, false);
	}

	/**
	 * Opens the URL in another app (browser). newTask starts it in its own task.
	 */
	public static void openUrlWithFlags(Activity activity, String url, boolean newTask) {
		if (activity == null || TextUtils.isEmpty(url)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (newTask) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			AppLog.logError(TAG, "no app for " + url);
		}
	}

	/**
	 * 앱 마켓의 이 앱 페이지 (업데이트)
	 */
	public static void openMarketPage(Activity activity) {
		openUrl(activity, "market://details?id=" + activity.getPackageName());
	}

	// ------------------------------------------------------------------ 서버 응답 / 공통 팝업

	/**
	 * Codes 1000-1200, 98 and 9999 mean the login session is no longer valid: the session is
	 * dropped (loginInfo.reset) and, when context is a running Activity, the server's message (or
	 * a fixed text when it sends none) is shown. Other codes and a null response do nothing.
	 */
	public static void handleResponseCode(Context context, JsonWrapper response) {
		if (response == null) {
			return;
		}
		final int code = response.getInt("code");
		if (!((code >= 1000 && code <= 1200) || code == 98 || code == 9999)) {
			return;
		}
		AppLog.logError(TAG, "session code " + code);

		GlobalClass app = GlobalClass.getInstance();
		if (app != null && app.loginInfo != null) {
			app.loginInfo.reset();
		}
		String message = response.getString("message");
		if (TextUtils.isEmpty(message)) {
			message = "로그인 정보가 만료되었습니다.\n다시 로그인해 주세요.";
		}

		if (context instanceof Activity) {
			final Activity activity = (Activity) context;
			final String alertMessage = message;
			// 백그라운드 작업에서도 불리므로 UI 스레드에서 띄운다
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!activity.isFinishing()) {
						new AlertDialog.Builder(activity)
								.setTitle("알림")
								.setMessage(alertMessage)
								.setCancelable(false)
								.setPositiveButton("확인", new DismissListener())
								.show();
					}
				}
			});
		}
	}

	/**
	 * 위치정보 이용약관 동의 팝업. Once agreed (stored in MY_PREF), the intent starts at once;
	 * otherwise the terms are asked first: "동의" stores the consent, tells the server
	 * (LOCATION_TERMS_AGREE) and starts the intent, "취소" starts nothing.
	 */
	public static void showLocationTermsDialog(final Context context, final Intent intent) {
		final SharedPreferences pref = context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
		if (pref.getBoolean(LOCATION_TERMS_PREF_KEY, false)) {
			context.startActivity(intent);
			return;
		}

		new AlertDialog.Builder(context)
				.setTitle("위치정보 이용약관 동의")
				.setMessage("내 주변 가맹점 찾기는 현재 위치 정보를 이용합니다.\n"
						+ "위치정보 이용약관에 동의하시겠습니까?")
				.setCancelable(false)
				.setPositiveButton("동의", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						pref.edit().putBoolean(LOCATION_TERMS_PREF_KEY, true).commit();
						ConnectionManager connection = context instanceof Activity
								? new ConnectionManager((Activity) context) : new ConnectionManager();
						TaskLauncher.getInstance().loadBanner(context, "LOCATION_TERMS_AGREE:agree", connection, null);
						context.startActivity(intent);
					}
				})
				.setNegativeButton("취소", new DismissListener())
				.show();
	}

	// ------------------------------------------------------------------ 이미지

	/**
	 * @class FadeInImageListener
	 * @brief 이미지가 처음 표시될 때 fade-in 시키는 Universal Image Loader listener
	 */
	public static class FadeInImageListener implements ImageLoadingListener {

		/** 이미 fade-in 된 이미지 URI (같은 이미지는 다시 fade-in 하지 않는다) */
		static final List<String> displayedImages = Collections.synchronizedList(new ArrayList<String>());

		private static final int FADE_IN_MILLIS = 500;

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null && view instanceof ImageView) {
				if (!displayedImages.contains(imageUri)) {
					FadeInBitmapDisplayer.animate(view, FADE_IN_MILLIS);
					displayedImages.add(imageUri);
				}
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	}
}
