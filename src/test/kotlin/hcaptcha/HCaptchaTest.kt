/*
 * Checks three hCaptcha pieces on Robolectric: how ActivityTouchListener routes touches by the
 * fragment's interactive flag, how HCaptchaException picks its message, and that
 * HCaptchaStateListener survives a Parcel round trip with its callbacks working in order.
 */
package hcaptcha

import android.app.Activity
import android.os.Parcel
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HCaptchaTest {
    /**
     * Records every touch the activity receives and claims it, so forwarded events can be counted.
     */
    class TouchActivity : Activity() {
        val events = ArrayList<MotionEvent?>()

        override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
            events.add(ev)
            return true
        }
    }

    @Test
    fun touchesGoToTheActivityWhileNotInteractive() {
        val activity = Robolectric.buildActivity(TouchActivity::class.java).setup().get()
        val fragment = CaptchaFragment()
        activity.fragmentManager.beginTransaction().add(fragment, "captcha").commitNow()
        val listener = ActivityTouchListener(fragment)
        val view = View(activity)
        val event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0)

        // While the fragment is not interactive, the listener hands the event to the activity and
        // reports it handled.
        assertTrue(listener.onTouch(view, event))
        assertEquals(listOf(event), activity.events)

        fragment.interactive = true
        // Once interactive, nothing is forwarded; the result is false for a view without a click
        // listener and true once one is set.
        assertFalse(listener.onTouch(view, event))
        view.setOnClickListener {}
        assertTrue(listener.onTouch(view, event))
        assertEquals(1, activity.events.size)
    }

    @Test
    fun anExplicitMessageWinsOverTheErrors() {
        assertEquals("Token timeout", HCaptchaException(HCaptchaError.TOKEN_TIMEOUT).message)
        assertEquals("late", HCaptchaException(HCaptchaError.TOKEN_TIMEOUT, "late").message)
    }

    @Test
    fun theStateListenerComesBackFromAParcelInOrder() {
        // The lambdas reach the companion list instead of capturing the test instance, so they
        // serialize alone and the copy still writes to the same list.
        val listener = HCaptchaStateListener(
            @JvmSerializableLambda { calls.add("open") },
            @JvmSerializableLambda { response -> calls.add("success " + response.tokenResult) },
            @JvmSerializableLambda { e -> calls.add("failure " + e.hCaptchaError) },
        )
        val parcel = Parcel.obtain()
        listener.writeToParcel(parcel, 0)
        // Rewinds so reading starts where writing began.
        parcel.setDataPosition(0)
        val copy = HCaptchaStateListener.CREATOR.createFromParcel(parcel)
        parcel.recycle()

        copy.onOpen()
        copy.onSuccess(HCaptchaTokenResponse("t", android.os.Handler(android.os.Looper.getMainLooper())))
        copy.onFailure(HCaptchaException(HCaptchaError.TOKEN_TIMEOUT))
        assertEquals(listOf("open", "success t", "failure TOKEN_TIMEOUT"), calls)
    }

    companion object {
        val calls = ArrayList<String>()
    }
}
