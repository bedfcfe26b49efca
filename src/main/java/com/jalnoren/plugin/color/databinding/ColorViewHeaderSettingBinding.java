/*
 * Binds a layout resource whose AutoRelativeLayout root holds one required child, settingIv:
 * inflate builds the tree and may add it to a parent, and bind finds the child by id or throws
 * naming that id.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.color.R;
import com.taldavex.magina.autolayout.widget.AutoRelativeLayout;

public final class ColorViewHeaderSettingBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final ImageView settingIv;

  private ColorViewHeaderSettingBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull ImageView settingIv) {
    this.rootView = rootView;
    this.settingIv = settingIv;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorViewHeaderSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorViewHeaderSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view here keeps the parent's layout params on the
    // root while letting attachToParent decide; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.color_view_header_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorViewHeaderSettingBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.setting_iv;
      ImageView settingIv = ViewBindings.findChildViewById(rootView, id);
      if (settingIv == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when bind is given a root that is not an
      // AutoRelativeLayout.
      return new ColorViewHeaderSettingBinding((AutoRelativeLayout) rootView, settingIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
