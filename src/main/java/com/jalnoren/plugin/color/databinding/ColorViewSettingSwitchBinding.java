/*
 * Binds a layout with a SwitchButton, an icon, a spacer, a title and a line view, all inflated
 * directly into a caller's container. inflate adds the layout's views to parent and passes parent
 * to bind, so the container both holds the views and serves as the binding's root. bind resolves
 * the five children in a fixed order and throws a NullPointerException naming the first id it
 * cannot find.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.color.ui.view.SwitchButton;
import com.taldavex.magina.autolayout.widget.AutoTextView;

public final class ColorViewSettingSwitchBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SwitchButton btnSwitch;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final Space spContent;

  @NonNull
  public final AutoTextView tvTitle;

  @NonNull
  public final View vLine;

  private ColorViewSettingSwitchBinding(@NonNull View rootView, @NonNull SwitchButton btnSwitch,
      @NonNull AppCompatImageView ivIcon, @NonNull Space spContent, @NonNull AutoTextView tvTitle,
      @NonNull View vLine) {
    this.rootView = rootView;
    this.btnSwitch = btnSwitch;
    this.ivIcon = ivIcon;
    this.spContent = spContent;
    this.tvTitle = tvTitle;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorViewSettingSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at runtime, so a null parent is rejected here with the
    // parameter name before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the views to parent. The returned view is ignored because
    // bind searches parent.
    inflater.inflate(R.layout.color_view_setting_switch, parent);
    return bind(parent);
  }

  @NonNull
  public static ColorViewSettingSwitchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // btn_switch is checked first, so when it and any later view are both missing, only
      // btn_switch is named in the exception.
      id = R.id.btn_switch;
      SwitchButton btnSwitch = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitch == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.sp_content;
      Space spContent = ViewBindings.findChildViewById(rootView, id);
      if (spContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AutoTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // Reached only when all five references are non-null, which is what makes the NonNull fields
      // hold.
      return new ColorViewSettingSwitchBinding(rootView, btnSwitch, ivIcon, spContent, tvTitle,
          vLine);
    }
    // Turns the id left by the failing lookup into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
