/*
 * Handles taps on the shopping list, where position 0 is the header view, so position p maps to
 * adapter item and login flag p-1. An item needing login while the user is not logged in gets a
 * login prompt; otherwise the tapped item becomes currentItem and its button type picks how its
 * link opens: 1 warns first and then opens an external viewer, 2 opens OuterWebviewActivity, 3
 * opens InnerWebView, and other types open nothing. A statistics event with the item title is then
 * sent for every item that has a link.
 */
package com.selrefen.android.oc2.DOWN.MobileShop;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.selrefen.android.app.GlobalClass;
import com.selrefen.android.app.InnerWebView;
import com.selrefen.android.app.LoginRequiredDialog;
import com.selrefen.android.app.OuterWebviewActivity;
import com.selrefen.android.app.R;
import com.selrefen.android.mobilepay.util.AppLog;
import com.selrefen.android.oc2.banner.BannerItem;
import com.selrefen.android.oc2.old_login.TitleIconDialogBuilder;
import com.selrefen.android.oc2.task.TaskLauncher;

class ShoppingItemClickListener implements AdapterView.OnItemClickListener {
	final DownMobileShoppingView owner;

	ShoppingItemClickListener(DownMobileShoppingView main) {
		this.owner = main;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppLog.logError(this.owner.tag, "Item Click: " + position);

		if(position != 0) {
			// Only login status 1 lets a "Y" item through; any other status shows
			// LoginRequiredDialog instead of opening the item.
			if(this.owner.requiredLoginFlags.get(position - 1).equals("Y") && ((GlobalClass)this.owner.getApplication()).getLoginStatus() != 1) {
				this.owner.loginPrompt = new LoginRequiredDialog(this.owner);
			}
			else {
				try {
					// If getItem or the cast throws, the tap is logged and dropped.
					this.owner.currentItem = (BannerItem)this.owner.shoppingAdapter.getItem(position - 1);
				}
				catch(Exception e) {
					AppLog.logInfo(this.owner.tag, position + "에 해당하는 아이템이 존재하지 않습니다.");
					return;
				}

				if(this.owner.currentItem == null || TextUtils.isEmpty(this.owner.currentItem.getExtraInfo()))
					AppLog.logError(this.owner.tag, "연결할 Link 정보가 존재하지 않습니다.");
				else {
					// getLinkUrl holds the server's buttonType and getExtraInfo its linkUrl, as
					// ShoppingListCallback stores them.
					String linkType = this.owner.currentItem.getLinkUrl();
					AppLog.logError(this.owner.tag, "Link Type: " + linkType);

					if(linkType.equalsIgnoreCase("0"));
					else if(linkType.equalsIgnoreCase("1")) {
						// The button labelled confirm is the negative one and goes to
						// ConfirmBrowseListener; the one labelled cancel only dismisses.
						new TitleIconDialogBuilder(this.owner)
						.setTitle("알림")
						.setMessage("외부 웹페이지로 연결됩니다. 3G/LTE 네트워크 상태에서 접속하면 데이터 통화료가 부과될 수 있습니다.")
						.setCancelable(false)
						.setPositiveButton(this.owner.getString(R.string.cancel), new CancelDialogListener(this))
						.setNegativeButton(this.owner.getString(R.string.confirm), new ConfirmBrowseListener(this))
						.create();
					}
					else if(linkType.equalsIgnoreCase("2")) {
						Intent newIntent = new Intent(this.owner, OuterWebviewActivity.class);
						newIntent.putExtra("TARGET_URL", this.owner.currentItem.getExtraInfo());
						newIntent.putExtra("FORWHAT", "PRESENTCOUPON");
						newIntent.putExtra("SNS_DISABLE", "TRUE");
						this.owner.startActivity(newIntent);
						this.owner.overridePendingTransition(R.anim.slide_up_info, R.anim.no_change);
					}
					else if(linkType.equalsIgnoreCase("3")) {
						Intent newIntent = new Intent(this.owner, InnerWebView.class);
						newIntent.putExtra("TARGET_URL", this.owner.currentItem.getExtraInfo());
						newIntent.putExtra("SNS_DISABLE","TRUE");
						this.owner.startActivity(newIntent);
						this.owner.overridePendingTransition(R.anim.slide_right_info, R.anim.no_change_x);
					}
					else if(linkType.equalsIgnoreCase("U"));
					else if(linkType.equalsIgnoreCase("D"));
					else if(linkType.equalsIgnoreCase("F"));
					else if(linkType.equalsIgnoreCase("V"));
					// Runs for every link type, including those that open nothing.
					TaskLauncher.getInstance().sendStatistics("DOWN/단말&액세서리 할인/" + this.owner.currentItem.getTitle());
				}
			}
		}
	}
}
