package app.init

import com.bh.annotation_compiler.AutoInitialize
import com.bh.annotation_compiler.BaseInitializer
import com.bh.gpcs.CoreApplication
import com.tencent.mmkv.MMKV

/**
 * Runs from StartupProvider, before Application.onCreate: MmkvUtil needs MMKV before the
 * launcher reads the privacy flag.
 */
@AutoInitialize
internal class MmkvInitializer : BaseInitializer {

    override fun create(): Boolean {
        MMKV.initialize(CoreApplication.application)
        return true
    }
}
