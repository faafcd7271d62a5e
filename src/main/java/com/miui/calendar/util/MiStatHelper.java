/*
 * Defines the fixed strings that name usage events (KEY_*), the parameters attached to them
 * (PARAM_NAME_*) and the values those parameters can take (PARAM_VALUE_*, VALUE_*), together with
 * a set of static record methods. Each record method takes a key string and, depending on the
 * overload, a map of parameters, a list of strings, a number, a string or an exception. Because
 * every member is static and final or static, callers use the class directly by name and never
 * need an instance. There is no shared mutable state and no required order of calls. The string
 * text, not the constant name, is the identifier, so renaming a constant is harmless but editing
 * its text changes what every caller passes.
 */
package com.miui.calendar.util;

import java.util.Map;

/**
 * No constructor is declared, so Java supplies a public no-argument one; nothing in the class
 * reads instance state, so creating an instance gains nothing over calling the static members.
 */
public class MiStatHelper {
    /**
     * Parameter names in this class mix Chinese and English text; the literal text is what callers
     * hand to the record methods, so changing it here changes the name for every caller at once.
     */
    public static final String PARAM_NAME_PACKAGE_NAME = "包名";
    /**
     * The label gives seconds as the unit, so a stay measured as 90,000 ms would be reported as 90
     * under this name.
     */
    public static final String PARAM_NAME_STAY_TIME = "停留时间(秒)";
    /**
     * Plain English name, unlike most neighbouring PARAM_NAME_* constants, which are in Chinese.
     */
    public static final String PARAM_NAME_ACCOUNT_TYPE = "account_type";
    /**
     * Although it sits among parameter names, this is a parameter value, one of the bill types
     * alongside PARAM_VALUE_TYPE_ELECTRICITY_BILL further down.
     */
    public static final String PARAM_VALUE_TYPE_GAS_BILL = "燃气费";
    /**
     * The label gives hundreds of milliseconds as the unit, so a screen switch of 1,200 ms
     * corresponds to 12.
     */
    public static final String PARAM_NAME_ACTIVITY_CHANGED_TIME = "界面切换时间(百毫秒)";
    public static final String PARAM_NAME_TITLE = "title";
    /**
     * Paired with VALUE_DISABLED further down as the two on/off state texts.
     */
    public static final String VALUE_ENABLED = "enabled";

    /**
     * Belongs with the KEY_EXACT_RECORD_* values further down; its text lacks the exact_record
     * wording the constant name suggests.
     */
    public static final String KEY_EXACT_RECORD_TIME_COST = "time_cost";

    /**
     * Birthday and anniversary keys below use snake_case text; those starting "key_" keep that
     * prefix in the stored text itself.
     */
    public static final String KEY_ACTIVITY_BIRTHDAY_DISPLAYED = "activity_birthday_displayed";

    public static final String KEY_ADDITIONAL_CALENDAR = "additional_calendar";

    /**
     * The text repeats the "key_" prefix, unlike most keys in this class, so it must be matched
     * with that prefix included.
     */
    public static final String KEY_AGENDA_ITEM_CLICKED = "key_agenda_item_clicked";

    /**
     * Counts and notify flags for anniversaries; countdowns have a matching pair further down.
     */
    public static final String KEY_ANNIVERSARY_COUNT = "anniversary_count";

    public static final String KEY_ANNIVERSARY_NOTIFY = "anniversary_notify";

    /**
     * The three birthday counts split created, imported and newly added today; they are separate
     * keys, not one key with a parameter.
     */
    public static final String KEY_BIRTHDAY_COUNT_CREATED = "birthday_count_created";

    public static final String KEY_BIRTHDAY_COUNT_IMPORTED = "birthday_count_imported";

    public static final String KEY_BIRTHDAY_COUNT_TODAY_NEW = "birthday_count_today_new";

    public static final String KEY_CALENDAR_ACCOUNT = "calendar_account";

    /**
     * Notes-card keys all share the "notes_card_" stem, which lets them be grouped by prefix.
     */
    public static final String KEY_CALENDAR_NOTES_CARD_ADD = "notes_card_add";

    public static final String KEY_CALENDAR_NOTES_CARD_DONE = "notes_card_done";

    public static final String KEY_CALENDAR_NOTES_CARD_ENABLED = "notes_card_enabled";

    public static final String KEY_CALENDAR_NOTES_CARD_REMIND = "notes_card_remind";

    public static final String KEY_CALENDAR_NOTES_CARD_REPEAT = "notes_card_repeat";

    public static final String KEY_CALENDAR_NOTES_CARD_VIEW_ALL = "notes_card_view_all";

    /**
     * Subscribe and unsubscribe from the card detail screen; the card manager screen has its own
     * keys with a different stem.
     */
    public static final String KEY_CARD_DETAIL_SUBSCRIBE_CLICKED = "card_detail_subscribe_clicked";

    public static final String KEY_CARD_DETAIL_UNSUBSCRIBE_CLICKED = "card_detail_unsubscribe_clicked";

    public static final String KEY_CARD_MANAGER_UNSUBSCRIBE_CLICKED = "card_manager_unsubscribe_clicked";

    /**
     * The ad card names start here; all but this first one use an "ad_" prefix and "_card" suffix,
     * while this one spells out "advertisement".
     */
    public static final String KEY_CARD_NAME_ADVERTISEMENT = "advertisement_card";

    /**
     * Each ad layout variant has its own card name, and the "_with_install" variants are distinct
     * strings from their plain counterparts.
     */
    public static final String KEY_CARD_NAME_AD_APP_DOWNLOAD = "ad_app_download_card";

    public static final String KEY_CARD_NAME_AD_FULL_BANNER = "ad_full_banner_card";

    public static final String KEY_CARD_NAME_AD_LARGE_IMAGE = "ad_large_image_card";

    public static final String KEY_CARD_NAME_AD_LARGE_IMAGE_WITH_INSTALL = "ad_large_image_with_install_card";

    public static final String KEY_CARD_NAME_AD_LARGE_IMAGE_WITH_TITLE = "ad_large_image_with_title_card";

    public static final String KEY_CARD_NAME_AD_SMALL_IMAGE = "ad_small_image_card";

    public static final String KEY_CARD_NAME_AD_SMALL_IMAGE_WITH_INSTALL = "ad_small_image_with_install_card";

    public static final String KEY_CARD_NAME_AD_THREE_IMAGES = "ad_three_images_card";

    public static final String KEY_CARD_NAME_AD_THREE_IMAGES_WITH_INSTALL = "ad_three_images_with_install_card";

