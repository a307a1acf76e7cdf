// Stand-in for androidx.activity.ComponentActivity (served only as an AAR): an Activity that owns a
// LifecycleRegistry, CREATED after onCreate and DESTROYED after onDestroy.
package androidx.activity

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/**
 * Never reaches STARTED or RESUMED, unlike the real ComponentActivity.
 */
open class ComponentActivity : Activity(), LifecycleOwner {
    override val lifecycle = LifecycleRegistry()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.currentState = Lifecycle.State.CREATED
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.currentState = Lifecycle.State.DESTROYED
    }
}
