/*
 * Base for detail screens: reads from the launching intent whether leaving should return to the
 * calendar home, builds a custom action bar in one of two layouts, and binds the shared header
 * views. A subclass must set its content view and assign mHeaderView before calling init, and must
 * call setActionBarStyle before init, since initActionBar reads mActionStyle once. Both the back
 * icon and system back finish the screen and, when isBackHome is set and the build is not
 * IS_CMCC_BUILD, also launch the calendar home. onHeaderClicked is an empty hook subclasses can
 * override.
 */
package com.miui.calendar.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.calendar.common.BaseActivity;
import com.android.calendar.common.Utils;
import com.miui.calendar.util.LocalizationUtils;
import com.miui.calendar.util.StatusBar;
import com.miui.calendar.util.UiUtils;
import com.miui.calendar.view.CardView;
import com.miui.calendar.view.LoadingView;
import com.miui.calendar.view.OnlineImageView;
import com.xiaomi.calendar.R;

public abstract class BaseDetailActivity extends BaseActivity
        implements View.OnClickListener {

    public static final String PARAM_FROM = "from";
    /**
     * Boolean intent extra; when true, parseIntent sets isBackHome.
     */
    public static final String EXTRA_KEY_BACK_HOME = "back_home";

    protected CardView mHeaderCardView;
    protected View mHeaderView;
    protected OnlineImageView mHeaderImageView;
    protected ImageView mHeaderImageCoverView;
    protected TextView mHeaderNameView;
    protected TextView mHeaderDateView;
    protected View mHeaderMoreRootView;
    protected TextView mHeaderMoreTextView;
    protected View mHeaderMoreArrowView;
    protected ImageButton mActionBarMoreMenuView;

    // action bar related
    protected ViewGroup mActionBarContainer;
    protected View mActionBar;
    private View mActionBarDivider;
    protected View mTitleRootView;
    protected TextView mTitleView;
    protected TextView mSubTitleView;
    protected ImageView mBackView;

    protected LoadingView mLoadingView;

    /**
     * NORMAL unless a subclass changes it before init.
     */
    private ActionBarStyle mActionStyle = ActionBarStyle.NORMAL;

    public enum ActionBarStyle {
        NORMAL,
        CENTER
    }

    private StatusBar mStatusBar;
    private int mHeaderCurrentY;

    private boolean isBackHome;     // 详情页退出时是否需要返回到home

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any subclass view setup, so isBackHome is known for the whole life of the
        // screen.
        parseIntent();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // A data URI whose "from" query parameter equals the fixed marker value also sets the
            // flag.
            if (intent.getData() != null && "来自通知".equals(intent.getData().getQueryParameter("from"))) {
                isBackHome = true;
            }
            // Either condition is enough; nothing clears the flag afterwards, so it stays false
            // only when neither matches.
            if (intent.getBooleanExtra(EXTRA_KEY_BACK_HOME, false)) {
                isBackHome = true;
            }
        }
    }

    protected void setActionBarStyle(ActionBarStyle style) {
        mActionStyle = style;
    }


    /**
     * Needs the content view set and mHeaderView non-null, or the header lookups below throw.
     */
    protected void init() {
        // action bar ui
        initActionBar();

        // set status bar ui
        mStatusBar = new StatusBar(this);

        // Status bar icon mode follows the app's current dark-mode setting.
        mStatusBar.setStatusBarDarkMode(UiUtils.isDarkMode(getApplicationContext()));

        // set header ui
        mHeaderCardView = mHeaderView.findViewById(R.id.header_image_card_view);
        mHeaderImageView = mHeaderView.findViewById(R.id.header_image);
        // Clips the image to the view's outline so it follows the view's shape.
        mHeaderImageView.setClipToOutline(true);
        mHeaderImageCoverView = mHeaderView.findViewById(R.id.header_image_cover);
        mHeaderNameView = mHeaderView.findViewById(R.id.header_name);
        mHeaderDateView = mHeaderView.findViewById(R.id.header_date);
        mHeaderMoreRootView = mHeaderView.findViewById(R.id.header_more_root);
        mHeaderMoreTextView = (TextView) mHeaderView.findViewById(R.id.header_more_text);
        mHeaderMoreArrowView = mHeaderView.findViewById(R.id.header_more_arrow);
        mHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseDetailActivity.this.onHeaderClicked();
            }
        });
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
        );
        int margin = getResources().getDimensionPixelOffset(R.dimen.global_card_15dp);
        params.setMargins(margin, margin, margin, margin);

        mLoadingView = findViewById(R.id.loading);
    }

    private void initActionBar() {
        mActionBarContainer = findViewById(R.id.custom_action_bar_container);

        // In CENTER style the title root is the click target and a subtitle exists; in NORMAL
        // style the title itself is clickable and mTitleRootView and mSubTitleView stay null, so
        // subclasses must check for null.
        if (mActionStyle == ActionBarStyle.CENTER) {
            // center title
            getLayoutInflater().inflate(R.layout.detail_action_bar_style_center, mActionBarContainer);
            mActionBar = findViewById(R.id.detail_center_action_bar);
            mTitleRootView = findViewById(R.id.title_root);
            mTitleRootView.setOnClickListener(this);
            mTitleView = findViewById(miuix.nest.R.id.title);
            mSubTitleView = findViewById(R.id.sub_title);
        }else {
            // default style
            getLayoutInflater().inflate(R.layout.event_detail_action_bar, mActionBarContainer);
            // Both layouts expose the same id, so mActionBar is found either way.
            mActionBar = findViewById(R.id.detail_center_action_bar);
            mTitleView = findViewById(miuix.nest.R.id.title);
            mTitleView.setOnClickListener(this);
        }
        UiUtils.adaptActionBar(this, mActionBar);
        mActionBarDivider = findViewById(R.id.action_bar_divider);

        mBackView = (ImageView) findViewById(R.id.icon_back);
        mBackView.setOnClickListener(this);

        mActionBarMoreMenuView = findViewById(R.id.action_bar_more_menu_view);
    }

    protected void onHeaderClicked() {
        // no-op
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled here; title clicks that reach this listener do nothing
        // unless a subclass overrides it.
        int id = v.getId();
        if (id == R.id.icon_back) {
            if (isBackHome && !LocalizationUtils.IS_CMCC_BUILD) {
                Utils.launchCalendarHome(this);
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then home is launched under the same conditions as
        // the back icon.
        super.onBackPressed();
        if (isBackHome && !LocalizationUtils.IS_CMCC_BUILD) {
            Utils.launchCalendarHome(this);
        }
    }
}
