/*
 * Names which end of a selected range a thumb moves.
 */
package unnamed;

/**
 * The two thumbs of a RangeSeekBar.
 */
public enum Thumb {
	MIN, MAX
}
