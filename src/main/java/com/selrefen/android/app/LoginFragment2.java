/*
 * Builds the login page: a ParallaxScollListView with a parallax header banner, a banner list and
 * a footer with login, logout, notice and help links. loadBanners requests the type 5 banner set,
 * and LoginBannerResultCallback fills requiredLoginList and bannerAdapter, putting element 0 in
 * the header via showBanner. The click listeners read requiredLoginList to decide between a
 * LoginRequiredDialog and BannerActionHandler. onResume switches the footer between its login and
 * logout layers and reloads banners once the network returns. LoginScrollListener moves the
 * activity's top navigation with the header using headerHeight.
 */
package com.selrefen.android.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selrefen.android.oc2.DOWN.BannerAdapter;
import com.selrefen.android.oc2.LNB.LnbAccessTerms;
import com.selrefen.android.oc2.LNB.LnbFaq;
import com.selrefen.android.oc2.LNB.LnbNotice;
import com.selrefen.android.oc2.ParallaxListView.ParallaxScollListView;
import com.selrefen.android.oc2.banner.BannerItem;
import com.selrefen.android.oc2.network.ApiRequest;
import com.selrefen.android.oc2.network.ConnectionManager;
import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.old_login.CheckDialogBuilder;
import com.selrefen.android.oc2.old_login.SimpleLoginCheckTask;
import com.selrefen.android.oc2.old_login.SimpleLoginTask;
import com.selrefen.android.oc2.task.ResultCallback;
import com.selrefen.android.oc2.task.TaskLauncher;
import com.selrefen.android.mobilepay.util.CommonUtility;

import java.util.ArrayList;

public class LoginFragment2 extends android.support.v4.app.Fragment implements View.OnClickListener {
  /**
   * Used as the log tag by LoginItemClickListener.
   */
  final String tag = getClass().getSimpleName();

  private ApiRequest bannerSource;
  Activity activity = null;
  /**
   * Application object cast to GlobalClass. It supplies the login status, alert count and network
   * check, and stays null if onCreateView ran without an activity.
   */
  GlobalClass globalClass = null;
  /**
   * Set by the one-argument constructor and replaced by onAttach. loadBanners and the network
   * checks read it.
   */
  Context context;

  /**
   * One requiredLoginYn value per banner element: index 0 is the header banner, and index k + 1 is
   * adapter item k.
   */
  ArrayList<String> requiredLoginList = new ArrayList<String>();

  public ParallaxScollListView listView = null;
  public View headerView;

  View topNavi;
  /**
   * The header height in pixels, computed in onCreateView and read by LoginScrollListener to clamp
   * topNavi.
   */
  int headerHeight = 0;
  BannerAdapter bannerAdapter;
  private View footerView;
  LoginRequiredDialog loginDialog;

  TextView noticeText;

  ImageView mainCard;

  private ImageView bannerImage;
  TextView bot1Text;
  TextView bot2Text;

  TextView bot3Text;

  Button loginButton;

  Button spButton;

  int spareP = 0;
  int spareQ = 0;
  int spareR = 0;
  int spareS = 0;
  int spareT = 0;
  int spareU = 0;

  /**
   * elapsedRealtime of the last accepted logout click; 0 until the first one.
   */
  private long lastLogoutClickMillis = 0;

  /**
   * Each message it receives asks the hosting MainActivity to refresh its login state.
   */
  private Handler refreshHandler = new LoginRefreshHandler(this);

  /**
   * Fragments need a public no-argument constructor so the framework can recreate them.
   */
  public LoginFragment2() {
  }

