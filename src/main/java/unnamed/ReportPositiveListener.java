/*
 * Positive-button handler for the report dialog. It reads the fragment's reportText field when
 * clicked and passes that text to sendReport.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Sends the report with the reason typed in the dialog.
 */
final class ReportPositiveListener implements DialogInterface.OnClickListener {
	final ProductDetailFragment fragment;

	ReportPositiveListener(ProductDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		fragment.sendReport(fragment.reportText.getText().toString());
	}
}
