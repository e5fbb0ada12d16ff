/*
 * Checks the LocalNotification extension under Robolectric against the shadowed notification and
 * alarm services. Before each test, setUp builds the runner activity and then calls init and the
 * permission request, so the reminder channel already exists. The schedule helper builds the date
 * string, and fireOnlyAlarm checks the single pending alarm, fires it, drains the main looper and
 * returns the notification posted under id 1.
 */
package com.obvilor.sneakops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Looper;
import java.util.GregorianCalendar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
	private final LocalNotification extension = new LocalNotification();
	private NotificationManager notifications;
	private ShadowAlarmManager alarms;

	@Before
	public void startRunner() {
		// Building the activity runs its onCreate, which stores it in
		// RunnerActivity.CurrentActivity before any extension call.
		Activity activity = Robolectric.buildActivity(RunnerActivity.class).setup().get();
		extension.local_notification_init();
		extension.local_notification_ask_for_permission();
		notifications = activity.getSystemService(NotificationManager.class);
		alarms = shadowOf(activity.getSystemService(AlarmManager.class));
	}

	private void schedule(String text, int year) {
		// For year 2030 this passes "2030-01-02T03:04:05Z".
		extension.local_notification_schedule("Title", text, year + "-01-02T03:04:05Z");
	}

	/** Fires the only alarm, checking that it is set for 2 Jan of the year, 03:04:05 local time. */
	private Notification fireOnlyAlarm(int year) {
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
		assertEquals(AlarmManager.RTC, alarm.getType());
		// GregorianCalendar counts months from 0, so 0 is January, and it uses the default time
		// zone, which is why the trigger is compared as local time.
		assertEquals(new GregorianCalendar(year, 0, 2, 3, 4, 5).getTimeInMillis(), alarm.getTriggerAtMs());
		alarms.fireAlarm(alarm);
		// Idling the main looper runs the work the fired alarm queued, so the notification exists
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(notifications).getNotification(1);
	}

	@Test
	public void createsTheReminderChannel() {
		NotificationChannel channel = notifications.getNotificationChannel("SneakOpsDailyReminder");
		assertEquals("Sneak Ops", channel.getName());
		assertEquals("Local notifications for Sneak Ops", channel.getDescription());
		assertEquals(NotificationManager.IMPORTANCE_DEFAULT, channel.getImportance());
	}

	@Test
	public void theAlarmPostsTheScheduledReminder() {
		schedule("Text", 2030);
		Notification posted = fireOnlyAlarm(2030);
		assertEquals("Title", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Text", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(R.drawable.push_icon, posted.getSmallIcon().getResId());
		assertEquals(0xFF2196F3, posted.getLargeIcon().getBitmap().getPixel(0, 0)); // ic_launcher's blue
		assertTrue((posted.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertEquals("SneakOpsDailyReminder", posted.getChannelId());
		assertEquals(RunnerActivity.class.getName(),
				shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void onlyTheLatestWellFormedScheduleStays() {
		// A date without the T separator and Z suffix is expected to be rejected, leaving no alarm
		// set.
		extension.local_notification_schedule("Title", "Text", "2030-01-02 03:04:05");
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		schedule("Early", 2030);
		// The second schedule must replace the first, so only the 2031 alarm is left to fire.
		schedule("Late", 2031);
		assertEquals("Late", fireOnlyAlarm(2031).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void clearAllRemovesPostedRemindersAndThePendingAlarm() {
		schedule("Text", 2030);
		// One reminder is posted and a second is left pending, so clear_all is checked against
		// both kinds.
		fireOnlyAlarm(2030);
		schedule("Text", 2031);
		extension.local_notification_clear_all();
		assertEquals(0, shadowOf(notifications).size());
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}
}
