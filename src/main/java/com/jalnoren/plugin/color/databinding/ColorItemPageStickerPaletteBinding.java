/*
 * Holds the views of the color_item_page_sticker_palette layout: a root linear layout, also
 * exposed as paletteLayout, and one RecyclerView. Either inflate overload creates the tree and
 * passes its root to bind. bind requires panel_rv, throwing with its resource name if it is
 * absent, or else builds the holder.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.color.R;
import com.taldavex.magina.autolayout.widget.AutoLinearLayout;

/**
 * 贴纸 - 页面View Binding
 */
public final class ColorItemPageStickerPaletteBinding implements ViewBinding {
  @NonNull
  private final AutoLinearLayout rootView;

  /**
   * Not a child: bind assigns the cast root, so paletteLayout and getRoot() return the same view.
   */
  @NonNull
  public final AutoLinearLayout paletteLayout;

  @NonNull
  public final RecyclerView panelRv;

  private ColorItemPageStickerPaletteBinding(@NonNull AutoLinearLayout rootView,
                                             @NonNull AutoLinearLayout paletteLayout, @NonNull RecyclerView panelRv) {
    this.rootView = rootView;
    this.paletteLayout = paletteLayout;
    this.panelRv = panelRv;
  }

  @Override
  @NonNull
  public AutoLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorItemPageStickerPaletteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorItemPageStickerPaletteBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; the add is done by hand so the returned view is
    // always the new root, and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.color_item_page_sticker_palette, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorItemPageStickerPaletteBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    AutoLinearLayout paletteLayout = (AutoLinearLayout) rootView;

    int id;
    // Breaking out of this block skips the return and reaches the throw, with id holding
    // R.id.panel_rv.
    missingId:
    {
      id = R.id.panel_rv;
      RecyclerView panelRv = ViewBindings.findChildViewById(rootView, id);
      if (panelRv == null) {
        break missingId;
      }

      return new ColorItemPageStickerPaletteBinding((AutoLinearLayout) rootView, paletteLayout,
          panelRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
