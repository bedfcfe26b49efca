/*
 * Runs a flower particle effect with the leonids ParticleSystem, emitting from nine anchor views
 * found in an inflated layout and drawing into its particle_view_group. start() cancels and clears
 * any earlier systems (reporting a reset), emits one wave from each anchor, and posts
 * spawnRunnable to add two more waves 200 ms later. Each created system is kept in particleSystems
 * so that stop() or the next start() can cancel it, and both drop the main-looper handler's
 * pending posts. The listener hears start, reset and stop, where stop comes from stop() or from a
 * delayed post particleDuration after the later waves.
 */
package com.ralbetec.jalnoren.color.ui.view.particle;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalnoren.plugin.color.R;
import com.plattysoft.leonids.ParticleSystem;

import java.util.ArrayList;
import java.util.List;

/**
 * 花朵粒子特效视图
 */
public class ParticleView extends ConstraintLayout {
    private Context context;
    /**
     * Raw list of ParticleSystem objects: 9 after start(), 27 once spawnRunnable has run; stop()
     * cancels them without clearing, so the next start() still takes its reset path.
     */
    private List particleSystems = new ArrayList<>();
    private ConstraintLayout particleViewGroup;
    /**
     * Main-looper handler for the spawn post and the delayed stop notice;
     * removeCallbacksAndMessages(null) drops both at once.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Delay in milliseconds between start()'s wave and the spawnRunnable waves.
     */
    private final long interval = 200;
    private View particleContainer;
    private View flowerAnim1;
    private View flowerAnim2;
    private View flowerAnim3;
    private View flowerAnim4;
    private View flowerAnim5;
    private View flowerAnim6;
    private View flowerAnim7;
    private View flowerAnim8;
    private View flowerAnim9;
    /**
     * Emitting time in milliseconds passed to every emit call, and the delay before the delayed
     * onAnimStop notice.
     */
    private long particleDuration = 3000;
    /**
     * Set once the later waves are posted and cleared by stop(), so a delayed notice that still
     * runs after stop() reports nothing.
     */
    private boolean running = false;

    /**
     * 生成任务
     */
    private Runnable spawnRunnable;
    private OnAnimStateListener animStateListener;

    /**
     * Every callback has an empty default, so a listener overrides only the events it needs.
     */
    public interface OnAnimStateListener {
        default void onAnimStop() {

        }

        default void onAnimReset() {

        }

        default void onAnimStart() {

        }
    }

    public ParticleView(Context context) {
        this(context, null);
    }

