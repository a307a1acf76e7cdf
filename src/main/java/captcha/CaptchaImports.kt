/*
 * Aliases add no new types, so is-checks on either name match the same class.
 */
package captcha

/**
 * Lets this package refer to the hcaptcha exception and error by its own names.
 */
typealias CaptchaException = hcaptcha.HCaptchaException

typealias ErrorData = hcaptcha.HCaptchaError
