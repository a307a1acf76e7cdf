/*
 * A Binder that carries a result callback through a transaction.
 */
package callback

import android.os.Binder
import task.ResultCallback

class CallbackStub(@JvmField val callback: ResultCallback<Any?>) : Binder()

class Params
