/*
 * Binds content that is inflated straight into a caller's container instead of into a new root:
 * inflate adds the resource's views to parent and then binds against parent, so getRoot returns
 * that container. bind fetches four children in a fixed order and throws on the first one absent,
 * naming its id; the root is kept as a plain View with no cast.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.color.ui.view.download.CircleDownloadProgressBar;

public final class ColorViewDiyDownloadStateBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CircleDownloadProgressBar cpbDownload;

  @NonNull
  public final AppCompatImageView ivDownStart;

  @NonNull
  public final AppCompatImageView kivDownError;

  @NonNull
  public final View viewTrans;

  private ColorViewDiyDownloadStateBinding(@NonNull View rootView,
      @NonNull CircleDownloadProgressBar cpbDownload, @NonNull AppCompatImageView ivDownStart,
      @NonNull AppCompatImageView kivDownError, @NonNull View viewTrans) {
    this.rootView = rootView;
    this.cpbDownload = cpbDownload;
    this.ivDownStart = ivDownStart;
    this.kivDownError = kivDownError;
    this.viewTrans = viewTrans;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorViewDiyDownloadStateBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly because the annotation alone does not stop a Java caller from passing
    // null.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument form attaches the inflated views to parent, leaving no separate root to
    // return.
    inflater.inflate(R.layout.color_view_diy_download_state, parent);
    return bind(parent);
  }

  @NonNull
  public static ColorViewDiyDownloadStateBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.cpb_download;
      CircleDownloadProgressBar cpbDownload = ViewBindings.findChildViewById(rootView, id);
      if (cpbDownload == null) {
        break missingId;
      }

      id = R.id.iv_down_start;
      AppCompatImageView ivDownStart = ViewBindings.findChildViewById(rootView, id);
      if (ivDownStart == null) {
        break missingId;
      }

      id = R.id.kiv_down_error;
      AppCompatImageView kivDownError = ViewBindings.findChildViewById(rootView, id);
      if (kivDownError == null) {
        break missingId;
      }

      id = R.id.view_trans;
      // Declared as plain View, so a view of any class with this id passes the lookup.
      View viewTrans = ViewBindings.findChildViewById(rootView, id);
      if (viewTrans == null) {
        break missingId;
      }

      // rootView is stored uncast, so any kind of View works here, unlike bindings that cast to a
      // layout class.
      return new ColorViewDiyDownloadStateBinding(rootView, cpbDownload, ivDownStart, kivDownError,
          viewTrans);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
