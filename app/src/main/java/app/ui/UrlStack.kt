package app.ui

import java.util.LinkedList

/// 简单的URL栈管理
object UrlStack {

    // 使用列表（栈结构），第一个元素是当前URL
    var urls = LinkedList<String>()

    // 推入新URL到栈顶（变成当前URL）
    fun push(url: String) {
        urls.addFirst(url) // 使用 addFirst，这样第一个元素就是当前 URL
    }

    // 弹出栈顶URL（返回上一个URL）
    fun pop() {
        if (urls.isNotEmpty()) {
            // Popping an empty stack does nothing; it does not throw.
            urls.removeFirst()
        }
    }

}
