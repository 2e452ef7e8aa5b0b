/*
 * Receives Firebase Cloud Messaging pushes and turns each one into a system notification that
 * opens MainActivity when tapped. onMessageReceived first tries the data payload, whose "code"
 * names a string resource. If that gives nothing, it uses the notification part's title and body,
 * or the app name with an empty body. Both routes end in showNotification, which builds the
 * channel on Android O and newer and posts the notification. onNewToken keeps the latest
 * registration token and subscribes this install to the app's topic.
 */
package net.gallatia.marksix;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import androidx.core.content.ContextCompat;

import config.AppConfig;

import listeners.SubscribeCompleteListener;

import util.Logger;

public class FCMMessagingService extends FirebaseMessagingService {

	private static final String TAG = "net.gallatia.marksix.FCMMessagingService";
	public static final int REQUEST_CODE = 0;
	public final boolean debug = AppConfig.DEBUG;

	@Override
	public final void onMessageReceived(RemoteMessage remoteMessage) {

	    Log.d(TAG, "From: " + remoteMessage.bundle.getString("from"));

		// Set once a coded data message has been shown, so the notification part is skipped and
		// one message yields one notification.
		boolean hasDataBody = false;


		// Check if message contains a data payload.
		if (remoteMessage.getData().size() > 0) {
			if (debug) Log.d(TAG, "Message data payload: " + remoteMessage.getData());

			Resources res = getResources();

			// A missing "code" key gives null, which the check below treats the same as an unknown
			// code.
			String sCode = remoteMessage.getData().getOrDefault("code", null);

			if (sCode != null && res.getIdentifier("fcm_msg_" + sCode, "string", getPackageName()) != 0) {
				Log.d(TAG, "code: " + sCode);
				// A code maps to the string resource "fcm_msg_" + code, so code "3" reads
				// fcm_msg_3. A code with no such string is passed over, like a message
				// without one.
				String name = "fcm_msg_" + sCode;
				int id = res.getIdentifier(name, "string", getPackageName());
				String sMsg = res.getString(id);

				Log.d(TAG, "sMsg: " + sMsg);
				showNotification(sMsg, res.getString(R.string.app_name));
				hasDataBody = true;
			}
		}
		// End of data payload.

		String sMessageBody, sMessageTitle;

		if ((remoteMessage.getNotification() != null) && !hasDataBody) {
			Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
      	sMessageTitle = remoteMessage.getNotification().getTitle();
      	sMessageBody = remoteMessage.getNotification().getBody();
      }
		else if (!hasDataBody){
			// No notification part: use the app name as title and an empty body.
			sMessageTitle = getResources().getString(R.string.app_name);
			sMessageBody  = "";
		}
		else {
			// The message was already shown from its data payload.
			return;
		}

		this.showNotification(sMessageBody, sMessageTitle);

  }

  @Override
  public final void onNewToken(String token) {
  	if (debug) Logger.d("onNewToken:", token, TAG);

  	// Kept in the public token field on this service instance.
  	this.token = token;

		FirebaseMessaging messaging;
		synchronized (FirebaseMessaging.class) {
			messaging = FirebaseMessaging.getInstance();
		}

		// Subscribe to the app's FCM topic.
		String topic = getString(R.string.fcm_topic);
		// Runs on every new token, and SubscribeCompleteListener receives this service to handle
		// the outcome of the subscription.
		messaging.subscribeToTopic(topic).addOnCompleteListener(new SubscribeCompleteListener(this));

  }

	public String token;

	@SuppressLint("UnspecifiedImmutableFlag")
	public final void showNotification(String messageBody, String messageTitle) {
    // Taken once at call time and shown as the notification's time through setWhen.
    long timeStamp = System.currentTimeMillis();

	  String sDefaultChannelId = getResources().getString(R.string.default_notification_channel_id);
	  Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
	  // Read as wait 100 ms, vibrate 100 ms, pause 200 ms; it is applied only through the channel
	  // on Android O and newer.
	  long[] vibPattern={100L,100L,200L};

	  Intent intent = new Intent(this, MainActivity.class);
	  // If MainActivity is already in the task, the activities above it are closed and it is
	  // brought to the front.
	  intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

	  PendingIntent pendingIntent;
	  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // FLAG_IMMUTABLE minimum API level 23
	    pendingIntent = PendingIntent.getActivity(this, REQUEST_CODE /* Request code */,
	        intent, PendingIntent.FLAG_IMMUTABLE);
	  } else {
	    // FLAG_IMMUTABLE does not exist below API 23, so no flags are passed; the SuppressLint
	    // annotation covers the lint warning for this branch.
	    pendingIntent = PendingIntent.getActivity(this, REQUEST_CODE /* Request code */,
	        intent, 0);
	  }

	  NotificationManager notificationManager = (NotificationManager)
	      getSystemService(Context.NOTIFICATION_SERVICE);

    // Without the notification service nothing can be posted, so the method returns without
    // showing anything.
    if (null == notificationManager)
      return;

	  Notification.Builder notificationBuilder;

	  // From Android O every notification needs a channel. Creating one with an id that already
	  // exists keeps that channel, with at most its name and description updated, so this can run
	  // on every message.
	  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
	    NotificationChannel channel = new NotificationChannel(sDefaultChannelId,
					this.getResources().getString(R.string.fcm_channel_name),
					NotificationManager.IMPORTANCE_DEFAULT);
	    channel.enableVibration(true);
	    channel.setVibrationPattern(vibPattern);
	    channel.setShowBadge(true);

	    channel.setSound(soundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);

	    channel.canShowBadge();
	    notificationManager.createNotificationChannel(channel);

	    channel.setDescription(messageBody);

	  	// On Android O and newer the sound and vibration come from the channel, which is why only
	  	// the older builder sets the sound itself.
	  	notificationBuilder = new Notification.Builder(this, sDefaultChannelId)
	        .setAutoCancel(true)
	        .setContentTitle(messageTitle)
	        .setChannelId(sDefaultChannelId)
	        .setContentText(messageBody)
	        .setContentIntent(pendingIntent)
	        .setColor(ContextCompat.getColor(getApplicationContext(), R.color.fcm_color))
	        .setSmallIcon(R.drawable.ic_fcm_icon)

	        .setWhen(timeStamp);
	  } else {
	    // Below Android O: no notification channels.

	    notificationBuilder = new Notification.Builder(this)
	        .setAutoCancel(true)
	        .setContentTitle(messageTitle)
	        .setContentText(messageBody)
	        .setContentIntent(pendingIntent)
	        .setSmallIcon(R.drawable.ic_fcm_icon)

	        .setWhen(timeStamp)
	        .setSound(soundUri);

	  }

	  Notification notification = notificationBuilder.build();
	  // The fixed id 1 means each new notification replaces the one shown before rather than
	  // stacking beside it.
	  notificationManager.notify(1 /* ID of notification */, notification);
	}
}
