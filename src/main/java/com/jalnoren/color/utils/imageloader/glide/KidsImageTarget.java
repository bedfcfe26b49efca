/*
 * Lets a view act as a Glide target whose size is worked out from the view itself. getSize and
 * removeCallback pass straight to the SizeDeterminer the implementer supplies, and onLoadCleared
 * empties it. The determiner answers a request at once when both sides are known. Otherwise it
 * queues the callback and hooks one pre-draw listener on the view tree. Once both sides become
 * valid, that listener answers every queued callback and unhooks itself.
 */
package com.jalnoren.color.utils.imageloader.glide;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

/**
 * A Glide target that is a view: Glide asks it for its size, which is known once the view is laid
 * out, and for its scale type to pick centerCrop or fitCenter.
 */
public interface KidsImageTarget extends Target<Drawable> {

    @NonNull
    ImageView.ScaleType getScaleType();

    @NonNull
    View getView();

    @NonNull
    SizeDeterminer getSizeDeterminer();

    @Override
    default void getSize(@NonNull SizeReadyCallback cb) {
        getSizeDeterminer().getSize(cb);
    }

    @Override
    default void removeCallback(@NonNull SizeReadyCallback cb) {
        getSizeDeterminer().removeCallback(cb);
    }

    /**
     * Drops size callbacks still waiting for a layout.
     */
    @Override
    default void onLoadCleared(@Nullable Drawable placeholder) {
        getSizeDeterminer().clearCallbacks();
    }

    /**
     * Answers at once when the view has a size (a WRAP_CONTENT side asks for the original size),
     * else after the next layout.
     */
    class SizeDeterminer {
        private final KidsImageTarget target;
        private final List<SizeReadyCallback> callbacks = new ArrayList<>();
        private ViewTreeObserver.OnPreDrawListener layoutListener;

        public SizeDeterminer(KidsImageTarget target) {
            this.target = target;
        }

        void getSize(SizeReadyCallback cb) {
            int width = getTargetWidth();
            int height = getTargetHeight();
            if (isValid(width) && isValid(height)) {
                cb.onSizeReady(width, height);
                return;
            }
            // A callback asked for twice is queued only once, so it is answered only once.
            if (!callbacks.contains(cb)) {
                callbacks.add(cb);
            }
            // Only one pre-draw listener is registered however many callbacks wait; clearCallbacks
            // resets it to null, so a request made after a size was delivered registers a fresh
            // one.
            if (layoutListener == null) {
                ViewTreeObserver observer = target.getView().getViewTreeObserver();
                layoutListener = () -> {
                    checkCurrentDimens();
                    // Returning true lets the pending draw go ahead; the listener only watches for
                    // the size.
                    return true;
                };
                observer.addOnPreDrawListener(layoutListener);
            }
        }

        void removeCallback(SizeReadyCallback cb) {
            callbacks.remove(cb);
        }

        void clearCallbacks() {
            ViewTreeObserver observer = target.getView().getViewTreeObserver();
            // A tree observer that is no longer alive throws on removal, so the listener is only
            // removed from a live one; the field and the queue are cleared either way.
            if (observer.isAlive() && layoutListener != null) {
                observer.removeOnPreDrawListener(layoutListener);
            }
            layoutListener = null;
            callbacks.clear();
        }

        private void checkCurrentDimens() {
            if (callbacks.isEmpty()) {
                return;
            }
            int width = getTargetWidth();
            int height = getTargetHeight();
            if (!isValid(width) || !isValid(height)) {
                return;
            }
            // The queue is copied because clearCallbacks empties it before the callbacks run.
            List<SizeReadyCallback> ready = new ArrayList<>(callbacks);
            clearCallbacks();
            for (SizeReadyCallback cb : ready) {
                cb.onSizeReady(width, height);
            }
        }

        private boolean isValid(int size) {
            // SIZE_ORIGINAL counts as valid so a WRAP_CONTENT side can be answered before any
            // layout; zero and negative sizes mean the size is not known yet.
            return size > 0 || size == Target.SIZE_ORIGINAL;
        }

        private int getTargetWidth() {
            View view = target.getView();
            ViewGroup.LayoutParams params = view.getLayoutParams();
            int padding = view.getPaddingLeft() + view.getPaddingRight();
            return getTargetDimen(view.getWidth(), params == null ? 0 : params.width, padding);
        }

        private int getTargetHeight() {
            View view = target.getView();
            ViewGroup.LayoutParams params = view.getLayoutParams();
            int padding = view.getPaddingTop() + view.getPaddingBottom();
            return getTargetDimen(view.getHeight(), params == null ? 0 : params.height, padding);
        }

        /**
         * A fixed layout size wins, then the laid-out size, each minus padding: a 200 px width
         * with 10 px padding on both sides gives 180. MATCH_PARENT before layout gives 0, so the
         * request waits. Padding as large as the size also gives 0 or less, and the request waits.
         */
        private int getTargetDimen(int viewSize, int paramSize, int padding) {
            if (paramSize > 0) {
                return paramSize - padding;
            }
            if (viewSize > 0) {
                return viewSize - padding;
            }
            if (paramSize == ViewGroup.LayoutParams.WRAP_CONTENT) {
                return Target.SIZE_ORIGINAL;
            }
            return 0;
        }
    }
}
