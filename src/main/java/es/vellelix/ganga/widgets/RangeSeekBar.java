/*
 * Two-thumb slider for picking a sub-range between fixed bounds of numeric type T. Thumb positions
 * are stored as normalized doubles from 0 to 1. normalizedToPixel and pixelToNormalized map them
 * onto a track inset by half a thumb width at each end, and normalizedToValue maps them back to T
 * through a NumberType built from the minimum bound. onTouchEvent picks a thumb on press, moves it
 * while dragging and reports the selection to the RangeChangeCallback on release, and also on each
 * move when notifyWhileDragging is set. Only the normalized positions are saved and restored.
 */
package es.vellelix.ganga.widgets;

import es.vellelix.ganga.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.ImageView;

import unnamed.NumberType;
import unnamed.RangeChangeCallback;
import unnamed.Thumb;

public class RangeSeekBar<T extends Number> extends ImageView {

    /**
     * Opaque color used for the track segment between the thumbs.
     */
    public static final int highlightColor = Color.argb(255, 51, 181, 229);

    private final T absoluteMinValue, absoluteMaxValue;

    /**
     * Double copies of the bounds, taken once in the constructor for the conversion math.
     */
    private final double absoluteMinDouble, absoluteMaxDouble;

    private final NumberType numberConverter;

    private RangeChangeCallback<T> listener;

    private boolean isDragging;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Field initializers run after super(context), so getResources is usable here; each instance
     * decodes its own bitmaps.
     */
    private final Bitmap thumbImage = BitmapFactory.decodeResource(getResources(), R.drawable.seek_thumb_normal);

    private final Bitmap thumbPressedImage = BitmapFactory.decodeResource(getResources(), R.drawable.seek_thumb_pressed);

    private final float thumbWidth = thumbImage.getWidth();

    private final float thumbHalfWidth = 0.5f * thumbWidth;

    private final float thumbHalfHeight = 0.5f * thumbImage.getHeight();

    private final float trackHalfHeight = 0.3f * thumbHalfHeight;

    /**
     * The inset keeps a thumb at 0 or 1 fully inside the view: with a 40-pixel thumb and a
     * 200-pixel view, the track runs from x 20 to 180.
     */
    private final float padding = thumbHalfWidth;

    /**
     * The setters keep 0 <= normalizedMinValue <= normalizedMaxValue <= 1; onRestoreInstanceState
     * writes both fields directly.
     */
    private double normalizedMinValue = 0d;

    private double normalizedMaxValue = 1d;

    /**
     * MIN, MAX, or null when no thumb is held.
     */
    private Thumb pressedThumb = null;

    private boolean notifyWhileDragging = false;
    /**
     * The x of the tracked pointer when it was last pressed or switched to; later moves are
     * compared with it against touchSlop.
     */
    private float lastTouchX;
    private int touchSlop;

    /**
     * Overwritten on every ACTION_DOWN before it is read.
     */
    private int activePointerId = 255;

    public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
        super(context);
        this.absoluteMinValue = absoluteMinValue;
        this.absoluteMaxValue = absoluteMaxValue;
        absoluteMinDouble = absoluteMinValue.doubleValue();
        absoluteMaxDouble = absoluteMaxValue.doubleValue();
        // Chosen from the minimum bound's runtime type; it later turns doubles back into that
        // type.
        this.numberConverter = NumberType.fromNumber(absoluteMinValue);
        setFocusable(true);
        setFocusableInTouchMode(true);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    private double pixelToNormalized(float screenCoord) {
        int width = getWidth();
        if (width <= 2 * padding) {
            // prevent division by zero, simply return 0.
            return 0d;
        } else {
            // With width 200 and padding 20, x 100 gives 80 / 160 = 0.5, and x 10 gives a negative
            // result that is clamped to 0.
            double result = (screenCoord - padding) / (width - 2 * padding);
            return Math.min(1d, Math.max(0d, result));
        }
    }

    private double valueToNormalized(T value) {
        if (0d == absoluteMaxDouble - absoluteMinDouble) {
            // prevent division by zero, simply return 0.
            return 0d;
        }
        // The result is not clamped: with bounds 10 and 50, a value of 60 gives 1.25, which the
        // setters then clamp to 1.
        return (value.doubleValue() - absoluteMinDouble) / (absoluteMaxDouble - absoluteMinDouble);
    }

    private T getSelectedMinValue() {
        return normalizedToValue(normalizedMinValue);
    }

    @SuppressWarnings("unchecked")
    private T normalizedToValue(double normalized) {
        // Inverse of valueToNormalized: with bounds 10 and 50, 0.5 gives 30 before conversion. The
        // cast is unchecked, so the result's type depends on what numberConverter returns.
        double value = absoluteMinDouble + (absoluteMaxDouble - absoluteMinDouble) * normalized;
        return (T) numberConverter.toNumber(value);
    }

