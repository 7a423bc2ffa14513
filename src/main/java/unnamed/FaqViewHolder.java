package unnamed;

import android.widget.TextView;

/**
 * Keeps one FAQ row's title and description views for reuse.
 */
final class FaqViewHolder {

	TextView tituloFaq;

	TextView descripcionFaq;

	/** Adapter owning this holder. */
	final FaqAdapter adapter;

	/**
	 * Create a new {@code FaqViewHolder}.
	 * 
	 * @param adapter
	 *            See {@link FaqViewHolder#adapter}.
	 */
	FaqViewHolder(FaqAdapter adapter) {
		this.adapter = adapter;
	}
}