    /**
     * Card name constants from here on all end in "_card" (one ends in "_card_v2"), which keeps
     * them apart from event keys that share the same word.
     */
    public static final String KEY_CARD_NAME_AGENDA_GROUP = "agenda_group_card";

    public static final String KEY_CARD_NAME_APP = "app_card";

    public static final String KEY_CARD_NAME_BIG_MATCH = "big_match_card";

    public static final String KEY_CARD_NAME_BOOK = "book_card";

    public static final String KEY_CARD_NAME_CARD_INTRODUCTION = "introduction_card";

    public static final String KEY_CARD_NAME_FILM = "film_card";

    public static final String KEY_CARD_NAME_FOOD = "food_card";

    public static final String KEY_CARD_NAME_FORTUNE = "fortune_card";

    public static final String KEY_CARD_NAME_GAME = "game_card";

    /**
     * Separate from KEY_CARD_NAME_WEATHER below; the two texts differ only by the "global_"
     * prefix.
     */
    public static final String KEY_CARD_NAME_GLOBAL_WEATHER_CARD = "global_weather_card";

    public static final String KEY_CARD_NAME_GUIDE = "guide_card";

    public static final String KEY_CARD_NAME_HEALTH = "health_card";

    public static final String KEY_CARD_NAME_HISTORY = "history_card";

    /**
     * The text carries a "_v2" suffix, so it does not equal "holiday_card".
     */
    public static final String KEY_CARD_NAME_HOLIDAY = "holiday_card_v2";

    /**
     * Description, meta and service are separate holiday card names, not parameters of the main
     * holiday card.
     */
    public static final String KEY_CARD_NAME_HOLIDAY_DESCRIPTION = "holiday_description_card";

    public static final String KEY_CARD_NAME_HOLIDAY_META = "holiday_meta_card";

    public static final String KEY_CARD_NAME_HOLIDAY_SERVICE = "holiday_service_card";

    public static final String KEY_CARD_NAME_HOROSCOPE = "horoscope_card";

    public static final String KEY_CARD_NAME_INFORMATION = "information_card";

    public static final String KEY_CARD_NAME_JOKE = "joke_card";

    public static final String KEY_CARD_NAME_LARGE_IMAGE = "large_image_card";

    public static final String KEY_CARD_NAME_LIFE = "life_card";

    public static final String KEY_CARD_NAME_LIFE_ASSISTANT_INFO = "life_assistant_info_card";

    public static final String KEY_CARD_NAME_LIMIT = "limit_card";

    public static final String KEY_CARD_NAME_LONG_HOLIDAY = "long_holiday_card";

    public static final String KEY_CARD_NAME_LOTTERY = "lottery_card";

    public static final String KEY_CARD_NAME_MANAGER = "manager_card";

    public static final String KEY_CARD_NAME_MATCH = "match_card";

    public static final String KEY_CARD_NAME_MENSTRUATION = "menstruation_card";

    /**
     * Card name for movies; the movie card clicks have their own PARAM_VALUE_MOVIE_CARD_* texts
     * further down.
     */
    public static final String KEY_CARD_NAME_MOVIE_CARD = "movie_card";

    public static final String KEY_CARD_NAME_NEWS = "news_card";

    public static final String KEY_CARD_NAME_NOTES_CARD = "notes_card";

    /**
     * Olympic match and rank are separate card names from the general match and big match cards
     * above.
     */
    public static final String KEY_CARD_NAME_OLYMPIC_MATCH = "olympic_match_card";

    public static final String KEY_CARD_NAME_OLYMPIC_RANK = "olympic_rank_card";

    public static final String KEY_CARD_NAME_PRIVACY_POLICY_CARD = "privacy_policy_card";

    public static final String KEY_CARD_NAME_RECOMMEND = "recommend_card";

    public static final String KEY_CARD_NAME_SHIFT = "shift_card";

    public static final String KEY_CARD_NAME_SPRING_CALENDAR = "spring_calendar_card";

    public static final String KEY_CARD_NAME_SPRING_SERVICE = "spring_service_card";

    public static final String KEY_CARD_NAME_SUMMARY = "summary_card";

    public static final String KEY_CARD_NAME_TICKET = "ticket_card";

    public static final String KEY_CARD_NAME_TODO = "todo_card";

    public static final String KEY_CARD_NAME_TRIP = "trip_card";

    /**
     * Marked deprecated, so any use compiles with a deprecation warning; the text is still defined
     * and usable.
     */
    @Deprecated
    public static final String KEY_CARD_NAME_VIDEO = "video_card";

    /**
     * Weather card name; weather card clicks and the enable setting use keys whose text does not
     * contain "card" in the same way.
     */
    public static final String KEY_CARD_NAME_WEATHER = "weather_card";

    public static final String KEY_CLICK_DATE_CALCULATE_BUTTON = "click_date calculate_button";

    /**
     * Click keys below share the "click_" prefix and name the control that was pressed.
     */
    public static final String KEY_CLICK_DATE_ON_MONTH_VIEW = "click_date_on_month_view";

    public static final String KEY_CLICK_FEEDBACK_BUTTON = "click_feedback_button";

    public static final String KEY_CLICK_JUMP_DATE_BUTTON = "click_jump_date_button";

    public static final String KEY_CLICK_MORE_SETTING_BUTTON = "click_more_setting_button";

    public static final String KEY_CLICK_NEW_EVENT_BUTTON = "click_new_event_button";

    public static final String KEY_CLICK_SETTING_BUTTON = "click_setting_button";

    /**
     * Separate from KEY_CLICK_SETTING_BUTTON so the two entry points to settings can be counted
     * apart.
     */
    public static final String KEY_CLICK_SETTING_BUTTON_FROM_MENU = "click_setting_button_from_menu";

    public static final String KEY_CLICK_SWITCH_TAB_BUTTON = "click_switch_tab_button";

    public static final String KEY_CLICK_TODAY_BUTTON = "click_today_button";

    public static final String KEY_CLICK_TO_SUBSCRIBE_CHANNEL = "click_to_subscribe_channel";

    /**
     * Contact birthday import dialog keys keep the "key_" prefix inside their text.
     */
    public static final String KEY_CONTACT_BIRTHDAY_CANCEL_CLICKED = "key_contact_birthday_cancel_clicked";

    public static final String KEY_CONTACT_BIRTHDAY_IMPORT_CLICKED = "key_contact_birthday_import_clicked";

