/*
 * Holds typed, final references to the views of the color_activity_community_user_list layout, so
 * callers can reach them without repeated lookups. Either inflate overload builds the view tree
 * and hands its root to bind. bind can also wrap a view that was inflated elsewhere. It finds
 * eighteen required descendants by ID and only then calls the private constructor. The root must
 * be an AutoConstraintLayout, and it is exposed both through getRoot and through the
 * popupContentLayout field.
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
import androidx.viewpager2.widget.ViewPager2;

import com.jalnoren.color.widgets.MainBackgroundView;
import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.ralbetec.jalnoren.autolayout.widget.AutoStrokeTextView;
import com.ralbetec.jalnoren.color.ui.view.AvatarLayout;
import com.taldavex.magina.autolayout.widget.AutoFrameLayout;
import com.taldavex.magina.autolayout.widget.AutoLinearLayout;
import com.taldavex.magina.autolayout.widget.AutoTextView;

/**
 * 社区用户列表
 */
public final class ColorActivityCommunityUserListBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and handed out through getRoot so the ViewBinding
   * contract returns the typed layout instead of a plain View.
   */
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final AvatarLayout avatarLayout;

  @NonNull
  public final MainBackgroundView backgroundView;

  @NonNull
  public final AutoFrameLayout flClose;

  @NonNull
  public final AutoRoundImageView ivHeadAvatar;

  @NonNull
  public final AppCompatImageView ivTabFans;

  @NonNull
  public final AppCompatImageView ivTabFollow;

  @NonNull
  public final AutoLinearLayout llBarHeader;

  @NonNull
  public final AutoLinearLayout llBgTabFans;

  @NonNull
  public final AutoLinearLayout llBgTabFollow;

  @NonNull
  public final AutoLinearLayout llTabFans;

  @NonNull
  public final AutoLinearLayout llTabFollow;

  /**
   * Not filled by a child lookup: bind stores the root view itself here, so this is the same
   * object getRoot returns.
   */
  @NonNull
  public final AutoConstraintLayout popupContentLayout;

  @NonNull
  public final Space spTabBg;

  @NonNull
  public final Space spTop;

  @NonNull
  public final AutoTextView tvTabFans;

  @NonNull
  public final AutoTextView tvTabFollow;

  @NonNull
  public final AutoStrokeTextView tvTitle;

  @NonNull
  public final View vBg;

  @NonNull
  public final ViewPager2 vpContent;

  /**
   * Private, so an instance can only be made through bind, which passes non-null views only after
   * every lookup has succeeded.
   */
  private ColorActivityCommunityUserListBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull AvatarLayout avatarLayout, @NonNull MainBackgroundView backgroundView,
      @NonNull AutoFrameLayout flClose, @NonNull AutoRoundImageView ivHeadAvatar,
      @NonNull AppCompatImageView ivTabFans, @NonNull AppCompatImageView ivTabFollow,
      @NonNull AutoLinearLayout llBarHeader, @NonNull AutoLinearLayout llBgTabFans,
      @NonNull AutoLinearLayout llBgTabFollow, @NonNull AutoLinearLayout llTabFans,
      @NonNull AutoLinearLayout llTabFollow, @NonNull AutoConstraintLayout popupContentLayout,
      @NonNull Space spTabBg, @NonNull Space spTop, @NonNull AutoTextView tvTabFans,
      @NonNull AutoTextView tvTabFollow, @NonNull AutoStrokeTextView tvTitle, @NonNull View vBg,
      @NonNull ViewPager2 vpContent) {
    this.rootView = rootView;
    this.avatarLayout = avatarLayout;
    this.backgroundView = backgroundView;
    this.flClose = flClose;
    this.ivHeadAvatar = ivHeadAvatar;
    this.ivTabFans = ivTabFans;
    this.ivTabFollow = ivTabFollow;
    this.llBarHeader = llBarHeader;
    this.llBgTabFans = llBgTabFans;
    this.llBgTabFollow = llBgTabFollow;
    this.llTabFans = llTabFans;
    this.llTabFollow = llTabFollow;
    this.popupContentLayout = popupContentLayout;
    this.spTabBg = spTabBg;
    this.spTop = spTop;
    this.tvTabFans = tvTabFans;
    this.tvTabFollow = tvTabFollow;
    this.tvTitle = tvTitle;
    this.vBg = vBg;
    this.vpContent = vpContent;
  }

  /**
   * Satisfies ViewBinding, and the narrower return type lets callers use AutoConstraintLayout
   * methods without a cast.
   */
  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorActivityCommunityUserListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until a caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorActivityCommunityUserListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because with true the inflater returns the
    // parent instead of the layout's root, and bind would then search and cast the wrong view. The
    // parent is still passed so the root's layout params are generated for it.
    View root = inflater.inflate(R.layout.color_activity_community_user_list, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflation has the same effect as letting the inflater attach,
      // while root keeps pointing at the inflated layout.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds this layout's IDs, not only one made by inflate. It throws
   * rather than returning null, so a caller gets either a complete binding or an exception.
   */
  @NonNull
  public static ColorActivityCommunityUserListBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its ID.
    int id;
    // Every failed lookup breaks out to the code after this labeled block, and a successful run
    // returns from inside it, so the throw below is reached only on failure.
    missingId: {
      // id is set before each lookup so that, after a break, it still names the view that was not
      // found; with several views absent, the first one in this order is the one reported.
      id = R.id.avatar_layout;
      AvatarLayout avatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (avatarLayout == null) {
        break missingId;
      }

      id = R.id.backgroundView;
      MainBackgroundView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.fl_close;
      AutoFrameLayout flClose = ViewBindings.findChildViewById(rootView, id);
      if (flClose == null) {
        break missingId;
      }

      id = R.id.iv_head_avatar;
      AutoRoundImageView ivHeadAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadAvatar == null) {
        break missingId;
      }

      id = R.id.iv_tab_fans;
      AppCompatImageView ivTabFans = ViewBindings.findChildViewById(rootView, id);
      if (ivTabFans == null) {
        break missingId;
      }

      id = R.id.iv_tab_follow;
      AppCompatImageView ivTabFollow = ViewBindings.findChildViewById(rootView, id);
      if (ivTabFollow == null) {
        break missingId;
      }

      id = R.id.ll_bar_header;
      AutoLinearLayout llBarHeader = ViewBindings.findChildViewById(rootView, id);
      if (llBarHeader == null) {
        break missingId;
      }

      id = R.id.ll_bg_tab_fans;
      AutoLinearLayout llBgTabFans = ViewBindings.findChildViewById(rootView, id);
      if (llBgTabFans == null) {
        break missingId;
      }

      id = R.id.ll_bg_tab_follow;
      AutoLinearLayout llBgTabFollow = ViewBindings.findChildViewById(rootView, id);
      if (llBgTabFollow == null) {
        break missingId;
      }

      id = R.id.ll_tab_fans;
      AutoLinearLayout llTabFans = ViewBindings.findChildViewById(rootView, id);
      if (llTabFans == null) {
        break missingId;
      }

      id = R.id.ll_tab_follow;
      AutoLinearLayout llTabFollow = ViewBindings.findChildViewById(rootView, id);
      if (llTabFollow == null) {
        break missingId;
      }

      // The root is taken directly rather than searched for, since findChildViewById looks below
      // the root. If the root is not an AutoConstraintLayout, this cast throws ClassCastException
      // instead of the missing-ID exception.
      AutoConstraintLayout popupContentLayout = (AutoConstraintLayout) rootView;

      id = R.id.sp_tab_bg;
      Space spTabBg = ViewBindings.findChildViewById(rootView, id);
      if (spTabBg == null) {
        break missingId;
      }

      id = R.id.sp_top;
      Space spTop = ViewBindings.findChildViewById(rootView, id);
      if (spTop == null) {
        break missingId;
      }

      id = R.id.tv_tab_fans;
      AutoTextView tvTabFans = ViewBindings.findChildViewById(rootView, id);
      if (tvTabFans == null) {
        break missingId;
      }

      id = R.id.tv_tab_follow;
      AutoTextView tvTabFollow = ViewBindings.findChildViewById(rootView, id);
      if (tvTabFollow == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AutoStrokeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_bg;
      View vBg = ViewBindings.findChildViewById(rootView, id);
      if (vBg == null) {
        break missingId;
      }

      id = R.id.vp_content;
      ViewPager2 vpContent = ViewBindings.findChildViewById(rootView, id);
      if (vpContent == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups found a view, so every constructor argument is
      // non-null.
      return new ColorActivityCommunityUserListBinding((AutoConstraintLayout) rootView, avatarLayout,
          backgroundView, flClose, ivHeadAvatar, ivTabFans, ivTabFollow, llBarHeader, llBgTabFans,
          llBgTabFollow, llTabFans, llTabFollow, popupContentLayout, spTabBg, spTop, tvTabFans,
          tvTabFollow, tvTitle, vBg, vpContent);
    }
    // Turns the numeric ID back into its full resource name. For example, if avatar_layout and
    // backgroundView are found but fl_close is not, id still equals R.id.fl_close, and the message
    // ends with the package name followed by :id/fl_close.
    String missingId = rootView.getResources().getResourceName(id);
    // Not caught here, so the failure reaches whoever called bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
