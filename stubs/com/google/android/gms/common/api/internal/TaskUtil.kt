// Stand-in for Play services' TaskUtil (not on Maven Central): a status reporter.
package com.google.android.gms.common.api.internal

import com.google.android.gms.common.api.Status
import task.ResultCallback

object TaskUtil {
    /** A successful status sets the callback's result; any other sets an exception naming its code. */
    @JvmStatic
    fun setResultOrApiException(status: Status, result: Any?, callback: ResultCallback<Any?>) {
        // Play services sets an ApiException from the status instead.
        if (status.isSuccess) callback.setResult(result)
        else callback.setException(Exception("status code ${status.statusCode}"))
    }
}
