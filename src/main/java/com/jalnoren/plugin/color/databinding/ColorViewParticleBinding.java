/*
 * Wraps an inflated layout in an object holding direct references to its root ConstraintLayout and
 * to eleven child views, so callers skip repeated id lookups. Both inflate overloads end in the
 * three-argument one, which builds the view tree and hands its root to bind. bind resolves each
 * child id in a fixed order and then either builds the immutable binding or throws a
 * NullPointerException naming the first id it could not find. The same ConstraintLayout object is
 * exposed twice, through getRoot and as particleViewGroup.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.color.R;

public final class ColorViewParticleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View courseFlowerAnim;

  @NonNull
  public final View courseFlowerAnim2;

  @NonNull
  public final View courseFlowerAnim3;

  @NonNull
  public final View courseFlowerAnim4;

  @NonNull
  public final View courseFlowerAnim5;

  @NonNull
  public final View courseFlowerAnim6;

  @NonNull
  public final View courseFlowerAnim7;

  @NonNull
  public final View courseFlowerAnim8;

  @NonNull
  public final View courseFlowerAnim9;

  @NonNull
  public final View courseFlowerView;

  @NonNull
  public final View particleContainer;

  /**
   * Refers to the same object as rootView, because bind fills it by casting the root instead of
   * searching for a child.
   */
  @NonNull
  public final ConstraintLayout particleViewGroup;

  /**
   * Private, so instances come only from bind, and only after every looked-up view has been found
   * non-null; the constructor just stores the references.
   */
  private ColorViewParticleBinding(@NonNull ConstraintLayout rootView,
      @NonNull View courseFlowerAnim, @NonNull View courseFlowerAnim2,
      @NonNull View courseFlowerAnim3, @NonNull View courseFlowerAnim4,
      @NonNull View courseFlowerAnim5, @NonNull View courseFlowerAnim6,
      @NonNull View courseFlowerAnim7, @NonNull View courseFlowerAnim8,
      @NonNull View courseFlowerAnim9, @NonNull View courseFlowerView,
      @NonNull View particleContainer, @NonNull ConstraintLayout particleViewGroup) {
    this.rootView = rootView;
    this.courseFlowerAnim = courseFlowerAnim;
    this.courseFlowerAnim2 = courseFlowerAnim2;
    this.courseFlowerAnim3 = courseFlowerAnim3;
    this.courseFlowerAnim4 = courseFlowerAnim4;
    this.courseFlowerAnim5 = courseFlowerAnim5;
    this.courseFlowerAnim6 = courseFlowerAnim6;
    this.courseFlowerAnim7 = courseFlowerAnim7;
    this.courseFlowerAnim8 = courseFlowerAnim8;
    this.courseFlowerAnim9 = courseFlowerAnim9;
    this.courseFlowerView = courseFlowerView;
    this.particleContainer = particleContainer;
    this.particleViewGroup = particleViewGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent to take layout params from and leaves the root detached, so the caller
   * must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static ColorViewParticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorViewParticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which bind
    // needs for its casts. A non-null parent here only supplies layout params.
    View root = inflater.inflate(R.layout.color_view_particle, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws NullPointerException
    // after inflation has already happened.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorViewParticleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it still holds the id that was missing.
      // The check order therefore decides which id is reported: if both course_flower_anim_3 and
      // particle_container are absent, only course_flower_anim_3 is named.
      id = R.id.course_flower_anim;
      View courseFlowerAnim = ViewBindings.findChildViewById(rootView, id);
      if (courseFlowerAnim == null) {
        break missingId;
      }

      id = R.id.course_flower_anim_2;
      View courseFlowerAnim2 = ViewBindings.findChildViewById(rootView, id);
      if (courseFlowerAnim2 == null) {
        break missingId;
      }

      id = R.id.course_flower_anim_3;
      View courseFlowerAnim3 = ViewBindings.findChildViewById(rootView, id);
      if (courseFlowerAnim3 == null) {
        break missingId;
      }

      id = R.id.course_flower_anim_4;
      View courseFlowerAnim4 = ViewBindings.findChildViewById(rootView, id);
      if (courseFlowerAnim4 == null) {
        break missingId;
      }

      id = R.id.course_flower_anim_5;
      View courseFlowerAnim5 = ViewBindings.findChildViewById(rootView, id);
      if (courseFlowerAnim5 == null) {
        break missingId;
      }

      id = R.id.course_flower_anim_6;
      View courseFlowerAnim6 = ViewBindings.findChildViewById(rootView, id);
      if (courseFlowerAnim6 == null) {
        break missingId;
      }

      id = R.id.course_flower_anim_7;
      View courseFlowerAnim7 = ViewBindings.findChildViewById(rootView, id);
      if (courseFlowerAnim7 == null) {
        break missingId;
      }

      id = R.id.course_flower_anim_8;
      View courseFlowerAnim8 = ViewBindings.findChildViewById(rootView, id);
      if (courseFlowerAnim8 == null) {
        break missingId;
      }

      id = R.id.course_flower_anim_9;
      View courseFlowerAnim9 = ViewBindings.findChildViewById(rootView, id);
      if (courseFlowerAnim9 == null) {
        break missingId;
      }

      id = R.id.course_flower_view;
      View courseFlowerView = ViewBindings.findChildViewById(rootView, id);
      if (courseFlowerView == null) {
        break missingId;
      }

      id = R.id.particle_container;
      View particleContainer = ViewBindings.findChildViewById(rootView, id);
      if (particleContainer == null) {
        break missingId;
      }

      // The root is cast rather than searched for. A root that is not a ConstraintLayout makes
      // this throw ClassCastException instead of the missing-view error.
      ConstraintLayout particleViewGroup = (ConstraintLayout) rootView;

      return new ColorViewParticleBinding((ConstraintLayout) rootView, courseFlowerAnim,
          courseFlowerAnim2, courseFlowerAnim3, courseFlowerAnim4, courseFlowerAnim5,
          courseFlowerAnim6, courseFlowerAnim7, courseFlowerAnim8, courseFlowerAnim9,
          courseFlowerView, particleContainer, particleViewGroup);
    }
    // Reached only through a break. getResourceName turns the numeric id into its resource name so
    // the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
