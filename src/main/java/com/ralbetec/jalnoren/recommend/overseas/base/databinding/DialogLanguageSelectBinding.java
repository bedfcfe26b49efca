/*
 * Wraps the views of the dialog_language_select layout in typed fields, so callers reach the close
 * icon, title, language list and spacer without repeated lookups. Both inflate methods inflate the
 * layout and then hand the root to bind. bind can also be called directly on a root view that is
 * already inflated. bind looks up each required child by id and builds the object only when every
 * one is found; otherwise it throws, naming the first missing id.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;

public final class DialogLanguageSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dialogBg;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llSelectContent;

  @NonNull
  public final RecyclerView rvLanguage;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vToolbarSpace;

  private DialogLanguageSelectBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout dialogBg,
      @NonNull ImageView ivClose, @NonNull LinearLayout llSelectContent,
      @NonNull RecyclerView rvLanguage, @NonNull TextView tvTitle, @NonNull View vToolbarSpace) {
    this.rootView = rootView;
    this.dialogBg = dialogBg;
    this.ivClose = ivClose;
    this.llSelectContent = llSelectContent;
    this.rvLanguage = rvLanguage;
    this.tvTitle = tvTitle;
    this.vToolbarSpace = vToolbarSpace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLanguageSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attach false, so the root gets no layout params from a parent and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLanguageSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the parent is passed only so the root gets its layout params,
    // and adding is done by hand below. If attachToParent is true while parent is null, addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_language_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLanguageSelectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its id before searching, so a break leaves id naming the view that failed.
    // For example, if rv_language is absent, id holds R.id.rv_language and the message names it.
    // Lookups run in fixed order, so only the first missing view is reported.
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException instead of the missing-view message.
      LinearLayout dialogBg = (LinearLayout) rootView;

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_select_content;
      LinearLayout llSelectContent = ViewBindings.findChildViewById(rootView, id);
      if (llSelectContent == null) {
        break missingId;
      }

      id = R.id.rv_language;
      RecyclerView rvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (rvLanguage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_toolbar_space;
      View vToolbarSpace = ViewBindings.findChildViewById(rootView, id);
      if (vToolbarSpace == null) {
        break missingId;
      }

      return new DialogLanguageSelectBinding((LinearLayout) rootView, dialogBg, ivClose,
          llSelectContent, rvLanguage, tvTitle, vToolbarSpace);
    }
    // Reached only through a break; it turns the numeric id into its resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
