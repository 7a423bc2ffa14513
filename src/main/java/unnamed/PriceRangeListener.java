package unnamed;

import es.vellelix.ganga.widgets.RangeSeekBar;

final class PriceRangeListener implements RangeChangeCallback {
    PriceRangeListener(FilterFragment filterFragment) {
        filter = filterFragment;
    }

    @Override
    public final void onRangeChanged(RangeSeekBar rangeseekbar, Object minObject, Object maxObject) {
        Integer integer = (Integer)minObject;
        Integer integer1 = (Integer)maxObject;
        filter.minValue = integer.intValue();
        filter.maxValue = integer1.intValue();
        filter.minLabel.setText(filter.minValue + " " + filter.getString(2131099906));
        if (filter.maxValue == 100) {
            filter.maxLabel.setText(filter.getString(2131099905));
        } else {
            filter.maxLabel.setText(filter.maxValue + " " + filter.getString(2131099906));
        }
    }

    final FilterFragment filter;
}
