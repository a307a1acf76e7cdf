/*
 * An open platform fragment subclass with one mutable flag that starts false.
 */
package hcaptcha

import android.app.Fragment

/** While not interactive, touches go to the host activity. */
open class CaptchaFragment : Fragment() {
    @JvmField var interactive = false
}
