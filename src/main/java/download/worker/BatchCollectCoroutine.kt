package download.worker

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import model.TaskInfo
import model.TaskResult
import telemetry.settings.ResultJoiner
import streams.ResultSink
import streams.SuspendTask

suspend fun batchCollect(
  externalScope: CoroutineScope,
  tasks: Array<SuspendTask>,
  batchTask: TaskInfo,
  resultFn: ResultJoiner,
  sender: ResultSink
) {
  val n = tasks.size
  if (n == 0) return

  // The sentinel separates a slot still waiting from one whose task produced null.
  val resultTable = arrayOfNulls<Any>(n).also { it.fill(DispatcherHolder.UNINITIALIZED) }

  val ch = Channel<IndexedValue<Any?>>(n)
  val remaining = AtomicInteger(n)
  // number of slots that have not received a value yet
  var missing = n

  // run every task concurrently; the last one to finish closes the channel
  for (i in 0 until n) {
    externalScope.launch {
      try {
        tasks[i].execute(IndexedSender(ch, i))
      } finally {
        // Closing after the last task makes receiveCatching yield null, which ends the outer loop.
        if (remaining.decrementAndGet() == 0) ch.close()
      }
    }
  }

  // round in which each slot was last updated; a second update in the same round ends the drain
  val seenFlag = ByteArray(n)
  var round: Byte = 1

  var token = ch.receiveCatching().getOrNull()
  while (token != null) {
    var node: IndexedValue<Any?>? = token
    while (node != null) {
      val idx = node.index

      val old = resultTable[idx]
      resultTable[idx] = node.value

      // only decrement if we replaced a placeholder
      if (old === DispatcherHolder.UNINITIALIZED) {
        missing--
      }

      // A slot updated twice in one round ends this drain early; its newest value is already
      // stored.
      if (seenFlag[idx] == round) {
        break
      }
      seenFlag[idx] = round

      node = ch.tryReceive().getOrNull()
    }

    // Once every slot is filled, results are joined after each round, so later updates trigger
    // another join.
    if (missing == 0) {
      val finalResults = arrayOfNulls<TaskResult>(batchTask.tasks.size)
      @Suppress("UNCHECKED_CAST")
      resultTable.copyInto(finalResults as Array<Any?>)
      resultFn.join(sender, finalResults)
    }

    round++
    token = ch.receiveCatching().getOrNull()
  }
}
