package app.init

import app.ui.MmkvUtil
import app.wechat.WeChatHelper
import com.bh.annotation_compiler.BaseInitializer
import com.bh.annotation_compiler.ManualInitialize
import com.bh.gpcs.CoreApplication
import com.umeng.commonsdk.UMConfigure
import devices.PhoneParamsManager

/**
 * The SDK set-up that waits for the user's privacy consent.
 */
@ManualInitialize
internal class PrivacyInitializer : BaseInitializer {

    override fun create(): Boolean {
        // Reached as a dependency on the refusal path too: nothing starts without consent, and
        // false leaves it to run again once the user agrees.
        if (!MmkvUtil.getInstance().getBoolean("key_agree_privacy_policy", false)) {
            return false
        }
        UMConfigure.submitPolicyGrantResult(CoreApplication.application, true)
        // 同意后才读取设备标识、注册微信
        PhoneParamsManager.getInstance().initPhoneParams()
        WeChatHelper.init(CoreApplication.application)
        return true
    }

    override fun isManual(): Boolean {
        return true
    }
}
