package in.drarerio.user.Widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A ring that fills clockwise from the top, used as the countdown around the auto-play button.
 * Progress runs from 0 (empty) to 1 (full); set startProgress and endProgress, then call
 * animateProgress.
 */
public class ProgressCircle extends View {

    /**
     * Matches the 5000 ms delay the watch screens post before auto-playing.
     */
    private static final long DURATION = 5000;
    public float startProgress = 0;
    public float endProgress = 1;
    private float progress = 0;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private ValueAnimator animator;

    public ProgressCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
    }

    /**
     * Restarts the fill from startProgress to endProgress; a running animation is cancelled first.
     */
    public void animateProgress() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(startProgress, endProgress);
        animator.setDuration(DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, -90, 360 * progress, false, paint);
    }
}
