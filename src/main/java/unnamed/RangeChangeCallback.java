/*
 * Contract that receives a RangeSeekBar together with its current lower and upper values.
 */
package unnamed;

import es.vellelix.ganga.widgets.RangeSeekBar;

/**
 * Receives the selected range of a RangeSeekBar.
 */
public interface RangeChangeCallback<T> {
	void onRangeChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
}
