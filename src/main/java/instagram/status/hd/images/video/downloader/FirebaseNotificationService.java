/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications. onMessageReceived
 * reads title, message and url from the data payload when that payload has entries, and otherwise
 * reads title and body from the notification payload. It hands them to showNotification, which
 * builds an intent for the screen to open, wraps it in a PendingIntent, and posts the notification
 * on the "InSave" channel.
 */
package instagram.status.hd.images.video.downloader;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import instagram.status.hd.images.video.downloader.activity.PushNotificationActivity;
import instagram.status.hd.images.video.downloader.activity.SplashActivity;

import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class FirebaseNotificationService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        try {
            // The data payload wins whenever it has any entry. optString gives an empty string for
            // a missing key, so a data message without a url opens the splash screen.
            if (data.size() > 0) {
                JSONObject jsonObject = new JSONObject(data);
                showNotification(jsonObject.optString("title"),
                        jsonObject.optString("message"),
                        jsonObject.optString("url"));
            } else {
                // getNotification returns null when the message has no notification payload; the
                // NullPointerException that follows is caught below and only printed.
                String title = remoteMessage.getNotification().getTitle();
                String text = remoteMessage.getNotification().getBody();
                showNotification(title, text, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewToken(String token) {

    }

    public final void showNotification(String title, String message, String url) {
        Intent intent;
        PendingIntent pendingIntent;
        NotificationCompat.Builder builder;
        NotificationManager notificationManager;

        try {
            // A non-empty url opens PushNotificationActivity with only the url; otherwise
            // SplashActivity gets the title, the message and the empty or null url.
            if (url != null && url.length() > 0) {

                intent = new Intent(getApplicationContext(), PushNotificationActivity.class).putExtra("url", url);

            } else {

                intent = new Intent(getApplicationContext(), SplashActivity.class)
                        .putExtra("title", title)
                        .putExtra("message", message)
                        .putExtra("url", url);

            }

            Context context = getApplicationContext();
            Random random = new Random();
            // Request code and notification id in the range 1000..9998
            int notificationId = random.nextInt(9999-1000) + 1000;
            try {
                // The random number is both the request code and the notification id. Distinct
                // request codes keep FLAG_UPDATE_CURRENT from rewriting the extras of an earlier
                // notification still showing. Distinct ids let notifications stack instead of
                // replacing each other.
                pendingIntent = PendingIntent.getActivity(
                        context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                builder = new NotificationCompat.Builder(
                        context.getApplicationContext(), "InSave");
                builder.setContentIntent(pendingIntent);
                builder.setSmallIcon(R.drawable.ic_stat_name);
                builder.setContentTitle(title);
                // The message is parsed as HTML, so tags in the payload render as formatting in
                // both the collapsed and the expanded text.
                builder.setContentText(Html.fromHtml(message));
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.bigText(Html.fromHtml(message));
                bigTextStyle.setBigContentTitle(title);
                builder.setStyle(bigTextStyle);
                builder.setAutoCancel(true);
                builder.setPriority(NotificationCompat.PRIORITY_MAX);

                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // From API 26 a notification needs an existing channel; creating one that already
                // exists does not reset it, so this runs on every message.
                if (Build.VERSION.SDK_INT >= 26) {
                    NotificationChannel channel = new NotificationChannel("InSave", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
                    notificationManager.createNotificationChannel(channel);
                }
                notificationManager.notify(notificationId, builder.build());
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

}