    public static final String KEY_CONTACT_BIRTHDAY_SELECT_ALL_CLICKED = "key_contact_birthday_select_all_clicked";

    /**
     * Container names mark which screen hosts a card; their texts have no "_card" suffix, which
     * keeps them apart from card names.
     */
    public static final String KEY_CONTAINER_NAME_CARD_DETAIL = "card_detail";

    public static final String KEY_CONTAINER_NAME_HOLIDAY = "holiday";

    public static final String KEY_CONTAINER_NAME_HOMEPAGE = "homepage";

    /**
     * Countdown count and notify mirror the anniversary pair above.
     */
    public static final String KEY_COUNTDOWN_COUNT = "countdown_count";

    public static final String KEY_COUNTDOWN_NOTIFY = "countdown_notify";

    public static final String KEY_CREATE_NEW_DONE = "create_new_event_done";

    /**
     * Start buttons of the date calculation and date interval tools, kept as two separate keys.
     */
    public static final String KEY_DATE_CALCULATE_START_CLICKED = "key_date_calculate_start_clicked";

    public static final String KEY_DATE_INTERVAL_START_CLICKED = "key_date_interval_start_clicked";

    public static final String KEY_DOODLE_DISPLAY = "doodle_display";

    /**
     * Double tap and drag are separate ways of creating or moving an event, each with its own key.
     */
    public static final String KEY_DOUBLE_CLICK_NEW_EVENT = "double_click_new_event";

    public static final String KEY_DRAG_EVENT_RECTANGLE = "drag_event_rectangle";

    /**
     * Save keys for anniversaries, birthdays and countdowns keep the "key_" prefix; the general
     * event save key below does not.
     */
    public static final String KEY_EDIT_ANNIVERSARY_SAVE = "key_edit_anniversary_save";

    public static final String KEY_EDIT_BIRTHDAY_IMPORT_CONTACT_CLICKED = "key_edit_birthday_import_contact_clicked";

    public static final String KEY_EDIT_BIRTHDAY_SAVE = "key_edit_birthday_save";

    public static final String KEY_EDIT_COUNTDOWN_SAVE = "key_edit_countdown_save";

    /**
     * Edit event keys share the "edit_event_" stem.
     */
    public static final String KEY_EDIT_EVENT_CLICK_TIMEZONE = "edit_event_click_timezone";

    public static final String KEY_EDIT_EVENT_DISLIKE = "edit_event_dislike";

    public static final String KEY_EDIT_EVENT_EDIT_LOCATION = "edit_event_edit_location";

    public static final String KEY_EDIT_EVENT_SAVE = "edit_event_save";

    public static final String KEY_ENABLE_YIJI = "enable_yiji";

    public static final String KEY_EVENT_ALERT = "event_alert";

    /**
     * Assistant info button, body and close clicks are three keys rather than one key with a
     * parameter.
     */
    public static final String KEY_EVENT_NAME_ASSISTANT_INFO_BUTTON_CLICKED = "assistant_info_button_clicked";

    public static final String KEY_EVENT_NAME_ASSISTANT_INFO_CLICKED = "assistant_info_clicked";

    public static final String KEY_EVENT_NAME_ASSISTANT_INFO_CLOSE_CLICKED = "assistant_info_close_clicked";

    /**
     * Card event keys from here share the "card_" prefix; a few later ones, such as install and
     * tips bar clicks, do not.
     */
    public static final String KEY_EVENT_NAME_BANNER_CLICKED = "card_banner_clicked";

    public static final String KEY_EVENT_NAME_BANNER_DISPLAYED = "card_banner_displayed";

    public static final String KEY_EVENT_NAME_BUTTON_CLICKED = "card_button_clicked";

    public static final String KEY_EVENT_NAME_CARD_CLICKED = "card_clicked";

    public static final String KEY_EVENT_NAME_CHANGE_CLICKED = "card_change_clicked";

    public static final String KEY_EVENT_NAME_CLOSE_CLICKED = "card_close_clicked";

    public static final String KEY_EVENT_NAME_DIALOG_CANCEL_CLICKED = "card_dialog_cancel_clicked";

    public static final String KEY_EVENT_NAME_DIALOG_INSTALL_CLICKED = "card_dialog_install_clicked";

    /**
     * Display events for a card, as opposed to the click keys around it.
     */
    public static final String KEY_EVENT_NAME_DISPLAYED = "card_displayed";

    /**
     * No "card_" prefix here, so a filter on that prefix would miss this key.
     */
    public static final String KEY_EVENT_NAME_INSTALL_CLICKED = "install_clicked";

    public static final String KEY_EVENT_NAME_ITEM_CLICKED = "card_item_clicked";

    public static final String KEY_EVENT_NAME_ITEM_LONG_CLICKED = "card_item_long_clicked";

    public static final String KEY_EVENT_NAME_MORE_CLICKED = "card_more_clicked";

    /**
     * Text chain click, close and display form a three-key set like the banner keys above.
     */
    public static final String KEY_EVENT_NAME_TEXT_CHAIN_CLICKED = "card_text_chain_clicked";

    public static final String KEY_EVENT_NAME_TEXT_CHAIN_CLOSE_CLICKED = "card_text_chain_close_clicked";

    public static final String KEY_EVENT_NAME_TEXT_CHAIN_DISPLAYED = "card_text_chain_displayed";

    /**
     * No "card_" prefix, like the install key.
     */
    public static final String KEY_EVENT_NAME_TIPS_BAR_CLICKED = "tips_bar_clicked";

    /**
     * The text ends in "_click", not "_clicked" as most click keys do.
     */
    public static final String KEY_EVENT_WEATHER_CARD_CLICKED = "weather_card_click";

    /**
     * The text is "weather_set", which shares no words with the constant name except "weather".
     */
    public static final String KEY_EVENT_WEATHER_CARD_ENABLED = "weather_set";

    /**
     * Exact-record keys name stages of a load: load, not displayed, query, plus the small banner
     * type and the time_cost key near the top.
     */
    public static final String KEY_EXACT_RECORD_LOAD = "load";

    public static final String KEY_EXACT_RECORD_NOT_DISPLAY = "not_display";

    public static final String KEY_EXACT_RECORD_QUERY = "query";

    public static final String KEY_EXACT_RECORD_TYPE_SMALL_BANNER = "small_banner";

    /**
     * Facebook birthday download start/finish and event create/cancel are four separate keys.
     */
    public static final String KEY_FB_BIRTHDAY_DOWNLOAD_COMPLETED = "fb_birthday_download_completed";

