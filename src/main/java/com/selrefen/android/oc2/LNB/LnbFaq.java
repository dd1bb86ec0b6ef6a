/*
 * Shows a two-tab help screen: an FAQ tab whose expandable list is filled per category from the
 * server, and a contact tab that holds a web page. onCreate wires the views, creates one list
 * adapter per category code and loads the BEST category. Each category button then swaps the
 * list's adapter and calls loadCategory, which shows a blocking progress dialog, starts a
 * PollThread that watches the shared result field and launches the request with the shared
 * callback. onPause records this screen's name in GlobalClass, and onResume reads it back to
 * decide whether to raise the lock screen; FaqWebViewClient routes links tapped in the web page.
 */
package com.selrefen.android.oc2.LNB;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.LockWakeup;
import com.selrefen.android.app.R;
import com.selrefen.android.oc2.network.ConnectionManager;
import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;
import com.selrefen.android.oc2.task.ResultCallback;
import com.selrefen.android.oc2.task.TaskLauncher;
import com.selrefen.android.mobilepay.util.AppLog;
import com.selrefen.android.mobilepay.util.CommonUtility;
import com.selrefen.android.mobilepay.util.FullscreenDialog;

import java.net.URISyntaxException;

public class LnbFaq extends Activity implements View.OnClickListener{
	
	/**
	 * Log tag taken from the runtime class's simple name.
	 */
	final String tag = getClass().getSimpleName();

	/**
	 * Container of the FAQ tab; the two top buttons toggle it against webView, so only one of the
	 * two is visible at a time.
	 */
	View 		tabLayout;
	ImageView	backImage;
	
	private Button bestButton;
	private Button memberButton;
	private Button cardButton;
	private Button pointButton;
	private Button vipButton;
	private Button otherButton;
	
	private TextView titleText;
	private Button faqButton;
	private Button centerButton;
	private WebView webView;
	
	ExpandableListView faqList;
	PollThread pollThread = null;
	FullscreenDialog progressDialog = null;
	JsonWrapper result = null;
	Category category;
	
	/**
	 * Indexed by Category code 0 to 6, so each array needs seven slots; slot 0 (CATEGORY_NONE) is
	 * never loaded and its adapter stays null. loadedCounts counts the requests sent for each
	 * category.
	 */
	private int[] loadedCounts = new int[]{0,0,0,0,0,0,0};
	/**
	 * loadCategory skips the request for a category only when its count is above zero and its flag
	 * here is true.
	 */
	boolean[] loadedFlags = new boolean[]{false,false,false,false,false,false,false};
	NoticeListAdapter[] adapters = {null,null,null,null,null,null,null};
	/**
	 * One ConnectionManager serves every category request, so loadCategory clears its params
	 * before adding the category; otherwise an earlier code would carry over.
	 */
	private ConnectionManager request = new ConnectionManager();
	private ResultCallback<JsonWrapper> callback = new FaqNoticeListCallback(this);
	final Handler handler = new FaqReloadHandler(this);
	
	SharedPreferences prefs;
	
	/**
	 * Each code is both an array index and the "category" request parameter, so changing a code
	 * changes both.
	 */
	enum Category {
		CATEGORY_NONE(0),
		CATEGORY_BEST(1), 
		CATEGORY_MEMBER(2),
		CATEGORY_CARD(3),
		CATEGORY_POINT(4),
		CATEGORY_VIP(5),
		CATEGORY_OTHER(6);
		
		private int code;
		Category(int code) {
			this.code = code;
		}
		
		public int getCode() {
			return code;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lnb_faq);
		
		
		TextView tv = (TextView) findViewById(R.id.set_title);
		tv.setText("이용문의");
		
		faqButton = (Button) findViewById(R.id.btn_faq);
		centerButton = (Button) findViewById(R.id.btn_center);
		
		faqButton.setOnClickListener(this);
		centerButton.setOnClickListener(this);
		
		
		// The contact page is loaded at creation, so switching to the contact tab shows it without
		// starting a new load.
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			// allow HTTP images and media inside HTTPS pages, but not scripts
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		
		
		String url = CommonUtility.escapeHtml("https://service.example/membership/html/webview/lnb_center_guide.html");
		webView.loadUrl(url);
		// Links tapped inside the page go through FaqWebViewClient instead of being followed by
		// the WebView itself.
		webView.setWebViewClient(new FaqWebViewClient());
		
		backImage = (ImageView) findViewById(R.id.set_back);
		backImage.setOnClickListener(this);
		
		tabLayout = (View)findViewById(R.id.includ_tab1);
		
		bestButton = (Button) findViewById(R.id.btn_best);
		memberButton = (Button) findViewById(R.id.btn_member);
		cardButton = (Button) findViewById(R.id.btn_card);
		pointButton= (Button) findViewById(R.id.btn_point);
		vipButton = (Button) findViewById(R.id.btn_vip);
		otherButton = (Button) findViewById(R.id.btn_other);
		
