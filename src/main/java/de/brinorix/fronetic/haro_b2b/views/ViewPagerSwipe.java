package de.brinorix.fronetic.haro_b2b.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be switched off, e.g. while a page shows a web view that needs the
 * horizontal gestures itself. Tabs and setCurrentItem still change the page.
 */
public class ViewPagerSwipe extends ViewPager {

    /**
     * Swiping is on until a page switches it off through setEnabled(false).
     */
    private boolean swipeEnabled = true;

    public ViewPagerSwipe(Context context) {
        super(context);
    }

    public ViewPagerSwipe(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without swiping the pager ignores the touch and leaves it to its pages.
        return swipeEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false means the pager never takes a drag away from its page, and super is not
        // reached, so the pager keeps no drag state.
        return swipeEnabled && super.onInterceptTouchEvent(event);
    }

    /**
     * Turns swiping on or off. The view itself stays enabled, so its pages keep their touches.
     *
     * @param enabled true to allow swiping between the pages
     */
    @Override
    public void setEnabled(boolean enabled) {
        // super.setEnabled is not called, so isEnabled() keeps its old value and the view still
        // gets touches.
        this.swipeEnabled = enabled;
    }
}
