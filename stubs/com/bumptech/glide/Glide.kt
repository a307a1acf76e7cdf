// Stand-in for a helper class of Glide (served only as an AAR): a status reporter.
package com.bumptech.glide

import com.google.android.gms.common.api.Status
import task.ResultCallback

object e_2 {
    /** A successful status sets the callback's result; any other sets an exception naming its code. */
    @JvmStatic
    fun K(status: Status, result: Any?, callback: ResultCallback<Any?>) {
        if (status.isSuccess) callback.setResult(result)
        else callback.setException(Exception("status code ${status.statusCode}"))
    }
}
