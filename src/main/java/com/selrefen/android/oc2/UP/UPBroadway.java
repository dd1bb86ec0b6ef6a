/*
 * Fragment that shows a single WebView on a fixed membership page. Before the page loads,
 * setCookies writes login and device values from the application's GlobalClass as cookies for that
 * URL. BroadwayWebViewClient then intercepts every link: it routes custom schemes to other
 * activities, dialogs, history operations or the progress bar, and loads only http and https links
 * itself. setCookies reads globalState, so onCreateView must set that field before calling it.
 */
package com.selrefen.android.oc2.UP;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.selrefen.android.app.BroadwayWebview;
import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.InnerWebView;
import com.selrefen.android.oc2.LNB.LnbCubbyhole;
import com.selrefen.android.app.LinkRouter;
import com.selrefen.android.app.R;
import com.selrefen.android.oc2.old_login.SimpleLoginCheckTask;
import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;
import com.selrefen.android.mobilepay.util.CommonUtility;
import com.selrefen.android.mobilepay.util.DisplayMode;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;

public class UPBroadway extends android.support.v4.app.Fragment {

	public WebView webView;
	private ProgressBar progressBar;
	com.selrefen.android.app.LoginRequiredDialog sessionDialog;
	Context context;

	private GlobalClass globalState = null;

	Handler handler = new BroadwayFinishHandler(this);

	/**
	 * The empty constructor lets the framework re-create the fragment; context is then taken from
	 * the activity in onCreateView.
	 */
	public UPBroadway() {
	}

	public UPBroadway(Context context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		String upBroadwayUrl = "https://app.membership.example/membership/webview/authLink?storeCode=4000";

		// Inflated with no parent, so layout parameters on the root element are not applied.
		View myView = inflater.inflate(R.layout.upbroadway, null);
		globalState = (GlobalClass) getActivity().getApplication();
		if (context == null) {
			context = getActivity();
		}
		webView = (WebView) myView.findViewById(R.id.webview);
		progressBar = (ProgressBar) myView.findViewById(R.id.web_progress);

		// Cookies are written before loadUrl so the first request already carries them.
		setCookies(upBroadwayUrl);

		// Link로 이동
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(upBroadwayUrl);
		webView.setWebViewClient(new BroadwayWebViewClient());
		webView.setWebChromeClient(new BroadwayChromeClient(
				(UPBroadway) this));

		return myView;
	}

	private class BroadwayWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Uri uriData = Uri.parse(url);
			String scheme = uriData.getScheme();

