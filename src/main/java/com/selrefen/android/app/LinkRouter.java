/*
 * Turns a link type and a link value into a screen change started from the stored Activity. route
 * handles four types directly: "0" opens nothing, "1" hands the url to the system as an
 * ACTION_VIEW intent, and "2" and "3" load it in one of two in-app web views with different slide
 * animations. For any other type, the url is a code. "MC" and "VC" switch the main pager, and
 * "PRESENTCOUPON" opens a fixed page. The remaining codes are split at '-' into a key and an
 * index, which pick a menu screen, a detail page or a built URL. Some menu entries read the
 * application's login status first and show a login dialog instead of navigating.
 */
package com.selrefen.android.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.selrefen.android.oc2.DOWN.Alliance.DownAllianceDetailView;
import com.selrefen.android.oc2.DOWN.CommService.DownCommunicationServiceView;
import com.selrefen.android.oc2.DOWN.DownSubViewControl;
import com.selrefen.android.oc2.DOWN.HotFriday;
import com.selrefen.android.oc2.DOWN.MobileShop.DownMobileShoppingView;
import com.selrefen.android.oc2.UP.Reserve.ClubSubWebViewActivity;
import com.selrefen.android.oc2.UP.UPGreatDesign;
import com.selrefen.android.oc2.UP.UPGreatFestival;
import com.selrefen.android.oc2.UP.UpGreatCulture;
import com.selrefen.android.oc2.VIP.VipBenefitView;
import com.selrefen.android.oc2.VIP.VipChoiceDetailView;
import com.selrefen.android.oc2.VIP.VipChoiceView;
import com.selrefen.android.oc2.VIP.VipFreeView;
import com.selrefen.android.mobilepay.util.CommonUtility;

// 링크 타입과 값에 따라 진입메뉴, 상세페이지로 이동한다.
public class LinkRouter {

	/**
	 * Every Intent is built, started and animated through this activity, so it must be non-null
	 * before route is called.
	 */
	private Activity activity = null;
	/**
	 * Passed to startActivityForResult so the caller's onActivityResult can tell which menu group
	 * returned: 1 for D screens, 2 for U, 3 for F and 4 for V.
	 */
	private final int requestDown = 1;
	private final int requestUp = 2;
	private final int requestFree = 3;
	private final int requestVip = 4;
	/**
	 * Holds the LoginRequiredDialog created whenever a login-gated route is requested while logged out.
	 * It is replaced on each such call.
	 */
	LoginRequiredDialog loginPopup;
	
	//생성자
	public LinkRouter(Activity activity) {
		// Only the activity is stored; the router keeps no other state apart from loginPopup.
		this.activity = activity;
	}
	
