package com.selrefen.android.oc2.VIP;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.LockWakeup;
import com.selrefen.android.app.R;
import com.selrefen.android.oc2.DOWN.CheckableItem;
import com.selrefen.android.oc2.DOWN.DownListAdapter;
import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;
import com.selrefen.android.mobilepay.util.NetworkAlert;

import java.net.URISyntaxException;
import java.util.ArrayList;

public class VipFreeView extends Activity implements View.OnClickListener {

    public ListView choiceList = null;
    int listHeight = 0;
    LinearLayout actionBarLayout, vipLayout;
    RelativeLayout listLayout;
    ListView optionList;
    ImageView comboImage, backImage;
    View listShadow;
    Animation animation, rotateAnimation;
    Animation rotateDownAnimation;
    Intent launchIntent;

    SharedPreferences prefs;

    int actionBarHeight = 0;
    boolean canAnimate = true;
    boolean unusedFlag = false;
    int slideDirection = 0;

    private ArrayList<CheckableItem> menuItems;
    private DownListAdapter menuAdapter;

    WebView webView;
    private ProgressBar webProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_free_view);

        choiceList = (ListView) findViewById(R.id.vip_choice_list);
        View header = getLayoutInflater().inflate(R.layout.header_actionbar, null, false);
        listLayout = (RelativeLayout) findViewById(R.id.vip_choice_listLayout);
        comboImage = (ImageView) findViewById(R.id.vip_choice_combo);
        backImage = (ImageView) findViewById(R.id.vip_choice_back);
        backImage.setOnClickListener(this);

        optionList = (ListView) findViewById(R.id.vip_choice_listop);
        webView = (WebView) findViewById(R.id.vip_webview);
        webProgress = (ProgressBar) findViewById(R.id.vip_web_progress);
        // JavaScript is turned on for the page.
        webView.getSettings().setJavaScriptEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, compatibility mode lets an https page load some http
            // subresources, as older WebView versions did.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.loadUrl("https://app.membership.example/membership/html/webview/vip_only.html");
        webView.setWebViewClient(new VipWebViewClient());

        listShadow = findViewById(R.id.vip_choice_listshadow);

        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_animation);
        rotateDownAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_animation_down);

        vipLayout = (LinearLayout) findViewById(R.id.layoutvip);
        vipLayout.setOnClickListener(new VipFreeToggleListener(this));

        menuItems = new ArrayList<CheckableItem>();
        menuItems.add(new CheckableItem("VIP 초이스",false));
        menuItems.add(new CheckableItem("VIP 전용혜택",false));
        // The third entry is checked, marking this screen as the current one in the drop-down.
        menuItems.add(new CheckableItem("VIP 전용공간",true));

        menuAdapter = new DownListAdapter(this, menuItems);
        optionList.setAdapter(menuAdapter);
        optionList.setOnItemClickListener(new VipFreeResultClickListener(this));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // This version has no null check, so it relies on onCreate having set up optionList and
        // the action bar.
        actionBarLayout = (LinearLayout) findViewById(R.id.vip_choice_layout_actionbar);
        // Runs only while another screen was the last one paused, so a return to this screen keeps
        // the list where it is.
        if(!GlobalClass.firstActivityName.equals("VipFreeView")) {
            actionBarHeight = actionBarLayout.getHeight();
            listHeight = optionList.getHeight();

            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                optionList.setPadding(0, actionBarHeight, 0, 0);
            else{
                // Moves the list up by its own height, e.g. a 600-pixel list goes to y = -600; the
                // padding is applied in both branches and once more after them.
                optionList.setY(-listHeight);
                optionList.setPadding(0, actionBarHeight, 0, 0);
            }
            optionList.setPadding(0, actionBarHeight, 0, 0);
            optionList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.overridePendingTransition(R.anim.no_change_x, R.anim.slide_left_info);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.vip_choice_back:
                // Goes through onBackPressed so the back button and the system back key use the
                // same exit transition.
                onBackPressed();
                break;
        }
    }

    @Override
    public void onResume() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissions();
        }
        prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        Boolean checked = prefs.getBoolean("checked", false);

        // LockWakeup opens only when the "checked" preference is set and this screen was the last
        // one paused.
        if (checked == true && GlobalClass.firstActivityName.equals("VipFreeView")) {
            startActivity(new Intent(this, LockWakeup.class));
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        GlobalClass.firstActivityName = "VipFreeView";
        super.onPause();
    }

    class VipWebViewClient extends WebViewClient {
        /**
         * Gives the SSL dialog listeners a way to reach the activity, so the cancel button can
         * finish it.
         */
        final VipFreeView outer = VipFreeView.this;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url64) {
            if (url64.startsWith("intent://")) {
                try {
                    Intent intent = Intent.parseUri(url64, Intent.URI_INTENT_SCHEME);
                    Intent existPackage = getPackageManager().getLaunchIntentForPackage(intent.getPackage());
                    if (existPackage != null) {
                        startActivity(existPackage);
                    }
                    else {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                        marketIntent.setData(Uri.parse("market://details?id="+intent.getPackage()));
                        startActivity(marketIntent);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if (url64.startsWith("market://")) {
                try {
                    // A URI without the intent: prefix becomes a plain ACTION_VIEW intent on that
                    // URI; a missing store app surfaces as ActivityNotFoundException and is
                    // printed.
                    Intent intent = Intent.parseUri(url64, Intent.URI_INTENT_SCHEME);
                    if (intent != null) {
                        startActivity(intent);
                    }
                }catch(URISyntaxException | ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            else if (url64.startsWith("http://") || url64.startsWith("https://")) {
                view.loadUrl(url64);
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Any load error of this form shows the shared network-error alert.
            NetworkAlert.getInstance(VipFreeView.this).showNetworkError();
        }

        public void onReceivedSslError(WebView view, SslErrorHandler handler, android.net.http.SslError errorHandler) {
            // When a handler is given, the load is cancelled at once. Otherwise a dialog that
            // cannot be dismissed by tapping outside offers to continue or to close the screen.
            if(handler != null){
                handler.cancel();
            }
            else{
                errorHandler.getPrimaryError();
                AlertDialog.Builder builder = new AlertDialog.Builder(VipFreeView.this);
                builder.setTitle("알림");
                builder.setMessage("SSL 인증서 오류가 발생하였습니다." + " 계속 진행 하시겠습니까?");
                builder.setCancelable(false);
                builder.setPositiveButton("계속하기", new SslProceedListener(this, handler));
                builder.setNegativeButton("앱 종료하기", new SslCancelListener(this, handler));
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url64, Bitmap favicon) {
            // The progress bar is shown from the start of each page load until onPageFinished
            // hides it.
            webProgress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url64) {
            webProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Finishes a slide of the option list by shifting the real view bounds by yOffset, which the
     * tween animation itself does not do. On close it hides the list. On open it dims the shadow
     * and stops the web view from taking clicks, long clicks and touch focus, with
     * SlideTouchBlocker swallowing every touch.
     */
    public class FreeSlideListener implements Animation.AnimationListener {
        View animatedView;
        int yOffset;
        Context context;

        public FreeSlideListener(View view, int yDelta, Context c) {
            this.animatedView = view;
            this.yOffset = yDelta;
            this.context = c;
        }

        public void onAnimationEnd(Animation animation) {
            int left = animatedView.getLeft();
            int top = animatedView.getTop() + yOffset;
            int right = animatedView.getRight();
            int bottom = animatedView.getBottom() + yOffset;

            animatedView.layout(left, top, right, bottom);

            if(slideDirection < 0)
                optionList.setVisibility(View.GONE);
            else {
                Paint shadowPaint = new Paint();
                shadowPaint.setColor(Color.BLACK);
                shadowPaint.setAlpha(60);
                // Black with alpha 60 gives 0x3C000000, a light dim laid over the page.
                listShadow.setBackgroundColor(shadowPaint.getColor());
                webView.setClickable(false);
                webView.setLongClickable(false);
                webView.setFocusableInTouchMode(false);
                webView.setOnTouchListener(new SlideTouchBlocker(this));
            }

            // Set back to true each time a slide animation ends.
            canAnimate = true;
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
        }

    }

    private int writePermission = 0;
    private int spareStatusX = 0, spareStatusY = 0;
    private int phonePermission = 0;

    /**
     * Same check as in VipChoiceView: either missing permission builds a dialog whose confirm
     * button goes to VipFreeExitDialogListener, and the result reflects the write permission only.
     */
    private boolean checkPermissions(){
        String permissionMessage = "폰 설정 > 일반 > 앱 > 샘플 앱 > 권한 메뉴에서 위치,저장,전화 등의 권한 사용 설정이 필요합니다.";
        writePermission = getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        phonePermission = getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE);

        if(writePermission != PackageManager.PERMISSION_GRANTED || phonePermission != PackageManager.PERMISSION_GRANTED) {
            TitleIconDialogBuilder par = new TitleIconDialogBuilder(this);
            par.setTitle("앱 권한 설정 필요");
            par.setMessage(permissionMessage);
            par.setCancelable(false);
            par.setPositiveButton(getApplicationContext().getString(R.string.confirm), new VipFreeExitDialogListener(this));
            par.create();
        }
        return (writePermission == PackageManager.PERMISSION_GRANTED) ? true : false;
    }
}