  public LoginFragment2(Context context) {
    this.context = context;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    context = activity;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View viewGroup = inflater.inflate(R.layout.activity_page6, null);

    activity = getActivity();
    // Without an activity, the bare inflated view is returned and the list, adapter and footer
    // fields stay null.
    if (activity != null) {
      globalClass = (GlobalClass) activity.getApplication();

      listView = (ParallaxScollListView) viewGroup.findViewById(R.id.main_list_MC);

      // This runs before bannerAdapter is assigned, and the callback writes into bannerAdapter, so
      // the result has to arrive after this method finishes.
      loadBanners();

      bannerAdapter = new BannerAdapter(activity);

      footerView = inflater.inflate(R.layout.login_footer_view_control, null, false);
      headerView = inflater.inflate(R.layout.parallax_listview_header, null, false);

      listView.setZoomRatio(2f);
      listView.addFooterView(footerView);
      // The header makes list position 0, so adapter item k sits at position k + 1;
      // LoginItemClickListener subtracts getHeaderViewsCount for this. Older Android versions need
      // headers and footers added before setAdapter.
      listView.addHeaderView(headerView);
      listView.setAdapter(bannerAdapter);

      listView.setOnItemClickListener(itemClickListener);

      // These views belong to the hosting activity's layout, not to this fragment's view.
      topNavi = getActivity().findViewById(R.id.topnavi);
      mainCard = (ImageView) getActivity().findViewById(R.id.main_card);

      noticeText = (TextView) footerView.findViewById(R.id.Login_noticeText);
      noticeText.setOnClickListener(this);

      loginButton = (Button) footerView.findViewById(R.id.Login_btn);
      loginButton.setOnClickListener(this);

      spButton = (Button) footerView.findViewById(R.id.Login_sp);
      spButton.setOnClickListener(this);

      Button logoutButton = (Button) footerView.findViewById(R.id.Logout_btn);
      logoutButton.setOnClickListener(this);

      bot1Text = (TextView) footerView.findViewById(R.id.Login_bot1);
      bot1Text.setOnClickListener(this);

      bot2Text = (TextView) footerView.findViewById(R.id.Login_bot2);
      bot2Text.setOnClickListener(this);

      bot3Text = (TextView) footerView.findViewById(R.id.Login_bot3);
      bot3Text.setOnClickListener(this);

      // calculate the height of header
      headerHeight = (int) (56 * getResources().getDisplayMetrics().density + 0.5f);

      listView.setOnScrollListener(new LoginScrollListener(this));
    }

    return viewGroup;
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
    case R.id.Login_noticeText:
      startActivity(new Intent(getActivity(), LnbNotice.class));
      getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
      break;
    case R.id.Login_btn:
      SimpleLoginCheckTask checkTask = new SimpleLoginCheckTask(getActivity());
      checkTask.execute();
      break;
    case R.id.Login_sp:
      Intent main_intent = new Intent(Intent.ACTION_VIEW);
      main_intent.setData(Uri.parse("https://login.provider.example/wamui/CheckRealNameMobile.do?domainNameCd=2&memberTypeSelect=0"));
      startActivity(main_intent);
      break;
    case R.id.Logout_btn:
      // Debounce: a click at 5000 ms followed by one at 5600 ms ignores the second; a click at
      // 6000 ms or later is accepted.
      if (SystemClock.elapsedRealtime() - lastLogoutClickMillis >= 1000) {
        lastLogoutClickMillis = SystemClock.elapsedRealtime();

        LogoutTask logoutTask = new LogoutTask();
        logoutTask.execute();
      }

      break;
    case R.id.Login_bot1:
      startActivity(new Intent(getActivity(), LnbAccessTerms.class));
      getActivity().overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
      break;
    case R.id.Login_bot2:
      Intent intent = new Intent(getActivity(), InnerWebView.class);
      intent.putExtra("TARGET_URL", "https://m.provider.example/cts/helpcenter/agrView.do?xml_type=2" + "#HIDEGNB" + "#HIDEFOOTER");
      startActivity(intent);
      getActivity().overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
      break;
    case R.id.Login_bot3:
      startActivity(new Intent(getActivity(), LnbFaq.class));
      getActivity().overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
      break;
    default:
      break;

    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig){
    super.onConfigurationChanged(newConfig);
    // rebuild the layout for the new configuration
    ViewGroup container = (ViewGroup) this.getView();

    container.removeAllViewsInLayout();
    View view = onCreateView(getActivity().getLayoutInflater(), container, null);
    container.addView(view);
  }

  /**
   * Runs SimpleLoginTask in mode 1 on a background thread. The result is true only for result code
   * "1", and any exception gives false. onPostExecute then shows a CheckDialogBuilder whose third
   * argument is filled only on success.
   */
  private class LogoutTask extends AsyncTask<String, Void, Boolean> {
    protected Boolean logout(String... params) {
      try {
        SimpleLoginTask logoutTask = new SimpleLoginTask(activity, 1);
        logoutTask.executeTask();
        return logoutTask.getResultCode().equals("1");
      } catch (Exception ex) {
        return false;
      }
    }

    protected void showLogoutResult(Boolean result) {
      // The fragment may be detached by the time the task ends; then no dialog is shown.
      if (getActivity() == null) {
        return;
      }
      if (result) {
        new CheckDialogBuilder(getActivity(), "로그아웃합니다.", "간편로그인 해제", getActivity()).create();
      } else
        new CheckDialogBuilder(getActivity(), "로그아웃합니다.", "", getActivity()).create();
    }

