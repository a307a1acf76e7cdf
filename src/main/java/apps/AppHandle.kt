/*
 * Keeps one process-wide registry of apps by name, guarded by locking on the map itself.
 */
package apps

/** A named app: it registers under its name when created, until delete() unregisters it. */
class AppHandle(@JvmField val name: String) {
    init {
        // A second handle with the same name replaces the first in the map, so the first handle's
        // later delete fails the check.
        synchronized(instances) { instances[name] = this }
    }

    fun delete() {
        synchronized(instances) {
            check(instances.remove(name, this)) { "App $name was already deleted" }
        }
    }

    companion object {
        private val instances = HashMap<String, AppHandle>()

        @JvmStatic
        fun getInstance(name: String): AppHandle =
            synchronized(instances) { instances[name] } ?: throw IllegalStateException("No app named $name")
    }
}
