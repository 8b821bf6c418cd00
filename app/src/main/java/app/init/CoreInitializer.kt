/*
 * Starts ARouter and gives H5NativeManager the application, the JS bridge and the page delegate.
 */
package app.init

import app.deeplink.H5HostDelegate
import app.deeplink.H5JsBridge
import com.alibaba.android.arouter.launcher.ARouter
import com.bh.annotation_compiler.BaseInitializer
import com.bh.annotation_compiler.ManualInitialize
import com.bh.gpcs.CoreApplication
import com.bh.module_webview.managers.H5NativeManager

/**
 * The set-up every start needs, with or without privacy consent.
 */
@ManualInitialize
internal class CoreInitializer : BaseInitializer {

    override fun create(): Boolean {
        ARouter.init(CoreApplication.application)
        H5NativeManager.instance.setApplication(CoreApplication.application)
        // The page delegate is set on the value that setAndroidInterfaceListener returns.
        H5NativeManager.instance.setAndroidInterfaceListener(H5JsBridge()).setWebPageOperationListener(H5HostDelegate())
        return true
    }

    override fun isManual(): Boolean {
        // true keeps this initializer for StartupManager.initManualComponents.
        return true
    }
}
