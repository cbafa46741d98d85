// Stand-in for the agent library's batch descriptor: the tasks of one batch.
package model

class TaskInfo(val tasks: List<Any?>)
