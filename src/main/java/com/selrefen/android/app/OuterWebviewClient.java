/*
 * Decides how the owning activity's web view handles each navigation. URLs starting with http load
 * in place. Other URLs are parsed as intents and then launched, sent to a market search, used to
 * move through or clear the web view history, or run as hook commands that open screens, play
 * video, close the activity or toggle its progress bar. shouldOverrideUrlLoading returns true when
 * it consumed the URL and false to let the web view load it. The page start and finish callbacks
 * show and hide the same progress bar.
 */
package com.selrefen.android.app;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selrefen.android.oc2.LNB.LnbCubbyhole;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;

class OuterWebviewClient extends WebViewClient {

	final OuterWebviewActivity activity;

	OuterWebviewClient(OuterWebviewActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean retFlag = false;
		try {
			// intent: URLs keep the package and extras they encode. Component and selector are
			// cleared so the URL cannot name an exact activity, and launching goes through intent
			// filters.
			Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
			intent.setComponent(null);
			intent.setSelector(null);

			// Any URL starting with http, including https, skips this block and returns false so
			// the web view loads it.
			if ( url.startsWith("http") == false )
			{
				// A URL naming a package launches that package when it is installed, or else opens
				// a market search for the package name.
				if (intent.getPackage() != null) {
					if (isPackageInstalled (activity, intent)) {
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						activity.startActivity(intent);
					} else {
						Intent i = new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://search?q=pname:"
										+ intent.getPackage()));
						activity.startActivity(i);
					}
					retFlag = true;
				} else if (url.startsWith("market://")) {
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					activity.startActivity(i);
					retFlag = true;
				} else if (url.startsWith("ispmobile://")) {
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					activity.startActivity(intent);
					activity.finish();
					retFlag = true;
				} else if (url.startsWith("forward:")) {
					// steps is a signed history offset for goBackOrForward, e.g. -2 goes back two
					// entries; an empty or missing value just consumes the URL.
					String steps = activity.app.getQueryParam(url, "steps");

					if ((steps != null) && !steps.equals("")) {
						int s = Integer.parseInt(steps);
						activity.webView.goBackOrForward(s);
					}
					retFlag = true;
				} else if (url.startsWith("clearhistory://")) {
					if (activity.webView != null)
						activity.webView.clearHistory();
					retFlag = true;
				} else if (url.contains("#detail")) {
					Intent myintent = new Intent(activity, InnerWebView.class);
					myintent.putExtra("TARGET_URL", url);
					activity.startActivity(myintent);
					activity.overridePendingTransition(R.anim.slide_right_info,
							R.anim.no_change_x);
					retFlag = true;
				} else if (url.startsWith("media")) {
					String qstr = activity.app.getQueryParam(url, "media_url");

					Intent intent2 = new Intent(Intent.ACTION_VIEW);
					intent2.setDataAndType(Uri.parse(
							"https://app.membership.example/membership" + qstr),
							"video/*");
					activity.startActivity(intent2);
					retFlag = true;
				}  else if (url.startsWith("ollehook://")) {
					if (activity.webView == null) {
						retFlag = true;
					} else {
						final String[] splited = url.split("=");
						String parseMode = splited[1];

						if(url.contains("&&")){
							String[] spliteToMode = parseMode.split("&&");
							parseMode = spliteToMode[0];
						} else if(url.contains("&")){
							String[] spliteToMode = parseMode.split("&");
							parseMode = spliteToMode[0];
						}

						String param = splited[2];
						for (int i = 3; i < splited.length; i += 1) {
							param += "=";
							param += splited[i];
						}

						try {
							// The parameter is URL-decoded before routing; an encoding failure is
							// only logged, and the URL still counts as handled.
							param = URLDecoder.decode(param, "utf-8");
							LinkRouter ollehookHandler = new LinkRouter(activity);
							ollehookHandler.route(parseMode, param);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						retFlag = true;
					}
				} else if ( url.startsWith("hook://?") ) {
					if ( activity.webView == null)
					{
						retFlag = true;
					}
					else
					{
						String cmd = activity.app.getQueryParam(url, "command");

						// Example: the command movie=a.mp4 splits into an empty string and a.mp4,
						// which is opened as video/mp4.
						if ( cmd.startsWith("movie")) {
							String[] cmdAndPath = cmd.split("movie=");
							String path = cmdAndPath[1];
							Intent intent2 = new Intent(Intent.ACTION_VIEW);
							intent2.setDataAndType(Uri.parse(path), "video/mp4");
							activity.startActivity(intent2);
							retFlag = true;
						}  else {
							// Every non-movie command consumes the URL, including unrecognised
							// ones.
							retFlag = true;
							if ( cmd.contains("move_mybox") ) {
								String[] cmdAndpath = cmd.split("move_mybox=");
								String path = cmdAndpath[1];
								Intent myintent = new Intent(activity, InnerWebView.class);
								myintent.putExtra("TARGET_URL", path);
								activity.startActivity(myintent);
								activity.finish();
								activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
							}


							// logout is matched in its own if, separate from the else-if chain
							// below, and opens a LoginRequiredDialog stored in loginHandler.
							if (cmd.equalsIgnoreCase("logout"))
							{
                                activity.loginHandler = new LoginRequiredDialog(activity);
							}
							
							if ( cmd.equalsIgnoreCase("close")) {
								activity.finish();
								activity.overridePendingTransition(R.anim.no_change, R.anim.slide_down_info);
							} else if (cmd.equalsIgnoreCase("move_my")) {
								// move_my opens LnbCubbyhole only when the login status is 1; any
								// other value gets a LoginRequiredDialog instead.
								if (activity.app.getLoginStatus() == 1) {
									Intent myintent = new Intent(activity, LnbCubbyhole.class);
									activity.startActivity(myintent);
									activity.finish();
									activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
									
								} else {
									activity.loginHandler = new LoginRequiredDialog(activity);
								}
							} else	if (cmd.equalsIgnoreCase("showProgress")) {
								activity.progressBar.setVisibility(View.VISIBLE);
								retFlag = true;
							}  else	if (cmd.equalsIgnoreCase("closeProgress")) {
								activity.progressBar.setVisibility(View.GONE);
								retFlag = true;
							} 
						}
					}
				} else {
					// Other non-http schemes are launched as browsable intents.
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					activity.startActivity(intent);
					retFlag = true;
				}
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}

		return retFlag;
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, and that is the only
     * case that returns false.
     */
    public boolean isPackageInstalled(Context ctx, Intent intent) {
        PackageManager pm = ctx.getPackageManager();
        try {
            pm.getPackageInfo(intent.getPackage(),
                    PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

		return true;
    }

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// The progress bar shows during each page load and hides when the load finishes.
		activity.progressBar.setVisibility(View.VISIBLE);
	}



	@Override
	public void onPageFinished(WebView view, String url) {
		activity.progressBar.setVisibility(View.GONE);
	}
}
