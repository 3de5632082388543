/*
 * Robolectric tests that drive the app's reminder features: the daily and refill reminder switches
 * on MainActivity, the alarm that ReminderActivity sets, the sound that NotificationReceiver
 * starts and AlarmScreen stops, the boot receiver and its job service, and SoundService and
 * NotificationService. Each test runs real components in the simulated Android runtime and acts
 * through views, dialogs, broadcasts or direct lifecycle calls. It then checks what the app left
 * behind in the default shared preferences, the shadow AlarmManager, the notification manager,
 * toasts and started activities. Wherever an action posts work, idle() is called before its
 * effects are checked.
 */
package com.zalleto.prepugandaapp;

import static com.zalleto.prepugandaapp.QuizJobsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TimePickerDialog;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import de.coldtea.smplr.smplralarm.SmplrAlarmCancelKt;

@RunWith(RobolectricTestRunner.class)
public class ReminderJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Shadow of the application's AlarmManager, so tests can list, peek at and fire the alarms the
     * app schedules.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void soundCanBeMade() {
        // Gives every data source a 1000 ms duration and no preparation delay, so MediaPlayer can
        // prepare and play under Robolectric in every test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * Creates, starts and resumes a fresh MainActivity on each call, so a second launch() reads
     * saved state anew.
     */
    private MainActivity launch() {
        return Robolectric.setupActivity(MainActivity.class);
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static SwitchCompat switchOf(MainActivity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Presses a button on the most recently shown dialog, which must be an AlertDialog (the time
     * and date pickers are), then lets posted work run.
     */
    private static void click(int button) {
        ((android.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    /**
     * The hour is on the 24-hour clock, so (19, 30) means 7:30 PM; turning the switch on must open
     * a TimePickerDialog.
     */
    private void enableDailyReminder(MainActivity activity, int hour, int minute) {
        switchOf(activity, R.id.enabledailyreminder).performClick();
        ((TimePickerDialog) ShadowAlertDialog.getLatestDialog()).updateTime(hour, minute);
        click(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void dailyReminderSavesTheTimeAndReminderActivitySetsTheAlarm() {
        MainActivity activity = launch();
        enableDailyReminder(activity, 19, 30);

        // Only the hour and minute are checked here; the full value is later compared exactly with
        // the alarm's trigger time.
        long saved = preferences.getLong("alarm_time", 0);
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(saved);
        assertEquals(19, time.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, time.get(Calendar.MINUTE));
        // The enabled flag is read under the key "true", as it stands.
        assertTrue(preferences.getBoolean("true", false));
        // 19:30 appears on the 12-hour clock with a leading zero as 07:30 PM.
        assertEquals("07:30 PM", text(activity, R.id.dailyremindertime));

        // Saving the reminder also started ReminderActivity; the test builds that activity from
        // the same intent to see the alarm it sets.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReminderActivity.class.getName(), started.getComponent().getClassName());
        // Lets the shadow report that exact alarms may be scheduled before ReminderActivity runs.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        ReminderActivity reminder = Robolectric.buildActivity(ReminderActivity.class, started).setup().get();
        assertTrue(reminder.isFinishing());
        // ReminderActivity is expected to finish itself during setup, leaving behind a wake-up,
        // allow-while-idle alarm at exactly the saved time that broadcasts to NotificationReceiver
        // under request code 0, distinct from the refill alarm's 1.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertTrue(alarm.isAllowWhileIdle());
        assertEquals(saved, alarm.triggerAtTime);
        assertEquals(NotificationReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(0, shadowOf(alarm.operation).getRequestCode());
    }

    @Test
    public void cancellingThePickerOrSwitchingOffClearsTheDailyReminder() {
        MainActivity activity = launch();
        // Opening the picker and pressing Cancel must leave the switch off.
        switchOf(activity, R.id.enabledailyreminder).performClick();
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(switchOf(activity, R.id.enabledailyreminder).isChecked());

        // Turning an enabled switch off must remove the saved time; a new MainActivity then shows
        // the enable_reminders text in place of a time.
        enableDailyReminder(activity, 8, 0);
        switchOf(activity, R.id.enabledailyreminder).performClick();
        assertFalse(preferences.contains("alarm_time"));
        assertEquals(app.getString(R.string.enable_reminders), text(launch(), R.id.dailyremindertime));
    }

    @Test
    public void theTwoRemindersKeepTheirOwnState() {
        // Only the daily switch is turned on, so a reopened MainActivity must show it checked
        // while the refill switch stays off.
        enableDailyReminder(launch(), 8, 0);
        MainActivity reopened = launch();
        assertTrue(switchOf(reopened, R.id.enabledailyreminder).isChecked());
        assertFalse(switchOf(reopened, R.id.enablerefillreminder).isChecked());
    }

    @Test
    public void withNotificationsOffReminderActivityCancelsTheLibraryAlarmAndOpensSettings() {
        // An alarm set under the library action, this package and request code 1; the empty alarm
        // list afterwards shows ReminderActivity cancelled it.
        Intent libraryAlarm = new Intent(SmplrAlarmCancelKt.SMPLR_ALARM_ACTION).setPackage(app.getPackageName());
        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, 1000,
                PendingIntent.getBroadcast(app, 1, libraryAlarm, PendingIntent.FLAG_IMMUTABLE));
        // With notifications disabled, ReminderActivity must cancel that alarm, show a toast and
        // open this app's details page in settings.
        shadowOf(notifications).setNotificationsEnabled(false);

        ReminderActivity reminder = Robolectric.buildActivity(ReminderActivity.class).setup().get();

        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals("Please enable notifications for this app.", ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(reminder).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void theAlarmPlaysTheSoundUntilTheAlarmScreenStopsIt() {
        // A notification with id 1 is posted first, so the end of the test can check that stopping
        // the alarm removes it.
        notifications.notify(1, new Notification());
        app.sendBroadcast(new Intent(app, NotificationReceiver.class));
        idle();
        MediaPlayer player = ((YourApplication) app).getMediaPlayer();
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        // A second broadcast while the sound plays must release the first player (state END) and
        // start a new one that is playing.
        app.sendBroadcast(new Intent(app, NotificationReceiver.class));
        idle();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        player = ((YourApplication) app).getMediaPlayer();
        assertTrue(player.isPlaying());

        // NotificationReceiver also started AlarmScreen; its stop button must finish the screen,
        // release the player, clear the application's reference to it and leave no notification.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmScreen.class.getName(), started.getComponent().getClassName());
        AlarmScreen screen = Robolectric.buildActivity(AlarmScreen.class, started).setup().get();
        screen.findViewById(R.id.stopAlarm).performClick();
        idle();

        assertTrue(screen.isFinishing());
        assertNull(((YourApplication) app).getMediaPlayer());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void refillReminderSetsTheAlarmThatPostsTheNotificationAndOffCancelsIt() {
        MainActivity activity = launch();
        switchOf(activity, R.id.enablerefillreminder).performClick();
        ((DatePickerDialog) ShadowAlertDialog.getLatestDialog()).updateDate(2027, Calendar.MARCH, 5);
        click(DialogInterface.BUTTON_POSITIVE);

        assertEquals("05/03/2027", text(activity, R.id.refilldate));
        assertTrue(preferences.getBoolean("refill_reminder_enabled", false));
        // Enabling the refill reminder must also ask to ignore battery optimizations.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(activity).getNextStartedActivity().getAction());
        // peek leaves the alarm in the list, unlike getNextScheduledAlarm.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        Calendar when = Calendar.getInstance();
        when.setTimeInMillis(alarm.triggerAtTime);
        // The alarm must fall at 02:40:00 on the chosen date; the string is built from Calendar
        // fields, so single digits appear unpadded ("2:40:0").
        assertEquals("2027-3-5 2:40:0", when.get(Calendar.YEAR) + "-" + (when.get(Calendar.MONTH) + 1) + "-"
                + when.get(Calendar.DAY_OF_MONTH) + " " + when.get(Calendar.HOUR_OF_DAY) + ":"
                + when.get(Calendar.MINUTE) + ":" + when.get(Calendar.SECOND));
        assertEquals(1, shadowOf(alarm.operation).getRequestCode());

        // Firing the alarm sends its PendingIntent, which must post the refill notification under
        // NotificationPublisher.NOTIFICATION_ID.
        alarms.fireAlarm(alarm);
        idle();
        Notification posted = shadowOf(notifications).getNotification(NotificationPublisher.NOTIFICATION_ID);
        assertEquals("It is time to refill your PrEP.", shadowOf(posted).getContentText());

        switchOf(activity, R.id.enablerefillreminder).performClick();
        // Switching off must remove the date saved under the key "alarm date" (with a space),
        // clear the flag and cancel the alarm.
        assertFalse(preferences.contains("alarm date"));
        assertFalse(preferences.getBoolean("refill_reminder_enabled", true));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void afterBootTheJobServiceStartsReminderActivityAndOtherBroadcastsAreIgnored() {
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // LOCKED_BOOT_COMPLETED sent to MyBootReceiver must schedule no job; the plain
        // BOOT_COMPLETED broadcast after it must schedule job 1001.
        app.sendBroadcast(new Intent(Intent.ACTION_LOCKED_BOOT_COMPLETED).setClass(app, MyBootReceiver.class));
        idle();
        assertTrue(jobs.getAllPendingJobs().isEmpty());

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertEquals(1001, jobs.getAllPendingJobs().get(0).getId());

        // onHandleWork is called directly, not through the job; an empty intent is enough for it
        // to start ReminderActivity.
        MyJobIntentService service = Robolectric.buildService(MyJobIntentService.class).create().get();
        service.onHandleWork(new Intent());
        assertEquals(ReminderActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void soundServiceLoopsInTheForegroundAndReleasesThePlayer() {
        ServiceController<SoundService> controller = Robolectric.buildService(SoundService.class).create();
        // onStartCommand is called directly with a null intent and start id 1; the service must
        // ask to be restarted with START_STICKY.
        assertEquals(Service.START_STICKY, controller.get().onStartCommand(null, 0, 1));
        // The private field mediaPlayer is read by reflection, so renaming it breaks this test.
        MediaPlayer player = ReflectionHelpers.getField(controller.get(), "mediaPlayer");
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        assertNotNull(shadowOf(controller.get()).getLastForegroundNotification());

        // Destroying the service must release the player, which the shadow reports as END.
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void soundServiceStopsWhenTheSoundCannotBeMade() {
        // Resetting the shadow's static state undoes soundCanBeMade for this test; the service
        // must then return START_NOT_STICKY, stop itself and never go to the foreground.
        ShadowMediaPlayer.resetStaticState();
        SoundService service = Robolectric.buildService(SoundService.class).create().get();
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(null, 0, 1));
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(shadowOf(service).getLastForegroundNotification());
    }

    @Test
    public void notificationServicePostsItsNotificationAtTheAlarmTimeTheNextDayIfItHasPassed() {
        // The time an hour before now, in the hh:mm a form the service parses, has already passed
        // today (at 14:10 it is 01:10 PM), so the service must aim for the next day; near midnight
        // the target still lies within the day the test advances.
        String anHourAgo = new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new Date(System.currentTimeMillis() - 3_600_000));
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        service.onStartCommand(new Intent().putExtra("AlarmTime", anHourAgo), 0, 1);
        assertEquals("Alarm Time is " + anHourAgo, ShadowToast.getTextOfLatestToast());
        idle();
        // Nothing must be posted yet; only moving the main looper on a full day lets the delayed
        // notification appear.
        assertNull(shadowOf(service).getLastForegroundNotification());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(1));

        Notification notification = shadowOf(service).getLastForegroundNotification();
        // Tapping the notification must open MainActivity.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void notificationServiceSchedulesNothingForTextItCannotParse() {
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        // Text not in hh:mm a form must schedule nothing, even after a day passes.
        service.onStartCommand(new Intent().putExtra("AlarmTime", "half past seven"), 0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(1));
        assertNull(shadowOf(service).getLastForegroundNotification());
    }
}