    private void drawThumb(float screenCoord, boolean pressed, Canvas canvas) {
        // Centers the bitmap on screenCoord horizontally and on the view's middle vertically; the
        // pressed image marks the held thumb.
        canvas.drawBitmap(pressed ? thumbPressedImage : thumbImage, screenCoord - thumbHalfWidth, 0.5f * getHeight() - thumbHalfHeight, paint);
    }

    private final void trackTouchEvent(MotionEvent event) {
        // Only the held thumb moves, and the setters clamp it at the other thumb, so dragging the
        // min thumb past the max stops it at the max position.
        final float x = event.getX(event.findPointerIndex(activePointerId));
        if (Thumb.MIN.equals(pressedThumb)) {
            setNormalizedMinValue(pixelToNormalized(x));
        } else if (Thumb.MAX.equals(pressedThumb)) {
            setNormalizedMaxValue(pixelToNormalized(x));
        }
    }

    /**
     * Checks whether the given x-coordinate lies within half a thumb width of the thumb at the given position.
     *
     * @param touchX The x-coordinate of a touch event in screen space.
     * @param normalized The normalized position of the thumb.
     * @return True if the thumb is touched.
     */
    private boolean isNearThumb(float touchX, double normalized) {
        float screenCoord = normalizedToPixel(normalized);
        return Math.abs(touchX - screenCoord) <= thumbHalfWidth;
    }

    /**
     * Converts a normalized value to a screen x-coordinate.
     *
     * @param normalized The normalized value.
     * @return The screen x-coordinate that normalized is mapped to.
     */
    private float normalizedToPixel(double normalized) {
        // With width 200 and padding 20, 0.5 maps to 20 + 0.5 * 160 = 100.
        return (float) (padding + normalized * (getWidth() - 2 * padding));
    }

    private T getSelectedMaxValue() {
        return normalizedToValue(normalizedMaxValue);
    }

