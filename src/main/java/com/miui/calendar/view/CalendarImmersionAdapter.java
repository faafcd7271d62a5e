/*
 * Backs a popup menu list with ViewEntry items of three kinds: a title with a sub title, a title
 * with a red dot, and a title with an optional icon. Callers build entries through the static
 * build methods, which stamp each entry with its view type, then pass the list to the constructor
 * or to update. getView dispatches on each entry's type to one of three binders. Each binder
 * inflates its own layout only when no recycled view is given, then rebinds every field. The
 * adapter sets no click handling itself; ViewEntry.onClick forwards to the stored listener when
 * some caller invokes it.
 */
package com.miui.calendar.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.calendar.util.SimpleViewHolder;
import com.miui.calendar.util.UiUtils;
import com.xiaomi.calendar.R;

import java.util.List;

public class CalendarImmersionAdapter extends BaseAdapter {
    
    /**
     * Type ids returned by getItemViewType; the list recycles views per type, so every id must
     * stay within 0 to VIEW_TYPE_COUNT - 1.
     */
    public static final int VIEW_TYPE_SIMPLE_VIEW = 0;
    public static final int VIEW_TYPE_RED_POINT = 1;
    public static final int VIEW_TYPE_SETTING = 2;
    /**
     * Must be raised whenever a new type id is added, or the list can hand a binder a recycled
     * view of the wrong layout.
     */
    public static final int VIEW_TYPE_COUNT = 3;
    
    private LayoutInflater mInflater;
    /**
     * Held by reference as passed in, so a caller that mutates this list must call
     * notifyDataSetChanged or update before the list redraws.
     */
    private List<ViewEntry> mViewEntries;
    
    public CalendarImmersionAdapter(Context context, List<ViewEntry> viewEntries){
        mInflater = LayoutInflater.from(context);
        
        mViewEntries = viewEntries;
    }
    
    public List<ViewEntry> getViewEntries(){
        return mViewEntries;
    }
    
    /**
     * Swaps in the new list and tells the attached list view to rebind; passing the same list
     * after mutating it also triggers a redraw.
     */
    public void update(List<ViewEntry> viewEntries){
        mViewEntries = viewEntries;
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return mViewEntries.size();
    }

