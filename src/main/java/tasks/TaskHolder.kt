/*
 * Holds an optional consumer for DispatchTask kinds 3 to 5.
 */
package tasks

import completion.ResultConsumer

class TaskHolder(@JvmField val callback: ResultConsumer<Any?>?)

fun interface PendingRunnable : Runnable
