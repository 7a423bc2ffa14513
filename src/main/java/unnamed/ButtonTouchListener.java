/*
 * Touch listener that dims a view to half opacity on press and restores it on release or cancel.
 * The constructor ignores both of its arguments.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Pressed feedback for clickable rows: dims the view while touched. Returns false so the click
 * listener still runs. Style 1 (the only one used) is this dimming.
 */
final class ButtonTouchListener implements View.OnTouchListener {

	ButtonTouchListener(Context context, int style) {
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// getActionMasked drops the pointer index, so these cases match even in multi-touch
		// events.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			view.setAlpha(0.5f);
			break;
		case MotionEvent.ACTION_UP:
		// CANCEL also restores full opacity, so a gesture taken over by a scroll does not leave
		// the row dimmed.
		case MotionEvent.ACTION_CANCEL:
			view.setAlpha(1f);
			break;
		}
		return false;
	}
}