	//타입에 따라 분기
	public boolean route(String type, String url) {
		// Returns false only for a null type or a login-gated entry while logged out. Every path
		// that does not return early ends with true, including codes that match no branch.
		boolean ret = false;
		// Only type is checked for null here; the url is used as given.
		if(type == null) return false;
		// Type "0" reports success without starting anything.
		if(type.equalsIgnoreCase("0")) return true;
		else if(type.equalsIgnoreCase("1")) {
			ret = true;
			// The url goes to Uri.parse unchanged, and the system picks the app that handles it,
			// such as a browser for an http address.
			Intent intent_uri = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			activity.startActivity(intent_uri);
		}else if(type.equalsIgnoreCase("2")) {
			ret = true;
			Intent intent_info = new Intent(activity, OuterWebviewActivity.class);
			intent_info.putExtra("TARGET_URL", url);
			activity.startActivity(intent_info);
			// overridePendingTransition is called right after startActivity so the slide-up
			// animation applies to that launch.
			activity.overridePendingTransition(R.anim.slide_up_info, R.anim.no_change);
		}else if(type.equalsIgnoreCase("3")) {
			// Type "3" opens the in-app InnerWebView sliding in from the right, where type "2"
			// uses OuterWebviewActivity sliding up.
			Intent intent_benefit = new Intent(activity, InnerWebView.class);
			intent_benefit.putExtra("TARGET_URL", url);
			activity.startActivity(intent_benefit);
			activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
			ret = true;
		}else {
			// Outside the three exact codes below, url must look like "KEY-INDEX". For example,
			// "U-12" splits into {"U", "12"}. A url without '-' leaves a one-element array, so
			// reading temp[1] throws ArrayIndexOutOfBoundsException, and a null url throws here.
			String[] temp = url.split("-");
			// The exact code "MC" toggles the side menu and shows pager page 1 through
			// MainActivity's static fields. "MC-1" with a dash goes to the MC branch further down
			// instead.
			if(url.equals("MC")) {
				MainActivity.mainLayout.toggleMenu();
				MainActivity.mviewPager.setCurrentItem(1);
				return true;
			}
			// "VC" does the same for pager page 2; both tests are case-sensitive, unlike the
			// others.
			if(url.equals("VC")) {
				MainActivity.mainLayout.toggleMenu();
				MainActivity.mviewPager.setCurrentItem(2);
				return true;				
			}
			// Opens a fixed gift page in OuterWebviewActivity, with FORWHAT set so that screen can
			// tell this entry apart.
			if(url.equalsIgnoreCase("PRESENTCOUPON"))
			{
				Intent intent_info = new Intent(activity, OuterWebviewActivity.class);
				intent_info.putExtra("TARGET_URL", "https://app.membership.kt.com/membership/webview/giftShow");
				intent_info.putExtra("FORWHAT", "PRESENTCOUPON");
				activity.startActivity(intent_info);
				activity.overridePendingTransition(R.anim.slide_up_info, R.anim.no_change);
				return true;
			}
						  
			// Keys are compared case-insensitively. For U, D, F, V, MC and VC the index is parsed
			// with Integer.parseInt, so a non-numeric index throws NumberFormatException. Other
			// keys pass the index on as a string.
			String type2 = temp[0];
			String index = temp[1];
			
			// U entries all use requestUp; "Posion" selects the tab: 0 culture, 1 festival, 2
			// design. Every case except 2 requires login. An index with no case starts nothing but
			// still returns true.
			if (type2.equalsIgnoreCase("U")) {
					
				switch(Integer.parseInt(index)){
				case 1://문화
					//화면 진입	
					GlobalClass globalApp = (GlobalClass) activity.getApplication();
							
					// A login status of exactly 1 counts as logged in. Any other value creates the
					// dialog and returns false, so the caller knows nothing was opened.
					if( globalApp.getLoginStatus() != 1) 
					{						
						loginPopup = new LoginRequiredDialog(activity);
						return false;
					}

					Intent intent_culture = new Intent(activity, UpGreatCulture.class);
					intent_culture.putExtra("Posion", 0);
					// Cases 1 and 11 send identical intents; 12, 13 and 14 differ only by adding
					// "Type" 2, 3 and 4.
					activity.startActivityForResult(intent_culture, requestUp);
					activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
					break;
				case 2://페스티벌
					//화면 진입
					Intent intent_food = new Intent(activity, UPGreatFestival.class);
					intent_food.putExtra("Posion", 1);
					intent_food.putExtra("TARGET_URL", "https://app.membership.kt.com/membership/webview/authLink?storeCode=1006");
					activity.startActivityForResult(intent_food, requestUp);
					activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
					break;
				case 3://디자인
					//화면 진입

					GlobalClass globalApp3 = (GlobalClass) activity.getApplication();
					
					if( globalApp3.getLoginStatus() != 1) 
					{						
						loginPopup = new LoginRequiredDialog(activity);
						return false;
					}

					Intent intent_design = new Intent(activity, UPGreatDesign.class);
					intent_design.putExtra("TARGET_URL", "https://app.membership.kt.com/membership/webview/authLink?storeCode=1003");
					intent_design.putExtra("Posion", 2);
					activity.startActivityForResult(intent_design, requestUp);
					activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
					break;
				case 11://뮤지컬, 클래식, 연극, 무용
					//화면 진입
					GlobalClass globalApp1 = (GlobalClass) activity.getApplication();
					
					if( globalApp1.getLoginStatus() != 1) 
					{						
						loginPopup = new LoginRequiredDialog(activity);
						return false;
					}
				
					Intent intent_musical = new Intent(activity, UpGreatCulture.class);
					intent_musical.putExtra("Posion", 0);
					activity.startActivityForResult(intent_musical, requestUp);
					activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);						
					break;
				case 12://콘서트
					//화면 진입
					GlobalClass globalApp2 = (GlobalClass) activity.getApplication();
					
					if( globalApp2.getLoginStatus() != 1) 
					{						
						loginPopup = new LoginRequiredDialog(activity);
						return false;
					}				
				
					Intent intent_concert = new Intent(activity, UpGreatCulture.class);
					intent_concert.putExtra("Posion", 0);
					intent_concert.putExtra("Type", 2);
					activity.startActivityForResult(intent_concert, requestUp);
					activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);						
					break;
				case 13://아동
					//화면 진입
					GlobalClass globalApp4 = (GlobalClass) activity.getApplication();

					if( globalApp4.getLoginStatus() != 1) 
					{										
						loginPopup = new LoginRequiredDialog(activity);
						return false;
					}
					
					Intent intent_child = new Intent(activity, UpGreatCulture.class);
					intent_child.putExtra("Posion", 0);
					intent_child.putExtra("Type", 3);
					activity.startActivityForResult(intent_child, requestUp);
					activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);						
					break;
				case 14://전시
					//화면 진입
					GlobalClass globalApp5 = (GlobalClass) activity.getApplication();
						
					if( globalApp5.getLoginStatus() != 1) 
					{								
						loginPopup = new LoginRequiredDialog(activity);
						return false;
					}
								
					Intent intent_expo = new Intent(activity, UpGreatCulture.class);
					intent_expo.putExtra("Posion", 0);
					intent_expo.putExtra("Type", 4);
					activity.startActivityForResult(intent_expo, requestUp);
					activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
					break;
				}
			}else if (type2.equalsIgnoreCase("D")) {
				
				// D entries open four screens without extras or a login check, all with
				// requestDown.
				switch(Integer.parseInt(index)){
				case 1://제휴사
					//화면 진입
					Intent intent_down = new Intent(activity, DownSubViewControl.class);
					activity.startActivityForResult(intent_down, requestDown);
					activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);	
					break;
				case 2://통신
					//화면 진입
					Intent intent_comm = new Intent(activity, DownCommunicationServiceView.class);
					activity.startActivityForResult(intent_comm, requestDown);
					activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);	
					break;					
				case 3://쇼핑
					//화면 진입
					Intent intent_shop = new Intent(activity, DownMobileShoppingView.class);
					activity.startActivityForResult(intent_shop, requestDown);
					activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);	
					break;
				case 4://핫프라이데이
					//화면 진입
					Intent intent_hot = new Intent(activity, HotFriday.class);
					activity.startActivityForResult(intent_hot, requestDown);
					activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);	
					break;
				}
			}else if (type2.equalsIgnoreCase("F")) {
				// F entries all require login. Each opens FreeWebView with its own URL, Posion 0
				// to 2 and the "Title" text.
				switch(Integer.parseInt(index)){
				case 1://득템 프리
					GlobalClass globalApp = (GlobalClass) activity.getApplication();
					
					if( globalApp.getLoginStatus() != 1) 
					{					
						loginPopup = new LoginRequiredDialog(activity);
						return false;
					}
					
					//화면 진입
					Intent intent_ddeduck = new Intent(activity, FreeWebView.class);
					intent_ddeduck.putExtra("TARGET_URL","https://app.membership.kt.com/membership/webview/authLink?storeCode=1001");					
					intent_ddeduck.putExtra("Posion", 0);
					intent_ddeduck.putExtra("Title", "득템 Free");
					activity.startActivityForResult(intent_ddeduck, requestFree);
					activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
					break;
				case 2://글로벌 프리
					GlobalClass globalApp2 = (GlobalClass) activity.getApplication();
				
					if( globalApp2.getLoginStatus() != 1) 
					{						
						loginPopup = new LoginRequiredDialog(activity);
						return false;
					}

					//화면 진입
					Intent intent_global = new Intent(activity, FreeWebView.class);
					intent_global.putExtra("TARGET_URL", "https://app.membership.kt.com/membership/webview/coupon/globalFree/gf01MainList");					
					intent_global.putExtra("Posion", 1);
					intent_global.putExtra("Title", "글로벌 Free");
					activity.startActivityForResult(intent_global, requestFree);
					activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
					break;				
				case 3://체험프리
					// Same login check as the other entries, with the cast done inline.
					if( ((GlobalClass) activity.getApplication()).getLoginStatus() != 1) 
					{						
						loginPopup = new LoginRequiredDialog(activity);
						return false;
					}
					
					//화면 진입
					Intent intent_ex = new Intent(activity, FreeWebView.class);
					intent_ex.putExtra("TARGET_URL", "https://app.membership.kt.com/membership/webview/authLink?storeCode=1058");
					intent_ex.putExtra("Posion", 2);
					intent_ex.putExtra("Title", "체험 Free");
					activity.startActivityForResult(intent_ex, requestFree);
					activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
					break;
				}				
			}else if (type2.equalsIgnoreCase("V")) {
				// V entries open three VIP screens with requestVip and no login check at this
				// level.
				switch(Integer.parseInt(index)){
				case 1://VIP 초이스
					//화면 진입
					Intent intent_vc = new Intent(activity, VipChoiceView.class);
					activity.startActivityForResult(intent_vc, requestVip);
					activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
					break;
				case 2://VIP 혜택
					//화면 진입
					Intent intent_vb = new Intent(activity, VipBenefitView.class);
					activity.startActivityForResult(intent_vb, requestVip);
					activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
					break;
				case 3://VIP 프리
					//화면 진입
					Intent intent_vf = new Intent(activity, VipFreeView.class);
					activity.startActivityForResult(intent_vf, requestVip);
					activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);					
					break;
				}
			}else if (type2.equalsIgnoreCase("DAlliance")) {	//할인
			
			//상세보기 페이지로 진입을 해야 한다.
				Intent intent_detail = new Intent(activity, DownAllianceDetailView.class);
				intent_detail.putExtra("STORE_CODE", index);						
				intent_detail.putExtra("STORE_TITLE", "제휴사상세");
				intent_detail.putExtra("MAP_FLAG", "TRUE");				
				intent_detail.putExtra("MENU_TYPE", "dad");
				activity.startActivity(intent_detail);		
				activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
			}else if (type2.equalsIgnoreCase("MV")) {	//영화
				//화면진입
				Intent intent_movie = new Intent(activity, OuterWebviewActivity.class);
				// The index is appended as the storeCode query value; "MV-1234" yields a URL
				// ending in storeCode=1234.
				intent_movie.putExtra("TARGET_URL", "https://app.membership.kt.com/membership/webview/authLink?storeCode="+index);
				intent_movie.putExtra("FORWHAT", "MOVIE");
				activity.startActivity(intent_movie);
				activity.overridePendingTransition(R.anim.slide_up_info, R.anim.no_change);
			}else if (type2.equalsIgnoreCase("MC")) {	//M CHOICE
				//화면 진입
				switch(Integer.parseInt(index)){
				case 1://M CHOICE
					Intent intent_choice = new Intent(activity, InnerWebView.class);
					intent_choice.putExtra("TARGET_URL", "https://app.membership.kt.com/membership/webview/myClub/starview/myChoiceInfo");
					activity.startActivity(intent_choice);
					activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);					
			    	break;
				}
			}else if (type2.equalsIgnoreCase("VC")) {	//V CHOICE
				//화면 진입
				switch(Integer.parseInt(index)){
				case 1://V CHOICE
					Intent intent_Vchoice = new Intent(activity, InnerWebView.class);
					intent_Vchoice.putExtra("TARGET_URL", "https://app.membership.kt.com/membership/webview/myClub/starview/vipChoiceInfo");
					activity.startActivity(intent_Vchoice);
					activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);									
		    		break;
				}
			}else if (type2.equalsIgnoreCase("MAP")) {//매장 지도
			
					// The intent is not started here. It is passed with the activity to
					// CommonUtility.showLocationTermsDialog.
					Intent intent_detail = new Intent(activity, MapViewControl.class);
					intent_detail.putExtra("STORE_CODE", index);					
					CommonUtility.showLocationTermsDialog(activity, intent_detail);
				
			}else if (type2.equalsIgnoreCase("V_CHOICE")) {	//Vip 상세
				//상세보기 페이지로 진입을 해야 한다.
					Intent intent_vview = new Intent(activity, VipChoiceDetailView.class);						
					// V_CHOICE sends the index as STORE_IDX rather than STORE_CODE and, unlike
					// VCHOICE, sets no MENU_TYPE.
					intent_vview.putExtra("STORE_IDX", index);							
					intent_vview.putExtra("STORE_TITLE", "상세페이지");
					activity.startActivity(intent_vview);		
					activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
		  
			}else if (type2.equalsIgnoreCase("M_CHOICE")) {	//M 상세
				//상세보기 페이지로 진입을 해야 한다.
				Intent intent_mview = new Intent(activity, DownAllianceDetailView.class);
				intent_mview.putExtra("STORE_CODE", index);						
				intent_mview.putExtra("STORE_TITLE", "상세페이지");
				intent_mview.putExtra("MAP_FLAG", "FALSE");
				intent_mview.putExtra("MENU_TYPE", "double");			
				activity.startActivity(intent_mview);		
				activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);			
			
			}else if (type2.equalsIgnoreCase("MCHOICE")) {	//M CHOICE 상세
				//상세보기 페이지로 진입을 해야 한다.
				Intent intent_mview = new Intent(activity, DownAllianceDetailView.class);
				intent_mview.putExtra("STORE_CODE", index);						
				intent_mview.putExtra("STORE_TITLE", "더블할인 멤버십");
				intent_mview.putExtra("MAP_FLAG", "FALSE");
				intent_mview.putExtra("MENU_TYPE", "double");			
				activity.startActivity(intent_mview);		
				activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);			
			
			}else if (type2.equalsIgnoreCase("VCHOICE")) {	//V CHOICE 상세
				//상세보기 페이지로 진입을 해야 한다.
				Intent intent_vview = new Intent(activity, VipChoiceDetailView.class);						
				intent_vview.putExtra("STORE_IDX", index);							
				intent_vview.putExtra("STORE_TITLE", "VIP 초이스");
				intent_vview.putExtra("MENU_TYPE", "vcd");
				activity.startActivity(intent_vview);		
				activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
		
			}else if (type2.equalsIgnoreCase("MAP")) {	//매장 지도
				Intent intent_detail = new Intent(activity, MapViewControl.class);
				intent_detail.putExtra("STORE_CODE", index);					
				CommonUtility.showLocationTermsDialog(activity, intent_detail);
				
			}else if (type2.equalsIgnoreCase("RESERVE")) {	//공연예매
				Intent intent_reserve = new Intent(activity, ClubSubWebViewActivity.class);
				
				// RESERVE and ENTRY put their extras into a Bundle added with putExtras. The index
				// is appended to the page URL as goodsCode or eventSeq respectively.
				Bundle extra = new Bundle();
				extra.putString("TITLE", "공연예매");
				extra.putString("TARGET_URL", "https://app.membership.kt.com/membership/webview/club/culture/prGoodsInfo?goodsCode=" + index);
				extra.putString("FORWHAT", "CULTURE");    
				extra.putString("TOPMYTICKET", "Y");
				extra.putString("TITLEGUBUN", "2");
				intent_reserve.putExtras(extra);		
				
				activity.startActivity(intent_reserve);
				activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);			
			
			}else if (type2.equalsIgnoreCase("ENTRY")) {	//초대응모
				Intent intent_entry = new Intent(activity, ClubSubWebViewActivity.class);
				
				Bundle extra = new Bundle();
				extra.putString("TITLE", "초대응모");
				extra.putString("TARGET_URL", "https://app.membership.kt.com/membership/webview/club/culture/csInvEvtView?eventSeq=" + index);
				extra.putString("FORWHAT", "CULTURE");   
		        extra.putString("TOPMYTICKET", "Y");
		        extra.putString("TITLEGUBUN", "2");
				intent_entry.putExtras(extra);		
				
				activity.startActivity(intent_entry);		
				activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);			
			}
		}
		// Reached by every path that did not return early, so an unmatched key or index also
		// reports success.
		ret = true;
		return ret;
	}
}
