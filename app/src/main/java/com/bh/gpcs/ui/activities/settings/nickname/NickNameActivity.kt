/*
 * Lets the user edit their nickname. initView fills the input from the cached user and opens the
 * keyboard after 200 ms, a text watcher shows or hides the clear icon, and tapping the title
 * checks the input and submits it. On success the returned user replaces the cached user, a
 * NicknameChangedEvent is posted on the default EventBus and the screen closes. A blank entry or a
 * failed request reopens the keyboard so the user can try again.
 */
package com.bh.gpcs.ui.activities.settings.nickname

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import app.base.BaseVMActivity
import app.extension.setSingleClickListener
import app.extension.setVisibleOrGone
import app.ui.KeyboardUtil
import app.ui.binding.ActionBarBinding2 as ActivityNicknameBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.bh.gpcs.view.utils.CacheInfUtil
import com.bh.gpcs.view.utils.ToastUtil
import com.alibaba.android.arouter.launcher.ARouter
import request.toObservable
import profile.NickNameViewModel
import profile.NicknameChangedEvent
import org.greenrobot.eventbus.EventBus

/**
 * 修改昵称页面
 * 提供昵称输入框功能，支持清空按钮清空内容
 */
@Route(path = "/Setting/NickNameActivity")
class NickNameActivity : BaseVMActivity<ActivityNicknameBinding, NickNameViewModel>(BindingInflater,NickNameViewModel::class.java) {
    companion object {
        fun start(context: Context) {
            // Navigates through ARouter to the same path as this class's @Route annotation, so the
            // two strings must stay equal.
            ARouter.getInstance()
                .build("/Setting/NickNameActivity")
                .navigation(context)
        }
    }

    /**
     * Given to the base class constructor to inflate the view binding; as a singleton object it
     * holds no activity reference.
     */
    object BindingInflater : (LayoutInflater) -> ActivityNicknameBinding {
        override fun invoke(inflater: LayoutInflater): ActivityNicknameBinding {
            return ActivityNicknameBinding.inflate(inflater)
        }
    }

    override fun initData() {

    }

    override fun initListener() {
        super.initListener()
        // 清空图标点击清空
        binding.ivClear.setSingleClickListener {
            clearNickname()
        }

        // 监听输入框内容变化，控制清空图标显示
        binding.edtPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // 当输入框有非空白内容时显示清空图标，否则隐藏
                val hasText = !s?.toString().isNullOrBlank()
                // Example: "  " is blank, so the icon is hidden, and "a" shows it; a null Editable
                // also counts as no text.
                binding.ivClear.setVisibleOrGone(hasText)
            }

        })

        binding.titleText.setSingleClickListener {
            // 收起键盘并清除焦点，避免键盘一直弹出
            submitNickname()
        }

        binding.actionBar.setOnBackClick {
            // 返回时收起键盘
            onBackClicked()
        }
    }

    override fun initView() {
        super.initView()

        // 从缓存中获取用户昵称并填充到输入框
        val userModel = CacheInfUtil.getInstance().getUser()
        // With no cached user this falls back to an empty string, so setSelection(nickname.length)
        // becomes setSelection(0) and stays in range.
        val nickname = userModel?.nickname ?: ""

        // 设置昵称到输入框
        binding.edtPhone.setText(nickname)
        // 将光标移动到文本末尾
        binding.edtPhone.setSelection(nickname.length)

        // 显示清空按钮
        binding.ivClear.setVisibleOrGone(true)

        // 页面启动后自动弹出键盘
        binding.edtPhone.postDelayed({
            // The same 200 ms delayed call is reused after a blank submission and after a failed
            // request.
            showInputKeyboard()
        }, 200)
    }

    /**
     * 清空输入框内容
     * 点击清空图标时调用
     */
    private fun clearNickname() {
        // 清空输入框
        binding.edtPhone.setText("")
    }

    /**
     * 提交昵称修改
     */
    private fun submitNickname() {
        // 收起键盘并清除焦点，避免弹出框时键盘一直弹出
        KeyboardUtil.clearFocusAndHideKeyboard(this)

        // 获取输入框内容
        val nickname = binding.edtPhone.text?.toString()

        // 校验昵称是否为空
        if (nickname.isNullOrBlank()) {
            ToastUtil.showShortToast("请输入昵称")
            // 如果为空，显示键盘让用户可以重新输入
            binding.edtPhone.postDelayed({
                showInputKeyboard()
            }, 200)
            // Returning here means blank or whitespace-only names never reach updateNickname.
            return
        }

        // 调用API修改昵称
        viewModel.updateNickname(nickname)
            .toObservable(this@NickNameActivity)
            .onStart { viewModel.showLoading() }
            .onSuccess {
                viewModel.hideLoading()
                // The success value is stored as the whole cached user, so later getUser calls,
                // including the prefill in initView, see the new nickname.
                CacheInfUtil.getInstance().setUser(it)
                ToastUtil.showShortToast("修改成功")
                // 发送昵称修改成功消息
                EventBus.getDefault().post(NicknameChangedEvent())
                // The event is posted before finish, so subscribers can refresh while this screen
                // closes.
                finish()
            }
            .onError {
                // The typed text stays in the field on failure, so the user can edit it and submit
                // again.
                viewModel.hideLoading()
                // 修改失败，重新显示键盘让用户修改
                binding.edtPhone.postDelayed({
                    showInputKeyboard()
                }, 200)
            }
            .start()
    }

    /**
     * 显示输入框软键盘
     * 页面启动后自动弹开键盘
     */
    private fun showInputKeyboard() {
        KeyboardUtil.showKeyboard(binding.edtPhone)
    }

    /**
     * 返回按钮点击
     * 收起键盘并清除焦点
     */
    private fun onBackClicked() {
        KeyboardUtil.clearFocusAndHideKeyboard(this)
    }

    override fun onBackPressed() {
        // super runs first and starts finishing the activity; the keyboard is hidden after that.
        super.onBackPressed()
        // 系统返回键也收起键盘
        KeyboardUtil.clearFocusAndHideKeyboard(this)
    }
}
