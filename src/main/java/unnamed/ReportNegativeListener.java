/*
 * Negative-button handler for the report dialog of ProductDetailFragment. onClick ignores which
 * button was pressed and only dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Closes the report dialog without sending.
 */
final class ReportNegativeListener implements DialogInterface.OnClickListener {
	final ProductDetailFragment fragment;

	ReportNegativeListener(ProductDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
