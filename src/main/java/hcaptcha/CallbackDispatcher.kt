/*
 * Routes one argument through a branch chosen by the integer kind, from 0 to 17 plus a default
 * branch. Each branch casts the captured receiver and argument to the types it needs, so the
 * caller must pair each kind with matching values or a ClassCastException follows. The branches
 * deliver a verification token and schedule its expiry, place layout items, remove pending
 * callbacks or frame tasks, and forward touch events. Others pick a size-change animation spec,
 * draw path fills over original content, or set range semantics. Several register a child or
 * callback and return a DisposeAction holding the same pair, and the default branch attaches
 * composition content to a view's lifecycle.
 */
package hcaptcha

import effects.DisposeAction

import accessibility.LabeledAction
import accessibility.SemanticsActionKeys
import accessibility.SemanticsConfig
import accessibility.SemanticsKeys
import accessibility.ValueRange

import actions.ActionLambda

import core.VoidResult

import runtime.ChoreographerClock
import runtime.CompositionHandle
import runtime.EffectScope
import runtime.FrameTask
import runtime.ObservedValue

import android.content.Context
import android.os.Handler
import android.view.Choreographer
import android.view.MotionEvent

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.lifecycle.Lifecycle

import kotlin.jvm.internal.Lambda

import placement.PlacedItem
import placement.Placer

import transitions.AnimatedContentState
import transitions.ContentSwap
import transitions.ContentTransitionScope
import transitions.SizeChangeSpec

import animation.AnimationFrame
import animation.BoundedAnimationSpec
import animation.DeferredTransitionAnimation
import animation.RepeatingAnimationState
import animation.RepeatingTransition
import animation.StateTransition
import animation.TransitionAnimation
import animation.TransitionSegment
import animation.ValueConverter

import drawing.ContentCanvasScope

import ranges.RangeState
import ranges.RangeValue

import hosting.ConfigurationCallbacks
import hosting.LifecycleComposition
import hosting.UiDispatcher
import hosting.ViewOwners
import hosting.WrappedContent

import composables.ComposableBlock
import config.CaptchaConfig
import durations.Durations
import functions.BinaryFunction
import geometry.PackedSize
import gestures.TouchHandler
import graphics.BlockLayerModifierNode
import graphics.FillBrush
import graphics.LayerModifierNode
import graphics.PathOutline
import graphics.ShapePath
import handlers.HandlerDispatcher
import interop.TouchInteropFilter
import paths.PathDrawing
import runnables.TaskRunnable
import scopes.ActionScope
import specs.AnimationSpecs
import tasks.PendingRunnable
import touch.TouchDispatchState
import verification.VerificationTask

/**
 * One-argument function object whose behaviour is selected by [kind];
 * [receiver] and [argument] are the values it captured.
 */
