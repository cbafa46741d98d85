/*
 * Runs the share plugin inside a Robolectric activity. The messenger plays the Dart side and sends
 * a shareWithResult call. The activity shadow then yields the chooser that the plugin started for
 * a result. A broadcast reports the chosen app, and result-handler calls finish the exchange. The
 * closing lines print values taken from the serializer and lazy-value suppliers.
 */
package app.example

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import app.download2.TaskState
import app.security.SecurityCheckTask
import app.share.plugin.MultiSupplier
import app.share.plugin.ObjectFactory
import channel.Payload
import common.Session
import dev.fluttercommunity.plus.share.SharePlusPendingIntent
import dev.fluttercommunity.plus.share.SharePlusPlugin
import embedding.EngineBinding
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNames
import messaging.Messenger
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The share plugin (the example plays the Dart side and the host) and the serialization and lazy-value internals. */
object ShareExample {
    @OptIn(ExperimentalSerializationApi::class)
    @Serializable
    class Aliased(val plain: Int, @JsonNames("alias") val other: Int)

    fun run() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val messenger = Messenger()
        /**
         * The activity is set before the plugin attaches, so it is already in place when the
         * channel call below arrives.
         */
        val plugin = SharePlusPlugin().apply { this.activity = activity }
        plugin.onAttachedToEngine(EngineBinding(activity.applicationContext, messenger))
        /**
         * The plugin receives the payload's method name and argument map; the reply lambda prints
         * whatever answer the plugin sends back.
         */
        messenger.call(SharePlusPlugin.CHANNEL, Payload("shareWithResult", mapOf("text" to "Look at this", "subject" to "Hi"))) {
            println("share reply to Dart: $it")
        }
        /**
         * Robolectric records activities started for a result instead of launching them, so this
         * yields the intent and request code the plugin used.
         */
        val chooser = shadowOf(activity).nextStartedActivityForResult
        println("share started ${chooser.intent.action} for request ${chooser.requestCode}")
        /**
         * Delivers the intent a chooser sends when a target is picked, with the chosen component
         * in EXTRA_CHOSEN_COMPONENT.
         */
        SharePlusPendingIntent().onReceive(activity, Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName("com.mail", "com.mail.Compose")))
        /**
         * Each call prints whether the result handler claims the request code; only the second
         * passes Session.REQUEST_CODE.
         */
        println("other request code handled? " + plugin.resultHandler.onActivityResult(7, Activity.RESULT_OK, null))
        println("share request code handled? " + plugin.resultHandler.onActivityResult(Session.REQUEST_CODE, Activity.RESULT_OK, null))
        plugin.resultHandler.onActivityResult(Session.REQUEST_CODE, Activity.RESULT_OK, null)
        println("Unit descriptor hash: " + MultiSupplier(4, ObjectFactory(5).invoke()).invoke() + ", empty list: " + ObjectFactory(6).invoke())
        @Suppress("UNCHECKED_CAST")
        println("TaskStatus serializer: " + Json.encodeToString(ObjectFactory(21).invoke() as KSerializer<Enum<*>>, TaskState.complete)
            + ", string list: " + Json.encodeToString(ObjectFactory(10).invoke() as KSerializer<List<String>>, listOf("a")))
        println("alternative JSON names: " + SecurityCheckTask(3, Aliased.serializer().descriptor, Json).invoke())
        println("lazy values: " + listOf(MultiSupplier(6, arrayOf<Any>("v")).invoke(), ObjectFactory(3).invoke(), ObjectFactory(7).invoke(),
            ObjectFactory(8).invoke(), ObjectFactory(25).invoke(), ObjectFactory(42).invoke()))
    }
}
