/*
 * Binds the large notification layout for audio playback, which has a RelativeLayout root, to ten
 * typed fields. The inflate overloads produce a root view and pass it to bind. bind finds nine
 * descendants by id, in order, and throws on the first one missing. The tenth field,
 * audioPlayerNotifyRlNotify, is not looked up: it is the root itself, so it and the private
 * rootView field end up referring to the same object.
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

public final class AudioViewNotifyPlayBigBinding implements ViewBinding {
  /**
   * Returned by getRoot. The object is also stored in audioPlayerNotifyRlNotify, because bind
   * passes the cast root for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout audioPlayerNotifyControlBar;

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

  @NonNull
  public final TextView audioPlayerNotifyLineDivider;

  @NonNull
  public final RelativeLayout audioPlayerNotifyRlNotify;

  @NonNull
  public final TextView audioPlayerNotifyTxtNotifyMusicName;

  @NonNull
  public final TextView audioPlayerNotifyTxtNotifySubName;

  /**
   * Private and filled only by bind. The rootView parameter and audioPlayerNotifyRlNotify receive
   * the same reference.
   */
  private AudioViewNotifyPlayBigBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout audioPlayerNotifyControlBar,
      @NonNull ImageView audioPlayerNotifyImgNotifyClose,
      @NonNull ImageView audioPlayerNotifyImgNotifyIcon,
      @NonNull ImageView audioPlayerNotifyImgNotifyNext,
      @NonNull ImageView audioPlayerNotifyImgNotifyPlayOrPause,
      @NonNull ImageView audioPlayerNotifyImgNotifyPre,
      @NonNull TextView audioPlayerNotifyLineDivider,
      @NonNull RelativeLayout audioPlayerNotifyRlNotify,
      @NonNull TextView audioPlayerNotifyTxtNotifyMusicName,
      @NonNull TextView audioPlayerNotifyTxtNotifySubName) {
    this.rootView = rootView;
    this.audioPlayerNotifyControlBar = audioPlayerNotifyControlBar;
    this.audioPlayerNotifyImgNotifyClose = audioPlayerNotifyImgNotifyClose;
    this.audioPlayerNotifyImgNotifyIcon = audioPlayerNotifyImgNotifyIcon;
    this.audioPlayerNotifyImgNotifyNext = audioPlayerNotifyImgNotifyNext;
    this.audioPlayerNotifyImgNotifyPlayOrPause = audioPlayerNotifyImgNotifyPlayOrPause;
    this.audioPlayerNotifyImgNotifyPre = audioPlayerNotifyImgNotifyPre;
    this.audioPlayerNotifyLineDivider = audioPlayerNotifyLineDivider;
    this.audioPlayerNotifyRlNotify = audioPlayerNotifyRlNotify;
    this.audioPlayerNotifyTxtNotifyMusicName = audioPlayerNotifyTxtNotifyMusicName;
    this.audioPlayerNotifyTxtNotifySubName = audioPlayerNotifyTxtNotifySubName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioViewNotifyPlayBigBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root carries no parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioViewNotifyPlayBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns this layout's root instead of parent;
    // otherwise bind would search the wrong tree. With a non-null parent, the root still gets
    // layout params generated by parent.
    View root = inflater.inflate(R.layout.audio_view_notify_play_big, parent, false);
    // attachToParent true assumes a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioViewNotifyPlayBigBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // The labeled block lets any failed check skip the return and fall through with id unchanged.
    // For example, if both the close and next images are absent, id ends at
    // audio_player_notify_img_notifyClose, the first checked.
    missingId: {
      id = R.id.audio_player_notify_control_bar;
      // findChildViewById looks only below the root and gives null for an unknown id; the result
      // is cast to the declared type.
      RelativeLayout audioPlayerNotifyControlBar = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerNotifyControlBar == null) {
        break missingId;
      }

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

      id = R.id.audio_player_notify_line_divider;
      TextView audioPlayerNotifyLineDivider = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerNotifyLineDivider == null) {
        break missingId;
      }

      // The root itself carries this view's id. findChildViewById does not check the root, so a
      // lookup here would return null, and the root is cast instead. The cast runs before the last
      // two lookups: a non-RelativeLayout root fails here with ClassCastException, unless an
      // earlier view is already missing, in which case the NullPointerException below is thrown
      // first.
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

      // Reached only after the last two lookups succeed. The same cast root is passed as rootView
      // and as audioPlayerNotifyRlNotify.
      return new AudioViewNotifyPlayBigBinding((RelativeLayout) rootView,
          audioPlayerNotifyControlBar, audioPlayerNotifyImgNotifyClose, audioPlayerNotifyImgNotifyIcon,
          audioPlayerNotifyImgNotifyNext, audioPlayerNotifyImgNotifyPlayOrPause,
          audioPlayerNotifyImgNotifyPre, audioPlayerNotifyLineDivider, audioPlayerNotifyRlNotify,
          audioPlayerNotifyTxtNotifyMusicName, audioPlayerNotifyTxtNotifySubName);
    }
    // Resolves id to its package:id/entry name; this is reached only by a break, so id is always
    // the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so a layout missing any of the nine looked-up views fails at bind time instead of
    // leaving a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
