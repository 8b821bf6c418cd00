/*
 * Gives typed access to the views of an inflated list item layout: an ImageView, a TextView and
 * the ConstraintLayout root. inflate always finishes in bind, which looks up the children by id
 * and throws when one is absent, so callers get either a full binding or an exception.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bh.gpcs.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemBinding implements ViewBinding {
  @NonNull public final ConstraintLayout rootView;

  @NonNull public final ImageView ivSelectIcon;

  /**
   * Not looked up by id: bind sets it to the root view itself, so content and rootView refer to
   * the same object.
   */
  @NonNull public final ConstraintLayout content;

  @NonNull public final TextView tvTitle;

  public ItemBinding(
      @NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull ConstraintLayout content, @NonNull TextView label) {
    this.rootView = rootView;
    this.ivSelectIcon = icon;
    this.content = content;
    this.tvTitle = label;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; attaching happens in the next step,
    // so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.O, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.d0;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.D3;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new ItemBinding((ConstraintLayout) rootView, icon, content, label);
    }
    // id holds the last id tried, so if the icon was found but the label was not, the message
    // names the label's resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
