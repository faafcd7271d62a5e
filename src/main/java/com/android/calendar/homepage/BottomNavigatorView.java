/*
 * Draws a bottom tab bar: a thin divider sits above a horizontal row of four
 * BottomNavigatorItemView tabs, all inside a vertical layout. Tabs are stored by tab index 0 to 3,
 * but selection styling is driven by menu ids (0→4, 1→3, 2→7, 3→5, as in tabToMenuId). A click
 * reports the tab index to an OnTabSelectedListener, then restyles all four tabs and moves
 * accessibility focus. Blur on the tab row is switched by applyBlurState, both at setup and from
 * the callbacks of an m_2 controller. Down-touches that start outside the visible tab row are
 * refused.
 */
package com.android.calendar.homepage;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.calendar.CalendarResIdBlockOne;
import com.android.calendar.CalendarResIdBlockTwo;
import com.android.calendar.ColorRes;
import com.android.calendar.StringIds;
import com.android.calendar.common.Utils;
import com.android.calendar.common.ViewLabelHelper;
import com.miui.calendar.util.BlurUtils;
import com.miui.calendar.util.LayoutUtils;

import miuix.core.util.f_2;
import miuix.theme.token.a_2;
import miuix.view.HapticCompat;
import miuix.view.j_2;
import miuix.view.m_2;

public class BottomNavigatorView extends LinearLayout {
    private static final String TAG = "Cal:D:BottomNavigatorView";
    private Context context;
    private LinearLayout tabContainer;
    /**
     * Holds the four tabs by tab index. Index 3 is added to the row first, followed by 0, 1 and 2,
     * so array order and on-screen order differ.
     */
    private BottomNavigatorItemView[] navigatorItems;
    private View divider;
    private boolean blurApplied = false;
    private String firstTabLabel;
    private String lastTabLabel;
    private String secondTabLabel;
    private String thirdTabLabel;

    private miuix.core.util.j_2 blurHelper;
    private m_2 blurController;

