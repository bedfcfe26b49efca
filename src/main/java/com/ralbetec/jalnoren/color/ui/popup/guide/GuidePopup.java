/*
 * Runs a three-step tutorial over the coloring screen in a popup with no animation. onBindView
 * spotlights the first target with a finger animation. Tapping that target passes the click to the
 * real view and moves the spotlight to the paint surface. A touch there asks the surface to test
 * the touched point. A true answer spotlights the second target, and tapping it passes the click
 * on, fades the backdrop and dismisses. Started and finishing flags keep each step from running
 * twice, and close, completion and going to the background each send a result to both analytics
 * classes.
 */
package com.ralbetec.jalnoren.color.ui.popup.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.jalnoren.color.analytics.point.color.AioNewGuidePoint;
import com.jalnoren.color.analytics.sharjah.point.PaintSharjahPoint;
import com.jalnoren.color.utils.ClickUtils;
import com.jalnoren.color.utils.KidsAppUtil;
import com.jalnoren.color.utils.NotchScreenUtil;
import com.jalnoren.color.widgets.pag.PagView;
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup;
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView;
import com.jalnoren.plugin.color.R;
import com.lxj.xpopup.enums.PopupAnimation;
import com.ralbetec.jalnoren.color.core.IPaintSurfaceView;
import com.ralbetec.jalnoren.color.helper.ThemeHelper;
import com.ralbetec.jalnoren.color.ui.view.GuideBackgroundView;
import com.ralbetec.jalnoren.color.util.ColorKtExtKt;
import com.taldavex.magina.autolayout.AutoLayout;

import kotlin.Unit;

public class GuidePopup extends BaseXPopup implements KidsAppUtil.ProcessStatusCallBack {

    private GuideBackgroundView backgroundView;
    private PagView fingerView;
    private View firstTargetView;
    private GLSurfaceView paintView;
    private View secondTargetView;
    private boolean firstStepStarted = false;
    private boolean stepSkipped = false;
    private boolean secondStepStarted = false;
    private boolean finishing = false;

    public GuidePopup(Context context, View firstTargetView, GLSurfaceView paintView, View secondTargetView) {
        super(context);
        setDismissible(false);
        setAnimation(PopupAnimation.NoAnimation);
        this.firstTargetView = firstTargetView;
        this.paintView = paintView;
        this.secondTargetView = secondTargetView;
    }

    private void onCloseClick(View view) {
        AioNewGuidePoint.netGuideResultClose("填色");
        PaintSharjahPoint.reportGuideFinished(getThemeKey(), "填色", "退出");
        dismissInternal();
    }

    private void onFirstTargetClick(View view, float rawX, float rawY) {
        // Hides the finger, then passes the tap to the real target so the screen reacts as if the
        // user tapped it, before moving on to the paint step.
        fingerView.setVisibility(View.INVISIBLE);
        firstTargetView.performClick();
        focusPaintView();
    }

    private void showFingerAnimation(float rawX, float rawY) {
        // The coordinates come from getLocationInWindow, so the finger is placed by translation in
        // window space. It fades in over 300 ms while its asset plays.
        fingerView.setTranslationX(rawX);
        fingerView.setTranslationY(rawY);
        fingerView.setVisibility(View.VISIBLE);
        fingerView.setAssetsPath("pag/guide_finger.pag");
        ObjectAnimator.ofFloat(fingerView, "alpha", 0f, 1f).setDuration(300).start();
        fingerView.play();
    }

    private void showFirstStep() {
        backgroundView.setBlur(3);
        // The spotlight size is the target width plus a fifth: a 100 px target gives 120, which
        // becomes a 120 px square centred on the target.
        backgroundView.focusOnView(firstTargetView.getWidth() + firstTargetView.getWidth() / 5, firstTargetView,
                this::onFirstTargetClick);

        int[] p = new int[2];
        firstTargetView.getLocationInWindow(p);
        // The finger sits a third of the way into the target from its top-left corner, not at its
        // centre.
        showFingerAt(p[0] + (float) firstTargetView.getWidth() / 3, p[1] + (float) firstTargetView.getHeight() / 3);
    }

    private void showFingerAt(float x, float y) {
        // Waits 100 ms so the finger appears after the spotlight has begun, since the spotlight is
        // placed only on the next layout pass.
        backgroundView.postDelayed(() -> showFingerAnimation(x, y), 100);
    }

    private void focusPaintView() {
        // Stops a second tap on the first target from re-running this step and adding another
        // spotlight and layout listener.
        if (firstStepStarted) {
            return;
        }
        firstStepStarted = true;

        int[] p = new int[2];
        paintView.getLocationInWindow(p);
        float cx = p[0] + paintView.getWidth() / 2f;
        float cy = p[1] + paintView.getHeight() / 2f;

        backgroundView.setBlur(10);
        // Uses integer math: a 1000 px wide surface gives 1000/5*4 = 800, a square centred on the
        // surface with a stronger blur of 10.
        backgroundView.focusOnView(paintView.getWidth() / 5 * 4, paintView, this::onPaintTouched);
        // Forces a layout pass so the global-layout listener just added by focusOnView fires and
        // the spotlight is placed.
        paintView.requestLayout();
        showFingerAt(cx, cy);
    }

