/*
 * ScrollView that calls a single optional listener after each scroll change and each layout pass,
 * passing itself so the listener can read the current position.
 */
package es.vellelix.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import unnamed.ScrollListener;

/**
 * ScrollView that reports every scroll change to its listener.
 */
public class ObservableScrollView extends ScrollView {
	/**
	 * Null until setScrollViewListener is called. Both callbacks check it, so events before then
	 * are dropped.
	 */
	private ScrollListener scrollViewListener = null;

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);
		// The listener gets the view, not the x and y arguments, and reads the position from it.
		if (scrollViewListener != null)
			scrollViewListener.onScrollChanged(this);
	}

	/** Content shorter than the view cannot scroll, so the listener also hears of each layout. */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (scrollViewListener != null)
			scrollViewListener.onScrollChanged(this);
	}
}
