// Stand-in for Leonids (com.plattysoft.leonids:LeonidsLib), served only by JCenter: emits drawable
// particles from a view into an overlay of the parent view group.
package com.plattysoft.leonids;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class ParticleSystem {
    private final ViewGroup parent;
    private final int maxParticles;
    private final Drawable drawable;
    private final long timeToLive;
    private final Random random = new Random();
    private final List<Particle> particles = new ArrayList<>();
    private float minSpeed;
    private float maxSpeed;
    private int minAngle;
    private int maxAngle;
    private float rotationSpeed;
    private float acceleration;
    private int accelerationAngle;
    private ValueAnimator animator;
    private View overlay;
    private long emitted;
    private long lastStep;

    private static final class Particle {
        float x, y, vx, vy, rotation;
        long bornAt;
    }

    public ParticleSystem(ViewGroup parent, int maxParticles, Drawable drawable, long timeToLive) {
        this.parent = parent;
        this.maxParticles = maxParticles;
        this.drawable = drawable;
        this.timeToLive = timeToLive;
    }

    /** Speeds in pixels per millisecond, angles in degrees (0 = right, 90 = down). */
    public ParticleSystem setSpeedModuleAndAngleRange(float minSpeed, float maxSpeed, int minAngle, int maxAngle) {
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
        return this;
    }

    /** Degrees per second. */
    public ParticleSystem setRotationSpeed(float rotationSpeed) {
        this.rotationSpeed = rotationSpeed;
        return this;
    }

    /** Pixels per square millisecond, in the direction of angle (degrees). */
    public ParticleSystem setAcceleration(float acceleration, int angle) {
        this.acceleration = acceleration;
        this.accelerationAngle = angle;
        return this;
    }

    /** Emits from the centre of emitter, particlesPerSecond of them, for emittingTime milliseconds. */
    public void emit(View emitter, int particlesPerSecond, int emittingTime) {
        cancel();
        int[] emitterAt = new int[2];
        int[] parentAt = new int[2];
        emitter.getLocationInWindow(emitterAt);
        parent.getLocationInWindow(parentAt);
        float originX = emitterAt[0] - parentAt[0] + emitter.getWidth() / 2f;
        float originY = emitterAt[1] - parentAt[1] + emitter.getHeight() / 2f;
        overlay = new View(parent.getContext()) {
            @Override
            protected void onDraw(Canvas canvas) {
                drawParticles(canvas);
            }
        };
        parent.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        long start = System.currentTimeMillis();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(emittingTime + timeToLive);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            long now = System.currentTimeMillis();
            long elapsed = now - start;
            long due = Math.min(elapsed, emittingTime) * particlesPerSecond / 1000 + 1;
            while (emitted < due && particles.size() < maxParticles) {
                particles.add(newParticle(originX, originY, now));
                emitted++;
            }
            step(now);
            if (overlay != null) {
                overlay.invalidate();
            }
            if (elapsed >= emittingTime && particles.isEmpty()) {
                cancel();
            }
        });
        emitted = 0;
        animator.start();
    }

    private Particle newParticle(float x, float y, long now) {
        Particle p = new Particle();
        double speed = minSpeed + random.nextFloat() * (maxSpeed - minSpeed);
        double angle = Math.toRadians(minAngle + random.nextInt(Math.max(1, maxAngle - minAngle + 1)));
        p.x = x;
        p.y = y;
        p.vx = (float) (speed * Math.cos(angle));
        p.vy = (float) (speed * Math.sin(angle));
        p.bornAt = now;
        return p;
    }

    private void step(long now) {
        long dt = lastStep == 0 ? 0 : now - lastStep;
        lastStep = now;
        double accAngle = Math.toRadians(accelerationAngle);
        float ax = (float) (acceleration * Math.cos(accAngle));
        float ay = (float) (acceleration * Math.sin(accAngle));
        for (Iterator<Particle> it = particles.iterator(); it.hasNext(); ) {
            Particle p = it.next();
            if (now - p.bornAt > timeToLive) {
                it.remove();
                continue;
            }
            p.vx += ax * dt;
            p.vy += ay * dt;
            p.x += p.vx * dt;
            p.y += p.vy * dt;
            p.rotation += rotationSpeed * dt / 1000f;
        }
    }

    private void drawParticles(Canvas canvas) {
        int halfW = drawable.getIntrinsicWidth() / 2;
        int halfH = drawable.getIntrinsicHeight() / 2;
        long now = System.currentTimeMillis();
        for (Particle p : particles) {
            canvas.save();
            canvas.rotate(p.rotation, p.x, p.y);
            drawable.setBounds((int) p.x - halfW, (int) p.y - halfH, (int) p.x + halfW, (int) p.y + halfH);
            // In this stub every particle fades linearly from full to no alpha over its whole
            // timeToLive (halfway through its life it is drawn at alpha 127), whereas Leonids only
            // fades particles out when setFadeOut is called.
            drawable.setAlpha((int) (255 * Math.max(0f, 1f - (now - p.bornAt) / (float) timeToLive)));
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    /** Stops emitting and removes every particle at once. */
    public void cancel() {
        if (animator != null) {
            ValueAnimator running = animator;
            animator = null;
            running.cancel();
        }
        particles.clear();
        lastStep = 0;
        if (overlay != null) {
            parent.removeView(overlay);
            overlay = null;
        }
    }
}
