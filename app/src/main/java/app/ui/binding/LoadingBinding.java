/*
 * Wraps layout R.layout.k0, whose root is a LinearLayout holding a message TextView and an
 * AVLoadingIndicatorView. bind checks both children and returns them together with the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bh.gpcs.R;
import com.wang.avi.AVLoadingIndicatorView;

public final class LoadingBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final LinearLayout body;
    @NonNull public final TextView messageText;
    @NonNull public final AVLoadingIndicatorView loadingIndicator;
    public LoadingBinding(@NonNull LinearLayout r, @NonNull LinearLayout body,
                          @NonNull TextView msg, @NonNull AVLoadingIndicatorView ind) {
        this.root = r; this.body = body;
        this.messageText = msg; this.loadingIndicator = ind;
    }
    @Override @NonNull public LinearLayout getRoot() { return root; }
    @NonNull public static LoadingBinding inflate(@NonNull LayoutInflater inf) { return inflateInto(inf, null, false); }
    @NonNull public static LoadingBinding inflateInto(@NonNull LayoutInflater inf,
                                                      @Nullable ViewGroup p, boolean attach) {
        // p is given to inflate only for layout params. The view is added to p afterwards when
        // attach is true, so p must then be non-null.
        View v = inf.inflate(R.layout.k0, p, false); if (attach) p.addView(v); return bind(v);
    }
    @NonNull public static LoadingBinding bind(@NonNull View rv) {
        // The cast runs before any lookup, so a root of another type fails with ClassCastException
        // even if both children exist. The same LinearLayout is passed as both root and body, so
        // the two fields always refer to one view.
        LinearLayout body = (LinearLayout) rv;
        // If R.id.T1 is missing, R.id.U1 is never looked up and the exception names R.id.T1.
        int id = R.id.T1;
        TextView         msg  = (TextView)         ViewBindings.findChildViewById(rv, id);
        if (msg != null) {
            id = R.id.U1;
            AVLoadingIndicatorView ind = (AVLoadingIndicatorView) ViewBindings.findChildViewById(rv, id);
            if (ind != null) {
                return new LoadingBinding(body, body, msg, ind);
            }
        }
        String resourceName = rv.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
