/*
 * Copies each new price range from the RangeSeekBar into FilterFragment's minValue and maxValue
 * and relabels both ends; the values are saved only when Apply is tapped.
 */
package unnamed;

import es.vellelix.ganga.R;
import es.vellelix.ganga.widgets.RangeSeekBar;

final class PriceRangeListener implements RangeChangeCallback {
    PriceRangeListener(FilterFragment filterFragment) {
        filter = filterFragment;
    }

    @Override
    public final void onRangeChanged(RangeSeekBar rangeseekbar, Object minObject, Object maxObject) {
        Integer minPrice = (Integer)minObject;
        Integer maxPrice = (Integer)maxObject;
        filter.minValue = minPrice.intValue();
        filter.maxValue = maxPrice.intValue();
        filter.minLabel.setText(filter.minValue + " " + filter.getString(R.string.unit_euro));
        // 100 is the slider's top and reads as any price, so a range of 40 to 100 shows 40 with
        // the euro unit and the any-price label.
        if (filter.maxValue == 100) {
            filter.maxLabel.setText(filter.getString(R.string.filter_price_any));
        } else {
            filter.maxLabel.setText(filter.maxValue + " " + filter.getString(R.string.unit_euro));
        }
    }

    final FilterFragment filter;
}
