package com.obvilor.sneakops;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Reached by the alarm that LocalNotification sets: posts the notification carried in the intent
 * under the carried id.
 */
public class LocalNotificationBroadcastReceiver extends BroadcastReceiver {

	public static final String NOTIFICATION_ID = "notification_id";
	public static final String NOTIFICATION = "notification";

	@Override
	public void onReceive(Context context, Intent intent) {
		Notification notification = intent.getParcelableExtra(NOTIFICATION);
		NotificationManagerCompat.from(context).notify(intent.getIntExtra(NOTIFICATION_ID, 0), notification);
	}
}
