/*
 * Maps values from 0 to 500 onto the view's width, inset by one thumb radius at each end so both
 * thumbs stay fully visible. onDraw places the thumbs with xOf. onTouchEvent turns the touch x
 * back into a value with valueOf and moves whichever thumb was nearest when the finger went down.
 * draggingLeft carries that choice from the down event, through the moves, to the up or cancel.
 */
package com.talrarex.monitor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar over 0 to 500 with two thumbs choosing a range. Dragging a thumb, or setValue, changes the
 * range and tells the listener.
 */
public class RangeSeekBar extends View {

    public interface OnRangeChangedListener {
        void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser);

        void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

        void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
    }

    private static final float SCALE_MAX = 500f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Ten density-independent pixels, used both as the thumb size and as the inset at each end of
     * the track.
     */
    private final float thumbRadius;
    private float min;
    private float max = SCALE_MAX;
    /**
     * Null when no drag is in progress; otherwise true for the min thumb and false for the max
     * thumb.
     */
    private Boolean draggingLeft;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = 10 * getResources().getDisplayMetrics().density;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setValue(float min, float max) {
        // Clamps min into 0 to 500 first, then max into min to 500, so setValue(600, 100) leaves
        // both at 500.
        this.min = Math.max(0, Math.min(SCALE_MAX, min));
        this.max = Math.max(this.min, Math.min(SCALE_MAX, max));
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, this.min, this.max, false);
        }
    }

    private float xOf(float value) {
        // With a 220-pixel width and a 10-pixel radius, value 250 lands at 10 + 0.5 * 200 = 110.
        return thumbRadius + value / SCALE_MAX * (getWidth() - 2 * thumbRadius);
    }

    private float valueOf(float x) {
        float width = getWidth() - 2 * thumbRadius;
        // Inverse of xOf, clamped to the scale; a view with no room between the insets, such as
        // one not yet laid out, yields 0.
        return width <= 0 ? 0 : Math.max(0, Math.min(SCALE_MAX, (x - thumbRadius) / width * SCALE_MAX));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(thumbRadius / 2);
        paint.setColor(0xFFBDBDBD);
        canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, paint);
        paint.setColor(0xFF1976D2);
        canvas.drawLine(xOf(min), y, xOf(max), y, paint);
        canvas.drawCircle(xOf(min), y, thumbRadius, paint);
        canvas.drawCircle(xOf(max), y, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Picks the thumb closer to the touch; a tie, as when both thumbs sit at the same
                // value, goes to the min thumb.
                draggingLeft = Math.abs(event.getX() - xOf(min)) <= Math.abs(event.getX() - xOf(max));
                if (listener != null) {
                    listener.onStartTrackingTouch(this, draggingLeft);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Ignored unless a down event on this view chose a thumb.
                if (draggingLeft != null) {
                    float value = valueOf(event.getX());
                    if (draggingLeft) {
                        // Each thumb is stopped at the other, so min never exceeds max.
                        min = Math.min(value, max);
                    } else {
                        max = Math.max(value, min);
                    }
                    invalidate();
                    if (listener != null) {
                        listener.onRangeChanged(this, min, max, true);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (draggingLeft != null && listener != null) {
                    listener.onStopTrackingTouch(this, draggingLeft);
                }
                draggingLeft = null;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
