/*
 * Turns an inflated color_activity_persional layout into one object holding typed, final
 * references to its root and to 41 child views found by resource id. Both inflate methods build
 * the view tree and hand its root to bind. bind is the only place that looks the children up and
 * the only caller of the private constructor. It checks the ids in a fixed order and throws a
 * NullPointerException naming the first id it cannot find, so a returned object never holds a null
 * view. The object keeps no other state; callers read the public fields and getRoot after
 * creation.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.widgets.MainBackgroundView;
import com.jalnoren.plugin.color.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.ralbetec.jalnoren.autolayout.widget.AutoStrokeTextView;
import com.ralbetec.jalnoren.color.ui.popup.community.FollowUserTipsPopup;
import com.ralbetec.jalnoren.color.ui.view.AvatarLayout;
import com.ralbetec.jalnoren.color.ui.view.AvatarView;
import com.ralbetec.jalnoren.color.ui.view.LikeNumDumpTextView;
import com.ralbetec.jalnoren.color.ui.view.MessageFloatingView;
import com.taldavex.magina.autolayout.widget.AutoFrameLayout;
import com.taldavex.magina.autolayout.widget.AutoLinearLayout;
import com.taldavex.magina.autolayout.widget.AutoTextView;

/**
 * Implements ViewBinding so that getRoot hands back the inflated root. Every reference is assigned
 * once in the constructor and is never reassigned afterwards.
 */
