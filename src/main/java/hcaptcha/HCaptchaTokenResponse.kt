/*
 * Pairs a verification token with the Handler that posted its expiry.
 */
package hcaptcha

import android.os.Handler

data class HCaptchaTokenResponse(
    @JvmField val tokenResult: String,
    @JvmField val handler: Handler
)