    public static final String KEY_FB_BIRTHDAY_DOWNLOAD_INITIATED = "fb_birthday_download_initiated";

    public static final String KEY_FB_BIRTHDAY_EVENT_CANCELLED = "fb_birthday_event_cancelled";

    public static final String KEY_FB_BIRTHDAY_EVENT_CREATED = "fb_birthday_event_created";

    /**
     * Saved check-in result for flights.
     */
    public static final String KEY_FLIGHT_CHECK_IN_RESULT_SAVED = "flight_check_in_result_saved";

    /**
     * Setting the birth data used by the fortune card.
     */
    public static final String KEY_FORTUNE_SET_BA_ZI = "fortune_set_ba_zi";

    /**
     * GDPR dialog accept, reject and seen keys.
     */
    public static final String KEY_GDPR_DIALOG_ACCEPT = "gdpr_dialog_accept";

    /**
     * The constant says CANCEL but the text says "reject"; consumers see only the text.
     */
    public static final String KEY_GDPR_DIALOG_CANCEL = "gdpr_dialog_reject";

    /**
     * Recorded when the dialog is shown, independent of the choice made.
     */
    public static final String KEY_GDPR_DIALOG_SEEN = "gdpr_dialog_seen";

    public static final String KEY_GET_LOCATION = "get_location";

    public static final String KEY_GO_TO_DATE = "goto_date";

    public static final String KEY_GREETING_CARD_CLICKED = "greeting_card_clicked";

    public static final String KEY_GREETING_CARD_DAILY_REMINDER_ENABLED = "greeting_card_daily_reminder_enabled";

    public static final String KEY_GREETING_CARD_END_OF_PAGE_REACHED = "greeting_card_end_of_page_reached";

    public static final String KEY_GREETING_CARD_SPONSOR_CLICKED = "greeting_card_sponsor_clicked";

    public static final String KEY_GREETING_CARD_VIEW_ALL_CLICKED = "greeting_card_view_all_clicked";

    public static final String KEY_HOLIDAY_DETAIL_BACK_CLICKED = "holiday_detail_back_clicked";

    public static final String KEY_HOLIDAY_DETAIL_DISPLAY = "holiday_detail_display";

    public static final String KEY_HOLIDAY_DETAIL_HEADER_CLICKED = "holiday_detail_header_clicked";

    public static final String KEY_HOLIDAY_DETAIL_SCROLL_DOWN = "holiday_detail_scroll_down";

    public static final String KEY_HOLIDAY_DETAIL_SHARE_CLICKED = "holiday_detail_share_clicked";

    public static final String KEY_HOLIDAY_DETAIL_STAY_TIME = "holiday_detail_stay_time";

    public static final String KEY_HOLIDAY_NOTIFY = "holiday_notify";

    public static final String KEY_HOLIDAY_SHARE_CLICKED = "holiday_share_clicked";

    public static final String KEY_HOLIDAY_SHARE_INITIATED = "holiday_share_initiated";

    /**
     * The text has a "global_" prefix the constant name lacks.
     */
    public static final String KEY_HOROSCOPE_CARD_BUTTON_CLICKED = "global_horoscope_button_clicked";

    /**
     * Huangli keys cover the activity screen and its banner, shown and clicked.
     */
    public static final String KEY_HUANG_LI_ACTIVITY_BANNER_CLICKED = "huangli_activity_banner_clicked";

    public static final String KEY_HUANG_LI_ACTIVITY_BANNER_DISPLAYED = "huangli_activity_banner_displayed";

    public static final String KEY_HUANG_LI_ACTIVITY_DISPLAYED = "huangli_activity_displayed";

    public static final String KEY_IMAGE_SHARE_APP_SELECTED = "image_share_app_selected";

    /**
     * Data migration counts per source; the last key in this group records migration while sync is
     * active rather than a count.
     */
    public static final String KEY_JOB_DATA_MIGRATION_CREDIT_COUNT = "job_data_migration_credit_count";

    public static final String KEY_JOB_DATA_MIGRATION_FLIGHT_COUNT = "job_data_migration_flight_count";

    public static final String KEY_JOB_DATA_MIGRATION_THIRD_PARTY_COUNT = "job_data_migration_third_party_count";

    public static final String KEY_JOB_DATA_MIGRATION_TRAIN_COUNT = "job_data_migration_train_count";

    public static final String KEY_JOB_DATA_MIGRATION_WHEN_SYNC_ACTIVE = "job_data_migration_when_sync_active";

    /**
     * Same text as PARAM_VALUE_JOKES_CARD_SHARE_CLICK, so a stored "jokes_card_share" cannot show
     * which of the two constants produced it.
     */
    public static final String KEY_JOKE_SHARE = "jokes_card_share";

    /**
     * Language dialogs are tracked from the action bar, from settings and from a plain dialog,
     * each with shown and selected keys.
     */
    public static final String KEY_LANGUAGE_ACTIONBAR_DIALOG_SHOWN = "language_actionbar_dialog_shown";

    public static final String KEY_LANGUAGE_CARD_REQUEST = "language_card_request";

    public static final String KEY_LANGUAGE_DIALOG_SELECTED = "language_dialog_selected";

    public static final String KEY_LANGUAGE_DIALOG_SHOWN = "language_dialog_shown";

    public static final String KEY_LANGUAGE_SETTINGS_DIALOG_SELECTED = "language_settings_dialog_selected";

    public static final String KEY_LANGUAGE_SETTINGS_DIALOG_SHOWN = "language_settings_dialog_shown";

    /**
     * Limit keys: detail screen, notify, and three setting keys for city, display and reminder.
     */
    public static final String KEY_LIMIT_DETAIL_DISPLAY = "limit_detail_display";

    public static final String KEY_LIMIT_NOTIFY = "limit_notify";

    public static final String KEY_LIMIT_SETTING_CITY = "limit_setting_city";

    public static final String KEY_LIMIT_SETTING_DISPLAY = "limit_setting_display";

    public static final String KEY_LIMIT_SETTING_REMINDER = "limit_setting_reminder";

    public static final String KEY_LOCAL_GUIDE_CLICKED = "local_guide_clicked";

    public static final String KEY_LOCAL_GUIDE_DISPLAYED = "local_guide_displayed";

    /**
     * Long holiday keys; matching PARAM_VALUE_LONG_HOLIDAY_* texts further down use capitalised
     * wording.
     */
    public static final String KEY_LONG_HOLIDAY_CARD_DISPLAY = "long_holiday_display";