    /**
     * The context field is set before initViews runs because every later step reads it.
     */
    public BottomNavigatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Sized for exactly four tabs, and initTabs fills every slot.
        this.navigatorItems = new BottomNavigatorItemView[4];
        initViews();
    }

    /**
     * Applies the blur state from BlurUtils.isBlurEnabled at once. Only when f_2.g() is true does
     * it create an m_2 controller whose enable-state and apply-state callbacks run applyBlurState
     * again. Otherwise blurController stays null, and onConfigurationChanged skips it.
     */
    private void setupBlur() {
        // tabContainer must already exist here because applyBlurState uses it, even though it is
        // added to this view only afterwards.
        applyBlurState(BlurUtils.isBlurEnabled(context));

        if (f_2.g()) {
            blurController = new m_2(context, this, false, false, new m_2.a_2() {
                @Override
                public boolean a() {
                    return true;
                }

                @Override
                public miuix.core.util.i_2.b_2 b(boolean enable) {
                    if (blurHelper == null) {
                        return null;
                    }
                    return blurHelper.c(enable);
                }

                @Override
                public void d(boolean enabled) {
                    Log.i(TAG, "onBlurEnableStateChanged: =  " + enabled);
                    applyBlurState(enabled);
                }

                @Override
                public void e(boolean apply) {
                    Log.i(TAG, "onBlurApplyStateChanged:= " + apply);
                    blurApplied = apply;
                    applyBlurState(apply);
                }

                @Override
                public Drawable getBackground() {
                    return null;
                }
            });

            blurController.o(true);
            blurController.m(true);
        } else {
            blurController = null;
        }
    }

    /**
     * The order of steps matters. The divider is added before the tab row so it sits above it in
     * this vertical layout, and tabContainer is created before initTabs and setupBlur, which both
     * use it.
     */
    private void initViews() {
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);
        setBackgroundColor(context.getColor(ColorRes.bottomNavigatorBackground));

        divider = new View(context);
        // The divider's height comes from a dimension resource, and it spans the full width.
        ViewGroup.LayoutParams dividerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelOffset(CalendarResIdBlockOne.calendarResLowerO4));
        divider.setLayoutParams(dividerParams);
        divider.setBackgroundColor(context.getColor(ColorRes.bottomNavigatorDivider));
        addView(divider);

        tabContainer = new LinearLayout(context);
        ViewGroup.LayoutParams containerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tabContainer.setLayoutParams(containerParams);
        tabContainer.setOrientation(HORIZONTAL);

        initTabs();
        setupBlur();
        addView(tabContainer);
        // Once all four tabs exist, this asks each of them to refresh its layout parameters; it
        // computes and returns no height.
        getBottomNavigatorHeight();
    }

    /**
     * Creates the tabs in the order 3, 0, 1, 2. Each first gets an unselected-style content
     * description and sends TYPE_VIEW_FOCUSED (8). updateTabStyles then applies the real selection
     * from the stored view mode.
     */
    private void initTabs() {
        firstTabLabel = this.context.getString(StringIds.bottomNavigatorFirstTab);
        lastTabLabel = this.context.getString(StringIds.bottomNavigatorLastTab);
        secondTabLabel = this.context.getString(StringIds.bottomNavigatorSecondTab);
        thirdTabLabel = this.context.getString(StringIds.bottomNavigatorThirdTab);

        this.navigatorItems[3] = new BottomNavigatorItemView(this.context, this.context.getDrawable(CalendarResIdBlockTwo.calendarResQ1), lastTabLabel, false);
        this.tabContainer.addView(this.navigatorItems[3]);
        this.navigatorItems[3].setContentDescription(getResources().getString(StringIds.tabDescription, lastTabLabel));
        this.navigatorItems[3].sendAccessibilityEvent(8);

        this.navigatorItems[0] = new BottomNavigatorItemView(this.context, this.context.getDrawable(CalendarResIdBlockTwo.calendarResLowerX1), firstTabLabel, false);
        this.tabContainer.addView(this.navigatorItems[0]);
        this.navigatorItems[0].setContentDescription(getResources().getString(StringIds.tabDescription, firstTabLabel));
        this.navigatorItems[0].sendAccessibilityEvent(8);

        this.navigatorItems[1] = new BottomNavigatorItemView(this.context, this.context.getDrawable(CalendarResIdBlockTwo.calendarResE1), secondTabLabel, false);
        this.tabContainer.addView(this.navigatorItems[1]);
        this.navigatorItems[1].setContentDescription(getResources().getString(StringIds.tabDescription, secondTabLabel));
        this.navigatorItems[1].sendAccessibilityEvent(8);

        this.navigatorItems[2] = new BottomNavigatorItemView(this.context, this.context.getDrawable(CalendarResIdBlockTwo.calendarResLowerC1), thirdTabLabel, true);
        this.tabContainer.addView(this.navigatorItems[2]);
        this.navigatorItems[2].setContentDescription(getResources().getString(StringIds.tabDescription, thirdTabLabel));
        this.navigatorItems[2].sendAccessibilityEvent(8);
        // Utils.getViewMode supplies a menu id, which is the kind of value updateTabStyles
        // expects. An unrecognized id falls into the default branch and highlights tab 0.
        updateTabStyles(Utils.getViewMode(this.context));
    }

    /**
     * Each click handler gives haptic feedback, reports the tab index to the listener, and
     * restyles with that tab's menu id (here 3→5). It then sends TYPE_VIEW_ACCESSIBILITY_FOCUSED
     * (32768) from the clicked tab.
     */
    private void onLastTabClicked(OnTabSelectedListener listener) {
        HapticCompat.e(this, j_2.A, j_2.k);
        listener.onTabSelected(3);
        updateTabStyles(5);
        this.navigatorItems[3].sendAccessibilityEvent(32768);
    }

    /**
     * Tab 0 restyles with menu id 4.
     */
    private void onFirstTabClicked(OnTabSelectedListener listener) {
        HapticCompat.e(this, j_2.A, j_2.k);
        listener.onTabSelected(0);
        updateTabStyles(4);
        this.navigatorItems[0].sendAccessibilityEvent(32768);
    }

    /**
     * Only the second tab is gated. When ViewLabelHelper refuses the click, there is no haptic
     * feedback, no listener call and no restyle.
     */
    private void onSecondTabClicked(OnTabSelectedListener listener) {
        if (!ViewLabelHelper.INSTANCE.isClickAllowed(this.navigatorItems[1], "Week")) {
            return;
        }
        HapticCompat.e(this, j_2.A, j_2.k);
        listener.onTabSelected(1);
        updateTabStyles(3);
        this.navigatorItems[1].sendAccessibilityEvent(32768);
    }

    /**
     * Tab 2 restyles with menu id 7.
     */
    private void onThirdTabClicked(OnTabSelectedListener listener) {
        HapticCompat.e(this, j_2.A, j_2.k);
        listener.onTabSelected(2);
        updateTabStyles(7);
        this.navigatorItems[2].sendAccessibilityEvent(32768);
    }

    /**
     * Tabs stay unclickable until this is called. All four lambdas capture the same listener.
     */
    public void setUpItemClickListener(OnTabSelectedListener listener) {
        this.navigatorItems[3].setOnItemClickListener(() -> onLastTabClicked(listener));
        this.navigatorItems[0].setOnItemClickListener(() -> onFirstTabClicked(listener));
        this.navigatorItems[1].setOnItemClickListener(() -> onSecondTabClicked(listener));
        this.navigatorItems[2].setOnItemClickListener(() -> onThirdTabClicked(listener));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Masking with 0xff removes the pointer-index bits, just as getActionMasked does.
        if ((ev.getAction() & 0xff) == MotionEvent.ACTION_DOWN) {
            int touchX = (int) ev.getX();
            int touchY = (int) ev.getY();
            // If tabContainer is null or not visible, the rect stays empty and contains() is
            // false, so every down-touch is refused.
            Rect mask = new Rect();
            if (tabContainer != null && tabContainer.getVisibility() == VISIBLE) {
                // getHitRect gives the child's bounds in this view's coordinates, the same space
                // as ev.getX() and ev.getY() here.
                tabContainer.getHitRect(mask);
            }
            // Only accept touches that start inside the visible tab row
            if (mask.contains(touchX, touchY)) {
                return super.dispatchTouchEvent(ev);
            } else {
                return false;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Takes a menu id, not a tab index: 4 selects tab 0, 3 selects tab 1, 7 selects tab 2, 5
     * selects tab 3, and any other value acts like 4. Every call gives all four tabs a new
     * drawable chosen by dark mode and selection, plus the selected or unselected text color. The
     * chosen tab's content description uses tabSelectedDescription, and the others use
     * tabDescription.
     */
    public void updateTabStyles(int selectedMenuItemId) {
        // Dark mode is read again on each call, so a restyle after a theme change picks the
        // matching icons and colors.
        boolean isDarkMode = LayoutUtils.isDarkMode(this.context);
        int selectedTextColor = this.context.getColor(isDarkMode ? ColorRes.bottomNavigatorSelectedTextDark : ColorRes.bottomNavigatorSelectedText);
        int unselectedTextColor = this.context.getColor(isDarkMode ? ColorRes.bottomNavigatorTextDark : ColorRes.bottomNavigatorText);

        switch (selectedMenuItemId) {
            case 3:
                this.navigatorItems[3].updateIconAndColor(this.context.getDrawable(isDarkMode ? CalendarResIdBlockTwo.calendarResR1 : CalendarResIdBlockTwo.calendarResQ1), unselectedTextColor);
                this.navigatorItems[0].updateIconAndColor(this.context.getDrawable(isDarkMode ? CalendarResIdBlockTwo.calendarResLowerY1 : CalendarResIdBlockTwo.calendarResLowerX1), unselectedTextColor);
                this.navigatorItems[1].updateIconAndColor(this.context.getDrawable(isDarkMode ? CalendarResIdBlockTwo.calendarResD1 : CalendarResIdBlockTwo.calendarResC1), selectedTextColor);
                this.navigatorItems[2].updateIconAndColor(this.context.getDrawable(isDarkMode ? CalendarResIdBlockTwo.calendarResLowerD1 : CalendarResIdBlockTwo.calendarResLowerC1), unselectedTextColor);
                this.navigatorItems[0].setContentDescription(getResources().getString(StringIds.tabDescription, firstTabLabel));
                this.navigatorItems[1].setContentDescription(getResources().getString(StringIds.tabSelectedDescription, secondTabLabel));
                this.navigatorItems[2].setContentDescription(getResources().getString(StringIds.tabDescription, thirdTabLabel));
                this.navigatorItems[3].setContentDescription(getResources().getString(StringIds.tabDescription, lastTabLabel));
                break;
            case 4:
                this.navigatorItems[3].updateIconAndColor(this.context.getDrawable(isDarkMode ? CalendarResIdBlockTwo.calendarResR1 : CalendarResIdBlockTwo.calendarResQ1), unselectedTextColor);
                this.navigatorItems[0].updateIconAndColor(this.context.getDrawable(isDarkMode ? CalendarResIdBlockTwo.calendarResLowerW1 : CalendarResIdBlockTwo.calendarResLowerV1), selectedTextColor);
                this.navigatorItems[1].updateIconAndColor(this.context.getDrawable(isDarkMode ? CalendarResIdBlockTwo.calendarResF1 : CalendarResIdBlockTwo.calendarResE1), unselectedTextColor);
                this.navigatorItems[2].updateIconAndColor(this.context.getDrawable(isDarkMode ? CalendarResIdBlockTwo.calendarResLowerD1 : CalendarResIdBlockTwo.calendarResLowerC1), unselectedTextColor);
                this.navigatorItems[0].setContentDescription(getResources().getString(StringIds.tabSelectedDescription, firstTabLabel));
                this.navigatorItems[1].setContentDescription(getResources().getString(StringIds.tabDescription, secondTabLabel));
                this.navigatorItems[2].setContentDescription(getResources().getString(StringIds.tabDescription, thirdTabLabel));
                this.navigatorItems[3].setContentDescription(getResources().getString(StringIds.tabDescription, lastTabLabel));
                break;
            case 5:
                this.navigatorItems[3].updateIconAndColor(this.context.getDrawable(isDarkMode ? CalendarResIdBlockTwo.calendarResP1 : CalendarResIdBlockTwo.calendarResO1), selectedTextColor);
                this.navigatorItems[0].updateIconAndColor(this.context.getDrawable(isDarkMode ? CalendarResIdBlockTwo.calendarResLowerY1 : CalendarResIdBlockTwo.calendarResLowerX1), unselectedTextColor);
                this.navigatorItems[1].updateIconAndColor(this.context.getDrawable(isDarkMode ? CalendarResIdBlockTwo.calendarResF1 : CalendarResIdBlockTwo.calendarResE1), unselectedTextColor);
                this.navigatorItems[2].updateIconAndColor(this.context.getDrawable(isDarkMode ? CalendarResIdBlockTwo.calendarResLowerD1 : CalendarResIdBlockTwo.calendarResLowerC1), unselectedTextColor);
                this.navigatorItems[0].setContentDescription(getResources().getString(StringIds.tabDescription, firstTabLabel));
                this.navigatorItems[1].setContentDescription(getResources().getString(StringIds.tabDescription, secondTabLabel));
                this.navigatorItems[2].setContentDescription(getResources().getString(StringIds.tabDescription, thirdTabLabel));
                this.navigatorItems[3].setContentDescription(getResources().getString(StringIds.tabSelectedDescription, lastTabLabel));
                break;
            case 7:
                this.navigatorItems[3].updateIconAndColor(this.context.getDrawable(isDarkMode ? CalendarResIdBlockTwo.calendarResR1 : CalendarResIdBlockTwo.calendarResQ1), unselectedTextColor);
                this.navigatorItems[0].updateIconAndColor(this.context.getDrawable(isDarkMode ? CalendarResIdBlockTwo.calendarResLowerY1 : CalendarResIdBlockTwo.calendarResLowerX1), unselectedTextColor);
                this.navigatorItems[1].updateIconAndColor(this.context.getDrawable(isDarkMode ? CalendarResIdBlockTwo.calendarResF1 : CalendarResIdBlockTwo.calendarResE1), unselectedTextColor);
                this.navigatorItems[2].updateIconAndColor(this.context.getDrawable(isDarkMode ? CalendarResIdBlockTwo.calendarResLowerB1 : CalendarResIdBlockTwo.calendarResLowerA1), selectedTextColor);
                this.navigatorItems[0].setContentDescription(getResources().getString(StringIds.tabDescription, firstTabLabel));
                this.navigatorItems[1].setContentDescription(getResources().getString(StringIds.tabDescription, secondTabLabel));
                this.navigatorItems[2].setContentDescription(getResources().getString(StringIds.tabSelectedDescription, thirdTabLabel));
                this.navigatorItems[3].setContentDescription(getResources().getString(StringIds.tabDescription, lastTabLabel));
                break;
            // Produces the same result as case 4, so an unknown id highlights the first tab.
            default:
                this.navigatorItems[3].updateIconAndColor(this.context.getDrawable(isDarkMode ? CalendarResIdBlockTwo.calendarResR1 : CalendarResIdBlockTwo.calendarResQ1), unselectedTextColor);
                this.navigatorItems[0].updateIconAndColor(this.context.getDrawable(isDarkMode ? CalendarResIdBlockTwo.calendarResLowerW1 : CalendarResIdBlockTwo.calendarResLowerV1), selectedTextColor);
                this.navigatorItems[1].updateIconAndColor(this.context.getDrawable(isDarkMode ? CalendarResIdBlockTwo.calendarResF1 : CalendarResIdBlockTwo.calendarResE1), unselectedTextColor);
                this.navigatorItems[2].updateIconAndColor(this.context.getDrawable(isDarkMode ? CalendarResIdBlockTwo.calendarResLowerD1 : CalendarResIdBlockTwo.calendarResLowerC1), unselectedTextColor);
                this.navigatorItems[0].setContentDescription(getResources().getString(StringIds.tabSelectedDescription, firstTabLabel));
                this.navigatorItems[1].setContentDescription(getResources().getString(StringIds.tabDescription, secondTabLabel));
                this.navigatorItems[2].setContentDescription(getResources().getString(StringIds.tabDescription, thirdTabLabel));
                this.navigatorItems[3].setContentDescription(getResources().getString(StringIds.tabDescription, lastTabLabel));
                break;
        }
    }

    /**
     * Tells each tab to refresh its parameters. initTabs fills slot 3 first, so a null there means
     * no tabs exist yet and nothing is done.
     */
    public void getBottomNavigatorHeight() {
        if (this.navigatorItems[3] == null) {
            return;
        }
        this.navigatorItems[3].refreshParams();

        if (this.navigatorItems[2] != null) {
            this.navigatorItems[2].refreshParams();
        }

        if (this.navigatorItems[1] != null) {
            this.navigatorItems[1].refreshParams();
        }

        if (this.navigatorItems[0] != null) {
            this.navigatorItems[0].refreshParams();
        }
    }

    /**
     * Returns the field itself, not a copy, so callers work on the same four tabs this view uses.
     */
    public BottomNavigatorItemView[] getNavigatorItemView() {
        return this.navigatorItems;
    }

    /**
     * With blur on, the row's color is set to transparent and BlurUtils blurs it. With blur off,
     * the blur is cleared and both this view and the row get solid colors again. The parameter is
     * a boxed Boolean, so a null argument throws when unboxed.
     */
    public void applyBlurState(Boolean flag) {
        if (flag) {
            tabContainer.setBackgroundColor(Color.TRANSPARENT);
            BlurUtils.applyBlur(tabContainer, 70, miuix.core.util.j_2.a(yb.b_2.i), a_2.c, a_2.f);
        } else {
            BlurUtils.clearBlur(tabContainer);
            setBackgroundColor(context.getColor(ColorRes.bottomNavigatorBackground));
            tabContainer.setBackgroundColor(context.getColor(ColorRes.bottomNavigatorTabBackground));
        }
    }

    /**
     * Maps a tab index to the menu id that updateTabStyles takes, matching the click handlers. Any
     * index outside 0 to 3 gives -1, which updateTabStyles treats like its default, highlighting
     * tab 0.
     */
    public int tabToMenuId(int selectedTab) {
        switch (selectedTab) {
            case 0:
                return 4;
            case 1:
                return 3;
            case 2:
                return 7;
            case 3:
                return 5;
            default:
                return -1;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // blurController exists only when f_2.g() was true during setupBlur.
        if (blurController != null) {
            blurController.i();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Each visibility change works out the highlighted tab again from Utils.getViewMode.
        super.setVisibility(visibility);
        updateTabStyles(Utils.getViewMode(context));
    }

    /**
     * Receives the tab index 0 to 3, which is the array index and not the menu id.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(int tab);
    }
}
