// The agent library's collector name: the coroutine library's FlowCollector.
package streams

import kotlinx.coroutines.flow.FlowCollector

typealias ResultSink = FlowCollector<Any?>
