package viewmodel

import app.base.BaseViewModel

/** 系统授权页：无请求 */
class SystemPermissionViewModel : BaseViewModel()
