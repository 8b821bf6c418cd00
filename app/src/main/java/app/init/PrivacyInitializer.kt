package app.init

import com.bh.annotation_compiler.BaseInitializer
import com.bh.annotation_compiler.ManualInitialize
import com.bh.gpcs.CoreApplication
import com.umeng.commonsdk.UMConfigure

/**
 * The SDK set-up that waits for the user's privacy consent.
 */
@ManualInitialize
internal class PrivacyInitializer : BaseInitializer {

    override fun create(): Boolean {
        UMConfigure.submitPolicyGrantResult(CoreApplication.application, true)
        return true
    }

    override fun isManual(): Boolean {
        return true
    }
}
