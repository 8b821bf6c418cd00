package viewmodel

import app.base.BaseViewModel

/** 权限说明页：内容固定，无请求 */
class SystemPermissionIntroduceViewModel : BaseViewModel()
