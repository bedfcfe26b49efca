/*
 * Binds the dialog_header_more_menu layout, whose root is a RelativeLayout, to four child fields:
 * a LinearLayout, two TextViews and a plain View. Inflation always creates the layout unattached,
 * optionally adds it to the given parent, and then calls bind. bind looks up each child by ID and
 * throws, naming the first absent one, before any binding is constructed.
 */
package com.ralbetec.jalnoren.recommend.overseas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.R;

/**
 * Instances exist only through bind, so all four child fields are non-null for the binding's
 * lifetime.
 */
public final class DialogHeaderMoreMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llMore;

  @NonNull
  public final TextView tvHistory;

  @NonNull
  public final TextView tvOffline;

  /**
   * Typed as plain View, so any view class carrying this ID binds without a cast failure, unlike
   * the typed children.
   */
  @NonNull
  public final View vPlaceHolder;

  private DialogHeaderMoreMenuBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llMore, @NonNull TextView tvHistory, @NonNull TextView tvOffline,
      @NonNull View vPlaceHolder) {
    this.rootView = rootView;
    this.llMore = llMore;
    this.tvHistory = tvHistory;
    this.tvOffline = tvOffline;
    this.vPlaceHolder = vPlaceHolder;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHeaderMoreMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller attaches getRoot itself later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHeaderMoreMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is this layout's root and not the parent. When
    // attachToParent is true, parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.dialog_header_more_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHeaderMoreMenuBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Order of checks: ll_more, tv_history, tv_offline, v_place_holder. If tv_history and
    // v_place_holder were both absent, the message would name tv_history.
    missingId: {
      id = R.id.ll_more;
      LinearLayout llMore = ViewBindings.findChildViewById(rootView, id);
      if (llMore == null) {
        break missingId;
      }

      id = R.id.tv_history;
      TextView tvHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvHistory == null) {
        break missingId;
      }

      id = R.id.tv_offline;
      TextView tvOffline = ViewBindings.findChildViewById(rootView, id);
      if (tvOffline == null) {
        break missingId;
      }

      id = R.id.v_place_holder;
      View vPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (vPlaceHolder == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. The root must be a RelativeLayout or the
      // cast throws ClassCastException.
      return new DialogHeaderMoreMenuBinding((RelativeLayout) rootView, llMore, tvHistory,
          tvOffline, vPlaceHolder);
    }
    // id still holds the failed lookup's ID and is turned into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
