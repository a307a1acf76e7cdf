/*
 * Checks DispatchTask, a Runnable whose kind picks one job to do on its target and argument:
 * delivering results, deleting apps, forwarding channel messages, queueing, observing lifecycles,
 * serial hand-off, captcha outcomes, key switches, pooling, providing and collecting values,
 * thread setup, completing futures and finishing jobs. Most tests run one task and check what
 * reached a Recorder or changed on the target.
 */
package app.task

import android.app.job.JobParameters
import android.content.Intent
import android.graphics.Typeface
import android.os.Process
import android.os.StrictMode
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.*
import api.RequestException
import api.Response
import apps.AppHandle
import bridge.*
import callbacks.ResultCallback
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.reactnativestripesdk.PaymentSheetFragment
import completion.ResultConsumer
import completion.TaskResult
import executors.SerialExecutor
import fonts.FontLoader
import futures.FutureSupport
import hcaptcha.HCaptchaError
import hcaptcha.HCaptchaException
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService
import kotlin.jvm.internal.Ref
import messaging.MessageChannel
import messaging.Messenger
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import payload.Payload
import pending.PendingTask
import pools.Pool
import providers.Collector
import providers.Provider
import requests.*
import results.ResultHolder
import tasks.TaskHolder
import threads.ThreadSetup
import threads.Waiters
import tokens.TokenCallback
import tokens.TokenRequest
import values.Value
import webview.*
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class DispatchTaskTest {
    /** Records what reaches it, as each caller-side callback. */
    private class Recorder : ResultConsumer<Any?>, ResultCallback<Any?>, TokenCallback {
        /**
         * One list shared by all the interfaces, so tests can check order across different
         * callbacks.
         */
        val seen = ArrayList<Any?>()

        override fun complete(value: Any?) { seen.add(value) }
        /**
         * Kotlin picks this overload over onResult(Any?) when the argument's static type is
         * TaskResult.
         */
        override fun onResult(result: TaskResult<*>) { seen.add(result) }
        override fun onResult(value: Any?) { seen.add(value) }
        override fun onError(e: Exception) { seen.add(e) }
        override fun onSuccess(token: String) { seen.add(token) }
        override fun onFailure(e: HCaptchaException) { seen.add(e) }
    }

    /**
     * Builds a task for one kind and runs it at once on the test thread.
     */
    private fun run(kind: Int, target: Any?, argument: Any?) = DispatchTask(kind, target, argument).run()

    /**
     * Wraps a value in a Kotlin Ref holder; the kinds that take one deliver its element, not the
     * holder.
     */
    private fun ref(value: Any?) = Ref.ObjectRef<Any?>().apply { element = value }

    @Test
    fun deliversAResult() {
        val consumer = Recorder()
        val result = object : TaskResult<Any?> {}
        val payload = object : Payload {}
        val response = object : Response {}
        // Kind 0 unwraps the ref and delivers "held".
        run(0, consumer, ref("held"))
        // Kind 1 wraps the exception in a RequestException with the same message.
        run(1, consumer, Exception("failed"))
        run(2, consumer, "plain")
        // Kinds 3 to 5 pick from the list by kind minus 3; kind 4, for example, gets the ref and
        // delivers "task".
        for (kind in 3..5) run(kind, TaskHolder(consumer), listOf(result, ref("task"), payload)[kind - 3])
        // Kinds 9 to 12 pick by kind minus 9; kind 10 unwraps "held2".
        for (kind in 9..12) run(kind, ResultHolder(consumer), listOf(result, ref("held2"), payload, response)[kind - 9])
        val wrapped = consumer.seen[1] as RequestException
        assertEquals("failed", wrapped.message)
        assertEquals(listOf("held", wrapped, "plain", result, "task", payload, result, "held2", payload, response), consumer.seen)
        // A holder with a null consumer throws NullPointerException instead of dropping the
        // result.
        assertThrows(NullPointerException::class.java) { run(3, TaskHolder(null), result) }
        assertThrows(NullPointerException::class.java) { run(12, ResultHolder(null), response) }
    }

    @Test
    fun readsAProviderIntoACallback() {
        val callback = Recorder()
        run(6, object : ValueProvider { override fun get(): Any? = 7 }, callback)
        val failure = IllegalStateException("no value")
        // A throwing provider's exception reaches onError as the same object, unwrapped.
        run(6, object : ValueProvider { override fun get(): Any? = throw failure }, callback)
        assertEquals(listOf(7, failure), callback.seen)
    }

    @Test
    fun deletesANamedApp() {
        val callback = Recorder()
        // Registers "app" in the shared AppHandle registry.
        AppHandle("app")
        run(7, "app", callback)
        // The second delete finds nothing, so the callback gets an IllegalStateException instead
        // of null.
        run(7, "app", callback)
        assertNull(callback.seen[0])
        assertTrue(callback.seen[1] is IllegalStateException)
        // The name stays unregistered afterwards.
        assertThrows(IllegalStateException::class.java) { AppHandle.getInstance("app") }
    }

    @Test
    fun handsABackgroundMessageOn() {
        val intent = Intent("message")
        val latch = CountDownLatch(1)
        // Kind 8 hands the intent to the background executor and counts the latch down.
        run(8, intent, latch)
        assertEquals(0, latch.count)
        assertTrue(FlutterFirebaseMessagingBackgroundService.flutterBackgroundExecutor.handled.contains(intent))
    }

    @Test
    fun forwardsToTheChannelsDelegate() {
        val sent = ArrayList<String>()
        class Channel(val name: String, delegate: Any?) : MessageChannel(delegate) {
            override fun send(message: Any?) { sent.add("$name $message") }
        }
        // Only the delegate's send runs; the outer channel never sees the message.
        run(13, Channel("outer", Channel("inner", null)), "hello")
        assertEquals(listOf("inner hello"), sent)
    }

    @Test
    fun postsAJavaScriptChannelMessage() {
        val sent = ArrayList<Any?>()
        val messenger = object : Messenger {
            override fun send(channel: String, message: Any?, reply: ReplyCallback) { sent.add(channel); sent.add(message) }
        }
        val registry = InstanceRegistry()
        val channel = ScriptMessageChannel(ChannelRegistrar(InstanceContext(registry, messenger, null)))
        // An unregistered channel sends nothing and logs a missing-instance-error instead.
        run(14, channel, "untracked")
        assertTrue(sent.isEmpty())
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("missing-instance-error") })

        // Registering the channel in the registry lets kind 14 post its message.
        registry.instances.add(channel)
        run(14, channel, "hi")
        // The arguments go as a list of the channel followed by the message.
        assertEquals(listOf("dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage", listOf(channel, "hi")), sent)
    }

    @Test
    fun queuesOnADispatchQueue() {
        val ran = ArrayList<String>()
        // Capacity one, so a single waiting item fills the queue.
        val queue = DispatchQueue(ArrayBlockingQueue(1))
        // The first runnable is run, as the final assert shows.
        run(15, queue, Runnable { ran.add("first") })
        queue.queue.add(Runnable { ran.add("waiting") })
        // ArrayBlockingQueue.add throws IllegalStateException when full, and the task lets it
        // propagate.
        assertThrows(IllegalStateException::class.java) { run(15, queue, Runnable { ran.add("refused") }) }
        // Neither the waiting nor the refused runnable has run.
        assertEquals(listOf("first"), ran)
    }

    @Test
    fun keepsThePaymentSheetResult() {
        val fragment = PaymentSheetFragment()
        // The two-argument constructor stores the unwrapped outcome on the fragment.
        DispatchTask(ref("canceled"), fragment).run()
        assertEquals("canceled", fragment.lastOutcome)
    }

    @Test
    fun watchesAnActivitysLifecycle() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val callback = object : activity.LifecycleCallback {}
        // Kind 17 registers exactly one observer, holding both the callback and the activity.
        run(17, activity, callback)
        val observer = activity.lifecycle.observers.single() as v_2
        assertSame(callback, observer.callback)
        assertSame(activity, observer.activity)
    }

    @Test
    fun runsTasksInTurn() {
        val handed = ArrayList<Runnable>()
        val ran = ArrayList<String>()
        // The wrapped executor only records what it is handed, so the test runs each task by hand.
        val executor = SerialExecutor { handed.add(it) }
        executor.execute { ran.add("first"); throw IllegalStateException("first failed") }
        executor.execute { ran.add("second") }
        // The second task waits while the first is active.
        assertEquals(1, handed.size)
        // The task's exception propagates, yet the next task is still handed off.
        assertThrows(IllegalStateException::class.java) { handed[0].run() }
        handed[1].run()
        assertEquals(listOf("first", "second"), ran)
        // No third hand-off happens once the queue is empty.
        assertEquals(2, handed.size)
    }

    @Test
    fun appliesATypeface() {
        val view = TextView(RuntimeEnvironment.getApplication())
        // Kind 19 sets the typeface through the loader's view.
        run(19, FontLoader(view), Typeface.MONOSPACE)
        assertSame(Typeface.MONOSPACE, view.typeface)
    }

    @Test
    fun reportsTheCaptchaOutcome() {
        val callback = Recorder()
        val request = TokenRequest(callback)
        // Kind 20 turns an error code into an HCaptchaException for onFailure; kind 21 passes the
        // token to onSuccess.
        run(20, request, HCaptchaError.TOKEN_TIMEOUT)
        run(21, request, "token")
        assertEquals(HCaptchaError.TOKEN_TIMEOUT, (callback.seen[0] as HCaptchaException).hCaptchaError)
        assertEquals("token", callback.seen[1])
    }

    @Test
    fun switchesARequestsKey() {
        val order = ArrayList<Any?>()
        lateinit var request: Request
        // Both runnables record current, which shows on which side of the assignment each one
        // runs.
        val key = Key(Runnable { order.add(request.current) }, null, 1)
        request = Request(null, Runnable { order.add(request.current) })
        run(22, request, key)
        // One callback runs before current is set and the other after.
        assertEquals(listOf(null, key), order)
    }

    @Test
    fun activatesAPooledRequest() {
        val pool = Pool()
        // A key whose entry is active, unlike the stale one below.
        val live = Request(Key(Runnable {}, Slot(Entry(true)), "live"), Runnable {})
        val stale = Request(Key(Runnable {}, Slot(Entry(false)), "stale"), Runnable {})
        val old = Request(null, Runnable {})
        pool.active.add(old)
        // Each request is pending and indexed by id before kind 23 runs on it.
        for (request in listOf(live, stale)) {
            pool.pending.add(request)
            pool.byId[request.current!!.id()] = request
            run(23, pool, request)
        }
        // Only live stays active: old has no key, and stale's entry is inactive.
        assertEquals(setOf(live), pool.active)
        assertTrue(pool.pending.isEmpty())
        // The stale request is also removed from byId.
        assertEquals(mapOf("live" to live), pool.byId)
    }

    @Test
    fun providesOnce() {
        val handled = ArrayList<Value>()
        val provider = Provider { handled.add(it) }
        val value = object : Value { override fun get(): Any? = 1 }
        // Kind 24 sets the delegate, calls the handler once and then clears it.
        run(24, provider, value)
        assertSame(value, provider.delegate)
        assertEquals(listOf(value), handled)
        assertNull(provider.handler)
        // A provider accepts only one value; a second provide throws IllegalStateException.
        assertThrows(IllegalStateException::class.java) { run(24, provider, value) }
    }

    @Test
    fun collectsValues() {
        val collector = Collector()
        run(25, collector, object : Value { override fun get(): Any? = "queued" })
        // Before the first get, the value is only queued and values stays null.
        assertNull(collector.values)
        assertEquals(listOf("queued"), collector.get())
        // After collection, kind 25 adds straight to the cached list that get returns.
        run(25, collector, object : Value { override fun get(): Any? = "late" })
        assertEquals(listOf("queued", "late"), collector.get())
    }

    @Test
    fun setsUpTheThreadThenRuns() {
        val before = StrictMode.getThreadPolicy()
        val policy = StrictMode.ThreadPolicy.Builder().detectDiskReads().build()
        val seen = ArrayList<Any>()
        // StrictMode policy belongs to the thread, so it is restored in finally to keep later
        // tests unaffected.
        try {
            // Kind 26 applies the priority and the policy on the current thread before running the
            // runnable.
            run(26, ThreadSetup(Process.THREAD_PRIORITY_BACKGROUND, policy), Runnable {
                seen.add(Process.getThreadPriority(Process.myTid()))
                seen.add(StrictMode.getThreadPolicy().toString())
            })
        } finally {
            StrictMode.setThreadPolicy(before)
        }
        assertEquals(listOf(Process.THREAD_PRIORITY_BACKGROUND, policy.toString()), seen)
    }

    @Test
    fun completesAPendingFuture() {
        val done = Waiters()
        // A null result is stored as NULL_RESULT, so the value field no longer reads as not done.
        run(27, Callable { null }, PendingTask<Any?>(done))
        assertSame(FutureSupport.NULL_RESULT, done.value)
        assertEquals(0, done.latch.count)
        // A later completion loses, because compareAndSet from null fails once a value is stored.
        run(27, Callable { "second" }, PendingTask<Any?>(done))
        assertSame(FutureSupport.NULL_RESULT, done.value)

        val failed = Waiters()
        val failure = IllegalStateException("failed")
        // A throwing callable stores the exception itself and still releases the waiters.
        run(27, Callable { throw failure }, PendingTask<Any?>(failed))
        assertSame(failure, failed.value)
        assertEquals(0, failed.latch.count)
    }

    @Test
    fun finishesAJob() {
        val service = Robolectric.setupService(JobInfoSchedulerService::class.java)
        val params = JobParameters(null, null, 1, null, null, null, 0, false, false, false, null, null, null)
        // Kind 28 tells the service that the job is finished.
        run(28, service, params)
        assertTrue(shadowOf(service).isJobFinished)
    }
}
