/*
 * AlertDialog builder that replaces the stock title with an inflated title layout and uses an
 * inflated body whose checkbox also serves as the message text. The caller's message is compared
 * against one fixed string, and only that message keeps the checkbox visible; the constructor
 * never writes the message into the view. The negative button passes the checkbox state to
 * AutoLoginConfirmListener, which starts a login task with this builder's ReloadHandler, and that
 * handler later calls back into the MainActivity held here. create() also shows the dialog and
 * applies the app typeface to each button that exists.
 */
package com.selrefen.android.oc2.old_login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.selrefen.android.app.MainActivity;
import com.selrefen.android.app.R;
import com.selrefen.android.mobilepay.util.AppLog;
import com.selrefen.android.mobilepay.util.CommonUtility;

public class CheckDialogBuilder extends AlertDialog.Builder {
	private String tag = this.getClass().getSimpleName();

	private TextView titleView = null;
	/**
	 * Package-visible so AutoLoginConfirmListener can read its checked state when the negative
	 * button is pressed; setMessage writes its label.
	 */
	CheckBox checkBox = null;
	private ImageView iconView = null;	
	private Activity activity = null;
	/**
	 * Cast from the activity argument in the constructor, so the activity passed in must be a
	 * MainActivity or construction throws ClassCastException; ReloadHandler calls
	 * refreshLoginState on it.
	 */
	MainActivity mainActivity = null;
	
	/**
	 * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
	 * that builds the dialog. The builder must therefore be constructed on a thread with a Looper.
	 * Every login task started from the dialog gets this handler, and any message it receives
	 * refreshes mainActivity.
	 */
	Handler handler = new ReloadHandler(this);

	/**
	 * An iconResId of -1 means no icon, and a null title leaves the title view as inflated; the
	 * message argument only decides checkbox visibility.
	 */
	public CheckDialogBuilder(Context context, String title, String message, int iconResId, boolean cancelable, Activity activity) {
		super(context);
		
		View titleView = View.inflate(context, R.layout.alert_dialog_title, null);
		this.titleView = (TextView) titleView.findViewById(R.id.alertTitle);
		CommonUtility.applyDefaultTypeface(this.titleView);
		
		this.mainActivity = (MainActivity)activity;
		
		this.iconView = (ImageView) titleView.findViewById(R.id.icon);
		setCustomTitle(titleView);

		final String AUTO_LOGIN_MESSAGE = "간편로그인 해제";
		// Exact, case-sensitive match. Any other message, including null, hides the checkbox below
		// with INVISIBLE rather than GONE, so it still takes its space in the layout.
		boolean isLogin = AUTO_LOGIN_MESSAGE.equals(message);
		
		View messageView = View.inflate(context, R.layout.dialog_layout, null);
		checkBox = (CheckBox) messageView.findViewById(R.id.cb_01);
		
		// the checkbox is only offered for the simple-login release dialog
		if (!isLogin) {
			checkBox.setVisibility(View.INVISIBLE);
		}

		setView(messageView);

		if (title != null) setTitle(title);
		if (iconResId != -1) setIcon(iconResId);
		setCancelable(cancelable);
		// The positive button only dismisses; the negative button is the one that starts the login
		// task.
		setPositiveButton("취소", new CheckCancelListener(this));
		setNegativeButton("확인", new AutoLoginConfirmListener(this, activity));
	}

	public CheckDialogBuilder(Context context, String title, String message, Activity activity) {
		this(context, title, message, -1, true, activity);
	}

	/**
	 * The setTitle overrides write into the inflated title TextView instead of the stock title
	 * field, and they return this so calls can still be chained.
	 */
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

	/**
	 * The message becomes the checkbox label rather than a separate text line.
	 */
	@Override
	public AlertDialog.Builder setMessage(CharSequence message) {
		checkBox.setText(message);
		return this;
	}

	@Override
	public AlertDialog.Builder setMessage(int messageId) {
		checkBox.setText(messageId);
		return this;
	}

	@Override
	public AlertDialog.Builder setIcon(Drawable icon) {
		iconView.setImageDrawable(icon);
		return this;
	}

	/**
	 * Unlike setIcon(Drawable), the resource form goes to the stock builder and not to iconView,
	 * so the two overloads write to different places.
	 */
	@Override
	public AlertDialog.Builder setIcon(int iconId) {
		return super.setIcon(iconId);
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
	 * The dialog is shown before its buttons are fetched because getButton returns null until the
	 * dialog has been shown, so callers receive an already visible dialog.
	 */
	@Override
	public AlertDialog create() {
		
		
		AlertDialog dlg = super.create();
		dlg.show();
		
		
		// Each slot is looked up and styled only if non-null; a slot with no button set, such as
		// the neutral one unless a caller adds it, returns null.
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
