/*
 * Reports a token timeout to a VerificationTask's listener when run; the target must be a
 * VerificationTask, or the cast throws.
 */
package runnables

import hcaptcha.HCaptchaError
import hcaptcha.HCaptchaException
import verification.VerificationTask

/** Kind 23 is the token's expiry: the task's listener hears TOKEN_TIMEOUT. */
class TaskRunnable(@JvmField val kind: Int, @JvmField val target: Any?) : Runnable {
    override fun run() {
        (target as VerificationTask).listener.onFailure(HCaptchaException(HCaptchaError.TOKEN_TIMEOUT))
    }
}