    public static final String KEY_LONG_HOLIDAY_DATE_CLICK = "long_holiday_clicked";

    public static final String KEY_LONG_HOLIDAY_ENABLE_STATE = "long_holiday_enabled";

    public static final String KEY_LONG_HOLIDAY_MANAGE_CLICK = "long_holiday_manage";

    /**
     * Menstruation keys store text with a "ptracker_" prefix, not the word used in the constant
     * names.
     */
    public static final String KEY_MENSTRUATION_CARD_CLICKED = "ptracker_card_clicked";

    public static final String KEY_MENSTRUATION_ENABLE = "ptracker_enabled";

    public static final String KEY_MENSTRUATION_END = "ptracker_period_end_clicked";

    /**
     * Named EYE_TOGGLE but stored as "ptracker_hide".
     */
    public static final String KEY_MENSTRUATION_EYE_TOGGLE = "ptracker_hide";

    public static final String KEY_MENSTRUATION_NOTIFY_PERIOD = "ptracker_remind_notify";

    public static final String KEY_MENSTRUATION_NOTIFY_RECORD = "ptracker_remind_record";

    public static final String KEY_MENSTRUATION_SETTINGS_CLICKED = "ptracker_settings_clicked";

    public static final String KEY_MENSTRUATION_START = "ptracker_period_start_clicked";

    /**
     * Pull down and pull up on the month view are two keys.
     */
    public static final String KEY_MONTH_VIEW_PULL_DOWN = "month_view_pull_down";

    public static final String KEY_MONTH_VIEW_PULL_UP = "month_view_pull_up";

    /**
     * Stored as "month_display" although the constant names scrolling.
     */
    public static final String KEY_MONTH_VIEW_SCROLL = "month_display";

    /**
     * Count of native cards.
     */
    public static final String KEY_NATIVE_CARD_COUNT = "native_card_count";

    /**
     * Skin ad data received and displayed keys keep the "key_" prefix.
     */
    public static final String KEY_NEW_SKIN_AD_DATA_RECEIVED = "key_new_skin_ad_data_received";

    public static final String KEY_NEW_SKIN_AD_DISPLAY = "key_new_skin_ad_display";

    /**
     * Three numbered panchang button keys, one per button position, then details, share and web
     * view keys.
     */
    public static final String KEY_PANCHANG_BUTTON_1_CLICKED = "panchang_button1_click";

    public static final String KEY_PANCHANG_BUTTON_2_CLICKED = "panchang_button2_click";

    public static final String KEY_PANCHANG_BUTTON_3_CLICKED = "panchang_button3_click";

    /**
     * The text carries a "global_" prefix and ends in "_page".
     */
    public static final String KEY_PANCHANG_DETAILS_SHOWN = "global_panchang_details_page";

    public static final String KEY_PANCHANG_SHARE_BUTTON_CLICKED = "panchang_share_click";

    public static final String KEY_PANCHANG_WEB_VIEW_LAUNCH = "panchang_web_view";

    /**
     * Remote and local guide keys each come as a displayed/clicked pair.
     */
    public static final String KEY_REMOTE_GUIDE_CLICKED = "remote_guide_clicked";

    public static final String KEY_REMOTE_GUIDE_DISPLAYED = "remote_guide_displayed";

    public static final String KEY_SCROLLER_ANIMATION_SHOWN = "scroller_shown";

    /**
     * Setting toggle keys share the "setting_" stem.
     */
    public static final String KEY_SETTING_CONTENT_PROMOTION = "setting_content_promotion";

    public static final String KEY_SETTING_HOLIDAY_DISPLAY = "setting_holiday_display";

    public static final String KEY_SETTING_HOLIDAY_REMINDER = "setting_holiday_reminder";

    public static final String KEY_SETTING_IMPORT_TODO = "setting_import_todo";

    public static final String KEY_SETTING_RECOMMEND = "setting_recommend";

    public static final String KEY_SETTING_REMINDER = "setting_reminder";

    public static final String KEY_SETTING_SMS = "setting_sms";

    /**
     * Shift keys follow the same detail/notify/setting layout as the limit keys.
     */
    public static final String KEY_SHIFT_DETAIL_DISPLAY = "shift_detail_display";

    public static final String KEY_SHIFT_NOTIFY = "shift_notify";

    public static final String KEY_SHIFT_SETTING_DISPLAY = "shift_setting_display";

    public static final String KEY_SHIFT_SETTING_REMINDER = "shift_setting_reminder";

    /**
     * Keys for SMS data that failed checks, one per kind of bill or booking, next to received and
     * saved keys.
     */
    public static final String KEY_SMS_CREDIT_DATE_INVALID = "sms_credit_date_invalid";

    public static final String KEY_SMS_ELECTRICITY_BILL_COST_INVALID = "sms_electricity_bill_cost_invalid";

    public static final String KEY_SMS_EVENT_SAVED = "sms_event_saved";

    public static final String KEY_SMS_GAS_BILL_COST_INVALID = "sms_gas_bill_cost_invalid";

    public static final String KEY_SMS_HOTEL_DATE_INVALID = "sms_hotel_date_invalid";

    public static final String KEY_SMS_LOAN_DATE_INVALID = "sms_loan_date_invalid";

    public static final String KEY_SMS_MOVIE_DATE_INVALID = "sms_movie_date_invalid";

    public static final String KEY_SMS_RECEIVED = "sms_received";

    /**
     * Subscribing from the recommend card, counted apart from the card manager and card detail.
     */
    public static final String KEY_SUBSCRIBE_CARD_FROM_RECOMMEND = "subscribe_card_from_recommend";

    /**
     * Stored as "card_manager_subscribe_clicked", the counterpart of
     * KEY_CARD_MANAGER_UNSUBSCRIBE_CLICKED near the top.
     */
    public static final String KEY_SUBSCRIBE_CHANNEL_SUBSCRIBE_BUTTON_CLICKED = "card_manager_subscribe_clicked";

    public static final String KEY_SUMMARY_CARD_BANNER_DISPLAYED = "summary_card_banner_displayed";

    /**
     * A displayed time for the summary card, unlike the plain displayed keys.
     */
    public static final String KEY_SUMMARY_CARD_DISPLAYED_TIME = "summary_card_displayed_time";

    /**
     * Sync keys for limit data and the sync setting state; VALUE_SYNC_NO_ACCOUNT near the end is
     * one state text for the latter.
     */
    public static final String KEY_SYNC_LIMIT_DATA = "sync_limit_data";

