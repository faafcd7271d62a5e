/*
 * Defines the event objects that calendar UI components send to one another, and posts them on the
 * default greenrobot EventBus, which hands each event to the subscribers registered for its class.
 * Every event extends BaseEvent. Most events carry public fields set in their constructor;
 * ChangeViewEvent and GoToDateEvent also offer chained setters that return the same instance.
 * EventFactory builds several of these events typed as BaseEvent. Before delivery, post can log an
 * event using its toString, which defaults to the simple class name.
 */
package com.miui.calendar.util;

import com.android.calendar.common.event.schema.Reminder;
import com.android.calendar.homepage.GuideStrategySchema;
import com.miui.calendar.repeats.RepeatEndSchema;
import com.miui.calendar.repeats.RepeatSchema;

import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class CalendarEvent {

    public static final String TAG = "Cal:D:CalendarEvent";

    /**
     * No instances are made: callers use the static post methods and the nested types directly.
     */
    private CalendarEvent() {
    }

    /**
     * Same as post(event, true), so the event is always logged before it is delivered.
     */
    public static void post(BaseEvent event) {
        post(event, true);
    }

    /**
     * A null event is dropped silently and is neither logged nor posted. Delivery goes through
     * EventBus.getDefault(), so only subscribers registered on that shared bus receive the event.
     */
    public static void post(BaseEvent event, boolean needLog) {
        if (event != null) {
            if (needLog) {
                logPostEvent(event);
            }
            EventBus.getDefault().post(event);
        }
    }

    private static void logPostEvent(BaseEvent event) {
        Logger.d(TAG, String.format("==>> post event: (%s)", event));
    }

    /**
     * Receive-side counterpart of logPostEvent. It takes the caller's own tag, so the line is
     * logged under the receiving class rather than under TAG.
     */
    public static void logReceiveEvent(BaseEvent event, String tag) {
        Logger.d(tag, String.format("<<== receive event: (%s)", event));
    }

    public static class DayViewSelectionEvent extends BaseEvent {

        public int selectionMode;
        public Calendar selectedTime;

        /**
         * With this constructor selectedTime is null, so subscribers must allow for a missing
         * time.
         */
        public DayViewSelectionEvent(int selectionMode) {
            this.selectionMode = selectionMode;
            this.selectedTime = null;
        }

        public DayViewSelectionEvent(int selectionMode, Calendar selectedTime) {
            this.selectionMode = selectionMode;
            this.selectedTime = selectedTime;
        }
    }

    public static class EventChangedEvent extends BaseEvent {
    }

    public static class FlingAnimationEndEvent extends BaseEvent {

        public boolean isCanceled;

        /**
         * A fling reported through this constructor counts as not canceled.
         */
        public FlingAnimationEndEvent() {
            this(false);
        }

        public FlingAnimationEndEvent(boolean isCanceled) {
            this.isCanceled = isCanceled;
        }
    }

    public static class ViewPageIdleEvent extends BaseEvent {
    }

    public static class PrepareFragmentsEvent extends BaseEvent {
    }

    public static class ActionBarLeftButtonEvent extends BaseEvent {
    }

    public static class RefreshWeekHeaderEvent extends BaseEvent {

        public int weekHeaderPadding;

        public RefreshWeekHeaderEvent(int weekHeaderPadding) {
            this.weekHeaderPadding = weekHeaderPadding;
        }
    }

    public static class ChangeViewEvent extends BaseEvent {

        /**
         * force, initDate and transactionAnimation start as false, null and false. Only force and
         * initDate have chained setters, so transactionAnimation is changed by assigning the field
         * directly.
         */
        public boolean force;
        public Calendar initDate;
        public boolean transactionAnimation;
        public int viewType;

        /**
         * For example, new ChangeViewEvent(type).force(true).initDate(day) sets both values on the
         * same object and returns it ready to post.
         */
        public ChangeViewEvent(int viewType) {
            this.viewType = viewType;
        }

        public ChangeViewEvent force(boolean force) {
            this.force = force;
            return this;
        }

        public ChangeViewEvent initDate(Calendar initDate) {
            this.initDate = initDate;
            return this;
        }
    }

    public static class GoToDateEvent extends BaseEvent {

        /**
         * Defaults are ignoreTime false, duration -1, doAnimation true, animDistance 0 and not a
         * tap on the fully expanded month view. Each setter below overrides one default and
         * returns this, so new GoToDateEvent(day).doAnimation(false) yields an event that asks for
         * no animation.
         */
        public boolean ignoreTime = false;
        public int duration = -1;
        public boolean doAnimation = true;
        public int animDistance = 0;
        public boolean isTapOnFullExpandedMonthView = false;
        public Calendar date;

        public GoToDateEvent(Calendar date) {
            this.date = date;
        }

        public GoToDateEvent ignoreTime(boolean ignoreTime) {
            this.ignoreTime = ignoreTime;
            return this;
        }

        public GoToDateEvent duration(int duration) {
            this.duration = duration;
            return this;
        }

        public GoToDateEvent doAnimation(boolean doAnimation) {
            this.doAnimation = doAnimation;
            return this;
        }

        public GoToDateEvent animDistance(int animDistance) {
            this.animDistance = animDistance;
            return this;
        }

        public GoToDateEvent tapOnFullExpandedMonthView(boolean isTapOnFullExpandedMonthView) {
            this.isTapOnFullExpandedMonthView = isTapOnFullExpandedMonthView;
            return this;
        }
    }

    public static class MonthViewExpandStatusChangedEvent extends BaseEvent {

        /**
         * These are the named values for status: 0, 1 and 2. The constructor stores any int
         * without checking it against them.
         */
        public static final int EXPAND_STATUS_FULL = 2;
        public static final int EXPAND_STATUS_MIN = 0;
        public static final int EXPAND_STATUS_NORMAL = 1;
        public int status;

        public MonthViewExpandStatusChangedEvent(int status) {
            this.status = status;
        }
    }

    public static class DateChangedEvent extends BaseEvent {
    }

    public static class EmailInstalledEvent extends BaseEvent {
    }

    public static class AgendaScrollEvent extends BaseEvent {

        public boolean isTodayVisible;

        public AgendaScrollEvent(boolean isTodayVisible) {
            this.isTodayVisible = isTodayVisible;
        }
    }

    public static class ThirdPartyDialogDoneEvent extends BaseEvent {
        public String packageName;
        public boolean ok;

        public ThirdPartyDialogDoneEvent(String packageName, boolean ok) {
            this.packageName = packageName;
            this.ok = ok;
        }
    }

    public static class AutoScrollUpEventEvent extends BaseEvent {
    }

    public static class GuideStrategyLoadedEvent extends BaseEvent {

        public GuideStrategySchema schema;
        public boolean restartGuide;
        public int customCardCount;

        /**
         * The schema is stored as given, with no copy and no null check. bReset from the factory
         * arrives here as restartGuide.
         */
        public GuideStrategyLoadedEvent(GuideStrategySchema s, boolean restartGuide, int customCardCount) {
            this.schema = s;
            this.restartGuide = restartGuide;
            this.customCardCount = customCardCount;
        }
    }

    public static class UpdateUserCardEvent extends BaseEvent {
        /**
         * Final, so the card id cannot be reassigned once the event exists.
         */
        public final long cardId;

        public UpdateUserCardEvent(long id) {
            this.cardId = id;
        }
    }

    public static class RefuseInternetNoticeEvent extends BaseEvent {
    }

    public static class AgreeInternetNoticeEvent extends BaseEvent {
    }

    public static class NewAlertComeInEvent extends BaseEvent {
    }

    public static class RepeatEndDoneEvent extends BaseEvent {

        /**
         * The end schema is kept by reference, so subscribers see the same object the poster
         * built.
         */
        public final RepeatEndSchema endSchema;

        public RepeatEndDoneEvent(RepeatEndSchema endSchema) {
            this.endSchema = endSchema;
        }
    }

    public static class RepeatDoneEvent extends BaseEvent {

        public final int index;
        public final RepeatSchema schema;

        public RepeatDoneEvent(int index, RepeatSchema schema) {
            this.index = index;
            this.schema = schema;
        }

        /**
         * Replaces the class-name string from BaseEvent so post logs show the index and schema.
         * The %s specifier prints "null" when schema is null.
         */
        @Override
        public String toString() {
            return String.format("index=%d schema=%s", index, schema);
        }
    }

    public static class RepeatCustomDoneEvent extends BaseEvent {
        public final RepeatSchema schema;

        public RepeatCustomDoneEvent(RepeatSchema schema) {
            this.schema = schema;
        }

        @Override
        public String toString() {
            // Only the schema is printed here; a null schema shows as "null".
            return String.format("schema=%s", schema);
        }
    }

    public static class EditReminderDoneEvent extends BaseEvent {

        public final ArrayList<Reminder> reminders;
        public final long eventId;

        /**
         * Without an id, eventId is set to -1, which lets subscribers tell this constructor apart
         * from the one that takes an id.
         */
        public EditReminderDoneEvent(ArrayList<Reminder> reminders) {
            this.reminders = reminders;
            this.eventId = -1;
        }

        /**
         * The list is stored by reference, not copied, so later changes to it by the poster are
         * visible to subscribers.
         */
        public EditReminderDoneEvent(long eventId, ArrayList<Reminder> reminders) {
            this.reminders = reminders;
            this.eventId = eventId;
        }
    }

    /** A pad event popup opened (true) or closed (false). */
    public static class BooleanEvent extends BaseEvent {
        public final boolean value;

        public BooleanEvent(boolean value) {
            this.value = value;
        }
    }

    /** A long press on a day of the week table started (true) or ended (false). */
    public static class DayLongClickEvent extends BaseEvent {
        public final boolean pressed;

        public DayLongClickEvent(boolean pressed) {
            this.pressed = pressed;
        }
    }

    /** The calendar of the shown event was changed. */
    public static class CalendarChangedEvent extends BaseEvent {
    }

    /** Syncing the theme images failed. */
    public static class ThemeSyncErrorEvent extends BaseEvent {
    }

    /** New holiday (festival) data were stored. */
    public static class FestivalDataUpdatedEvent extends BaseEvent {
    }

    /** Loading the holiday (festival) data failed. */
    public static class FestivalLoadFailedEvent extends BaseEvent {
    }

    public static class WidgetDaysOffLoadedEvent extends BaseEvent {

    }

    public static class DaysOffLoadedEvent extends BaseEvent {
    }

    public static class VerticalMotionLayoutTranslatingEvent extends BaseEvent {
        public final float y;

        public VerticalMotionLayoutTranslatingEvent(float y) {
            this.y = y;
        }

    }

    public static class ListExpandEvent extends BaseEvent {

        public final boolean expanded;
        public final boolean isChangedByUser;
        public final boolean isFromMonthPanel;

        /**
         * All three flags are final and fixed at construction. isFromMonthPanel and
         * isChangedByUser let subscribers tell apart the sources of the same expand change.
         */
        public ListExpandEvent(boolean expanded, boolean isChangedByUser, boolean isFromMonthPanel) {
            this.expanded = expanded;
            this.isChangedByUser = isChangedByUser;
            this.isFromMonthPanel = isFromMonthPanel;
        }
    }

    /**
     * Root of every event here. Its constructor is private, so only classes nested inside
     * CalendarEvent can subclass it; a new event type must be added in this file.
     */
    public static class BaseEvent {

        private BaseEvent() {
        }

        @Override
        public String toString() {
            // getClass() returns the runtime subclass, so a posted DaysOffLoadedEvent logs as
            // "DaysOffLoadedEvent" unless the subclass overrides toString, as RepeatDoneEvent
            // does.
            return getClass().getSimpleName();
        }

        /**
         * Returns this same instance, not a copy.
         */
        public BaseEvent getEvent() {
            return this;
        }
    }

    /**
     * Each method creates a new event on every call and returns it typed as BaseEvent, so the
     * result can be passed straight to post without a cast. EventBus still dispatches on the
     * runtime class, so subscribers receive the concrete type.
     */
    public static class EventFactory {
        public static BaseEvent getListExpandEvent(boolean expanded, boolean isChangedByUser, boolean isFromMonthPanel) {
            return new CalendarEvent.ListExpandEvent(expanded, isChangedByUser, isFromMonthPanel);
        }


        public static BaseEvent getVerticalMotionLayoutTranslatingEvent(float y) {
            return new CalendarEvent.VerticalMotionLayoutTranslatingEvent(y);
        }

        public static BaseEvent getWidgetDaysOffLoadedEvent() {
            return new CalendarEvent.WidgetDaysOffLoadedEvent();
        }

        public static BaseEvent getDaysOffLoadedEvent() {
            return new CalendarEvent.DaysOffLoadedEvent();
        }


        /**
         * Both overloads map to the matching EditReminderDoneEvent constructor; this one leaves
         * eventId at -1.
         */
        public static BaseEvent getEditReminderDoneEvent(ArrayList<Reminder> reminders) {
            return new CalendarEvent.EditReminderDoneEvent(reminders);
        }

        public static BaseEvent getEditReminderDoneEvent(long eventId, ArrayList<Reminder> reminders) {
            return new CalendarEvent.EditReminderDoneEvent(eventId, reminders);
        }


        public static BaseEvent getRepeatDoneEvent(int index, RepeatSchema schema) {
            return new CalendarEvent.RepeatDoneEvent(index, schema);
        }

        public static BaseEvent getRepeatCustomDoneEvent(RepeatSchema schema) {
            return new CalendarEvent.RepeatCustomDoneEvent(schema);
        }

        public static BaseEvent getRepeatEndDoneEvent(RepeatEndSchema endSchema) {
            return new CalendarEvent.RepeatEndDoneEvent(endSchema);
        }


        public static BaseEvent getNewAlertComeInEvent() {
            return new CalendarEvent.NewAlertComeInEvent();
        }

        public static BaseEvent getAgreeInternetNoticeEvent() {
            return new CalendarEvent.AgreeInternetNoticeEvent();
        }

        public static BaseEvent getRefuseInternetNoticeEvent() {
            return new CalendarEvent.RefuseInternetNoticeEvent();
        }


        public static BaseEvent getUpdateUserCardEvent(long id) {
            return new CalendarEvent.UpdateUserCardEvent(id);
        }

        /**
         * bReset becomes restartGuide, and cardCount becomes customCardCount.
         */
        public static BaseEvent getGuideStrategyLoadedEvent(GuideStrategySchema schema, boolean bReset, int cardCount) {
            return new CalendarEvent.GuideStrategyLoadedEvent(schema, bReset, cardCount);
        }


        /**
         * The returned class is AutoScrollUpEventEvent, so subscribers must declare that exact
         * type to receive it.
         */
        public static BaseEvent getAutoScrollUpEvent() {
            return new CalendarEvent.AutoScrollUpEventEvent();
        }

        /**
         * Builds a ThirdPartyDialogDoneEvent, the event whose fields are packageName and ok.
         */
        public static BaseEvent getThirdPartyEvent(String packageName, boolean ok) {
            return new CalendarEvent.ThirdPartyDialogDoneEvent(packageName, ok);
        }
    }
}
