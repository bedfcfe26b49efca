package com.ralbetec.jalnoren.color.ui.view.diy.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalnoren.color.utils.UIUtil;

/**
 * This class serves as a container for DIY (Do It Yourself) tag views, managing their editability and provides
 * functionality for adding, removing, and interacting with tag views.
 * <p>
 * It acts as a parent container for tag views that can be manipulated by users, such as stickers. The layout
 * establishes a callback system to notify selection and manipulation events.
 */
public class DiyLayout extends FrameLayout {
    /**
     * A Flag indicating whether items in this layout can be edited
     */
    private boolean editable = true;
    /**
     * The Current tag view that is being edited
     */
    private DiyTagView currentEditView;
    /**
     * 待确认的tag
     */
    private DiyTagView pendingTag;

    /**
     * May stay null. Every call site checks it before use.
     */
    private Callback callback;

    /**
     * Callback interface for tag view events
     */
    public interface Callback {
        /**
         * Called when the current tag view is tapped
         *
         * @param tagView The tag view that was tapped
         * @param type    The type of the tag
         */
        void onTagClicked(DiyTagView tagView, DiyTagType type);


        /**
         * Called when the symmetry status of a tag view changes
         *
         * @param tagView   The tag view whose symmetry changed
         * @param type      The type of the tag
         * @param symmetry  The new symmetry status of the tag
         */
        void onTagSelected(DiyTagView tagView, DiyTagType type, boolean symmetry);


        /**
         * Called when the current tag view has lost its focus at the end of a touch
         *
         * @param tagView The tag view that was deselected
         * @param type    The type of the tag
         */
        void onTagDeselected(DiyTagView tagView, DiyTagType type);


        /**
         * Called when a tag view is deleted and removed from the layout
         *
         * @param tagView The tag view that was deleted
         * @param type    The type of the tag
         */
        void onTagDeleted(DiyTagView tagView, DiyTagType type);
    }

    public DiyLayout(Context context) {
        this(context, null);
    }

    public DiyLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DiyTagView getCurrentEditView() {
        return currentEditView;
    }

    /**
     * Refreshes the edit status of all child views based on the current editability setting
     */
    private void refreshEditStatus() {
        // Turning editing off drops the selection and the pending tag and clears every tag's
        // focus. Turning it on only updates the edit status and focuses nothing.
        if (!editable) {
            // When not editable, clear the current edit view and reset all views
            currentEditView = null;
            pendingTag = null;
            for (int i = 0, count = getChildCount(); i < count; i++) {
                DiyTagView tagView = (DiyTagView) getChildAt(i);
                tagView.setFocusStatus(editable);
                tagView.setIsOnEditStatus(editable);
            }
        } else {
            // When editable, only update the edit status of all views
            for (int i = 0, count = getChildCount(); i < count; i++) {
                ((DiyTagView) getChildAt(i)).setIsOnEditStatus(editable);
            }
        }
    }

    /**
     * Adds a new child view to this layout
     * <p>
     * Ensures that the added view is a DiyTagView and sets up the appropriate callbacks and edit status.
     *
     * @param child  The child view to add
     * @param index  The position at which to add the child
     * @param params The layout parameters for the child
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Every ViewGroup addView overload ends here, so this check keeps all children DiyTagView,
        // which the casts in this class rely on.
        super.addView(child, index, params);
        // Ensure that only DiyTagView instances can be added
        if (!DiyTagView.class.isInstance(child)) {
            throw new RuntimeException("add到DiyLayout的View必须是DiyTagView");
        }
        // Cast to DiyTagView and set up callbacks
        DiyTagView tagView = DiyTagView.class.cast(child);
        tagView.setControlCallback(new ItemControlCallback());
        // Set the initial edit status based on the layout's editability
        tagView.setIsOnEditStatus(editable);
    }

    /**
     * Gets whether this layout is editable
     *
     * @return True if the layout is editable, false otherwise
     */
    public boolean isEditable() {
        return editable;
    }

    /**
     * Set on a DOWN inside the current tag but off its handles, and cleared once the finger moves
     * past touchSlop. If it is still set at UP or CANCEL, onTagClicked fires.
     */
    private boolean tapPending;
    private float touchDownX;
    private float touchDownY;
    /**
     * Five dp in pixels, for example 15 px at density 3.
     */
    private float touchSlop = UIUtil.dp2px(5);
    private View.OnTouchListener touchListener;

