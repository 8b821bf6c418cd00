package interpolator

import android.view.animation.DecelerateInterpolator

/** Eases the bottom tab indicator into place. */
class IndicatorInterpolator : DecelerateInterpolator(1.5f)
