/*
 * Clips drawing to a rounded rectangle covering the whole view, then lets the image view draw
 * inside that clip.
 */
package com.example.threelibrary.view.roundImage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An image view with rounded corners. */
public class RoundedImageView extends AppCompatImageView {
    private final Path path = new Path();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The corner radius is a quarter of the shorter side, so a 200 by 120 view gets r = 30.
        float r = Math.min(getWidth(), getHeight()) / 4f;
        path.reset();
        path.addRoundRect(0, 0, getWidth(), getHeight(), r, r, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
