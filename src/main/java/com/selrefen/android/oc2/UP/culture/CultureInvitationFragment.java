/*
 * Shows a three-tab performance-invitation screen: button1 shows open invitations from the first
 * adapter, button3 shows past invitations from the second adapter, and button2 shows a web page.
 * onCreateView wires views, adapters, list listeners and web clients once. onCheckedChanged then
 * swaps which view is visible and records currentTab, which onResume and updateCountText read to
 * choose whose total goes into the shared header text. Paging goes back to the hosting activity
 * through context, and links tapped in the web page are routed by InvitationWebViewClient.
 */
package com.selrefen.android.oc2.UP.culture;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.R;
import com.selrefen.android.oc2.UP.Reserve.InterparkDateWebViewActivity;
import com.selrefen.android.oc2.UP.SegmentedGroup;
import com.selrefen.android.oc2.UP.adapter.InvitationAdapter;
import com.selrefen.android.oc2.task.TaskLauncher;

import java.net.URISyntaxException;

public class CultureInvitationFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {
    private final String	logTag = this.getClass().getSimpleName();
	/**
	 * Sits in the list header and is visible only while the past-invitation tab is selected.
	 */
	public TextView announcementButton;

	public ListView firstListView = null;
	public ListView secondListView = null;
	public WebView afterWebView = null;

	/**
	 * The sum of first-visible position and visible count at which the first list last requested a
	 * page, so the same scroll end does not request twice.
	 */
	int firstListScrollMark;
	/**
	 * The same mark for the second list, kept apart so each list pages independently.
	 */
	int secondListScrollMark;

	InvitationAdapter firstAdapter;
	InvitationAdapter secondAdapter;
	private TextView countInfoText;
	private GlobalClass globalClass = null;

	private SegmentedGroup segmentedControl;

	/**
	 * Set only by the three-argument constructor; the scroll listeners cast it to UpGreatCulture,
	 * so it must be that activity, and the web client uses it for dialogs and the package manager.
	 */
	Context context;

	private ProgressBar webProgress;
	private ProgressBar webPageProgress;

	/**
	 * True for a fragment built with no arguments, including one the framework re-creates from
	 * saved state; such a fragment has no context or adapters, so onCreateView only inflates the
	 * layout.
	 */
	boolean isPlaceholder = false;

	/**
	 * 0 while the open-invitation list is shown and 1 for the past list; the web tab leaves it
	 * unchanged, so counts follow the last list tab.
	 */
	int currentTab = 0;

	public CultureInvitationFragment() {
		isPlaceholder = true;
	}

