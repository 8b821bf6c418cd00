/*
 * Handles a routed URL by opening the add-product screen; the URL, WebView and callback name are
 * not used.
 */
package app.jump

import android.content.Context
import android.webkit.WebView
import app.router.UrlHandler
import com.bh.gpcs.ui.activities.add_product.AddProductActivity

/**
 * Describe : 打开添加产品页面
 */
class AddProductHandler : UrlHandler {
    override fun handle(context: Context, url: String, view: WebView?, funcName: String?) {
        AddProductActivity.navigate(context)
    }
}
