/*
 * Shows a list of image URLs full screen in a ViewPager2 on a black background. The two-argument
 * constructor stores the start index and the URLs in the fragment arguments, and onCreateView
 * reads them back through the index and urls getters. Those getters call requireArguments, so the
 * dialog has to be built with the two-argument constructor.
 */
package app.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bh.gpcs.view.utils.GlideLoaderUtil

/**
 * 全屏大图查看：左右滑动切换，从 [index] 张开始，点击图片关闭。
 */
class BigImageDialog() : DialogFragment() {

    // Kept in the arguments, so the dialog that the framework re-creates (process restored, a
    // configuration change) shows the same images.
    constructor(index: Int, urls: ArrayList<String>) : this() {
        arguments = Bundle().apply {
            putInt("index", index)
            putStringArrayList("urls", urls)
        }
    }

    /**
     * Both getters read the arguments on each access instead of caching them. A missing URL list
     * reads as empty, which gives the pager zero pages.
     */
    private val index get() = requireArguments().getInt("index")
    private val urls get() = requireArguments().getStringArrayList("urls") ?: arrayListOf()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The black fullscreen no-title theme, together with the black window background, lets the
        // dialog cover the whole screen.
        return Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply {
            window?.setBackgroundDrawable(ColorDrawable(Color.BLACK))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val pager = ViewPager2(requireContext())
        pager.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The inner adapter reads urls from the dialog, so it shows exactly the list held in the
        // arguments.
        pager.adapter = ImageAdapter()
        // An index outside the list starts at the first image.
        pager.setCurrentItem(if (index in urls.indices) index else 0, false)
        return pager
    }

    fun show(fragment: Fragment, tag: String) {
        // Uses the fragment's child FragmentManager, which ties the dialog to that fragment's
        // lifecycle instead of the activity's.
        show(fragment.childFragmentManager, tag)
    }

    private inner class ImageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val imageView = ImageView(parent.context)
            imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            // A tap anywhere on an image closes the dialog, and the state-loss variant still works
            // after state has been saved.
            imageView.setOnClickListener { dismissAllowingStateLoss() }
            return object : RecyclerView.ViewHolder(imageView) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder makes every item view an ImageView. The
            // position stays inside urls because getItemCount returns urls.size.
            GlideLoaderUtil.loadImage(holder.itemView.context, urls[position], holder.itemView as ImageView)
        }

        override fun getItemCount(): Int = urls.size
    }
}
