package feedback

import app.base.BaseViewModel

/** 意见反馈：提交不走接口，只用加载框 */
class FeedbackViewModel : BaseViewModel()
