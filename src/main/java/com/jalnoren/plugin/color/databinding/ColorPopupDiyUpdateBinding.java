/*
 * Binds the color_popup_diy_update layout to typed fields for its action, close and content
 * images, a spacer, and its title and content texts. Either inflate overload ends in bind. bind
 * looks up six children by id in field order and stops at the first absent one. The root itself
 * fills popupContentLayout, so getRoot and that field share one object. The private constructor
 * only stores what bind found and checks nothing further.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.taldavex.magina.autolayout.widget.AutoTextView;

public final class ColorPopupDiyUpdateBinding implements ViewBinding {
  /**
   * Must be an AutoConstraintLayout. bind casts the given view to this type twice, once for
   * popupContentLayout and once for the constructor.
   */
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivAction;

  /**
   * Declared as AutoRoundImageView, while ivAction and ivContent are AppCompatImageView. Each
   * lookup's declared type must match the class used in the layout.
   */
  @NonNull
  public final AutoRoundImageView ivClose;

  @NonNull
  public final AppCompatImageView ivContent;

  /**
   * Aliases the root view rather than a child with its own id, so changing one changes the other.
   */
  @NonNull
  public final AutoConstraintLayout popupContentLayout;

  /**
   * A Space view. It takes up room in the layout and draws nothing, yet bind still requires it to
   * be present.
   */
  @NonNull
  public final Space spContent;

  @NonNull
  public final AutoTextView tvContent;

  @NonNull
  public final AutoTextView tvTitle;

  private ColorPopupDiyUpdateBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull AppCompatImageView ivAction, @NonNull AutoRoundImageView ivClose,
      @NonNull AppCompatImageView ivContent, @NonNull AutoConstraintLayout popupContentLayout,
      @NonNull Space spContent, @NonNull AutoTextView tvContent, @NonNull AutoTextView tvTitle) {
    this.rootView = rootView;
    this.ivAction = ivAction;
    this.ivClose = ivClose;
    this.ivContent = ivContent;
    this.popupContentLayout = popupContentLayout;
    this.spContent = spContent;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attach, so the returned root is detached.
   */
  @NonNull
  public static ColorPopupDiyUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPopupDiyUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView below, so bind always receives the inflated root.
    // A null parent combined with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.color_popup_diy_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPopupDiyUpdateBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_action;
      AppCompatImageView ivAction = ViewBindings.findChildViewById(rootView, id);
      if (ivAction == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AutoRoundImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_content;
      AppCompatImageView ivContent = ViewBindings.findChildViewById(rootView, id);
      if (ivContent == null) {
        break missingId;
      }

      // The root cast sits after three lookups. A root of another type throws ClassCastException
      // before sp_content, tv_content or tv_title are checked.
      AutoConstraintLayout popupContentLayout = (AutoConstraintLayout) rootView;

      id = R.id.sp_content;
      // Spacers are looked up and reported like any other child. A layout without sp_content fails
      // here with its resource name.
      Space spContent = ViewBindings.findChildViewById(rootView, id);
      if (spContent == null) {
        break missingId;
      }

      id = R.id.tv_content;
      AutoTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AutoTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ColorPopupDiyUpdateBinding((AutoConstraintLayout) rootView, ivAction, ivClose,
          ivContent, popupContentLayout, spContent, tvContent, tvTitle);
    }
    // id keeps the value assigned right before the failed lookup. For example, if only tv_title is
    // absent, the message carries the resource name of R.id.tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