    private void onPaintTouched(View view, float rawX, float rawY) {
        if (ClickUtils.isViewFastClick(view)) {
            return;
        }
        // Only an IPaintSurfaceView can say whether the touch counts. Any other surface ends the
        // guide at once.
        if (paintView instanceof IPaintSurfaceView) {
            ((IPaintSurfaceView) paintView).queryColorAt(rawX, rawY, this::onPaintFinished);
        } else {
            dismissInternal();
        }
    }

    private Unit onPaintFinished(Object finished) {
        // Only a true result advances; anything else leaves the paint step waiting for another
        // touch.
        if (Boolean.TRUE.equals(finished)) {
            fingerView.setVisibility(View.INVISIBLE);
            // Waits 200 ms before the second step. showSecondStep guards itself because more than
            // one true result can arrive.
            backgroundView.postDelayed(this::showSecondStep, 200);
        }
        return Unit.INSTANCE;
    }

    private void showSecondStep() {
        if (secondStepStarted) {
            return;
        }
        secondStepStarted = true;

        backgroundView.setBlur(3);
        backgroundView.focusOnView(secondTargetView.getWidth() + secondTargetView.getWidth() / 5, secondTargetView,
                this::onSecondTargetClick);
        backgroundView.requestLayout();

        int[] p = new int[2];
        secondTargetView.getLocationInWindow(p);
        showFingerAt(p[0] + (float) secondTargetView.getWidth() / 2, p[1] + (float) secondTargetView.getHeight() / 2);
    }

    private void onSecondTargetClick(View view, float rawX, float rawY) {
        // The fade takes 300 ms. This flag stops taps during the fade from clicking the target
        // again or starting another dismissal.
        if (finishing) {
            return;
        }
        finishing = true;
        fingerView.setVisibility(View.INVISIBLE);
        secondTargetView.performClick();
        ObjectAnimator animator = ObjectAnimator.ofFloat(backgroundView, "alpha", 1f, 0f);
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                AioNewGuidePoint.netGuideResultComplete("填色");
                PaintSharjahPoint.reportGuideFinished(getThemeKey(), "填色", "完成");
                // Reporting and dismissal wait until the fade ends, so the backdrop is gone before
                // the popup is removed.
                dismissInternal();
            }
        });
        animator.start();
    }

    @Override
    public String describe() {
        return "涂色引导@" + hashCode();
    }

    public String getThemeKey() {
        return ColorKtExtKt.textOrDefaultForType(ThemeHelper.getThemeSource(), ThemeHelper.getEditKind());
    }

    @Override
    public void notifyDismiss() {
        super.notifyDismiss();
        // Unregisters the callback added in onBindView, so a dismissed guide no longer reports
        // background events.
        KidsAppUtil.removeProcessStatusCallback(this);
    }

    @Override
    public void dismissInternal() {
        super.dismissInternal();
        fingerView.pause();
    }

    @Override
    public void onProcessForeground() {

    }

    @Override
    public void onProcessBackground() {
        // Only reports the result. The guide stays open at its current step.
        AioNewGuidePoint.netGuideResultBackstage("填色");
        PaintSharjahPoint.reportGuideFinished(getThemeKey(), "填色", "退至后台");
    }

    @Override
    public int getLayoutId() {
        return R.layout.color_popup_guide;
    }

    @Override
    public void onBindView(BaseXPopupView popupView) {
        backgroundView = (GuideBackgroundView) findViewById(R.id.background_view);
        // Both views are looked up before the null check because dismissInternal pauses fingerView
        // even when the guide aborts.
        fingerView = (PagView) findViewById(R.id.finger_iv);
        // Without all three targets the guide cannot run. It dismisses without registering the
        // callback or reporting a show.
        if (firstTargetView == null || paintView == null || secondTargetView == null) {
            dismissInternal();
        } else {
            final View closeButton = findViewById(R.id.close_iv);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) closeButton.getLayoutParams();
            // Moves the close button below any notch: a 40 px notch at scale 1.5 gives 40 + 99 =
            // 139 px.
            int margin = (int) (NotchScreenUtil.getNotchHeight(getContext()) + AutoLayout.getScale() * 66.0F);
            params.topMargin = margin;
            closeButton.setOnClickListener(this::onCloseClick);
            showFirstStep();
            KidsAppUtil.addProcessStatusCallback(this);
            PaintSharjahPoint.reportGuideShow(getThemeKey(), "填色");
            AioNewGuidePoint.netGuideShow("填色");
        }
    }
}
