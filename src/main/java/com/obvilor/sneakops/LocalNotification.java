/*
 * Schedules and clears a local notification for the game runner, using the activity cached by
 * local_notification_init. local_notification_ask_for_permission registers the channel that
 * notifications post to. local_notification_schedule builds the notification and hands it to
 * AlarmManager inside a broadcast intent set for a given time. local_notification_clear_all
 * removes shown notifications and the pending alarm. Init must run before any other call, since
 * each one reads the static activity.
 */
package com.obvilor.sneakops;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LocalNotification {

	// region local notifications

	private static final String LOCAL_NOTIFICATION_CHANNEL_ID = "SneakOpsDailyReminder";
	private static final String LOCAL_NOTIFICATION_CHANNEL_NAME = "Sneak Ops";
	private static final String LOCAL_NOTIFICATION_CHANNEL_DESCRIPTION = "Local notifications for Sneak Ops";
	/**
	 * Static, so one activity is shared by every instance; it stays null until
	 * local_notification_init runs, and the other methods dereference it.
	 */
	private static Activity currentActivity = null;
	public void local_notification_init() {
		this.currentActivity = RunnerActivity.CurrentActivity;
	}

	public void local_notification_clear_all() {

		NotificationManagerCompat notificationManager = NotificationManagerCompat.from(currentActivity);
		// Removes notifications already on screen; the alarm cancel below covers one that has not
		// fired yet.
		notificationManager.cancelAll();

		// Hacky way to cancel alarm, we have to recreate the pending intent the same way to cancel it.
		Intent notificationIntent = new Intent(currentActivity, LocalNotificationBroadcastReceiver.class);
		notificationIntent.putExtra(LocalNotificationBroadcastReceiver.NOTIFICATION_ID, 1);
		// PendingIntent matching ignores extras but uses the component and request code 0, so this
		// equals the one built in local_notification_schedule and cancel removes that alarm.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(currentActivity, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager alarmManager = (AlarmManager) currentActivity.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
	}

	public void local_notification_ask_for_permission() {

		// Create the NotificationChannel, but only on API 26+ because
		// the NotificationChannel class is new and not in the support library
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// android channel requires name and description
			CharSequence name = LOCAL_NOTIFICATION_CHANNEL_NAME;
			String description = LOCAL_NOTIFICATION_CHANNEL_DESCRIPTION;
			int importance = NotificationManager.IMPORTANCE_DEFAULT;
			// The id must equal the one given to NotificationCompat.Builder in
			// local_notification_schedule; on API 26+ a notification posted to an unregistered
			// channel is not shown.
			NotificationChannel channel = new NotificationChannel(LOCAL_NOTIFICATION_CHANNEL_ID, name, importance);
			channel.setDescription(description);
			// Register the channel with the system; you can't change the importance
			// or other notification behaviors after this
			NotificationManager notificationManager = currentActivity.getSystemService(NotificationManager.class);
			notificationManager.createNotificationChannel(channel);
		}

		// Don't ask for permission (?)
	}

	public void local_notification_schedule(String name, String description, String iso_short_datetime) {
		try {
			// When Push Notification is tapped, open the RunnerActivity
			Intent intent = new Intent(currentActivity, RunnerActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			PendingIntent launchIntent = PendingIntent.getActivity(currentActivity, 0, intent, 0);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(currentActivity, LOCAL_NOTIFICATION_CHANNEL_ID)
					.setSmallIcon(R.drawable.push_icon)
					.setLargeIcon(BitmapFactory.decodeResource(currentActivity.getResources(), R.mipmap.ic_launcher))
					.setContentTitle(name)
					.setContentText(description)
					.setAutoCancel(true)
					.setContentIntent(launchIntent)
					.setPriority(NotificationCompat.PRIORITY_DEFAULT);

			Intent notificationIntent = new Intent(currentActivity, LocalNotificationBroadcastReceiver.class);
			notificationIntent.putExtra(LocalNotificationBroadcastReceiver.NOTIFICATION_ID, 1);
			// The whole built Notification travels inside the broadcast, under the receiver's
			// NOTIFICATION key, alongside id 1.
			notificationIntent.putExtra(LocalNotificationBroadcastReceiver.NOTIFICATION, builder.build());
			// FLAG_UPDATE_CURRENT with request code 0 reuses one PendingIntent and overwrites its
			// extras, and AlarmManager.set replaces any alarm already set for that PendingIntent,
			// so each call replaces the previous reminder instead of adding another.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(currentActivity, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			// The 'Z' is a quoted literal, not a zone, and no time zone is set, so the text is
			// read in the device's local time; input that does not match this pattern makes parse
			// throw.
			SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
			Date localDate = utcFormat.parse(iso_short_datetime);
			long local_timestamp = localDate.getTime();

			AlarmManager alarmManager = (AlarmManager) currentActivity.getSystemService(Context.ALARM_SERVICE);
			// RTC fires at wall-clock time but does not wake a sleeping device, so delivery waits
			// until it wakes.
			alarmManager.set(AlarmManager.RTC, local_timestamp, pendingIntent);
		}
		catch(Exception e) {
			// Any failure, such as a malformed date string, is only logged, and no alarm is set.
			Log.e("yoyo", e.toString());
		}
	}

	// endregion
}
