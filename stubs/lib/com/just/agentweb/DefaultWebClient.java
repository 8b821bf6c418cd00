// Local stand-in for AgentWeb (com.just.agentweb): how links to other apps are opened.
package com.just.agentweb;

public class DefaultWebClient {
    private DefaultWebClient() {
    }

    public enum OpenOtherPageWays {
        /** Open the other app straight away. */
        DERECT,
        /** Ask first (here: opened like DERECT, there is no prompt). */
        ASK,
        /** Never leave the page. */
        DISALLOW
    }
}
