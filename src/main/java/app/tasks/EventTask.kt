/*
 * Coroutine body that casts the dispatcher's communicationOrStore to an EventStore and inserts the
 * payload; any other object in that field makes the cast throw.
 */
package app.tasks

import app.events.dispatch.EventDispatcher
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import model.EventPayload
import reporting.EventStore

/** Kind 28 stores an accepted event in the processor's event store. */
class EventTask(val manager: EventDispatcher, val payload: EventPayload, completion: Continuation<*>?, val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        (manager.communicationOrStore as EventStore).insert(payload)
    }
}
