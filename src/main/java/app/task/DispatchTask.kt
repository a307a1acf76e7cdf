/*
 * Packs many small deferred actions into one Runnable. The constructor stores an integer kind, a
 * target and an argument, and run() casts the target and argument to the types that kind expects,
 * then performs the action. Instances share no state, and each run() reads only its own three
 * fields, so the kind fixes how target and argument must be typed when the task is built. A
 * mismatched pair shows up only at run time, as a ClassCastException. Any kind outside 0–27 falls
 * through to finishing a scheduler job.
 */
package app.task

import activity.LifecycleCallback
import android.app.job.JobParameters
import android.content.Intent
import android.graphics.Typeface
import android.os.Process
import android.os.StrictMode
import androidx.activity.ComponentActivity
import androidx.lifecycle.DispatchQueue
import androidx.lifecycle.v_2
import api.RequestException
import api.Response
import apps.AppHandle
import bridge.InstanceContext
import bridge.MethodCall
import bridge.ReplyCallback
import bridge.ValueProvider
import callbacks.ResultCallback
import captcha.CaptchaException
import captcha.ErrorData
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.reactnativestripesdk.PaymentSheetFragment
import completion.ResultConsumer
import completion.TaskResult
import executors.SerialExecutor
import fonts.FontLoader
import futures.FutureSupport
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService
import kotlin.jvm.internal.Ref
import messaging.MessageChannel
import messaging.Messenger
import payload.Payload
import pending.PendingTask
import pools.Pool
import providers.Collector
import providers.Provider
import requests.Entry
import requests.Key
import requests.Request
import results.ResultHolder
import tasks.TaskHolder
import threads.ThreadSetup
import tokens.TokenRequest
import values.Value
import webview.ChannelRegistrar
import webview.InstanceRegistry
import webview.ReplyState
import webview.ScriptMessageChannel
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch

/**
 * kind picks the branch of run(), target is the object acted on and argument is the value handed
 * to it; both are cast without checks.
 */
