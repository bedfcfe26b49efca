/*
 * Ties the notification player layout to typed fields. inflate builds the view tree from
 * R.layout.audio_view_notify_play and passes its root to bind. bind looks up each required child
 * by id and hands the results to the private constructor. Calls go either inflate then bind, or
 * bind alone on a tree inflated elsewhere. The root RelativeLayout also serves as the
 * audioPlayerNotifyRlNotify field, so that field has no id lookup of its own.
 */
package com.ralbetec.jalnoren.recommend.overseas.listen.databinding;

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

import com.ralbetec.jalnoren.recommend.overseas.listen.R;

/**
 * Holds one reference per required view. Each field is set once in the constructor, and bind
 * refuses to build an instance while any lookup is null, so no field of a built binding is null.
 */
public final class AudioViewNotifyPlayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView audioPlayerNotifyImgNotifyClose;

  @NonNull
  public final ImageView audioPlayerNotifyImgNotifyIcon;

  @NonNull
  public final ImageView audioPlayerNotifyImgNotifyNext;

  @NonNull
  public final ImageView audioPlayerNotifyImgNotifyPlayOrPause;

  @NonNull
  public final ImageView audioPlayerNotifyImgNotifyPre;

  /**
   * Same object as rootView, not a separate child: bind takes it from the cast root instead of
   * searching by id.
   */
  @NonNull
  public final RelativeLayout audioPlayerNotifyRlNotify;

  @NonNull
  public final TextView audioPlayerNotifyTxtNotifyMusicName;

  @NonNull
  public final TextView audioPlayerNotifyTxtNotifySubName;

  /**
   * Private, so the only way to get an instance is bind, called directly or through inflate; that
   * is what guarantees every argument was found.
   */
  private AudioViewNotifyPlayBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView audioPlayerNotifyImgNotifyClose,
      @NonNull ImageView audioPlayerNotifyImgNotifyIcon,
      @NonNull ImageView audioPlayerNotifyImgNotifyNext,
      @NonNull ImageView audioPlayerNotifyImgNotifyPlayOrPause,
      @NonNull ImageView audioPlayerNotifyImgNotifyPre,
      @NonNull RelativeLayout audioPlayerNotifyRlNotify,
      @NonNull TextView audioPlayerNotifyTxtNotifyMusicName,
      @NonNull TextView audioPlayerNotifyTxtNotifySubName) {
    this.rootView = rootView;
    this.audioPlayerNotifyImgNotifyClose = audioPlayerNotifyImgNotifyClose;
    this.audioPlayerNotifyImgNotifyIcon = audioPlayerNotifyImgNotifyIcon;
    this.audioPlayerNotifyImgNotifyNext = audioPlayerNotifyImgNotifyNext;
    this.audioPlayerNotifyImgNotifyPlayOrPause = audioPlayerNotifyImgNotifyPlayOrPause;
    this.audioPlayerNotifyImgNotifyPre = audioPlayerNotifyImgNotifyPre;
    this.audioPlayerNotifyRlNotify = audioPlayerNotifyRlNotify;
    this.audioPlayerNotifyTxtNotifyMusicName = audioPlayerNotifyTxtNotifyMusicName;
    this.audioPlayerNotifyTxtNotifySubName = audioPlayerNotifyTxtNotifySubName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no parent to resolve against
   * and LayoutInflater leaves them unapplied.
   */
  @NonNull
  public static AudioViewNotifyPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioViewNotifyPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater. The parent only supplies layout params, and addView
    // below does the attaching. This way bind receives the layout's own root; with true, the
    // inflater would return the parent instead.
    View root = inflater.inflate(R.layout.audio_view_notify_play, parent, false);
    // When this is true the parent must be non-null, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioViewNotifyPlayBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Lookups run in this fixed order, and only the first missing view is reported. For example,
    // if Close and Icon exist but Next does not, the block exits with id set to
    // R.id.audio_player_notify_img_notifyNext, and the later views are never searched.
    missingId: {
      id = R.id.audio_player_notify_img_notifyClose;
      ImageView audioPlayerNotifyImgNotifyClose = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerNotifyImgNotifyClose == null) {
        break missingId;
      }

      id = R.id.audio_player_notify_img_notifyIcon;
      ImageView audioPlayerNotifyImgNotifyIcon = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerNotifyImgNotifyIcon == null) {
        break missingId;
      }

      id = R.id.audio_player_notify_img_notifyNext;
      ImageView audioPlayerNotifyImgNotifyNext = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerNotifyImgNotifyNext == null) {
        break missingId;
      }

      id = R.id.audio_player_notify_img_notifyPlayOrPause;
      ImageView audioPlayerNotifyImgNotifyPlayOrPause = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerNotifyImgNotifyPlayOrPause == null) {
        break missingId;
      }

      id = R.id.audio_player_notify_img_notifyPre;
      ImageView audioPlayerNotifyImgNotifyPre = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerNotifyImgNotifyPre == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a RelativeLayout; this happens
      // before the two text views are checked.
      RelativeLayout audioPlayerNotifyRlNotify = (RelativeLayout) rootView;

      id = R.id.audio_player_notify_txt_notifyMusicName;
      TextView audioPlayerNotifyTxtNotifyMusicName = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerNotifyTxtNotifyMusicName == null) {
        break missingId;
      }

      id = R.id.audio_player_notify_txt_notifySubName;
      TextView audioPlayerNotifyTxtNotifySubName = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerNotifyTxtNotifySubName == null) {
        break missingId;
      }

      // The root goes in twice, once as the value getRoot returns and once as
      // audioPlayerNotifyRlNotify.
      return new AudioViewNotifyPlayBinding((RelativeLayout) rootView,
          audioPlayerNotifyImgNotifyClose, audioPlayerNotifyImgNotifyIcon,
          audioPlayerNotifyImgNotifyNext, audioPlayerNotifyImgNotifyPlayOrPause,
          audioPlayerNotifyImgNotifyPre, audioPlayerNotifyRlNotify,
          audioPlayerNotifyTxtNotifyMusicName, audioPlayerNotifyTxtNotifySubName);
    }
    // getResourceName turns the int id into its package:type/entry form, such as
    // <package>:id/audio_player_notify_txt_notifySubName, so the error names the layout id rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
