/*
 * Runs the search entry screen. A keyword from the search icon, the IME search/Enter key or a
 * tapped history chip goes through startSearch, which opens SearchResultActivity. In the lambda
 * passed to navigate, it hands the keyword and the shared adapter to viewModel.addKeyword, then
 * switches between the empty layout and the history group. initData binds viewModel.records to a
 * flexbox list once, and later changes go through that same adapter. EventBus is registered in
 * onViewCreated and unregistered in release, and a ClearInputEvent empties the field.
 */
package com.bh.gpcs.ui.activities.search.transition

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import app.base.BaseVMActivity
import app.event.ClearInputEvent
import app.extension.dpToPx
import app.extension.setSingleClickListener
import app.extension.setVisibleOrGone
import com.alibaba.android.arouter.launcher.ARouter
import app.search.transition.SearchTransitionAdapter
import app.search.transition.SearchTransitionViewModel
import app.ui.KeyboardUtil
import app.ui.ScreenUtils
import app.ui.binding.SearchPageBinding as ActivitySearchTransitionBinding
import app.ui2.CommonDialog
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.bh.gpcs.CoreApplication
import com.bh.gpcs.model.SearchTransitionModel
import com.bh.gpcs.ui.activities.search.result.SearchResultActivity
import com.bh.gpcs.view.utils.LayoutManagerType
import com.bh.gpcs.view.utils.ToastUtil
import com.bh.gpcs.view.utils.setupRecyclerView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import request.toObservable

