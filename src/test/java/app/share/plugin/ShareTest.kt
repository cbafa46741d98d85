/*
 * These Robolectric tests cover the share plugin and the factories that pick a value by an integer
 * kind. The share tests send method-channel calls through a Messenger to SharePlusPlugin. The
 * plugin starts a chooser, SharePlusPendingIntent records the chosen target, and the plugin's
 * resultHandler replies once on the matching request code. The other tests fix one kind at a time
 * for ObjectFactory, MultiSupplier and SecurityCheckTask. Those kinds return serializers,
 * descriptors, hashes, authorities and alternative-name maps.
 */
package app.share.plugin

import android.app.Activity
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import app.download2.TaskState
import app.download2.Updates
import app.security.SecurityCheckTask
import builders.ClassDescriptorBuilder
import channel.Payload
import codecs.CacheMap
import common.Session
import counters.Counter
import descriptors.SerialDescriptorBuilder
import descriptors.SerialKind
import dev.fluttercommunity.plus.share.SharePlusPendingIntent
import dev.fluttercommunity.plus.share.SharePlusPlugin
import embedding.EngineBinding
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNames
import messaging.Messenger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import time.TimeSource

@RunWith(RobolectricTestRunner::class)
class ShareTest {
    @Test
    fun shareWithResultDeliversTheChosenTargetOnce() {
        // setup() takes the activity through create, start and resume, so it can start activities
        // for a result.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val messenger = Messenger()
        val plugin = SharePlusPlugin().apply { this.activity = activity }
        plugin.onAttachedToEngine(EngineBinding(activity.applicationContext, messenger))
        // A stale result is preset so the test can show it is not delivered; the reply must be the
        // chosen component instead.
        SharePlusPendingIntent.result = "stale"
        val replies = mutableListOf<Any?>()
        messenger.call(SharePlusPlugin.CHANNEL, Payload("shareWithResult", mapOf("text" to "hi"))) { replies.add(it) }
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Session.REQUEST_CODE, started.requestCode)
        assertEquals(Intent.ACTION_CHOOSER, started.intent.action)
        // The broadcast carrying EXTRA_CHOSEN_COMPONENT is what supplies the "pkg/pkg.Target"
        // reply.
        SharePlusPendingIntent().onReceive(activity, Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName("pkg", "pkg.Target")))
        // A foreign request code is not handled and gives no reply.
        assertFalse(plugin.resultHandler.onActivityResult(1, Activity.RESULT_OK, null))
        // Both results with the plugin's request code count as handled, yet replies gains only one
        // entry, so the second result answers nothing.
        assertTrue(plugin.resultHandler.onActivityResult(Session.REQUEST_CODE, Activity.RESULT_OK, null))
        assertTrue(plugin.resultHandler.onActivityResult(Session.REQUEST_CODE, Activity.RESULT_OK, null))
        assertEquals(listOf<Any?>("pkg/pkg.Target"), replies)
        // Kind 0 gives PendingIntent.FLAG_MUTABLE.
        assertEquals(PendingIntent.FLAG_MUTABLE, ObjectFactory(0).invoke())
        // A plain share is answered with null, after the earlier reply.
        messenger.call(SharePlusPlugin.CHANNEL, Payload("share", mapOf("text" to "hi"))) { replies.add(it) }
        assertEquals(listOf<Any?>("pkg/pkg.Target", null), replies)
    }

    @Test
    fun shareWithoutAnActivityIsAnsweredAtOnce() {
        val context = RuntimeEnvironment.getApplication()
        val messenger = Messenger()
        // No activity is set, so the chooser is started from the application context, and the call
        // is answered at once with "".
        SharePlusPlugin().onAttachedToEngine(EngineBinding(context, messenger))
        val replies = mutableListOf<Any?>()
        messenger.call(SharePlusPlugin.CHANNEL, Payload("shareWithResult", mapOf("text" to "hi"))) { replies.add(it) }
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(context).nextStartedActivity.action)
        assertEquals(listOf<Any?>(""), replies)
    }

    @Test
    fun providerAuthorityFromTheActivityOrTheContext() {
        val context = RuntimeEnvironment.getApplication()
        // Without an activity, the authority is the context's package, app.main, followed by
        // ".flutter.share_provider". With an activity, it uses the activity's package name.
        assertEquals("app.main.flutter.share_provider", MultiSupplier(0, Session(context, null, ShareResultHandler())).invoke())
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        assertEquals(activity.packageName + ".flutter.share_provider", MultiSupplier(0, Session(context, activity, ShareResultHandler())).invoke())
    }

    @Test
    fun descriptorHashUnitDescriptorAndEmptyList() {
        // Kind 5 gives the descriptor of kotlin.Unit, whose kind is OBJECT.
        val unit = ObjectFactory(5).invoke() as SerialDescriptorBuilder
        assertEquals("kotlin.Unit", unit.serialName)
        assertEquals(SerialKind.OBJECT, unit.kind)
        val other = SerialDescriptorBuilder("other", SerialKind.OBJECT, 0, emptyList<Any>(), ClassDescriptorBuilder("other"))
        // Kind 4 hashes a descriptor, and two descriptors with different names must hash
        // differently.
        assertNotEquals(MultiSupplier(4, unit).invoke(), MultiSupplier(4, other).invoke())
        assertEquals(emptyList<Any>(), ObjectFactory(6).invoke())
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun childContainerEnumAndDownloaderSerializers() {
        // Kind 10 gives a list serializer, so ["a","b"] encodes as the JSON array of those
        // strings.
        val list = ObjectFactory(10).invoke() as KSerializer<List<String>>
        assertEquals("[\"a\",\"b\"]", Json.encodeToString(list, listOf("a", "b")))
        val set = ObjectFactory(16).invoke() as KSerializer<Set<String>>
        assertEquals(setOf("x"), Json.decodeFromString(set, "[\"x\"]"))
        // Kind 21 serializes TaskState by its lowercase constant names, so paused encodes as
        // "paused".
        val status = ObjectFactory(21).invoke() as KSerializer<Enum<*>>
        assertEquals("\"paused\"", Json.encodeToString(status, TaskState.paused))
        assertEquals(Updates.progress, Json.decodeFromString((ObjectFactory(24).invoke() as KSerializer<Enum<*>>), "\"progress\""))
        // Decoding a name that TaskState lacks fails, and so does encoding a constant of another
        // enum with this serializer.
        assertTrue(runCatching { Json.decodeFromString(status, "\"lost\"") }.exceptionOrNull() is SerializationException)
        assertTrue(runCatching { Json.encodeToString(status, Updates.progress) }.exceptionOrNull() is SerializationException)
        assertEquals(TaskState.serializer(), ObjectFactory(15).invoke())
        assertTrue(ObjectFactory(19).invoke() is KSerializer<*> && ObjectFactory(20).invoke() is KSerializer<*>)
    }

    /**
     * These three classes feed the JsonNames test: one has no alternative names, one has an
     * alternative on its second element, and one uses the same alternative on two elements.
     */
    @Serializable
    class Plain(val only: Int)

    @OptIn(ExperimentalSerializationApi::class)
    @Serializable
    class Aliased(val plain: Int, @JsonNames("alt") val other: Int)

    @OptIn(ExperimentalSerializationApi::class)
    @Serializable
    class Twice(@JsonNames("x") val first: Int, @JsonNames("x") val second: Int)

    @Test
    fun alternativeJsonNamesMapToTheirElement() {
        /**
         * Kind 3 maps each alternative name to its element index. "alt" belongs to other, which is
         * element 1, so the result is {alt=1}.
         */
        assertEquals(mapOf("alt" to 1), SecurityCheckTask(3, Aliased.serializer().descriptor, Json).invoke())
        assertEquals(emptyMap<String, Int>(), SecurityCheckTask(3, Plain.serializer().descriptor, Json).invoke())
        /**
         * Two elements that claim the same alternative "x" make the mapping fail with
         * SerializationException.
         */
        assertTrue(runCatching { SecurityCheckTask(3, Twice.serializer().descriptor, Json).invoke() }.exceptionOrNull() is SerializationException)
    }

    @Test
    fun otherLazyValues() {
        var ran = false
        // Kind 5 runs the block and gives Unit, even though the block returns null.
        assertEquals(Unit, MultiSupplier(5, { ran = true; null }).invoke())
        assertTrue(ran)
        // Kind 6 turns the array into a list with its order kept.
        assertEquals(listOf("v1", "v2"), MultiSupplier(6, arrayOf<Any>("v1", "v2")).invoke())
        assertTrue(ObjectFactory(3).invoke() is CacheMap && ObjectFactory(4).invoke() is CacheMap)
        assertEquals(1, (ObjectFactory(7).invoke() as Counter).kind)
        assertEquals(1, (ObjectFactory(9).invoke() as TimeSource).kind)
        assertEquals(Unit, ObjectFactory(25).invoke())
        // An unassigned kind such as 99 gives true.
        assertEquals(true, ObjectFactory(99).invoke())
    }
}
