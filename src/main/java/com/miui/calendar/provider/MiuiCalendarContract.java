/*
 * Defines the provider contract for the calendar data: one authority, a base content URI, and a
 * nested class per table holding the table URI, its column names and, for all but Horoscope, a
 * projection array with cursor index constants. Column names come from a column interface plus
 * BaseColumns._ID, and MiuiCalendarDatabaseHelper builds its CREATE and ALTER statements from the
 * same constants, so renaming one changes both the schema and the keys callers use. Each COLUMN_
 * index constant equals the position of its column in that class's PROJECTION_COLUMNS, so reading
 * a cursor by index only lines up when it was queried with that exact array.
 */
package com.miui.calendar.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class MiuiCalendarContract {
    public static final String AUTHORITY = "com.xiaomi.calendar";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    @Deprecated
    private interface CategoryColumns {
        public static final String CATEGORY_ID = "category_id";
        public static final String JSON_DATA = "json_data";
    }

    /**
     * The helper creates this table with a UNIQUE constraint on CATEGORY_ID, which lets
     * categoryInsert replace a row rather than add a duplicate.
     */
    public static class Category implements BaseColumns, CategoryColumns {
        public static final Uri CONTENT_URI
                = Uri.parse("content://" + AUTHORITY + "/category");
        /**
         * Order here fixes the COLUMN_ constants below: _ID is 0, CATEGORY_ID 1, JSON_DATA 2;
         * inserting a name in the middle shifts every later index.
         */
        public static final String[] PROJECTION_COLUMNS = {
                _ID, CATEGORY_ID, JSON_DATA
        };
        public static final int COLUMN_ID = 0;
        public static final int COLUMN_CATEGORY_ID = 1;
        public static final int COLUMN_JSON_DATA = 2;


        private Category() {
        }
    }

    @Deprecated
    private interface EventColumns {
        public static final String EVENT_ID = "event_id";
        public static final String TOPIC_ID = "topic_id";
        public static final String START_TIME = "start_time";
        public static final String END_TIME = "end_time";
        public static final String JSON_DATA = "json_data";
        public static final String ALARM_EVENT_ID = "alarm_event_id";
        public static final String IN_WEEK_VIEW = "in_week_view";
    }

    @Deprecated
    public static class Event implements BaseColumns, EventColumns {
        public static final Uri CONTENT_URI
                = Uri.parse("content://" + AUTHORITY + "/event");
        /**
         * Eight names: positions 0 through 6 have COLUMN_ constants below, and IN_WEEK_VIEW sits
         * at position 7.
         */
        public static final String[] PROJECTION_COLUMNS = {
                _ID, EVENT_ID, TOPIC_ID, START_TIME, END_TIME, JSON_DATA, ALARM_EVENT_ID, IN_WEEK_VIEW
        };
        public static final int COLUMN_ID = 0;
        public static final int COLUMN_EVENT_ID = 1;
        public static final int COLUMN_TOPIC_ID = 2;
        public static final int COLUMN_START_TIME = 3;
        public static final int COLUMN_END_TIME = 4;
        public static final int COLUMN_JSON_DATA = 5;
        public static final int COLUMN_ALARM_EVENT_ID = 6;

        private Event() {
        }
    }

    @Deprecated
    private interface TopicColumns {
        public static final String JSON_DATA = "json_data";
        public static final String PARENT_ID = "parent_id";
        public static final String TOPIC_ID = "topic_id";
        public static final String ALARM_ON = "alarm_on";
        /**
         * The stored column name differs from the constant's name, so SQL and ContentValues should
         * refer to the constant rather than spell the name out.
         */
        public static final String ALARM_LOCAL_ON = "alarm_server_on";
    }

    @Deprecated
    public static class Topic implements BaseColumns, TopicColumns {
        public static final Uri CONTENT_URI
                = Uri.parse("content://" + AUTHORITY + "/topic");
        /**
         * Projection order differs from the declaration order in TopicColumns: ALARM_ON is at 3,
         * ALARM_LOCAL_ON at 4 and PARENT_ID at 5, none of which has a COLUMN_ constant.
         */
        public static final String[] PROJECTION_COLUMNS = {
                _ID, TOPIC_ID, JSON_DATA, ALARM_ON, ALARM_LOCAL_ON, PARENT_ID
        };
        public static final int COLUMN_ID = 0;
        public static final int COLUMN_TOPIC_ID = 1;
        public static final int COLUMN_JSON_DATA = 2;

        private Topic() {
        }
    }

    /**
     * Public, unlike the category, event, topic and subscribe column sets; the helper's table for
     * these columns makes each CLOCK_ID and APP_KEY pair unique.
     */
    @Deprecated
    public interface UnknowEventColumns {
        public static final String UNKNOWEVENT_ID = "unknowevent_id";
        public static final String IS_HOLD = "is_hold";
        public static final String CLOCK_ID = "clock_id";
        public static final String LOOP_TYPE = "loop_type";
        public static final String TITLE = "title";
        public static final String NOTE = "note";
        public static final String ICON_URL = "icon_url";
        public static final String BG_URL = "bg_url";
        public static final String LINK_URL = "link_url";
        public static final String LINK_TITLE = "link_title";
        public static final String LINK_APP_URL = "lint_app_url";
        public static final String LINK_APP_PACKAGE = "link_app_package";
        public static final String START_TIME = "start_time";
        public static final String WEEK_DAY = "week_day";
        public static final String WEEK_DAYS = "week_days";
        public static final String RING_TIME = "ring_time";
        public static final String EXTRA = "extra";
        public static final String APP_KEY = "app_key";
        public static final String UPDATE_TIME = "update_time";
    }

    @Deprecated
    public static final class UnknowEvent implements BaseColumns, UnknowEventColumns {
        public static final Uri CONTENT_URI
                = Uri.parse("content://" + AUTHORITY + "/unknowevent");
        /**
         * Twenty names, matched one to one by the COLUMN_ constants 0 through 19 below.
         */
        public static final String[] PROJECTION_COLUMNS = {
                _ID, UNKNOWEVENT_ID, IS_HOLD, CLOCK_ID, LOOP_TYPE, TITLE, NOTE, ICON_URL,
                BG_URL, LINK_URL, LINK_TITLE, LINK_APP_URL, LINK_APP_PACKAGE, START_TIME,
                WEEK_DAY, WEEK_DAYS, RING_TIME, EXTRA, APP_KEY, UPDATE_TIME
        };
        public static final int COLUMN_ID = 0;
        public static final int COLUMN_UNKNOWEVENT_ID = 1;
        public static final int COLUMN_IS_HOLD = 2;
        public static final int COLUMN_CLOCK_ID = 3;
        public static final int COLUMN_LOOP_TYPE = 4;
        public static final int COLUMN_TITLE = 5;
        public static final int COLUMN_NOTE = 6;
        public static final int COLUMN_ICON_URL = 7;
        public static final int COLUMN_BG_URL = 8;
        public static final int COLUMN_LINK_URL = 9;
        public static final int COLUMN_LINK_TITLE = 10;
        public static final int COLUMN_LINK_APP_URL = 11;
        public static final int COLUMN_LINK_APP_PACKAGE = 12;
        public static final int COLUMN_START_TIME = 13;
        public static final int COLUMN_WEEK_DAY = 14;
        public static final int COLUMN_WEEK_DAYS = 15;
        public static final int COLUMN_RING_TIME = 16;
        public static final int COLUMN_EXTRA = 17;
        public static final int COLUMN_APP_KEY = 18;
        public static final int COLUMN_UPDATE_TIME = 19;
    }

    @Deprecated
    public interface OpenIdsColumns {
        public static final String APP_KEY = "app_key";
        public static final String CLOCK_ID = "clock_id";
        public static final String EVENT_ID = "event_id";
        public static final String UID = "uid";
    }

    @Deprecated
    public static final class OpenIds implements OpenIdsColumns, BaseColumns {
        public static final Uri CONTENT_URI
                = Uri.parse("content://" + AUTHORITY + "/open_ids");
        public static final String[] PROJECTION_COLUMNS = {
                _ID, APP_KEY, CLOCK_ID, EVENT_ID, UID
        };
        public static final int COLUMN_ID = 0;
        public static final int COLUMN_APP_KEY = 1;
        public static final int COLUMN_CLOCK_ID = 2;
        public static final int COLUMN_EVENT_ID = 3;
        public static final int COLUMN_UID = 4;
    }

    @Deprecated
    private interface SubscribeColumns {
        public static final String CARD_ID = "card_id";
        public static final String JSON_DATA = "json_data";
        public static final String PARENT_ID = "parent_id";
        public static final String ALARM_EVENT_ID = "alarm_event_id";
        public static final String CLOCK_UID = "clock_uid";
    }

    @Deprecated
    public static class Subscribe implements BaseColumns, SubscribeColumns {
        public static final Uri CONTENT_URI
                = Uri.parse("content://" + AUTHORITY + "/subscribe");

        public static final String[] PROJECTION_COLUMNS = {
                _ID, CARD_ID, JSON_DATA, PARENT_ID, ALARM_EVENT_ID, CLOCK_UID
        };

        public static final int COLUMN_ID = 0;
        public static final int COLUMN_CARD_ID = 1;
        public static final int COLUMN_JSON_DATA = 2;
        public static final int COLUMN_PARENT_ID = 3;
        /**
         * Index 4 is the ALARM_EVENT_ID column of the projection.
         */
        public static final int COLUMN_ALARM_EVENT_IDS = 4;
        public static final int COLUMN_CLOCK_UID = 5;
    }

    /**
     * The only class here not marked deprecated and the only table a fresh database gets; it has
     * no column interface, projection or index constants, just _ID from BaseColumns and the sign
     * column.
     */
    public static class Horoscope implements BaseColumns {
        public static final Uri CONTENT_URI
                = Uri.parse("content://" + AUTHORITY + "/horoscope");
        /**
         * Unlike the other classes' COLUMN_ constants, which are int cursor indices, this one is a
         * column name string; the helper declares it TEXT NOT NULL.
         */
        public static final String COLUMN_SIGN = "sign";

        private Horoscope() {
        }
    }
}