		titleText = (TextView) findViewById(R.id.faq_title);
		
		
		
		// The starting state matches the first load below: the BEST button is selected and the FAQ
		// tab is active.
		bestButton.setSelected(true);
		faqButton.setSelected(true);
		
		// Adapters are made for codes 1 to 6 only; index 0 stays null because no button selects
		// CATEGORY_NONE.
		for(int i=1; i<=6; i++){
			adapters[i] = new NoticeListAdapter(getApplicationContext());
		}
		
		
		faqList = (ExpandableListView) findViewById(R.id.listFaq);
		// The adapter is attached before the request starts, in the same order onClick uses.
		faqList.setAdapter(adapters[Category.CATEGORY_BEST.getCode()]);
		loadCategory(Category.CATEGORY_BEST);

		setupListeners();
	}
	
	private boolean setupListeners() {
		 
		faqList.setOnGroupExpandListener(new FaqGroupExpandListener(this));
  
		return true;
	}

	/**
	 * Each category case runs the same steps: set the heading, clear all six category buttons,
	 * select the tapped one, attach that category's adapter, then load it. clearSelection must
	 * come before the select, or the earlier button would stay highlighted.
	 */
	public void onClick(View v) {
		switch(v.getId()) {
		// onBackPressed already applies this transition, so it is applied a second time here.
		case R.id.set_back:
			onBackPressed();
			overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
			break;
		// The FAQ and contact buttons only swap selection and visibility; they send no request.
		case R.id.btn_faq:
			faqButton.setSelected(true);
			centerButton.setSelected(false);
			tabLayout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			break;
		case R.id.btn_center:
			faqButton.setSelected(false);
			centerButton.setSelected(true);
			tabLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_best:
			titleText.setText("BEST");
			
			clearSelection();
			bestButton.setSelected(true);
			faqList.setAdapter(adapters[Category.CATEGORY_BEST.getCode()]);
			
			loadCategory(Category.CATEGORY_BEST);
			break;
		case R.id.btn_member: //멤버십 혜택
			titleText.setText("멤버십 혜택");
			
			clearSelection();
			memberButton.setSelected(true);
			faqList.setAdapter(adapters[Category.CATEGORY_MEMBER.getCode()]);
			
			loadCategory(Category.CATEGORY_MEMBER);
			break;
		case R.id.btn_card: //카드발급
			titleText.setText("카드발급");
			
			clearSelection();
			cardButton.setSelected(true);
			faqList.setAdapter(adapters[Category.CATEGORY_CARD.getCode()]);
			
			loadCategory(Category.CATEGORY_CARD);
			break;
		case R.id.btn_point: //등급·포인트
			titleText.setText("등급·포인트");
			
			clearSelection();
			pointButton.setSelected(true);
			faqList.setAdapter(adapters[Category.CATEGORY_POINT.getCode()]);
			
			loadCategory(Category.CATEGORY_POINT);
			break;
		case R.id.btn_vip:
			titleText.setText("VIP");
			
			clearSelection();
			vipButton.setSelected(true);
			faqList.setAdapter(adapters[Category.CATEGORY_VIP.getCode()]);
			
			loadCategory(Category.CATEGORY_VIP);
			break;
		case R.id.btn_other: //기타
			titleText.setText("기타");
			
			clearSelection();
			otherButton.setSelected(true);
			faqList.setAdapter(adapters[Category.CATEGORY_OTHER.getCode()]);
			
			loadCategory(Category.CATEGORY_OTHER);
			break;
		}		
	}


	/**
	 * Builds a call prompt with str as its message; the positive slot holds the cancel label with
	 * FaqDismissListener, and the negative slot holds the call label with FaqCallListener, which
	 * carries the full tel: uri.
	 */
	public void showCallDialog(String uri, String str){

		new TitleIconDialogBuilder(this)
		.setTitle("전화연결")
		.setMessage(str)
		.setCancelable(false)
		.setPositiveButton(getString(R.string.cancel), new FaqDismissListener(this))
		.setNegativeButton(getString(R.string.call_confirm), new FaqCallListener(this, uri))
		.create();
	}

	/**
	 * Unselects all six category buttons and leaves the FAQ and contact buttons untouched.
	 */
	public void clearSelection() {
		bestButton.setSelected(false);
		memberButton.setSelected(false);
		cardButton.setSelected(false);
		pointButton.setSelected(false);
		vipButton.setSelected(false);
		otherButton.setSelected(false);
		
	}


	// Waits for the request result; notifies the handler after 30 seconds without one
	class PollThread extends Thread implements Runnable {
		
