package com.zalleto.prepugandaapp.ui;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.zalleto.prepugandaapp.CustomMenuDialog;
import com.zalleto.prepugandaapp.NotificationPublisher;
import com.zalleto.prepugandaapp.R;
import com.zalleto.prepugandaapp.ReminderActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ReminderFragment extends Fragment {
    TextView dailyReminderText;
    String formattedTime;
    private SwitchCompat switchButton, monthButton;
    public static final String ALARM_TIME_KEY = "alarm_time";
    private static final String REMINDER_ENABLED_KEY = "true",  REMINDER_DATE_ENABLED_KEY = "refill_reminder_enabled", ALARM_DATE_KEY = "alarm date",REMINDER_DATE_KEY = "reminder_date"; // Key to store the state of the switch
    private SharedPreferences preferences;
    Calendar selectedCalendar;
    ImageView quizImage;
    private TextView selectedDateTextView;

    public ReminderFragment() {

    }


    /**
     * The parameters are ignored; the fragment takes no arguments.
     */
    public static ReminderFragment newInstance(String param1, String param2) {
        ReminderFragment fragment = new ReminderFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reminder, container, false);
        quizImage   = view.findViewById(R.id.quiz);
        quizImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomMenuDialog menuDialog = new CustomMenuDialog();
                menuDialog.show(getChildFragmentManager(), "custom_menu_dialog");

            }
        });

        switchButton = view.findViewById(R.id.enabledailyreminder);
        monthButton = view.findViewById(R.id.enablerefillreminder);
        dailyReminderText = view.findViewById(R.id.dailyremindertime);
        selectedDateTextView = view.findViewById(R.id.refilldate);

        preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
        boolean isReminderEnabled = preferences.getBoolean(REMINDER_ENABLED_KEY, false);
        switchButton.setChecked(isReminderEnabled);

        boolean isMonthReminderEnabled = preferences.getBoolean(REMINDER_DATE_ENABLED_KEY, false);
        monthButton.setChecked(isMonthReminderEnabled);

        if (isMonthReminderEnabled){
            // 0 means no date has been saved, and the text then keeps its layout default.
            long savedDateInMillis = preferences.getLong(ALARM_DATE_KEY, 0);
            if (savedDateInMillis != 0) {

                String pattern = "dd/MM/yyyy";

                // Create a SimpleDateFormat object with the desired pattern
                SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());

                // Format the Date into one string
                String formattedDateString = sdf.format(new Date(savedDateInMillis));
                selectedDateTextView.setText(String.format("%s", formattedDateString));
            }

        }else {
            selectedDateTextView.setText(R.string.enable_reminders);
        }

        // Display formatted time in TextView
        if (isReminderEnabled) {
            // The stored value is a full timestamp, but only the time of day is shown from it.
            long savedTimeInMillis = preferences.getLong(ALARM_TIME_KEY, 0);
            if (savedTimeInMillis != 0) {

                // Define the desired pattern
                String pattern = "hh:mm a";

                // Create a SimpleDateFormat object with the desired pattern
                SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());

                // Format the Date into one string
                String formattedTimeString = sdf.format(new Date(savedTimeInMillis));
                dailyReminderText.setText(String.format("%s", formattedTimeString));

            }
        } else {
            dailyReminderText.setText(R.string.enable_reminders);
        }

        // Set OnCheckedChangeListener for the date picker switch
        monthButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // Show date picker dialog when the switch is turned on
                showDatePickerDialog();
            } else {
                // Switch turned off: clear the saved date
                monthButton.setChecked(false);
                preferences.edit().remove(ALARM_DATE_KEY).apply();
// Reset the reminder enabled preference
                preferences.edit().putBoolean(REMINDER_DATE_ENABLED_KEY, false).apply();
                cancelAlarm();
            }
        });

        // Set OnCheckedChangeListener to handle switch state changes
        switchButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // Reminder is enabled, show time picker dialog
                showTimePickerDialog();
            } else {
                // Reminder is disabled, clear the saved time
                switchButton.setChecked(false);
                preferences.edit().remove(ALARM_TIME_KEY).apply();
                preferences.edit().putBoolean(REMINDER_ENABLED_KEY, false).apply();

            }
        });

        return  view;
    }

    private void cancelAlarm() {
        Intent intent = new Intent(requireContext(), NotificationPublisher.class);
        // Request code 1 and a matching intent make this refer to the same PendingIntent as the
        // one created in setRefillAlarm. Alarms are matched by that identity, not by
        // object.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(requireContext(), 1, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) requireContext().getSystemService(Context.ALARM_SERVICE);

        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
            // Cancelling the PendingIntent as well stops later getBroadcast calls from reusing the
            // stale token.
            pendingIntent.cancel();
        }
    }

    private void showTimePickerDialog() {
        TimePickerDialog timePickerDialog = new TimePickerDialog(requireContext(), (view, hourOfDay, minute) -> {

            // Only the hour and minute are replaced, so the seconds and the date are those of the
            // moment the time was picked, which may already be in the past.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            // Save the time in shared preferences

            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(ALARM_TIME_KEY, calendar.getTimeInMillis());
            editor.putBoolean(REMINDER_ENABLED_KEY, true);
            editor.apply();

            // Define the desired pattern
            String pattern = "hh:mm a";

            // Create a SimpleDateFormat object with the desired pattern
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());

            // Format the Date into one string
            formattedTime = sdf.format(calendar.getTime());
            dailyReminderText.setText(String.format("%s", formattedTime));



            // Pass the chosen time to ReminderActivity
            Intent intent = new Intent(getActivity(), ReminderActivity.class);
            intent.putExtra("hour", hourOfDay);
            intent.putExtra("minute", minute);
            startActivity(intent);

        }, 0, 0, false);

        // Cancelling the picker turns the switch back off, and its listener then clears the saved
        // time.
        timePickerDialog.setButton(TimePickerDialog.BUTTON_NEGATIVE, "Cancel", (dialog, which) -> {
            switchButton.setChecked(false);
            dialog.dismiss();
        });

        timePickerDialog.show();
    }

    private void showDatePickerDialog() {
        final Calendar currentDate = Calendar.getInstance();

        DatePickerDialog datePickerDialog = new DatePickerDialog(requireContext(),
                (view, year, monthOfYear, dayOfMonth) -> {
            // The day starts from the current time of day; setRefillAlarm then sets the
            // hour and minutes itself.
            selectedCalendar = Calendar.getInstance();
            selectedCalendar.set(Calendar.YEAR, year);
            selectedCalendar.set(Calendar.MONTH, monthOfYear);
            selectedCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(ALARM_DATE_KEY, selectedCalendar.getTimeInMillis());
            editor.putBoolean(REMINDER_DATE_ENABLED_KEY, true);
            editor.apply();




            // Format the date to dd/MM/yyyy
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            String formattedDate = sdf.format(selectedCalendar.getTime());
                selectedDateTextView.setText(String.format("%s", formattedDate));
                // This must run after selectedCalendar is assigned above, because
                // setRefillAlarm reads it and changes it.
                setRefillAlarm();

        }, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DAY_OF_MONTH));

        // As with the time picker, cancelling turns the switch back off.
        datePickerDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, "Cancel", (dialog, which) -> {
            monthButton.setChecked(false);
            dialog.dismiss();
        });
        datePickerDialog.show();
    }

    private void setupMonthlyReminder(Calendar selectDate) {
    }
    private void setRefillAlarm() {
        AlarmManager alarmManager = (AlarmManager) requireContext().getSystemService(Context.ALARM_SERVICE);
        Intent notificationIntent = new Intent(getContext(), NotificationPublisher.class);

        // This must stay equal to the request code used in cancelAlarm, or that method cannot find
        // the alarm.
        int requestCode = 1;
        int flags = PendingIntent.FLAG_IMMUTABLE;

        PendingIntent contentIntent = PendingIntent.getBroadcast(getContext(), requestCode, notificationIntent, flags);

        // The refill alarm fires at 02:40:00 on the chosen day. Milliseconds keep the value they
        // had when selectedCalendar was created.
        selectedCalendar.set(Calendar.HOUR_OF_DAY, 2);
        selectedCalendar.set(Calendar.MINUTE, 40);
        selectedCalendar.set(Calendar.SECOND, 0);

        if (alarmManager != null) {
            try {


                String packageName = getContext().getPackageName();
                PowerManager powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
                // Ask to exempt the app from battery optimizations so the alarm fires on time
                if (powerManager != null && !powerManager.isIgnoringBatteryOptimizations(packageName)) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:" + packageName));
                    getContext().startActivity(intent);
                }

                // This is an exact RTC_WAKEUP alarm that fires even in Doze. If the chosen moment
                // has already passed, AlarmManager delivers the alarm right away.
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, selectedCalendar.getTimeInMillis(), contentIntent);
            } catch (SecurityException e) {
                e.printStackTrace();
                // Exact alarms are not permitted: an inexact alarm, which also fires in Doze, still
                // reminds on the chosen day.
                alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, selectedCalendar.getTimeInMillis(), contentIntent);
            }
        }

    }
}
