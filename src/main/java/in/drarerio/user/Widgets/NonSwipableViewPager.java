package in.drarerio.user.Widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager that ignores swipes: pages change only through setCurrentItem. The page-change
 * animation can be slowed with setScrollDurationFactor.
 */
public class NonSwipableViewPager extends ViewPager {

    private double scrollFactor = 1;

    public NonSwipableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        useScaledScroller();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Multiplies the duration of each page-change animation; 5 makes it five times slower.
     */
    public void setScrollDurationFactor(double scrollFactor) {
        this.scrollFactor = scrollFactor;
    }

    /**
     * ViewPager keeps its Scroller in a private field, so it is swapped through reflection. If that
     * fails the default Scroller stays and the factor has no effect.
     */
    private void useScaledScroller() {
        try {
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new Scroller(getContext(), (Interpolator) interpolator.get(null)) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