class CallbackDispatcher(
    @JvmField val kind: Int,
    @JvmField val receiver: Any?,
    @JvmField val argument: Any?
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Fixes kind 8, so invoking the result forwards an animation frame's current value and its
     * converted velocity to the callback.
     */
    constructor(callback: BinaryFunction, converter: ValueConverter) : this(8, callback, converter)

    /**
     * Most branches return VoidResult.INSTANCE. Kind 6 returns an animation spec, and kinds 7, 9,
     * 10, 11 and 15 return a DisposeAction.
     */
    override fun invoke(obj: Any?): Any? =
        when (kind) {
            0 -> {
                val token = obj as String
                // The expiry runnable is posted on the task's handler, and the response keeps that
                // same handler.
                val task = receiver as VerificationTask
                val expiration = (argument as CaptchaConfig).tokenExpiration
                val handler = task.handler as Handler
                handler.postDelayed(TaskRunnable(23, task), Durations.toMillis(expiration))
                // The result is stored before dispatchResult runs, so the dispatch finds the new
                // token response.
                task.result = HCaptchaTokenResponse(token, handler)
                task.dispatchResult()
                VoidResult.INSTANCE
            }

            1 -> {
                // Places the item at offset 0,0 with the node's layer block; kind 2 does the same
                // with a BlockLayerModifierNode.
                Placer.placeWithLayerDefaults(obj as Placer, receiver as PlacedItem, 0, 0, (argument as LayerModifierNode).layerBlock, 4)
                VoidResult.INSTANCE
            }

            2 -> {
                Placer.placeWithLayerDefaults(obj as Placer, receiver as PlacedItem, 0, 0, (argument as BlockLayerModifierNode).layerBlock, 4)
                VoidResult.INSTANCE
            }

            // Removes the pending runnable from the handler's queue so it no longer runs if it has
            // not started yet.
            3 -> {
                (receiver as HandlerDispatcher).handler.removeCallbacks(argument as PendingRunnable)
                VoidResult.INSTANCE
            }

            4 -> {
                val event = obj as MotionEvent
                val filter = argument as TouchInteropFilter
                // Only the down event sets the dispatch mode; the handler's result for later
                // events is ignored.
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    // The dispatch mode is 2 when the handler consumed the down event and 3 when
                    // it did not.
                    val state = receiver as TouchDispatchState
                    val handler: TouchHandler = filter.onTouchEvent
                    // remembers whether the handler consumed the down event
                    state.dispatchMode = if (handler.invoke(event)) 2 else 3
                } else {
                    val handler: TouchHandler = filter.onTouchEvent
                    handler.invoke(event)
                }
                VoidResult.INSTANCE
            }

            5 -> {
                // Reads the z-index state at each placement, so the placed item's z-order follows
                // that state's current float.
                Placer.placeAt(receiver as PlacedItem, 0, 0, (argument as ContentSwap).zIndexState.floatValue())
                VoidResult.INSTANCE
            }

            6 -> {
                val segment = obj as TransitionSegment
                val sizeMap = (receiver as ContentTransitionScope).targetSizes
                // A state with no recorded size falls back to the packed value 0L. For example, a
                // target state missing from targetSizes makes target 0L.
                val initialSize = sizeMap[segment.initialState()] as ObservedValue?
                val initial = if (initialSize != null) (initialSize.getValue() as PackedSize).packed else 0L
                val targetSize = sizeMap[segment.targetState()] as ObservedValue?
                val target = if (targetSize != null) (targetSize.getValue() as PackedSize).packed else 0L
                // When there is no size-change state, no sizeSpec, or the spec returns null, the
                // result is AnimationSpecs.createDefault(7, null).
                val sizeChangeSpec = (argument as AnimatedContentState).sizeChangeState.getValue() as SizeChangeSpec?

                sizeChangeSpec?.sizeSpec?.invoke(PackedSize(initial), PackedSize(target)) as BoundedAnimationSpec?
                    ?: AnimationSpecs.createDefault(7, null)
            }

            7 -> {
                val transition = receiver as RepeatingTransition
                val animation = argument as RepeatingAnimationState
                // Appends the animation and sets refreshNeeded to true, so later reads of that
                // flag see that the transition changed.
                transition.animations.append(animation)
                transition.refreshNeeded.setValue(true)
                DisposeAction(5, transition, animation)
            }

            8 -> {
                val frame = obj as AnimationFrame
                (receiver as BinaryFunction).invoke(frame.valueState.getValue(), (argument as ValueConverter).fromVector.invoke(frame.velocity))
                VoidResult.INSTANCE
            }

            9 -> {
                val scope = obj as EffectScope
                val transition = receiver as StateTransition
                val child = argument as StateTransition
                // Adds the child transition here and returns a DisposeAction built from the same
                // transition and child.
                transition.childTransitions.add(child)
                DisposeAction(6, transition, child)
            }

            10 -> {
                val scope = obj as EffectScope
                val transition = receiver as StateTransition
                // Adds nothing to the transition. It only wraps the deferred animation in a
                // DisposeAction.
                DisposeAction(7, transition, argument as DeferredTransitionAnimation)
            }

            11 -> {
                val scope = obj as EffectScope
                val transition = receiver as StateTransition
                val animation = argument as TransitionAnimation
                // Adds the animation to childAnimations and returns a DisposeAction built from the
                // same transition and animation.
                transition.childAnimations.add(animation)
                DisposeAction(8, transition, animation)
            }

            12 -> {
                val scope = obj as ContentCanvasScope
                // The original content is drawn first so the path fill is painted on top of it.
                // Kind 12 fills the outline's path, and kind 13 fills the shape path directly.
                scope.drawOriginalContent()
                PathDrawing.drawPathWithDefaults(scope, (receiver as PathOutline).path, argument as FillBrush, 0.0f, null, 60)
                VoidResult.INSTANCE
            }

            13 -> {
                val scope = obj as ContentCanvasScope
                scope.drawOriginalContent()
                PathDrawing.drawPathWithDefaults(scope, receiver as ShapePath, argument as FillBrush, 0.0f, null, 60)
                VoidResult.INSTANCE
            }

            14 -> {
                val semanticsReceiver = obj as SemanticsPropertyReceiver
                // Sets the boolean flag, then a value range whose two ends are RangeValue entries
                // 0 and 1 of the same range state.
                SemanticsKeys.booleanFlag.assign(semanticsReceiver, true)
                val rangeState = receiver as RangeState
                val range = ValueRange(RangeValue(rangeState, 0), RangeValue(rangeState, 1))
                SemanticsKeys.valueRange.assign(semanticsReceiver, range)
                // The adjust action is stored with a null label and wraps an ActionLambda over the
                // scope and the range state.
                val action = ActionLambda(14, argument as ActionScope, rangeState)
                (semanticsReceiver as SemanticsConfig).put(SemanticsActionKeys.adjustAction, LabeledAction(null, action))
                VoidResult.INSTANCE
            }

            15 -> {
                val context = receiver as Context
                val applicationContext = context.applicationContext
                val callbacks = argument as ConfigurationCallbacks
                // Registration uses the application context, not the given context. The returned
                // DisposeAction still holds the given context and the callbacks.
                applicationContext.registerComponentCallbacks(callbacks)
                DisposeAction(9, context, callbacks)
            }

            16 -> {
                val dispatcher = receiver as UiDispatcher
                val task = argument as FrameTask
                // Removal holds dispatcher.lock, so frameTasks is not changed while other code
                // that locks the same object is using it.
                synchronized(dispatcher.lock) {
                    dispatcher.frameTasks.remove(task)
                }
                VoidResult.INSTANCE
            }

            17 -> {
                ((receiver as ChoreographerClock).choreographer as Choreographer).removeFrameCallback(argument as FrameTask)
                VoidResult.INSTANCE
            }

            else -> {
                val owners = obj as ViewOwners
                val content = argument as BinaryFunction
                val composition = receiver as LifecycleComposition
                // A disposed composition ignores new content entirely.
                if (!composition.disposed) {
                    val lifecycle = owners.lifecycleOwner.lifecycle
                    // The new content is stored as lastContent on each call for a composition that
                    // is not disposed, even when it is not applied right away.
                    composition.lastContent = content
                    // On the first call, the composition records the lifecycle and registers
                    // itself as an observer, without setting content in this call.
                    if (composition.observedLifecycle == null) {
                        composition.observedLifecycle = lifecycle
                        lifecycle.addObserver(composition)
                    } else if (lifecycle.currentState >= Lifecycle.State.CREATED) {
                        val original: CompositionHandle = composition.original
                        val wrappedContent = WrappedContent(composition, content, 1)
                        original.setContent(ComposableBlock(-2000640158, wrappedContent, true))
                    }
                }
                VoidResult.INSTANCE
            }
        }
}
