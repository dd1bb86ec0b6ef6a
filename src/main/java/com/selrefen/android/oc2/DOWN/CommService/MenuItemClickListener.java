/*
 * Handles taps on DownCommunicationServiceView's banner list. Position 0 is the header, and
 * position p maps to index p-1 in both requiredLoginFlags and the menu adapter, which
 * AddMenuCallback keeps aligned. A login-required item tapped while logged out only creates a
 * LoginRequiredDialog. Otherwise the item becomes currentItem, and its link kind picks a browser
 * warning, an outer or inner web view, or nothing, before the tap is sent to statistics.
 */
package com.selrefen.android.oc2.DOWN.CommService;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.InnerWebView;
import com.selrefen.android.app.LoginRequiredDialog;
import com.selrefen.android.app.OuterWebviewActivity;
import com.selrefen.android.app.R;
import com.selrefen.android.oc2.banner.BannerItem;
import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;
import com.selrefen.android.oc2.task.TaskLauncher;
import com.selrefen.android.mobilepay.util.AppLog;

class MenuItemClickListener implements AdapterView.OnItemClickListener{
	
	final DownCommunicationServiceView activity;
	
	MenuItemClickListener(DownCommunicationServiceView act){
		activity = act;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		AppLog.logError(activity.tag ,"Item Click: " + position);
		if(position != 0){
			// Login status 1 counts as logged in; any other value together with flag "Y" blocks
			// the item.
			if(activity.requiredLoginFlags.get(position-1).equals("Y") && ((GlobalClass)activity.getApplication()).getLoginStatus() != 1){
				activity.loginDialog = new LoginRequiredDialog(activity);
			}else{
				try{
					// Stored on the activity because OpenLinkDialogListener reads currentItem
					// later, when its button is pressed.
					activity.currentItem = (BannerItem) activity.menuAdapter.getItem(position-1);
				}catch(Exception e){
					AppLog.logInfo(activity.tag, position+"에 해당하는 아이템이 존재하지 않습니다." );
					return;
				}
				
				// Items with an empty URL are only logged: no screen opens and no statistics are
				// sent.
				if(activity.currentItem != null && !TextUtils.isEmpty(activity.currentItem.getExtraInfo())){
					String linkType = activity.currentItem.getLinkUrl();
					
					if(linkType.equalsIgnoreCase("0")){
					}else if(linkType.equalsIgnoreCase("1")){	//외부 브라우저 연결
						
							// The positive button carries the cancel label and only closes the
							// dialog; the negative one carries the confirm label and opens the URL
							// through OpenLinkDialogListener.
							new TitleIconDialogBuilder(activity)
							.setTitle("알림")
							.setMessage("외부 웹페이지로 연결됩니다. 3G/LTE 네트워크 상태에서 접속하면 데이터 통화료가 부과될 수 있습니다.")
							.setCancelable(false).setPositiveButton(activity.getString(R.string.cancel), new DismissDialogListener(this))
							.setNegativeButton(activity.getString(R.string.confirm), new OpenLinkDialogListener(this)).create();
							
					}else if(linkType.equalsIgnoreCase("2")){	//외부 웹페이지 연결 - 웹뷰
						
						Intent i = new Intent(activity, OuterWebviewActivity.class);
						i.putExtra("TARGET_URL", activity.currentItem.getExtraInfo());
						i.putExtra("SNS_DISABLE", "TRUE");
						activity.startActivity(i);
						activity.overridePendingTransition(R.anim.slide_up_info, R.anim.no_change);
					}else if(linkType.equalsIgnoreCase("3")){ //내부 웹페이지 연결	- 웹뷰
						
						Intent i = new Intent(activity, InnerWebView.class);
						i.putExtra("TARGET_URL", activity.currentItem.getExtraInfo());
						i.putExtra("SNS_DISABLE", "TRUE");
						activity.startActivity(i);
						activity.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
						
					}else if(linkType.equalsIgnoreCase("U")){
						
					}else if(linkType.equalsIgnoreCase("D")){
						
					}else if(linkType.equalsIgnoreCase("F")){
						
					}else if(linkType.equalsIgnoreCase("V")){
						
					}
					// Codes 0, U, D, F, V and any unknown code open nothing but still reach this
					// statistics call.
					TaskLauncher.getInstance().sendStatistics("DOWN/통신서비스 할인/" + activity.currentItem.getTitle());
				}else{
					AppLog.logError(activity.tag, "연결할 Link 정보가 존재하지 않습니다.");
				}
			}
		}
		
		
		
	}
	
	

}
