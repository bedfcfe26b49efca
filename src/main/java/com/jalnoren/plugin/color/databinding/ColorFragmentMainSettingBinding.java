/*
 * Binds the color_fragment_main_setting layout to typed references for its root constraint layout
 * and twenty-one child views, so callers reach each view through a final field instead of repeated
 * id lookups. The two inflate overloads inflate the layout and pass its root to bind. bind looks
 * up every required id in a fixed order, then either builds the binding through the private
 * constructor or throws naming the first id it could not find. Every field is assigned once at
 * construction, so a binding stays tied to the view tree it was created from.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.ralbetec.jalnoren.color.ui.view.AvatarView;
import com.ralbetec.jalnoren.color.ui.view.setting.ColorSettingDumpView;
import com.ralbetec.jalnoren.color.ui.view.setting.ColorSettingSwitchView;
import com.ralbetec.jalnoren.color.ui.view.setting.SettingSubscribeView;
import com.taldavex.magina.autolayout.widget.AutoFrameLayout;
import com.taldavex.magina.autolayout.widget.AutoLinearLayout;
import com.taldavex.magina.autolayout.widget.AutoTextView;

/**
 * Implements ViewBinding so code that only knows the interface can still call getRoot. Instances
 * come only from bind, because the constructor is private.
 */
public final class ColorFragmentMainSettingBinding implements ViewBinding {
  /**
   * Kept private and typed as the layout's actual root class; it is exposed only through getRoot.
   */
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final AutoTextView agreementTv;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final AutoFrameLayout flEditNickname;

  @NonNull
  public final AutoRoundImageView imgGooglePlayUserIcon;

  /**
   * Holds an AutoTextView, matching what bind looks up under img_google_play_user_name, so the
   * layout must keep a text view of that class or a subclass at that id.
   */
  @NonNull
  public final AutoTextView imgGooglePlayUserName;

  @NonNull
  public final ImageView imgGoogleSign;

  @NonNull
  public final ImageView ivEditNickname;

  @NonNull
  public final AutoLinearLayout llGooglePlayGamesInfo;

  @NonNull
  public final AutoTextView privacyTv;

  @NonNull
  public final ColorSettingDumpView settingContact;

  @NonNull
  public final ColorSettingDumpView settingDressUpMall;

  @NonNull
  public final ColorSettingSwitchView settingMusic;

  @NonNull
  public final ColorSettingSwitchView settingShock;

  @NonNull
  public final SettingSubscribeView settingSubscribe;

  @NonNull
  public final ColorSettingDumpView settingUmp;

  /**
   * The three Space fields are bound like any other view, so removing one of their ids from the
   * layout makes bind throw even though they carry no content.
   */
  @NonNull
  public final Space spNicknameRight;

  @NonNull
  public final Space spTop;

  @NonNull
  public final Space spTop2;

  @NonNull
  public final AutoTextView tvNickname;

  /**
   * Typed only as View, so any view class placed at v_content_bg passes the lookup; every other
   * field needs its exact class or a subclass.
   */
  @NonNull
  public final View vContentBg;

  @NonNull
  public final AutoTextView versionTv;

