package com.bh.module_webview.model

/**
 * @description: H5界面参数字段设置
 */
data class H5UrlParamsModel(
    var shareId: String? = "", // 需要分享的帖子ID

    var forbidScreenshot: Boolean? = false, // 禁止当前界面截屏操作（默认false）

    var closePageAfterOpenThirdApp: Boolean? = false, // 界面元素跳转到三方应用，打开之后是否关闭当前 h5 界面

    var disableSwipeBack: Boolean? = false, // 当前界面是否禁止手势返回（默认false）

    var controlBackAndClose: Boolean? = false, // 将 H5 返回和关闭按钮操作权由前端接管（默认false）

    var statusBarTextWhite: Boolean? = false, // 状态栏字体颜色

    var immersiveMode: Int? = 1, // 标题栏是否为沉浸式

    var needAppendParams: Boolean? = false, // 是否对url进行参数追加（默认false）

    var needLocationPermission: Boolean? = false, // 是否请求定位权限（默认false）

    var hideClipboardDialog: Boolean? = false, // 是否隐藏剪切板 dialog 默认值：false（不隐藏），true：隐藏

    var hideTitleBar: Boolean? = false // 隐藏原生页面标题栏

)