    public static final String KEY_SYNC_SETTING_STATUS = "sync_setting_status";

    /**
     * Third-party insert keys come in two parallel sets: plain insert and "directly" insert, each
     * with success, fail, forbidden, invalid and repeat-limit outcomes.
     */
    public static final String KEY_THIRD_PARTY_CAN_INSERT = "third_party_can_insert";

    public static final String KEY_THIRD_PARTY_CAN_INSERT_DIRECTLY = "third_party_can_insert_directly";

    public static final String KEY_THIRD_PARTY_GET_API_VERSION = "third_party_get_version";

    public static final String KEY_THIRD_PARTY_GET_DATE_LIMIT = "third_party_get_date_limit";

    public static final String KEY_THIRD_PARTY_INSERT_CANCEL = "third_party_insert_cancel";

    public static final String KEY_THIRD_PARTY_INSERT_DIRECTLY_EXCEED_REPEAT_LIMIT = "third_party_insert_directly_exceed_repeat_limit";

    public static final String KEY_THIRD_PARTY_INSERT_DIRECTLY_FAIL = "third_party_insert_directly_fail";

    public static final String KEY_THIRD_PARTY_INSERT_DIRECTLY_FORBIDDEN = "third_party_insert_directly_forbidden";

    public static final String KEY_THIRD_PARTY_INSERT_DIRECTLY_INVALID = "third_party_insert_directly_invalid";

    public static final String KEY_THIRD_PARTY_INSERT_DIRECTLY_SUCCESS = "third_party_insert_directly_success";

    /**
     * Only the event insert set has a duplicate outcome key.
     */
    public static final String KEY_THIRD_PARTY_INSERT_EVENT_DUPLICATE = "third_party_insert_event_duplicate";

    public static final String KEY_THIRD_PARTY_INSERT_EVENT_FAIL = "third_party_insert_event_fail";

    public static final String KEY_THIRD_PARTY_INSERT_EVENT_SUCCESS = "third_party_insert_event_success";

    public static final String KEY_THIRD_PARTY_INSERT_EXCEED_REPEAT_LIMIT = "third_party_insert_exceed_repeat_limit";

    public static final String KEY_THIRD_PARTY_INSERT_FAIL = "third_party_insert_fail";

    public static final String KEY_THIRD_PARTY_INSERT_FORBIDDEN = "third_party_insert_forbidden";

    public static final String KEY_THIRD_PARTY_INSERT_INVALID = "third_party_insert_invalid";

    /**
     * Invocation is counted apart from the outcome keys, so invoked minus all outcomes gives calls
     * with no outcome recorded.
     */
    public static final String KEY_THIRD_PARTY_INSERT_INVOKED = "third_party_insert_invoked";

    public static final String KEY_THIRD_PARTY_INSERT_SUCCESS = "third_party_insert_success";

    public static final String KEY_THIRD_PARTY_IS_EVENT_EXIST = "third_party_is_event_exist";

    /**
     * View switch keys, one per target view.
     */
    public static final String KEY_TO_AGENDA_VIEW = "to_agenda_view";

    public static final String KEY_TO_DAY_VIEW = "to_day_view";

    public static final String KEY_TO_MONTH_VIEW = "to_month_view";

    public static final String KEY_TO_WEEK_VIEW = "to_week_view";

    /**
     * Travel responses for flight info, virtual SIM and weather, each as OK/error pairs.
     */
    public static final String KEY_TRAVEL_FLIGHT_INFO_RESPONSE_ERROR = "travel_flight_info_response_error";

    public static final String KEY_TRAVEL_FLIGHT_INFO_RESPONSE_OK = "travel_flight_info_response_ok";

    /**
     * The text keeps a "key_" prefix that its _OK counterpart lacks, so the two do not share a
     * stem.
     */
    public static final String KEY_TRAVEL_VIRTUAL_SIM_RESPONSE_ERROR = "key_travel_virtual_sim_response_error";

    public static final String KEY_TRAVEL_VIRTUAL_SIM_RESPONSE_OK = "travel_virtual_sim_response_ok";

    public static final String KEY_TRAVEL_WEATHER_RESPONSE_ERROR = "travel_weather_response_error";

    public static final String KEY_TRAVEL_WEATHER_RESPONSE_OK = "travel_weather_response_ok";

    public static final String KEY_VIEW_MONTH_FULL_EXPANDED = "view_month_full_expanded";

    /**
     * View type key, separate from the to_*_view switch keys.
     */
    public static final String KEY_VIEW_TYPE = "view_type";

    public static final String KEY_VIEW_YEAR_ENTRY_BUTTON_CLICKED = "view_year_entry_button_clicked";

    /**
     * Week number keys: shown in month view, shown in week view, and enabled.
     */
    public static final String KEY_WEEK_NUMBER_DISPLAYED_MONTH = "week_num_displayed_month";

    public static final String KEY_WEEK_NUMBER_DISPLAYED_WEEK = "week_num_displayed_week";

    public static final String KEY_WEEK_NUMBER_ENABLED = "week_num_enabled";

    /**
     * Parameter names resume here; English and Chinese names are mixed, and callers must use the
     * exact text.
     */
    public static final String PARAM_NAME_CARD_ID = "card_id";

    public static final String PARAM_NAME_CARD_NAME = "卡片名称";

    public static final String PARAM_NAME_CARD_POSITION = "卡片位置";

    public static final String PARAM_NAME_CATEGORY_TEMP = "category_temp";

    public static final String PARAM_NAME_CITY = "城市";

    public static final String PARAM_NAME_COUNT = "数量";

    /**
     * Date switch time uses the same hundreds-of-milliseconds unit as the screen switch time near
     * the top.
     */
    public static final String PARAM_NAME_DATE_CHANGED_TIME = "日期切换时间(百毫秒)";

    /**
     * The date type parameter name; it shares a key role with PARAM_NAME_TYPE but is a different
     * string.
     */
    public static final String PARAM_NAME_DATE_TYPE = "日期类型";

    public static final String PARAM_NAME_FROM = "from";

    public static final String PARAM_NAME_HOUR_OF_DAY = "hour_of_day";

    public static final String PARAM_NAME_INTERVAL = "interval";

    /**
     * Mixed text with a "v2" prefix and Chinese.
     */
    public static final String PARAM_NAME_IS_V2_YEAR_RANGE = "v2年份区间";

    public static final String PARAM_NAME_ITEM_POSITION = "子项位置";