    @Override
    protected Boolean doInBackground(String... params) {
      return logout(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
      showLogoutResult(result);
    }
  }

  /**
   * Params are cleared before "type" is added, so repeated calls do not pile up parameters on the
   * shared bannerLoader.
   */
  public void loadBanners() {
    bannerSource = bannerLoader.findRequest("NEWHOME01");
    bannerLoader.clearParams();
    bannerLoader.addParam("type", "5");
    TaskLauncher.getInstance().loadBanner(context, "NEWHOME01:addBannerMenu", bannerLoader, bannerCallback);
  }

  /**
   * Field initializers run at construction, so bannerLoader and the listeners below exist before
   * onCreateView, even though they are declared after loadBanners.
   */
  private ConnectionManager bannerLoader = new ConnectionManager();

  private ResultCallback<JsonWrapper> bannerCallback = new LoginBannerResultCallback(this);
  private AdapterView.OnItemClickListener itemClickListener = new LoginItemClickListener(this);

  /**
   * Fills the header from a BannerItem. The subtitle goes into txtBannerTitle, and the image loads
   * with a no_img_1 placeholder for loading, empty and failed states, cached in memory and on
   * disk. The go layer shows the go text, and the image becomes both the parallax image and the
   * click target.
   */
  final void showBanner(BannerItem item) {
    DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.no_img_1).showImageForEmptyUri(R.drawable.no_img_1)
        .showImageOnFail(R.drawable.no_img_1).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

    CommonUtility.FadeInImageListener listener = new CommonUtility.FadeInImageListener();

    TextView textView = (TextView) headerView.findViewById(R.id.txtBannerTitle);
    bannerImage = (ImageView) headerView.findViewById(R.id.imgBannerIcon);

    textView.setText(item.getSubtitle());

    // Load and show banner image.
    ImageLoader.getInstance().displayImage(item.getImageUrl(), bannerImage, options, listener);

    // Only when getAlertCount returns exactly 6 is the image sized to fixed pixels, 1080 by 720.
    if (globalClass.getAlertCount() == 6) {
      bannerImage.getLayoutParams().width = 1080;
      bannerImage.getLayoutParams().height = 720;
    } 

    LinearLayout layerGoBanner = (LinearLayout) headerView.findViewById(R.id.layerGoBanner);

    // INVISIBLE rather than GONE keeps the layer's space in the header layout when the go text is
    // blank.
    if (TextUtils.isEmpty(item.getGoText().trim())) {
      layerGoBanner.setVisibility(View.INVISIBLE);
    } else {
      layerGoBanner.setVisibility(View.VISIBLE);

      textView = (TextView) headerView.findViewById(R.id.txtGoBannerComment);
      textView.setText(item.getGoText());
    }
    listView.setParallaxImageView(bannerImage);
    bannerImage.setOnClickListener(new LoginBannerClickListener(this, item));
  }

  @Override
  public void onResume() {
    // Runs before the network check, so the footer layers update even when offline.
    refreshLoginState();
    if (globalClass != null && context != null) {
      // errorFlagSub is static on GlobalClass, so other code that uses it shares this state.
      // Example: a resume while offline sets it to 1; a later resume while online reloads banners
      // and sets it back to 0.
      if (globalClass.isNetworkConnected(context) == false) {
        GlobalClass.errorFlagSub = 1;
      }

      if (GlobalClass.errorFlagSub == 1 && globalClass.isNetworkConnected(context)) {
        loadBanners();
        GlobalClass.errorFlagSub = 0;
      }
    }
    super.onResume();
  }

  /**
   * Requires the activity to be a MainActivity. Its noticeTitles and noticeBadges feed a
   * NoticeTextAnimation over the footer, and login status 1 shows layerLogout while any other
   * status shows layerLogin.
   */
  public void refreshLoginState() {
    if (activity != null) {

      ArrayList<String> mAlert = ((MainActivity) activity).noticeTitles;
      ArrayList<String> mAlertBasket = ((MainActivity) activity).noticeBadges;

      if (mAlert != null) {
        new NoticeTextAnimation(activity, footerView, mAlert, mAlertBasket);
      }

      if (globalClass != null) {
        if (globalClass.getLoginStatus() == 1) {
          footerView.findViewById(R.id.layerLogin).setVisibility(View.GONE);
          footerView.findViewById(R.id.layerLogout).setVisibility(View.VISIBLE);
        } else {
          footerView.findViewById(R.id.layerLogout).setVisibility(View.GONE);
          footerView.findViewById(R.id.layerLogin).setVisibility(View.VISIBLE);
        }
      }
    }
  }
}
