/*
 * Keeps FilterFragment's distance field in step with the distance seek bar and relabels it when
 * the drag ends: 21 means any distance and other values are half-kilometre steps.
 */
package unnamed;

import es.vellelix.ganga.R;
import android.widget.SeekBar;

final class DistanceSeekListener implements SeekBar.OnSeekBarChangeListener {
    DistanceSeekListener(FilterFragment filterFragment) {
        filter = filterFragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        if (progress <= 0) {
            filter.distanceSeekBar.setProgress(1);
        }
        // The raw progress is stored after the clamp, so a drag to zero still leaves distance at
        // 0, which the stop handler labels as the minimum.
        filter.distance = progress;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar) {
        if (filter.distance == 0) {
            filter.distanceLabel.setText(filter.getString(R.string.filter_distance_min));
        } else if (filter.distance == 21) {
            filter.distanceLabel.setText(filter.getString(R.string.filter_distance_any));
        } else {
            // Progress counts half-kilometres: a progress of 7 gives a label of 3.5 km.
            float distanceValue = (float) (filter.distance) / 2f;
            filter.distanceLabel.setText(distanceValue + " " + filter.getString(R.string.unit_km));
        }
    }

    final FilterFragment filter;
}
