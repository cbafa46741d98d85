// Stand-in for the agent library's result of one batch task.
package model

class TaskResult(val value: Any?)
