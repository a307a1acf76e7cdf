/*
 * Declares the pieces that host a composition on a lifecycle: LifecycleComposition keeps a
 * disposed flag, the last content it was given and the lifecycle it observes, while UiDispatcher
 * keeps its frame tasks in a list next to the lock object used to guard them.
 */
package hosting

import android.content.ComponentCallbacks
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import runtime.CompositionHandle
import runtime.FrameTask

interface ConfigurationCallbacks : ComponentCallbacks

/** A composition that follows a lifecycle: original receives the content. */
class LifecycleComposition(@JvmField val original: CompositionHandle) : LifecycleObserver {
    /**
     * Starts false; lastContent and observedLifecycle start null.
     */
    @JvmField var disposed = false
    @JvmField var lastContent: Any? = null
    @JvmField var observedLifecycle: Lifecycle? = null
}

class UiDispatcher {
    @JvmField val lock = Any()
    @JvmField val frameTasks = ArrayList<FrameTask>()
}

class ViewOwners(@JvmField val lifecycleOwner: LifecycleOwner)

class WrappedContent(@JvmField val composition: LifecycleComposition, @JvmField val content: Any?, @JvmField val kind: Int)
