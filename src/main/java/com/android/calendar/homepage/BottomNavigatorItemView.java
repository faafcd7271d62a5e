/*
 * Builds one entry of a bottom navigation bar: a vertical LinearLayout with an icon above a
 * centred label. Zero width and weight 1 give each item an equal share of its row. setParams
 * computes the bottom margin, and refreshParams and each configuration change run it again, so the
 * item can sit above a navigation bar. Clicks go through Utils.isFastClick before reaching the
 * listener set with setOnItemClickListener, and updateIconAndColor lets the owner restyle the icon
 * and label later.
 */
package com.android.calendar.homepage;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.calendar.common.Utils;
import com.android.calendar.CalendarResIdBlockOne;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.DeviceUtils;
import com.miui.calendar.util.TypefaceUtils;

import miuix.core.util.p_2;

public class BottomNavigatorItemView extends LinearLayout {

    private Context context;
    private ImageView iconView;
    private TextView labelView;
    private String label;
    private Drawable icon;
    /**
     * Set only through setOnItemClickListener, and the click handler calls it without a null
     * check, so it must be set before the first click gets past the debounce.
     */
    private ItemClickListener clickListener;

    public interface ItemClickListener{
        void onItemClick();
    }

    public BottomNavigatorItemView(Context context,Drawable icon,String label,boolean isLandscape) {
        super(context);
        this.context = context;
        this.icon = icon;
        this.label = label;
        initViews(isLandscape);
    }

    private void initViews(boolean isLandscape) {
        // Zero width with weight 1 makes the parent LinearLayout split its free width evenly among
        // the items.
        LayoutParams itemParam = new LayoutParams(0,LayoutParams.MATCH_PARENT);
        itemParam.weight = 1;
        setParams(itemParam);
        setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        setOrientation(VERTICAL);


        // 底部的文字View
        ViewGroup.LayoutParams labParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The icon's top margin uses the same dimension that setParams uses as the base of the
        // item's bottom margin.
        ViewGroup.MarginLayoutParams icoParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        icoParams.topMargin = context.getResources().getDimensionPixelOffset(CalendarResIdBlockOne.calendarResLowerP4);
        labelView = new TextView(context);
        labelView.setText(label);
        labelView.setTextSize(0,context.getResources().getDimensionPixelSize(CalendarResIdBlockOne.calendarResI));
        Typeface typeface = TypefaceUtils.getDefaultTypeface();
        labelView.setTypeface(typeface);
        labelView.setLayoutParams(labParams);
        labelView.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        labelView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);  // 底部文字去掉讲话

        // 图标
        iconView = new ImageView(context);
        iconView.setLayoutParams(icoParams);
        iconView.setImageDrawable(icon);

        addView(iconView);
        addView(labelView);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when Utils.isFastClick, given a tag and 50, reports the tap as too
                // quick, so a rapid repeat tap is dropped.
                if (Utils.isFastClick("click item too quickly", 50)) {
                    return;
                }
                clickListener.onItemClick();
            }
        });
    }

    private void setParams(LayoutParams params){
        int height = 0;
        // Because && binds tighter than ||, the extra height applies on a pad where p_2.v holds,
        // or when edge-to-edge is enabled on an SDK newer than UPSIDE_DOWN_CAKE.
        if (DeviceUtils.isPadDevice(getContext()) && p_2.v(getContext()) || Utils.isEdgeToEdgeEnabled() && Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            height = DeviceUtils.getNavigationBarHeight(context);
        }
        Logger.d("Cal:D" + ":BottomNavigatorView", "height = :" + height);
        // Example: a resource offset of 8 px and a navigation bar height of 48 px give a bottom
        // margin of 56 px. When the condition fails the margin is just 8 px.
        params.bottomMargin = context.getResources().getDimensionPixelOffset(CalendarResIdBlockOne.calendarResLowerP4) + height;
        // Passing the params back through setLayoutParams requests a new layout, so a changed
        // margin takes effect even when the same params object is reused.
        setLayoutParams(params);
    }

    void updateIconAndColor(Drawable icon, int color){
        iconView.setImageDrawable(icon);
        labelView.setTextColor(color);
        iconView.invalidate();
    }

    public void refreshParams() {
        // Reuses the current params object, and the cast needs them to still be
        // LinearLayout.LayoutParams, as set in initViews.
        setParams((LayoutParams) getLayoutParams());
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setParams((LayoutParams) getLayoutParams());
    }

    public void setOnItemClickListener(final ItemClickListener listener){
        this.clickListener = listener;
    }
}
