// Stand-in for a payment SDK's sheet (a billing service, not rebuilt): it keeps the last outcome
// handed to it and never reports a payment as made.
package com.reactnativestripesdk

import kotlin.jvm.internal.Ref

class PaymentSheetFragment {
    @JvmField var lastOutcome: Any? = null

    companion object {
        @JvmStatic
        fun o(result: Ref.ObjectRef<*>, fragment: PaymentSheetFragment) {
            fragment.lastOutcome = result.element
        }
    }
}
