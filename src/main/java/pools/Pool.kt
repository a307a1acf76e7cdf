/*
 * Tracks requests in an active set, a pending set and an id map.
 */
package pools

import requests.Entry
import requests.Request

class Pool {
    @JvmField val active = HashSet<Request>()
    @JvmField val pending = HashSet<Request>()
    @JvmField val byId = HashMap<Any?, Request>()

    /** Drops from active a request whose current key holds no active entry. */
    fun release(request: Request) {
        // A request with no key, slot or entry counts as inactive, since a null from the safe
        // calls is not true.
        if ((request.current?.slot?.entry as Entry?)?.isActive() != true) active.remove(request)
    }
}
