/*
 * Receives callbacks from the push SDK by extending GTIntentService and only writes log lines,
 * keeping no state between calls. Notification arrival and click callbacks log the full set of
 * message fields. The client id callback logs the new id. Command results are sorted by action
 * code and cast to the matching message type so its sn and code can be logged. The process id,
 * transmitted message and online state callbacks have empty bodies, so those events are dropped.
 */
package com.fx.module_push

import android.content.Context
import app.ui.Logger
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.message.BindAliasCmdMessage
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import com.igexin.sdk.message.SetTagCmdMessage
import com.igexin.sdk.message.UnBindAliasCmdMessage

class CustomIntentService : GTIntentService() {

    companion object {
        /**
         * Every Logger.d call in this class uses this tag, so push logs can be filtered together.
         */
        const val pushLogTag = "GT_PUSH_MESSAGE"
    }

    /**
     * Empty, so the process id passed in is discarded.
     */
    override fun onReceiveServicePid(context: Context?, pid: Int) {

    }

    /**
     * Empty, so transmitted message data is neither read nor logged here.
     */
    override fun onReceiveMessageData(context: Context?, msg: GTTransmitMessage?) {
    }

    /**
     * 与服务器断链接时出发
     */
    override fun onReceiveOnlineState(context: Context?, online: Boolean) {

    }

    /**
     * receive the message that show a notification onReceive
     * 收到通知时触发
     */
    override fun onNotificationMessageArrived(
        context: Context?,
        msg: GTNotificationMessage
    ) {
        // Logs only, one field per line; context is unused and nothing is stored or forwarded.
        Logger.d(
            pushLogTag,
            "onNotificationMessageArrived -> " + "appid = " + msg.appid
                    + "\ntaskid = " + msg.taskId
                    + "\nmessageid = " + msg.messageId
                    + "\npkg = " + msg.pkgName
                    + "\ncid = " + msg.clientId
                    + "\ncontent = " + msg.content
                    + "\ntitle = " + msg.title
                    + "\nurl = " + msg.url
                    + "\nintentUri = " + msg.intentUri
                    + "\npayload = " + msg.payload
        )
    }

    /**
     * Receive the message sent by the user click on the notification bar
     */
    override fun onNotificationMessageClicked(
        context: Context?,
        msg: GTNotificationMessage
    ) {
        // Same fields as the arrival log, but a different prefix keeps arrivals and clicks apart;
        // no screen is opened here.
        Logger.d(
            pushLogTag,
            "onNotificationMessageClicked -> " + "appid = " + msg.appid
                    + "\ntaskid = " + msg.taskId
                    + "\nmessageid = " + msg.messageId
                    + "\npkg = " + msg.pkgName
                    + "\ncid = " + msg.clientId
                    + "\ncontent = " + msg.content
                    + "\ntitle = " + msg.title
                    + "\nurl = " + msg.url
                    + "\nintentUri = " + msg.intentUri
                    + "\npayload = " + msg.payload
        )
    }

    override fun onReceiveClientId(context: Context?, clientid: String) {
        // The id is logged but not kept by this class.
        Logger.d(pushLogTag, "onReceiveClientId -> clientid = $clientid")

    }

    override fun onReceiveCommandResult(
        context: Context?,
        cmdMessage: GTCmdMessage?
    ) {
        // Null when cmdMessage is null, and a null action matches no case, so it falls to the
        // empty else branch.
        val action = cmdMessage?.action

        // action codes: 10010 bind alias, 10011 unbind alias, 10009 set tag
        when (action) {
            10010 -> {
                // The cast depends on the action code matching the subclass; sn and code are only
                // logged, never checked.
                val bindAliasCmdMessage = cmdMessage as BindAliasCmdMessage
                val sn = bindAliasCmdMessage.sn
                val code = bindAliasCmdMessage.code

                Logger.d(pushLogTag, "bind alias result sn = $sn, code = $code")
            }
            10011 -> {
                // Same pattern as the bind case, for the unbind result type.
                val unBindAliasCmdMessage  = cmdMessage as UnBindAliasCmdMessage

                val sn = unBindAliasCmdMessage.sn
                val code = unBindAliasCmdMessage.code

                Logger.d(pushLogTag, "unbindAlias result sn = $sn, code = $code")
            }
            10009 -> {
                // Same pattern again, for the set-tag result type.
                val setTagCmdMessage =cmdMessage as SetTagCmdMessage

                val sn = setTagCmdMessage.sn
                val code = setTagCmdMessage.code

                Logger.d(pushLogTag, "settag result sn = $sn, code = $code")
            }
            else -> {
            }
        }
    }
}
