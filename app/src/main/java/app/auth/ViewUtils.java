/*
 * Recursively detaches a view hierarchy depth-first, removing child views and click listeners; a
 * null view is ignored.
 */
package app.auth;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {
    public static void clearViewTree(View v) {
        if (v != null) {
            if (v instanceof ViewGroup) {
                try {
                    ViewGroup vg = (ViewGroup) v;
                    int childCount = vg.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        // Children are cleared before removeAllViews so descendants lose their
                        // listeners while still reachable.
                        clearViewTree(vg.getChildAt(i));
                    }
                    vg.removeAllViews();
                    vg.setOnClickListener(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                v.setOnClickListener(null);
            }
        }
    }
}
