/*
 * Gives typed access to every required view of a settings screen whose root is a LinearLayout: an
 * ActionBarView, two CircleImageViews, an ImageView, eighteen LinearLayouts, two Switch controls,
 * five TextViews and three plain Views. The inflate overloads inflate the layout and always finish
 * in bind, which can also wrap an already inflated view. bind resolves the thirty-two children one
 * id at a time in a fixed order and builds the instance only when all are present; otherwise it
 * throws naming the first id not found. Field names and constructor parameter names often differ,
 * so the constructor body is the map between them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bh.base.view.CircleImageView;
import com.bh.gpcs.R;
import com.bh.gpcs.views.ActionBarView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SettingsBinding implements ViewBinding {
  
  public final @NonNull ActionBarView actionBar;
  
  /**
   * Set from the constructor parameter avatar, the CircleImageView found under the second id.
   */
  public final @NonNull CircleImageView ivHeadImage;
  
  public final @NonNull ImageView icon;
  
  /**
   * Set from the parameter badge, the second CircleImageView, looked up fourth.
   */
  public final @NonNull CircleImageView ivRed;
  
  public final @NonNull LinearLayout optionOne;
  
  public final @NonNull LinearLayout optionTwo;
  
  public final @NonNull LinearLayout optionThree;
  
  /**
   * Holds the fourth LinearLayout lookup, passed in as optionFour; the next four fields likewise
   * take optionFive through optionEight in order.
   */
  public final @NonNull LinearLayout layoutAccount;
  
  public final @NonNull LinearLayout layoutNotification;
  
  public final @NonNull LinearLayout layoutOpen;
  
  public final @NonNull LinearLayout layoutSwitch;
  
  public final @NonNull LinearLayout layoutPersonalized;
  
  public final @NonNull LinearLayout optionNine;
  
  public final @NonNull LinearLayout optionTen;
  
  public final @NonNull LinearLayout optionEleven;
  
  public final @NonNull LinearLayout optionTwelve;
  
  public final @NonNull LinearLayout optionThirteen;
  
  public final @NonNull LinearLayout optionFourteen;
  
  /**
   * Holds the parameter optionFifteen, the fifteenth LinearLayout lookup.
   */
  public final @NonNull LinearLayout layoutUpdate;
  
  public final @NonNull LinearLayout optionSixteen;
  
  public final @NonNull LinearLayout optionSeventeen;
  
  public final @NonNull LinearLayout optionEighteen;
  
  /**
   * Set from toggleOne, the first of the two Switch lookups.
   */
  public final @NonNull Switch switchBnt;
  
  public final @NonNull Switch toggleTwo;
  
  public final @NonNull TextView textOne;
  
  /**
   * Set from textTwo, the second of the five TextView lookups.
   */
  public final @NonNull TextView tvLogout;
  
  public final @NonNull TextView textThree;
  
  public final @NonNull TextView textFour;
  
  public final @NonNull TextView textFive;
  
  /**
   * Set from dividerOne; viewPersonalized below takes dividerTwo, and dividerThree keeps its own
   * name.
   */
  public final @NonNull View viewNotification;
  
  public final @NonNull View viewPersonalized;
  
  public final @NonNull View dividerThree;
  
  /**
   * The root that bind received, cast to LinearLayout; getRoot returns this reference.
   */
  public final @NonNull LinearLayout rootView;
  
  public SettingsBinding(@NonNull LinearLayout rootView, @NonNull ActionBarView actionBar,
      @NonNull CircleImageView avatar, @NonNull ImageView icon, @NonNull CircleImageView badge,
      @NonNull LinearLayout optionOne, @NonNull LinearLayout optionTwo,
      @NonNull LinearLayout optionThree, @NonNull LinearLayout optionFour,
      @NonNull LinearLayout optionFive, @NonNull LinearLayout optionSix,
      @NonNull LinearLayout optionSeven, @NonNull LinearLayout optionEight,
      @NonNull LinearLayout optionNine, @NonNull LinearLayout optionTen,
      @NonNull LinearLayout optionEleven, @NonNull LinearLayout optionTwelve,
      @NonNull LinearLayout optionThirteen, @NonNull LinearLayout optionFourteen,
      @NonNull LinearLayout optionFifteen, @NonNull LinearLayout optionSixteen,
      @NonNull LinearLayout optionSeventeen, @NonNull LinearLayout optionEighteen,
      @NonNull Switch toggleOne, @NonNull Switch toggleTwo, @NonNull TextView textOne,
      @NonNull TextView textTwo, @NonNull TextView textThree, @NonNull TextView textFour,
      @NonNull TextView textFive, @NonNull View dividerOne, @NonNull View dividerTwo,
      @NonNull View dividerThree) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.ivHeadImage = avatar;
    this.icon = icon;
    this.ivRed = badge;
    this.optionOne = optionOne;
    this.optionTwo = optionTwo;
    this.optionThree = optionThree;
    this.layoutAccount = optionFour;
    this.layoutNotification = optionFive;
    this.layoutOpen = optionSix;
    this.layoutSwitch = optionSeven;
    this.layoutPersonalized = optionEight;
    this.optionNine = optionNine;
    this.optionTen = optionTen;
    this.optionEleven = optionEleven;
    this.optionTwelve = optionTwelve;
    this.optionThirteen = optionThirteen;
    this.optionFourteen = optionFourteen;
    this.layoutUpdate = optionFifteen;
    this.optionSixteen = optionSixteen;
    this.optionSeventeen = optionSeventeen;
    this.optionEighteen = optionEighteen;
    this.switchBnt = toggleOne;
    this.toggleTwo = toggleTwo;
    this.textOne = textOne;
    this.tvLogout = textTwo;
    this.textThree = textThree;
    this.textFour = textFour;
    this.textFive = textFive;
    this.viewNotification = dividerOne;
    this.viewPersonalized = dividerTwo;
    this.dividerThree = dividerThree;
  }
  
  @Override
  public @NonNull LinearLayout getRoot() {
    // The override narrows the ViewBinding return type to LinearLayout, so callers need no cast.
    return rootView;
  }
  
  public static @NonNull SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }
  
  public static @NonNull SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the parent only as a source of layout params; attaching is done next, which
    // throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.m, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
  
  /**
   * Every lookup below follows one pattern: set id, search rootView's children, break out on null;
   * the order of the lookups is the order in which absences are reported.
   */
  public static @NonNull SettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.a;
      ActionBarView actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }
      
      id = R.id.P;
      CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }
      
      id = R.id.X;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }
      
      id = R.id.a0;
      CircleImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }
      
      // The eighteen LinearLayout lookups run next, in the same order as the constructor
      // parameters optionOne to optionEighteen.
      id = R.id.l0;
      LinearLayout optionOne = ViewBindings.findChildViewById(rootView, id);
      if (optionOne == null) {
        break missingId;
      }
      
      id = R.id.m0;
      LinearLayout optionTwo = ViewBindings.findChildViewById(rootView, id);
      if (optionTwo == null) {
        break missingId;
      }
      
      id = R.id.n0;
      LinearLayout optionThree = ViewBindings.findChildViewById(rootView, id);
      if (optionThree == null) {
        break missingId;
      }
      
      id = R.id.u0;
      LinearLayout optionFour = ViewBindings.findChildViewById(rootView, id);
      if (optionFour == null) {
        break missingId;
      }
      
      id = R.id.w0;
      LinearLayout optionFive = ViewBindings.findChildViewById(rootView, id);
      if (optionFive == null) {
        break missingId;
      }
      
      id = R.id.N0;
      LinearLayout optionSix = ViewBindings.findChildViewById(rootView, id);
      if (optionSix == null) {
        break missingId;
      }
      
      id = R.id.P0;
      LinearLayout optionSeven = ViewBindings.findChildViewById(rootView, id);
      if (optionSeven == null) {
        break missingId;
      }
      
      id = R.id.U0;
      LinearLayout optionEight = ViewBindings.findChildViewById(rootView, id);
      if (optionEight == null) {
        break missingId;
      }
      
      id = R.id.e1;
      LinearLayout optionNine = ViewBindings.findChildViewById(rootView, id);
      if (optionNine == null) {
        break missingId;
      }
      
      id = R.id.f1;
      LinearLayout optionTen = ViewBindings.findChildViewById(rootView, id);
      if (optionTen == null) {
        break missingId;
      }
      
      id = R.id.g1;
      LinearLayout optionEleven = ViewBindings.findChildViewById(rootView, id);
      if (optionEleven == null) {
        break missingId;
      }
      
      id = R.id.l1;
      LinearLayout optionTwelve = ViewBindings.findChildViewById(rootView, id);
      if (optionTwelve == null) {
        break missingId;
      }
      
      id = R.id.s1;
      LinearLayout optionThirteen = ViewBindings.findChildViewById(rootView, id);
      if (optionThirteen == null) {
        break missingId;
      }
      
      id = R.id.u1;
      LinearLayout optionFourteen = ViewBindings.findChildViewById(rootView, id);
      if (optionFourteen == null) {
        break missingId;
      }
      
      id = R.id.A1;
      LinearLayout optionFifteen = ViewBindings.findChildViewById(rootView, id);
      if (optionFifteen == null) {
        break missingId;
      }
      
      id = R.id.B1;
      LinearLayout optionSixteen = ViewBindings.findChildViewById(rootView, id);
      if (optionSixteen == null) {
        break missingId;
      }
      
      id = R.id.C1;
      LinearLayout optionSeventeen = ViewBindings.findChildViewById(rootView, id);
      if (optionSeventeen == null) {
        break missingId;
      }
      
      id = R.id.H1;
      LinearLayout optionEighteen = ViewBindings.findChildViewById(rootView, id);
      if (optionEighteen == null) {
        break missingId;
      }
      
      // Switches, then TextViews, then plain Views follow; a failure in any of them still reports
      // only its own id and stops the remaining lookups.
      id = R.id.q2;
      Switch toggleOne = ViewBindings.findChildViewById(rootView, id);
      if (toggleOne == null) {
        break missingId;
      }
      
      id = R.id.r2;
      Switch toggleTwo = ViewBindings.findChildViewById(rootView, id);
      if (toggleTwo == null) {
        break missingId;
      }
      
      id = R.id.E2;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }
      
      id = R.id.V2;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }
      
      id = R.id.Y2;
      TextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }
      
      id = R.id.Z2;
      TextView textFour = ViewBindings.findChildViewById(rootView, id);
      if (textFour == null) {
        break missingId;
      }
      
      id = R.id.G3;
      TextView textFive = ViewBindings.findChildViewById(rootView, id);
      if (textFive == null) {
        break missingId;
      }
      
      // Typed as View, so any view with this id passes the lookup whatever its class.
      id = R.id.S3;
      View dividerOne = ViewBindings.findChildViewById(rootView, id);
      if (dividerOne == null) {
        break missingId;
      }
      
      id = R.id.U3;
      View dividerTwo = ViewBindings.findChildViewById(rootView, id);
      if (dividerTwo == null) {
        break missingId;
      }
      
      id = R.id.V3;
      View dividerThree = ViewBindings.findChildViewById(rootView, id);
      if (dividerThree == null) {
        break missingId;
      }
      
      // Argument order must match the constructor's parameter order; with so many LinearLayout
      // parameters of the same type, a swap would still compile and wire a different row to a
      // field.
      return new SettingsBinding((LinearLayout) rootView, actionBar, avatar, icon, badge, optionOne,
          optionTwo, optionThree, optionFour, optionFive, optionSix, optionSeven, optionEight,
          optionNine, optionTen, optionEleven, optionTwelve, optionThirteen, optionFourteen,
          optionFifteen, optionSixteen, optionSeventeen, optionEighteen, toggleOne, toggleTwo,
          textOne, textTwo, textThree, textFour, textFive, dividerOne, dividerTwo, dividerThree);
    }
    // Worked case: if the first four views exist but the lookup under R.id.l0 returns null, id
    // equals R.id.l0 and its resource name appears in the message; no later ids are tried.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException rather than returning null, so callers get either a complete
    // binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
