/*
 * Checks ProxyAdapter, one class whose constructor arguments pick its role: a number reader, a
 * state tracker, binder calls for models, requests and wallets, loaders, menu toggling, item
 * lookup, web settings and DTMF checks. Each binder test routes the transaction to a local Remote,
 * so the parcel the adapter wrote can be read back in order and its code and flags checked.
 */
package app.adapter

import android.content.res.AssetManager
import android.net.Uri
import android.os.*
import android.view.Window
import android.widget.Toolbar
import callback.CallbackStub
import callback.Params
import client.ClientConnection
import client.ClientStub
import com.bumptech.glide.load.data.j_2
import com.bumptech.glide.load.data.m_2
import data.*
import listing.ListHolder
import loader.*
import menu.MenuBuilder
import model.ParcelableModel
import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import parser.ParseException
import payment.RequestModel
import request.RequestCallback
import request.RequestStub
import state.*
import task.ResultCallback
import toolbar.MenuDecorView
import toolbar.ToolbarWrapper
import wallet.*
import java.lang.reflect.Proxy
import java.nio.ByteBuffer

@RunWith(RobolectricTestRunner::class)
class ProxyAdapterTest {
    /**
     * Robolectric's application supplies real assets, resources and a content resolver.
     */
    private val context = RuntimeEnvironment.getApplication()

    /** Plays the remote service: answer reads what was sent after the interface token. */
    private class Remote(val answer: (Parcel, Parcel?) -> Unit) : Binder() {
        var code = 0
        var flags = 0

