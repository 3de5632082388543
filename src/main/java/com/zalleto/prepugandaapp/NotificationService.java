package com.zalleto.prepugandaapp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Started service that shows a single notification at a time of day passed in the "AlarmTime"
 * extra; it never binds.
 */
public class NotificationService extends Service {

    private static final String CHANNEL_ID = "MyChannelID";
    private static final int NOTIFICATION_ID = 1;
    boolean isNotificationEnabled;
    String alarmTime;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Retrieve the alarm time from the intent
        if (intent != null && intent.getExtras() != null) {
            alarmTime = intent.getStringExtra("AlarmTime");
            if (alarmTime != null) {
                Toast.makeText(getApplicationContext(),"Alarm Time is "+alarmTime,Toast.LENGTH_LONG).show();
                // Expects 12-hour text with an AM/PM marker such as "07:30 PM"; the marker text
                // follows the device locale, so other input throws ParseException and no
                // notification is scheduled.
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.getDefault());
                try {
                    Date alarmDate = sdf.parse(alarmTime);

                    Calendar calendar = Calendar.getInstance();
                    // Only the hour and minute of the parsed value are used; its date part is
                    // ignored.
                    calendar.setTime(alarmDate);
                    int alarmHour = calendar.get(Calendar.HOUR_OF_DAY);
                    int alarmMinute = calendar.get(Calendar.MINUTE);

                    // Calculate the delay in milliseconds until the alarm time
                    Calendar currentCalendar = Calendar.getInstance();
                    int currentHour = currentCalendar.get(Calendar.HOUR_OF_DAY);
                    int currentMinute = currentCalendar.get(Calendar.MINUTE);

                    // The delay is the difference in minutes, converted to milliseconds, within
                    // the same day: an alarm at 07:30 PM read at 18:00 gives (19-18)*60+(30-0) =
                    // 90 minutes = 5,400,000 ms. A time earlier in the day gives a negative delay,
                    // so a day is added and the notification comes at that time tomorrow. Seconds
                    // are ignored, so the delay can be up to a minute early.
                    long delayMillis = ((alarmHour - currentHour) * 60 + (alarmMinute - currentMinute)) * 60 * 1000;
                    if (delayMillis < 0) {
                        delayMillis += 24 * 60 * 60 * 1000;
                    }

                    // This handler uses the main thread's looper; pending posts are held in memory
                    // only and are lost if the process is killed.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showNotification();
                        }
                    }, delayMillis);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed; the intent may
        // then be null, and the null check above leaves nothing scheduled.
        return START_STICKY;
    }

    private void showNotification() {
        // Channels exist from Android O onward; creating one again with the same ID reuses it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    "My Channel",
                    NotificationManager.IMPORTANCE_HIGH
            );

            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
        }

        // NotificationCompat builds the notification on every version; below Android O it ignores
        // the channel.
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle("My Notification Title")
                .setContentText("My Notification Content")
                .setSmallIcon(R.drawable.ic_prep_centers)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentIntent(getPendingIntent())
                .build();

        // Puts the service in the foreground with this notification; NOTIFICATION_ID must be
        // non-zero.
        startForeground(NOTIFICATION_ID, notification);
    }

    private PendingIntent getPendingIntent() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_IMMUTABLE is required when targeting Android 12 or later. Request code 0 with the
        // same intent returns the same PendingIntent each time.
        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
