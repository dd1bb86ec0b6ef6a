/*
 * Turns a banner, a culture list item or a side-menu (LNB) entry into navigation on the host
 * Activity given to the constructor. Each of the three public handlers first reads a link type
 * string. "0" does nothing, "1" opens the URL in an external browser through ACTION_VIEW, "2" and
 * "3" open it in OuterWebviewActivity or InnerWebView, and any other value is read as a target
 * code such as "U-1" or "DAlliance-1234" that picks a specific screen. Screens that need a
 * signed-in user check GlobalClass.getLoginStatus(); when it is not 1 they build a
 * LoginRequiredDialog and return false instead of navigating. Screens started for a result use the
 * request codes 1 to 4 kept in the fields, and handleLnbLink also reports each handled entry to
 * TaskLauncher statistics.
 */
package com.selrefen.android.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.selrefen.android.oc2.DOWN.Alliance.DownAllianceDetailView;
import com.selrefen.android.oc2.DOWN.CommService.DownCommunicationServiceView;
import com.selrefen.android.oc2.DOWN.DownSubViewControl;
import com.selrefen.android.oc2.DOWN.HotFriday;
import com.selrefen.android.oc2.DOWN.MobileShop.DownMobileShoppingView;
import com.selrefen.android.oc2.LNB.LnbAccessTerms;
import com.selrefen.android.oc2.LNB.LnbFaq;
import com.selrefen.android.oc2.LNB.LnbNotice;
import com.selrefen.android.oc2.LNB.LnbOllehGuide;
import com.selrefen.android.oc2.MY.MyRatingControl;
import com.selrefen.android.oc2.UP.Reserve.ClubSubWebViewActivity;
import com.selrefen.android.oc2.UP.UPGreatDesign;
import com.selrefen.android.oc2.UP.UPGreatFestival;
import com.selrefen.android.oc2.UP.UpGreatCulture;
import com.selrefen.android.oc2.VIP.VipBenefitView;
import com.selrefen.android.oc2.VIP.VipChoiceDetailView;
import com.selrefen.android.oc2.VIP.VipChoiceView;
import com.selrefen.android.oc2.VIP.VipFreeView;
import com.selrefen.android.oc2.UP.adapter.CultureItem;
import com.selrefen.android.oc2.banner.BannerItem;
import com.selrefen.android.mobilepay.util.AppLog;
import com.selrefen.android.mobilepay.util.CommonUtility;
import com.selrefen.android.oc2.task.RtdBannerHitTask;
import com.selrefen.android.oc2.task.TaskLauncher;

/**
 * The only field any call changes is loginHandler, so one instance can serve repeated taps for as
 * long as its Activity is alive.
 */
public class BannerActionHandler {

    /**
     * Taken from the runtime class, so a subclass would log under its own simple name.
     */
    private final String logTag = getClass().getSimpleName();
    /**
     * Serves as the Context of every Intent, as the caller of startActivity and
     * startActivityForResult, and as the source of the GlobalClass application object used for
     * login checks; it is set once, by the constructor.
     */
    private Activity activity = null;
    /**
     * Request codes grouped by target family: 1 for D targets, 2 for U, 3 for F and 4 for V. Every
     * other destination uses plain startActivity, so only these four groups produce an
     * onActivityResult callback on the host.
     */
    private final int requestDown = 1,
                      requestUp = 2,
                      requestFree =3,
                      requestVip = 4;
    /**
     * Receives a new LoginRequiredDialog built for the host whenever a login check fails,
     * replacing any earlier one.
     */
    LoginRequiredDialog loginHandler;

