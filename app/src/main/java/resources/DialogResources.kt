package resources

import com.bh.gpcs.R

/**
 * Resource ids the dialogs, views and screens name through this holder instead of R.
 */
object DialogResources {

    object ButtonStyle {
        /** Text colour of the light (cancel-style) dialog button. */
        const val DEFAULT = R.color.button_text_secondary
        const val b = R.color.button_text_secondary
        /** Accent colour of the refresh spinner. */
        const val color = R.color.x
        const val barColor = R.color.nav_bar_background
    }

    object Defaults {
        const val theme = R.style.AppDialogTheme
    }

    object Style {
        const val e = R.style.DialogAnimation
        const val windowAnimation = R.style.DialogAnimation
    }

    object WindowAnim {
        const val d = R.style.DialogAnimation
    }

    object Drawables {
        const val defaultImage = R.drawable.image_default
    }

    object Placeholder {
        const val drawable = R.drawable.image_placeholder
    }

    object Styleable {
        val CircleImageView: IntArray = R.styleable.CircleImageView
        const val CircleImageView_borderWidth = R.styleable.CircleImageView_borderWidth
        const val CircleImageView_borderColor = R.styleable.CircleImageView_borderColor
        val RoundImageView: IntArray = R.styleable.RoundImageView
        const val RoundImageView_radius = R.styleable.RoundImageView_radius
        const val RoundImageView_topLeftRadius = R.styleable.RoundImageView_topLeftRadius
        const val RoundImageView_topRightRadius = R.styleable.RoundImageView_topRightRadius
        const val RoundImageView_bottomRightRadius = R.styleable.RoundImageView_bottomRightRadius
        const val RoundImageView_bottomLeftRadius = R.styleable.RoundImageView_bottomLeftRadius
    }

    object styleable {
        val GridRecyclerView: IntArray = R.styleable.GridRecyclerView
        const val GridRecyclerView_gridColumn = R.styleable.GridRecyclerView_gridColumn
        const val GridRecyclerView_headViewLayout = R.styleable.GridRecyclerView_headViewLayout
        const val GridRecyclerView_footViewLayout = R.styleable.GridRecyclerView_footViewLayout
        const val GridRecyclerView_itemViewLayout = R.styleable.GridRecyclerView_itemViewLayout
        const val GridRecyclerView_gridOrientation = R.styleable.GridRecyclerView_gridOrientation
    }
}
