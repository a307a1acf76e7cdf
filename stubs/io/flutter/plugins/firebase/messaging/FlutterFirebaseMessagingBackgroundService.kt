// Stand-in for a messaging plug-in's background service (Flutter's host program, not rebuilt): it
// keeps the intents it handled and counts the latch down.
package io.flutter.plugins.firebase.messaging

import android.content.Intent
import java.util.concurrent.CountDownLatch

class FlutterFirebaseMessagingBackgroundService {
    @JvmField val handled = ArrayList<Intent>()

    fun B(intent: Intent, latch: CountDownLatch) {
        handled.add(intent)
        latch.countDown()
    }

    companion object {
        @JvmField val p = FlutterFirebaseMessagingBackgroundService()
    }
}
