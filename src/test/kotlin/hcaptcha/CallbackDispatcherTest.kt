/*
 * Checks each kind of CallbackDispatcher on Robolectric. Every test builds a dispatcher through
 * call with a kind number, a receiver and an argument, then invokes it with a value. It then
 * inspects the receiver's state or the value returned. Delayed handler posts and frame callbacks
 * run when a test idles the main looper's shadow for a duration, which lets the timing be checked
 * to the millisecond. Kinds that register something return a DisposeAction, which assertDispose
 * checks.
 */
package hcaptcha

import accessibility.*
import actions.ActionLambda
import android.content.res.Configuration
import android.graphics.*
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import android.view.MotionEvent
import androidx.lifecycle.*
import animation.*
import composables.ComposableBlock
import config.CaptchaConfig
import core.VoidResult
import drawing.ContentCanvasScope
import effects.DisposeAction
import geometry.PackedSize
import graphics.*
import handlers.HandlerDispatcher
import hosting.*
import interop.TouchInteropFilter
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import placement.PlacedItem
import placement.Placer
import ranges.RangeState
import ranges.RangeValue
import runtime.*
import scopes.ActionScope
import tasks.PendingRunnable
import touch.TouchDispatchState
import transitions.*
import verification.VerificationTask
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CallbackDispatcherTest {
    /**
     * A new dispatcher is built on every call, so nothing carries over between kinds; receiver and
     * argument are fixed at construction and the value arrives only at invoke.
     */
    private fun call(kind: Int, receiver: Any?, argument: Any?, value: Any?) = CallbackDispatcher(kind, receiver, argument).invoke(value)

    /**
     * The cast fails the test when the kind returned something other than a DisposeAction; target
     * and argument are compared by identity, not equality.
     */
    private fun assertDispose(kind: Int, target: Any?, argument: Any?, action: Any?) {
        action as DisposeAction
        assertEquals(kind, action.kind)
        assertSame(target, action.target)
        assertSame(argument, action.argument)
    }

    @Test
    fun givesTheTokenThenExpiresIt() {
        val heard = ArrayList<Any>()
        val handler = Handler(Looper.getMainLooper())
        // Success records the whole token response and failure records only its error, so heard
        // keeps both in arrival order.
        val task = VerificationTask(handler, HCaptchaStateListener({}, { heard.add(it) }, { heard.add(it.hCaptchaError) }))
        // CaptchaConfig(5) gives the token a 5 second life: the response is delivered at once and
        // the expiry follows 5000 ms later on the handler.
        assertSame(VoidResult.INSTANCE, call(0, task, CaptchaConfig(5), "token"))
        assertEquals(listOf(HCaptchaTokenResponse("token", handler)), heard)
        // At 4999 ms the expiry has not fired; one more millisecond reaches 5000 and the failure
        // arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999))
        assertEquals(1, heard.size)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertEquals(HCaptchaError.TOKEN_TIMEOUT, heard[1])
    }

    @Test
    fun placesContent() {
        val item = PlacedItem().apply { zIndex = 9f }
        // Kind 1 sets the layer block and also resets zIndex, here from 9 to 0.
        call(1, item, LayerModifierNode("layer"), Placer())
        assertEquals("layer" to 0f, item.layerBlock to item.zIndex)
        // Kind 2 replaces the layer block the same way from a different node type.
        call(2, item, BlockLayerModifierNode("block"), Placer())
        assertEquals("block", item.layerBlock)
        // Kind 5 needs no placer: it copies the observed value, 3, into zIndex.
        call(5, item, ContentSwap(ObservedValue(3f)), null)
        assertEquals(3f, item.zIndex)
    }

    @Test
    fun cancelsAPendingRunnable() {
        var ran = false
        val handler = Handler(Looper.getMainLooper())
        val runnable = PendingRunnable { ran = true }
        handler.postDelayed(runnable, 10)
        // The post is due at 10 ms and the looper idles for 20, so the runnable would have run had
        // kind 3 not removed it.
        call(3, HandlerDispatcher(handler), runnable, null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        assertFalse(ran)
    }

    @Test
    fun routesTouches() {
        val handled = ArrayList<Int>()
        var consume = true
        // The filter records each action and answers with whatever consume holds at that moment.
        val filter = TouchInteropFilter { handled.add(it.actionMasked); consume }
        val state = TouchDispatchState()
        fun touch(action: Int) = call(4, state, filter, MotionEvent.obtain(0, 0, action, 0f, 0f, 0))
        touch(MotionEvent.ACTION_DOWN)
        assertEquals(2, state.dispatchMode)
        consume = false
        // The mode chosen at the down lasts for the gesture, so an unconsumed move keeps mode 2.
        touch(MotionEvent.ACTION_MOVE)
        assertEquals(2, state.dispatchMode)
        touch(MotionEvent.ACTION_DOWN)
        // A new unconsumed down decides afresh, giving mode 3.
        assertEquals(3, state.dispatchMode)
        // Every event still reaches the filter: ACTION_DOWN is 0 and ACTION_MOVE is 2.
        assertEquals(listOf(0, 2, 0), handled)
    }

    @Test
    fun specsASizeAnimation() {
        val scope = ContentTransitionScope(mapOf("small" to ObservedValue(PackedSize(10))))
        // The target state has no entry in the scope's map, so its size comes through as packed 0.
        val segment = TransitionSegment("small", "missing")
        val spec = SizeChangeSpec { from, to -> BoundedAnimationSpec((from as PackedSize).packed to (to as PackedSize).packed) }
        val given = call(6, scope, AnimatedContentState(ObservedValue(spec)), segment) as BoundedAnimationSpec
        assertEquals(10L to 0L, given.threshold)
        // No spec, a spec without a function, and a function returning null all give a spec with a
        // null threshold.
        for (none in listOf(null, SizeChangeSpec(null), SizeChangeSpec { _, _ -> null })) {
            assertNull((call(6, scope, AnimatedContentState(ObservedValue(none)), segment) as BoundedAnimationSpec).threshold)
        }
    }

    @Test
    fun addsARepeatingAnimation() {
        val transition = RepeatingTransition()
        val animation = RepeatingAnimationState()
        // Kind 7 registers the animation, flags the transition for refresh and returns dispose
        // kind 5 holding both.
        assertDispose(5, transition, animation, call(7, transition, animation, null))
        assertEquals(listOf(animation), transition.animations)
        assertEquals(true, transition.refreshNeeded.getValue())
    }

    @Test
    fun reportsAnAnimationFrame() {
        val reported = ArrayList<Any?>()
        // This constructor reports frames: the lambda gets the raw value and the converted
        // velocity.
        val dispatcher = CallbackDispatcher({ value, velocity -> reported.add(value); reported.add(velocity) }, ValueConverter { (it as Float) * 2 })
        dispatcher.invoke(AnimationFrame(ObservedValue(1f), 3f))
        // Value 1 passes unchanged while velocity 3 goes through the converter and doubles to 6.
        assertEquals(listOf(1f, 6f), reported)
    }

    @Test
    fun addsChildTransitionsAndAnimations() {
        val scope = object : EffectScope {}
        val transition = StateTransition()
        val child = StateTransition()
        val deferred = DeferredTransitionAnimation()
        val animation = TransitionAnimation()
        // Kinds 9, 10 and 11 return dispose kinds 6, 7 and 8.
        assertDispose(6, transition, child, call(9, transition, child, scope))
        assertDispose(7, transition, deferred, call(10, transition, deferred, scope))
        assertDispose(8, transition, animation, call(11, transition, animation, scope))
        // The deferred animation lands in neither list.
        assertEquals(listOf(child), transition.childTransitions)
        assertEquals(listOf(animation), transition.childAnimations)
    }

    @Test
    fun drawsAPathOverTheContent() {
        val drawn = ArrayList<Any>()
        val scope = object : ContentCanvasScope {
            // Each drawn path is logged with its paint's color, alpha and style, and
            // drawOriginalContent logs a marker, so drawn shows the order.
            override val canvas = object : Canvas() {
                override fun drawPath(path: Path, paint: Paint) {
                    drawn.add(path)
                    drawn.add(listOf(paint.color, paint.alpha, paint.style))
                }
            }

            override fun drawOriginalContent() {
                drawn.add("content")
            }
        }
        val path = Path()
        val brush = Paint().apply { color = Color.RED; style = Paint.Style.STROKE }
        // Kind 12 takes the path from an outline and kind 13 takes it directly; both draw the
        // content first.
        call(12, PathOutline(path), brush, scope)
        call(13, path, brush, scope)
        // The brush's STROKE style does not reach the canvas: each path is drawn filled, in the
        // brush's red at full alpha.
        val fill = listOf(Color.RED, 255, Paint.Style.FILL)
        assertEquals(listOf("content", path, fill, "content", path, fill), drawn)
    }

    @Test
    fun describesARange() {
        val config = SemanticsConfig()
        val range = RangeState()
        val scope = object : ActionScope {}
        // Kind 14 writes a true flag, a value range whose ends point back at the range state, and
        // an adjust action.
        call(14, range, scope, config)
        assertEquals(true, config.map[SemanticsKeys.booleanFlag])
        val value = config.map[SemanticsKeys.valueRange] as ValueRange
        // Each end flattens to its state and index: start is index 0 and end is index 1 of the
        // same range.
        assertEquals(listOf(range, 0, range, 1), listOf(value.start, value.end).flatMap { listOf((it as RangeValue).state, it.index) })
        val action = (config.map[SemanticsActionKeys.adjustAction] as LabeledAction).action as ActionLambda
        // The action keeps the dispatcher's kind, the scope and the range state.
        assertEquals(listOf(14, scope, range), listOf(action.kind, action.scope, action.state))
    }

    @Test
    fun hearsConfigurationChanges() {
        val heard = ArrayList<Configuration>()
        val callbacks = object : ConfigurationCallbacks {
            override fun onConfigurationChanged(newConfig: Configuration) { heard.add(newConfig) }
            // Required by the interface; low-memory calls are not checked.
            @Deprecated("") override fun onLowMemory() {}
        }
        val application = RuntimeEnvironment.getApplication()
        // Kind 15 registers the callbacks with the application and returns dispose kind 9.
        assertDispose(9, application, callbacks, call(15, application, callbacks, null))
        val changed = Configuration()
        application.onConfigurationChanged(changed)
        assertEquals(listOf(changed), heard)
    }

    @Test
    fun removesAFrameTask() {
        val dispatcher = UiDispatcher()
        val ran = ArrayList<String>()
        val removed = FrameTask { ran.add("removed") }
        dispatcher.frameTasks.add(removed)
        call(16, dispatcher, removed, null)
        assertTrue(dispatcher.frameTasks.isEmpty())

        val choreographer = Choreographer.getInstance()
        choreographer.postFrameCallback(removed)
        choreographer.postFrameCallback { ran.add("kept") }
        // Kind 17 removes the task from the choreographer, so after idling only the other callback
        // runs.
        call(17, ChoreographerClock(choreographer), removed, null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(listOf("kept"), ran)
    }

    @Test
    fun setsCompositionContent() {
        val contents = ArrayList<Any?>()
        val composition = LifecycleComposition(object : CompositionHandle {
            override fun setContent(content: Any?) { contents.add(content) }
        })
        val registry = LifecycleRegistry()
        val owners = ViewOwners(object : LifecycleOwner { override val lifecycle = registry })
        val content: (Any?, Any?) -> Any? = { _, _ -> null }
        // While the lifecycle is still INITIALIZED, the call only registers the composition as an
        // observer.
        call(18, composition, content, owners)
        assertEquals(listOf<Any>(composition), registry.observers)
        call(18, composition, content, owners)
        assertTrue(contents.isEmpty())
        registry.currentState = Lifecycle.State.CREATED
        // Once the lifecycle reaches CREATED, the call sets the content, wrapped in a tracked
        // block.
        call(18, composition, content, owners)
        val block = contents.single() as ComposableBlock
        val wrapped = block.content as WrappedContent
        // The block's key is pinned to a fixed number; the wrapped content keeps the composition,
        // the caller's content and kind 1.
        assertEquals(listOf(-2000640158, true, composition, content, 1), listOf(block.key, block.tracked, wrapped.composition, wrapped.content, wrapped.kind))

        // A disposed composition ignores new content: lastContent stays the earlier lambda and
        // nothing more is set.
        composition.disposed = true
        call(18, composition, { _: Any?, _: Any? -> "new" }, owners)
        assertSame(content, composition.lastContent)
        assertEquals(1, contents.size)
    }
}