    public static final String PARAM_NAME_ITEM_TITLE = "子项标题";

    public static final String PARAM_NAME_MENSTRUATION_INFO_STATE = "menstruation_info_state";

    public static final String PARAM_NAME_MINUTE = "minute";

    public static final String PARAM_NAME_NAME = "name";

    public static final String PARAM_NAME_NEW_EVENT = "创建事件";

    public static final String PARAM_NAME_NUMBER = "尾号";

    public static final String PARAM_NAME_ONTOLOGY_TYPE = "ontology_type";

    /**
     * The period names mark stages from launch through request, response, parsing and display,
     * mostly in hundreds of milliseconds.
     */
    public static final String PARAM_NAME_PERIOD_DISPLAY = "启动-显示(百毫秒)";

    public static final String PARAM_NAME_PERIOD_FINISH_PARSING = "启动-数据解析完毕(百毫秒)";

    public static final String PARAM_NAME_PERIOD_FINISH_PARSING_TO_DISPLAY = "数据解析完毕-显示(百毫秒)";

    public static final String PARAM_NAME_PERIOD_RESPONSE = "启动-返回数据(百毫秒)";

    /**
     * This one's label gives plain milliseconds, unlike its neighbours: a 350 ms gap reads 350
     * here but would be 3.5 in the hundreds-of-ms fields.
     */
    public static final String PARAM_NAME_PERIOD_RESPONSE_TO_FINISH_PARSING = "返回数据-数据解析完毕(毫秒)";

    public static final String PARAM_NAME_PERIOD_START_LOADING = "启动-开始请求(百毫秒)";

    public static final String PARAM_NAME_PERIOD_START_LOADING_TO_FINISH_PARSING = "开始请求-数据解析完毕(百毫秒)";

    public static final String PARAM_NAME_PERIOD_START_LOADING_TO_RESPONSE = "开始请求-返回数据(百毫秒)";

    /**
     * The reason parameter name; the PARAM_VALUE_REASON_* texts below are its candidate values by
     * naming.
     */
    public static final String PARAM_NAME_REASON = "原因";

    public static final String PARAM_NAME_SCROLL_DOWN_RATIO = "下滑比率";

    public static final String PARAM_NAME_START_TIME = "开始时间";

    public static final String PARAM_NAME_STATUS = "status";

    public static final String PARAM_NAME_STYLE = "style";

    public static final String PARAM_NAME_TYPE = "type";

    public static final String PARAM_NAME_USE_YEAR = "使用年份";

    public static final String PARAM_NAME_VALUE = "value";

    /**
     * Delay in minutes, named with the PARAM_NUM_ prefix unlike the others.
     */
    public static final String PARAM_NUM_DELAY_MINUTE = "delay_minute";

    public static final String PARAM_VALUE_CHANGE_ZODIAC_CLICKED = "change_zodiac_clicked";

    /**
     * Error and normal texts form a two-value data state.
     */
    public static final String PARAM_VALUE_DATA_ERROR = "error";

    public static final String PARAM_VALUE_DATA_NORMAL = "normal";

    public static final String PARAM_VALUE_DETAIL_PAGE_MORE_DETAILS_CLICKED = "hs_detail_partner_page_open";

    public static final String PARAM_VALUE_DETAIL_PAGE_SHARE_CLICKED = "v2_detail_share_clicked";

    /**
     * Failure text, paired with PARAM_VALUE_SUCCESS further down.
     */
    public static final String PARAM_VALUE_FAILED = "失败";

    public static final String PARAM_VALUE_HOMEPAGE_BOTTOM_BUTTON = "首页底部按钮";

    public static final String PARAM_VALUE_HOMEPAGE_GUIDE = "首页引导条";

    public static final String PARAM_VALUE_JOKES_CARD_COPY_CLICK = "jokes_card_copy";

    /**
     * Same text as KEY_JOKE_SHARE, so the two constants are interchangeable in any string
     * comparison.
     */
    public static final String PARAM_VALUE_JOKES_CARD_SHARE_CLICK = "jokes_card_share";

    /**
     * Long holiday values use capitalised text that differs from the lowercase KEY_LONG_HOLIDAY_*
     * key texts.
     */
    public static final String PARAM_VALUE_LONG_HOLIDAY_CARD_DISPLAY = "Impression_card";

    public static final String PARAM_VALUE_LONG_HOLIDAY_DATE_CLICK = "Clicked_on_the month_of_the_long_holiday";

    public static final String PARAM_VALUE_LONG_HOLIDAY_ENABLE_STATE = "Long_holiday_enabled";

    public static final String PARAM_VALUE_LONG_HOLIDAY_MANAGE_CLICK = "Clicked_on_Manage_holidays";

    /**
     * The detail-page variant of this value adds "detail_" in the middle of the text.
     */
    public static final String PARAM_VALUE_MORE_DETAILS_CLICKED = "hs_partner_page_open";

    public static final String PARAM_VALUE_MOVIE_CARD_CLICK = "clicked_on_movie_card";

    public static final String PARAM_VALUE_MOVIE_CARD_TRAILER_CLICK = "clicked_on_movie_card_trailer";

    public static final String PARAM_VALUE_MOVIE_CARD_VIEW_ALL = "clicked_on_movie_card_view_all";

    public static final String PARAM_VALUE_READ_ALL_CLICKED = "v2_read_more_clicked";

    /**
     * Reason values cover screen switch, data error, date switch, empty data, homepage start, job
     * scheduler, limit detail start, network error and push receipt.
     */
    public static final String PARAM_VALUE_REASON_ACTIVITY_CHANGED = "界面切换";

    public static final String PARAM_VALUE_REASON_DATA_ERROR = "数据解析错误";

    public static final String PARAM_VALUE_REASON_DATE_CHANGED = "切换日期";

    public static final String PARAM_VALUE_REASON_EMPTY_DATA = "空数据";

    public static final String PARAM_VALUE_REASON_HOMEPAGE_STARTED = "启动首页";

    /**
     * The only reason value written in English.
     */
    public static final String PARAM_VALUE_REASON_JOB_SCHEDULER = "job_scheduler";

    public static final String PARAM_VALUE_REASON_LIMIT_DETAIL_STARTED = "启动限行详情页";

    public static final String PARAM_VALUE_REASON_NETWORK_ERROR = "网络错误";

    public static final String PARAM_VALUE_REASON_RECEIVER_PUSH = "收到透传Push";

    /**
     * Three reminder choices: alarm, none, notification.
     */
    public static final String PARAM_VALUE_REMINDER_ALERT = "闹钟提醒";

