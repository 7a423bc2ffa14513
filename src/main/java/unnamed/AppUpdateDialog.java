/*
 * Shows a full-width, title-less update prompt with an update button and a close button, and
 * optional extra text lines. Views are looked up in onCreate, which Dialog runs on the first
 * show(), so setTitle, setMessage, setCloseText, setUpdateText and addLine need show() to have
 * been called first. Otherwise the fields are still null. The dialog can only be left through its
 * buttons, because back presses and outside touches are ignored. Update opens the store page for
 * packageName and finishes the host activity. Close dismisses the dialog unless the update is
 * mandatory, in which case it shows a non-cancelable alert instead.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.vellelix.ganga.R;

public final class AppUpdateDialog extends Dialog implements View.OnClickListener {
	public Activity activity;
	/**
	 * When true, the close button never dismisses this dialog; it only raises the mandatory-update
	 * alert.
	 */
	private boolean mandatory = false;
	/**
	 * Container that addLine appends to; it is assigned in onCreate from R.id.mainLayout.
	 */
	private LinearLayout contentLayout;
	private String packageName;
	public Button updateButton;
	public Button closeButton;
	public TextView titleView;
	public TextView messageView;

	public AppUpdateDialog(Activity activity, boolean mandatory,
			String packageName) {
		super(activity);
		this.activity = activity;
		this.mandatory = mandatory;
		this.packageName = packageName;
	}

	/**
	 * Converts dp to pixels with the display density, adding 0.5 before truncating so the result
	 * rounds to nearest; at density 1.5, 10 dp gives 15.5, which truncates to 15.
	 */
	private int dpToPx(int dp) {
		return (int) (0.5F + dp
				* this.activity.getResources().getDisplayMetrics().density);
	}

	public final void setTitle(String title) {
		this.titleView.setText(title);
	}

	/**
	 * The localized new-version text is always prefixed, separated by one space, so callers pass
	 * only the variable part.
	 */
	public final void setMessage(String message) {
		this.messageView.setText(getContext().getString(R.string.dialog_new_version_message) + " "
				+ message);
	}

	public final void setCloseText(String text) {
		this.closeButton.setText(text);
	}

	public final void setUpdateText(String text) {
		this.updateButton.setText(text);
	}

	/**
	 * Each call appends a new multi-line TextView with 10 dp padding on every side below the
	 * existing content; lines are never removed or reused.
	 */
	public final void addLine(String text) {
		TextView lineView = new TextView(this.activity);
		lineView.setText(text);
		lineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		lineView.setPadding(dpToPx(10), dpToPx(10), dpToPx(10),
				dpToPx(10));
		lineView.setSingleLine(false);
		this.contentLayout.addView(lineView);
	}

	/**
	 * Left empty so the back key cannot close the dialog, which together with
	 * setCanceledOnTouchOutside(false) forces the user to choose a button.
	 */
	public final void onBackPressed() {
	}

	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnClose:
			// A mandatory update cannot be skipped
			if (this.mandatory) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getContext());
				// The alert's only button cancels the alert itself, so the update dialog stays on
				// screen behind it.
				builder.setMessage(getContext().getString(R.string.dialog_new_version_mandatory))
						.setCancelable(false)
						.setPositiveButton(getContext().getString(R.string.alert_btn_accept),
								new CancelClickListener(this));
				builder.create().show();
				break;
			}
			dismiss();
			break;
		case R.id.btnUpdate:
			Intent intent = new Intent(Intent.ACTION_VIEW)
					.setData(Uri.parse("market://details?id=" + this.packageName));
			getContext().startActivity(intent);
			this.activity.finish();
			break;
		default:
			break;
		}
	}

	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_update);
		setCanceledOnTouchOutside(false);
		// The dialog spans the full window width.
		getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
		this.updateButton = ((Button) findViewById(R.id.btnUpdate));
		this.closeButton = ((Button) findViewById(R.id.btnClose));
		// The close button gets a flat orange background. The update button keeps its own
		// drawable, which SRC_IN tints green while keeping its shape.
		this.closeButton.setBackgroundColor(getContext().getResources()
				.getColor(R.color.orange));
		this.updateButton.getBackground().setColorFilter(
				getContext().getResources().getColor(R.color.green),
				PorterDuff.Mode.SRC_IN);
		this.titleView = ((TextView) findViewById(R.id.lblTitle));
		this.messageView = ((TextView) findViewById(R.id.lblMessage));
		this.contentLayout = ((LinearLayout) findViewById(R.id.mainLayout));
		// Both buttons route to onClick, which tells them apart by view id.
		this.updateButton.setOnClickListener(this);
		this.closeButton.setOnClickListener(this);
	}
}