        // enforceInterface throws SecurityException unless the sender wrote the token "remote", so
        // every stub in these tests is built with that descriptor.
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            this.code = code
            this.flags = flags
            data.enforceInterface("remote")
            answer(data, reply)
            return true
        }
    }

    /**
     * Keeps results and exceptions in one list, in arrival order, so tests can check both.
     */
    private class Callback : ResultCallback<Any?> {
        val results = ArrayList<Any?>()

        override fun setResult(v: Any?) {
            results.add(v)
        }

        override fun setException(e: Exception) {
            results.add(e)
        }
    }

    @Test
    fun readsBigEndianNumbers() {
        // Seven bytes, read as 1,2 then 0xFF then 0x80,0 then 0,0; the asserts show that readShort
        // takes a single unsigned byte.
        val adapter = ProxyAdapter(ByteBuffer.wrap(byteArrayOf(1, 2, 0xFF.toByte(), 0x80.toByte(), 0, 0, 0)))
        // High byte first: 1 * 256 + 2 = 258.
        assertEquals(258, adapter.readNonNegativeShort())
        assertEquals(255.toShort(), adapter.readShort())
        // 0x80 then 0 gives 0x8000, above Short.MAX_VALUE, returned as a non-negative Int.
        assertEquals(0x8000, adapter.readNonNegativeShort())
        // Only two bytes are left, so skip(10) reports 2 and leaves nothing to read.
        assertEquals(2L, adapter.skip(10))
        assertThrows(ParseException::class.java) { adapter.readShort() }
    }

    @Test
    fun tracksAState() {
        // With kind 0 the adapter starts at IdleState.IDLE.
        val adapter = ProxyAdapter(0)
        assertSame(IdleState.IDLE, adapter.getCurrentState())
        val two = ActiveState(2)
        adapter.updateState(two)
        // Level 1 is below the current level 2, so it does not replace it.
        adapter.updateState(ActiveState(1))
        assertSame(two, adapter.getCurrentState())
        val three = ActiveState(3)
        // Level 3 is higher and does replace it.
        adapter.updateState(three)
        assertSame(three, adapter.getCurrentState())

        // With kind 1 the rule differs: once LoadingState is taken, even ActiveState(5) does not
        // replace it.
        val other = ProxyAdapter(1)
        other.updateState(ErrorState())
        val loading = LoadingState()
        other.updateState(loading)
        other.updateState(ActiveState(5))
        assertSame(loading, other.getCurrentState())
    }

    @Test
    fun sendsAModelOneWay() {
        val sent = ArrayList<Any?>()
        // Reads the presence int and, only when it is 1, the payload, matching the 0-or-1 prefix
        // that ParcelHelper.writeParcelable writes.
        val remote = Remote { data, _ -> sent.add(data.readInt()); if (sent[0] == 1) sent.add(data.readString()) }
        val callback = Callback()
        ProxyAdapter(11, ParcelableModel("model")).accept(ClientConnection(ClientStub(remote, "remote")), callback)
        assertEquals(listOf(1, "model"), sent)
        assertEquals(1, remote.code)
        // FLAG_ONEWAY: the caller does not wait for a reply.
        assertEquals(IBinder.FLAG_ONEWAY, remote.flags)
        // The callback gets a single null result after the send.
        assertEquals(listOf(null), callback.results)

        sent.clear()
        ProxyAdapter(11, null).accept(ClientConnection(ClientStub(remote, "remote")), callback)
        // A null model writes only the 0 flag.
        assertEquals(listOf(0), sent)
    }

    @Test
    fun requestsWithACallbackBinder() {
        val callback = Callback()
        var binder: IBinder? = null
        var model: Pair<Int, String?>? = null
        // The callback binder is written before the model.
        val remote = Remote { data, _ -> binder = data.readStrongBinder(); model = data.readInt() to data.readString() }
        ProxyAdapter(Params(), ParcelableModel("m")).accept(RequestCallback(RequestStub(remote, "remote")), callback)
        // The test depends on the local binder coming back as the same object, so the stub can be
        // compared by identity.
        assertSame(callback, (binder as CallbackStub).callback)
        assertEquals(1 to "m", model)
        // Flags 0 make a two-way call, so the reply is read.
        assertEquals(0, remote.flags)

        // Writes an exception into the reply; the caller rethrows it with its message.
        val failing = Remote { _, reply -> reply!!.writeException(IllegalStateException("refused")) }
        val e = assertThrows(IllegalStateException::class.java) {
            ProxyAdapter(Params(), ParcelableModel("m")).accept(RequestCallback(RequestStub(failing, "remote")), callback)
        }
        assertEquals("refused", e.message)
    }

    @Test
    fun asksTheWallet() {
        val callback = Callback()
        val sent = ArrayList<Any?>()
        // Read order: model presence and payload, then extras presence and the bundle, then the
        // status callback binder.
        val remote = Remote { data, _ ->
            sent.add(data.readInt())
            sent.add(data.readString())
            sent.add(data.readInt())
            sent.add(Bundle.CREATOR.createFromParcel(data).getString("k"))
            sent.add((data.readStrongBinder() as StatusCallbackStub).resultCallback)
        }
        val extras = Bundle().apply { putString("k", "v") }
        ProxyAdapter(0, RequestModel("pay")).accept(WalletRequest(WalletStub(remote, "remote"), extras), callback)
        assertEquals(listOf(1, "pay", 1, "v", callback), sent)
        // Wallet calls use code 14, unlike the client call's code 1.
        assertEquals(14, remote.code)
        assertEquals(IBinder.FLAG_ONEWAY, remote.flags)

        // A RemoteException is not thrown to the caller; it reaches the callback instead.
        val failing = Remote { _, _ -> throw RemoteException("gone") }
        ProxyAdapter(0, RequestModel("pay")).accept(WalletRequest(WalletStub(failing, "remote"), extras), callback)
        // The callback gets exactly one exception, carrying this status message.
        assertEquals("status code 8", (callback.results.single() as Exception).message)
    }

    @Test
    fun opensAnAssetOrAUri() {
        val assets: AssetManager = context.assets
        // The returned fetcher keeps the manager and path it was given.
        val asset = ProxyAdapter(0).openAsset(assets, "a.txt") as j_2
        assertSame(assets, asset.assets)
        assertEquals("a.txt", asset.path)

        val uri = Uri.parse("content://app/item/1")
        // The URI fetcher keeps both the URI and the resolver passed to the adapter.
        val fetcher = ProxyAdapter(0, context.contentResolver).openUri(uri) as m_2
        assertSame(uri, fetcher.uri)
        assertSame(context.contentResolver, fetcher.resolver)
    }

    @Test
    fun picksTheLoader() {
        val request = object : LoadRequest {}
        // Kind 6 with Resources gives the resource form of LocalResourceLoader.
        val resources = ProxyAdapter(6, context.resources).onCreateLoader(request) as LocalResourceLoader
        assertSame(context.resources, resources.resources)
        val assetsAdapter = ProxyAdapter(5, context.assets)
        val assets = assetsAdapter.onCreateLoader(request) as LocalResourceLoader
        assertSame(context.assets, assets.assets)
        // Kind 5 makes the adapter itself the opener, so its own openAsset serves the loader.
        assertSame(assetsAdapter, assets.opener)
        val other = ProxyAdapter(1, null)
        // Any other kind returns a ResponseHandler with the adapter as its ItemListener.
        assertSame(other, (other.onCreateLoader(request) as ResponseHandler).opener)
    }

    @Test
    fun togglesTheOverflowMenu() {
        val calls = ArrayList<String>()
        var prepared = false
        // A dynamic proxy records each callback method by name; any other method reached must
        // return void, because returning null for a primitive boolean result throws.
        val callback = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Window.Callback::class.java)) { _, m, _ ->
            calls.add(m.name)
            // onPreparePanel answers with prepared, while onMenuOpened always accepts.
            if (m.name == "onPreparePanel") prepared else if (m.name == "onMenuOpened") true else null
        } as Window.Callback
        val menu = MenuBuilder(context)
        val closed = ProxyAdapter(0, MenuDecorView(callback, ToolbarWrapper(Toolbar(context))))
        // Not prepared: only onPreparePanel is called.
        closed.openMenu(menu)
        prepared = true
        // Prepared: onPreparePanel is followed by onMenuOpened.
        closed.openMenu(menu)
        val showing = object : Toolbar(context) {
            override fun isOverflowMenuShowing() = true
        }
        // With the overflow already showing, openMenu ends in onPanelClosed.
        ProxyAdapter(0, MenuDecorView(callback, ToolbarWrapper(showing))).openMenu(menu)
        assertEquals(listOf("onPreparePanel", "onPreparePanel", "onMenuOpened", "onPanelClosed"), calls)
        // Selecting an item reports it as not handled.
        assertFalse(closed.onMenuItemSelected(menu, menu.add("item")))
    }

    @Test
    fun countsAndLooksUp() {
        // Item 2 has a null value, so a null lookup cannot tell it apart from an absent key.
        val items = ListHolder(listOf(DataItem(1, 10), DataItem(2, null)))
        val adapter = ProxyAdapter(0, DataHolder(DataOwner(items)))
        assertEquals(2, adapter.getItemCount())
        assertEquals(10, adapter.findValueByKey(1))
        assertNull(adapter.findValueByKey(2))
        // Key 3 matches no item id.
        assertNull(adapter.findValueByKey(3))
    }

    @Test
    fun setsPaymentRequests() {
        var enabled: Boolean? = null
        val settings = object : WebSettingsBoundaryInterface {
            override fun setPaymentRequestEnabled(enabled1: Boolean) {
                enabled = enabled1
            }
        }
        // The adapter passes the flag straight to the boundary interface.
        ProxyAdapter(0, settings).setPaymentRequestEnabled(true)
        assertEquals(true, enabled)
    }

    @Test
    fun knowsDtmfCharacters() {
        // Digits, '#' and '*' all pass.
        assertTrue("0129#*".all { ProxyAdapter.isDtmfChar(it.code) })
        // '/' and ':' sit just below '0' and just above '9', so they test the edges of the digit
        // range.
        assertFalse("A/:+ ".any { ProxyAdapter.isDtmfChar(it.code) })
    }
}
