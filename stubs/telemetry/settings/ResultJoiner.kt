// Stand-in for the agent library's transform that joins a batch's results for the sink.
package telemetry.settings

import kotlinx.coroutines.flow.FlowCollector
import model.TaskResult

fun interface ResultJoiner {
    suspend fun join(sink: FlowCollector<Any?>, results: Array<TaskResult?>)
}
