/*
 * Bundles several unrelated callback roles into one class, choosing behaviour by the integer kind
 * and keeping a kind-specific object in target, which each method casts to the type it expects.
 * The secondary constructors pick a target to suit a kind, so a method works only on an instance
 * whose target has the type that method casts to. accept sends a binder request whose layout
 * depends on the kind. The byte-reading methods share one ByteBuffer position, and updateState
 * advances a shared state flow with a compare-and-set loop.
 */
package app.adapter

import android.content.ContentResolver
import android.content.res.AssetManager
import android.content.res.Resources
import android.net.Uri
import android.os.IBinder
import android.os.Parcel
import android.os.RemoteException
import android.util.Log
import android.view.MenuItem
import android.view.Window
import android.widget.TextView
import androidx.appcompat.widget.m_2
import androidx.appcompat.widget.p0_2
import callback.CallbackStub
import callback.Params
import client.ClientConnection
import client.ClientStub
import codec.ParcelConstants
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.TaskUtil
import data.DataHolder
import data.DataItem
import flow.StateFlowHolder
import flow.StateHolder
import java.nio.ByteBuffer
import java.nio.ByteOrder
import listener.Listener
import loader.DefaultValues
import loader.ItemListener
import loader.LoadRequest
import loader.LoaderCallbacks
import loader.LoaderResult
import loader.LocalResourceLoader
import loader.ResourceLoader
import loader.ResponseHandler
import menu.MenuBuilder
import menu.MenuPresenter
import model.ParcelableModel
import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface
import parcelable.ModelParcelable
import parser.CacheListener
import parser.ParseException
import payment.RequestModel
import request.RequestCallback
import request.RequestDescriptor
import request.RequestStub
import state.ActiveState
import state.ErrorState
import state.IdleState
import state.LoadingState
import state.StateValue
import task.ResultCallback
import text.TextViewHelper
import toolbar.MenuDecorView
import wallet.ParcelHelper
import wallet.StatusCallbackStub
import wallet.WalletRequest
import wallet.WalletStub

