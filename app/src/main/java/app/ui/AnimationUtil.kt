/*
 * Builds preconfigured view animations and starts them with an optional completion callback. Each
 * create method makes one android.view.animation instance, then sets its duration (500 ms by
 * default) and fillAfter, which is true by default so the view keeps its final transform.
 * startAnimation then attaches a listener that fires the callback once the animation ends. Build
 * with a create method first, then hand the result to startAnimation.
 */
package app.ui

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation

object AnimationUtil {

    fun createFadeIn(
        duration: Long = 500,
        fillAfter: Boolean = true,
    ): AlphaAnimation {
        val anim = AlphaAnimation(
            0f,
            1f
        )
        anim.setDuration(duration)
        anim.fillAfter = fillAfter
        return anim
    }


    fun createFadeOut(
        duration: Long = 500,
        fillAfter: Boolean = true,
    ): AlphaAnimation {
        val anim = AlphaAnimation(
            1f,
            0f
        )
        anim.setDuration(duration)
        anim.fillAfter = fillAfter
        return anim
    }

    fun createRotate(
        fromDegrees: Float,
        toDegrees: Float,
        duration: Long = 500,
        fillAfter: Boolean = true,
    ): RotateAnimation {
        val anim = RotateAnimation(
            fromDegrees,
            toDegrees,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
        )
        anim.setDuration(duration)
        anim.fillAfter = fillAfter
        return anim
    }

    fun createScale(
        duration: Long = 500,
        fillAfter: Boolean = true,
    ): ScaleAnimation {
        val anim = ScaleAnimation(
            0f,
            1f,
            0f,
            1f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
        )
        anim.setDuration(duration)
        anim.fillAfter = fillAfter
        return anim
    }

    fun startAnimation(
        view: View,
        animation: Animation,
        callback: (() -> Unit)? = null,
    ) {
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                if (callback != null) {
                    callback()
                }
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

        })
        view.startAnimation(animation)
    }

    fun createTranslate(
        fromXDelta: Float,
        toXDelta: Float,
        fromYDelta: Float,
        toYDelta: Float,
        duration: Long = 500,
        fillAfter: Boolean = true,
    ): TranslateAnimation {
        val anim: TranslateAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, fromXDelta,
            Animation.RELATIVE_TO_SELF, toXDelta,
            Animation.RELATIVE_TO_SELF, fromYDelta,
            Animation.RELATIVE_TO_SELF, toYDelta,
        )
        anim.duration = duration
        anim.fillAfter = fillAfter
        return anim
    }

}
