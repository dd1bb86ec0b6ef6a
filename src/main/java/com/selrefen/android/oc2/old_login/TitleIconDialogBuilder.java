/*
 * AlertDialog builder with an inflated title layout, holding an icon and text, and an inflated
 * body with a message line and an optional link line. The constructor fills title, message and
 * icon through this class's own overrides, so text lands in the custom views rather than the stock
 * dialog fields, and it adds one positive button that only dismisses. setLinkMessage reveals the
 * link line and wires it to TermsLinkClickListener. create() both builds and shows the dialog,
 * then applies the app typeface to each button present.
 */
package com.selrefen.android.oc2.old_login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.selrefen.android.app.R;
import com.selrefen.android.mobilepay.util.AppLog;
import com.selrefen.android.mobilepay.util.CommonUtility;

public class TitleIconDialogBuilder extends AlertDialog.Builder {
	private String tag = this.getClass().getSimpleName();

	private TextView titleView = null;
	private TextView messageView = null;
	/**
	 * Only setLinkMessage touches it, forcing it visible and adding a click action; its text is
	 * never set in this class.
	 */
	private TextView linkView = null;
	private ImageView iconView = null;

	/**
	 * A null title or message keeps the layout's text, and an iconResId of -1 leaves the icon view
	 * as the layout defines it.
	 */
	public TitleIconDialogBuilder(Context context, String title, String message, int iconResId, boolean cancelable) {
		super(context);

		View titleView = View.inflate(context, R.layout.alert_dialog_title, null);
		this.titleView = (TextView) titleView.findViewById(R.id.alertTitle);
		CommonUtility.applyDefaultTypeface(this.titleView);
		this.iconView = (ImageView) titleView.findViewById(R.id.icon);

		setCustomTitle(titleView);

		View messageView = View.inflate(context, R.layout.alert_dialog_message, null);
		this.messageView = (TextView) messageView.findViewById(R.id.message);
		this.linkView = (TextView) messageView.findViewById(R.id.linkMessage);

		// Only the message line gets the default typeface here; the link line is not restyled.
		CommonUtility.applyDefaultTypeface(this.messageView);

		setView(messageView);

		if (title != null) setTitle(title);
		if (message != null) setMessage(message);
		if (iconResId != -1) setIcon(iconResId);
		setCancelable(cancelable);
		// Only a positive button is added, so of the three slots create() checks, only this one is
		// non-null unless a caller adds more.
		setPositiveButton("확인", new TitleIconDialogListener(this));
	}

	// The short forms build modal dialogs, closed only by a button: JS alerts and confirms must
	// answer their JsResult, and result dialogs (registration, login) finish their screen.
	public TitleIconDialogBuilder(Context context) {
		this(context, null, null, -1, false);
	}

	public TitleIconDialogBuilder(Context context, String title, String message) {
		this(context, title, message, -1, false);
	}

	public TitleIconDialogBuilder(Context context, int titleResId, int messageResId) {
		this(context, context.getString(titleResId), context.getString(messageResId), -1, false);
	}

	@Override
	public AlertDialog.Builder setTitle(CharSequence title) {
		titleView.setText(title);
		return this;
	}

	@Override
	public AlertDialog.Builder setTitle(int titleId) {
		titleView.setText(titleId);
		return this;
	}

	@Override
	public AlertDialog.Builder setMessage(CharSequence message) {
		messageView.setText(message);
		return this;
	}

	@Override
	public AlertDialog.Builder setMessage(int messageId) {
		messageView.setText(messageId);
		return this;
	}

	@Override
	public AlertDialog.Builder setIcon(Drawable icon) {
		// A null drawable hides the icon with GONE so it takes no space. A non-null one only sets
		// the image and does not make an icon hidden earlier visible again.
		if (icon == null) {
			iconView.setVisibility(View.GONE);
		}
		else {
			iconView.setImageDrawable(icon);
		}
		return this;
	}

	@Override
	public AlertDialog.Builder setIcon(int iconId) {
		// Unlike CheckDialogBuilder, the resource form writes straight into iconView, so both
		// overloads target the custom title.
		iconView.setImageResource(iconId);
		return this;
	}

	@Override
	public AlertDialog.Builder setCancelable(boolean cancelable) {
		return super.setCancelable(cancelable);
	}

	@Override
	public AlertDialog.Builder setAdapter(ListAdapter adapter, final DialogInterface.OnClickListener listener) {
		return super.setAdapter(adapter, listener);
	}

	/**
	 * The context must be an Activity, since TermsLinkClickListener uses it to start the terms
	 * screen and casts it when the link is tapped; the url is passed on as given.
	 */
	public AlertDialog.Builder setLinkMessage(Context context, String url) {
		linkView.setVisibility(View.VISIBLE);

		linkView.setOnClickListener(new TermsLinkClickListener(this, context, url));

		return this;
	}

	@Override
	public AlertDialog create() {
		AlertDialog dlg = super.create();
		if(dlg.isShowing()) return null;
		else {
			// Shown before the buttons are fetched because getButton returns null until the dialog
			// has been shown, so callers get a visible dialog back.
			dlg.show();
			//폰트 수정
			Button btn = dlg.getButton(AlertDialog.BUTTON_NEGATIVE);
			AppLog.logError(tag, "negativeButton[" + btn + "]");
			if (btn != null) {
				btn.setTypeface(AppTypefaces.getInstance().getTypeface());
			}

			btn = dlg.getButton(AlertDialog.BUTTON_NEUTRAL);
			AppLog.logError(tag, "neutralButton[" + btn + "]");
			if (btn != null) {
				btn.setTypeface(AppTypefaces.getInstance().getTypeface());

			}

			btn = dlg.getButton(AlertDialog.BUTTON_POSITIVE);
			AppLog.logError(tag, "positiveButton[" + btn + "]");
			if (btn != null) {
				btn.setTypeface(AppTypefaces.getInstance().getTypeface());

			}
			return dlg;
		}
	}
}
