/*
 * Checkbox listener that writes the checked state straight to Preferences.setShowHome, using the
 * FilterFragment's activity.
 */
package unnamed;

import android.widget.CompoundButton;

final class ShowFiltersAtStartListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    ShowFiltersAtStartListener(FilterFragment filterFragment) {
        filter = filterFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        // Attached to showFiltersAtStartCheck; each toggle is saved at once rather than on apply.
        Preferences.setShowHome(filter.getActivity(), flag);
    }

    /**
     * Supplies the activity for the preferences write, so the fragment must be attached when the
     * box is toggled.
     */
    final FilterFragment filter;
}
