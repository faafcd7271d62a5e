/*
 * Shows a list of notes as editable rows and runs the dialogs that set each note's reminder time
 * and repeat rule. onBindViewHolder fills a row and wires its listeners: finishing a title edit
 * saves or deletes the note through NotesRepo, the checkbox saves the done state, and the info
 * button opens showNotesSettingsDialog. That dialog and launchCustomRepeatDialog share
 * mRepeatSchema; the custom dialog edits it in place, and the settings dialog's OK button saves it
 * with the chosen hour and minute. The custom dialog also binds the weekday views,
 * mSelectedWeekText and mRepeatWeeks, which onClick and updateSelectedWeeks need, so those fields
 * are usable only after it has opened. Divider visibility depends on the task counts passed to
 * updateNotesList.
 */
package com.miui.calendar.global.notes;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.calendar.common.Utils;
import com.miui.calendar.database.NotesInstance;
import com.miui.calendar.database.NotesRepo;
import com.miui.calendar.database.RepeatSchema;
import com.miui.calendar.util.FolmeUtils;
import com.miui.calendar.util.MiStatHelper;
import com.miui.calendar.util.UiUtils;
import com.xiaomi.calendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import miuix.appcompat.app.AlertDialog;
import miuix.pickerwidget.widget.TimePicker;
import miuix.slidingwidget.widget.SlidingButton;

/**
 * The adapter is also the click listener for the seven weekday toggles, registered by
 * initCheckedTextView, so onClick only handles those ids.
 */
public class CalendarNotesAdapter extends RecyclerView.Adapter<CalendarNotesAdapter.NotesHolder> implements View.OnClickListener {
    /**
     * Replaced by updateNotesList with the caller's own list object; deleting a note by clearing
     * its title removes it from that same list.
     */
    private List<NotesInstance> mNotes = new ArrayList<>();
    private Context mContext;
    /**
     * Schema being edited by the open settings dialog: the note's own schema object when it has
     * one, otherwise a new one with interval 1.
     */
    private RepeatSchema mRepeatSchema;
    /**
     * Each weekday field is rebound by initCheckedTextView whenever a custom repeat dialog opens,
     * so it always points at the views of the latest dialog.
     */
    private CheckedTextView mMon;
    private CheckedTextView mTue;
    private CheckedTextView mWed;
    private CheckedTextView mThu;
    private CheckedTextView mFri;
    private CheckedTextView mSat;
    private CheckedTextView mSun;
    /**
     * Text color of a checked day; mUnCheckedColor is used for an unchecked one.
     */
    private int mCheckedColor;
    private int mUnCheckedColor;
    private TextView mSelectedWeekText;
    /**
     * Calendar day constants (SUNDAY = 1 through SATURDAY = 7) chosen in the custom dialog;
     * updateSelectedWeeks sorts it in place.
     */
    private List<Integer> mRepeatWeeks;
    /**
     * Day names in Monday-first order, indexed through getWeekNameFromArray.
     */
    private String[] mWeekArray;
    /**
     * Unit picked in the custom dialog, 5 or 6; it reaches mRepeatSchema only when that dialog's
     * OK is pressed.
     */
    private int mCustomRepeatType;
    private int mNotesType;
    /**
     * Both counts come from updateNotesList and only steer divider visibility, not the number of
     * rows.
     */
    int mUnDoneTaskCount;
    int mDoneTaskCount;


    /**
     * The weekday names and the two day colors are read from resources once here and reused by
     * every dialog.
     */
    public CalendarNotesAdapter(Context context, int type) {
        mContext = context;
        mWeekArray = mContext.getResources().getStringArray(R.array.repeat_choose_weekday);
        Resources resources = mContext.getResources();
        mUnCheckedColor = resources.getColor(R.color.week_selection_unselected_text);
        mCheckedColor = resources.getColor(R.color.white);
        mNotesType = type;
    }

    @NonNull
    @Override
    public NotesHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only so the layout params resolve.
        View notesItem = LayoutInflater.from(mContext).inflate(R.layout.notes_recycler_item, parent, false);