    /**
     * Overrides the dispatchTouchEvent method to handle touch events for tag manipulation
     * <p>
     * This method handles the touch event delegation between the layout and its child views, enabling tag
     * selection, manipulation, and deselection.
     *
     * @param ev The motion event to handle
     * @return True if the touch event was handled, false otherwise
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false refuses the whole gesture, so the touch listener gets nothing while
        // editing is off.
        if (!editable) {
            return false;
        }
        // ACTION_DOWN is matched against the unmasked getAction value. Multi-touch pointer actions
        // therefore take the else branch and are forwarded to the current tag.
        boolean result = true;
        // Handle the touch event based on action
        if (MotionEvent.ACTION_DOWN == ev.getAction()) {
            touchDownX = ev.getX();
            touchDownY = ev.getY();
            // If no tag is currently being edited, try to select one
            if (null == currentEditView) {
                // Iterate through child views in reverse order (top to bottom)
                for (int i = getChildCount() - 1; i >= 0; i--) {
                    DiyTagView tagView = (DiyTagView) getChildAt(i);
                    if (tagView.hitTag(ev.getX(), ev.getY())) {
                        currentEditView = tagView;
                        break;
                    }
                }
                // If a tag was selected, update its focus status and dispatch the event
                result = null != currentEditView;
                if (null != currentEditView) {
                    currentEditView.setFocusStatus(true);
                    currentEditView.dispatchTouchEvent(ev);
                }

            } else {
                // If a tag is already being edited
                // Pass the event to the current tag
                currentEditView.dispatchTouchEvent(ev);
                // Check if the touch point is on the current tag
                if (!currentEditView.hitTag(ev.getX(), ev.getY())) {
                    // If not, look for another tag at the touch point
                    for (int i = getChildCount() - 1; i >= 0; i--) {
                        DiyTagView tagView = (DiyTagView) getChildAt(i);
                        if (tagView.hitTag(ev.getX(), ev.getY())) {
                            pendingTag = tagView;
                            break;
                        }
                    }
                    // If a new tag was found, switch focus to it
                    if (null != pendingTag) {
                        // Focus moves to the hit tag, which gets the same DOWN so it can start its
                        // own gesture. pendingTag is cleared at once.
                        currentEditView.setFocusStatus(false);
                        currentEditView = pendingTag;
                        currentEditView.setFocusStatus(true);
                        currentEditView.dispatchTouchEvent(ev);
                        pendingTag = null;
                    }
                } else {
                    // If the touch point is on the current tag, check if it's a tap
                    // (not on any handle)
                    if (!currentEditView.hitAnyHandle(ev.getX(), ev.getY())) {
                        // A DOWN on a handle never counts as a tap.
                        tapPending = true;
                    }

                }
            }
        } else {
            // Dispatch the event to current and pending tags
            if (currentEditView != null) {
                currentEditView.dispatchTouchEvent(ev);
            }
            if (null != pendingTag) {
                pendingTag.dispatchTouchEvent(ev);
            }
            // If a tap is pending, check if it's still valid
            if (ev.getAction() == MotionEvent.ACTION_MOVE && tapPending) {
                // This is the straight-line distance from the DOWN point. A move of 3 px by 4 px
                // is 5 px, which stays within a 15 px slop.
                if (Math.sqrt(
                        (ev.getX() - touchDownX) * (ev.getX() - touchDownX)
                                + (ev.getY() - touchDownY) * (ev.getY() - touchDownY))
                        > touchSlop) {
                    // If the touch moved too far, cancel the tap
                    tapPending = false;
                }
            }

            // Handle touch cancel or up events
            if (ev.getAction() == MotionEvent.ACTION_CANCEL
                    || ev.getAction() == MotionEvent.ACTION_UP) {
                // A tag that lost focus during the gesture is reported as deselected at UP or
                // CANCEL and then cleared, so the next DOWN hit-tests again.
                if (null != currentEditView && !currentEditView.isFocusStatus()) {
                    if (null != callback) {
                        callback.onTagDeselected(currentEditView, DiyTagType.obtain(currentEditView.getClass()));
                    }
                    currentEditView = null;
                }
                // Checked after the deselect step, so a tag that has just lost focus never reports
                // a click.
                if (currentEditView != null && tapPending) {
                    if (null != callback) {
                        callback.onTagClicked(currentEditView, DiyTagType.obtain(currentEditView.getClass()));
                    }
                }
                if (null != pendingTag) {
                    currentEditView = pendingTag;
                    pendingTag = null;
                }
                tapPending = false;
            }
        }

        // The listener sees only events from gestures this layout accepted, and its return value
        // is ignored.
        if (result && null != touchListener) {
            touchListener.onTouch(this, ev);
        }
        return result;
    }

    /**
     * Callback implementation for tag control events
     * <p>
     * Handles callbacks for symmetry changes and deletion of tags.
     */
    private class ItemControlCallback implements DiyTagView.OnControlCallback {
        @Override
        public void onSymmetryChanged(DiyTagView currentEdit, boolean isSymmetry) {
            if (null != callback) {
                // Symmetry changes are reported through onTagSelected.
                callback.onTagSelected(currentEdit, DiyTagType.obtain(currentEdit.getClass()), isSymmetry);
            }
        }

        @Override
        public void onDelete(DiyTagView currentEdit) {
            // Only the selected tag can be deleted. The selection is cleared before removal, so
            // callbacks see no selected tag.
            if (null != currentEdit && currentEdit == currentEditView) {
                currentEditView = null;
                removeView(currentEdit);
                if (null != callback) {
                    callback.onTagDeleted(currentEdit, DiyTagType.obtain(currentEdit.getClass()));
                }
            }
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setCurrentEditView(DiyTagView tagView) {
        // Only a direct child can be selected.
        if (tagView == null || tagView.getParent() != this) {
            return;
        }
        // Clearing the old focus first keeps at most one tag focused.
        if (null != currentEditView) {
            currentEditView.setFocusStatus(false);
        }
        if (null != pendingTag) {
            pendingTag.setFocusStatus(false);
        }
        currentEditView = tagView;
        currentEditView.setFocusStatus(true);
    }

    /**
     * Sets whether this layout is editable
     * <p>
     * Changing this property will automatically refresh the edit status of all child views.
     *
     * @param editable True to make the layout editable, false to make it non-editable
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        refreshEditStatus();
    }

    public void setOnTagLayoutTouchListener(OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }
}