@Route(path = "/search/SearchTransitionActivity")
internal class SearchTransitionActivity :
    BaseVMActivity<ActivitySearchTransitionBinding, SearchTransitionViewModel>(
        ActivitySearchTransitionBinding::inflate, SearchTransitionViewModel::class.java
    ) {

    /**
     * Filled from the "need_select_pk" route extra. It is only forwarded unchanged to
     * SearchResultActivity.navigate.
     */
    @Autowired(name = "need_select_pk")
    @JvmField
    var needSelectPk: Boolean = false

    /**
     * One lazily created instance is shared by initData, the item click listener, the
     * clear-history callback and startSearch. Replacing it would leave the list bound to the old
     * instance.
     */
    private val adapter: SearchTransitionAdapter by lazy {
        SearchTransitionAdapter()
    }

    companion object {
        /**
         * A null argument is sent as false, because only an exact true passes the == true check.
         */
        fun launch(needSelectPk: Boolean? = false) {
            ARouter.getInstance().build("/search/SearchTransitionActivity")
                .withBoolean("need_select_pk", needSelectPk == true).navigation()
        }
    }

    /**
     * Only ACTION_DOWN is checked, and only while some view holds focus. The event always goes on
     * to super, so a touch that hides the keyboard still reaches its target view.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (v != null) {
                if (isOutsideEditText(v, ev)) {
                    val inputService = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    inputService.hideSoftInputFromWindow(v.windowToken, 0)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initListeners() {
        super.initListeners()
        binding.actionBar.setOnBackClick {
            KeyboardUtil.clearFocusAndHideKeyboard(this@SearchTransitionActivity)
        }

        binding.ivClear.setSingleClickListener {
            binding.edtSearch.text?.clear()
        }
        binding.ivSearch.setSingleClickListener {
            // The text is trimmed before the blank check, so an input of only spaces shows the
            // prompt toast instead of searching.
            val keyword = binding.edtSearch.text.toString().trim()
            if (keyword.isBlank()) {
                ToastUtil.showShortToast("请输入你想找的产品")
            } else {
                startSearch(keyword)
                KeyboardUtil.clearFocusAndHideKeyboard(this@SearchTransitionActivity)
            }
        }
        binding.ivDelete.setSingleClickListener {
            KeyboardUtil.clearFocusAndHideKeyboard(this@SearchTransitionActivity)
            // History is cleared only from the dialog's second action. On success the empty layout
            // is shown, the adapter is refreshed, and the keyboard reopens after the same 200 ms
            // delay used in onResume.
            CommonDialog.Builder("确定要清空历史记录吗？").setSecondAction {
                viewModel.getClearCallback().toObservable(this@SearchTransitionActivity).onSuccess {
                    binding.layoutEmpty.setVisibleOrGone(true)
                    binding.group.setVisibleOrGone(false)
                    adapter.notifyDataSetChanged()
                    binding.edtSearch.postDelayed({
                        KeyboardUtil.showKeyboard(binding.edtSearch)
                    }, 200L)
                }.execute()
            }.show(this@SearchTransitionActivity)
        }

        // The cast assumes every adapter item is a SearchTransitionModel. The field is filled with
        // the title before searching, so it shows the chosen keyword.
        adapter.setOnItemClickListener { adapter, _, position ->
            KeyboardUtil.clearFocusAndHideKeyboard(this@SearchTransitionActivity)
            (adapter.data[position] as SearchTransitionModel).let {
                binding.edtSearch.setText(it.title)
                startSearch(it.title)
            }
        }

        // && binds tighter than ||, so the IME search action alone triggers, or Enter on key-up.
        // Enter key-down falls through to false and is not consumed.
        binding.edtSearch.setOnEditorActionListener { _, actionId, event ->
            if ((actionId == EditorInfo.IME_ACTION_SEARCH) || event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                val keyword = binding.edtSearch.text.toString().trim()
                if (keyword.isBlank()) {
                    ToastUtil.showShortToast("请输入你想找的产品")
                } else {
                    startSearch(keyword)
                    KeyboardUtil.clearFocusAndHideKeyboard(this@SearchTransitionActivity)
                }
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        binding.edtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // The clear icon shows only for non-blank text. Typing "  " keeps it hidden.
            override fun afterTextChanged(s: Editable?) {
                val keyword = s?.toString() ?: ""
                binding.ivClear.setVisibleOrGone(!keyword.isBlank())
            }
        })
    }

    // True when the touch lies within the screen width and above the focused view, less a 20dp margin.
    private fun isOutsideEditText(v: View, ev: MotionEvent): Boolean {
        return try {
            val l = IntArray(2)
            v.getLocationOnScreen(l)
            val right = ScreenUtils.getScreenWidth(this)
            // For example, if the focused view's top sits at y=600 and 20dp is 60px at density 3,
            // then bottom is 540. A touch at rawY 500 counts as outside, while one at 580 does
            // not. Any exception yields false, and the keyboard stays up.
            val bottom = l[1] - CoreApplication.instance.dpToPx(20f)
            ev.rawX > 0f && ev.rawX < right && ev.rawY > 0f && ev.rawY < bottom
        } catch (e: Exception) {
            false
        }
    }

    private fun startSearch(
        keyword: String?,
    ) {
        // This repeats the callers' blank check, so a blank history title is also refused here.
        if (keyword.isNullOrBlank()) {
            ToastUtil.showShortToast("请输入你想找的产品")
        } else {
            KeyboardUtil.clearFocusAndHideKeyboard(this@SearchTransitionActivity)
            SearchResultActivity.navigate(
                this@SearchTransitionActivity, keyword, needSelectPk
            ) {
                viewModel.addKeyword(keyword, adapter)
                // Records are read after addKeyword, so the visibility reflects the list as it
                // stands once the keyword has been handled.
                if (!viewModel.records.isNullOrEmpty()) {
                    binding.layoutEmpty.setVisibleOrGone(false)
                    binding.group.setVisibleOrGone(true)
                } else {
                    binding.layoutEmpty.setVisibleOrGone(true)
                    binding.group.setVisibleOrGone(false)
                }
            }

        }
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        // The guard is needed because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this@SearchTransitionActivity)) {
            EventBus.getDefault().register(this@SearchTransitionActivity)
        }
    }

    override fun release() {
        super.release()
        // This removes every sticky event on the default bus, not just those meant for this
        // screen.
        EventBus.getDefault().removeAllStickyEvents()
        EventBus.getDefault().unregister(this@SearchTransitionActivity)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        KeyboardUtil.clearFocusAndHideKeyboard(this@SearchTransitionActivity)
    }

    /**
     * MAIN thread mode keeps the edit-field change on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ClearInputEvent) {
        binding.edtSearch.text?.clear()
    }

    override fun onResume() {
        super.onResume()
        val text = binding.edtSearch.text
        // The cursor moves to the end of any existing text, or to 0 when the text is null.
        binding.edtSearch.setSelection(text?.length ?: 0)

        binding.edtSearch.postDelayed({
            KeyboardUtil.showKeyboard(binding.edtSearch)
        }, 200L)
    }

    override fun initData() {
        // This same records list object is passed as the adapter data and later checked in
        // startSearch. An empty list shows layoutEmpty and hides the group, and a non-empty list
        // does the reverse.
        viewModel.records.run {
            if (isEmpty()) {
                binding.layoutEmpty.setVisibleOrGone(true)
                binding.group.setVisibleOrGone(false)
            } else {
                binding.layoutEmpty.setVisibleOrGone(false)
                binding.group.setVisibleOrGone(true)
            }
            binding.rvList.setupRecyclerView(
                adapter = adapter, data = this, layoutManagerType = LayoutManagerType.FLEXBOX, spacing = 8
            )
        }
    }
}
