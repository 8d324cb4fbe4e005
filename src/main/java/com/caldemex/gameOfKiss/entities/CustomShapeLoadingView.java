/*
 * Draws a circular progress gauge whose state lives in fields that the setters change. Each setter
 * calls invalidate, so onDraw repaints from the latest maximum, current value, label, wave colour
 * and allow flag. onDraw rebuilds the wave outline on every pass, clips it to the largest centred
 * circle, and then draws the label on top.
 */
package com.caldemex.gameOfKiss.entities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circle that fills from the bottom with a wave, up to current / maxProgress, and shows the
 * text given with the progress. Nothing is filled at or below 0, or while it is not allowed.
 */
public class CustomShapeLoadingView extends View {
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wave = new Path();
    private final Path circle = new Path();
    /**
     * The divisor in the fill level, so setMaxProgress must come before any current value is read
     * against it.
     */
    private int maxProgress = 100;
    private int current;
    private String text = "";
    private boolean allow;

    public CustomShapeLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(40);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setAllow(boolean allow) {
        this.allow = allow;
        invalidate();
    }

    public void setWaveColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, such as a
        // name it does not know.
        wavePaint.setColor(Color.parseColor(color));
        invalidate();
    }

    public void setCurrent(int current, String text) {
        this.current = current;
        this.text = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        if (allow && current > 0) {
            // The wave's crest line sits at the filled part's top; 4 px up and down, two waves wide.
            float level = height * (1 - Math.min(current, maxProgress) / (float) maxProgress);
            wave.reset();
            wave.moveTo(0, height);
            // The crest is sampled every 4 px, so the last point can fall up to 3 px short of
            // width. The lineTo to the bottom-right corner that follows closes that gap.
            for (int x = 0; x <= width; x += 4) {
                wave.lineTo(x, level + 4 * (float) Math.sin(x * 4 * Math.PI / width));
            }
            wave.lineTo(width, height);
            wave.close();
            // save and restore bound the circle clip to the wave, so the label drawn afterwards is
            // not cut to the circle.
            canvas.save();
            circle.reset();
            // Half the shorter side as the radius keeps the circle inside a view that is not
            // square.
            circle.addCircle(width / 2, height / 2, Math.min(width, height) / 2, Path.Direction.CW);
            canvas.clipPath(circle);
            canvas.drawPath(wave, wavePaint);
            canvas.restore();
        }
        // The label is drawn even when nothing is filled. The y given is its baseline, so the text
        // sits just above the centre.
        canvas.drawText(text, width / 2, height / 2, textPaint);
    }
}