        return new NotesHolder(notesItem);
    }

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    @Override
    public void onBindViewHolder(@NonNull NotesHolder holder, int position) {
        NotesInstance notes = mNotes.get(position);

        holder.notesTitle.setText(notes.getTaskName());
        // type 1 lists the done tasks
        if (mNotesType == 1) {
            updateDoneTaskDivider(holder, position);
        } else {
            updateUnDoneTaskDivider(holder, position);
        }
        // A reminder line appears only when the note has a repeat time, formatted in the default
        // time zone and in 12- or 24-hour style to match the device setting.
        if (notes.getRepeatTime() != null) {
            holder.reminderTime.setVisibility(View.VISIBLE);
            boolean is24Hours = DateFormat.is24HourFormat(mContext);
            holder.reminderTime.setText(Utils.getFormattedTime(mContext, is24Hours, TimeZone.getDefault(), notes.getRepeatTime().getTime()));
        } else {
            holder.reminderTime.setVisibility(View.GONE);
        }

        // The stored done state is applied before a new listener is attached, so the rebound holder's
        // previous listener (another note's) is dropped first.
        holder.notesState.setOnCheckedChangeListener(null);
        holder.notesState.setChecked(notes.isDone());

        holder.notesTitle.setTag(notes);
        // Focusing the title shows the cursor; resetEditText hides it again when editing ends.
        holder.notesTitle.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                holder.notesTitle.requestFocus();
                holder.notesTitle.setCursorVisible(true);
            }
        });
        // Only the IME "done" action commits the title; other actions return false and are left to
        // the default handling.
        holder.notesTitle.setOnEditorActionListener((view, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                String oldText = notes.getTaskName();
                String title = view.getText().toString();
                resetEditText(view);
                // A blank or whitespace-only title deletes the note from the repository and drops
                // its row.
                if (title.trim().length() == 0) {
                    NotesRepo.getInstance(mContext).deleteNote(mContext, notes.getNotesID());
                    // The position is looked up at action time rather than taken from the bound
                    // position, since earlier removals may have shifted this note's index; -1
                    // means it is no longer in the list.
                    int removedPosition = mNotes.indexOf(notes);
                    if (removedPosition >= 0) {
                        mNotes.remove(removedPosition);
                        notifyItemRemoved(removedPosition);
                    }
                } else if (!oldText.equals(title)) {
                    NotesRepo.getInstance(mContext).updateNoteTitle(mContext, title, notes.getNotesID());
                }
                return true;
            }
            return false;
        });
        // Each toggle writes the new done state into the note object and then saves it; only a
        // change to done records a count event.
        holder.notesState.setOnCheckedChangeListener((compoundButton, b) -> {
            notes.setDone(b);
            NotesRepo.getInstance(mContext).updateNotesStatus(notes, mContext);
            if (b) {
                MiStatHelper.recordCountEvent("notes_card_done");
            }
        });
        FolmeUtils.setFolmeWithoutScale(holder.notesInfo);
        // The title is read from the EditText at tap time, so an edited title not yet confirmed
        // with "done" can still be saved by the dialog's OK button.
        holder.notesInfo.setOnClickListener((view) -> {
            showNotesSettingsDialog(notes, holder.notesTitle.getText().toString());
        });
    }

    /**
     * Rows in the done list get dividers by position. With undone tasks present and three done
     * tasks, row 0 shows both dividers, row 1 only the bottom one and row 2 neither; a single done
     * task shows only its top divider. With no undone tasks the top divider is hidden and every
     * row but the last shows a bottom one.
     */
    private void updateDoneTaskDivider(@NonNull NotesHolder holder, int position) {
        if (mUnDoneTaskCount > 0) {
            if (mDoneTaskCount == 1) {
                holder.topDivider.setVisibility(View.VISIBLE);
                holder.bottomDivider.setVisibility(View.INVISIBLE);
            } else {
                if (position == 0) {
                    holder.topDivider.setVisibility(View.VISIBLE);
                    holder.bottomDivider.setVisibility(View.VISIBLE);
                } else if (position == getItemCount() - 1) {
                    holder.topDivider.setVisibility(View.INVISIBLE);
                    holder.bottomDivider.setVisibility(View.INVISIBLE);
                } else {
                    holder.topDivider.setVisibility(View.INVISIBLE);
                    holder.bottomDivider.setVisibility(View.VISIBLE);
                }
            }
        } else {
            holder.topDivider.setVisibility(View.INVISIBLE);
            if (mDoneTaskCount == 1 || position == getItemCount() - 1) {
                holder.bottomDivider.setVisibility(View.INVISIBLE);
            } else {
                holder.bottomDivider.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Rows in the undone list never show a bottom divider; each one shows a top divider except the
     * first row, and a single task shows none.
     */
    private void updateUnDoneTaskDivider(@NonNull NotesHolder holder, int position) {
        holder.bottomDivider.setVisibility(View.INVISIBLE);
        if (position == 0 || mUnDoneTaskCount == 1) {
            holder.topDivider.setVisibility(View.INVISIBLE);
        } else {
            holder.topDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ends title editing: drops focus, hides the cursor and closes the soft keyboard.
     */
    private void resetEditText(@NonNull TextView view) {
        view.clearFocus();
        view.setCursorVisible(false);
        UiUtils.hideSoftInput(mContext, view);
    }


    @Override
    public int getItemCount() {
        return mNotes.size();
    }

    /**
     * Caches the row's child views once so binding does not repeat the findViewById lookups.
     */
    static class NotesHolder extends RecyclerView.ViewHolder {
        private CheckBox notesState;
        private EditText notesTitle;
        private TextView reminderTime;
        private ImageView notesInfo;
        private View topDivider;
        private View bottomDivider;

        public NotesHolder(View view) {
            super(view);
            notesState = view.findViewById(R.id.notes_status_button);
            notesTitle = view.findViewById(R.id.notes_title_edit_text);
            reminderTime = view.findViewById(R.id.notes_reminder_time);
            notesInfo = view.findViewById(R.id.notes_info_button);
            topDivider = view.findViewById(R.id.top_divider);
            bottomDivider = view.findViewById(R.id.bottom_divider);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Keeps the given list by reference and redraws every row, since the divider counts can change
     * any row's appearance.
     */
    public void updateNotesList(List<NotesInstance> list, int unDoneTaskCount, int doneTaskCount) {
        mNotes = list;
        mUnDoneTaskCount = unDoneTaskCount;
        mDoneTaskCount = doneTaskCount;

        notifyDataSetChanged();
    }

    /**
     * Each weekday toggle flips its checked state and color, adds or removes its Calendar constant
     * in mRepeatWeeks, then refreshes the summary text.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mon_checkbox:
                if (mMon.isChecked()) {
                    mMon.setChecked(false);
                    mMon.setTextColor(mUnCheckedColor);
                    // Integer.valueOf makes this remove the value rather than the element at that
                    // index; remove(2) would drop the third entry instead of MONDAY.
                    mRepeatWeeks.remove(Integer.valueOf(Calendar.MONDAY));
                } else {
                    mMon.setChecked(true);
                    mMon.setTextColor(mCheckedColor);
                    mRepeatWeeks.add(Calendar.MONDAY);
                }
                updateSelectedWeeks();
                break;
            case R.id.tue_checkbox:
                if (mTue.isChecked()) {
                    mTue.setChecked(false);
                    mTue.setTextColor(mUnCheckedColor);
                    mRepeatWeeks.remove(Integer.valueOf(Calendar.TUESDAY));
                } else {
                    mTue.setChecked(true);
                    mTue.setTextColor(mCheckedColor);
                    mRepeatWeeks.add(Calendar.TUESDAY);
                }
                updateSelectedWeeks();
                break;
            case R.id.wed_checkbox:
                if (mWed.isChecked()) {
                    mWed.setChecked(false);
                    mWed.setTextColor(mUnCheckedColor);
                    mRepeatWeeks.remove(Integer.valueOf(Calendar.WEDNESDAY));
                } else {
                    mWed.setChecked(true);
                    mWed.setTextColor(mCheckedColor);
                    mRepeatWeeks.add(Calendar.WEDNESDAY);
                }
                updateSelectedWeeks();
                break;
            case R.id.thu_checkbox:
                if (mThu.isChecked()) {
                    mThu.setChecked(false);
                    mThu.setTextColor(mUnCheckedColor);
                    mRepeatWeeks.remove(Integer.valueOf(Calendar.THURSDAY));
                } else {
                    mThu.setChecked(true);
                    mThu.setTextColor(mCheckedColor);
                    mRepeatWeeks.add(Calendar.THURSDAY);
                }
                updateSelectedWeeks();
                break;
            case R.id.fri_checkbox:
                if (mFri.isChecked()) {
                    mFri.setChecked(false);
                    mFri.setTextColor(mUnCheckedColor);
                    mRepeatWeeks.remove(Integer.valueOf(Calendar.FRIDAY));
                } else {
                    mFri.setChecked(true);
                    mFri.setTextColor(mCheckedColor);
                    mRepeatWeeks.add(Calendar.FRIDAY);
                }
                updateSelectedWeeks();
                break;
            case R.id.sat_checkbox:
                if (mSat.isChecked()) {
                    mSat.setChecked(false);
                    mSat.setTextColor(mUnCheckedColor);
                    mRepeatWeeks.remove(Integer.valueOf(Calendar.SATURDAY));
                } else {
                    mSat.setChecked(true);
                    mSat.setTextColor(mCheckedColor);
                    mRepeatWeeks.add(Calendar.SATURDAY);
                }
                updateSelectedWeeks();
                break;
            case R.id.sun_checkbox:
                if (mSun.isChecked()) {
                    mSun.setChecked(false);
                    mSun.setTextColor(mUnCheckedColor);
                    mRepeatWeeks.remove(Integer.valueOf(Calendar.SUNDAY));
                } else {
                    mSun.setChecked(true);
                    mSun.setTextColor(mCheckedColor);
                    mRepeatWeeks.add(Calendar.SUNDAY);
                }
                updateSelectedWeeks();
                break;
        }
    }

    /**
     * Builds the reminder and repeat settings dialog for one note. It seeds the switch, radio
     * buttons and time picker from the note, lets the user change them, and on OK saves the
     * optional title change and then the repeat schema, hour, minute and reminder flag in one
     * updateNotesSettings call.
     */
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private void showNotesSettingsDialog(NotesInstance notes, String oldTitleText) {
        // One-element arrays so the time listener lambda can update the hour and minute the OK
        // handler reads later.
        final int[] hour = new int[1];
        final int[] minute = new int[1];
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.notes_repeat_selection_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        // Not cancelable, so the dialog closes only through its cancel or OK button.
        alertDialog.setCancelable(false);
        alertDialog.show();

        SlidingButton reminderSwitch = view.findViewById(R.id.no_reminder_button);
        TimePicker timePicker = view.findViewById(R.id.notes_repeat_time_picker);
        RadioButton repeatNever = view.findViewById(R.id.repeat_never);
        RadioButton repeatDaily = view.findViewById(R.id.repeat_daily);
        RadioButton repeatWeekly = view.findViewById(R.id.repeat_weekly);
        RadioButton repeatMonthly = view.findViewById(R.id.repeat_monthly);
        RadioButton repeatYearly = view.findViewById(R.id.repeat_yearly);
        RadioButton repeatCustom = view.findViewById(R.id.repeat_custom);
        TextView cancel = view.findViewById(R.id.cancel_button);
        TextView ok = view.findViewById(R.id.ok_button);
        boolean is24Hours = DateFormat.is24HourFormat(mContext);
        timePicker.set24HourView(is24Hours);
        if (notes.getRepeatSchema() != null) {
            mRepeatSchema = notes.getRepeatSchema();
            // The switch means "no reminder", so it is checked when the note has no reminder, and
            // OK passes its inverse as the reminder flag.
            reminderSwitch.setChecked(!notes.hasReminder());
            // The radio preset runs before initClickListeners attaches the group listener, so
            // setting it does not run that listener and reset the stored interval to 1.
            setRepeatButtons(mRepeatSchema, repeatNever, repeatDaily, repeatWeekly, repeatMonthly, repeatYearly, repeatCustom);
        } else {
            // A note without a schema starts with interval 1 and no radio button checked by this
            // code.
            mRepeatSchema = new RepeatSchema();
            mRepeatSchema.setInterval(1);
        }
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        // Opening the custom dialog keeps an existing custom type so its interval and days can be
        // edited; any other type is cleared first.
        repeatCustom.setOnClickListener(view1 -> {
            // keep an existing custom type (5: days, 6: weeks), otherwise reset to no repeat
            if (mRepeatSchema.getRepeatType() != 5 && mRepeatSchema.getRepeatType() != 6) {
                mRepeatSchema.setRepeatType(0);
            }
            launchCustomRepeatDialog();
        });
        // Without a saved repeat time the picker starts at the current hour and minute in the
        // default time zone.
        if (notes.getRepeatTime() != null) {
            calendar.setTimeInMillis(notes.getRepeatTime().getTime());
        }
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        // The held values start from the picker, so pressing OK without touching it saves the
        // shown time, for example 8 and 30 for a note saved at 08:30.
        hour[0] = timePicker.getCurrentHour();
        minute[0] = timePicker.getCurrentMinute();
        timePicker.setOnTimeChangedListener((timePicker1, i, i1) -> {
            hour[0] = i;
            minute[0] = i1;
        });

        initClickListeners(view);

        cancel.setOnClickListener(view12 -> alertDialog.dismiss());
        ok.setOnClickListener(view1 -> {
            // A count event is recorded only when the switch is off, that is, when a reminder is
            // being saved.
            if (!reminderSwitch.isChecked()) {
                MiStatHelper.recordCountEvent("notes_card_remind");
            }
            if (mRepeatSchema != null) {
                MiStatHelper.recordNumericPropertyEvent("notes_card_repeat", mRepeatSchema.getRepeatType());
            }
            // A non-empty title typed in the row but not yet confirmed is saved here, before the
            // settings.
            if (!TextUtils.isEmpty(oldTitleText) && !notes.getTaskName().equals(oldTitleText)) {
                NotesRepo.getInstance(mContext).updateNoteTitle(mContext, oldTitleText, notes.getNotesID());
            }
            // mRepeatSchema at this point holds any radio choice and any changes made in the
            // custom dialog.
            NotesRepo.getInstance(mContext).updateNotesSettings(mContext, notes.getNotesID(), mRepeatSchema, hour[0], minute[0], !reminderSwitch.isChecked());
            alertDialog.dismiss();
        });
    }

    /**
     * Wires the dialog's two tabs and its repeat radio group. The remind tab and the repeat tab
     * swap which panel is visible and which label is highlighted; the radio group writes the
     * repeat type into mRepeatSchema.
     */
    private void initClickListeners(View view) {
        TextView remind = view.findViewById(R.id.notes_remind);
        TextView repeat = view.findViewById(R.id.notes_repeat);
        ConstraintLayout remindOptionsLayout = view.findViewById(R.id.notes_remind_layout);
        ScrollView repeatOptionsLayout = view.findViewById(R.id.notes_repeat_parent);
        RadioGroup radioGroup = view.findViewById(R.id.repeat_radio_group);
        remind.setOnClickListener(view1 -> {
            remind.setTextColor(mContext.getResources().getColor(R.color.today_view_color));
            repeat.setTextColor(mContext.getResources().getColor(R.color.gray67));
            remindOptionsLayout.setVisibility(View.VISIBLE);
            repeatOptionsLayout.setVisibility(View.GONE);
        });

        repeat.setOnClickListener(view1 -> {
            repeat.setTextColor(mContext.getResources().getColor(R.color.today_view_color));
            remind.setTextColor(mContext.getResources().getColor(R.color.gray67));
            repeatOptionsLayout.setVisibility(View.VISIBLE);
            remindOptionsLayout.setVisibility(View.GONE);
        });

        // repeat types: 0 none, 1 daily, 2 weekly, 3 monthly, 4 yearly, 5 custom days, 6 custom weeks
        radioGroup.setOnCheckedChangeListener((radioGroup1, checkedId) -> {
            // Daily, weekly, monthly and yearly also reset the interval to 1, so an interval of 3
            // from a custom rule does not carry over; "never" leaves the interval as it is.
            switch (checkedId) {
                case R.id.repeat_never:
                    mRepeatSchema.setRepeatType(0);
                    break;
                case R.id.repeat_daily:
                    mRepeatSchema.setInterval(1);
                    mRepeatSchema.setRepeatType(1);
                    break;
                case R.id.repeat_weekly:
                    mRepeatSchema.setInterval(1);
                    mRepeatSchema.setRepeatType(2);
                    break;
                case R.id.repeat_monthly:
                    mRepeatSchema.setInterval(1);
                    mRepeatSchema.setRepeatType(3);
                    break;
                case R.id.repeat_yearly:
                    mRepeatSchema.setInterval(1);
                    mRepeatSchema.setRepeatType(4);
                    break;
                // Choosing custom here keeps an existing 5 or 6 and clears any other type; the
                // actual unit and interval are set only by the custom dialog's OK.
                case R.id.repeat_custom:
                    if (mRepeatSchema.getRepeatType() != 5 && mRepeatSchema.getRepeatType() != 6) {
                        mRepeatSchema.setRepeatType(0);
                    }
                    break;
                default:
                    mRepeatSchema.setRepeatType(0);
            }
        });
    }

    /**
     * Maps the stored repeat type to a radio button; both custom types select the custom button
     * and any unknown type selects "never".
     */
    private void setRepeatButtons(RepeatSchema schema, RadioButton repeatNever, RadioButton repeatDaily, RadioButton repeatWeekly, RadioButton repeatMonthly, RadioButton repeatYearly, RadioButton repeatCustom) {
        switch (schema.getRepeatType()) {
            case 1:
                repeatDaily.setChecked(true);
                break;
            case 2:
                repeatWeekly.setChecked(true);
                break;
            case 3:
                repeatMonthly.setChecked(true);
                break;
            case 4:
                repeatYearly.setChecked(true);
                break;
            case 5:
            case 6:
                repeatCustom.setChecked(true);
                break;
            default:
                repeatNever.setChecked(true);
        }
    }

    /**
     * Opens the custom repeat dialog, where the user picks days or weeks as the unit, types the
     * interval and, for weeks, picks weekdays. OK writes the days, interval and type into
     * mRepeatSchema; cancel restores only the type captured on entry.
     */
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private void launchCustomRepeatDialog() {
        // Captured after the custom click listener has already cleared non-custom types, so cancel
        // restores 0, 5 or 6.
        int currentRepeatType = mRepeatSchema.getRepeatType();
        // Starts with no days chosen; only a weekly custom rule reloads the saved days below.
        mRepeatWeeks = new ArrayList<>();

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.notes_custom_repeat_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();

        TextView cancel = view.findViewById(R.id.cancel_button);
        TextView ok = view.findViewById(R.id.ok_button);
        ConstraintLayout spinnerClickLayout = view.findViewById(R.id.spinner_click_layout);
        TextView repeatDays = view.findViewById(R.id.custom_repeat_days);
        TextView repeatWeeks = view.findViewById(R.id.custom_repeat_weeks);

        // The unit labels first read as if the count were 1; the interval field's listeners update
        // them to the real number.
        repeatDays.setText(getRepeatPluralString(R.plurals.notes_custom_repeat_days, 1));
        repeatWeeks.setText(getRepeatPluralString(R.plurals.notes_custom_repeat_weeks, 1));

        // Must run before updateCheckedTextViewStates and before any weekday click, since those
        // use the fields it binds.
        initCheckedTextView(view);
        mSelectedWeekText = view.findViewById(R.id.selected_week_days);
        EditText repeatSpinner = view.findViewById(R.id.repeat_spinner);
        EditText interval = view.findViewById(R.id.interval_edit_text);
        HorizontalScrollView weekDaysRow = view.findViewById(R.id.week_days_scroll_view);
        // 6: repeat every n weeks, 5: repeat every n days
        if (mRepeatSchema.getRepeatType() == 6) {
            mCustomRepeatType = 6;
            weekDaysRow.setVisibility(View.VISIBLE);
            mSelectedWeekText.setVisibility(View.VISIBLE);
            // Reuses the schema's weekday list object, so toggles in this dialog change that list
            // directly.
            mRepeatWeeks = mRepeatSchema.getRepeatWeekDays();
            repeatSpinner.setText(getRepeatPluralString(R.plurals.notes_custom_repeat_weeks, mRepeatSchema.getInterval()));
        } else {
            mCustomRepeatType = 5;
            weekDaysRow.setVisibility(View.GONE);
            mSelectedWeekText.setVisibility(View.INVISIBLE);
            repeatSpinner.setText(getRepeatPluralString(R.plurals.notes_custom_repeat_days, mRepeatSchema.getInterval()));
        }
        // Highlights the current unit; the returned text is not needed here because the spinner
        // text was just set.
        initCustomSelectionLayout(mCustomRepeatType, repeatDays, repeatWeeks);
        updateCheckedTextViewStates();
        updateSelectedWeeks();

        String numStr = UiUtils.getTranslatedNumbers(mContext, mRepeatSchema.getInterval());
        // The interval field starts with the schema's current interval, so a new schema shows 1.
        interval.setHint(numStr);
        interval.setText(numStr);
        // Tapping the spinner refreshes both unit labels for the typed interval (1 when blank) and
        // shows the unit chooser.
        repeatSpinner.setOnClickListener(view1 -> {
            int pluralInt = 1;
            if (!TextUtils.isEmpty(interval.getText().toString().trim())) {
                pluralInt = Integer.parseInt(interval.getText().toString());
            }
            repeatDays.setText(getRepeatPluralString(R.plurals.notes_custom_repeat_days, pluralInt));
            repeatWeeks.setText(getRepeatPluralString(R.plurals.notes_custom_repeat_weeks, pluralInt));
            spinnerClickLayout.setVisibility(View.VISIBLE);
        });
        // Picking weeks highlights it, copies its label to the spinner, shows the weekday row and
        // closes the chooser; picking days below does the reverse and hides the weekday row.
        repeatWeeks.setOnClickListener(view1 -> {
            repeatSpinner.setText(initCustomSelectionLayout(6, repeatDays, repeatWeeks));
            mCustomRepeatType = 6;
            weekDaysRow.setVisibility(View.VISIBLE);
            mSelectedWeekText.setVisibility(View.VISIBLE);
            spinnerClickLayout.setVisibility(View.GONE);
        });
        repeatDays.setOnClickListener(view1 -> {
            repeatSpinner.setText(initCustomSelectionLayout(5, repeatDays, repeatWeeks));
            mCustomRepeatType = 5;
            weekDaysRow.setVisibility(View.GONE);
            mSelectedWeekText.setVisibility(View.INVISIBLE);
            spinnerClickLayout.setVisibility(View.GONE);
        });

        // Pressing "done" on the interval writes it into the schema at once and closes the
        // keyboard; a blank field stores 0.
        interval.setOnEditorActionListener((view1, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                String num = view1.getText().toString();
                view1.clearFocus();
                view1.setCursorVisible(false);
                UiUtils.hideSoftInput(mContext, view1);
                if (num.trim().length() == 0) {
                    mRepeatSchema.setInterval(0);
                } else {
                    mRepeatSchema.setInterval(Integer.parseInt(num));
                }
                return true;
            }
            return false;
        });
        interval.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence str, int start, int before, int count) {
                // A blank field counts as 1 for the plural wording only; the stored interval is
                // not changed here.
                int pluralInt = 1;
                if (!TextUtils.isEmpty(str)) {
                    pluralInt = Integer.parseInt(str.toString());
                }
                // The chosen custom unit decides whether the spinner shows the weeks or the days
                // wording.
                if (mCustomRepeatType == 6) {
                    repeatSpinner.setText(getRepeatPluralString(R.plurals.notes_custom_repeat_weeks, pluralInt));
                } else {
                    repeatSpinner.setText(getRepeatPluralString(R.plurals.notes_custom_repeat_days, pluralInt));
                }
                repeatDays.setText(getRepeatPluralString(R.plurals.notes_custom_repeat_days, pluralInt));
                repeatWeeks.setText(getRepeatPluralString(R.plurals.notes_custom_repeat_weeks, pluralInt));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // OK stores the chosen days even when the unit is days, then the interval (0 when blank)
        // and the unit as the repeat type.
        ok.setOnClickListener(view1 -> {
            mRepeatSchema.setRepeatWeekDays(mRepeatWeeks);
            if (interval.getText().toString().trim().length() == 0) {
                mRepeatSchema.setInterval(0);

            } else {
                mRepeatSchema.setInterval(Integer.parseInt(interval.getText().toString()));
            }
            mRepeatSchema.setRepeatType(mCustomRepeatType);
            alertDialog.dismiss();
        });
        // Cancel restores only the repeat type captured on entry; the weekday list and any
        // interval already set with "done" are left as they are.
        cancel.setOnClickListener(view2 -> {
            mRepeatSchema.setRepeatType(currentRepeatType);
            alertDialog.dismiss();
        });
    }

    /**
     * Highlights the chosen unit (5 for days, anything else for weeks), dims the other, and
     * returns the chosen label's text for the spinner.
     */
    private String initCustomSelectionLayout(int repeatType, TextView repeatDays, TextView repeatWeeks) {
        Resources res = mContext.getResources();
        int blue = res.getColor(R.color.week_selection_blue);
        int gray = res.getColor(R.color.long_holiday_dialog_week_off_color);
        if (repeatType == 5) {
            repeatDays.setTextColor(blue);
            repeatWeeks.setTextColor(gray);
            return repeatDays.getText().toString();
        } else {
            repeatWeeks.setTextColor(blue);
            repeatDays.setTextColor(gray);
            return repeatWeeks.getText().toString();
        }
    }

    /**
     * Binds the seven weekday views of the just-inflated dialog and routes their clicks to
     * onClick.
     */
    private void initCheckedTextView(View dialog) {
        mMon = dialog.findViewById(R.id.mon_checkbox);
        mTue = dialog.findViewById(R.id.tue_checkbox);
        mWed = dialog.findViewById(R.id.wed_checkbox);
        mThu = dialog.findViewById(R.id.thu_checkbox);
        mFri = dialog.findViewById(R.id.fri_checkbox);
        mSat = dialog.findViewById(R.id.sat_checkbox);
        mSun = dialog.findViewById(R.id.sun_checkbox);
        mMon.setOnClickListener(this);
        mTue.setOnClickListener(this);
        mWed.setOnClickListener(this);
        mThu.setOnClickListener(this);
        mFri.setOnClickListener(this);
        mSat.setOnClickListener(this);
        mSun.setOnClickListener(this);
    }

    /**
     * Sets each day's letter and checks only the days in mRepeatWeeks; days not in the list keep
     * the state given by the inflated layout.
     */
    private void updateCheckedTextViewStates() {
        String[] weekDays = new String[]{"M", "T", "W", "T", "F", "S", "S"};
        mMon.setText(weekDays[0]);
        mTue.setText(weekDays[1]);
        mWed.setText(weekDays[2]);
        mThu.setText(weekDays[3]);
        mFri.setText(weekDays[4]);
        mSat.setText(weekDays[5]);
        mSun.setText(weekDays[6]);
        if (mRepeatWeeks != null && mRepeatWeeks.size() > 0) {
            for (int day : mRepeatWeeks) {
                switch (day) {
                    case Calendar.SUNDAY:
                        mSun.setChecked(true);
                        mSun.setTextColor(mCheckedColor);
                        break;
                    case Calendar.MONDAY:
                        mMon.setChecked(true);
                        mMon.setTextColor(mCheckedColor);
                        break;
                    case Calendar.TUESDAY:
                        mTue.setChecked(true);
                        mTue.setTextColor(mCheckedColor);
                        break;
                    case Calendar.WEDNESDAY:
                        mWed.setChecked(true);
                        mWed.setTextColor(mCheckedColor);
                        break;
                    case Calendar.THURSDAY:
                        mThu.setChecked(true);
                        mThu.setTextColor(mCheckedColor);
                        break;
                    case Calendar.FRIDAY:
                        mFri.setChecked(true);
                        mFri.setTextColor(mCheckedColor);
                        break;
                    case Calendar.SATURDAY:
                        mSat.setChecked(true);
                        mSat.setTextColor(mCheckedColor);
                }
            }
        }
    }


    /**
     * Shows the chosen days in Calendar order, which puts Sunday first: a list of MONDAY (2) and
     * SUNDAY (1) sorts to 1, 2 and reads Sunday then Monday. An empty or null list hides the text.
     */
    private void updateSelectedWeeks() {
        if (mRepeatWeeks != null && mRepeatWeeks.size() > 0) {
            mSelectedWeekText.setVisibility(View.VISIBLE);
            Collections.sort(mRepeatWeeks);

            Resources res = mContext.getResources();
            if (mRepeatWeeks.size() == 1) {
                mSelectedWeekText.setText(getWeekNameFromArray(mRepeatWeeks.get(0)));
            } else if (mRepeatWeeks.size() == 2) {
                String weekName = res.getString(R.string.notes_week_name_two, getWeekNameFromArray(mRepeatWeeks.get(0)),
                        getWeekNameFromArray(mRepeatWeeks.get(1)));
                mSelectedWeekText.setText(weekName);
            } else {
                mSelectedWeekText.setText(getWeekString(mRepeatWeeks));
            }
        } else {
            mSelectedWeekText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fills the format string that matches the count of days, 3 to 7; any other count yields an
     * empty string.
     */
    private String getWeekString(List<Integer> week) {
        String weekName = "";
        switch (week.size()) {
            case 3:
                weekName = mContext.getString(R.string.notes_week_name_three, getWeekNameFromArray(week.get(0)),
                        getWeekNameFromArray(week.get(1)), getWeekNameFromArray(week.get(2)));
                break;

            case 4:
                weekName = mContext.getString(R.string.notes_week_name_four, getWeekNameFromArray(week.get(0)),
                        getWeekNameFromArray(week.get(1)), getWeekNameFromArray(week.get(2)), getWeekNameFromArray(week.get(3)));
                break;
            case 5:
                weekName = mContext.getString(R.string.notes_week_name_five, getWeekNameFromArray(week.get(0)),
                        getWeekNameFromArray(week.get(1)), getWeekNameFromArray(week.get(2)), getWeekNameFromArray(week.get(3)),
                        getWeekNameFromArray(week.get(4)));
                break;
            case 6:
                weekName = mContext.getString(R.string.notes_week_name_six, getWeekNameFromArray(week.get(0)),
                        getWeekNameFromArray(week.get(1)), getWeekNameFromArray(week.get(2)), getWeekNameFromArray(week.get(3)),
                        getWeekNameFromArray(week.get(4)), getWeekNameFromArray(week.get(5)));
                break;
            case 7:
                weekName = mContext.getString(R.string.notes_week_name_seven, getWeekNameFromArray(week.get(0)),
                        getWeekNameFromArray(week.get(1)), getWeekNameFromArray(week.get(2)), getWeekNameFromArray(week.get(3)),
                        getWeekNameFromArray(week.get(4)), getWeekNameFromArray(week.get(5)), getWeekNameFromArray(week.get(6)));
                break;
        }
        return weekName;
    }

    /**
     * Converts a Calendar constant to an index into the Monday-first name array, so MONDAY (2)
     * maps to 0 and SUNDAY (1) maps to 6; an unknown value yields an empty string.
     */
    private String getWeekNameFromArray(int week) {
        String weekName = "";
        switch (week) {
            case Calendar.SUNDAY:
                weekName = mWeekArray[6];
                break;
            case Calendar.MONDAY:
                weekName = mWeekArray[0];
                break;
            case Calendar.TUESDAY:
                weekName = mWeekArray[1];
                break;
            case Calendar.WEDNESDAY:
                weekName = mWeekArray[2];
                break;
            case Calendar.THURSDAY:
                weekName = mWeekArray[3];
                break;
            case Calendar.FRIDAY:
                weekName = mWeekArray[4];
                break;
            case Calendar.SATURDAY:
                weekName = mWeekArray[5];
                break;
        }
        return weekName;
    }

    /**
     * Picks the plural form for the count and also passes the count as the format argument, so the
     * number appears in the text.
     */
    private String getRepeatPluralString(int pluralRes, int pluralInt) {
        Resources res = mContext.getResources();
        return res.getQuantityString(pluralRes, pluralInt, pluralInt);
    }
}
