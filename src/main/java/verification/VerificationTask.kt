/*
 * Holds a listener and a result; dispatchResult throws NullPointerException if the result was
 * never set.
 */
package verification

import hcaptcha.HCaptchaStateListener
import hcaptcha.HCaptchaTokenResponse

class VerificationTask(@JvmField val handler: Any?, @JvmField val listener: HCaptchaStateListener) {
    @JvmField var result: HCaptchaTokenResponse? = null

    fun dispatchResult() {
        listener.onSuccess(result!!)
    }
}