class DispatchTask(
    val kind: Int,
    val target: Any?,
    val argument: Any?,
) : Runnable {

    /**
     * Builds a kind-16 task with the parameters reversed, so the fragment becomes target and the
     * ObjectRef becomes argument, which matches the casts in branch 16.
     */
    constructor(result: Ref.ObjectRef<*>, fragment: PaymentSheetFragment) : this(16, fragment, result)

    /**
     * Reads the fields into locals once and then dispatches on kind, so every branch depends on
     * the constructor having supplied matching types.
     */
    override fun run() {
        val a = argument
        val t = target
        when (kind) {
            // Kinds 0–2 complete a ResultConsumer: 0 passes the ObjectRef's element, 1 wraps the
            // exception's message in a RequestException, and 2 passes the argument unchanged.
            0 -> (t as ResultConsumer<Any?>).complete((a as Ref.ObjectRef<*>).element)
            1 -> (t as ResultConsumer<Any?>).complete(RequestException((a as Exception).message))
            2 -> (t as ResultConsumer<Any?>).complete(a)
            // Kinds 3–5 and 9–12 reach callback through !!, so a holder whose callback is null
            // throws a NullPointerException instead of completing.
            3 -> (t as TaskHolder).callback!!.onResult(a as TaskResult<*>)
            4 -> (t as TaskHolder).callback!!.complete((a as Ref.ObjectRef<*>).element)
            5 -> (t as TaskHolder).callback!!.complete(a as Payload)
            6 -> {
                val holder = t as ValueProvider
                val callback = a as ResultCallback<Any?>
                // An Exception thrown by get() or by onResult itself is routed to onError.
                try {
                    callback.onResult(holder.get())
                } catch (e: Exception) {
                    callback.onError(e)
                }
            }
            7 -> {
                val appName = t as String
                val callback = a as ResultCallback<Any?>
                try {
                    // Any failure in looking up the app goes to onError. Only an
                    // IllegalStateException from delete() is swallowed, and onResult(null) still
                    // follows it.
                    val app = AppHandle.getInstance(appName)
                    try {
                        app.delete()
                    } catch (e: IllegalStateException) {
                        // An IllegalStateException from delete() is ignored.
                    }
                    callback.onResult(null)
                } catch (e: Exception) {
                    callback.onError(e)
                }
            }
            // Runs on the static background executor rather than on target, and passes the intent
            // and latch through unchanged.
            8 -> FlutterFirebaseMessagingBackgroundService.flutterBackgroundExecutor
                .executeDartCallbackInBackgroundIsolate(t as Intent, a as CountDownLatch)
            9 -> (t as ResultHolder).callback!!.onResult(a as TaskResult<*>)
            10 -> (t as ResultHolder).callback!!.complete((a as Ref.ObjectRef<*>).element)
            11 -> (t as ResultHolder).callback!!.complete(a as Payload)
            12 -> (t as ResultHolder).callback!!.complete(a as Response)
            // Forwards the argument to the channel's delegate, which must itself be a
            // MessageChannel.
            13 -> ((t as MessageChannel).delegate as MessageChannel).send(a)
            14 -> {
                val channel = t as ScriptMessageChannel
                val message = a as String
                val registrar: ChannelRegistrar = channel.registrar
                // The reply state is created before the instance check but is used only by the
                // ReplyCallback in the else branch.
                val reply = ReplyState(0)
                val context: InstanceContext = registrar.context
                // The channel must be registered in the instance registry. If it is not, an error
                // is reported and no message is sent.
                if (!(context.instances as InstanceRegistry).containsInstance(channel)) {
                    ErrorReporter.report(
                        "missing-instance-error",
                        "Callback to `JavaScriptChannel.postMessage` failed because native instance was not in the instance manager.",
                        "",
                    )
                } else {
                    // Forward the message to the Dart side over the pigeon channel.
                    val messenger = context.messenger as Messenger
                    val codec = context.codec()
                    // The argument list puts the channel first and the message second, and the
                    // reply is handled by a ReplyCallback built with kind 18 around the fresh
                    // reply state.
                    MethodCall(
                        messenger,
                        "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage",
                        codec,
                        null,
                    ).send(listOf(channel, message), ReplyCallback(18, reply))
                }
            }
            15 -> {
                val queue = t as DispatchQueue
                val runnable = a as Runnable
                // A full queue throws rather than silently dropping the runnable; drainQueue() runs
                // only after a successful offer.
                if (!queue.queue.offer(runnable)) {
                    throw IllegalStateException("cannot enqueue any more runnables")
                }
                queue.drainQueue()
            }
            // Passes the ObjectRef first and the fragment second, the reverse of the order the
            // fields are stored in.
            16 -> PaymentSheetFragment.o(a as Ref.ObjectRef<*>, t as PaymentSheetFragment)
            17 -> {
                val activity = t as ComponentActivity
                val callback = a as LifecycleCallback
                // Only registers an observer built from the callback and the activity; the
                // callback is driven later by lifecycle events.
                activity.lifecycle.addObserver(v_2(1, callback, activity))
            }
            18 -> {
                val executor = t as SerialExecutor
                val runnable = a as Runnable
                // The finally block runs scheduleNext() even when the runnable throws, so one
                // failing task does not stall the serial executor's later tasks.
                try {
                    runnable.run()
                } finally {
                    executor.scheduleNext()
                }
            }
            19 -> {
                val fontLoader = t as FontLoader
                fontLoader.setTypeface(a as Typeface)
            }
            // Kinds 20 and 21 finish a token request: 20 wraps the error data in a
            // CaptchaException and reports failure, and 21 reports the string as success.
            20 -> (t as TokenRequest).callback.onFailure(CaptchaException(a as ErrorData))
            21 -> (t as TokenRequest).callback.onSuccess(a as String)
            22 -> {
                val request = t as Request
                val key = a as Key
                // Order matters here. The key's cleanup runs first, then the key becomes current,
                // and only after that is onKeyChanged run, so it sees the updated key.
                key.cleanup.run()
                request.current = key
                request.onKeyChanged.run()
            }
            23 -> {
                val pool = t as Pool
                val request = a as Request
                synchronized(pool) {
                    // The copy is taken before request is added, so the loop below releases the
                    // requests that were active beforehand, after releasing request itself.
                    val previouslyActive = HashSet(pool.active)
                    pool.pending.remove(request)
                    pool.active.add(request)

                    // Drop the id mapping unless the current key holds an active entry.
                    val current = request.current
                    val slot = current?.slot
                    // For example, a current key with no slot, or with a slot whose entry is
                    // inactive, removes its id from byId, while a null current key leaves byId
                    // untouched.
                    if (current == null || slot == null || !(slot.entry as Entry).isActive()) {
                        if (request.current?.id() != null) {
                            pool.byId.remove(request.current?.id())
                        }
                    }
                    pool.release(request)
                    for (prev in previouslyActive) {
                        pool.release(prev)
                    }
                }
            }
            24 -> {
                val provider = t as Provider
                val value = a as Value
                // A second call throws; handler is cleared under the same lock in which delegate
                // is set, and the handler that was waiting is then given the value.
                if (provider.delegate !== Provider.UNSET) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                val handler: ((Value) -> Unit)?
                synchronized(provider) {
                    handler = provider.handler
                    provider.handler = null
                    provider.delegate = value
                }
                // The handler is invoked after the synchronized block, so it runs without holding
                // the provider's lock.
                handler?.invoke(value)
            }
            25 -> {
                val collector = t as Collector
                val provider = a as Value
                synchronized(collector) {
                    // A null values list sends the provider to pendingProviders. Otherwise get()
                    // is called at once and its result is stored, all while holding the
                    // collector's lock.
                    if (collector.values == null) {
                        collector.pendingProviders.add(provider)
                    } else {
                        collector.values!!.add(provider.get())
                    }
                }
            }
            26 -> {
                val threadSetup = t as ThreadSetup
                val runnable = a as Runnable
                // Priority and StrictMode policy are set on the calling thread before the runnable
                // runs, and they stay in effect on that thread afterwards.
                Process.setThreadPriority(threadSetup.priority)
                val policy = threadSetup.policy
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                runnable.run()
            }
            27 -> {
                val body = t as Callable<*>
                val task = a as PendingTask<*>
                try {
                    val result = body.call()
                    val waiters = task.state
                    // A null result is stored as NULL_RESULT. The compare-and-set succeeds only
                    // while the task's value is still null, and only then are the waiters
                    // released.
                    val r = result ?: FutureSupport.NULL_RESULT
                    if (FutureSupport.valueUpdater.compareAndSet(waiters, null, r)) {
                        FutureSupport.releaseWaiters(waiters)
                    }
                } catch (e: Exception) {
                    // An exception from call() skips the compare-and-set and goes to setException
                    // instead.
                    task.setException(e)
                }
            }
            else -> (t as JobInfoSchedulerService).jobFinished(a as JobParameters, false)
        }
    }
}
