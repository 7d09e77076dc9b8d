/*
 * Turns a changing content size into the size to draw. sizeFor is meant to be called repeatedly
 * with the latest content size. When that size differs from the last target, it launches either a
 * snap or a tween on one shared Animatable in the given scope. The following flag decides whether
 * callers get the raw size or the animated value.
 */
package com.ixvovia.beyonddimensions.client.ui.kit

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.tween
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * 把内容尺寸转成屏幕尺寸。
 *
 * 尺寸变化时，若没有正在进行的动画，且变化较小（宽、高差都不超过 step），或上一次变化也在跟随
 * 且距今不足 250ms，则直接跟随新尺寸；否则用 180ms 的 tween 插值过渡到新尺寸。
 */
internal class ScreenSize(private val scope: CoroutineScope) {
    /**
     * Created on the first sizeFor call, starting at that content size. Its 1x1 visibility
     * threshold lets an animation finish within one pixel.
     */
    private var anim: Animatable<IntSize, AnimationVector2D>? = null
    private var target = IntSize.Zero
    private var changedAt = 0L
    private var following = false

    fun sizeFor(content: IntSize, step: Int): IntSize {
        val a = anim ?: Animatable(content, IntSize.VectorConverter, IntSize(1, 1)).also {
            anim = it; target = content
        }
        if (content != target) {
            val now = System.nanoTime()
            val small = abs(content.width - target.width) <= step && abs(content.height - target.height) <= step
            // 上一次变化在跟随且间隔不足 250ms 时继续跟随
            val changedPast = following && now - changedAt < 250_000_000L
            changedAt = now
            target = content
            // A snap never replaces a running tween; a change during a tween starts a new tween
            // from the current value. With step 8, width 100→106 counts as small.
            val follow = !a.isRunning && (small || changedPast)
            following = follow
            scope.launch {
                if (follow) a.snapTo(content) else a.animateTo(
                    content,
                    animationSpec = tween(180, easing = FastOutSlowInEasing)
                )
            }
        }
        // While following, the new size is returned right away instead of waiting for the launched
        // snap to run.
        return if (following) content else a.value
    }
}