    /**
     * The activity must be non-null for any call that navigates or checks login, because those
     * branches dereference it without a check.
     */
    public BannerActionHandler(Activity activity) {
        this.activity = activity;
    }
    /**
     * Returns false for a null item, a failed login check, or a type-4 code that has no dash and
     * matches none of the whole-string codes. Every other path returns true, including type "0", a
     * split target nobody handles, and a number with no matching case.
     */
    public boolean handleBannerItem(BannerItem item) {

        // A null item is rejected before anything is logged, reported or read from the pager.
        if(item == null) {
            // Banner Item 이상함.
            return false;
        }


        // The link type comes from getLinkUrl(), while the URL or target code comes from
        // getExtraInfo(). The type must be non-null because equalsIgnoreCase is called on it.
        String link_type = item.getLinkUrl();
        String sMenu = null;

        AppLog.logError(logTag, "Link Type: "+link_type);
        // Reads the static pager held by MainActivity, so that activity must have set mviewPager
        // before any banner is handled here.
        AppLog.logError(logTag, "PAGE Activity: "+MainActivity.mviewPager.getCurrentItem());

        // Maps the current pager page to a menu tag that is only logged. Pages 0, 1, 4 and 5
        // always get a tag, while pages 2 and 3 get one only for link type "4". Any other page
        // leaves sMenu null; for example, page 3 with type "2" logs null.
        switch (MainActivity.mviewPager.getCurrentItem()) {
            case 0: sMenu = "hot"; break;
            case 1: sMenu = "double"; break;
            case 2: if(link_type.equalsIgnoreCase("4")) sMenu = "vcd"; break;
            case 3: if(link_type.equalsIgnoreCase("4")) sMenu = "dad"; break;
            case 4: sMenu = "up"; break;
            case 5: sMenu = "free"; break;
            default: break;

        }
        AppLog.logError(logTag, "sMenu: "+sMenu);
        // Sends a banner hit only when extra fields 3 and 4 are both non-empty. The task runs
        // before the login gate, so a hit is still sent when the user is then asked to log in.
        if(!TextUtils.isEmpty(item.getExtraInfo3()) && !TextUtils.isEmpty(item.getExtraInfo4()))
            new RtdBannerHitTask(item.getExtraInfo3(),item.getExtraInfo4()).execute(new Void[0]);
        // A banner whose extra field 2 equals "Y" requires login status 1. TextUtils.equals
        // accepts a null flag, which then counts as not requiring login.
        if(TextUtils.equals(item.getExtraInfo2(), "Y") && ((GlobalClass)activity.getApplication()).getLoginStatus() != 1){
            // No navigation happens in this case; only the dialog is created and stored.
            loginHandler = new LoginRequiredDialog(activity);
            return false;
        }
        // Type "0" performs no action but still reaches the final return true.
        if(link_type.equalsIgnoreCase("0")) {
            // Nothing

        } else if(link_type.equalsIgnoreCase("1")) {
            // External WebBrowser
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The extra info is used as a full URL, and any app that handles ACTION_VIEW for it
            // may be chosen; startActivity throws ActivityNotFoundException if no app can handle
            // it.
            intent.setData(Uri.parse(item.getExtraInfo()));
            activity.startActivity(intent);

        } else if(link_type.equalsIgnoreCase("2")) {
            // Full Screen Popup

            Intent intent = new Intent(activity, OuterWebviewActivity.class);
            // Types 2 and 3 forward the same five extras: URL, link type, title as share name,
            // image URL and login flag. They differ only in the target activity and the animation.
            intent.putExtra("TARGET_URL", item.getExtraInfo());
            intent.putExtra("LINK_TYPE", link_type);
            intent.putExtra("SHARE_NAME", item.getTitle());
            intent.putExtra("IMG_URL", item.getImageUrl());
            intent.putExtra("LOGIN", item.getExtraInfo2());
            activity.startActivity(intent);
            // overridePendingTransition must follow startActivity directly so that it applies to
            // this launch; the popup slides up over an unchanged background.
            activity.overridePendingTransition(R.anim.slide_up_info, R.anim.no_change);

        } else if(link_type.equalsIgnoreCase("3")) {
            // In Activity
            Intent intent = new Intent(activity, InnerWebView.class);
            // Same extras as the popup branch, but the page opens inside the app's own web view.
            intent.putExtra("TARGET_URL", item.getExtraInfo());
            intent.putExtra("LINK_TYPE", link_type);
            intent.putExtra("SHARE_NAME", item.getTitle());
            intent.putExtra("IMG_URL", item.getImageUrl());
            intent.putExtra("LOGIN", item.getExtraInfo2());
            activity.startActivity(intent);
            // In-app pages slide in from the right, and every screen-launching target below uses
            // the same pair.
            activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);

        } else {        // Link_Type 4 ( FOR WHAT)
            // Any link type other than "0" to "3" reaches this branch, not only "4", and extra
            // info is read as a target code.
            String[] values = null;
            String target = null;
            String target_arg = null;



            // Extra info must be non-null here, since contains and equals are called on it.
            target = item.getExtraInfo();

            // Only a code that contains a dash is split. Whole-string codes such as "RATING" are
            // matched below, before the null check on values.
            if(target.contains("-")) {
                values = target.split("-");
            }

            // "MC", "VC" and "RATING" are compared case-sensitively, and "PRESENTCOUPON" ignores
            // case. "MC" toggles the side menu and moves the pager to page 1; "VC" does the same
            // for page 2.
            if(target.equals("MC")) {
                MainActivity.mainLayout.toggleMenu();
                MainActivity.mviewPager.setCurrentItem(1);
                return true;
            } else if(target.equals("VC")) {
                MainActivity.mainLayout.toggleMenu();
                MainActivity.mviewPager.setCurrentItem(2);
                return true;
            } else if(target.equals("RATING")) { // Rating 화면
                // The rating screen is opened directly with no extras and no login check.
                Intent intent = new Intent(activity, MyRatingControl.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                return true;
            }else if(target.equalsIgnoreCase("PRESENTCOUPON")) {   // 선물함 쿠폰

                // Opens the fixed gift-box page in the popup web view, tagged with FORWHAT
                // "PRESENTCOUPON"; no banner fields are forwarded.
                Intent intent = new Intent(activity, OuterWebviewActivity.class);
                intent.putExtra("TARGET_URL", "https://app.membership.example/membership/webview/giftShow");
                intent.putExtra("FORWHAT", "PRESENTCOUPON");
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_up_info, R.anim.no_change);
                return true;
            }

            // A dash-free code that matched no whole-string code cannot be routed, so the call
            // reports false.
            if(values == null) {
                return false;
            }

            // Only the first two dash-separated parts are used: "DAlliance-1234" gives target
            // "DAlliance" and argument "1234", and "A-B-C" drops "C". String.split discards
            // trailing empty strings, so "U-" yields one element and the argument becomes "".
            target = values[0];
            if(values.length > 1)
                target_arg = values[1];
            else
                target_arg = "";

            AppLog.logError(logTag, "GoActivity: "+target+"/"+target_arg);

            // The U, D, F and V groups parse the argument with Integer.parseInt, so it must be a
            // decimal integer; "" or "x" throws NumberFormatException out of this method. A number
            // with no matching case starts nothing, and the method still returns true.
            if(target.equalsIgnoreCase("U")) {    // Up

                // U-1 and U-11 to U-14 open UpGreatCulture after a login check. Cases 12, 13 and
                // 14 add a Type extra of 2, 3 and 4. Cases 13 and 14 send LOGIN "Y" instead of the
                // banner's flag.
                switch (Integer.parseInt(target_arg)) {
                    case 1: // Great Culture
                        // This check runs even when the banner's own login flag was not "Y", so
                        // these screens always need login status 1.
                        if(((GlobalClass)activity.getApplication()).getLoginStatus() != 1){
                            loginHandler = new LoginRequiredDialog(activity);
                            return false;
                        }
                        // U-1 forwards the banner's extra info, link type, title, image and login
                        // flag in the same way as the web-view types. Every U screen carries a
                        // Posion index of 0, 1 or 2.
                        Intent intent = new Intent(activity, UpGreatCulture.class);
                        intent.putExtra("Posion", 0);
                        intent.putExtra("TARGET_URL", item.getExtraInfo());
                        intent.putExtra("LINK_TYPE", link_type);
                        intent.putExtra("SHARE_NAME", item.getTitle());
                        intent.putExtra("IMG_URL", item.getImageUrl());
                        intent.putExtra("LOGIN", item.getExtraInfo2());
                        activity.startActivityForResult(intent,requestUp);
                        activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                        break;
                    case 2: // Festival
                        // U-2 is the only U entry without a login check; it opens the festival
                        // screen at a fixed URL with Posion 1.
                        Intent intent1 = new Intent(activity, UPGreatFestival.class);
                        intent1.putExtra("Posion", 1);
                        intent1.putExtra("TARGET_URL", "https://app.membership.example/membership/webview/authLink?storeCode=1006");
                        activity.startActivityForResult(intent1, requestUp);
                        activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                        break;
                    case 3: // Great Design
                        if(((GlobalClass)activity.getApplication()).getLoginStatus() != 1){
                            loginHandler = new LoginRequiredDialog(activity);
                            return false;
                        }
                        // U-3 opens the design screen at its own fixed URL with Posion 2 and
                        // forwards the banner's login flag.
                        Intent intent2 = new Intent(activity, UPGreatDesign.class);
                        intent2.putExtra("TARGET_URL","https://app.membership.example/membership/webview/authLink?storeCode=1003");
                        intent2.putExtra("Posion", 2);
                        intent2.putExtra("LOGIN", item.getExtraInfo2());
                        activity.startActivityForResult(intent2,requestUp);
                        activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                        break;
                    case 11:
                        if(((GlobalClass)activity.getApplication()).getLoginStatus() != 1){
                            loginHandler = new LoginRequiredDialog(activity);
                            return false;
                        }
                        // U-11 opens the same screen as U-1 but sends no Type extra and no banner
                        // URL.
                        Intent intent11 = new Intent(activity, UpGreatCulture.class);
                        intent11.putExtra("Posion", 0);

                        intent11.putExtra("LOGIN", item.getExtraInfo2());
                        activity.startActivityForResult(intent11,requestUp);
                        activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                        break;
                    case 12:
                        if(((GlobalClass)activity.getApplication()).getLoginStatus() != 1){
                            loginHandler = new LoginRequiredDialog(activity);
                            return false;
                        }
                        Intent intent12 = new Intent(activity, UpGreatCulture.class);
                        intent12.putExtra("Posion", 0);
                        intent12.putExtra("Type", 2);
                        intent12.putExtra("LOGIN", item.getExtraInfo2());
                        activity.startActivityForResult(intent12,requestUp);
                        activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                        break;
                    case 13:
                        if(((GlobalClass)activity.getApplication()).getLoginStatus() != 1){
                            loginHandler = new LoginRequiredDialog(activity);
                            return false;
                        }
                        Intent intent13 = new Intent(activity, UpGreatCulture.class);
                        intent13.putExtra("Posion", 0);
                        intent13.putExtra("Type", 3);
                        intent13.putExtra("LOGIN", "Y");
                        activity.startActivityForResult(intent13,requestUp);
                        activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                        break;
                    case 14:
                        if(((GlobalClass)activity.getApplication()).getLoginStatus() != 1){
                            loginHandler = new LoginRequiredDialog(activity);
                            return false;
                        }
                        Intent intent14 = new Intent(activity, UpGreatCulture.class);
                        intent14.putExtra("Posion", 0);
                        intent14.putExtra("Type", 4);
                        intent14.putExtra("LOGIN", "Y");
                        activity.startActivityForResult(intent14,requestUp);
                        activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                        break;
                }


            } else if(target.equalsIgnoreCase("D")) {    // Down

                // D targets need no login and pass no extras; each opens one Down screen with
                // request code 1.
                switch (Integer.parseInt(target_arg)) {
                    case 1:
                        Intent intent = new Intent(activity, DownSubViewControl.class);
                        activity.startActivityForResult(intent, requestDown);
                        activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                        break;
                    case 2:
                        Intent intent2 = new Intent(activity, DownCommunicationServiceView.class);
                        activity.startActivityForResult(intent2, requestDown);
                        activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                        break;
                    case 3: // 온라인(Mobile) 쇼핑
                        Intent intent3 = new Intent(activity, DownMobileShoppingView.class);
                        activity.startActivityForResult(intent3, requestDown);
                        activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                        break;
                    case 4: // Hot Friday
                        // D-4 opens HotFriday; any D number outside 1 to 4 falls through the
                        // switch and starts nothing.
                        Intent intent4 = new Intent(activity, HotFriday.class);
                        activity.startActivityForResult(intent4, requestDown);
                        activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                        break;

                }


            } else if(target.equalsIgnoreCase("F")) {    // Free

                // Every F entry requires login and opens FreeWebView with a fixed URL, a Posion of
                // 0, 1 or 2, a fixed title, the banner image and LOGIN "Y", using request code 3.
                switch (Integer.parseInt(target_arg)) {
                    case 1: // 득템 FREE
                        if(((GlobalClass)activity.getApplication()).getLoginStatus() != 1){
                            loginHandler = new LoginRequiredDialog(activity);
                            return false;
                        }
                        Intent intent = new Intent(activity, FreeWebView.class);
                        intent.putExtra("TARGET_URL", "https://app.membership.example/membership/webview/authLink?storeCode=1001");
                        intent.putExtra("Posion", 0);
                        intent.putExtra("Title", "득템 Free");
                        intent.putExtra("IMG_URL", item.getImageUrl());
                        intent.putExtra("LOGIN", "Y");
                        activity.startActivityForResult(intent,requestFree);
                        activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                        break;
                    case 2: // 글로벌 FREE
                        if(((GlobalClass)activity.getApplication()).getLoginStatus() != 1){
                            loginHandler = new LoginRequiredDialog(activity);
                            return false;
                        }
                        Intent intent2 = new Intent(activity, FreeWebView.class);
                        // F-2 is the only F entry whose URL points to a coupon list path rather
                        // than the store-code auth link.
                        intent2.putExtra("TARGET_URL", "https://app.membership.example/membership/webview/coupon/globalFree/gf01MainList");
                        intent2.putExtra("Posion", 1);
                        intent2.putExtra("Title", "글로벌 Free");
                        intent2.putExtra("IMG_URL", item.getImageUrl());
                        intent2.putExtra("LOGIN", "Y");
                        activity.startActivityForResult(intent2,requestFree);
                        activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                        break;
                    case 3: // 체험 FREE
                        if(((GlobalClass)activity.getApplication()).getLoginStatus() != 1){
                            loginHandler = new LoginRequiredDialog(activity);
                            return false;
                        }
                        Intent intent3 = new Intent(activity, FreeWebView.class);
                        intent3.putExtra("TARGET_URL", "https://app.membership.example/membership/webview/authLink?storeCode=1058");
                        intent3.putExtra("Posion", 2);
                        intent3.putExtra("Title", "체험 Free");
                        intent3.putExtra("IMG_URL", item.getImageUrl());
                        intent3.putExtra("LOGIN", "Y");
                        activity.startActivityForResult(intent3,requestFree);
                        activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                        break;

                }


            } else if(target.equalsIgnoreCase("V")) {    // VIP

                // V targets open VIP screens with no login check and no extras, using request code
                // 4.
                switch (Integer.parseInt(target_arg)) {
                    case 1: // VIP Choice
                        Intent intent = new Intent(activity, VipChoiceView.class);
                        activity.startActivityForResult(intent, requestVip);
                        activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                        break;
                    case 2: // VIP Benefit
                        Intent intent1 = new Intent(activity, VipBenefitView.class);
                        activity.startActivityForResult(intent1, requestVip);
                        activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                        break;
                    case 3: // VIP Free
                        Intent intent2 = new Intent(activity, VipFreeView.class);
                        activity.startActivityForResult(intent2, requestVip);
                        activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                        break;

                }


            } else if(target.equalsIgnoreCase("DAlliance")) {    // Change To Down-제휴상세
                // DAlliance and MCHOICE both open DownAllianceDetailView with the argument as
                // STORE_CODE. They differ in title, in MAP_FLAG ("TRUE" vs "FALSE") and in
                // MENU_TYPE ("dad" vs "double"). The argument stays a string, so no number parsing
                // happens.
                Intent intent = new Intent(activity, DownAllianceDetailView.class);
                intent.putExtra("STORE_CODE", target_arg);
                intent.putExtra("STORE_TITLE", "제휴사상세");
                intent.putExtra("MAP_FLAG", "TRUE");
                intent.putExtra("MENU_TYPE", "dad");
                intent.putExtra("IMG_URL", item.getImageUrl());
                intent.putExtra("LOGIN", item.getExtraInfo2());
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);

            }  else if(target.equalsIgnoreCase("MV")) {    // Movie

                Intent intent = new Intent(activity, OuterWebviewActivity.class);
                // The argument is appended to the store-code query, so "MV-2000" loads
                // storeCode=2000. The page opens in the popup web view with FORWHAT "MOVIE".
                intent.putExtra("TARGET_URL", "https://app.membership.example/membership/webview/authLink?storeCode=" + target_arg);
                intent.putExtra("FORWHAT", "MOVIE");
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_up_info, R.anim.no_change);

            }  else if(target.equalsIgnoreCase("MC")) {    // 마이클럽
                // After a split, "MC-1" and "VC-1" open fixed InnerWebView pages. This differs
                // from the bare "MC" and "VC" codes matched earlier, which move the pager instead.
                switch (Integer.parseInt(target_arg)) {
                    case 1: // MYCLUB Choice
                        Intent intent = new Intent(activity, InnerWebView.class);
                        intent.putExtra("TARGET_URL", "https://app.membership.example/membership/webview/myClub/starview/myChoiceInfo");
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                        break;
                }

            }  else if(target.equalsIgnoreCase("VC")) {    // VIP초이스
                switch (Integer.parseInt(target_arg)) {
                    case 1: // VIP Choice
                        Intent intent = new Intent(activity, InnerWebView.class);
                        intent.putExtra("TARGET_URL", "https://app.membership.example/membership/webview/myClub/starview/vipChoiceInfo");
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                        break;
                }

            }  else if(target.equalsIgnoreCase("MCHOICE")) {    // Change To Down-더블할인 멤버십 상세
                // Unlike DAlliance, this variant sets MAP_FLAG to "FALSE" and tags the menu as
                // "double".
                Intent intent = new Intent(activity, DownAllianceDetailView.class);
                intent.putExtra("STORE_CODE", target_arg);
                intent.putExtra("STORE_TITLE", "더블할인 멤버십");
                intent.putExtra("MAP_FLAG", "FALSE");
                intent.putExtra("MENU_TYPE", "double");
                intent.putExtra("IMG_URL", item.getImageUrl());
                intent.putExtra("LOGIN", item.getExtraInfo2());
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);

            }  else if(target.equalsIgnoreCase("VCHOICE")) {    // Change To Vip초이스 상세
                // VCHOICE passes the argument as STORE_IDX and shows the banner's own title rather
                // than a fixed one.
                Intent intent = new Intent(activity, VipChoiceDetailView.class);
                intent.putExtra("STORE_IDX", target_arg);
                intent.putExtra("STORE_TITLE", item.getTitle());
                intent.putExtra("IMG_URL", item.getImageUrl());
                intent.putExtra("LOGIN", item.getExtraInfo2());

                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
            }  else if(target.equalsIgnoreCase("MAP")) {    // MAP Activity Call
                // The prepared intent, carrying STORE_CODE, is not started here. It is handed with
                // the host to CommonUtility.showLocationTermsDialog, and no animation is applied
                // in this method.
                Intent intent = new Intent(activity, MapViewControl.class);
                intent.putExtra("STORE_CODE", target_arg);
                CommonUtility.showLocationTermsDialog(activity,intent);
            }


            else if(target.equalsIgnoreCase("RESERVE")) {    // 공연예매 바로가기
                // RESERVE and ENTRY collect their extras in a Bundle and attach it with putExtras.
                // Both open ClubSubWebViewActivity with FORWHAT "CULTURE", TOPMYTICKET "Y" and
                // TITLEGUBUN "2".
                Intent intent = new Intent(activity, ClubSubWebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("TITLE", "공연예매");
                // The argument is appended unencoded as the goods code in the query; ENTRY below
                // uses it as the event sequence instead.
                bundle.putString("TARGET_URL", "https://app.membership.example/membership/webview/club/culture/prGoodsInfo?goodsCode="+target_arg);
                bundle.putString("FORWHAT", "CULTURE");
                bundle.putString("TOPMYTICKET", "Y");
                bundle.putString("TITLEGUBUN", "2");

                intent.putExtras(bundle);

                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
            }else if(target.equalsIgnoreCase("ENTRY")) {    // 초대응모 바로가기
                Intent intent = new Intent(activity, ClubSubWebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("TITLE", "초대응모");
                bundle.putString("TARGET_URL", "https://app.membership.example/membership/webview/club/culture/csInvEvtView?eventSeq="+target_arg);
                bundle.putString("FORWHAT", "CULTURE");
                bundle.putString("TOPMYTICKET", "Y");
                bundle.putString("TITLEGUBUN", "2");

                intent.putExtras(bundle);

                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
            }

        }

        // Reached after each launch, after type "0", and when a split target or number matches
        // nothing.
        return true;
    }


    /**
     * Uses the same routing scheme for a culture list item, with three differences: no hit
     * reporting, no login-flag gate before routing, and a smaller set of type-4 targets (U 1 to 3,
     * D, F, V, DAlliance, MV). Wherever LOGIN is set it is the constant "Y". Returns false only
     * for a null item or a failed login check.
     */
    public boolean handleCultureItem(CultureItem item) {

        if(item == null) {
            // Banner Item 이상함.
            return false;
        }


        // Here the type comes from getLinkType(), and the URL or code comes from getLinkUrl(). The
        // type must be non-null.
        String link_type = item.getLinkType();

        AppLog.logError(logTag, "Link Type: "+link_type);


        if(link_type.equalsIgnoreCase("0")) {
            // Nothing

        } else if(link_type.equalsIgnoreCase("1")) {
            // External WebBrowser
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The link URL must be a full URL that some app can open through ACTION_VIEW.
            intent.setData(Uri.parse(item.getLinkUrl()));
            activity.startActivity(intent);

        } else if(link_type.equalsIgnoreCase("2")) {
            // Full Screen Popup

            Intent intent = new Intent(activity, OuterWebviewActivity.class);
            // Unlike the banner handler, types 2 and 3 pass only TARGET_URL, with no title, image
            // or login extras.
            intent.putExtra("TARGET_URL", item.getLinkUrl());
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_up_info, R.anim.no_change);

        } else if(link_type.equalsIgnoreCase("3")) {
            // In Activity
            Intent intent = new Intent(activity, InnerWebView.class);
            intent.putExtra("TARGET_URL", item.getLinkUrl());
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);

        } else {        // Link_Type 4 ( FOR WHAT)
            String[] values;
            String target;
            String target_arg;

            // There is no contains check here. The code must have the form TARGET-ARG, because
            // values[1] is read directly and a string with no dash, or only a trailing one, throws
            // ArrayIndexOutOfBoundsException. For example, "D-3" gives target "D" and argument
            // "3".
            values = item.getLinkUrl().split("-");
            target = values[0];
            target_arg = values[1];


            AppLog.logError(logTag, "GoActivity: "+target+"/"+target_arg);


            // An unknown target, or a number outside the listed cases, starts nothing and still
            // returns true. RATING, MAP, RESERVE and other banner-only codes are not recognised
            // here.
            if(target.equalsIgnoreCase("U")) {    // Up

                switch (Integer.parseInt(target_arg)) {
                    case 1: // Great Culture
                        // Login is checked per screen, as in the banner handler; U-2 below again
                        // skips the check.
                        if(((GlobalClass)activity.getApplication()).getLoginStatus() != 1){
                            loginHandler = new LoginRequiredDialog(activity);
                            return false;
                        }
                        Intent intent = new Intent(activity, UpGreatCulture.class);
                        intent.putExtra("Posion", 0);
                        intent.putExtra("LOGIN", "Y");
                        activity.startActivityForResult(intent,requestUp);
                        activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                        break;
                    case 2: // Festival
                        Intent intent1 = new Intent(activity, UPGreatFestival.class);
                        intent1.putExtra("Posion", 1);
                        intent1.putExtra("TARGET_URL", "https://app.membership.example/membership/webview/authLink?storeCode=1006");
                        activity.startActivityForResult(intent1, requestUp);
                        activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                        break;
                    case 3: // Great Design
                        if(((GlobalClass)activity.getApplication()).getLoginStatus() != 1){
                            loginHandler = new LoginRequiredDialog(activity);
                            return false;
                        }
                        Intent intent2 = new Intent(activity, UPGreatDesign.class);
                        intent2.putExtra("TARGET_URL","https://app.membership.example/membership/webview/authLink?storeCode=1003");
                        intent2.putExtra("Posion", 2);
                        intent2.putExtra("LOGIN", "Y");
                        activity.startActivityForResult(intent2,requestUp);
                        activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                        break;

                }


            } else if(target.equalsIgnoreCase("D")) {    // Down

                switch (Integer.parseInt(target_arg)) {
                    case 1:
                        Intent intent = new Intent(activity, DownSubViewControl.class);
                        activity.startActivityForResult(intent, requestDown);
                        activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                        break;
                    case 2:
                        Intent intent2 = new Intent(activity, DownCommunicationServiceView.class);
                        activity.startActivityForResult(intent2, requestDown);
                        activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                        break;
                    case 3: // 온라인(Mobile) 쇼핑
                        Intent intent3 = new Intent(activity, DownMobileShoppingView.class);
                        activity.startActivityForResult(intent3, requestDown);
                        activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                        break;
                    case 4: // Hot Friday
                        Intent intent4 = new Intent(activity, HotFriday.class);
                        activity.startActivityForResult(intent4, requestDown);
                        activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                        break;

                }


            } else if(target.equalsIgnoreCase("F")) {    // Free

                // The F entries match the banner handler's, except that no IMG_URL is sent.
                switch (Integer.parseInt(target_arg)) {
                    case 1: // 득템 FREE
                        if(((GlobalClass)activity.getApplication()).getLoginStatus() != 1){
                            loginHandler = new LoginRequiredDialog(activity);
                            return false;
                        }
                        Intent intent = new Intent(activity, FreeWebView.class);
                        intent.putExtra("TARGET_URL", "https://app.membership.example/membership/webview/authLink?storeCode=1001");
                        intent.putExtra("Posion", 0);
                        intent.putExtra("Title", "득템 Free");
                        intent.putExtra("LOGIN", "Y");
                        activity.startActivityForResult(intent,requestFree);
                        activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                        break;
                    case 2: // 글로벌 FREE
                        if(((GlobalClass)activity.getApplication()).getLoginStatus() != 1){
                            loginHandler = new LoginRequiredDialog(activity);
                            return false;
                        }
                        Intent intent2 = new Intent(activity, FreeWebView.class);
                        intent2.putExtra("TARGET_URL", "https://app.membership.example/membership/webview/coupon/globalFree/gf01MainList");
                        intent2.putExtra("Posion", 1);
                        intent2.putExtra("Title", "글로벌 Free");
                        intent2.putExtra("LOGIN", "Y");
                        activity.startActivityForResult(intent2,requestFree);
                        activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                        break;
                    case 3: // 체험 FREE
                        if(((GlobalClass)activity.getApplication()).getLoginStatus() != 1){
                            loginHandler = new LoginRequiredDialog(activity);
                            return false;
                        }
                        Intent intent3 = new Intent(activity, FreeWebView.class);
                        intent3.putExtra("TARGET_URL", "https://app.membership.example/membership/webview/authLink?storeCode=1058");
                        intent3.putExtra("Posion", 2);
                        intent3.putExtra("Title", "체험 Free");
                        intent3.putExtra("LOGIN", "Y");
                        activity.startActivityForResult(intent3,requestFree);
                        activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                        break;

                }


            } else if(target.equalsIgnoreCase("V")) {    // VIP

                switch (Integer.parseInt(target_arg)) {
                    case 1: // VIP Choice
                        Intent intent = new Intent(activity, VipChoiceView.class);
                        activity.startActivityForResult(intent, requestVip);
                        activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                        break;
                    case 2: // VIP Benefit
                        Intent intent1 = new Intent(activity, VipBenefitView.class);
                        activity.startActivityForResult(intent1, requestVip);
                        activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                        break;
                    case 3: // VIP Free
                        Intent intent2 = new Intent(activity, VipFreeView.class);
                        activity.startActivityForResult(intent2, requestVip);
                        activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                        break;

                }


            } else if(target.equalsIgnoreCase("DAlliance")) {    // Change To Down-제휴상세

                // The image URL comes from the culture item, and LOGIN is fixed to "Y" instead of
                // being read from a flag.
                Intent intent = new Intent(activity, DownAllianceDetailView.class);
                intent.putExtra("STORE_CODE", target_arg);
                intent.putExtra("STORE_TITLE", "제휴사상세");
                intent.putExtra("MAP_FLAG", "TRUE");
                intent.putExtra("MENU_TYPE", "dad");
                intent.putExtra("IMG_URL", item.getImageUrl());
                intent.putExtra("LOGIN", "Y");
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);

            } else if(target.equalsIgnoreCase("MV")) {    // Movie

                // Same store-code URL building as the banner handler's MV branch.
                Intent intent = new Intent(activity, OuterWebviewActivity.class);
                intent.putExtra("TARGET_URL", "https://app.membership.example/membership/webview/authLink?storeCode=" + target_arg);
                intent.putExtra("FORWHAT", "MOVIE");
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_up_info, R.anim.no_change);

            }

        }

        // Returned after any launch, type "0", or a code that matched nothing.
        return true;
    }



    /**
     * Routes a side-menu entry given by its raw fields and reports it to statistics as
     * "LNB/<area>/<name>"; for example, area "CS" and name "Notice" send "LNB/CS/Notice". Types 1
     * to 3 and the bare MC and VC codes report and return early. Every other path that is not
     * blocked reports once at the end, including type "0" and codes that match nothing. A failed
     * login check returns false without reporting.
     */
    public boolean handleLnbLink(String area, String name, String type, String link_url) {

        // Local tag with the same value as the logTag field.
        String LogTag = getClass().getSimpleName();

        // The type must be non-null; link_url is read only for types other than "0".
        String link_type = type;

        AppLog.logError(LogTag, "Link Type: "+link_type);


        // Type "0" skips every branch but still reaches the statistics call at the end.
        if(link_type.equalsIgnoreCase("0")) {
            // Nothing

        } else if(link_type.equalsIgnoreCase("1")) {
            // External WebBrowser
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link_url));
            activity.startActivity(intent);

            // The statistic is sent only after startActivity returns, so a launch that throws
            // sends nothing.
            TaskLauncher.getInstance().sendStatistics("LNB/"+ area + "/" + name);
            return true;

        } else if(link_type.equalsIgnoreCase("2")) {
            // Full Screen Popup

            Intent intent = new Intent(activity, OuterWebviewActivity.class);
            // Only TARGET_URL is passed, since no item supplies a title, image or login flag.
            intent.putExtra("TARGET_URL", link_url);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_up_info, R.anim.no_change);

            TaskLauncher.getInstance().sendStatistics("LNB/"+ area + "/" + name);
            return true;

        } else if(link_type.equalsIgnoreCase("3")) {
            // In Activity
            Intent intent = new Intent(activity, InnerWebView.class);
            intent.putExtra("TARGET_URL", link_url);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);

            TaskLauncher.getInstance().sendStatistics("LNB/"+ area + "/" + name);
            return true;

        } else {        // Link_Type 4 ( FOR WHAT)
            String[] values;
            String target;
            String target_arg;

            // Bare "MC" and "VC" are matched case-sensitively before the split, so they never
            // reach the values[1] read that requires a dash.
            if (link_url.equals("MC")) {
                MainActivity.mainLayout.toggleMenu();
                MainActivity.mviewPager.setCurrentItem(1);

                TaskLauncher.getInstance().sendStatistics("LNB/"+ area + "/" + name);
                return true;
            } else if (link_url.equals("VC")) {
                MainActivity.mainLayout.toggleMenu();
                MainActivity.mviewPager.setCurrentItem(2);

                TaskLauncher.getInstance().sendStatistics("LNB/"+ area + "/" + name);
                return true;
            }

            // As in handleCultureItem, the code must contain a dash followed by an argument,
            // because values[1] is read without a length check.
            values = link_url.split("-");
            target = values[0];
            target_arg = values[1];


            // Logs the split target and argument before routing, which shows exactly what was
            // parsed when a code routes nowhere.
            AppLog.logError(LogTag, "GoActivity: "+target+"/"+target_arg);

            // The U, D, F and V groups mirror handleCultureItem, except that the F entries send no
            // image because there is no item.
            if(target.equalsIgnoreCase("U")) {    // Up

                switch (Integer.parseInt(target_arg)) {
                    case 1: // Great Culture
                        // A blocked entry returns here, before both statistics calls, so refused
                        // taps are not counted.
                        if(((GlobalClass)activity.getApplication()).getLoginStatus() != 1){
                            loginHandler = new LoginRequiredDialog(activity);
                            return false;
                        }
                        Intent intent = new Intent(activity, UpGreatCulture.class);
                        intent.putExtra("Posion", 0);
                        intent.putExtra("LOGIN", "Y");
                        activity.startActivityForResult(intent,requestUp);
                        activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                        break;
                    case 2: // Festival
                        Intent intent1 = new Intent(activity, UPGreatFestival.class);
                        intent1.putExtra("Posion", 1);
                        intent1.putExtra("TARGET_URL", "https://app.membership.example/membership/webview/authLink?storeCode=1006");
                        activity.startActivityForResult(intent1, requestUp);
                        activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                        break;
                    case 3: // Great Design
                        if(((GlobalClass)activity.getApplication()).getLoginStatus() != 1){
                            loginHandler = new LoginRequiredDialog(activity);
                            return false;
                        }
                        Intent intent2 = new Intent(activity, UPGreatDesign.class);
                        intent2.putExtra("TARGET_URL","https://app.membership.example/membership/webview/authLink?storeCode=1003");
                        intent2.putExtra("Posion", 2);
                        intent2.putExtra("LOGIN", "Y");
                        activity.startActivityForResult(intent2,requestUp);
                        activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                        break;

                }


            } else if(target.equalsIgnoreCase("D")) {    // Down

                // D entries open the same four Down screens with request code 1 and need no login.
                switch (Integer.parseInt(target_arg)) {
                    case 1:
                        Intent intent = new Intent(activity, DownSubViewControl.class);
                        activity.startActivityForResult(intent, requestDown);
                        activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                        break;
                    case 2:
                        Intent intent2 = new Intent(activity, DownCommunicationServiceView.class);
                        activity.startActivityForResult(intent2, requestDown);
                        activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                        break;
                    case 3: // 온라인(Mobile) 쇼핑
                        Intent intent3 = new Intent(activity, DownMobileShoppingView.class);
                        activity.startActivityForResult(intent3, requestDown);
                        activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                        break;
                    case 4: // Hot Friday
                        Intent intent4 = new Intent(activity, HotFriday.class);
                        activity.startActivityForResult(intent4, requestDown);
                        activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                        break;

                }


            } else if(target.equalsIgnoreCase("F")) {    // Free

                switch (Integer.parseInt(target_arg)) {
                    case 1: // 득템 FREE
                        if(((GlobalClass)activity.getApplication()).getLoginStatus() != 1){
                            loginHandler = new LoginRequiredDialog(activity);
                            return false;
                        }
                        Intent intent = new Intent(activity, FreeWebView.class);
                        intent.putExtra("TARGET_URL", "https://app.membership.example/membership/webview/authLink?storeCode=1001");
                        intent.putExtra("Posion", 0);
                        intent.putExtra("Title", "득템 Free");
                        intent.putExtra("LOGIN", "Y");
                        activity.startActivityForResult(intent,requestFree);
                        activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                        break;
                    case 2: // 글로벌 FREE
                        if(((GlobalClass)activity.getApplication()).getLoginStatus() != 1){
                            loginHandler = new LoginRequiredDialog(activity);
                            return false;
                        }
                        Intent intent2 = new Intent(activity, FreeWebView.class);
                        intent2.putExtra("TARGET_URL", "https://app.membership.example/membership/webview/coupon/globalFree/gf01MainList");
                        intent2.putExtra("Posion", 1);
                        intent2.putExtra("Title", "글로벌 Free");
                        intent2.putExtra("LOGIN", "Y");
                        activity.startActivityForResult(intent2,requestFree);
                        activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                        break;
                    case 3: // 체험 FREE
                        if(((GlobalClass)activity.getApplication()).getLoginStatus() != 1){
                            loginHandler = new LoginRequiredDialog(activity);
                            return false;
                        }
                        Intent intent3 = new Intent(activity, FreeWebView.class);
                        intent3.putExtra("TARGET_URL", "https://app.membership.example/membership/webview/authLink?storeCode=1058");
                        intent3.putExtra("Posion", 2);
                        intent3.putExtra("Title", "체험 Free");
                        intent3.putExtra("LOGIN", "Y");
                        activity.startActivityForResult(intent3,requestFree);
                        activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                        break;

                }


            } else if(target.equalsIgnoreCase("V")) {    // VIP

                switch (Integer.parseInt(target_arg)) {
                    case 1: // VIP Choice
                        Intent intent = new Intent(activity, VipChoiceView.class);
                        activity.startActivityForResult(intent, requestVip);
                        activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                        break;
                    case 2: // VIP Benefit
                        Intent intent1 = new Intent(activity, VipBenefitView.class);
                        activity.startActivityForResult(intent1, requestVip);
                        activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                        break;
                    case 3: // VIP Free
                        Intent intent2 = new Intent(activity, VipFreeView.class);
                        activity.startActivityForResult(intent2, requestVip);
                        activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                        break;

                }


            } else if(target.equalsIgnoreCase("DAlliance")) {    // Change To Down-제휴상세

                // DAlliance here sends no image or login extras, because only the raw link string
                // is available.
                Intent intent = new Intent(activity, DownAllianceDetailView.class);
                intent.putExtra("STORE_CODE", target_arg);
                intent.putExtra("STORE_TITLE", "제휴사상세");
                intent.putExtra("MAP_FLAG", "TRUE");
                intent.putExtra("MENU_TYPE", "dad");
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);

            } else if(target.equalsIgnoreCase("MV")) {    // Movie

                // MV builds the same store-code URL as the other handlers and opens it in the
                // popup web view.
                Intent intent = new Intent(activity, OuterWebviewActivity.class);
                intent.putExtra("TARGET_URL", "https://app.membership.example/membership/webview/authLink?storeCode=" + target_arg);
                intent.putExtra("FORWHAT", "MOVIE");
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_up_info, R.anim.no_change);

            } else if(target.equalsIgnoreCase("M")) {    // LNB

                // Only this handler supports "M". M-1 to M-4 open LnbOllehGuide, LnbNotice, LnbFaq
                // and LnbAccessTerms with plain startActivity, so "M-3" opens LnbFaq and no result
                // is returned.
                switch (Integer.parseInt(target_arg)) {
                    case 1:     // 고객센터 > 이용안내
                        Intent intent1 = new Intent(activity, LnbOllehGuide.class);
                        activity.startActivity(intent1);
                        activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                        break;
                    case 2:     // 고객센터 > 공지사항
                        Intent intent2 = new Intent(activity, LnbNotice.class);
                        activity.startActivity(intent2);
                        activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                        break;
                    case 3:     // 고객센터 > 자주묻는질문
                        Intent intent3 = new Intent(activity, LnbFaq.class);
                        activity.startActivity(intent3);
                        activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                        break;
                    case 4:     // 이용약관
                        Intent intent4 = new Intent(activity, LnbAccessTerms.class);
                        activity.startActivity(intent4);
                        activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                        break;
                }


            } else if(target.equalsIgnoreCase("MC")) {    // 마이클럽
            // "MC-1" and "VC-1" open the same fixed MyClub and VIP choice pages as in
            // handleBannerItem.
            switch (Integer.parseInt(target_arg)) {
                case 1: // MYCLUB Choice
                    Intent intent = new Intent(activity, InnerWebView.class);
                    intent.putExtra("TARGET_URL", "https://app.membership.example/membership/webview/myClub/starview/myChoiceInfo");
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                    break;
            }

            }  else if(target.equalsIgnoreCase("VC")) {    // VIP초이스
            switch (Integer.parseInt(target_arg)) {
                case 1: // VIP Choice
                    Intent intent = new Intent(activity, InnerWebView.class);
                    intent.putExtra("TARGET_URL", "https://app.membership.example/membership/webview/myClub/starview/vipChoiceInfo");
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
                    break;
            }

            }

        }

        // The single reporting point for type "0" and for every type-4 target that did not return
        // early, whether or not a screen was opened.
        TaskLauncher.getInstance().sendStatistics("LNB/"+ area + "/" + name);

        // Any path that reaches here counts as handled, even when no screen was started.
        return true;
    }
}
