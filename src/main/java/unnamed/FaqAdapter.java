package unnamed;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import es.vellelix.ganga.R;
import es.vellelix.ganga.entities.Faq;

import java.util.List;

/**
 * Shows a fixed FAQ list. The list must be non-null, since getCount calls size on it directly.
 */
public final class FaqAdapter extends BaseAdapter {

	/** Faqs to display in this {@code FaqAdapter}. */
	private List<Faq> faqs = null;

	/** {@code Fragment} which will use this {@code FaqAdapter}. */
	private Fragment fragment = null;

	/**
	 * Create a new {@code FaqAdapter}.
	 * 
	 * @param fragment
	 *            {@link FaqAdapter#fragment}.
	 * @param faqs
	 *            See {@link FaqAdapter#faqs}.
	 */
	public FaqAdapter(Fragment fragment, List<Faq> faqs) {
		this.fragment = fragment;
		this.faqs = faqs;
	}

	@Override
	public final int getCount() {
		return this.faqs.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.faqs.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position serves as the id, so ids are not stable if the list changes.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view always comes from this adapter, so its tag already holds a
		// FaqViewHolder.
		View view = convertView;
		FaqViewHolder holder;

		// Check if we have to create a new view (or reuse an existing one).
		if (view == null) {
			// Inflate the view.
			view = this.fragment.getActivity().getLayoutInflater().inflate(
					R.layout.item_faq, parent, false);

			// Inflate the holder.
			holder = new FaqViewHolder(this);
			holder.tituloFaq = (TextView) view.findViewById(R.id.tituloFaq);
			holder.descripcionFaq = (TextView) view
					.findViewById(R.id.descripcionFaq);

			// The holder is stored as the tag so the else branch can get it back.
			view.setTag(holder);
		} else {
			holder = (FaqViewHolder) view.getTag();
		}

		// Texts are set on every call because a reused view still shows its previous item.
		holder.tituloFaq.setText(this.faqs.get(position).getTituloFaq());
		holder.descripcionFaq.setText(this.faqs.get(position)
				.getDescripcionFaq());

		return view;
	}

}
