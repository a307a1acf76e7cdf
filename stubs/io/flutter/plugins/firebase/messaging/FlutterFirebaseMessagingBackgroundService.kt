// Stand-in for a messaging plug-in's background service and its executor (Flutter's host program,
// not rebuilt): the executor keeps the intents it handled and counts the latch down.
package io.flutter.plugins.firebase.messaging

import android.content.Intent
import java.util.concurrent.CountDownLatch

class FlutterFirebaseMessagingBackgroundExecutor {
    @JvmField val handled = ArrayList<Intent>()

    /**
     * Counts down at once; the plug-in counts down after the Dart side answers.
     */
    fun executeDartCallbackInBackgroundIsolate(intent: Intent, latch: CountDownLatch) {
        handled.add(intent)
        latch.countDown()
    }
}

class FlutterFirebaseMessagingBackgroundService {
    companion object {
        @JvmField val flutterBackgroundExecutor = FlutterFirebaseMessagingBackgroundExecutor()
    }
}
