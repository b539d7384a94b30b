/*
 * An EditText that shows a clear icon at its right end and empties its text when a touch is
 * released over that icon. Both constructors install the icon and a touch listener that compares
 * the touch's x position with the icon's width.
 */
package com.telnotec.base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.telnotec.base.R;

public class ClearableEditText extends EditText {

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClearButton();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClearButton();
    }

    private void initClearButton() {
        Drawable drawable = getResources().getDrawable(R.drawable.edittext_clear_btn);
        int size = drawable.getIntrinsicWidth();
        // Compound drawables need explicit bounds; the icon is drawn as a square whose side is its
        // intrinsic width.
        drawable.setBounds(0, 0, size, size);
        setCompoundDrawables(null, null, drawable, null);
        
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Clear the text when the touch is released over the clear icon at the right edge
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    float x = event.getX();
                    // For example, with a 400 px wide view and a 48 px icon, a release at any x
                    // above 352 clears the text.
                    if (x > view.getWidth() - size) {
                        ((EditText) view).setText("");
                    }
                }
                // Returning false lets the EditText still handle the event itself, so focus and
                // cursor placement keep working.
                return false;
            }
        });
    }
}
