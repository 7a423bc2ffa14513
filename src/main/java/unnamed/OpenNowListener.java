package unnamed;

import android.widget.CompoundButton;

final class OpenNowListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    OpenNowListener(FilterFragment filterFragment) {
        filter = filterFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        // Attached to favoritesCheck; each toggle is saved at once rather than on apply.
        Preferences.setShowHome(filter.getActivity(), flag);
    }

    final FilterFragment filter;
}
