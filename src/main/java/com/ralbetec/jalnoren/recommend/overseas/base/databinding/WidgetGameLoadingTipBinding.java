/*
 * Binds the widget_game_loading_tip layout to typed references: a LinearLayout root plus two
 * TextViews, tvDesc and tvTitle. inflate creates the tree and delegates to bind. bind treats the
 * root itself as llLoadingTip and looks up only the two text views, building the binding once both
 * are found. The result exposes the root through both getRoot and llLoadingTip.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;

public final class WidgetGameLoadingTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llLoadingTip;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  private WidgetGameLoadingTipBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llLoadingTip, @NonNull TextView tvDesc, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.llLoadingTip = llLoadingTip;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetGameLoadingTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetGameLoadingTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach forced to false gives the root parent-based layout
    // params. The view is added afterwards only on request, and a null parent then fails.
    View root = inflater.inflate(R.layout.widget_game_loading_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetGameLoadingTipBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // llLoadingTip is the root itself, so it comes from a cast rather than a search, because
      // findChildViewById looks only below the root. This step sets no id, so a throw can name
      // only tv_desc or tv_title.
      LinearLayout llLoadingTip = (LinearLayout) rootView;

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The same root object is passed both as the root and as llLoadingTip, so the two references
      // always match.
      return new WidgetGameLoadingTipBinding((LinearLayout) rootView, llLoadingTip, tvDesc, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
