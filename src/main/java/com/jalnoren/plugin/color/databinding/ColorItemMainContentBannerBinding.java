/*
 * Inflates the color_item_main_content_banner layout and keeps a typed reference to its single
 * MainBannerView child under an AutoConstraintLayout root. The inflate overloads end in bind,
 * which looks up the banner id and throws a NullPointerException naming it if that view is absent.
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
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.color.ui.view.banner.MainBannerView;

public final class ColorItemMainContentBannerBinding implements ViewBinding {
  @NonNull
  private final AutoConstraintLayout rootView;

  /**
   * Non-null whenever a holder exists, because bind returns only after finding it.
   */
  @NonNull
  public final MainBannerView banner;

  private ColorItemMainContentBannerBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull MainBannerView banner) {
    this.rootView = rootView;
    this.banner = banner;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorItemMainContentBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorItemMainContentBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent supplies layout params, and the addView branch
    // does the attaching.
    View root = inflater.inflate(R.layout.color_item_main_content_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorItemMainContentBannerBinding bind(@NonNull View rootView) {
    // Required children are looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.banner;
      MainBannerView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      // The cast requires the root to be an AutoConstraintLayout. Any other type makes bind throw
      // ClassCastException instead of returning.
      return new ColorItemMainContentBannerBinding((AutoConstraintLayout) rootView, banner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
