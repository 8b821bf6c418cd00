/*
 * Wraps one inflated view tree whose root is a ConstraintLayout and exposes four of its
 * descendants as final typed fields. Both inflate overloads build the tree and hand it to bind,
 * and bind can also be called on a tree made elsewhere. bind looks up each child by id and calls
 * the constructor only when every lookup succeeds, so a returned binding never holds a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bh.gpcs.R;
import com.bh.gpcs.views.MoneyEditText;

public final class AmountInputBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final MoneyEditText amountInput;

    @NonNull
    public final MoneyEditText priceInput;

    @NonNull
    public final LinearLayout inputRow;

    @NonNull
    public final TextView hintText;

    public AmountInputBinding(@NonNull ConstraintLayout root, @NonNull MoneyEditText amountInput,
            @NonNull MoneyEditText priceInput, @NonNull LinearLayout inputRow,
            @NonNull TextView hintText) {
        this.root = root;
        this.amountInput = amountInput;
        this.priceInput = priceInput;
        this.inputRow = inputRow;
        this.hintText = hintText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static AmountInputBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the new root is returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AmountInputBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is never forwarded to the inflater, which keeps the return value the
        // layout root rather than the parent. The view is added by hand instead, and that needs a
        // non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.l0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AmountInputBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view; its id ends up in the error message.
        int id;
        missingId: {
            // id is set before every search, so a break leaves it holding the id that failed. If
            // amountInput and priceInput are found but inputRow is not, the thrown message names
            // the third id.
            id = R.id.l;
            MoneyEditText amountInput = ViewBindings.findChildViewById(rootView, id);
            if (amountInput == null) {
                break missingId;
            }

            id = R.id.m;
            MoneyEditText priceInput = ViewBindings.findChildViewById(rootView, id);
            if (priceInput == null) {
                break missingId;
            }

            id = R.id.o1;
            LinearLayout inputRow = ViewBindings.findChildViewById(rootView, id);
            if (inputRow == null) {
                break missingId;
            }

            id = R.id.g3;
            TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            // The cast throws ClassCastException unless rootView is a ConstraintLayout.
            return new AmountInputBinding((ConstraintLayout) rootView, amountInput, priceInput,
                    inputRow, hintText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
