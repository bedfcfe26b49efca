/*
 * Binds the browser_fragment_main layout, whose root is a RelativeLayout, to twenty typed
 * child-view fields. These cover a toolbar with back, close and more controls and a title, a
 * more-menu panel with two RecyclerViews, a font-size panel, and a FrameLayout container. Both
 * inflate overloads inflate the layout without attaching it, attach it only on request, and then
 * hand the root to bind. bind resolves every child by ID and builds the binding only if all twenty
 * exist; otherwise it throws naming the first absent ID in its fixed lookup order.
 */
package com.ralbetec.jalnoren.recommend.overseas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.R;

/**
 * The private constructor means every instance comes from bind, so no field can hold null or be
 * changed afterwards.
 */
public final class BrowserFragmentMainBinding implements ViewBinding {
  /**
   * The private root, returned by getRoot. Callers reach the container itself only through that
   * method.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The font-size and more-menu panels are exposed as separate layouts. Showing or hiding them is
   * left to callers, since this class changes no visibility.
   */
  @NonNull
  public final LinearLayout browserFontsizeChangeContentLayout;

  @NonNull
  public final RelativeLayout browserFontsizeChangeLayout;

  @NonNull
  public final LinearLayout browserFragmentMainContent;

  @NonNull
  public final ImageView browserMoreMenuColorbg;

  @NonNull
  public final RelativeLayout browserMoreMenuContentLayout;

  @NonNull
  public final RelativeLayout browserMoreMenuLayout;

  @NonNull
  public final RelativeLayout browserToolbarLayout;

  /**
   * flContainer is only located here. Nothing in this class places content into it.
   */
  @NonNull
  public final FrameLayout flContainer;

  /**
   * Both menu RecyclerViews are bound bare. No adapter or layout manager is set here, so a caller
   * must supply both before any items appear.
   */
  @NonNull
  public final RecyclerView moreMenuOperateRecyclerview;

  @NonNull
  public final RecyclerView moreMenuShareRecyclerview;

  @NonNull
  public final TextView moreMenuTitle;

  /**
   * Toolbar controls come as a RelativeLayout plus its inner image and text views. Callers choose
   * which one receives click handling, since none is wired here.
   */
  @NonNull
  public final RelativeLayout toolbarBack;

  @NonNull
  public final ImageView toolbarBackImgview;

  @NonNull
  public final TextView toolbarBackTextview;

  @NonNull
  public final RelativeLayout toolbarClose;

  @NonNull
  public final ImageView toolbarCloseImgview;

  @NonNull
  public final RelativeLayout toolbarMore;

  @NonNull
  public final ImageView toolbarMoreImgview;

