/*
 * Walks through the extension as the game runner would, under Robolectric, printing each result
 * instead of asserting it. It builds the runner activity, then initialises reminders and prints
 * the channel. It schedules and fires a reminder and prints what was posted, then clears
 * everything. Last, it asks a localized question, presses Yes and prints the async event and map
 * sent back.
 */
package com.obvilor.sneakops;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import com.yoyogames.runner.RunnerJNILib;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** Does the runner's part: starts its activity, calls each job of the extension and prints what came back. */
@RunWith(RobolectricTestRunner.class)
public class RunnerExample {

	@Test
	public void run() {
		RunnerActivity activity = Robolectric.buildActivity(RunnerActivity.class).setup().get();
		NotificationManager notifications = activity.getSystemService(NotificationManager.class);
		ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));

		LocalNotification reminders = new LocalNotification();
		reminders.local_notification_init();
		reminders.local_notification_ask_for_permission();
		// Reads the first channel, the one init is expected to create.
		NotificationChannel channel = notifications.getNotificationChannels().get(0);
		System.out.println("channel: " + channel.getId() + " / " + channel.getName() + " / " + channel.getDescription());

		reminders.local_notification_schedule("Time to sneak", "Your mission is ready", "2030-01-02T03:04:05Z");
		System.out.println("alarm at: " + new Date(alarms.peekNextScheduledAlarm().getTriggerAtMs()));
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		// Drains the main looper so the fired alarm's notification is posted before
		// getNotification reads id 1.
		shadowOf(Looper.getMainLooper()).idle();
		Notification posted = shadowOf(notifications).getNotification(1);
		System.out.println("posted: " + posted.extras.getCharSequence(Notification.EXTRA_TITLE)
				+ " / " + posted.extras.getCharSequence(Notification.EXTRA_TEXT));

		reminders.local_notification_clear_all();
		System.out.println("after clear: " + shadowOf(notifications).size() + " posted, " + alarms.getScheduledAlarms().size() + " alarms");

		// The message holds a backslash followed by n, not a line break; ShowQuestionLocalizedTest
		// expects such a sequence shown as two lines.
		new ShowQuestionLocalized().ShowQuestionLocalizedAsync("Quit", "Leave the mission?\\nProgress is kept.", "Yes", "No", 1);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Element 1 of an event is its type; the map read is entry 0, the first one recorded.
		System.out.println("async event " + RunnerJNILib.asyncEvents.get(0)[1] + ": " + RunnerJNILib.dsMaps.get(0));
	}
}
