package app.init

import com.alibaba.android.arouter.launcher.ARouter
import com.bh.annotation_compiler.BaseInitializer
import com.bh.annotation_compiler.ManualInitialize
import com.bh.gpcs.CoreApplication

/**
 * The set-up every start needs, with or without privacy consent.
 */
@ManualInitialize
internal class CoreInitializer : BaseInitializer {

    override fun create(): Boolean {
        ARouter.init(CoreApplication.application)
        return true
    }

    override fun isManual(): Boolean {
        return true
    }
}
