/*
 * Binds layout R.layout.j0, whose root is a RelativeLayout, to a holder of two ImageViews, a
 * LinearLayout and a TextView. bind checks them in the order R.id.K, R.id.R, R.id.D1, R.id.M3 and
 * builds the binding only when all four exist. inflate and inflateInto reach the same bind after
 * creating the tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bh.gpcs.R;

public final class RelativeItemBinding implements ViewBinding {
    @NonNull public final RelativeLayout root;
    @NonNull public final ImageView ivGoBackToTop;
    @NonNull public final ImageView imageSecond;
    @NonNull public final LinearLayout layoutTab;
    @NonNull public final TextView tvTitle;
    public RelativeItemBinding(@NonNull RelativeLayout r, @NonNull ImageView img1, @NonNull ImageView img2, @NonNull LinearLayout c, @NonNull TextView t) {
        this.root = r; this.ivGoBackToTop = img1; this.imageSecond = img2; this.layoutTab = c; this.tvTitle = t;
    }
    @Override @NonNull public RelativeLayout getRoot() { return root; }
    @NonNull public static RelativeItemBinding inflate(@NonNull LayoutInflater i) { return inflateInto(i, null, false); }
    @NonNull public static RelativeItemBinding inflateInto(@NonNull LayoutInflater i, @Nullable ViewGroup p, boolean attach) {
        // The view is added to p by hand after inflation, so a true attach needs a non-null p,
        // while bind still receives the inflated RelativeLayout.
        View v = i.inflate(R.layout.j0, p, false); if (attach) p.addView(v); return bind(v);
    }
    @NonNull public static RelativeItemBinding bind(@NonNull View rootView) {
        // Because id is reassigned before each lookup, the message thrown at the end names the
        // first id not found. For example, it names R.id.D1 when both images exist but the
        // LinearLayout does not.
        int id = R.id.K;
        ImageView img1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (img1 != null) {
            id = R.id.R;
            ImageView img2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (img2 != null) {
                id = R.id.D1;
                LinearLayout c = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (c != null) {
                    id = R.id.M3;
                    TextView     t = (TextView)     ViewBindings.findChildViewById(rootView, id);
                    if (t != null) {
                        return new RelativeItemBinding((RelativeLayout) rootView, img1, img2, c, t);
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
