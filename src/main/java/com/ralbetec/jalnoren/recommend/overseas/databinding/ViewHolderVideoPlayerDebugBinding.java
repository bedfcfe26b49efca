/*
 * Binds the debug-info layout, a LinearLayout root with ten text views, to typed fields so code
 * can set each one's text directly. Creation always goes through bind, whether reached from either
 * inflate overload or called on an existing view. bind checks the ten ids in a fixed order, and
 * the first absent id stops the search and becomes the exception message. Otherwise the private
 * constructor stores all ten references, which never change afterward.
 */
package com.ralbetec.jalnoren.recommend.overseas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.R;

public final class ViewHolderVideoPlayerDebugBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, which bind requires to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAlbumId;

  @NonNull
  public final TextView tvAutoEnlargeTime;

  @NonNull
  public final TextView tvCloud;

  @NonNull
  public final TextView tvDefinition;

  @NonNull
  public final TextView tvPlayPolice;

  @NonNull
  public final TextView tvPlayUrl;

  @NonNull
  public final TextView tvVideoDefaultLang;

  @NonNull
  public final TextView tvVideoId;

  @NonNull
  public final TextView tvVideoInitPlayLang;

  @NonNull
  public final TextView tvVideoLang;

  /**
   * Private, so instances exist only after bind has found every text view.
   */
  private ViewHolderVideoPlayerDebugBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvAlbumId, @NonNull TextView tvAutoEnlargeTime, @NonNull TextView tvCloud,
      @NonNull TextView tvDefinition, @NonNull TextView tvPlayPolice, @NonNull TextView tvPlayUrl,
      @NonNull TextView tvVideoDefaultLang, @NonNull TextView tvVideoId,
      @NonNull TextView tvVideoInitPlayLang, @NonNull TextView tvVideoLang) {
    this.rootView = rootView;
    this.tvAlbumId = tvAlbumId;
    this.tvAutoEnlargeTime = tvAutoEnlargeTime;
    this.tvCloud = tvCloud;
    this.tvDefinition = tvDefinition;
    this.tvPlayPolice = tvPlayPolice;
    this.tvPlayUrl = tvPlayUrl;
    this.tvVideoDefaultLang = tvVideoDefaultLang;
    this.tvVideoId = tvVideoId;
    this.tvVideoInitPlayLang = tvVideoInitPlayLang;
    this.tvVideoLang = tvVideoLang;
  }

  /**
   * Gives back the LinearLayout root, typed more narrowly than the interface's View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderVideoPlayerDebugBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-specific layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderVideoPlayerDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent for layout params but with attachToRoot false, so the returned view is
    // this layout's root, which bind needs.
    View root = inflater.inflate(R.layout.view_holder_video_player_debug, parent, false);
    // parent must be non-null on this path, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose type and children match the layout. A view lacking one of the ten ids
   * causes an exception instead of a partial binding.
   */
  @NonNull
  public static ViewHolderVideoPlayerDebugBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step writes id before searching, so after a break id names the failed lookup. For
    // example, a layout without tv_cloud leaves id at R.id.tv_cloud, and the seven later ids are
    // not checked.
    missingId: {
      id = R.id.tv_albumId;
      TextView tvAlbumId = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumId == null) {
        break missingId;
      }

      id = R.id.tv_auto_enlarge_time;
      TextView tvAutoEnlargeTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoEnlargeTime == null) {
        break missingId;
      }

      id = R.id.tv_cloud;
      TextView tvCloud = ViewBindings.findChildViewById(rootView, id);
      if (tvCloud == null) {
        break missingId;
      }

      id = R.id.tv_definition;
      TextView tvDefinition = ViewBindings.findChildViewById(rootView, id);
      if (tvDefinition == null) {
        break missingId;
      }

      id = R.id.tv_play_police;
      TextView tvPlayPolice = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayPolice == null) {
        break missingId;
      }

      id = R.id.tv_play_url;
      TextView tvPlayUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayUrl == null) {
        break missingId;
      }

      id = R.id.tv_video_default_lang;
      TextView tvVideoDefaultLang = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoDefaultLang == null) {
        break missingId;
      }

      id = R.id.tv_videoId;
      TextView tvVideoId = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoId == null) {
        break missingId;
      }

      id = R.id.tv_video_init_play_lang;
      TextView tvVideoInitPlayLang = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoInitPlayLang == null) {
        break missingId;
      }

      id = R.id.tv_video_lang;
      TextView tvVideoLang = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoLang == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ViewHolderVideoPlayerDebugBinding((LinearLayout) rootView, tvAlbumId,
          tvAutoEnlargeTime, tvCloud, tvDefinition, tvPlayPolice, tvPlayUrl, tvVideoDefaultLang,
          tvVideoId, tvVideoInitPlayLang, tvVideoLang);
    }
    // Resolves the numeric id to its package:type/entry name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
