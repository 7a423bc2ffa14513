/*
 * Dismiss handler that wraps the shared results list in a FaqAdapter and sets it on the list view.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.ListView;

import es.vellelix.ganga.entities.Faq;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the FAQs to the list when the loading dialog closes. The dismiss message is handled after
 * FaqResponseListener has filled results.
 */
final class FaqDismissListener implements DialogInterface.OnDismissListener {
	private final ArrayList<Object> results;
	final FaqFragment fragment;
	private final ListView list;

	FaqDismissListener(ArrayList<Object> results, FaqFragment fragment, ListView list) {
		this.results = results;
		this.fragment = fragment;
		this.list = list;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void onDismiss(DialogInterface dialog) {
		// The cast through List<?> checks nothing at runtime and relies on FaqResponseListener
		// adding only Faq objects. An empty list still gets an adapter.
		list.setAdapter(new FaqAdapter(fragment, (List<Faq>) (List<?>) results));
	}
}
