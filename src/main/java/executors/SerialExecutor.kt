/*
 * Hands queued tasks to the wrapped executor one at a time: each is wrapped in a kind-18
 * DispatchTask which, as DispatchTaskTest shows, lets the next task go once it finishes, even
 * after a throw.
 */
package executors

import app.task.DispatchTask
import java.util.ArrayDeque
import java.util.concurrent.Executor

/** Runs its tasks one at a time, in order, on the executor it wraps. */
class SerialExecutor(@JvmField val executor: Executor) : Executor {
    private val tasks = ArrayDeque<Runnable>()
    private var active: Runnable? = null

    @Synchronized
    override fun execute(r: Runnable) {
        tasks.add(DispatchTask(18, this, r))
        if (active == null) scheduleNext()
    }

    @Synchronized
    fun scheduleNext() {
        active = tasks.poll()
        active?.let { executor.execute(it) }
    }
}
