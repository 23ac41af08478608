/*
 * Draws a level. An outline circle uses the smaller of the view's half-width and half-height as
 * its radius. A filled bubble, one fifth of that radius, moves from the centre in proportion to
 * the two angles. setAngle stores the angles and invalidates the view, so the next onDraw places
 * the bubble from them.
 */
package info.zalrivo.net.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The level's dial: a bubble that moves from the centre by the two tilt angles.
 */
public class GradienterView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double angleX;
    private double angleY;

    public GradienterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Angles in radians; a quarter turn moves the bubble to the rim.
     */
    public void setAngle(double angleX, double angleY) {
        this.angleX = angleX;
        this.angleY = angleY;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        float bubble = radius / 5;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius - 2, paint);
        // range keeps the bubble inside the rim: the bubble's centre moves at most the dial radius
        // minus the bubble's own radius from the middle.
        float range = radius - bubble;
        // Each angle is divided by π/2 and clamped to -1..1. For example, in a 400 px square view
        // the radius is 200, the bubble 40 and the range 160, so angleX π/4 moves the bubble 80 px
        // right. A positive angleY moves it down, since screen y grows downward.
        float x = cx + (float) (range * Math.max(-1, Math.min(1, angleX / (Math.PI / 2))));
        float y = cy + (float) (range * Math.max(-1, Math.min(1, angleY / (Math.PI / 2))));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GREEN);
        canvas.drawCircle(x, y, bubble, paint);
    }
}
