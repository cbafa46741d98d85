// Stand-in for the agent library's stream of results: sends each result to the sink.
package streams

import kotlinx.coroutines.flow.FlowCollector

fun interface SuspendTask {
    suspend fun execute(sink: FlowCollector<Any?>)
}
