/*
 * Binds layout R.layout.J. bind finds a RecyclerView by R.id.l2 and a TextView by R.id.D3 under
 * the ConstraintLayout root and keeps all three in a RecyclerListBinding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bh.gpcs.R;

public final class RecyclerListBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final RecyclerView list;
    @NonNull public final TextView emptyText;
    public RecyclerListBinding(@NonNull ConstraintLayout r, @NonNull RecyclerView list, @NonNull TextView tv) { this.root = r; this.list = list; this.emptyText = tv; }
    @Override @NonNull public ConstraintLayout getRoot() { return root; }
    @NonNull public static RecyclerListBinding inflate(@NonNull LayoutInflater i) { return inflateInto(i, null, false); }
    @NonNull public static RecyclerListBinding inflateInto(@NonNull LayoutInflater i, @Nullable ViewGroup p, boolean attach) {
        // p is passed to inflate only for layout params. When attach is true the view is added to
        // p afterwards, so p must then be non-null.
        View v = i.inflate(R.layout.J, p, false); if (attach) p.addView(v); return bind(v);
    }
    @NonNull public static RecyclerListBinding bind(@NonNull View rootView) {
        // Lookups stop at the first missing view and id still holds its value, so a missing
        // R.id.l2 is reported without searching for R.id.D3.
        int id = R.id.l2;
        RecyclerView l = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (l != null) {
            id = R.id.D3;
            TextView tv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tv != null) {
                return new RecyclerListBinding((ConstraintLayout) rootView, l, tv);
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