	public CultureInvitationFragment(Context context, InvitationAdapter adapter, InvitationAdapter adapter2) {
		this.context = context;

		this.firstAdapter = adapter;
		this.secondAdapter = adapter2;
	}

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.up_performance_invitation_tab_view, null);

        // Everything below depends on the constructor-supplied adapters and context, so a
        // placeholder gets the bare layout with nothing wired.
        if(!isPlaceholder) {
            View listHeaderView = inflater.inflate(R.layout.up_culture_performance_header, null, false);
            globalClass = (GlobalClass)getActivity().getApplication();

            segmentedControl = (SegmentedGroup) view.findViewById(R.id.segmentedControl);
            segmentedControl.setOnCheckedChangeListener(this);
            segmentedControl.setColors(Color.parseColor("#FF000000"), Color.parseColor("#FFFFFFFF"));

            countInfoText = (TextView) listHeaderView.findViewById(R.id.txtListCountInfo);
            announcementButton = (TextView) listHeaderView.findViewById(R.id.spl_btn_announcement);
            announcementButton.setVisibility(View.INVISIBLE);
            firstListView = (ListView) view.findViewById(R.id.list1);
            secondListView =  (ListView) view.findViewById(R.id.list3);

            // Both lists take the same header, so every row position they report is one above the
            // adapter index.
            firstListView.addHeaderView(listHeaderView);
            secondListView.addHeaderView(listHeaderView);

            afterWebView = (WebView) view.findViewById(R.id.after_webview);
            afterWebView.setVisibility(View.INVISIBLE);
            webProgress = (ProgressBar)view.findViewById(R.id.web_progress);
            webPageProgress = (ProgressBar)view.findViewById(R.id.web_progress2);

            if(firstAdapter != null) {
                firstListView.setAdapter(firstAdapter);
                firstAdapter.refresh();
            }

            if(secondAdapter != null) {
                secondListView.setAdapter(secondAdapter);
                secondAdapter.refresh();
            }

            if (firstAdapter == null) {
                countInfoText.setText("총 0개의 공연이 있습니다.");
            } else {
                countInfoText.setText("총 " + firstAdapter.getTotalCount() + "개의 공연이 있습니다.\n(VIP 고객만 응모 가능)");
                firstAdapter.refresh();
            }

            // This block runs last, so the header shows the past-invitation count until a tab is
            // chosen or onResume rewrites it for tab 0.
            if (secondAdapter == null) {
                countInfoText.setText("총 0개의 공연이 있습니다.");
            } else {
                countInfoText.setText("총 " + secondAdapter.getTotalCount() + "개의 공연이 있습니다.");
                secondAdapter.refresh();
            }

            firstListView.setOnScrollListener(new FirstListScrollListener2(this));

            secondListView.setOnScrollListener(new SecondListScrollListener2(this));

            firstListView.setOnItemClickListener(new FirstListItemClickListener2(this));

            secondListView.setOnItemClickListener(new SecondListItemClickListener2(this));

            // Scripts are enabled for the page, and from Lollipop on mixed content runs in
            // compatibility mode, letting some insecure content load inside HTTPS pages.
            afterWebView.getSettings().setJavaScriptEnabled(true);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                afterWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            afterWebView.loadUrl("https://app.service.example/membership/webview/club/culture/nolist");
            afterWebView.setWebViewClient(new InvitationWebViewClient());
            afterWebView.setWebChromeClient(new InvitationWebChromeClient(this));
            announcementButton.setOnClickListener(new AnnouncementClickListener2(this));
        }
		return view;
	}

	@Override
	public void onResume() {
		// Re-binds and refreshes the first list on each resume while tab 0 is current; a non-null
		// firstAdapter implies the non-placeholder constructor, so the views were set in
		// onCreateView.
		if(currentTab == 0 && firstAdapter != null) {
			firstListView.setAdapter(firstAdapter);
			firstAdapter.refresh();
			countInfoText.setText("총 " + firstAdapter.getTotalCount() + "개의 공연이 있습니다.\n(VIP 고객만 응모 가능)");
		}
		super.onResume();
	}


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each case sets the visibility of all three content views itself, so tabs can be chosen
		// in any order without leftover state.
		switch(checkedId){
			case R.id.button1:
				if (firstAdapter == null) {
					countInfoText.setText("총 0개의 공연이 있습니다.");
				} else {
					countInfoText.setText("총 " + firstAdapter.getTotalCount() + "개의 공연이 있습니다.\n(VIP 고객만 응모 가능)");
				}
				countInfoText.setVisibility(View.VISIBLE);
				firstListView.setVisibility(View.VISIBLE);
				secondListView.setVisibility(View.GONE);
				afterWebView.setVisibility(View.GONE);
				announcementButton.setVisibility(View.INVISIBLE);
				currentTab = 0;
				TaskLauncher.getInstance().sendStatistics("UP/Great Culture/공연초대/초대응모");
				break;

			case R.id.button2:
				countInfoText.setVisibility(View.GONE);
				firstListView.setVisibility(View.GONE);
				secondListView.setVisibility(View.GONE);
				afterWebView.setVisibility(View.VISIBLE);
				announcementButton.setVisibility(View.INVISIBLE);
				// The web tab hides webProgress; only webPageProgress is then driven by page
				// loads.
				webProgress.setVisibility(View.GONE);
				break;

			case R.id.button3:
				if (secondAdapter == null) {
					countInfoText.setText("총 0개의 공연이 있습니다.");
				} else {
					countInfoText.setText("총 " + secondAdapter.getTotalCount() + "개의 공연이 있습니다.");
				}
				countInfoText.setVisibility(View.VISIBLE);
				firstListView.setVisibility(View.GONE);
				secondListView.setVisibility(View.VISIBLE);
				afterWebView.setVisibility(View.GONE);

				announcementButton.setVisibility(View.VISIBLE);
				currentTab = 1;
				TaskLauncher.getInstance().sendStatistics("UP/Great Culture/공연초대/지난초대");
				break;

			default:
				break;
		}
	}

	/**
	 * Does nothing before onCreateView has set countInfoText, and keeps the old text when the
	 * current tab's adapter is null.
	 */
	public void updateCountText() {
		if (countInfoText != null) {
			if (currentTab == 0) {
				if (firstAdapter != null) {
					countInfoText.setText("총 " + firstAdapter.getTotalCount() + "개의 공연이 있습니다.\n(VIP 고객만 응모 가능)");
				}
			} else {
				if (secondAdapter != null) {
					countInfoText.setText("총 " + secondAdapter.getTotalCount() + "개의 공연이 있습니다.");
				}
			}
		}
	}


	/**
	 * Every URL is consumed by returning true, so the WebView never navigates on its own: http and
	 * https are loaded again explicitly, and schemes not handled here are dropped.
	 */
	public class InvitationWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String url) {
			Uri uri = Uri.parse(url);
			String scheme = uri.getScheme();
			if((url).startsWith("hook://?")){
				if (afterWebView != null) {
                    // the booking page URL follows the "=" of the "command" parameter
                    String encodedurl = globalClass.getQueryParam(url, "command");
                    String decodedUrl = encodedurl.substring(encodedurl.indexOf("=") + 1);
					// Both branches start the booking activity with request code 28; below
					// Honeycomb the current load is also stopped first.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
						webView.stopLoading();
						Intent intent = new Intent(getActivity(), InterparkDateWebViewActivity.class);

						Bundle bundle = new Bundle();
						bundle.putString("TITLE", "공연예매");
							bundle.putString("TARGET_URL", decodedUrl);
						bundle.putString("FORWHAT", "CULTURE_DATE");

						intent.putExtras(bundle);
						startActivityForResult(intent, 28);
					} else {
						Intent intent = new Intent(getActivity(), InterparkDateWebViewActivity.class);

						Bundle bundle = new Bundle();
						bundle.putString("TITLE", "공연예매");
							bundle.putString("TARGET_URL", decodedUrl);
						bundle.putString("FORWHAT", "CULTURE_DATE");

						intent.putExtras(bundle);
						startActivityForResult(intent, 28);
					}
				}


			} else if (url.startsWith("intent://")) {
				try {
					Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
					// Only the package named in the intent URI is used: its launcher activity
					// opens if it is installed, otherwise the store page for that package; any
					// failure is printed and swallowed.
					Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(intent.getPackage());

					if (launchIntent != null) {
						startActivity(launchIntent);
					} else {
						Intent marketIntent = new Intent(Intent.ACTION_VIEW);
						marketIntent.setData(Uri.parse("market://details?id=" + intent.getPackage()));
						startActivity(marketIntent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (url.startsWith("market://")) {
				try {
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
                webView.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

		}

		/**
		 * A null handler is ignored; otherwise a dialog that back or an outside tap cannot dismiss
		 * waits for one of its two buttons, whose listeners settle the handler.
		 */
		public void onReceivedSslError(WebView views, SslErrorHandler handler, android.net.http.SslError callback) {

			if(handler == null){
				return;
			}else{
				callback.getPrimaryError();
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("알림");
				StringBuffer buffer = new StringBuffer();
				buffer.append("SSL 인증서 오류가 발생하였습니다.").append(" 계속 진행 하시겠습니까?");
				builder.setMessage(buffer.toString()).setCancelable(false).setPositiveButton("계속하기",
						new SslProceedListener2(this, handler)).setNegativeButton("앱 종료하기", new SslCancelListener2(this, handler));
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// webPageProgress spans each page load, shown when it starts and hidden when it
			// finishes.
			webPageProgress.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			webPageProgress.setVisibility(View.GONE);

		}

	}

}