class ProxyAdapter(
    @JvmField
    val kind: Int,

    @JvmField
    var target: Any?
) : PriorityComparator, LoaderCallbacks,
    ResourceLoader, ItemListener, CacheListener, Listener, m_2, p0_2,
    MenuPresenter {

    /**
     * The flag is ignored and target starts as null, so methods that cast target to a non-null
     * type fail on such an instance; only kind 11 in accept takes a null target.
     */
    constructor(kind: Int, flag: Boolean) : this(kind, null)

    constructor(params: Params, model: ParcelableModel) : this(17, model)

    /**
     * Copying keeps later changes to the caller's array out of target.
     */
    constructor(bytes: ByteArray) : this(15, bytes.copyOf())


    /**
     * Kind 16 gets an empty list; every other kind gets a state holder starting at IDLE, which
     * getCurrentState and updateState read.
     */
    constructor(kind: Int) : this(kind, when (kind) {
        16    -> ArrayList<Any>()
        else -> StateHolder.create(IdleState.IDLE)
    })

    constructor(view: TextView) : this(14, TextViewHelper(view))

    /**
     * also returns the same buffer, so the byte order is set on the caller's buffer, and reads
     * below move its shared position.
     */
    constructor(buf: ByteBuffer) : this(10, buf.also { it.order(ByteOrder.BIG_ENDIAN) })

    /**
     * Valid only when target is a state holder, as made by the kind constructor for any kind but
     * 16.
     */
    fun getCurrentState(): StateValue = (target as StateFlowHolder<*>).value as StateValue

    override fun accept(o1: Any?, o2: Any?) {
        when (kind) {
            11 -> {
                val client = o1 as ClientConnection
                val callback = o2 as ResultCallback<Any?>
                val stub = client.getService() as ClientStub
                val model = target as ModelParcelable?
                val parcel = Parcel.obtain()
                parcel.writeInterfaceToken(stub.descriptor)
                // A 0 marks a missing model with nothing after it; a 1 marks that the model's
                // fields follow.
                if (model == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    model.writeToParcel(parcel, 0)
                }
                try {
                    // A one-way call has no reply, so the result is set without waiting on the
                    // remote side.
                    stub.remote.transact(ParcelConstants.CODE, parcel, null, IBinder.FLAG_ONEWAY)
                } finally {
                    parcel.recycle()
                }
                // The result is set only after transact returns; if transact throws, the exception
                // leaves accept and the callback stays unset.
                callback.setResult(null)
            }

            17 -> {
                val client = o1 as RequestCallback
                val callback = o2 as ResultCallback<Any?>
                // The callback is not completed here; it is handed to the remote side inside this
                // binder, written below.
                val binder = CallbackStub(callback)
                val stub = client.getService() as RequestStub
                val model = target as ParcelableModel
                val parcel = Parcel.obtain()
                parcel.writeInterfaceToken(stub.descriptor)
                parcel.writeStrongBinder(binder)
                parcel.writeInt(1)
                model.writeToParcel(parcel, 0)
                val reply = Parcel.obtain()
                try {
                    stub.remote.transact(RequestDescriptor.CODE, parcel, reply, 0)
                    // Rethrows an exception that the remote side wrote into the reply; the finally
                    // recycles both parcels either way.
                    reply.readException()
                } finally {
                    parcel.recycle()
                    reply.recycle()
                }
            }

            else -> {
                val client = o1 as WalletRequest
                val callback = o2 as ResultCallback<Any?>
                val model = target as RequestModel
                val statusCallback = StatusCallbackStub(callback, 0)
                // The try also covers getService and buildRequestBundle, so a RemoteException from
                // any of them ends in an internal-error status on the callback instead of leaving
                // accept.
                try {
                    val stub = client.getService() as WalletStub
                    val bundle = client.buildRequestBundle()
                    val parcel = Parcel.obtain()
                    parcel.writeInterfaceToken(stub.descriptor)
                    ParcelHelper.writeParcelable(parcel, model)
                    ParcelHelper.writeParcelable(parcel, bundle)
                    parcel.writeStrongBinder(statusCallback)
                    try {
                        stub.remote.transact(14, parcel, null, IBinder.FLAG_ONEWAY)
                    } finally {
                        parcel.recycle()
                    }
                } catch (e: RemoteException) {
                    Log.e("WalletClientImpl", "RemoteException during isReadyToPay", e)
                    TaskUtil.setResultOrApiException(Status.RESULT_INTERNAL_ERROR, false, statusCallback.resultCallback)
                }
            }
        }
    }

    fun getItemCount(): Int = (target as DataHolder).owner.content.itemCount()

    @Throws(ParseException::class)
    override fun readNonNegativeShort(): Int = (readShort().toInt() shl 8) or readShort().toInt()

    @Throws(ParseException::class)
    override fun readShort(): Short {
        val buf = target as ByteBuffer

        // An empty buffer raises ParseException rather than the buffer's own underflow exception.
        if (buf.remaining() < 1) throw ParseException()

        // Masking keeps the byte unsigned, so 0xFF reads as 255, not -1.
        return (buf.get().toInt() and 0xFF).toShort()
    }

    override fun openAsset(mgr: AssetManager, path: String): com.bumptech.glide.load.data.DataFetcher =
        com.bumptech.glide.load.data.j_2(mgr, path, 1)

    /**
     * Returns null when no item has the key; with duplicate ids, the first match wins.
     */
    fun findValueByKey(key: Int): Int? =
        ((target as DataHolder).snapshot().items()
            .find { (it as DataItem).id == key } as DataItem?)
            ?.value

    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean = false

    fun setPaymentRequestEnabled(enabled: Boolean) {
        (target as WebSettingsBoundaryInterface).setPaymentRequestEnabled(enabled)
    }

    override fun openUri(uri: Uri): com.bumptech.glide.load.data.DataFetcher =
        com.bumptech.glide.load.data.m_2(1, uri, target as ContentResolver)

    fun updateState(newState: StateValue) {
        val flow = target as StateFlowHolder<StateValue>

        var oldValue: StateValue
        var newValue: StateValue

        // Idle and error states always take the new state; an active state only moves to a higher level.
        do {
            // The loop re-reads and retries when another thread changed the value between this
            // read and compareAndSet. Example: an active level 2 with a new level 3 becomes 3,
            // while a new level 1 keeps 2; a loading state is never replaced here.
            oldValue = flow.value
            newValue = when (oldValue) {
                is ErrorState,
                IdleState.IDLE  -> newState
                is ActiveState -> if (newState.level > oldValue.level) newState else oldValue
                is LoadingState    -> oldValue
                else -> throw NoWhenBranchMatchedException()
            }
        } while (!flow.compareAndSet(oldValue, newValue))
    }

    /**
     * Kinds 6 and 5 need target to hold Resources or an AssetManager, and kind 5 passes this
     * adapter to the loader; every other kind gets a ResponseHandler.
     */
    override fun onCreateLoader(request: LoadRequest): LoaderResult = when (kind) {
        6    -> LocalResourceLoader(target as Resources, DefaultValues.DEFAULT)
        5    -> LocalResourceLoader(0, target as AssetManager, this)
        else -> ResponseHandler(this)
    }

    override fun openMenu(menu: MenuBuilder) {
        val wrapper = target as MenuDecorView
        val cb: Window.Callback = wrapper.windowCallback

        // When the overflow menu is showing, the panel is closed; otherwise it is opened only if
        // onPreparePanel returns true.
        if (wrapper.toolbarWrapper.toolbar.isOverflowMenuShowing()) cb.onPanelClosed(108, menu)
        else if (cb.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)) cb.onMenuOpened(108, menu)
    }

    override fun skip(bytes: Long): Long {
        val buf = target as ByteBuffer

        // The request is clamped to what remains: with 5 bytes left and 10 requested, the position
        // moves 5 and 5 is returned.
        val skipped = minOf(buf.remaining().toLong(), bytes).toInt()

        buf.position(buf.position() + skipped)

        return skipped.toLong()
    }

    companion object {

        /**
         * True only for the codes of the digits, '#' and '*'; every other value gives false.
         */
        @JvmStatic
        fun isDtmfChar(value: Int): Boolean =
            value in '0'.code..'9'.code || value == '#'.code || value == '*'.code
    }
}
