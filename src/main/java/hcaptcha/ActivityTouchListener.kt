package hcaptcha

import android.view.MotionEvent
import android.view.View

/** Passes touches on to the host activity while the fragment is not interactive. */
class ActivityTouchListener(@JvmField val fragment: CaptchaFragment) : View.OnTouchListener {
    /**
     * While not interactive and attached to an activity, the touch goes to the activity and is
     * consumed; otherwise performClick decides the result.
     */
    override fun onTouch(view: View, event: MotionEvent?): Boolean {
        if (!fragment.interactive && fragment.isAdded) {
            val activity = fragment.activity
            if (activity != null) {
                activity.dispatchTouchEvent(event)
                return true
            }
        }
        return view.performClick()
    }
}
