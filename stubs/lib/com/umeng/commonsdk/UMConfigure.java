// Local stand-in for the Umeng analytics SDK (its served AAR fails bytecode verification under
// Robolectric): keeps the consent result the app submits; no statistics are collected or sent.
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    private static volatile Boolean policyGranted;

    private UMConfigure() {
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) {
        policyGranted = granted;
    }
}
