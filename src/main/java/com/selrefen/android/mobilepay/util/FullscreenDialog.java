package com.selrefen.android.mobilepay.util;

import android.app.Dialog;
import android.content.Context;

/**
 * @class public class FullscreenDialog
 * @brief 화면 전체를 덮는 Dialog (로딩 progress 표시용)
 * 호출하는 쪽에서 배경(투명)과 content view 를 지정한다.
 */
public class FullscreenDialog extends Dialog {

	public FullscreenDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	}
}
