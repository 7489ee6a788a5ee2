package com.iu.ijobs.notifix;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.iu.ijobs.R;

/**
 * Two buttons post and cancel one notification. Both use id 24512, so posting again replaces the
 * earlier notification instead of adding another.
 */
public class notificactivity extends Activity {
	private Button addNotificationBtn;
	private Button deleteNotificationBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notifx);
		
		// Bouton d'ajout de notification
		addNotificationBtn = (Button) findViewById(R.id.add_notification);
		addNotificationBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				createNotification();
				Toast.makeText(getBaseContext(),"Ajout d'une notification", Toast.LENGTH_SHORT).show();
			}
		});
		// Bouton de suppression de notification
		deleteNotificationBtn = (Button) findViewById(R.id.delete_notification);
		// The toast appears even when no notification is showing, since cancelling an absent id
		// has no effect.
		deleteNotificationBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				deleteNotification();
				Toast.makeText(getBaseContext(),"Suppression d'une notification", Toast.LENGTH_SHORT).show();
			}
		});
		}
	// Création de la méthode "createNotification"
	private final void createNotification() {
		// On ressort le service de notifications du système et on y accede
		NotificationManager notificationManager = 
				(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				// On défini les propriétés de notre notofication
				Notification notification = new Notification(R.drawable.ic_launcher,"titrz",System.currentTimeMillis());
				// une intention .. Nous utilisons PendingIntent afin que 
				//l'intention ne soit déclenché que dans le contexte de la Notification
				PendingIntent contentIntent = PendingIntent.getActivity(this, 24512,new Intent(this,notificactivity.class), 0);
				// Le Titre
				String title = getResources().getString(R.string.notification_title);
				// Le Description
				String description = getResources().getString(R.string.notification_desc);
				notification.extras.putString(Notification.EXTRA_TITLE, title);
				notification.extras.putString(Notification.EXTRA_TEXT, description);
				notification.contentIntent = contentIntent;
				// Avec viberation de 100 et 200ms
				notification.vibrate = new long[] { 0L, 200L, 100L, 200L, 100L, 200L };
				//On notifie  
				notificationManager.notify(24512,notification);
	}

	// Supprime la notification créée par createNotification
	private void deleteNotification() {
		NotificationManager notificationManager = 
				(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				// Must match the id 24512 passed to notify in createNotification, otherwise the
				// posted notification stays.
				notificationManager.cancel(24512);
	}

}