    @Override
    public ViewEntry getItem(int position) {
        return mViewEntries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow an entry when update reorders the list.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }
    
    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
        case VIEW_TYPE_SIMPLE_VIEW:
            return getSimpleMenuView(position, convertView, parent);
        case VIEW_TYPE_RED_POINT:
            return getRedPointView(position, convertView, parent);
        case VIEW_TYPE_SETTING:
            return getSettingView(position, convertView, parent);
        // Reached only when an entry was built with a type outside the three constants, for
        // example new ViewEntry(5).
        default:
            throw new IllegalStateException("Invalid view type ID "
                    + getItemViewType(position));
        }
    }
    
    private View getSimpleMenuView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView here was produced by this same binder, because the list recycles
        // by view type, so the ids looked up below exist in it.
        if (convertView == null) {
            // Inflate the new convertView
           convertView = mInflater.inflate(R.layout.immersion_popup_simple_item, parent, false);
        }
        // The title id comes from the miuix library while the sub title id is this app's own, both
        // inside the simple item layout.
        TextView title = SimpleViewHolder.get(convertView, miuix.nest.R.id.title);
        TextView subTitle = SimpleViewHolder.get(convertView, R.id.sub_title);
        final ViewEntry viewEntry = getItem(position);
        title.setText(viewEntry.getTitle());
        // The entry must carry a sub title, since toString is called on it before binding.
        UiUtils.bindTextView(subTitle, viewEntry.getSubTitle().toString());
        return convertView;
    }
    
    private View getRedPointView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflate the new convertView
           convertView = mInflater.inflate(R.layout.immersion_popup_red_point_item, parent, false);
        }
        TextView title = SimpleViewHolder.get(convertView, miuix.nest.R.id.title);
        View redPoint = SimpleViewHolder.get(convertView, R.id.red_point);
        final ViewEntry viewEntry = getItem(position);
        title.setText(viewEntry.getTitle());
        // Both branches set visibility, so a recycled row never keeps the dot of the row it last
        // showed; GONE also frees the dot's space.
        redPoint.setVisibility(viewEntry.isRedPointVisible() ? View.VISIBLE : View.GONE);
        return convertView;
    }
    
    private View getSettingView(int position, View convertView, ViewGroup parent){
        if (convertView == null) {
            // Inflate the new convertView
           convertView = mInflater.inflate(miuix.preference.R.layout.miuix_appcompat_immersion_popup_menu_item, parent, false);
        }
        // Looks up views by platform ids inside the library's popup item layout rather than
        // through SimpleViewHolder.
        ImageView iconView = convertView.findViewById(android.R.id.icon);
        TextView titleView = convertView.findViewById(android.R.id.text1);
        // Start alignment is forced on every bind, so the text follows the layout direction
        // whatever the library layout sets.
        titleView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        final ViewEntry viewEntry = getItem(position);
        titleView.setText(viewEntry.getTitle());
        // Shows the icon only when both the view and a drawable exist; otherwise the view is
        // hidden, so a recycled row never shows a previous row's icon.
        if (iconView != null && viewEntry.getIcon() != null) {
            iconView.setImageDrawable(viewEntry.getIcon());
            iconView.setVisibility(View.VISIBLE);
        } else if (iconView != null) {
            iconView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Setting entries get no click listener and keep the dismiss flag false; a null icon leaves
     * mIcon null, which getSettingView turns into a hidden icon view.
     */
    public static ViewEntry buildSettingViewEntry(CharSequence text, Drawable icon) {
        final ViewEntry viewEntry = new ViewEntry(VIEW_TYPE_SETTING);
        viewEntry.setTitle(text);
        if (icon != null) {
            viewEntry.setIcon(icon);
        }
        return viewEntry;
    }
    
    public static ViewEntry buildSettingViewEntry(CharSequence text) {
        return buildSettingViewEntry(text, null);
    }
    
    public static ViewEntry buildRedPointViewEntry(CharSequence text, boolean showRedPoint,
            ViewEntry.onClickListener clickListener, boolean doAnim) {
        final ViewEntry viewEntry = new ViewEntry(VIEW_TYPE_RED_POINT);
        viewEntry.setTitle(text);
        viewEntry.setRedPointVisible(showRedPoint);
        viewEntry.setClickListener(clickListener);
        viewEntry.setDoDismissAnimation(doAnim);
        return viewEntry;
    }
    
    public static ViewEntry buildSimpleMenuViewEntry(CharSequence text, CharSequence textExtra, ViewEntry.onClickListener clickListener) {
        // Defaults doAnim to true.
        return buildSimpleMenuViewEntry(text, textExtra, clickListener, true);
    }
    
    public static ViewEntry buildSimpleMenuViewEntry(CharSequence text, CharSequence textExtra, 
            ViewEntry.onClickListener clickListener, boolean doAnim) {
        final ViewEntry viewEntry = new ViewEntry(VIEW_TYPE_SIMPLE_VIEW);
        viewEntry.setTitle(text);
        viewEntry.setSubTitle(textExtra);
        viewEntry.setClickListener(clickListener);
        viewEntry.setDoDismissAnimation(doAnim);
        return viewEntry;
    }
    
    public static class ViewEntry{
        /**
         * Stays false for setting entries, because only the red point and simple menu builders
         * call setDoDismissAnimation.
         */
        private boolean mDoDismissAnimation = false;
        
        public interface onClickListener {
            public void onClick();
        }
        
        /**
         * Fixed at construction; getItemViewType returns it unchanged, so it must be one of the
         * VIEW_TYPE constants.
         */
        private final int mViewType;
        
        private Drawable mIcon;
        private CharSequence mTitle;
        private CharSequence mSubTitle;
        private boolean mRedPointVisible;
        /**
         * Public, so it can be assigned directly as well as through setClickListener.
         */
        public onClickListener mClickListener;
        
        public ViewEntry(int viewType) {
            mViewType = viewType;
        }
        
        public int getViewType() {
            return mViewType;
        }
        
        public Drawable getIcon() {
            return mIcon;
        }
        
        public void setIcon(Drawable icon){
            mIcon = icon;
        }
        
        public void setTitle(CharSequence text) {
            mTitle = text;
        }
        
        public CharSequence getTitle() {
            return mTitle;
        }

        public void setSubTitle(CharSequence text) {
            mSubTitle = text;
        }

        public CharSequence getSubTitle() {
            return mSubTitle;
        }
        
        public void setRedPointVisible(boolean visibility) {
            mRedPointVisible = visibility;
        }
        
        public boolean isRedPointVisible() {
            return mRedPointVisible;
        }
        
        public void setClickListener(onClickListener listener){
            mClickListener = listener;
        }
        
        public void setDoDismissAnimation(boolean doAnim) {
            mDoDismissAnimation = doAnim;
        }
        
        public boolean isDoDismissAnimation() {
            return mDoDismissAnimation;
        }
        
        /**
         * Does nothing when no listener is set, as with entries from buildSettingViewEntry.
         */
        public void onClick() {
            if (mClickListener != null) {
                mClickListener.onClick();
            }
        }
    }
}
