/*
 * A button that draws its text near the top and moves it down by a fixed bottom padding while
 * pressed. Each foreground draw recomputes the unpressed and pressed top paddings from the current
 * height and the text bounds. The first draw also sets a sans-serif typeface, top-centred gravity
 * and the unpressed padding. setPressed switches between the two paddings only when the pressed
 * state changes.
 */
package uk.co.velvoza.isitdark.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.Gravity;

import uk.co.velvoza.isitdark.R;

public class VariableGravityButton extends AppCompatButton {
    final int paddingBottom = (int)getResources().getDimension(R.dimen.button_padding_bottom);
    int actualHeight;
    int actualCenter;
    int textPaddingTop;
    int textPaddingTopPressed;
    boolean initialised = false;

    public VariableGravityButton(Context context) {
        super(context);
    }

    public VariableGravityButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VariableGravityButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDrawForeground(Canvas canvas) {
        super.onDrawForeground(canvas);

        // The height minus the bottom padding is the area the text sits in. For example, height
        // 120 and padding 20 give 100 and a centre of 50; text 30 high then gives a top padding of
        // 20, or 40 when pressed.
        actualHeight = this.getHeight() - paddingBottom;
        actualCenter = actualHeight / 2;

        textPaddingTop = actualCenter - getTextHeight();
        textPaddingTopPressed = textPaddingTop + paddingBottom;


        // Both paddings stay 0 until the first draw, so a press before then shifts nothing.
        if (!initialised) {
            this.setTypeface(Typeface.SANS_SERIF);
            this.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            this.setPadding(getPaddingLeft(), textPaddingTop, getPaddingRight(), 0);
            initialised = true;
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        // The padding changes only on an actual state change, so repeated calls with the same
        // state leave the layout alone.
        if (pressed != isPressed())
        {
            if (pressed)
                this.setPadding(getPaddingLeft(), textPaddingTopPressed, getPaddingRight(), 0);
            else
                this.setPadding(getPaddingLeft(), textPaddingTop, getPaddingRight(), 0);

        }
        // super runs in every case so that the drawable state still tracks the press.
        super.setPressed(pressed);
    }

    private int getTextHeight() {
        Paint textPaint = new Paint();
        textPaint.setTextSize(this.getTextSize());
        // Measures with the same typeface that the first draw applies, so the height matches the
        // drawn glyphs.
        textPaint.setTypeface(Typeface.SANS_SERIF);
        textPaint.setColor(Color.BLACK);
        textPaint.setStyle(Paint.Style.FILL);

        Rect bounds = new Rect();

        String buttonText = this.getText().toString();
        textPaint.getTextBounds(buttonText, 0, buttonText.length(), bounds);
        // These are the bounds of the actual glyphs, so text without tall letters measures shorter
        // than the font's line height.
        return bounds.height();
    }

}
