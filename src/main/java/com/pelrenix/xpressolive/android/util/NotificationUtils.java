/*
 * Posts inbox-style notifications that reopen BaseActivity_, through one shared instance obtained
 * from getInstance. The instance keeps the NotificationManager, a map of posted notifications
 * keyed by id, and a counter that gives each notification the next id, starting at 0. The Context
 * sits in a static field that every getInstance call replaces. createInfoNotification builds its
 * intent, sound URI and PendingIntent from whichever Context was passed last.
 */
package com.pelrenix.xpressolive.android.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.pelrenix.xpressolive.android.R;
import com.pelrenix.xpressolive.android.activity.BaseActivity_;

import java.util.HashMap;

public class NotificationUtils {

	private static final String TAG = NotificationUtils.class.getSimpleName();
	private NotificationManager manager;
	private HashMap<Integer, Notification> notifications;
	/**
	 * Next id to post under; it is incremented after each notify, so ids run 0, 1, 2 for the life
	 * of the instance.
	 */
	private int lastId;

	private static NotificationUtils instance;
	
	private static Context context;

	private static final String DEFAULT_ID_ICON = "1";
	private static final String DEFAULT_ID_TONE = "1";

	private NotificationUtils(Context context) {
		this.lastId = 0;
		NotificationUtils.context = context;
		// The manager comes from the first Context only; later contexts passed to getInstance do
		// not replace it.
		this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		this.notifications = new HashMap<Integer, Notification>();
	}

	/**
	 * Not synchronized: the first call creates the instance, and later calls only swap the stored
	 * Context.
	 */
	public static NotificationUtils getInstance(Context context) {
		if (instance == null) {
			instance = new NotificationUtils(context);
		}
		else {
			NotificationUtils.context = context;
		}
		return instance;
	}


	/**
	 * Creates an inbox-style notification that opens the main activity
	 *
	 * @param title
	 * @param message
	 * @param bigContent
	 * @param lines
	 * @param vibrationPattern
	 * @param iconId
	 * @param toneId
	 * @return the id of this notification
	 */
	public int createInfoNotification(String title, String message, String bigContent, String[] lines,
			long[] vibrationPattern, String iconId, String toneId) {
		
		// icon id conversion
		int iconResId = R.drawable.ic_launcher;
		if (DEFAULT_ID_ICON.equals(iconId)) {
			iconResId = R.drawable.ic_launcher;
		}
		else if (DEFAULT_ID_ICON.equals(iconId)) {
			iconResId = R.drawable.ic_launcher;
		}
		
		// tone id conversion
		int toneResId = R.raw.ringtone;
		if (DEFAULT_ID_TONE.equals(toneId)) {
			toneResId = R.raw.ringtone;
		}
		else if (DEFAULT_ID_TONE.equals(toneId)) {
			toneResId = R.raw.ringtone;
		}

		Intent fullscreenIntent = new Intent(context, BaseActivity_.class);
		// CLEAR_TOP with SINGLE_TOP clears activities above an existing BaseActivity_ in the task
		// and delivers the intent to that instance instead of stacking a new copy.
		fullscreenIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		
		NotificationCompat.Builder nb = new NotificationCompat.Builder(context)
		.setSmallIcon(iconResId)
		.setAutoCancel(true)
		.setTicker(message)
		.setContentText(message)
		.setWhen(System.currentTimeMillis())
		.setContentTitle(title)
		.setDefaults(Notification.DEFAULT_ALL);
		nb.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + toneResId));
		
		// Build inbox style for long notifications
		NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
		// The style is applied even when bigContent and lines are both null, which gives an inbox
		// style with no title and no lines.
		if (bigContent != null)
		{
			inboxStyle.setBigContentTitle(bigContent);
		}
		if (lines != null)
		{
			for (int index = 0; index < lines.length; index++)
			{
				inboxStyle.addLine(lines[index]);
			}
		}
		nb.setStyle(inboxStyle);
		
		if (vibrationPattern != null)
		{
			nb.setVibrate(vibrationPattern);
		}
		// Casting the millisecond clock to int keeps its low 32 bits as the request code, so
		// PendingIntents from separate calls differ; FLAG_UPDATE_CURRENT updates the existing one
		// if two codes match.
		int requestCode = (int) System.currentTimeMillis();
		PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, fullscreenIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		nb.setContentIntent(contentIntent);
		Notification notification = nb.build();
		// Posting under an id already in use would replace that notification; the counter keeps
		// ids distinct within this instance.
		this.manager.notify(this.lastId, notification);
		// The map keeps every posted Notification under its id; nothing here removes entries.
		this.notifications.put(this.lastId, notification);
		// Returns the id just used, then advances the counter for the next call.
		return this.lastId++;
	}
}
