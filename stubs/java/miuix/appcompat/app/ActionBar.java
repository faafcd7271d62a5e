// Stand-in for the vendor UI library's (miuix) ActionBar: a wrapper over the androidx ActionBar; short names are the library's.
package miuix.appcompat.app;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ActionBar {
    public static final int DISPLAY_USE_LOGO = androidx.appcompat.app.ActionBar.DISPLAY_USE_LOGO;
    public static final int DISPLAY_SHOW_HOME = androidx.appcompat.app.ActionBar.DISPLAY_SHOW_HOME;
    public static final int DISPLAY_HOME_AS_UP = androidx.appcompat.app.ActionBar.DISPLAY_HOME_AS_UP;
    public static final int DISPLAY_SHOW_TITLE = androidx.appcompat.app.ActionBar.DISPLAY_SHOW_TITLE;
    public static final int DISPLAY_SHOW_CUSTOM = androidx.appcompat.app.ActionBar.DISPLAY_SHOW_CUSTOM;

    private final androidx.appcompat.app.ActionBar mBar;
    private int mExpandState;
    private boolean mResizable;
    private FrameLayout mSideViews;
    private View mStartView;
    private View mEndView;

    public ActionBar(androidx.appcompat.app.ActionBar bar) {
        mBar = bar;
    }

    public androidx.appcompat.app.ActionBar getDelegate() {
        return mBar;
    }

    public void setCustomView(View view) {
        mBar.setCustomView(view);
        mBar.setDisplayShowCustomEnabled(true);
    }

    public void setCustomView(View view, androidx.appcompat.app.ActionBar.LayoutParams params) {
        mBar.setCustomView(view, params);
        mBar.setDisplayShowCustomEnabled(true);
    }

    public void setCustomView(int layoutId) {
        mBar.setCustomView(layoutId);
        mBar.setDisplayShowCustomEnabled(true);
    }

    /** setCustomView(int). */
    public void t(int layoutId) {
        setCustomView(layoutId);
    }

    public View getCustomView() {
        return mBar.getCustomView();
    }

    /** getCustomView(). */
    public View j() {
        return getCustomView();
    }

    public void setDisplayOptions(int options) {
        mBar.setDisplayOptions(options);
    }

    /** setDisplayOptions(int). */
    public void v(int options) {
        setDisplayOptions(options);
    }

    public void setDisplayShowCustomEnabled(boolean enabled) {
        mBar.setDisplayShowCustomEnabled(enabled);
    }

    public void setDisplayShowHomeEnabled(boolean enabled) {
        mBar.setDisplayShowHomeEnabled(enabled);
    }

    public void setDisplayShowTitleEnabled(boolean enabled) {
        mBar.setDisplayShowTitleEnabled(enabled);
    }

    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        mBar.setDisplayHomeAsUpEnabled(enabled);
    }

    public void setTitle(CharSequence title) {
        mBar.setTitle(title);
    }

    public void setTitle(int resId) {
        mBar.setTitle(resId);
    }

    /** setTitle(int). */
    public void y(int resId) {
        setTitle(resId);
    }

    public void setBackgroundDrawable(Drawable d) {
        mBar.setBackgroundDrawable(d);
    }

    /** setBackgroundDrawable(Drawable). */
    public void s(Drawable d) {
        setBackgroundDrawable(d);
    }

    /** Collapsed (0) or expanded (1) title area: kept for the caller, the androidx bar has one height. */
    public void setExpandState(int state) {
        mExpandState = state;
    }

    public int getExpandState() {
        return mExpandState;
    }

    public void setResizable(boolean resizable) {
        mResizable = resizable;
    }

    public boolean isResizable() {
        return mResizable;
    }

    /** setStartView(View): a view at the bar's start edge. */
    public void J(View view) {
        mStartView = putSideView(mStartView, view, Gravity.START | Gravity.CENTER_VERTICAL);
    }

    /** setEndView(View): a view at the bar's end edge. */
    public void H(View view) {
        mEndView = putSideView(mEndView, view, Gravity.END | Gravity.CENTER_VERTICAL);
    }

    public void setStartView(View view) {
        J(view);
    }

    public void setEndView(View view) {
        H(view);
    }

    /**
     * Start and end views share one FrameLayout that becomes the androidx bar's custom view. So a
     * custom view set earlier is replaced, and setting a custom view later drops both side views,
     * unlike the miuix bar, which keeps start and end views in slots of their own apart from the
     * custom view.
     */
    private View putSideView(View old, View view, int gravity) {
        if (mSideViews == null || mBar.getCustomView() != mSideViews) {
            mSideViews = new FrameLayout(mBar.getThemedContext());
            mBar.setCustomView(mSideViews, new androidx.appcompat.app.ActionBar.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mBar.setDisplayShowCustomEnabled(true);
        }
        if (old != null) {
            mSideViews.removeView(old);
        }
        if (view != null) {
            mSideViews.addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        }
        return view;
    }

    public void show() {
        mBar.show();
    }

    public void hide() {
        mBar.hide();
    }

    public boolean isShowing() {
        return mBar.isShowing();
    }

    public int getHeight() {
        return mBar.getHeight();
    }

    public LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(mBar.getThemedContext());
    }
}
