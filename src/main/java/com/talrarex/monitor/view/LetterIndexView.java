/*
 * Draws the letters in equal rows down the view and maps a touch's y position to a row. The
 * listener is called only when the touched row changes. setLetters does not redraw; draw() must be
 * called afterwards. Lifting or cancelling the touch clears the current row, so touching the same
 * letter again reports it again.
 */
package com.talrarex.monitor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The column of index letters beside a list of people; touching or sliding over a letter tells the
 * listener that letter.
 */
public class LetterIndexView extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * Starts empty, so nothing is drawn and touches are ignored until setLetters is called.
     */
    private List<String> letters = new ArrayList<>();
    private OnTouchingLetterChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the row the finger is on; -1 when there is no touch.
     */
    private int touched = -1;

    public LetterIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF1976D2);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setLetters(List<String> letters) {
        // Keeps the caller's list itself, so changing that list later changes what is drawn and
        // reported.
        this.letters = letters;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    /** Redraws after the letters changed. */
    public void draw() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) {
            return;
        }
        // Each letter gets an equal slice of the height. For example, a 260-pixel view with 26
        // letters gives 10-pixel rows.
        float cell = (float) getHeight() / letters.size();
        for (int i = 0; i < letters.size(); i++) {
            // The baseline sits at the row's middle plus a third of the text size, which roughly
            // centres the glyph. Row 0 in the example above has its baseline at 5 + size/3.
            canvas.drawText(letters.get(i), getWidth() / 2f, cell * i + cell / 2 + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An empty list or a zero height would make the index below meaningless, so the touch is
        // not taken.
        if (letters.isEmpty() || getHeight() == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Clearing the row lets the next touch on the same letter call the listener again.
            touched = -1;
            return true;
        }
        // Scales y to a row and clamps it, so sliding past either end stays on the first or last
        // letter. For example, y = 135 in the 260-pixel view gives 135/260·26 = 13.5, which is row
        // 13.
        int index = Math.max(0, Math.min(letters.size() - 1, (int) (event.getY() / getHeight() * letters.size())));
        // Moving within one row does not call the listener again.
        if (index != touched) {
            touched = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(letters.get(index));
            }
        }
        return true;
    }
}
