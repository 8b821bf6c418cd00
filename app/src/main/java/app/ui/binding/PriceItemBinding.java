/*
 * Binds layout R.layout.K, a row with two images, two inner ConstraintLayouts, a CustomPriceView,
 * three TextViews and a divider. bind looks up these nine descendants one by one and returns a
 * PriceItemBinding only when every one is found; otherwise it throws an exception naming the first
 * missing id. inflate builds the row without a parent, while inflateInto lets a parent such as a
 * list supply layout params and, if asked, receive the row.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bh.gpcs.R;
import com.bh.gpcs.views.CustomPriceView;

public final class PriceItemBinding implements ViewBinding {


    @NonNull public final ConstraintLayout root;
    @NonNull public final ImageView imageLeft;
    @NonNull public final ImageView imageRight;
    @NonNull public final ConstraintLayout layoutLeft;
    @NonNull public final ConstraintLayout layoutRight;
    @NonNull public final CustomPriceView priceView;
    @NonNull public final TextView nameText;
    @NonNull public final TextView priceText;
    @NonNull public final TextView discountText;
    /**
     * divider is stored as plain View, so its lookup has no cast and any widget class fits.
     */
    @NonNull public final View divider;

    public PriceItemBinding(@NonNull ConstraintLayout r,
                            @NonNull ImageView imageLeft,
                            @NonNull ImageView imageRight,
                            @NonNull ConstraintLayout layoutLeft,
                            @NonNull ConstraintLayout layoutRight,
                            @NonNull CustomPriceView priceView,
                            @NonNull TextView nameText,
                            @NonNull TextView priceText,
                            @NonNull TextView discountText,
                            @NonNull View divider) {
        this.root = r;
        this.imageLeft = imageLeft;
        this.imageRight = imageRight;
        this.layoutLeft = layoutLeft;
        this.layoutRight = layoutRight;
        this.priceView = priceView;
        this.nameText = nameText;
        this.priceText = priceText;
        this.discountText = discountText;
        this.divider = divider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }


    @NonNull
    public static PriceItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the layout_ attributes on the row's root in the XML are not turned
        // into layout params.
        return inflateInto(inflater, null, false);
    }

    @NonNull
    public static PriceItemBinding inflateInto(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToRoot) {
        // attachToRoot is not passed on, because inflate would then return parent instead of the
        // row. The row is added after inflation instead, which requires parent to be non-null when
        // attachToRoot is true.
        View v = inflater.inflate(R.layout.K, parent, false);
        if (attachToRoot) parent.addView(v);
        return bind(v);
    }



    @NonNull
    public static PriceItemBinding bind(@NonNull View rootView) {
        // id is overwritten before each lookup and is left unchanged once a lookup fails, so the
        // exception after the nested checks reports the failing id. For example, with R.id.G,
        // R.id.S and R.id.H0 present but R.id.Y0 absent, the message names R.id.Y0 and the last
        // five views are not searched.
        int id = R.id.G;
        ImageView           left = (ImageView)           ViewBindings.findChildViewById(rootView, id);
        if (left != null) {
            id = R.id.S;
            ImageView          right = (ImageView)           ViewBindings.findChildViewById(rootView, id);
            if (right != null) {
                id = R.id.H0;
                ConstraintLayout layoutLeft = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                if (layoutLeft != null) {
                    id = R.id.Y0;
                    ConstraintLayout        layoutRight = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                    if (layoutRight != null) {
                        id = R.id.k3;
                        CustomPriceView  priceView = (CustomPriceView)  ViewBindings.findChildViewById(rootView, id);
                        if (priceView != null) {
                            id = R.id.o3;
                            TextView            nameText = (TextView)            ViewBindings.findChildViewById(rootView, id);
                            if (nameText != null) {
                                id = R.id.D3;
                                TextView            priceText = (TextView)           ViewBindings.findChildViewById(rootView, id);
                                if (priceText != null) {
                                    id = R.id.F3;
                                    TextView          discountText = (TextView)         ViewBindings.findChildViewById(rootView, id);
                                    if (discountText != null) {
                                        id = R.id.R3;
                                        View                divider = ViewBindings.findChildViewById(rootView, id);
                                        if (divider != null) {
                                            // All nine children are non-null at this point. The
                                            // cast of rootView throws ClassCastException if the
                                            // row's root is not a ConstraintLayout.
                                            return new PriceItemBinding((ConstraintLayout) rootView, left, right, layoutLeft, layoutRight,
                                                    priceView, nameText, priceText, discountText, divider);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName looks up the entry name of id in rootView's resources, and it throws
        // Resources.NotFoundException if id has no resource.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
