package com.miui.calendar.search;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen a search result opens. Event cards shown inside it close themselves when the reminder editor opens;
 * the screen itself is not part of this build, so no card is ever shown inside it.
 */
public class SearchDetailsActivity extends AppCompatActivity {
}
