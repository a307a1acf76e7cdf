/*
 * Receives either a result value or an exception for one request.
 */
package callbacks

interface ResultCallback<T> {
    fun onResult(value: T)

    fun onError(e: Exception)
}