			if (url.contains("#detail")) {
				Intent i = new Intent(getActivity(), InnerWebView.class);
				i.putExtra("TARGET_URL", url);
				startActivity(i);
				getActivity().overridePendingTransition(R.anim.slide_right_info,
						R.anim.no_change_x);

			} else if (url.startsWith("tel:")) {
				// 전화 연결
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				startActivity(intent);
			} else if (url.startsWith("forward:")) {
				// steps is a signed history offset, for example steps=-2 goes back two pages; an
				// empty or missing value does nothing.
				String steps = globalState.getQueryParam(url, "steps");
				if (steps != null && steps.equals("") == false) {
					webView.goBackOrForward(Integer.parseInt(steps));
				}

			} else if (url.startsWith("clearhistory://")) {
				// 히스토리 삭제
				if (webView != null) {
					webView.clearHistory();
				}
			} else if (url.startsWith("media")) {
				// media_url is appended to the fixed base URL and opened by any video player.
				String media_url_file = globalState.getQueryParam(url,
						"media_url");
				Intent mediaIntent = new Intent(Intent.ACTION_VIEW);
				mediaIntent.setDataAndType(Uri.parse("https://app.membership.example/membership"
						+ media_url_file), "video/*");
				startActivity(mediaIntent);
			} else if (url.startsWith("ollehook://")) {
				if (webView != null) {
					String target = url.split("=")[1].split("&")[0];
					String targetURL = url.split("=")[2];
					try {
						targetURL = URLDecoder.decode(targetURL, "utf-8");
						LinkRouter router = new LinkRouter(getActivity());
						router.route(target, targetURL);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			} else if (url.startsWith("hook://?")) {
				if (webView != null) {
					// command selects the action. broadway= and movie= carry a URL after the
					// prefix; the rest are exact names compared ignoring case.
					String hook_value = globalState.getQueryParam(url, "command");

					if (hook_value.startsWith("broadway")) {
						// broadway로 이동한다..
						String url_target = hook_value.split("broadway=")[1];
						Intent i = new Intent(getActivity(),
								BroadwayWebview.class);
						i.putExtra("TARGET_URL", url_target);
						startActivity(i);
						getActivity().overridePendingTransition(
								R.anim.slide_right_info, R.anim.no_change_x);

					} else if (hook_value.startsWith("movie")) {
						// 동영상 재생
						String url_target = hook_value.split("movie=")[1];
						Intent mediaIntent = new Intent(Intent.ACTION_VIEW);
						mediaIntent.setDataAndType(Uri.parse(url_target),
								"video/mp4");
						startActivity(mediaIntent);

					} else {
						// logout is a separate if, not part of the chain below, so it only creates
						// the dialog and matches nothing else.
						if (hook_value.equalsIgnoreCase("logout")) {
							sessionDialog = new com.selrefen.android.app.LoginRequiredDialog(
									getActivity());
						}
						if (hook_value.equalsIgnoreCase("appClose")) {
							showAlert(getActivity(),
									getActivity().getString(R.string.alert_title),
									"철회되었습니다 로그아웃합니다.");
						} else if (hook_value.equalsIgnoreCase("login")) {
							// Unless the login status is 1, the activity is finished and the login
							// check task is started.
							if (globalState.getLoginStatus() != 1) {
								getActivity().finish();
								SimpleLoginCheckTask loginCheckTask = new SimpleLoginCheckTask(
										getActivity());
								loginCheckTask.execute();
							}
						} else if (hook_value.equalsIgnoreCase("main")) {
							// 메인 페이지
							showAlert(getActivity(),
									getActivity().getString(R.string.alert_title),
									"단말 테스트");

						} else if (hook_value.equalsIgnoreCase("close")) {
							// 닫기 팝업
							getActivity().finish();
							getActivity().overridePendingTransition(
									R.anim.no_change_x, R.anim.slide_left_info);
						} else if (hook_value.equalsIgnoreCase("move_my")) {
							// Moving to the cubbyhole needs login status 1; otherwise only the
							// login-required dialog is created.
							if (globalState.getLoginStatus() == 1) {
								// 내 보관함으로 이동
								Intent cubbyhole = new Intent(getActivity(),
										LnbCubbyhole.class);
								startActivity(cubbyhole);
								getActivity().finish();
								getActivity().overridePendingTransition(
										R.anim.slide_right_info,
										R.anim.no_change_x);
							} else {
								sessionDialog = new com.selrefen.android.app.LoginRequiredDialog(
										getActivity());
							}

						} else if (hook_value.equalsIgnoreCase("move_my-1")) {
							if (globalState.getLoginStatus() == 1) {
								// Uses the same '=' split as the ollehook case, run on the whole
								// hook URL. The decoded third part goes to LnbCubbyhole as
								// TARGET_URL with TARGET_TYPE 1, and stays null if decoding fails.
								// The -2 and -3 commands differ only in TARGET_TYPE.
								String target = url.split("=")[1].split("&")[0];
								String targetURL = url.split("=")[2];
								String decodedURL = null;
								try {
									decodedURL = URLDecoder.decode(targetURL,
											"utf-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}

								Intent cubbyhole = new Intent(getActivity(),
										LnbCubbyhole.class);
								cubbyhole
										.putExtra("TARGET_URL",
												decodedURL);
								cubbyhole.putExtra("TARGET_TYPE",
										"1");
								startActivity(cubbyhole);
								getActivity().finish();
								getActivity().overridePendingTransition(
										R.anim.slide_right_info,
										R.anim.no_change_x);
							} else {
								sessionDialog = new com.selrefen.android.app.LoginRequiredDialog(
										getActivity());
							}
						} else if (hook_value.equalsIgnoreCase("move_my-2")) {
							if (globalState.getLoginStatus() == 1) {
								String target = url.split("=")[1].split("&")[0];
								String targetURL = url.split("=")[2];
								String decodedURL = null;
								try {
									decodedURL = URLDecoder.decode(targetURL,
											"utf-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}

								Intent cubbyhole = new Intent(getActivity(),
										LnbCubbyhole.class);
								cubbyhole.putExtra("TARGET_URL",
										decodedURL);
								cubbyhole.putExtra("TARGET_TYPE",
										"2");
								startActivity(cubbyhole);
								getActivity().finish();
								getActivity().overridePendingTransition(
										R.anim.slide_right_info,
										R.anim.no_change_x);
							} else {
								sessionDialog = new com.selrefen.android.app.LoginRequiredDialog(
										getActivity());
							}
						} else if (hook_value.equalsIgnoreCase("move_my-3")) {
							if (globalState.getLoginStatus() == 1) {
								String target = url.split("=")[1].split("&")[0];
								String targetURL = url.split("=")[2];
								String decodedURL = null;
								try {
									decodedURL = URLDecoder.decode(targetURL,
											"utf-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}

								Intent cubbyhole = new Intent(getActivity(),
										LnbCubbyhole.class);
								cubbyhole.putExtra("TARGET_URL",
										decodedURL);
								cubbyhole.putExtra("TARGET_TYPE",
										"3");
								startActivity(cubbyhole);
								getActivity().finish();
								getActivity().overridePendingTransition(
										R.anim.slide_right_info,
										R.anim.no_change_x);
							} else {
								sessionDialog = new com.selrefen.android.app.LoginRequiredDialog(
										getActivity());
							}
						} else if (hook_value.contains("move_vip")) {
							// Matched with contains, not equals: for example move_vip_url=abc
							// yields abc. That value is handed back to the calling activity as
							// DownURL with DownResult 3, and then this activity finishes.
							String vip_url = hook_value.replace(
									"move_vip_url=", "");
							Intent intent = new Intent();
							Bundle b = new Bundle();
							b.putInt("DownResult", 3);
							b.putString("DownURL", vip_url);
							intent.putExtras(b);
							getActivity().setResult(Activity.RESULT_OK, intent);
							getActivity().finish();

						} else if (hook_value.equalsIgnoreCase("showProgress")) {
							progressBar.setVisibility(View.VISIBLE);
						} else if (hook_value.equalsIgnoreCase("closeProgress")) {
							progressBar.setVisibility(View.GONE);
						}
					}
				}
			} else if (url.startsWith("intent://")) {
				try {
					// Launches the installed package's launcher activity, not the parsed intent
					// itself; when the package has no launch intent, opens its market details page
					// instead. Any exception is only logged.
					Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
					Intent existPackage = context.getPackageManager()
							.getLaunchIntentForPackage(intent.getPackage());
					if (existPackage != null) {
						startActivity(existPackage);
					} else {
						Intent marketIntent = new Intent(Intent.ACTION_VIEW);
						marketIntent.setData(Uri.parse("market://details?id="
								+ intent.getPackage()));
						startActivity(marketIntent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (url.startsWith("market://")) {
				try {
					// Market links are parsed as intent URIs and started directly; a bad URI or a
					// missing handler app is only logged.
					Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
					if (intent != null) {
						startActivity(intent);
					}
				} catch (URISyntaxException e) {
					e.printStackTrace();
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			} else if (url.startsWith("http://") || url.startsWith("https://")) {
				view.loadUrl(url);
			}
			return true;
		}

		/**
		 * Load errors produce no message here.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The bar shows for each page load and hides when the load finishes; the hook commands
			// showProgress and closeProgress drive the same bar.
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * 알림 대화상자 생성 (메시지가 비어 있으면 기본 오류 메시지 사용)
	 *
	 * @param context
	 * @param title
	 * @param message
	 */
	public void showAlert(Context context, String title, String message) {
		// The dialog shows shownMessage, but the retry listener receives the original message,
		// which may be empty. Any exception while building the dialog is only logged.
		try {
			String shownMessage = message;
			if (GlobalClass.isEmptyString(message) == true) {
				shownMessage = globalState.getErrorMessage(0);
			}
			TitleIconDialogBuilder builder = new TitleIconDialogBuilder(
					getActivity());
			builder
					.setTitle(title)
					.setMessage(shownMessage)
					.setCancelable(false)
					.setPositiveButton(getActivity().getString(R.string.confirm),
							new BroadwayRetryListener(this, message)).create();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setCookies(String url) {
		CookieManager cookieManager = CookieManager.getInstance();
		try {
			// Blocks the calling thread, here the UI thread through onCreateView, for 500 ms
			// before writing; an interruption is ignored.
			Thread.sleep(500);
		} catch (Exception e) {
		}
		// Most values pass through encryptToUrlSafeBase64; id, app_ver and platform_code are sent
		// as they are, and mbrid encodes memberType followed by memberId.
		cookieManager.setCookie(url, "user_code="
				+ CommonUtility.encryptToUrlSafeBase64(globalState.loginInfo.memberId));
		cookieManager.setCookie(url, "id=" + globalState.loginInfo.getSavedId(true));
		cookieManager.setCookie(url, "user_device_id="
				+ CommonUtility.encryptToUrlSafeBase64(GlobalClass.deviceId));
		cookieManager.setCookie(url, "name="
				+ CommonUtility.encryptToUrlSafeBase64(globalState.loginInfo.memberName));

		cookieManager.setCookie(url, "mbrid="
				+ CommonUtility.encryptToUrlSafeBase64(globalState.loginInfo.memberType
						+ globalState.loginInfo.memberId));
		cookieManager.setCookie(url, "ollehauth="
				+ CommonUtility.encryptToUrlSafeBase64(globalState.loginInfo.authKey));
		cookieManager.setCookie(url, "phone="
				+ CommonUtility.encryptToUrlSafeBase64(globalState.loginInfo.phoneNumber));
		// Dots are removed from the version, for example 1.2.3 becomes 123.
		cookieManager.setCookie(url, "app_ver="
				+ GlobalClass.appVersion.replace(".", ""));
		cookieManager.setCookie(url, "platform_code="
				+ Integer.toString(globalState.platformCode));
		cookieManager.setCookie(url, "crid="
				+ CommonUtility.encryptToUrlSafeBase64(globalState.loginInfo.credentialId));

		// A later cookie with the same name for the same URL replaces this one, so the final type
		// is chosen by displayMode below.
		cookieManager.setCookie(url, "type="
				+ CommonUtility.encryptToUrlSafeBase64("1"));

		if (globalState.loginInfo.displayMode == DisplayMode.QOOK
				.getValue()) {
			cookieManager.setCookie(
					url,
					"type="
							+ CommonUtility
									.encryptToUrlSafeBase64(DisplayMode.QOOK
											.getCode()));
		} else {
			cookieManager.setCookie(
					url,
					"type="
							+ CommonUtility
									.encryptToUrlSafeBase64(DisplayMode.SHOW
											.getCode()));
		}
	}
}
