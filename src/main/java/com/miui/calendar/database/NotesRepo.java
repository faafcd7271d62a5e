/*
 * Keeps notes in two DAO tables: one row per note, plus dated instance rows for each occurrence,
 * linked by the note id. Each write runs on the database's shared write executor. It changes the
 * DAO rows, mirrors the change into NotesConfig events, reschedules alarms (except on a title
 * change), and ends with refreshNotesData. A refresh reads the instances for the stored desired
 * day on a background task, splits them into pending and done lists, and posts that card to the
 * LiveData returned by getNotesByDay. Instance dates are stored and queried in the same
 * midnight-UTC form made by getNormalizedDate.
 */
package com.miui.calendar.database;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.miui.calendar.alarm.CalendarAlarmUtils;
import com.miui.calendar.global.notes.NotesCardData;
import com.miui.calendar.global.notes.NotesConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class NotesRepo {

    /**
     * Created lazily inside the class-synchronized getInstance, so concurrent first calls still
     * produce one repository.
     */
    private static NotesRepo sInstance;
    private NotesDao mNotesDao;
    private NotesInstanceDao mNotesInstanceDao;
    /**
     * Written only through postValue from refresh tasks, so observers receive values on the main
     * thread.
     */
    private MutableLiveData<NotesCardData> mNotesCardData = new MutableLiveData<>();
    /**
     * Day that refreshNotesData loads. getNotesByDate normalizes this same object in place, so
     * after a refresh it holds a midnight-UTC time.
     */
    private Calendar mDesiredDay;

    private NotesRepo(final Context context) {
        MiCalendarDatabase db;
        // The application context is taken so the long-lived singleton keeps no reference to a
        // shorter-lived context.
        db = MiCalendarDatabase.getInstance(context.getApplicationContext());
        mNotesDao = db.notesDao();
        mNotesInstanceDao = db.notesInstanceDao();
        mDesiredDay = Calendar.getInstance();
    }

    /**
     * The context is used only on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static synchronized NotesRepo getInstance(final Context context) {
        if (sInstance == null) {
            sInstance = new NotesRepo(context);
        }
        return sInstance;
    }

    public LiveData<List<MiCalendarNotes>> getNotesCount() {
        return mNotesDao.getAllNotes();
    }

    /**
     * Mutates the caller's Calendar, because getNormalizedDate changes its argument rather than a
     * copy.
     */
    private List<NotesInstance> getNotesByDate(Calendar day) {
        return mNotesInstanceDao.getNotesByDate(getNormalizedDate(day));
    }

    public List<NotesInstance> getNotesForAlert(Calendar day){
        // The next day is advanced on a clone, so the query gets a one-day window from the
        // normalized day to the normalized following day.
        Calendar nextDay = (Calendar) day.clone();
        nextDay.add(Calendar.DAY_OF_YEAR, 1);
        return mNotesInstanceDao.getNotesForAlert(getNormalizedDate(day), getNormalizedDate(nextDay), false, true);
    }

    public List<NotesInstance> getAllNotes() {
        return mNotesInstanceDao.getAllNotes();
    }

    public LiveData<NotesCardData> getNotesByDay() {
        return mNotesCardData;
    }

    /**
     * DAO update, alarm rescheduling and refresh run in this order on one executor thread, so
     * alarms and the card see the updated row.
     */
    public void updateNotesStatus(NotesInstance instance, Context context) {
        MiCalendarDatabase.sDatabaseWriteExecutor.execute(() -> {
            mNotesInstanceDao.updateNotes(instance);
            CalendarAlarmUtils.rescheduleAlarm(context);
            refreshNotesData(context);
        });
    }

    public void markNoteAsDone(Context applicationContext, int notesId) {
        MiCalendarDatabase.sDatabaseWriteExecutor.execute(() -> {
            mNotesInstanceDao.updateNotesStatus(notesId, true);
            CalendarAlarmUtils.rescheduleAlarm(applicationContext);
            refreshNotesData(applicationContext);
        });
    }

    /**
     * The title is written to the note row, to its instance rows and to the mirrored event, so all
     * three stay in step.
     */
    public void updateNoteTitle(Context context, String title, long notesId) {
        MiCalendarDatabase.sDatabaseWriteExecutor.execute(() -> {
            mNotesDao.updateNotesTitle(title, notesId);
            mNotesInstanceDao.updateNotesTitle(title, notesId);
            NotesConfig.getInstance(context).updateNoteEventTitle(notesId, title);
            refreshNotesData(context);
        });
    }

    public void deleteNote(Context context, long notesId) {
        MiCalendarDatabase.sDatabaseWriteExecutor.execute(() -> {
            // Instance rows go before the note row, and the events and alarms are cleaned up after
            // both.
            mNotesInstanceDao.deleteNote(notesId);
            mNotesDao.deleteNotes(notesId);
            NotesConfig.getInstance(context).deleteNoteEvent(notesId);
            CalendarAlarmUtils.rescheduleAlarm(context);
            refreshNotesData(context);
        });
    }

    public void addNewNote(Context applicationContext, String taskName, Calendar selectedTime) {
        // Captured on the caller's thread at call time; its hour and minute become the first
        // instance's time later on the executor.
        Calendar now = Calendar.getInstance();

        RepeatSchema repeatSchema = new RepeatSchema();
        repeatSchema.setRepeatType(RepeatSchema.NEVER);
        repeatSchema.setInterval(0);
        repeatSchema.setRepeatWeekDays(null);

        MiCalendarNotes notes = new MiCalendarNotes();
        notes.setName(taskName);
        notes.setStartDate(selectedTime.getTime());
        notes.setHasReminder(true);
        notes.setRepeatSchema(repeatSchema);

        MiCalendarDatabase.sDatabaseWriteExecutor.execute(() -> {
            // The generated id returned here links the instance row to its note.
            long notesId = mNotesDao.insertNotes(notes);

            selectedTime.setTimeZone(TimeZone.getDefault());
            // The date keeps the selected day, but the time becomes now plus one minute. With a
            // lenient Calendar, now 14:59 sets MINUTE to 60, which resolves to 15:00.
            selectedTime.set(Calendar.MINUTE, now.get(Calendar.MINUTE) + 1);
            selectedTime.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY));

            NotesInstance notesInstance = new NotesInstance();
            notesInstance.setTaskName(taskName);
            notesInstance.setNotesID(notesId);
            // The full time must be read before the next line, because getNormalizedDate zeroes
            // the time on the same selectedTime object.
            notesInstance.setRepeatTime(selectedTime.getTime());
            notesInstance.setRepeatingDates(getNormalizedDate(selectedTime));
            notesInstance.setReminder(true);

            insertNotesInstance(notesInstance, applicationContext);
            CalendarAlarmUtils.rescheduleAlarm(applicationContext);

            refreshNotesData(applicationContext);
        });
    }

    private void insertNotesInstance(NotesInstance notesInstance, Context applicationContext) {
        mNotesInstanceDao.insertNotesInstance(notesInstance);
        NotesConfig.getInstance(applicationContext).addEventFromNote(notesInstance);
    }

    public void updateNotesSettings(Context applicationContext, long notesId, RepeatSchema repeatSchema, int hourSelected, int minutes, boolean hasReminder) {
        MiCalendarDatabase.sDatabaseWriteExecutor.execute(() -> {
            MiCalendarNotes notes = mNotesDao.getNotesById(notesId);
            // The instance is fetched before anything is deleted. updateFirstInstance later
            // reinserts this object or reuses its date.
            NotesInstance notesInstance = mNotesInstanceDao.getNotesInstanceById(notesId);

            // Nothing is updated when the interval is zero
            if (repeatSchema.getInterval() != 0) {
                // All old instances and events for the note are removed, because the rows below
                // are regenerated from scratch.
                deletePreviousInstance(applicationContext, notesId);

                notes.setHasReminder(hasReminder);
                notes.setRepeatSchema(repeatSchema);
                notes.setRepeatEvent(repeatSchema.getRepeatType() != RepeatSchema.NEVER);

                // Reading year, month and day in UTC recovers the day that was stored in
                // normalized midnight-UTC form.
                Calendar scheduledDate = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                scheduledDate.setTimeInMillis(notesInstance.getRepeatingDates().getTimeInMillis());
                // Local calendar on the stored day at the chosen hour and minute, with seconds and
                // milliseconds zeroed. For example, hour 9 and minute 30 give 09:30:00.000.
                Calendar scheduledTime = Calendar.getInstance();
                scheduledTime.set(scheduledDate.get(Calendar.YEAR), scheduledDate.get(Calendar.MONTH), scheduledDate.get(Calendar.DAY_OF_MONTH));
                scheduledTime.set(Calendar.HOUR_OF_DAY, hourSelected);
                scheduledTime.set(Calendar.MINUTE, minutes);
                scheduledTime.set(Calendar.SECOND, 0);
                scheduledTime.set(Calendar.MILLISECOND, 0);

                notes.setStartDate(getNormalizedRepeatTime(scheduledTime));
                mNotesDao.updateNotes(notes);

                // CUSTOM_DAILY has no separate first row. insertRepeatingNotes uses a zero step on
                // its first pass, so its first row lands on the scheduled day itself.
                if (repeatSchema.getRepeatType() != RepeatSchema.CUSTOM_DAILY) {
                    updateFirstInstance(applicationContext, notesInstance, scheduledTime, repeatSchema, hasReminder);
                }

                // Runs after updateFirstInstance. Both calendars are advanced in place from here,
                // so the generated rows follow the first one.
                createRepeatingNotesInstance(applicationContext, repeatSchema, notesInstance, scheduledDate, scheduledTime);
                CalendarAlarmUtils.rescheduleAlarm(applicationContext);
                refreshNotesData(applicationContext);
            }
        });
    }

    private void deletePreviousInstance(Context applicationContext, long notesId) {
        mNotesInstanceDao.deleteNote(notesId);
        NotesConfig.getInstance(applicationContext).deleteNoteEvent(notesId);
    }

    /**
     * NEVER adds nothing. Daily types add 365 rows, weekly 54, monthly 24 and yearly 5. Every
     * other type code falls to the last branch.
     */
    public void createRepeatingNotesInstance(Context applicationContext, RepeatSchema repeatSchema, NotesInstance instance, Calendar repeatingDate, Calendar scheduleTime) {
        if (repeatSchema.getRepeatType() != RepeatSchema.NEVER) {
            if (repeatSchema.getRepeatType() == RepeatSchema.DAILY || repeatSchema.getRepeatType() == RepeatSchema.CUSTOM_DAILY) {
                //Daily Repeat
                insertRepeatingNotes(applicationContext, RepeatSchema.MAX_DAYS, Calendar.DATE, repeatingDate, scheduleTime, repeatSchema, instance);
            } else if (repeatSchema.getRepeatType() == RepeatSchema.WEEKLY) {
                //Weekly Repeat
                insertRepeatingNotes(applicationContext, RepeatSchema.MAX_WEEKS, Calendar.WEEK_OF_YEAR, repeatingDate, scheduleTime, repeatSchema, instance);
            } else if (repeatSchema.getRepeatType() == RepeatSchema.MONTHLY) {
                //Monthly Repeat
                insertRepeatingNotes(applicationContext, RepeatSchema.MAX_MONTHS, Calendar.MONTH, repeatingDate, scheduleTime, repeatSchema, instance);
            } else if (repeatSchema.getRepeatType() == RepeatSchema.YEARLY) {
                //Yearly Repeat
                insertRepeatingNotes(applicationContext, RepeatSchema.MAX_YEARS, Calendar.YEAR, repeatingDate, scheduleTime, repeatSchema, instance);
            } else {
                // A weekday list selects per-weekday rows; without one, the rule repeats weekly by
                // interval.
                if (repeatSchema.getRepeatWeekDays() != null && repeatSchema.getRepeatWeekDays().size() > 0) {
                    //Custom Weekly Repeat
                    insertCustomRepeatingNotes(applicationContext, repeatingDate, scheduleTime, repeatSchema, instance);
                } else {
                    insertRepeatingNotes(applicationContext, RepeatSchema.MAX_WEEKS, Calendar.WEEK_OF_YEAR, repeatingDate, scheduleTime, repeatSchema, instance);
                }
            }
        }
    }

    /**
     * Each pass advances both calendars by the interval in the given unit, then inserts one row.
     * For DAILY with interval 2 from day D, the rows fall on D+2, D+4 and so on up to D+730.
     */
    private void insertRepeatingNotes(Context applicationContext, int maxValue, int calenderIndex, Calendar repeatingDate, Calendar scheduleTime, RepeatSchema repeatSchema, NotesInstance instance) {
        int repeatInterval;

        for (int pos = 0; pos < maxValue; pos++) {
            if (pos == 0 && repeatSchema.getRepeatType() == RepeatSchema.CUSTOM_DAILY) {
                repeatInterval = 0;
            } else {
                repeatInterval = repeatSchema.getInterval();
            }
            // Steps accumulate on the same objects. For a monthly rule, an add from Jan 31 clamps
            // to the end of February, and later months continue from that clamped day.
            repeatingDate.add(calenderIndex, repeatInterval);
            scheduleTime.add(calenderIndex, repeatInterval);

            NotesInstance repeatInstance = new NotesInstance();
            repeatInstance.setTaskName(instance.getTaskName());
            repeatInstance.setRepeatTime(scheduleTime.getTime());
            repeatInstance.setRepeatingDates(getNormalizedDate(repeatingDate));
            repeatInstance.setRepeatSchema(repeatSchema);
            repeatInstance.setReminder(instance.hasReminder());
            repeatInstance.setNotesID(instance.getNotesID());
            // Each row is inserted and also mirrored as a NotesConfig event.
            mNotesInstanceDao.insertNotesInstance(repeatInstance);
            NotesConfig.getInstance(applicationContext).addEventFromNote(repeatInstance);
        }
    }

    private void insertCustomRepeatingNotes(Context applicationContext, Calendar repeatingDate, Calendar scheduleTime, RepeatSchema repeatSchema, NotesInstance instance) {
        // Each of the 54 passes moves ahead by the interval in weeks, then writes one row per
        // listed weekday. Interval 1 with two weekdays gives 108 rows.
        for (int pos = 0; pos < RepeatSchema.MAX_WEEKS; pos++) {
            repeatingDate.add(Calendar.WEEK_OF_YEAR, repeatSchema.getInterval());
            scheduleTime.add(Calendar.WEEK_OF_YEAR, repeatSchema.getInterval());

            List<Integer> weekdays = repeatSchema.getRepeatWeekDays();

            for (int pos2 = 0; pos2 < weekdays.size(); pos2++) {
                // Setting DAY_OF_WEEK persists, so the next week's add starts from the last
                // weekday in the list.
                repeatingDate.set(Calendar.DAY_OF_WEEK, weekdays.get(pos2));
                scheduleTime.set(Calendar.DAY_OF_WEEK, weekdays.get(pos2));

                NotesInstance newInstance = new NotesInstance();
                newInstance.setTaskName(instance.getTaskName());
                newInstance.setRepeatTime(scheduleTime.getTime());
                newInstance.setRepeatingDates(getNormalizedDate(repeatingDate));
                newInstance.setRepeatSchema(repeatSchema);
                newInstance.setReminder(instance.hasReminder());
                newInstance.setNotesID(instance.getNotesID());
                mNotesInstanceDao.insertNotesInstance(newInstance);
                NotesConfig.getInstance(applicationContext).addEventFromNote(newInstance);
            }
        }
    }

    private void updateFirstInstance(Context applicationContext, NotesInstance notesInstance, Calendar scheduleTime, RepeatSchema repeatSchema, boolean hasReminder) {
        Calendar firstInstanceTime = notesInstance.getRepeatingDates();
        List<Integer> weekdays = repeatSchema.getRepeatWeekDays();
        NotesConfig notesConfig = NotesConfig.getInstance(applicationContext);
        // For custom weekly with weekdays, new rows are written for each weekday of the starting
        // week, and the fetched instance itself is not reinserted.
        if (repeatSchema.getRepeatType() == RepeatSchema.CUSTOM_WEEKLY && weekdays != null && weekdays.size() > 0) {
            for (int pos = 0; pos < weekdays.size(); pos++) {
                // This mutates the Calendar held by the fetched instance, moving it to each listed
                // weekday in turn.
                firstInstanceTime.set(Calendar.DAY_OF_WEEK, weekdays.get(pos));
                scheduleTime.set(Calendar.DAY_OF_WEEK, weekdays.get(pos));
                NotesInstance repeatInstance = new NotesInstance();
                repeatInstance.setTaskName(notesInstance.getTaskName());
                repeatInstance.setRepeatTime(scheduleTime.getTime());
                repeatInstance.setRepeatingDates(getNormalizedDate(firstInstanceTime));
                repeatInstance.setRepeatSchema(repeatSchema);
                repeatInstance.setReminder(notesInstance.hasReminder());
                repeatInstance.setNotesID(notesInstance.getNotesID());
                mNotesInstanceDao.insertNotesInstance(repeatInstance);
                notesConfig.addEventFromNote(repeatInstance);
            }
        } else {
            // Any other type reinserts the fetched instance, which was deleted earlier, carrying
            // the new schema, reminder flag and time.
            notesInstance.setRepeatSchema(repeatSchema);
            notesInstance.setReminder(hasReminder);
            notesInstance.setRepeatTime(scheduleTime.getTime());

            mNotesInstanceDao.insertNotesInstance(notesInstance);
            notesConfig.addEventFromNote(notesInstance);
        }
    }

    public Calendar getDesiredDay() {
        return mDesiredDay;
    }

    /**
     * Stores the caller's object itself, so later normalization during a refresh also changes the
     * caller's Calendar.
     */
    public void setDesiredDay(Calendar mDesiredDay) {
        this.mDesiredDay = mDesiredDay;
    }

    private Date getNormalizedRepeatTime(Calendar repeatingDate) {
        // A clone is used so the caller's calendar keeps its zone.
        Calendar newDate = (Calendar) repeatingDate.clone();
        newDate.setTimeZone(TimeZone.getTimeZone("UTC"));
        return newDate.getTime();
    }

    /**
     * Mutates and returns the same object. Callers that need the original time must read it first.
     */
    public static Calendar getNormalizedDate(Calendar repeatingDate) {
        repeatingDate.setTimeZone(TimeZone.getTimeZone("UTC"));
        repeatingDate.set(Calendar.HOUR_OF_DAY, 0);
        repeatingDate.set(Calendar.MINUTE, 0);
        repeatingDate.set(Calendar.SECOND, 0);
        repeatingDate.set(Calendar.MILLISECOND, 0);
        return repeatingDate;
    }

    public void refreshNotesData(Context applicationContext) {
        // The desired day is read now. Tasks run on the parallel thread pool, so overlapping
        // refreshes post in completion order, and the last one to finish sets the card.
        new NotesAsync(new WeakReference<>(applicationContext), getDesiredDay(), mNotesCardData::postValue)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }


    /**
     * Static, so it holds no repository reference; it looks the repository up through getInstance.
     */
    static class NotesAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Dereferenced only inside getInstance, which needs the context only if the singleton does
         * not exist yet.
         */
        private final WeakReference<Context> context;
        private final Calendar desiredDay;
        private final NoteCardDataListener listener;

        public NotesAsync(WeakReference<Context> context, Calendar desiredDay, NoteCardDataListener listener) {
            this.context = context;
            this.desiredDay = desiredDay;
            this.listener = listener;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            List<NotesInstance> todayNotesList = new ArrayList<>();
            List<NotesInstance> todayDoneNotesList = new ArrayList<>();

            List<NotesInstance> notesInstanceList = NotesRepo
                    .getInstance(context.get()).getNotesByDate(desiredDay);

            // A null or empty result still posts a card, with both lists empty.
            if (notesInstanceList != null && notesInstanceList.size() > 0) {

                for (NotesInstance notesInstance : notesInstanceList) {
                    if (notesInstance.isDone()) todayDoneNotesList.add(notesInstance);
                    else todayNotesList.add(notesInstance);
                }
            }

            NotesCardData data = new NotesCardData(todayNotesList, todayDoneNotesList);
            if (this.listener != null) {
                this.listener.onNotesUpdate(data);
            }
            return null;
        }
    }

    /**
     * Invoked on the background thread of the refresh task.
     */
    public interface NoteCardDataListener {
        void onNotesUpdate(NotesCardData data);
    }

}
