/*
 * Puts each FilterFragment control back to its default: empty search, any distance (21), price 0
 * to 100, gangas box off, second sort option and the first spinner entry. Only the category is
 * written to Preferences here; everything else is saved when Apply is tapped.
 */
package unnamed;

import es.vellelix.ganga.R;
import android.view.View;

final class ResetFiltersListener implements android.view.View.OnClickListener {
    ResetFiltersListener(FilterFragment filterFragment) {
        filter = filterFragment;
    }

    @Override
    public final void onClick(View view) {
        filter.searchText.setText(null);
        filter.distanceLabel.setText(filter.getString(R.string.filter_distance_any));
        filter.distanceSeekBar.setProgress(21);
        filter.minValue = 0;
        filter.maxValue = 100;
        filter.minLabel.setText(filter.getString(R.string.filter_price_min));
        filter.maxLabel.setText(filter.getString(R.string.filter_price_any));
        filter.priceRange.setSelectedMinValue(filter.minValue);
        filter.priceRange.setSelectedMaxValue(filter.maxValue);
        filter.gangasOnlyCheck.setChecked(false);
        // Option two corresponds to sort code 1 in ApplyFiltersListener.
        filter.radioOptionTwo.setChecked(true);
        filter.categorySpinner.setSelection(0);
        Preferences.setCategory(filter.getActivity(), -1);
        Preferences.setCategoryName(filter.getActivity(), null);
    }

    final FilterFragment filter;
}
