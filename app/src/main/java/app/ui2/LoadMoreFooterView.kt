/*
 * Supplies the load-more footer row for a list adapter: getRootView inflates the layout and
 * applies the background colour and bottom margin, the three view getters fetch the loading, fail
 * and end views from the holder, and convert chooses which of them to show for each load-more
 * status. The root layout is kept so setBottomMargin can change the margin after inflation.
 */
package app.ui2

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.extension.dpToPx
import app.extension.setMargins
import app.extension.setVisibleOrInvisible
import com.bh.gpcs.CoreApplication
import com.bh.gpcs.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus

class LoadMoreFooterView(private val bgColor:String = "#ffffff",
                              private var bottomMargin: Float,
                              private val showStatus: Boolean,
                              private val endText: String? = "- 已经到底了 -") : BaseLoadMoreView() {

    private var rootLayout: ConstraintLayout? = null

    /**
     * The base convert runs first and the visibility set here comes after it. With showStatus
     * false all three views become invisible, keeping their space, whatever the status.
     */
    override fun convert(holder: BaseViewHolder, position: Int, loadMoreStatus: LoadMoreStatus) {
        super.convert(holder, position, loadMoreStatus)
        val loadingView = getLoadingView(holder)
        val loadFailView = getLoadFailView(holder)
        val loadEndView = getLoadEndView(holder)

        if(!showStatus){
            loadingView.setVisibleOrInvisible(false)
            loadFailView.setVisibleOrInvisible(false)
            loadEndView.setVisibleOrInvisible(false)
            return
        }

        // Each status leaves at most one view visible; for example Fail shows only the fail view.
        when (loadMoreStatus) {
            LoadMoreStatus.Loading -> {
                loadingView.isVisible = true
                loadFailView.isGone = true
                loadEndView.isGone = true
            }
            LoadMoreStatus.Fail -> {
                loadingView.isGone = true
                loadFailView.isVisible = true
                loadEndView.isGone = true
            }
            LoadMoreStatus.End -> {
                loadingView.isGone = true
                loadFailView.isGone = true
                loadEndView.isVisible = true
            }
            // Complete hides every view, so the footer shows nothing once a page has finished
            // loading.
            LoadMoreStatus.Complete -> {
                loadingView.isGone = true
                loadFailView.isGone = true
                loadEndView.isGone = true
            }
        }
    }

    /**
     * The complete state reuses the loading view, which convert hides for Complete.
     */
    override fun getLoadComplete(holder: BaseViewHolder): View {
        return getLoadingView(holder)
    }

    override fun getLoadEndView(holder: BaseViewHolder): View {
        val textView = holder.getView<TextView>(R.id.S1)
        // The text is set on every call, and a null endText falls back to the same default text.
        textView.text = endText ?: "- 已经到底了 -"
        return textView
    }

    override fun getLoadFailView(holder: BaseViewHolder): View {
        return holder.getView(R.id.R1)
    }

    override fun getLoadingView(holder: BaseViewHolder): View {
        return holder.getView(R.id.Q1)
    }

    override fun getRootView(parent: ViewGroup): View {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.r0, parent, false)
        val layout = view?.findViewById<ConstraintLayout>(R.id.t1)
        layout?.run {
            // Color.parseColor throws IllegalArgumentException if bgColor is not a colour string
            // it can parse, such as the "#ffffff" default.
            setBackgroundColor(Color.parseColor(bgColor))
            setMargins(bottom = context.dpToPx(bottomMargin))
        }
        // Only the most recently inflated root is kept, and it stays null if no t1 layout is
        // found.
        rootLayout = layout
        return view!!
    }

    /**
     * Stores the value for later inflations and applies it at once to the kept root if there is
     * one, converting dp to pixels with the application context.
     */
    fun setBottomMargin(margin: Float){
        this.bottomMargin = margin
        rootLayout?.setMargins(bottom = CoreApplication.getContext().dpToPx(margin))
    }

}