    public ParticleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the anchor views and spawnRunnable exist before start() can
     * be called.
     */
    public ParticleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(context);
    }

    /**
     * Each call builds a new system on particleViewGroup with 20 and 10000 as fixed arguments. The
     * int passed to emit is 1, 2 or 3, because 1 + random()*3 lies in [1, 4) before truncation.
     */
    private ParticleSystem createParticleSystem(View view, int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        ParticleSystem newSys = new ParticleSystem(particleViewGroup, 20, drawable, 10000);
        // Particles leave at speed 0.1–0.3 within angles 60–120 and accelerate along angle 90, so
        // they fan out around one direction and keep drifting that way.
        newSys.setSpeedModuleAndAngleRange(0.1f, 0.3f, 60, 120)
                .setRotationSpeed(100)
                .setAcceleration(0.0002f, 90)
                .emit(view, (int) (1 + Math.random() * 3), (int) (particleDuration));
        return newSys;
    }

    /**
     * Builds spawnRunnable once, and each start() reposts that same instance.
     */
    private void createSpawnTask() {
        spawnRunnable = new Runnable() {

            private void notifyStopped() {
                // A stop() within particleDuration clears running and sends onAnimStop itself.
                // stop() and start() also remove this posted call; this check keeps it from firing
                // a second time should it still run.
                if (animStateListener != null && running) {
                    animStateListener.onAnimStop();
                }
            }

            @Override
            public void run() {
                // Each anchor gets two more systems here, with drawables running 4,3,2,1 (the
                // reverse of start()'s 1,2,3,4), adding 18 systems to the list.
                particleSystems.add(createParticleSystem(flowerAnim1, R.drawable.color_particel_flower_4));
                particleSystems.add(createParticleSystem(flowerAnim2, R.drawable.color_particel_flower_3));
                particleSystems.add(createParticleSystem(flowerAnim3, R.drawable.color_particel_flower_2));
                particleSystems.add(createParticleSystem(flowerAnim4, R.drawable.color_particel_flower_1));
                particleSystems.add(createParticleSystem(flowerAnim5, R.drawable.color_particel_flower_4));
                particleSystems.add(createParticleSystem(flowerAnim6, R.drawable.color_particel_flower_3));
                particleSystems.add(createParticleSystem(flowerAnim7, R.drawable.color_particel_flower_2));
                particleSystems.add(createParticleSystem(flowerAnim8, R.drawable.color_particel_flower_1));
                particleSystems.add(createParticleSystem(flowerAnim9, R.drawable.color_particel_flower_4));

                particleSystems.add(createParticleSystem(flowerAnim1, R.drawable.color_particel_flower_4));
                particleSystems.add(createParticleSystem(flowerAnim2, R.drawable.color_particel_flower_3));
                particleSystems.add(createParticleSystem(flowerAnim3, R.drawable.color_particel_flower_2));
                particleSystems.add(createParticleSystem(flowerAnim4, R.drawable.color_particel_flower_1));
                particleSystems.add(createParticleSystem(flowerAnim5, R.drawable.color_particel_flower_4));
                particleSystems.add(createParticleSystem(flowerAnim6, R.drawable.color_particel_flower_3));
                particleSystems.add(createParticleSystem(flowerAnim7, R.drawable.color_particel_flower_2));
                particleSystems.add(createParticleSystem(flowerAnim8, R.drawable.color_particel_flower_1));
                particleSystems.add(createParticleSystem(flowerAnim9, R.drawable.color_particel_flower_4));
                running = true;
                // The notice fires particleDuration after this wave, about 200 + 3000 = 3200 ms
                // after start() with the current values.
                handler.postDelayed(this::notifyStopped, particleDuration);
            }
        };
    }

    private void initViews(Context context) {
        // Inflates the layout as children of this view; every findViewById below depends on its
        // ids.
        View.inflate(context, R.layout.color_view_particle, this);
        particleViewGroup = findViewById(R.id.particle_view_group);
        particleContainer = findViewById(R.id.particle_container);
        flowerAnim1 = findViewById(R.id.course_flower_anim);
        flowerAnim2 = findViewById(R.id.course_flower_anim_2);
        flowerAnim3 = findViewById(R.id.course_flower_anim_3);
        flowerAnim4 = findViewById(R.id.course_flower_anim_4);
        flowerAnim5 = findViewById(R.id.course_flower_anim_5);
        flowerAnim6 = findViewById(R.id.course_flower_anim_6);
        flowerAnim7 = findViewById(R.id.course_flower_anim_7);
        flowerAnim8 = findViewById(R.id.course_flower_anim_8);
        flowerAnim9 = findViewById(R.id.course_flower_anim_9);
        createSpawnTask();
    }

    /**
     * Clears running first so that a notice still pending cannot report again, cancels from the
     * newest system back, and drops pending posts, so a stop() within 200 ms of start() also
     * prevents the later waves. onAnimStop is sent even if nothing was started.
     */
    public void stop() {
        running = false;
        if (particleSystems != null && particleSystems.size() > 1) {
            // 从后往前依次停止
            for (int i = particleSystems.size() - 1; i >= 0; i--) {
                ((ParticleSystem) particleSystems.get(i)).cancel();
            }
        }
        if (handler != null) {
            // Removes every post on this private handler, both the spawn task and the delayed stop
            // notice.
            handler.removeCallbacksAndMessages(null);
        }
        if (animStateListener != null) {
            animStateListener.onAnimStop();
        }
    }

    public void setOnAnimStateListener(OnAnimStateListener animStateListener) {
        this.animStateListener = animStateListener;
    }

    public void start() {

        if (particleSystems == null) {
            particleSystems = new ArrayList<>();
        }
        // The reset path runs only when an earlier run left systems behind; on the first call it
        // is skipped and no onAnimReset is sent.
        if (!particleSystems.isEmpty()) {
            if (particleSystems.size() > 1) {
                // 从后往前依次停止
                for (int i = particleSystems.size() - 1; i >= 0; i--) {
                    ((ParticleSystem) particleSystems.get(i)).cancel();
                }
            }
            if (handler != null) {
                // Removes a spawnRunnable still pending from the previous start(), so a quick
                // restart does not add extra waves.
                handler.removeCallbacksAndMessages(null);
            }
            // Dropping the cancelled systems keeps the list from growing across runs.
            particleSystems.clear();
            if (animStateListener != null) {
                animStateListener.onAnimReset();
            }
        }
        // First wave: one system per anchor, with drawables cycling 1,2,3,4.
        particleSystems.add(createParticleSystem(flowerAnim1, R.drawable.color_particel_flower_1));
        particleSystems.add(createParticleSystem(flowerAnim2, R.drawable.color_particel_flower_2));
        particleSystems.add(createParticleSystem(flowerAnim3, R.drawable.color_particel_flower_3));
        particleSystems.add(createParticleSystem(flowerAnim4, R.drawable.color_particel_flower_4));
        particleSystems.add(createParticleSystem(flowerAnim5, R.drawable.color_particel_flower_1));
        particleSystems.add(createParticleSystem(flowerAnim6, R.drawable.color_particel_flower_2));
        particleSystems.add(createParticleSystem(flowerAnim7, R.drawable.color_particel_flower_3));
        particleSystems.add(createParticleSystem(flowerAnim8, R.drawable.color_particel_flower_4));
        particleSystems.add(createParticleSystem(flowerAnim9, R.drawable.color_particel_flower_1));
        handler.postDelayed(spawnRunnable, interval);
        if (animStateListener != null) {
            // Reported once the first wave is emitting and the later waves are scheduled, not when
            // they run.
            animStateListener.onAnimStart();
        }
    }
}