    private void disallowParentIntercept() {
        ViewParent parent = getParent();
        if (parent != null) {
            // keep the parent from taking over the drag
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The grey bar is drawn first, then the highlighted span, then the thumbs on top; drawing
        // them in another order would hide the thumbs under the track.
        RectF rect = new RectF(padding, 0.5f * (getHeight() - trackHalfHeight), getWidth() - padding, 0.5f * (getHeight() + trackHalfHeight));
        // draw seek bar background line
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);
        paint.setAntiAlias(true);
        canvas.drawRect(rect, paint);
        // draw seek bar activated range line
        rect.left = normalizedToPixel(normalizedMinValue);
        rect.right = normalizedToPixel(normalizedMaxValue);
        // rect now spans only the selected range, at the same height as the grey bar.
        paint.setColor(highlightColor);
        canvas.drawRect(rect, paint);
        // draw seek bar thumbs
        drawThumb(normalizedToPixel(normalizedMinValue), Thumb.MIN.equals(pressedThumb), canvas);
        drawThumb(normalizedToPixel(normalizedMaxValue), Thumb.MAX.equals(pressedThumb), canvas);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a width constraint the bar asks for 200 pixels. The height is the thumb bitmap's
        // height, reduced to the available size when a size is given but never enlarged, even for
        // an exact spec.
        int width = 200;
        if (MeasureSpec.UNSPECIFIED != MeasureSpec.getMode(widthMeasureSpec)) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        int height = thumbImage.getHeight();
        if (MeasureSpec.UNSPECIFIED != MeasureSpec.getMode(heightMeasureSpec)) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable parcel) {
        // Expects the Bundle built by onSaveInstanceState; the keys SUPER, MIN and MAX must match
        // it.
        final Bundle bundle = (Bundle) parcel;
        super.onRestoreInstanceState(bundle.getParcelable("SUPER"));
        // These assignments bypass the clamping setters.
        normalizedMinValue = bundle.getDouble("MIN");
        normalizedMaxValue = bundle.getDouble("MAX");
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("SUPER", super.onSaveInstanceState());
        // Only the normalized positions are kept, so restoring into a bar with other bounds maps
        // them onto those bounds.
        bundle.putDouble("MIN", normalizedMinValue);
        bundle.putDouble("MAX", normalizedMaxValue);
        return bundle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar leaves the event unconsumed.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // The newest pointer becomes the tracked one.
                activePointerId = event.getPointerId(event.getPointerCount() - 1);
                lastTouchX = event.getX(event.findPointerIndex(activePointerId));
                final float touchX = lastTouchX;
                boolean isNearMin = isNearThumb(touchX, normalizedMinValue);
                boolean isNearMax = isNearThumb(touchX, normalizedMaxValue);
                // When both thumbs are in reach, a touch in the right half of the view takes MIN
                // and one in the left half takes MAX, so stacked thumbs can still be pulled apart:
                // with both at 1.0 on a 200-pixel view, a touch at x 180 gives 0.9 and selects
                // MIN.
                if (isNearMin && isNearMax) {
                    float fraction = touchX / getWidth();
                    pressedThumb = fraction > 0.5f ? Thumb.MIN : Thumb.MAX;
                } else if (isNearMin) {
                    pressedThumb = Thumb.MIN;
                } else if (isNearMax) {
                    pressedThumb = Thumb.MAX;
                } else {
                    pressedThumb = null;
                }
                // A press away from both thumbs is left to ImageView's own handling.
                if (pressedThumb == null) {
                    return super.onTouchEvent(event);
                }
                setPressed(true);
                invalidate();

                // A press on a thumb starts a drag at once and moves the thumb to the touch point.
                isDragging = true;
                trackTouchEvent(event);
                disallowParentIntercept();
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != null) {
                    if (isDragging) {
                        trackTouchEvent(event);
                    } else if (Math.abs(event.getX(event.findPointerIndex(activePointerId)) - lastTouchX) > touchSlop) {
                        setPressed(true);
                        invalidate();
                        isDragging = true;
                        trackTouchEvent(event);
                        disallowParentIntercept();
                    }
                    // Fires on every move event while a thumb is held, whether or not the thumb
                    // moved.
                    if (notifyWhileDragging && listener != null) {
                        listener.onRangeChanged(this, getSelectedMinValue(), getSelectedMaxValue());
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Both branches apply the release position before pressedThumb is cleared;
                // trackTouchEvent reads pressedThumb, so this order matters.
                if (isDragging) {
                    trackTouchEvent(event);
                    isDragging = false;
                    setPressed(false);
                } else {
                    isDragging = true;
                    trackTouchEvent(event);
                    isDragging = false;
                }
                pressedThumb = null;
                invalidate();
                // The listener is told on every release that reaches this point, even without
                // movement.
                if (listener != null) {
                    listener.onRangeChanged(this, getSelectedMinValue(), getSelectedMaxValue());
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                // The new finger takes over tracking, so the thumb follows the last pointer put
                // down.
                final int index = event.getPointerCount() - 1;
                lastTouchX = event.getX(index);
                activePointerId = event.getPointerId(index);
                invalidate();
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                // Decodes the index of the lifted pointer from the action bits.
                final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    // Falls back to one of the first two pointers: lifting index 0 switches to
                    // index 1, and lifting any other index switches to index 0.
                    lastTouchX = event.getX(newPointerIndex);
                    activePointerId = event.getPointerId(newPointerIndex);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                // Ends the drag without notifying the listener; pressedThumb is kept.
                if (isDragging) {
                    isDragging = false;
                    setPressed(false);
                }
                invalidate();
                break;
        }
        // Every other action counts as consumed.
        return true;
    }

    public void setNormalizedMaxValue(double value) {
        // Held between normalizedMinValue and 1: with min 0.4, 0.2 becomes 0.4 and 1.3 becomes 1.
        normalizedMaxValue = Math.max(0d, Math.min(1d, Math.max(value, normalizedMinValue)));
        invalidate();
    }

    public void setNormalizedMinValue(double value) {
        // Held between 0 and normalizedMaxValue: with max 0.6, 0.9 becomes 0.6 and -0.2 becomes 0.
        normalizedMinValue = Math.max(0d, Math.min(1d, Math.min(value, normalizedMaxValue)));
        invalidate();
    }

    public void setNotifyWhileDragging(boolean flag) {
        this.notifyWhileDragging = flag;
    }

    /**
     * Replaces any earlier listener; with null, no callbacks are made.
     */
    public void setOnRangeSeekBarChangeListener(RangeChangeCallback<T> listener) {
        this.listener = listener;
    }

    public void setSelectedMaxValue(T value) {
        // With equal bounds every value normalizes to the same point, so max goes to 1 and the
        // whole track shows as selected. Because the setter clamps against the current min, moving
        // both thumbs below the current min requires calling setSelectedMinValue first.
        if (0d == (absoluteMaxDouble - absoluteMinDouble)) {
            setNormalizedMaxValue(1d);
        } else {
            setNormalizedMaxValue(valueToNormalized(value));
        }
    }

    public void setSelectedMinValue(T value) {
        // With equal bounds min goes to 0, the opposite end from setSelectedMaxValue.
        if (0d == (absoluteMaxDouble - absoluteMinDouble)) {
            setNormalizedMinValue(0d);
        } else {
            setNormalizedMinValue(valueToNormalized(value));
        }
    }
}
