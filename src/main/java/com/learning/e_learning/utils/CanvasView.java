/*
 * Custom view that stores touch strokes as two index-aligned lists of Path and Paint. A down event
 * starts a new path and builds its Paint from the current colour and width, and each move event
 * extends the newest path. onDraw replays every pair in order. paintColor and paintStroke affect
 * only strokes begun after the call, and clear removes all strokes.
 */
package com.learning.e_learning.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws finger strokes on a transparent background, so the image below stays visible. Each
 * stroke keeps the colour and width set when it began.
 */
public class CanvasView extends View {
    /**
     * The paths and paints lists always grow and shrink together, so index i of one belongs to
     * index i of the other.
     */
    private final List<Path> paths = new ArrayList<>();
    private final List<Paint> paints = new ArrayList<>();
    private int color = Color.BLACK;
    private int strokeWidth = 10;

    public CanvasView(Context context) {
        super(context);
    }

    public CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void paintColor(int color) {
        this.color = color;
    }

    public void paintStroke(int width) {
        strokeWidth = width;
    }

    public void clear() {
        paths.clear();
        paints.clear();
        // The view is redrawn here so that it shows as empty at once.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each stroke gets its own Paint. For example, a black width-10 stroke drawn
                // before a switch to width 30 still draws at 10.
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(color);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeWidth(strokeWidth);
                Path path = new Path();
                path.moveTo(event.getX(), event.getY());
                paths.add(path);
                paints.add(paint);
                break;
            case MotionEvent.ACTION_MOVE:
                // This relies on an earlier ACTION_DOWN having added a path, because it extends
                // the last one.
                paths.get(paths.size() - 1).lineTo(event.getX(), event.getY());
                break;
        }
        // ACTION_UP and all other actions reach this line with nothing added. Returning true
        // claims the gesture, so the view keeps getting the MOVE events that follow DOWN.
        invalidate();
        return true;
    }
}
