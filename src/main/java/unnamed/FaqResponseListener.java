/*
 * AQuery callback that appends each element of the FAQ JSON array to a shared list as a Faq, then
 * switches between the empty text and the list view. FaqDismissListener later reads that same list
 * object.
 */
package unnamed;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import es.vellelix.ganga.entities.Faq;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Reads the FAQ answer into results. The empty text shows instead of the list when nothing came.
 * FaqDismissListener then binds results to the list.
 */
final class FaqResponseListener extends AjaxCallback<JSONArray> {
	private final ArrayList<Object> results;
	private final TextView emptyView;
	private final ListView list;

	FaqResponseListener(ArrayList<Object> results, TextView emptyView, ListView list) {
		this.results = results;
		this.emptyView = emptyView;
		this.list = list;
	}

	@Override
	public final void callback(String url, JSONArray json, AjaxStatus status) {
		try {
			// A null array adds nothing. A parse error stops the loop but keeps the items already
			// added, so a failure at index 2 of three leaves two.
			for (int i = 0; json != null && i < json.length(); i++)
				results.add(Faq.fromJSONObject(json.getJSONObject(i)));
		} catch (Exception e) {
			Logger.error(FaqResponseListener.class, e);
		}
		// The visibility is set after the catch, so it still runs when parsing failed.
		emptyView.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
		list.setVisibility(results.isEmpty() ? View.GONE : View.VISIBLE);
	}
}