  @NonNull
  public final TextView toolbarMoreTextview;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Stores the twenty references unchanged. The parameter order must match the argument order in
   * bind's constructor call, because several neighbouring parameters share a type and a swap would
   * still compile.
   */
  private BrowserFragmentMainBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout browserFontsizeChangeContentLayout,
      @NonNull RelativeLayout browserFontsizeChangeLayout,
      @NonNull LinearLayout browserFragmentMainContent, @NonNull ImageView browserMoreMenuColorbg,
      @NonNull RelativeLayout browserMoreMenuContentLayout,
      @NonNull RelativeLayout browserMoreMenuLayout, @NonNull RelativeLayout browserToolbarLayout,
      @NonNull FrameLayout flContainer, @NonNull RecyclerView moreMenuOperateRecyclerview,
      @NonNull RecyclerView moreMenuShareRecyclerview, @NonNull TextView moreMenuTitle,
      @NonNull RelativeLayout toolbarBack, @NonNull ImageView toolbarBackImgview,
      @NonNull TextView toolbarBackTextview, @NonNull RelativeLayout toolbarClose,
      @NonNull ImageView toolbarCloseImgview, @NonNull RelativeLayout toolbarMore,
      @NonNull ImageView toolbarMoreImgview, @NonNull TextView toolbarMoreTextview,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.browserFontsizeChangeContentLayout = browserFontsizeChangeContentLayout;
    this.browserFontsizeChangeLayout = browserFontsizeChangeLayout;
    this.browserFragmentMainContent = browserFragmentMainContent;
    this.browserMoreMenuColorbg = browserMoreMenuColorbg;
    this.browserMoreMenuContentLayout = browserMoreMenuContentLayout;
    this.browserMoreMenuLayout = browserMoreMenuLayout;
    this.browserToolbarLayout = browserToolbarLayout;
    this.flContainer = flContainer;
    this.moreMenuOperateRecyclerview = moreMenuOperateRecyclerview;
    this.moreMenuShareRecyclerview = moreMenuShareRecyclerview;
    this.moreMenuTitle = moreMenuTitle;
    this.toolbarBack = toolbarBack;
    this.toolbarBackImgview = toolbarBackImgview;
    this.toolbarBackTextview = toolbarBackTextview;
    this.toolbarClose = toolbarClose;
    this.toolbarCloseImgview = toolbarCloseImgview;
    this.toolbarMore = toolbarMore;
    this.toolbarMoreImgview = toolbarMoreImgview;
    this.toolbarMoreTextview = toolbarMoreTextview;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrowserFragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attachment. The caller adds getRoot to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrowserFragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given. The parent is used only for LayoutParams,
    // so the value returned here is always the layout's own RelativeLayout root rather than the
    // parent.
    View root = inflater.inflate(R.layout.browser_fragment_main, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true fails at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrowserFragmentMainBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Lookups run in a fixed order, from the font-size layouts through the toolbar title. When
    // several IDs are absent, the one reported is the earliest; for example, a missing
    // more_menu_title outranks a missing toolbar_title.
    missingId: {
      id = R.id.browser_fontsize_change_content_layout;
      LinearLayout browserFontsizeChangeContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (browserFontsizeChangeContentLayout == null) {
        break missingId;
      }

      id = R.id.browser_fontsize_change_layout;
      RelativeLayout browserFontsizeChangeLayout = ViewBindings.findChildViewById(rootView, id);
      if (browserFontsizeChangeLayout == null) {
        break missingId;
      }

      id = R.id.browser_fragment_main_content;
      LinearLayout browserFragmentMainContent = ViewBindings.findChildViewById(rootView, id);
      if (browserFragmentMainContent == null) {
        break missingId;
      }

      id = R.id.browser_more_menu_colorbg;
      ImageView browserMoreMenuColorbg = ViewBindings.findChildViewById(rootView, id);
      if (browserMoreMenuColorbg == null) {
        break missingId;
      }

      id = R.id.browser_more_menu_content_layout;
      RelativeLayout browserMoreMenuContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (browserMoreMenuContentLayout == null) {
        break missingId;
      }

      id = R.id.browser_more_menu_layout;
      RelativeLayout browserMoreMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (browserMoreMenuLayout == null) {
        break missingId;
      }

      id = R.id.browser_toolbar_layout;
      RelativeLayout browserToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (browserToolbarLayout == null) {
        break missingId;
      }

      // findChildViewById is generic, so the cast to FrameLayout happens at this assignment. A
      // view with this ID but a different class throws ClassCastException here and is not reported
      // as missing.
      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.more_menu_operate_recyclerview;
      // Both RecyclerView lookups return references only. Neither view is configured by this
      // binding.
      RecyclerView moreMenuOperateRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (moreMenuOperateRecyclerview == null) {
        break missingId;
      }

      id = R.id.more_menu_share_recyclerview;
      RecyclerView moreMenuShareRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (moreMenuShareRecyclerview == null) {
        break missingId;
      }

      id = R.id.more_menu_title;
      TextView moreMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (moreMenuTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_back;
      RelativeLayout toolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBack == null) {
        break missingId;
      }

      id = R.id.toolbar_back_imgview;
      ImageView toolbarBackImgview = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBackImgview == null) {
        break missingId;
      }

      id = R.id.toolbar_back_textview;
      TextView toolbarBackTextview = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBackTextview == null) {
        break missingId;
      }

      id = R.id.toolbar_close;
      RelativeLayout toolbarClose = ViewBindings.findChildViewById(rootView, id);
      if (toolbarClose == null) {
        break missingId;
      }

      id = R.id.toolbar_close_imgview;
      ImageView toolbarCloseImgview = ViewBindings.findChildViewById(rootView, id);
      if (toolbarCloseImgview == null) {
        break missingId;
      }

      id = R.id.toolbar_more;
      RelativeLayout toolbarMore = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMore == null) {
        break missingId;
      }

      id = R.id.toolbar_more_imgview;
      ImageView toolbarMoreImgview = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMoreImgview == null) {
        break missingId;
      }

      id = R.id.toolbar_more_textview;
      TextView toolbarMoreTextview = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMoreTextview == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // Runs only after all twenty lookups returned non-null. Casting rootView requires the
      // inflated root to be a RelativeLayout, or a ClassCastException is thrown.
      return new BrowserFragmentMainBinding((RelativeLayout) rootView,
          browserFontsizeChangeContentLayout, browserFontsizeChangeLayout,
          browserFragmentMainContent, browserMoreMenuColorbg, browserMoreMenuContentLayout,
          browserMoreMenuLayout, browserToolbarLayout, flContainer, moreMenuOperateRecyclerview,
          moreMenuShareRecyclerview, moreMenuTitle, toolbarBack, toolbarBackImgview,
          toolbarBackTextview, toolbarClose, toolbarCloseImgview, toolbarMore, toolbarMoreImgview,
          toolbarMoreTextview, toolbarTitle);
    }
    // Converts the ID that triggered the break into its resource name for the message. A
    // NullPointerException is thrown instead of returning a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
