package com.lornelia.cloud.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.view.View

import com.lornelia.cloud.extensions.LogHelper.logMessage

object AnimationUtils2 {
    /**
     * Animate the TranslationX of a View
     * @param startX The starting X position, defaults to the current TranslationX
     * @param endX The ending X position
     * @param durationMillis The duration of the animation
     * @param interpolator The animation interpolator
     */
    fun View.animateTranslationX(
        durationMillis: Int,
        startX: Int = this.translationX.toInt(),
        endX: Int,
        interpolator: TimeInterpolator? = null
    ) {
        // The tag logged here is whatever the view held before, such as an animator still running.
        this.tag.logMessage("动画")

        // The default startX truncates the current translationX, so 12.7 starts at 12.
        val animator = ObjectAnimator.ofFloat(
            this,
            "translationX",
            startX.toFloat(),
            endX.toFloat()
        )
        animator.duration = durationMillis.toLong()

        // With null, ObjectAnimator keeps its default accelerate-decelerate interpolator.
        interpolator?.let {
             animator.interpolator = it
        }

        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // onAnimationEnd also fires after cancel, so a cancelled animator is cleared from
                // the tag as well.
                this@animateTranslationX.tag = null
            }
        })

        // This replaces any tag the view already had, until the animation ends.
        this.tag = animator
        animator.start()
    }
}
