/*
 * Consumers take either a plain value or a task result object.
 */
package completion

interface ResultConsumer<T> {
    fun complete(value: T)

    fun onResult(result: TaskResult<*>)
}

interface TaskResult<T>
