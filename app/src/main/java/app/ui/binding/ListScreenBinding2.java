/*
 * Gives typed access to a list screen layout: an ActionBarView, a RecyclerView and a TextView
 * inside a ConstraintLayout root. Inflating goes through inflate, which always ends in bind; bind
 * finds each child by id in order, constructs the binding when all three exist and otherwise
 * throws naming the first one that was not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bh.gpcs.R;
import com.bh.gpcs.views.ActionBarView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListScreenBinding2 implements ViewBinding {
  @NonNull public final ConstraintLayout rootView;

  /**
   * Only holds the reference found by bind; the binding adds no behaviour to the view.
   */
  @NonNull public final ActionBarView actionBar;

  @NonNull public final RecyclerView recyclerView;

  @NonNull public final TextView message;

  public ListScreenBinding2(
      @NonNull ConstraintLayout rootView, @NonNull ActionBarView actionBar,
      @NonNull RecyclerView recyclerView, @NonNull TextView message) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.recyclerView = recyclerView;
    this.message = message;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListScreenBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListScreenBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets a non-null parent supply layout params; attaching is left
    // to the next step, which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.n, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListScreenBinding2 bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.b;
      ActionBarView actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.l2;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.A3;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a ConstraintLayout throws ClassCastException
      // only after every child was found.
      return new ListScreenBinding2((ConstraintLayout) rootView, actionBar, recyclerView, message);
    }
    // For example, if actionBar and recyclerView resolve but the TextView lookup returns null, id
    // is the third id and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
