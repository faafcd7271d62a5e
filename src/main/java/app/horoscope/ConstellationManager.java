/*
 * Process-wide singleton that maps a constellation index to its display name and stores the user's
 * choice in preferences through EventIdMapper. The holder class builds the instance on the first
 * getInstance call, which loads the name array from the application's resources. The stored index
 * under "constellation_selected" defaults to 0, and 0 is read as no choice made.
 */
package app.horoscope;

import android.content.Context;

import com.android.calendar.application.CalendarApplication;
import com.android.calendar.ArrayResources;

import preferences.EventIdMapper;

public class ConstellationManager {
    private final Context context;
    private static String[] constellationNames;

    private static abstract class InstanceHolder {
        static final ConstellationManager INSTANCE = new ConstellationManager();
    }

    private ConstellationManager() {
        context = CalendarApplication.getInstance().getApplicationContext();
        // The array is static but is filled only here, so it stays null until getInstance first
        // runs.
        constellationNames = context.getResources().getStringArray(ArrayResources.constellations);
    }

    public static ConstellationManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public String getConstellationName(int selection) {
        // Out-of-range or negative indexes, or a missing array, give an empty string instead of
        // throwing.
        return (constellationNames != null && selection >= 0 && selection < constellationNames.length) ? constellationNames[selection] : "";
    }

    public int getSelectedConstellation() {
        return EventIdMapper.getInt(context, "constellation_selected", 0);
    }

    public boolean hasSelectedConstellation() {
        return EventIdMapper.getInt(context, "constellation_selected", 0) != 0;
    }

    public void saveSelection(int selection, String title) {
        // True only when a nonzero index is already stored and the new one is 0; for example
        // stored 3 and selection 0 gives true, while stored 0 and selection 5 gives false.
        boolean isInitialSelection = (EventIdMapper.getInt(context, "constellation_selected", 0) != 0) && (selection == 0);
        EventIdMapper.putInt(context, "constellation_selected", selection);
        // The title is stored apart from the index, so the two keys must be written together to
        // stay in step.
        EventIdMapper.putString(context, "preferences_horoscope_selected", title);
        EventIdMapper.putBoolean(context, "constellation_status", isInitialSelection);
    }
}