  /**
   * Receives views that bind has already resolved and null-checked, so no field can start out
   * null.
   */
  private ColorFragmentMainSettingBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull AutoTextView agreementTv, @NonNull AvatarView avatarView,
      @NonNull AutoFrameLayout flEditNickname, @NonNull AutoRoundImageView imgGooglePlayUserIcon,
      @NonNull AutoTextView imgGooglePlayUserName, @NonNull ImageView imgGoogleSign,
      @NonNull ImageView ivEditNickname, @NonNull AutoLinearLayout llGooglePlayGamesInfo,
      @NonNull AutoTextView privacyTv, @NonNull ColorSettingDumpView settingContact,
      @NonNull ColorSettingDumpView settingDressUpMall, @NonNull ColorSettingSwitchView settingMusic,
      @NonNull ColorSettingSwitchView settingShock, @NonNull SettingSubscribeView settingSubscribe,
      @NonNull ColorSettingDumpView settingUmp, @NonNull Space spNicknameRight, @NonNull Space spTop,
      @NonNull Space spTop2, @NonNull AutoTextView tvNickname, @NonNull View vContentBg,
      @NonNull AutoTextView versionTv) {
    this.rootView = rootView;
    this.agreementTv = agreementTv;
    this.avatarView = avatarView;
    this.flEditNickname = flEditNickname;
    this.imgGooglePlayUserIcon = imgGooglePlayUserIcon;
    this.imgGooglePlayUserName = imgGooglePlayUserName;
    this.imgGoogleSign = imgGoogleSign;
    this.ivEditNickname = ivEditNickname;
    this.llGooglePlayGamesInfo = llGooglePlayGamesInfo;
    this.privacyTv = privacyTv;
    this.settingContact = settingContact;
    this.settingDressUpMall = settingDressUpMall;
    this.settingMusic = settingMusic;
    this.settingShock = settingShock;
    this.settingSubscribe = settingSubscribe;
    this.settingUmp = settingUmp;
    this.spNicknameRight = spNicknameRight;
    this.spTop = spTop;
    this.spTop2 = spTop2;
    this.tvNickname = tvNickname;
    this.vContentBg = vContentBg;
    this.versionTv = versionTv;
  }

  /**
   * The covariant return narrows ViewBinding's View to AutoConstraintLayout, so callers need no
   * cast to use constraint-layout methods on the root.
   */
  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's layout_* attributes are not resolved against any container
   * and the returned view is left detached.
   */
  @NonNull
  public static ColorFragmentMainSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorFragmentMainSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the call returns the layout root instead of parent,
    // while passing parent still lets the inflater build layout params for it.
    View root = inflater.inflate(R.layout.color_fragment_main_setting, parent, false);
    // Attaching is done by hand here; parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorFragmentMainSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The labeled block lets each failed lookup jump past the constructor call with id still
    // holding the id that failed, so one throw site serves all twenty-one checks.
    missingId: {
      // Lookups run in this fixed order, so when several views are missing only the first one in
      // this sequence is reported.
      id = R.id.agreement_tv;
      // findChildViewById searches beneath rootView, not rootView itself. Its generic result is
      // cast to the variable's declared type, so a view of another class at this id throws
      // ClassCastException instead of reaching the null check.
      AutoTextView agreementTv = ViewBindings.findChildViewById(rootView, id);
      if (agreementTv == null) {
        break missingId;
      }

      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.fl_edit_nickname;
      AutoFrameLayout flEditNickname = ViewBindings.findChildViewById(rootView, id);
      if (flEditNickname == null) {
        break missingId;
      }

      id = R.id.img_google_play_user_icon;
      AutoRoundImageView imgGooglePlayUserIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgGooglePlayUserIcon == null) {
        break missingId;
      }

      id = R.id.img_google_play_user_name;
      AutoTextView imgGooglePlayUserName = ViewBindings.findChildViewById(rootView, id);
      if (imgGooglePlayUserName == null) {
        break missingId;
      }

      id = R.id.img_google_sign;
      ImageView imgGoogleSign = ViewBindings.findChildViewById(rootView, id);
      if (imgGoogleSign == null) {
        break missingId;
      }

      id = R.id.iv_edit_nickname;
      ImageView ivEditNickname = ViewBindings.findChildViewById(rootView, id);
      if (ivEditNickname == null) {
        break missingId;
      }

      id = R.id.ll_google_play_games_info;
      AutoLinearLayout llGooglePlayGamesInfo = ViewBindings.findChildViewById(rootView, id);
      if (llGooglePlayGamesInfo == null) {
        break missingId;
      }

      id = R.id.privacy_tv;
      AutoTextView privacyTv = ViewBindings.findChildViewById(rootView, id);
      if (privacyTv == null) {
        break missingId;
      }

      id = R.id.settingContact;
      ColorSettingDumpView settingContact = ViewBindings.findChildViewById(rootView, id);
      if (settingContact == null) {
        break missingId;
      }

      id = R.id.settingDressUpMall;
      ColorSettingDumpView settingDressUpMall = ViewBindings.findChildViewById(rootView, id);
      if (settingDressUpMall == null) {
        break missingId;
      }

      id = R.id.settingMusic;
      ColorSettingSwitchView settingMusic = ViewBindings.findChildViewById(rootView, id);
      if (settingMusic == null) {
        break missingId;
      }

      id = R.id.settingShock;
      ColorSettingSwitchView settingShock = ViewBindings.findChildViewById(rootView, id);
      if (settingShock == null) {
        break missingId;
      }

      id = R.id.settingSubscribe;
      SettingSubscribeView settingSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (settingSubscribe == null) {
        break missingId;
      }

      id = R.id.settingUmp;
      ColorSettingDumpView settingUmp = ViewBindings.findChildViewById(rootView, id);
      if (settingUmp == null) {
        break missingId;
      }

      id = R.id.sp_nickname_right;
      Space spNicknameRight = ViewBindings.findChildViewById(rootView, id);
      if (spNicknameRight == null) {
        break missingId;
      }

      id = R.id.sp_top;
      Space spTop = ViewBindings.findChildViewById(rootView, id);
      if (spTop == null) {
        break missingId;
      }

      id = R.id.sp_top2;
      Space spTop2 = ViewBindings.findChildViewById(rootView, id);
      if (spTop2 == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      AutoTextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.v_content_bg;
      View vContentBg = ViewBindings.findChildViewById(rootView, id);
      if (vContentBg == null) {
        break missingId;
      }

      id = R.id.version_tv;
      AutoTextView versionTv = ViewBindings.findChildViewById(rootView, id);
      if (versionTv == null) {
        break missingId;
      }

      // Throws ClassCastException if the view passed to bind is not an AutoConstraintLayout, even
      // when every child was found.
      return new ColorFragmentMainSettingBinding((AutoConstraintLayout) rootView, agreementTv,
          avatarView, flEditNickname, imgGooglePlayUserIcon, imgGooglePlayUserName, imgGoogleSign,
          ivEditNickname, llGooglePlayGamesInfo, privacyTv, settingContact, settingDressUpMall,
          settingMusic, settingShock, settingSubscribe, settingUmp, spNicknameRight, spTop, spTop2,
          tvNickname, vContentBg, versionTv);
    }
    // Reached only through a break. getResourceName turns the int id into a package:type/entry
    // string; for example, it ends in id/avatarView when that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here makes a missing view surface at bind time rather than at the first use of a
    // null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
