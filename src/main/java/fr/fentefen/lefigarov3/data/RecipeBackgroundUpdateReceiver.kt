/*
 * Turns an alarm broadcast into a recipe-timer notification. onReceive acts only when the intent
 * carries alarm id RECIPE_SHOW_ALARM and a non-empty article id. It then reads the timer stored as
 * JSON in shared preferences and parses it with the shared Gson instance. Last, it posts a
 * high-priority notification whose tap opens the timer's URL in MainDeeplinkActivity.
 */
package fr.fentefen.lefigarov3.data

import android.app.Notification
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import fr.fentefen.base.R
import fr.fentefen.lefigarov3.CommonsLowerBase
import fr.fentefen.lefigarov3.data.model.graphql.RecipeTimer
import fr.fentefen.lefigarov3.ui.activities.MainDeeplinkActivity
import fr.fentefen.lefigarov3.utils.UtilsBase

class RecipeBackgroundUpdateReceiver
    : BroadcastReceiver() {

    companion object {
        /**
         * Value expected in the intent's EXTRA_TEXT int extra; any other value, including the -1
         * default for a missing extra or a null intent, makes onReceive do nothing.
         */
        const val RECIPE_SHOW_ALARM = 1
    }

    @Suppress("MagicNumber")
    override fun onReceive(context: Context?,
                           intent: Intent?) {
        val alarmId: Int? = intent?.getIntExtra(Intent.EXTRA_TEXT,
                -1)
        if (alarmId == RECIPE_SHOW_ALARM) {
            val articleId: String? = intent?.getStringExtra("article_id")
            if (context != null
                    && articleId != null
                    && articleId.isNotEmpty()) {
                val strTimer: String? = context.getSharedPreferences("com.fenbelix.tvmag.fr.settings",
                        Context.MODE_PRIVATE).getString(
                        "com.fenbelix.tvmag.fr.settings.recipe_timer",
                        null)
                if (strTimer != null
                        && strTimer.isNotEmpty()) {
                    // Any exception from here on, such as malformed JSON, ends onReceive without
                    // posting anything.
                    try {
                        val timer: RecipeTimer? = CommonsLowerBase.sGson.fromJson(strTimer,
                                RecipeTimer::class.java)
                        if (timer != null) {
                            // The stored timer may have been replaced since the alarm was set.
                            // Matching its id against the broadcast's article id keeps an alarm
                            // for another recipe from showing this timer's text.
                            if (timer.id == articleId) {
                                if (timer.url.isNotEmpty()) {
                                    val notificationManager = NotificationManagerCompat.from(context)
                                    val intent2 = Intent(context,
                                            MainDeeplinkActivity::class.java)
                                    intent2.action = Intent.ACTION_VIEW
                                    intent2.data = Uri.parse(timer.url)
                                    // The URL's hash is both the request code here and the
                                    // notification id below. Timers with different URLs therefore
                                    // get separate notifications, while a repeat for the same URL
                                    // replaces the earlier one. FLAG_IMMUTABLE fixes the intent's
                                    // contents once created.
                                    val pendingIntentNews =
                                            PendingIntent.getActivity(context,
                                                    timer.url.hashCode(),
                                                    intent2,
                                                    PendingIntent.FLAG_IMMUTABLE)

                                    // Example: title "Boil" with step "2" gives "Boil - 2"; a null
                                    // or empty step leaves the title alone.
                                    var strNotification: String = timer.title
                                    if (!timer.step.isNullOrEmpty()) {
                                        strNotification += " - " + timer.step
                                    }

                                    val builder = NotificationCompat.Builder(context, "news_channel_notifications")
                                            .setSmallIcon(R.drawable.notification_icon)
                                            .setContentTitle(context.getString(R.string.app_name))
                                            .setStyle(NotificationCompat.BigTextStyle().bigText(strNotification))
                                            .setContentText(strNotification)
                                            .setAutoCancel(true)
                                            .setContentIntent(pendingIntentNews)
                                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                                            .setColor(UtilsBase.getColor(context.resources, R.color.main_color))
                                    // From Android 8.0 a notification's sound comes from its
                                    // channel, so the builder's sound is set only when hasOreo()
                                    // returns false.
                                    if (!UtilsBase.hasOreo()) {
                                        builder.setSound(Uri.parse("android.resource://com.fenbelix.tvmag.fr/" + R.raw.har))
                                    }
                                    val notificationNews: Notification = builder.build()

                                    notificationManager.notify(timer.url.hashCode(),
                                            notificationNews)
                                }
                            }
                        }
                    } catch (ex: java.lang.Exception) {
                    }
                }
            }
        }
    }
}