		private boolean running = false;
		
		public PollThread() {
			running=true;
		}
		
		/**
		 * Flips the flag instead of clearing it; run calls it once, when result first appears, and
		 * that ends the loop.
		 */
		public void toggle() {
			running=!running;
		}
		
		@Override
		public void run() {
			super.run();
			
			// count goes up once per second, so 30 is reached about 30 seconds in. It equals 30
			// only once, so each thread sends at most one timeout message, and the loop keeps
			// running after that until result turns non-null and toggle stops it after one more
			// sleep.
			int count = 0;
			while(running) {
				count++;
				if(count == 30 && result == null) {
					Message message = handler.obtainMessage();
					message.obj = this;
					handler.sendMessage(message);
				}
				else if(result != null)
					toggle();
				
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}	
		}	
	}

	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
	}
	
	/**
	 * Stores category as the current one and sends its request unless the category is both counted
	 * and flagged as loaded. Example: the first tap on the card button finds loadedCounts[3] at 0,
	 * raises it to 1 and sends category=3 under the key "LNB10:reqNoticeList_3". Every request
	 * makes a new progress dialog and a new PollThread, replacing the earlier references. The
	 * method always returns true.
	 */
	private boolean loadCategory(Category category){
		AppLog.logError(tag,  "Target Index: "+category +", "+category.getCode());
		this.category = category;
		 
		
		if(loadedCounts[category.getCode()] == 0 || !loadedFlags[category.getCode()]){
			loadedCounts[category.getCode()]++;
			request.clearParams();
			request.addParam("category", Integer.toString(category.getCode()));
			// The dialog cannot be cancelled by back or by an outside touch, and its window
			// background is made transparent so only the inflated progress view shows.
			progressDialog = new FullscreenDialog(this);
			View progressView = LayoutInflater.from(this).inflate(R.layout.progress_dialog, null);
			progressDialog.setCancelable(false); 
			progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
			progressDialog.setContentView(progressView);
			progressDialog.show(); 
			
			// The poll thread starts before the request is launched, so its 30-second count covers
			// the whole request.
			pollThread = new PollThread();
			pollThread.start();
			
			TaskLauncher.getInstance().loadBanner(this, "LNB10:reqNoticeList_" + Integer.toString(category.getCode()), request, callback);
		}
		else{
			AppLog.logError(tag, "FAQ Load가 완료된 항목 입니다.");
		}
		
		return true;
	}
	
	


	/**
	 * Raises LockWakeup, brought to the front, when the saved "checked" preference is true and
	 * GlobalClass.firstActivityName still holds this screen's name; the check runs before
	 * super.onResume.
	 */
	public void onResume() {
		prefs = getSharedPreferences("prefs", MODE_PRIVATE);
    	if (Boolean.valueOf(prefs.getBoolean("checked", false)) && GlobalClass.firstActivityName.equals("LnbFaq")){
    		Intent intent = new Intent(LnbFaq.this, LockWakeup.class);
    		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    		startActivity(intent); 
    	} 
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		// Records this screen as the last one paused, which is the name onResume compares against.
		GlobalClass.firstActivityName ="LnbFaq";
		super.onPause();
	}


	/**
	 * Every branch returns true, so the WebView never follows a link on its own; plain links are
	 * loaded explicitly in the last branch.
	 */
	private class FaqWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith("tel:")) {
				// Drops the four-character "tel:" prefix, so "tel:1234" shows "1234" in the
				// prompt, while the full URL is handed to the dialog for the call.
				String str = url.substring(4) ;
				showCallDialog(url, str + "(으)로 연결하시겠습니까?");
			} else if (url.startsWith("intent://")) {
			  try{
	            // Starts the launch intent of the parsed package when it is installed; otherwise
	            // opens the market details page for that package name. Any exception, including a
	            // parse failure, is only printed.
	            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
	            Intent existPackage = getPackageManager().getLaunchIntentForPackage(intent.getPackage());
	            if (existPackage != null) {
	                startActivity(existPackage);
	            }else {
         	        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
         	        marketIntent.setData(Uri.parse("market://details?id="+intent.getPackage()));
         	        startActivity(marketIntent);
         	    }
         	    	}catch (Exception e) {
         	    		e.printStackTrace();
         	    	}
			} else if(url.startsWith("market://")){
				try {
					// Parse failures and a missing handler activity are printed, and the tap is
					// then dropped.
					Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
					if(intent != null){
						startActivity(intent);
					}
				} catch (URISyntaxException e) {	 
					e.printStackTrace();
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}	else {
				// Other URLs pass through CommonUtility.escapeHtml before loading, the same as the
				// start page.
				url = CommonUtility.escapeHtml(url);
				webView.loadUrl(url);
			}
			return true;
		}
	}
	
}
