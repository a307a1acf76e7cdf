/*
 * Wraps an Android Handler that work can be posted to.
 */
package handlers

import android.os.Handler

class HandlerDispatcher(@JvmField val handler: Handler)
