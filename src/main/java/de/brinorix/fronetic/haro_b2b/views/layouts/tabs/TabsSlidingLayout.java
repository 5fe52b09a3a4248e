package de.brinorix.fronetic.haro_b2b.views.layouts.tabs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.activities.ActivityHaro;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperPixel;

/**
 * Tab strip above a ViewPager: one tab per page title of the pager's adapter, the tab of the
 * shown page is marked, a click on a tab shows its page.
 *
 * Page 0 of every pager in this app is the "Home" tab with an empty placeholder fragment; choosing
 * it (click or swipe) leads back to the start screen ActivityHaro.
 */
public class TabsSlidingLayout extends HorizontalScrollView {

    /* ===== ATTRIBUTES ===== */

    /**
     * Position of the "Home" tab.
     */
    private static final int POSITION_HOME = 0;

    /**
     * All dp sizes are converted at use through dpToPx, which drops the fraction: 12dp at density
     * 1.5 gives 18px.
     */
    private static final int TAB_PADDING_HORIZONTAL_DP = 16;
    private static final int TAB_PADDING_VERTICAL_DP = 12;
    private static final int TAB_TEXT_SIZE_SP = 14;
    private static final int INDICATOR_HEIGHT_DP = 3;

    /*
     *  The row holding the tabs
     */
    private TabStrip tabStrip = null;

    /*
     *  The pager the tabs belong to
     */
    private ViewPager viewPager = null;

    /* ===== CONSTRUCTORS ===== */

    public TabsSlidingLayout(Context context) {
        this(context, null);
    }

    public TabsSlidingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabsSlidingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setHorizontalScrollBarEnabled(false);
        // Few tabs are stretched over the whole width, many tabs scroll.
        setFillViewport(true);

        tabStrip = new TabStrip(context);
        // A HorizontalScrollView takes a single child; this strip is that child, and adding a
        // second view throws IllegalStateException.
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /* ===== PUBLIC METHODS ===== */

    /**
     * Builds one tab per page of the pager's adapter and follows the pager's page changes.
     * The adapter has to be set before.
     *
     * @param viewPager the pager
     */
    public void setViewPager(ViewPager viewPager) {
        // Clears the tabs of a previous pager so that a second call does not add its tabs twice.
        tabStrip.removeAllViews();

        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new PageListener());
            populateTabStrip();
            // If the current page is 0, the Home tab is only marked here. Only a click or a page
            // change goes home.
            selectTab(viewPager.getCurrentItem());
        }
    }

    /* ===== PRIVATE METHODS ===== */

    private void populateTabStrip() {
        final PagerAdapter adapter = viewPager.getAdapter();

        for (int i = 0; i < adapter.getCount(); i++) {
            final TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_TEXT_SIZE_SP);
            tab.setTypeface(Typeface.DEFAULT_BOLD);
            tab.setAllCaps(true);
            tab.setSingleLine(true);
            final int paddingHorizontal = dpToPx(TAB_PADDING_HORIZONTAL_DP);
            final int paddingVertical = dpToPx(TAB_PADDING_VERTICAL_DP);
            tab.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
            // Each listener keeps the position its tab was built for.
            tab.setOnClickListener(new TabClickListener(i));

            // Width WRAP_CONTENT with weight 1 splits the spare width evenly among the tabs. When
            // the tabs are wider than the view, there is no spare width and the strip scrolls.
            tabStrip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
    }

    /**
     * Marks the tab of the given page and scrolls it into view.
     */
    private void selectTab(int position) {
        final int normal = ContextCompat.getColor(getContext(), R.color.tabs_sliding_text);
        final int selected = ContextCompat.getColor(getContext(), R.color.tabs_sliding_text_selected);

        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            final TextView tab = (TextView) tabStrip.getChildAt(i);
            // The selected state is set besides the color, so state-based drawables and
            // accessibility see it too.
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? selected : normal);
        }
        tabStrip.setSelectedPosition(position);

        // getChildAt returns null for a position outside the tabs, e.g. with an empty adapter.
        // Then nothing scrolls.
        final View selectedTab = tabStrip.getChildAt(position);
        if (selectedTab != null) {
            // Posted, because the tabs have no position before the first layout.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centers the tab: in a 1000px view, a 200px tab at left 1500 scrolls to 1100
                    // and shows at 400 to 600. Values below 0 or past the end are clamped.
                    smoothScrollTo(selectedTab.getLeft() - (getWidth() - selectedTab.getWidth()) / 2, 0);
                }
            });
        }
    }

    /**
     * The "Home" tab leaves the section: back to the start screen, closing the screens above it.
     */
    private void goHome() {
        final Intent intent = new Intent(getContext(), ActivityHaro.class);
        // CLEAR_TOP closes the screens above an existing ActivityHaro, and SINGLE_TOP hands it the
        // intent through onNewIntent instead of recreating it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        getContext().startActivity(intent);
    }

    private int dpToPx(int dp) {
        // The cast drops the fraction: 3dp at 420dpi gives 7.875, so 7px.
        return (int) HelperPixel.convertDpToPixel(getContext(), dp);
    }

    /* ===== INNER CLASSES ===== */

    /**
     * Click on a tab: shows its page, or goes home for the "Home" tab.
     */
    private class TabClickListener implements OnClickListener {

        private final int position;

        TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // For Home, setCurrentItem is not called, so the pager keeps its page while the start
            // screen comes up.
            if (position == POSITION_HOME)
                goHome();
            else
                viewPager.setCurrentItem(position);
        }
    }

    /**
     * Follows the pager, also when the page changes by swiping or by an intent.
     */
    private class PageListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // Swiping onto the empty "Home" page also goes home.
            if (position == POSITION_HOME)
                goHome();
            else
                selectTab(position);
        }
    }

    /**
     * The row of tabs; draws a line under the selected tab.
     */
    private class TabStrip extends LinearLayout {

        private final Paint indicatorPaint = new Paint();
        /**
         * Starts at 0, so until the first selectTab the line is drawn under the Home tab.
         */
        private int selectedPosition = 0;

        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            // LinearLayout draws nothing by default; the indicator needs onDraw.
            setWillNotDraw(false);
            indicatorPaint.setColor(ContextCompat.getColor(context, R.color.tabs_sliding_indicator));
        }

        void setSelectedPosition(int position) {
            selectedPosition = position;
            // invalidate runs onDraw again, so the line jumps to the new tab without animation.
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // super runs first, so the line is drawn over what LinearLayout draws.
            super.onDraw(canvas);

            final View selectedTab = getChildAt(selectedPosition);
            if (selectedTab != null) {
                final int height = getHeight();
                // The line spans the tab's own width at the strip's bottom edge; at density 2 it
                // is 6px high.
                canvas.drawRect(selectedTab.getLeft(), height - dpToPx(INDICATOR_HEIGHT_DP), selectedTab.getRight(), height, indicatorPaint);
            }
        }
    }
}