    public static final String PARAM_VALUE_REMINDER_NONE = "不提醒";

    public static final String PARAM_VALUE_REMINDER_NOTIFICATION = "通知栏提醒";

    public static final String PARAM_VALUE_SHARE_CLICKED = "v2_share_clicked";

    /**
     * Holiday card style texts; the second joins image and text with an ampersand inside the
     * string.
     */
    public static final String PARAM_VALUE_STYLE_HOLIDAY_IMAGE = "节日卡片大图";

    public static final String PARAM_VALUE_STYLE_HOLIDAY_IMAGE_WITH_DES = "节日卡片大图&文字描述";

    public static final String PARAM_VALUE_STYLE_HOLIDAY_LIST = "节日卡片列表";

    public static final String PARAM_VALUE_SUCCESS = "成功";

    /**
     * Type values name the kind of item, such as agenda, anniversary, birthday or countdown, and
     * booking or bill kinds used by the SMS keys.
     */
    public static final String PARAM_VALUE_TYPE_AGENDA = "日程";

    public static final String PARAM_VALUE_TYPE_ANNIVERSARY = "纪念日";

    public static final String PARAM_VALUE_TYPE_BIRTHDAY = "生日";

    public static final String PARAM_VALUE_TYPE_BUTTON = "按钮";

    public static final String PARAM_VALUE_TYPE_COUNTDOWN = "倒数日";

    public static final String PARAM_VALUE_TYPE_CREDIT = "信用卡还款";

    public static final String PARAM_VALUE_TYPE_DETAIL = "详情";

    public static final String PARAM_VALUE_TYPE_DOWNLOAD = "下载";

    public static final String PARAM_VALUE_TYPE_ELECTRICITY_BILL = "电费";

    public static final String PARAM_VALUE_TYPE_FLIGHT = "飞机票";

    /**
     * Source texts, each beginning with the same Chinese word for "from".
     */
    public static final String PARAM_VALUE_TYPE_FROM_HOMEPAGE_CARD = "来自首页卡片";

    public static final String PARAM_VALUE_TYPE_FROM_HOMEPAGE_CARD_BUTTON = "来自首页卡片按钮";

    public static final String PARAM_VALUE_TYPE_FROM_HOMEPAGE_CARD_TIPS_BAR = "来自首页卡片提示条";

    public static final String PARAM_VALUE_TYPE_FROM_LIMIT_DETAIL = "来自限行详情页";

    public static final String PARAM_VALUE_TYPE_FROM_LIST = "来自卡片列表";

    public static final String PARAM_VALUE_TYPE_FROM_MONTH = "来自月盘";

    public static final String PARAM_VALUE_TYPE_FROM_NOTIFICATION = "来自通知";

    public static final String PARAM_VALUE_TYPE_FROM_OTHERS = "来自其他";

    public static final String PARAM_VALUE_TYPE_FROM_SHIFT_DETAIL = "来自倒班详情页";

    public static final String PARAM_VALUE_TYPE_HOLIDAY_DETAIL = "节日详情";

    public static final String PARAM_VALUE_TYPE_HOLIDAY_LINK = "节日外链";

    public static final String PARAM_VALUE_TYPE_HOTEL = "酒店";

    /**
     * Left and right button types for two-button layouts.
     */
    public static final String PARAM_VALUE_TYPE_LEFT_BUTTON = "左侧按钮";

    public static final String PARAM_VALUE_TYPE_LOAN = "贷款";

    /**
     * Hide and show buttons for menstruation info are separate type values.
     */
    public static final String PARAM_VALUE_TYPE_MENSTRUATION_HIDE_BUTTON = "隐藏经期信息按钮";

    public static final String PARAM_VALUE_TYPE_MENSTRUATION_SHOW_BUTTON = "显示经期信息按钮";

    public static final String PARAM_VALUE_TYPE_MORE_MATCH = "更多赛事";

    public static final String PARAM_VALUE_TYPE_MOVIE = "电影票";

    public static final String PARAM_VALUE_TYPE_OPEN = "打开";

    public static final String PARAM_VALUE_TYPE_RIGHT_BUTTON = "右侧按钮";

    public static final String PARAM_VALUE_TYPE_TRAIN = "火车票";

    public static final String PARAM_VALUE_VIEW_ALL_CLICKED = "v2_view_all_clicked";

    /**
     * Stored as "zodiac_changed", while the neighbouring change-click value says
     * "change_zodiac_clicked".
     */
    public static final String PARAM_VALUE_ZODIAC_CLICKED = "zodiac_changed";

    private static final String APP_ID = "YOUR_APP_ID";

    private static final String APP_KEY = "YOUR_APP_KEY";

    /**
     * Private, so no other class can read it; the text is the calendar package name.
     */
    private static final String CHANNEL = "com.android.calendar";

    /**
     * Counterpart of VALUE_ENABLED.
     */
    public static final String VALUE_DISABLED = "disabled";

    /**
     * A further state text kept beside the enabled and disabled values.
     */
    public static final String VALUE_SYNC_NO_ACCOUNT = "sync_no_account";

    /**
     * Private, so only code in this class can use it.
     */
    private static final String PARAM_NAME_CALCULATE = "calculate_event_value";

    /**
     * Public, so other classes can log under the same tag text.
     */
    public static final String TAG = "Cal:D:MiStatHelper";

    /**
     * A call with only a key picks this overload: Java tries the fixed-arity methods before
     * varargs, so recordCountEvent("k") never reaches the String... version with an empty array.
     */
    public static void recordCountEvent(String key) {
    }

    /**
     * Passing a bare null as the second argument does not compile, because null fits both Map and
     * String[] and neither is more specific; callers must cast it to one type.
     */
    public static void recordCountEvent(String key, Map<String, String> value) {
    }

    /**
     * Any number of extra strings reach this overload as one array; a call with two or more
     * strings can only match here.
     */
    public static void recordCountEvent(String key, String... value) {
    }

    /**
     * Accepts Exception, so an Error or other non-Exception Throwable must be wrapped before it
     * can be passed.
     */
    public static void recordException(Exception exception) {
    }

    /**
     * int and short arguments widen to long automatically, and a boxed Long or Integer unboxes to
     * fit.
     */
    public static void recordNumericPropertyEvent(String name, long value) {
    }

    /**
     * Takes a name and a string value, the string counterpart of recordNumericPropertyEvent.
     */
    public static void recordStringPropertyEvent(String name, String value) {
    }
}
