/*
 * Binds the settings popup layout: text views, two switches, two row layouts, a close control and
 * a content layout inside the root. inflate creates the layout and passes its root to bind, which
 * resolves all ten children by id in a fixed order. Unlike the other popup bindings,
 * popupContentLayout is found as a child, so it is a separate view from the root. The root is cast
 * to AutoRelativeLayout only after every lookup succeeds.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.color.ui.view.SwitchButton;
import com.taldavex.magina.autolayout.widget.AutoLinearLayout;
import com.taldavex.magina.autolayout.widget.AutoRelativeLayout;
import com.taldavex.magina.autolayout.widget.AutoTextView;

public final class ColorPopupSettingBinding implements ViewBinding {
  /**
   * Top element of the layout, a different object from popupContentLayout.
   */
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final AutoTextView agreementTv;

  /**
   * Bound as an AutoRelativeLayout, so it is used as a container; image-specific methods are not
   * available on this field.
   */
  @NonNull
  public final AutoRelativeLayout closeIv;

  @NonNull
  public final SwitchButton colorSwtBtnMusic;

  @NonNull
  public final SwitchButton colorSwtBtnVibrate;

  @NonNull
  public final AutoTextView contactUsTv;

  @NonNull
  public final AutoLinearLayout musicLayout;

  /**
   * A descendant found by id rather than the root itself, so it holds a view separate from
   * rootView.
   */
  @NonNull
  public final AutoRelativeLayout popupContentLayout;

  @NonNull
  public final AutoTextView privacyTv;

  @NonNull
  public final AutoLinearLayout shockLayout;

  @NonNull
  public final AutoTextView versionTv;

  private ColorPopupSettingBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull AutoTextView agreementTv, @NonNull AutoRelativeLayout closeIv,
      @NonNull SwitchButton colorSwtBtnMusic, @NonNull SwitchButton colorSwtBtnVibrate,
      @NonNull AutoTextView contactUsTv, @NonNull AutoLinearLayout musicLayout,
      @NonNull AutoRelativeLayout popupContentLayout, @NonNull AutoTextView privacyTv,
      @NonNull AutoLinearLayout shockLayout, @NonNull AutoTextView versionTv) {
    this.rootView = rootView;
    this.agreementTv = agreementTv;
    this.closeIv = closeIv;
    this.colorSwtBtnMusic = colorSwtBtnMusic;
    this.colorSwtBtnVibrate = colorSwtBtnVibrate;
    this.contactUsTv = contactUsTv;
    this.musicLayout = musicLayout;
    this.popupContentLayout = popupContentLayout;
    this.privacyTv = privacyTv;
    this.shockLayout = shockLayout;
    this.versionTv = versionTv;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPopupSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root is detached and has no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPopupSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from returning the parent; attachToParent is honoured below and
    // needs a non-null parent when true.
    View root = inflater.inflate(R.layout.color_popup_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPopupSettingBinding bind(@NonNull View rootView) {
    // Set before each of the ten lookups so the throw after the block names the one that failed.
    int id;
    missingId: {
      id = R.id.agreement_tv;
      AutoTextView agreementTv = ViewBindings.findChildViewById(rootView, id);
      if (agreementTv == null) {
        break missingId;
      }

      id = R.id.close_iv;
      AutoRelativeLayout closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.color_swt_btn_music;
      SwitchButton colorSwtBtnMusic = ViewBindings.findChildViewById(rootView, id);
      if (colorSwtBtnMusic == null) {
        break missingId;
      }

      id = R.id.color_swt_btn_vibrate;
      SwitchButton colorSwtBtnVibrate = ViewBindings.findChildViewById(rootView, id);
      if (colorSwtBtnVibrate == null) {
        break missingId;
      }

      id = R.id.contact_us_tv;
      AutoTextView contactUsTv = ViewBindings.findChildViewById(rootView, id);
      if (contactUsTv == null) {
        break missingId;
      }

      id = R.id.music_layout;
      AutoLinearLayout musicLayout = ViewBindings.findChildViewById(rootView, id);
      if (musicLayout == null) {
        break missingId;
      }

      id = R.id.popup_content_layout;
      // Searched like the other children, so the root's own id is never matched and a missing
      // descendant breaks to the error path.
      AutoRelativeLayout popupContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (popupContentLayout == null) {
        break missingId;
      }

      id = R.id.privacy_tv;
      AutoTextView privacyTv = ViewBindings.findChildViewById(rootView, id);
      if (privacyTv == null) {
        break missingId;
      }

      id = R.id.shock_layout;
      AutoLinearLayout shockLayout = ViewBindings.findChildViewById(rootView, id);
      if (shockLayout == null) {
        break missingId;
      }

      id = R.id.version_tv;
      AutoTextView versionTv = ViewBindings.findChildViewById(rootView, id);
      if (versionTv == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups, so a wrong root type surfaces as
      // ClassCastException rather than a missing-view error.
      return new ColorPopupSettingBinding((AutoRelativeLayout) rootView, agreementTv, closeIv,
          colorSwtBtnMusic, colorSwtBtnVibrate, contactUsTv, musicLayout, popupContentLayout,
          privacyTv, shockLayout, versionTv);
    }
    // For example, with no shock_layout in the layout, the message ends in id/shock_layout;
    // earlier views such as the switches were already found by then.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
