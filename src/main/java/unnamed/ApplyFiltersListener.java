/*
 * Writes each control of a FilterFragment into Preferences when Apply is tapped, then asks the
 * hosting MainActivity to reload its list and close the drawer, so edited filters take effect only
 * at this point.
 */
package unnamed;

import android.view.View;

import es.vellelix.ganga.activities.MainActivity;
import es.vellelix.ganga.entities.CategoriaComerciante;

final class ApplyFiltersListener implements android.view.View.OnClickListener {
    ApplyFiltersListener(FilterFragment filterFragment) {
        filter = filterFragment;
    }

    @Override
    public final void onClick(View view) {
        // Leading and trailing spaces are stripped before the search text is saved.
        Preferences.setSearchText(filter.getActivity(), filter.searchText.getText().toString().trim());
        Preferences.setDistanceFilter(filter.getActivity(), filter.distance);
        Preferences.setPriceRange1(filter.getActivity(), filter.minValue);
        Preferences.setPriceRange2(filter.getActivity(), filter.maxValue);
        Preferences.setGangasOnly(filter.getActivity(), filter.gangasOnlyCheck.isChecked());
        // Radio buttons map to stored sort codes one to 2, two to 1, three to 3; FilterFragment
        // uses the same mapping to restore them, and with none checked the code is 3.
        if (filter.radioOptionOne.isChecked()) {
            Preferences.setOrderBy(filter.getActivity(), 2);
        } else if (filter.radioOptionTwo.isChecked()) {
            Preferences.setOrderBy(filter.getActivity(), 1);
        } else {
            Preferences.setOrderBy(filter.getActivity(), 3);
        }
        // Saved again here, though ShowFiltersAtStartListener already saves it on each toggle.
        Preferences.setShowHome(filter.getActivity(), filter.showFiltersAtStartCheck.isChecked());
        
        CategoriaComerciante category = (CategoriaComerciante) filter.categorySpinner.getSelectedItem();
        // An id of -1 marks the no-category choice: it is stored as -1 with a null name instead of
        // the item's text.
        if (category.getIdCategoria() != -1) {
            Preferences.setCategory(filter.getActivity(), category.getIdCategoria());
            Preferences.setCategoryName(filter.getActivity(), category.toString());
        } else {
            Preferences.setCategory(filter.getActivity(), -1);
            Preferences.setCategoryName(filter.getActivity(), null);
        }
      
      // The cast assumes the fragment is hosted by MainActivity.
      MainActivity activity = (MainActivity) filter.getActivity();
      activity.refreshListAndCloseDrawer();
    }

    final FilterFragment filter;
}
