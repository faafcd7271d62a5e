/*
 * Hosts a date editing fragment for a widget, with cancel and done buttons in the action bar.
 * onCreate builds the action bar first, which fills the two button fields, and only then attaches
 * the fragment, which reads those fields to wire up clicks. On tablets the buttons are created in
 * code; on other devices they are looked up in an inflated custom action bar layout. The fragment
 * handles done clicks, while cancel clicks come back here and close the activity.
 */
package com.android.calendar.widget.edit;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.calendar.CalendarResIdBlockTwo;
import com.android.calendar.ResourceIds;
import com.android.calendar.ResourceIdsPrimary;
import com.android.calendar.StringIds;
import com.android.calendar.common.BaseActivity;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.DeviceUtils;

import miuix.appcompat.app.ActionBar;
import widgetedit.WidgetDateEditFragment;

public class WidgetDateEditActivity extends BaseActivity implements View.OnClickListener {
    private ActionBar actionBar;
    private Button cancelButton;
    private Button doneButton;

    /**
     * Fills actionBar, cancelButton and doneButton. With no action bar it returns early and leaves
     * all three null, so setupFragment skips wiring the listeners.
     */
    private void setupActionBar() {
        ActionBar appCompatActionBar = getAppCompatActionBar();
        this.actionBar = appCompatActionBar;
        if (appCompatActionBar == null) {
            return;
        }
        if (DeviceUtils.isTablet()) {
            this.actionBar.v(8);
            Button button = new Button(this);
            this.cancelButton = button;
            this.doneButton = new Button(this);
            // The created buttons get the same IDs that the phone layout uses, so the check
            // against button1 in onClick recognizes cancel on both paths.
            button.setId(ResourceIds.button1);
            doneButton.setId(ResourceIds.button2);
            cancelButton.setBackgroundResource(CalendarResIdBlockTwo.cancelButtonBackground);
            doneButton.setBackgroundResource(CalendarResIdBlockTwo.doneButtonBackground);
            this.actionBar.J(this.cancelButton);
            this.actionBar.H(this.doneButton);
        } else {
            this.actionBar.t(ResourceIdsPrimary.customActionBarLayout);
            // findViewById may return null here, so both the content-description step and
            // setupFragment check both buttons before they use them.
            this.cancelButton = (Button) findViewById(ResourceIds.button1);
            this.doneButton = (Button) findViewById(ResourceIds.button2);
        }
        Button button2 = this.doneButton;
        if (button2 != null && cancelButton != null) {
            button2.setContentDescription(getResources().getString(StringIds.doneDescription));
            cancelButton.setContentDescription(getResources().getString(StringIds.cancelDescription));
        }
        int actionTitle = StringIds.dateEditTitle;
        if (com.miui.calendar.util.DeviceUtils.isTablet()) {
            this.actionBar.y(actionTitle);
        } else {
            ((TextView) this.actionBar.j().findViewById(ResourceIds.actionBarTitle)).setText(actionTitle);
        }
    }

    private void setupFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A fragment already registered under this tag, as after the activity is recreated, is
        // reused instead of a second instance being created.
        WidgetDateEditFragment fragment = (WidgetDateEditFragment) fragmentManager.findFragmentByTag("Cal:D:WidgetDateEditFragment");
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (fragment == null) {
            fragment = WidgetDateEditFragment.newInstance();
        }
        if (this.actionBar != null && this.doneButton != null && cancelButton != null) {
            // The fragment must itself be a View.OnClickListener, so done clicks go to it rather
            // than to this activity.
            doneButton.setOnClickListener(fragment);
            cancelButton.setOnClickListener(this);
        }
        Intent intent = getIntent();
        if (intent != null) {
            // Intent extras become the fragment's arguments; with no intent the arguments are left
            // unchanged.
            fragment.setArguments(intent.getExtras());
        }
        // Replacing the root content view under the same tag lets the next lookup by that tag find
        // this fragment.
        fragmentTransaction.replace(android.R.id.content, fragment, "Cal:D:WidgetDateEditFragment").commit();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the cancel button is routed to this listener, and its ID is button1.
        if (id == ResourceIds.button1) {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only logs the new orientation after the default handling and rebuilds no views.
        Logger.log("Cal:D:WidgetDateEditActivity", "or : " + newConfig.orientation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters, because setupFragment reads the button fields that setupActionBar
        // assigns.
        setupActionBar();
        setupFragment();
    }
}
