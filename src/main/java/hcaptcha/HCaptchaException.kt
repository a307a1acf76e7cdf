/*
 * Exception carrying an HCaptchaError, with a message that prefers the custom text over the
 * error's own message.
 */
package hcaptcha

data class HCaptchaException @JvmOverloads constructor(
    @JvmField val hCaptchaError: HCaptchaError,
    @JvmField val hCaptchaMessage: String? = null
) : Exception() {
    override val message: String
        get() = hCaptchaMessage ?: hCaptchaError.message
}
