/*
 * Binds the login privacy dialog's layout: a RelativeLayout holding two ConstraintLayouts, three
 * text views and an inner RelativeLayout. inflate creates the tree and passes it to bind, which
 * finds all six children by id and hands them to the private constructor. A missing child makes
 * bind throw, so a returned binding never holds a null view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bh.gpcs.R;

/** ViewBinding for {@link R.layout#dialog_login_privacy_agreement}. */
public final class DialogLoginPrivacyAgreementBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView privacyText;

  @NonNull
  public final ConstraintLayout agreementLayout;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final RelativeLayout dismissLayout;

  /**
   * Only bind calls this, after every lookup has succeeded.
   */
  private DialogLoginPrivacyAgreementBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull TextView privacyText,
      @NonNull ConstraintLayout agreementLayout, @NonNull TextView cancelButton,
      @NonNull TextView confirmButton, @NonNull RelativeLayout dismissLayout) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.privacyText = privacyText;
    this.agreementLayout = agreementLayout;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.dismissLayout = dismissLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginPrivacyAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginPrivacyAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true; the view is attached by the
    // explicit addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_login_privacy_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginPrivacyAgreementBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup break out to the single throw below while id
    // still holds the id that was not found.
    missingId: {
      id = R.id.root_layout;
      ConstraintLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.privacy_text;
      TextView privacyText = ViewBindings.findChildViewById(rootView, id);
      if (privacyText == null) {
        break missingId;
      }

      id = R.id.agreement_layout;
      ConstraintLayout agreementLayout = ViewBindings.findChildViewById(rootView, id);
      if (agreementLayout == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.dismiss_layout;
      RelativeLayout dismissLayout = ViewBindings.findChildViewById(rootView, id);
      if (dismissLayout == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; rootView must be a RelativeLayout for this cast
      // to pass.
      return new DialogLoginPrivacyAgreementBinding((RelativeLayout) rootView, rootLayout,
          privacyText, agreementLayout, cancelButton, confirmButton, dismissLayout);
    }
    // The thrown message ends with the resource name, such as the package, type and entry of
    // dismiss_layout if that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
