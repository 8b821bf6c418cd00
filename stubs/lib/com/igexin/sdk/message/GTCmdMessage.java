// Local stand-in for the Getui push SDK (com.igexin.sdk): the answer to a command (action 10009 set tag, 10010 bind alias, 10011 unbind alias).
package com.igexin.sdk.message;

public class GTCmdMessage {
    private final int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
