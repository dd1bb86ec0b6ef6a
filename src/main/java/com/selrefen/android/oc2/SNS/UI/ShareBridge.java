package com.selrefen.android.oc2.SNS.UI;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.selrefen.android.mobilepay.util.AppLog;
import com.selrefen.android.oc2.SNS.ShareLauncher;
import com.selrefen.android.oc2.SNS.ShareParams;

/*
 * 웹페이지와 공유 메뉴를 잇는 자바스크립트 브리지 (addJavascriptInterface로 등록).
 * 페이지가 공유 정보를 넘기면 보관하고 공유 메뉴를 보여 준다.
 */
public class ShareBridge {
	private static final String TAG = ShareBridge.class.getSimpleName();

	private final Context context;
	private final FloatingActionsMenu actionMenu;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private volatile ShareParams shareContent = null;
	private ShareParams defaultContent = null;

	public ShareBridge(Context context, FloatingActionsMenu actionMenu) {
		this.context = context;
		this.actionMenu = actionMenu;
	}

	/*
	 * 페이지가 공유 정보를 넘긴다: ShareParams.parse 형식의 url
	 * (disptype, menutype, name, vendorcode, linkurl, imageurl, closeconfirm, login 쿼리)
	 */
	@android.webkit.JavascriptInterface
	public void setShareContent(String url) {
		AppLog.logDebug(TAG, "setShareContent : " + url);

		final ShareParams params = ShareParams.parse(url);
		shareContent = params;

		// 자바스크립트 스레드에서 불리므로 메뉴는 UI 스레드에서
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (params != null) {
					actionMenu.setVisibility(View.VISIBLE);
				} else {
					actionMenu.collapse();
					actionMenu.setVisibility(View.GONE);
				}
			}
		});
	}

	/*
	 * 페이지가 넘긴 공유 정보 (아직 없으면 null)
	 */
	public ShareParams getShareContent() {
		return shareContent;
	}

	/*
	 * 화면이 인텐트 값으로 만든 공유 정보: 페이지가 넘긴 것이 없을 때 공유한다
	 */
	public void setDefaultContent(ShareParams params) {
		defaultContent = params;
	}

	/*
	 * 공유할 정보: 페이지가 넘긴 것, 없으면 화면이 만든 것
	 */
	public ShareParams getContentToShare() {
		return shareContent != null ? shareContent : defaultContent;
	}

	public void sharedKakaoTalk() {
		actionMenu.collapse();
		ShareLauncher.shareToKakaoTalk(context, getContentToShare());
	}

	public void sharedTwitter() {
		actionMenu.collapse();
		ShareLauncher.shareToTwitter(context, getContentToShare());
	}

	public void sharedFacebook() {
		actionMenu.collapse();
		ShareLauncher.shareToFacebook(context, getContentToShare());
	}

	public void sharedSendTo() {
		actionMenu.collapse();
		ShareLauncher.shareToEtc(context, getContentToShare());
	}
}
