/*
 * AQuery callback for the category request. It builds the spinner's entries into the caller's
 * results list, attaches a stock spinner adapter, and selects the stored category.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import es.vellelix.ganga.entities.CategoriaComerciante;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Fills the category spinner: first the "no category" entry (id -1), then the server's
 * categories. The saved category is selected. A failed request leaves only the first entry.
 */
final class CategoryResponseListener extends AjaxCallback<JSONArray> {
	private final ArrayList<Object> results;
	private final FragmentActivity activity;
	private final Spinner spinner;

	CategoryResponseListener(ArrayList<Object> results, FragmentActivity activity, Spinner spinner) {
		this.results = results;
		this.activity = activity;
		this.spinner = spinner;
	}

	@Override
	public final void callback(String url, JSONArray json, AjaxStatus status) {
		// Added first so position 0 always holds the all-categories entry that the fallback
		// selection below uses.
		results.add(new CategoriaComerciante(-1, "Todas las categorías"));
		try {
			// json is null when the request failed, so the loop is skipped. A parse error ends the
			// loop but keeps the categories already added.
			for (int i = 0; json != null && i < json.length(); i++)
				results.add(CategoriaComerciante.fromJSONObject(json.getJSONObject(i)));
		} catch (Exception e) {
			Logger.error(CategoryResponseListener.class, e);
		}
		ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(activity,
				android.R.layout.simple_spinner_item, results);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		// equals compares ids only, so the name can be null here.
		int selected = results.indexOf(new CategoriaComerciante(Preferences.getCategory(activity), null));
		spinner.setSelection(selected != -1 ? selected : 0);
	}
}
