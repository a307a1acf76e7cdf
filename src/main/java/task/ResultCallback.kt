/*
 * Receives either a result value or an exception for one call.
 */
package task

interface ResultCallback<T> {
    fun setResult(v: T)

    fun setException(e: Exception)
}
