/*
 * Error codes, each with a readable message; here there is only a token timeout.
 */
package hcaptcha

enum class HCaptchaError(@JvmField val message: String) {
    TOKEN_TIMEOUT("Token timeout")
}