public final class ColorActivityPersionalBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts the view it is given to this type, so the layout's top element
   * must be an AutoConstraintLayout or binding fails with a ClassCastException.
   */
  @NonNull
  private final AutoConstraintLayout rootView;

  /**
   * Each public field below is a descendant of rootView that bind found by its own id. Its
   * declared type is the type bind asks for, so a view with that id but of an unrelated class
   * makes bind throw a ClassCastException at the assignment.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AvatarLayout avatarLayout;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final AppCompatImageView backgroundDecorateView;

  @NonNull
  public final MainBackgroundView backgroundView;

  @NonNull
  public final AutoConstraintLayout clBarLayout;

  @NonNull
  public final AutoLinearLayout contentLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final AutoFrameLayout flClose;

  @NonNull
  public final AutoFrameLayout flEditNickname;

  @NonNull
  public final AutoFrameLayout flToolbar;

  @NonNull
  public final FollowUserTipsPopup followUserTipPopup;

  @NonNull
  public final ImageView ivAvatarChange;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivEditNickname;

  @NonNull
  public final AppCompatImageView ivFollow;

  @NonNull
  public final AutoRoundImageView ivHeadAvatar;

  @NonNull
  public final AppCompatImageView ivMall;

  @NonNull
  public final AppCompatImageView ivTagFans;

  @NonNull
  public final AppCompatImageView ivTagFollow;

  @NonNull
  public final AppCompatImageView ivTagLike;

  @NonNull
  public final AutoLinearLayout llBarHeader;

  @NonNull
  public final MessageFloatingView messageFloating;

  @NonNull
  public final RecyclerView paintList;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * spToolbar and spToolbarTagLayout are android.widget.Space views, so the layout must declare
   * them as Space or a subclass of it.
   */
  @NonNull
  public final Space spToolbar;

  @NonNull
  public final Space spToolbarTagLayout;

  /**
   * spTop, vFans and vFollow are held only as plain View, so any view class in the layout
   * satisfies them and callers get no narrower type.
   */
  @NonNull
  public final View spTop;

  @NonNull
  public final CollapsingToolbarLayout toolBarLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LikeNumDumpTextView tvFansCount;

  @NonNull
  public final AutoTextView tvFollowCount;

  @NonNull
  public final AutoStrokeTextView tvInc;

  @NonNull
  public final AutoStrokeTextView tvIncFans;

  @NonNull
  public final LikeNumDumpTextView tvLikeCount;

  @NonNull
  public final AutoTextView tvNickname;

  @NonNull
  public final AutoStrokeTextView tvTitle;

  @NonNull
  public final AutoTextView tvUserId;

  @NonNull
  public final AutoTextView tvUserIdPrefix;

  @NonNull
  public final View vFans;

  @NonNull
  public final View vFollow;

  /**
   * Only bind calls this constructor, after every lookup has succeeded, so each argument is
   * non-null. Many parameters share a type, such as the three AppCompatImageView tag icons.
   * Because of that, bind's argument order must match this list one to one; a swap would still
   * compile but put views in the wrong fields.
   */
  private ColorActivityPersionalBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull AvatarLayout avatarLayout,
      @NonNull AvatarView avatarView, @NonNull AppCompatImageView backgroundDecorateView,
      @NonNull MainBackgroundView backgroundView, @NonNull AutoConstraintLayout clBarLayout,
      @NonNull AutoLinearLayout contentLayout, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull AutoFrameLayout flClose, @NonNull AutoFrameLayout flEditNickname,
      @NonNull AutoFrameLayout flToolbar, @NonNull FollowUserTipsPopup followUserTipPopup,
      @NonNull ImageView ivAvatarChange, @NonNull ImageView ivClose,
      @NonNull ImageView ivEditNickname, @NonNull AppCompatImageView ivFollow,
      @NonNull AutoRoundImageView ivHeadAvatar, @NonNull AppCompatImageView ivMall,
      @NonNull AppCompatImageView ivTagFans, @NonNull AppCompatImageView ivTagFollow,
      @NonNull AppCompatImageView ivTagLike, @NonNull AutoLinearLayout llBarHeader,
      @NonNull MessageFloatingView messageFloating, @NonNull RecyclerView paintList,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull Space spToolbar,
      @NonNull Space spToolbarTagLayout, @NonNull View spTop,
      @NonNull CollapsingToolbarLayout toolBarLayout, @NonNull Toolbar toolbar,
      @NonNull LikeNumDumpTextView tvFansCount, @NonNull AutoTextView tvFollowCount,
      @NonNull AutoStrokeTextView tvInc, @NonNull AutoStrokeTextView tvIncFans,
      @NonNull LikeNumDumpTextView tvLikeCount, @NonNull AutoTextView tvNickname,
      @NonNull AutoStrokeTextView tvTitle, @NonNull AutoTextView tvUserId,
      @NonNull AutoTextView tvUserIdPrefix, @NonNull View vFans, @NonNull View vFollow) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.avatarLayout = avatarLayout;
    this.avatarView = avatarView;
    this.backgroundDecorateView = backgroundDecorateView;
    this.backgroundView = backgroundView;
    this.clBarLayout = clBarLayout;
    this.contentLayout = contentLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.flClose = flClose;
    this.flEditNickname = flEditNickname;
    this.flToolbar = flToolbar;
    this.followUserTipPopup = followUserTipPopup;
    this.ivAvatarChange = ivAvatarChange;
    this.ivClose = ivClose;
    this.ivEditNickname = ivEditNickname;
    this.ivFollow = ivFollow;
    this.ivHeadAvatar = ivHeadAvatar;
    this.ivMall = ivMall;
    this.ivTagFans = ivTagFans;
    this.ivTagFollow = ivTagFollow;
    this.ivTagLike = ivTagLike;
    this.llBarHeader = llBarHeader;
    this.messageFloating = messageFloating;
    this.paintList = paintList;
    this.refreshLayout = refreshLayout;
    this.spToolbar = spToolbar;
    this.spToolbarTagLayout = spToolbarTagLayout;
    this.spTop = spTop;
    this.toolBarLayout = toolBarLayout;
    this.toolbar = toolbar;
    this.tvFansCount = tvFansCount;
    this.tvFollowCount = tvFollowCount;
    this.tvInc = tvInc;
    this.tvIncFans = tvIncFans;
    this.tvLikeCount = tvLikeCount;
    this.tvNickname = tvNickname;
    this.tvTitle = tvTitle;
    this.tvUserId = tvUserId;
    this.tvUserIdPrefix = tvUserIdPrefix;
    this.vFans = vFans;
    this.vFollow = vFollow;
  }

  /**
   * Returns the same view that bind received, typed as AutoConstraintLayout rather than the View
   * that ViewBinding declares, so callers need no cast.
   */
  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. With no parent the inflater cannot turn the
   * root's layout_ attributes into layout params, and the caller must add the root to a parent
   * itself.
   */
  @NonNull
  public static ColorActivityPersionalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, because it is then used
   * directly to add the root.
   */
  @NonNull
  public static ColorActivityPersionalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. With attachment on it would return parent instead
    // of the layout root, and bind would then search under, and cast, the wrong view. Passing
    // parent still lets the inflater build layout params of the parent's type for the root.
    View root = inflater.inflate(R.layout.color_activity_persional, parent, false);
    // Attaching is done by hand after inflation, so the root joins parent before bind runs. If
    // bind then throws, the root stays added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so the checks in bind apply however the view was inflated.
    return bind(root);
  }

  /**
   * Accepts a view tree built elsewhere as well as one from inflate. Example: if every id through
   * iv_close is present but iv_edit_nickname is not, id holds R.id.iv_edit_nickname when the block
   * is left, and the exception text names that resource.
   */
  @NonNull
  public static ColorActivityPersionalBinding bind(@NonNull View rootView) {
    // The first view that is not found leaves the block with its id for the error below.
    int id;
    // The labeled block keeps every found view in scope for the single constructor call at its
    // end. Only a pass with no misses reaches that return; any break skips it and goes to the
    // error path.
    missingId: {
      // id is set before each lookup so that at any break it still holds the id that was just
      // searched for. Moving an assignment after its lookup would make the error report the
      // previous id's name.
      id = R.id.appBarLayout;
      // ViewBindings.findChildViewById searches the children of rootView and not rootView itself,
      // so an id placed on the root element is not found here.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.avatar_layout;
      AvatarLayout avatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (avatarLayout == null) {
        break missingId;
      }

      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.backgroundDecorateView;
      AppCompatImageView backgroundDecorateView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundDecorateView == null) {
        break missingId;
      }

      id = R.id.background_view;
      MainBackgroundView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.clBarLayout;
      AutoConstraintLayout clBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (clBarLayout == null) {
        break missingId;
      }

      id = R.id.content_layout;
      AutoLinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.fl_close;
      AutoFrameLayout flClose = ViewBindings.findChildViewById(rootView, id);
      if (flClose == null) {
        break missingId;
      }

      id = R.id.fl_edit_nickname;
      AutoFrameLayout flEditNickname = ViewBindings.findChildViewById(rootView, id);
      if (flEditNickname == null) {
        break missingId;
      }

      id = R.id.fl_toolbar;
      AutoFrameLayout flToolbar = ViewBindings.findChildViewById(rootView, id);
      if (flToolbar == null) {
        break missingId;
      }

      // followUserTipPopup is found in the view tree like every other field, so it must be
      // declared inside this layout for bind to succeed.
      id = R.id.followUserTipPopup;
      FollowUserTipsPopup followUserTipPopup = ViewBindings.findChildViewById(rootView, id);
      if (followUserTipPopup == null) {
        break missingId;
      }

      id = R.id.iv_avatar_change;
      ImageView ivAvatarChange = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarChange == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_edit_nickname;
      ImageView ivEditNickname = ViewBindings.findChildViewById(rootView, id);
      if (ivEditNickname == null) {
        break missingId;
      }

      id = R.id.iv_follow;
      AppCompatImageView ivFollow = ViewBindings.findChildViewById(rootView, id);
      if (ivFollow == null) {
        break missingId;
      }

      id = R.id.iv_head_avatar;
      AutoRoundImageView ivHeadAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadAvatar == null) {
        break missingId;
      }

      id = R.id.iv_mall;
      AppCompatImageView ivMall = ViewBindings.findChildViewById(rootView, id);
      if (ivMall == null) {
        break missingId;
      }

      id = R.id.iv_tag_fans;
      AppCompatImageView ivTagFans = ViewBindings.findChildViewById(rootView, id);
      if (ivTagFans == null) {
        break missingId;
      }

      id = R.id.iv_tag_follow;
      AppCompatImageView ivTagFollow = ViewBindings.findChildViewById(rootView, id);
      if (ivTagFollow == null) {
        break missingId;
      }

      id = R.id.iv_tag_like;
      AppCompatImageView ivTagLike = ViewBindings.findChildViewById(rootView, id);
      if (ivTagLike == null) {
        break missingId;
      }

      id = R.id.ll_bar_header;
      AutoLinearLayout llBarHeader = ViewBindings.findChildViewById(rootView, id);
      if (llBarHeader == null) {
        break missingId;
      }

      id = R.id.messageFloating;
      MessageFloatingView messageFloating = ViewBindings.findChildViewById(rootView, id);
      if (messageFloating == null) {
        break missingId;
      }

      // Checks stop at the first miss. A layout lacking both paint_list and refreshLayout reports
      // only paint_list, and the later id is never searched.
      id = R.id.paint_list;
      RecyclerView paintList = ViewBindings.findChildViewById(rootView, id);
      if (paintList == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.sp_toolbar;
      Space spToolbar = ViewBindings.findChildViewById(rootView, id);
      if (spToolbar == null) {
        break missingId;
      }

      id = R.id.sp_toolbar_tag_layout;
      Space spToolbarTagLayout = ViewBindings.findChildViewById(rootView, id);
      if (spToolbarTagLayout == null) {
        break missingId;
      }

      id = R.id.sp_top;
      View spTop = ViewBindings.findChildViewById(rootView, id);
      if (spTop == null) {
        break missingId;
      }

      id = R.id.toolBarLayout;
      CollapsingToolbarLayout toolBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolBarLayout == null) {
        break missingId;
      }

      // The field is the androidx.appcompat Toolbar, so a platform android.widget.Toolbar with
      // this id fails with a ClassCastException at this assignment.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The three count views differ in type: fans and like use LikeNumDumpTextView while follow
      // uses AutoTextView. Changing one in the layout means changing its field, constructor
      // parameter and local type here together.
      id = R.id.tv_fans_count;
      LikeNumDumpTextView tvFansCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFansCount == null) {
        break missingId;
      }

      id = R.id.tv_follow_count;
      AutoTextView tvFollowCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowCount == null) {
        break missingId;
      }

      id = R.id.tv_inc;
      AutoStrokeTextView tvInc = ViewBindings.findChildViewById(rootView, id);
      if (tvInc == null) {
        break missingId;
      }

      id = R.id.tv_inc_fans;
      AutoStrokeTextView tvIncFans = ViewBindings.findChildViewById(rootView, id);
      if (tvIncFans == null) {
        break missingId;
      }

      id = R.id.tv_like_count;
      LikeNumDumpTextView tvLikeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLikeCount == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      AutoTextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AutoStrokeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_user_id;
      AutoTextView tvUserId = ViewBindings.findChildViewById(rootView, id);
      if (tvUserId == null) {
        break missingId;
      }

      id = R.id.tv_user_id_prefix;
      AutoTextView tvUserIdPrefix = ViewBindings.findChildViewById(rootView, id);
      if (tvUserIdPrefix == null) {
        break missingId;
      }

      id = R.id.v_fans;
      View vFans = ViewBindings.findChildViewById(rootView, id);
      if (vFans == null) {
        break missingId;
      }

      // Last lookup. Once v_follow is found, all 41 children exist and control reaches the
      // constructor call.
      id = R.id.v_follow;
      View vFollow = ViewBindings.findChildViewById(rootView, id);
      if (vFollow == null) {
        break missingId;
      }

      // rootView is cast only here, after all lookups. A root of the wrong type therefore surfaces
      // as a ClassCastException only when every child id was found; a missing child is reported
      // first.
      return new ColorActivityPersionalBinding((AutoConstraintLayout) rootView, appBarLayout,
          avatarLayout, avatarView, backgroundDecorateView, backgroundView, clBarLayout,
          contentLayout, coordinatorLayout, flClose, flEditNickname, flToolbar, followUserTipPopup,
          ivAvatarChange, ivClose, ivEditNickname, ivFollow, ivHeadAvatar, ivMall, ivTagFans,
          ivTagFollow, ivTagLike, llBarHeader, messageFloating, paintList, refreshLayout, spToolbar,
          spToolbarTagLayout, spTop, toolBarLayout, toolbar, tvFansCount, tvFollowCount, tvInc,
          tvIncFans, tvLikeCount, tvNickname, tvTitle, tvUserId, tvUserIdPrefix, vFans, vFollow);
    }
    // Reached only through a break. id still holds the id that was missing, and getResourceName
    // turns it into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Any missing required view, whether bind was called through inflate or directly, ends in this
    // NullPointerException carrying the id's name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
