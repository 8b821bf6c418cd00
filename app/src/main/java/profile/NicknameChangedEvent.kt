package profile

/** 昵称修改成功后经 EventBus 发出，接收方从缓存读取新昵称 */
class NicknameChangedEvent
