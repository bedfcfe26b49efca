/*
 * Binds view_holder_language_select, a RelativeLayout root holding an ImageView and two TextViews,
 * into typed fields. The inflate overloads create the views and pass the root to bind. bind
 * resolves the three children in order and either builds the binding or throws, naming the first
 * one not found.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;

public final class ViewHolderLanguageSelectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvLangLocal;

  @NonNull
  public final TextView tvLangLocalTxt;

  /**
   * Private so instances come only from bind, which guarantees the three fields are non-null.
   */
  private ViewHolderLanguageSelectBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivIcon, @NonNull TextView tvLangLocal, @NonNull TextView tvLangLocalTxt) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvLangLocal = tvLangLocal;
    this.tvLangLocalTxt = tvLangLocalTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderLanguageSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderLanguageSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params at this step; the caller's flag decides whether
    // the root is then added to it.
    View root = inflater.inflate(R.layout.view_holder_language_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderLanguageSelectBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its id.
    int id;
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // Reached only if iv_icon was found; if tv_lang_local is absent, id now holds its value, so
      // the exception names tv_lang_local and tv_lang_local_txt is never searched.
      id = R.id.tv_lang_local;
      TextView tvLangLocal = ViewBindings.findChildViewById(rootView, id);
      if (tvLangLocal == null) {
        break missingId;
      }

      id = R.id.tv_lang_local_txt;
      TextView tvLangLocalTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvLangLocalTxt == null) {
        break missingId;
      }

      // The RelativeLayout cast matches getRoot's return type.
      return new ViewHolderLanguageSelectBinding((RelativeLayout) rootView, ivIcon, tvLangLocal,
          tvLangLocalTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
