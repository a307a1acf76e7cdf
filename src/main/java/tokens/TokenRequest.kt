/*
 * A token request reports either the token string or an hCaptcha exception.
 */
package tokens

import hcaptcha.HCaptchaException

class TokenRequest(@JvmField val callback: TokenCallback)

interface TokenCallback {
    fun onSuccess(token: String)

    fun onFailure(e: HCaptchaException)
}
