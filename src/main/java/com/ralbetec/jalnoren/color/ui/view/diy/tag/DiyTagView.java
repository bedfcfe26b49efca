/*
 * Base view for an editable tag that draws subclass content around a gravity anchor and lets the
 * user drag, pinch, rotate, mirror or delete it. Each onDraw applies any deferred config and asks
 * the subclass for its content rect through onFrameChanged. It then lays out padding and corner
 * handles and transforms the canvas by anchor, offset, rotation and scale, keeping that matrix so
 * touch points can be mapped back into tag space. Touch handling picks a mode on press, updates
 * offset, scale and rotation on moves, and acts on taps at release. Config maps carry state as
 * strings and rescale offsets to the current view size.
 */
package com.ralbetec.jalnoren.color.ui.view.diy.tag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.jalnoren.plugin.color.R;
import com.taldavex.magina.autolayout.AutoLayout;

import java.util.HashMap;

/**
 * <p>
 * 标签类型父类
 * 处理绘制、事件拦截等逻辑
 * TagView以View为底层来实现一些切割逻辑
 * 所以在标签不是标准矩形的时候、也可以实现可控的显示，避免了View存在的事件穿透
 */
public abstract class DiyTagView extends View implements DiyTagOperationInterface {

    // 不操作tag的状态
    protected static final int TOUCH_NONE = 0;
    // 移动tag状态
    protected static final int TOUCH_DRAG_CONTENT = 1;
    // 缩放、旋转状态
    protected static final int TOUCH_SCALE_CONTENT = 2;
    // 翻转状态
    protected static final int TOUCH_SYMMETRY_CONTENT = 3;
    // 旋转角度状态
    protected static final int TOUCH_ROTATE_CONTENT = 4;
    // 删除标签状态
    protected static final int TOUCH_DEL_CONTENT = 5;
    // 未拥有焦点状态
    protected static final int TOUCH_UNFOCUS = 6;
    // 翻转按钮的状态
    protected static final int TOUCH_FLIP_CONTENT = 7;
    // 标签的宽、高以及偏移、缩放、旋转角度
    private float tagWidth;
    /**
     * Size, offsets, rotation and scale last read from a config map; applyPendingConfig reapplies
     * them if a null map was deferred.
     */
    private float tagHeight;
    private float tagTranslateX;
    private float tagTranslateY;
    private float tagRotation;
    private float configScale;

    // 待应用的配置数据
    private HashMap pendingConfig;
    /**
     * Set when setConfig arrives before the view has a size; the next onDraw with non-zero width
     * and height applies pendingConfig once.
     */
    private boolean hasPendingConfig;
    // 标签控制监听
    private OnControlCallback controlCallback;
    // 标签事件监听
    private TagCallback tagCallback;
    // 标签配置监听
    private TagOperationChangeCallback operationChangeCallback;

    // 触摸处理
    private int touchMode = TOUCH_NONE;
    /**
     * Angle in degrees and pointer distance from the previous touch event; each move compares
     * against them and then replaces them, so changes accumulate step by step.
     */
    private float lastRotationAngle;
    private float lastPointerDistance;
    /**
     * Raw two-finger coordinates stored on the second pointer down, laid out as x0, x1, y0, y1.
     */
    private float[] pointerCoords = new float[4];
    private PointF midPoint = new PointF();
    /**
     * Last single-pointer position, used to turn move events into drag deltas.
     */
    private float lastTouchX;
    private float lastTouchY;

    //标签特有属性
    // 透明度
    private float tagAlpha = 1.0f;
    // 缩放
    private float scale = 1.0f;
    // 偏移
    private float translateX;
    /**
     * User offset from the gravity anchor in view pixels, applied before rotation and scale.
     */
    private float translateY;
    // 旋转
    private float rotation;

    // 图标大小
    private float iconSize;
    // 标签四周的间隔
    private float tagPadding;
    // 包含间隔的标签区域
    private RectF tagOriRect = new RectF();
    // 标签区域
    private RectF tagRect = new RectF();

    // 对称按钮
    private RectF symmetryHandleRect = new RectF();
    // 旋转缩放按纽
    private RectF rotateHandleRect = new RectF();
    // 删除按钮
    private RectF deleteHandleRect = new RectF();
    // 翻转按钮
    private RectF flipHandleRect = new RectF();

    // 是否轴对称
    private boolean isSymmetry = false;
    /**
     * The flip handle is hit-tested only when canFlip is set, and drawn only when extraBitmap is
     * non-null.
     */
    private boolean canFlip;
    private Bitmap extraBitmap;

    // 是否处于编辑状态
    private boolean focusStatus;
    // 是不是处于tag编辑状态
    private boolean isOnEditStatus = false;

    // 标签在Canvas中的变换矩阵和相机
    private Matrix matrix = new Matrix(); // 父 canvas 的变换矩阵
    /**
     * Inverse of the matrix captured in drawTag; hit tests map view coordinates through it into
     * tag space, whose origin is the anchor plus offset.
     */
    private Matrix inverseMatrix = new Matrix();
    /**
     * The camera supplies the Y-axis rotation that mirrors content when isSymmetry is set.
     */
    private Camera camera = new Camera();
    private Matrix cameraMatrix = new Matrix();

    // 重力方向
    private int gravity = Gravity.CENTER;
    // 展示区域
    private final RectF frameRect = new RectF();

    // 路径
    protected String themeDirectory;

    // 加载就绪状态
    private boolean readyNotified = false;
    // 排队操作
    private Runnable pendingPostAction = null;

    // Paint
    private Paint borderPaint;
    /**
     * Field initializers run after the super constructor and before the constructor body, so each
     * instance decodes its own handle icons there.
     */
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap symmetryIcon = BitmapFactory.decodeResource(getResources(), R.drawable.color_in_edit_symmetry);
    private Bitmap controlIcon = BitmapFactory.decodeResource(getResources(), R.drawable.color_ic_in_edit_control);
    private Bitmap deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.color_ic_in_edit_del);

    /**
     * Delegates with no attributes and a zero default style.
     */
    public DiyTagView(Context context) {
        this(context, null);
    }

    public DiyTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiyTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bitmapPaint.setAntiAlias(true);
        // Icon size is 26 dp rounded to whole pixels, e.g. density 3 gives 78.5 truncated to 78;
        // padding is half of that, 39.
        iconSize = (int) (26 * getResources().getDisplayMetrics().density + 0.5f);
        tagPadding = iconSize / 2.0f;
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(getResources().getColor(R.color.common_in_edit_border_color));
        // Border stroke width follows AutoLayout.getScale() rather than display density.
        borderPaint.setStrokeWidth(AutoLayout.getScale() * 8);
    }

    /**
     * 加载完成后的监听(默认)
     *
     * @param themePath 该主题路径
     */
    protected void onThemeLoaded(String themePath) {

    }

    /**
     * 透明度改变
     */
    protected void onAlphaChanged(float alpha) {

    }

    /**
     * 通知监听
     */
    protected void notifyTagCallback() {
        // checkReadyState calls this the first time the content rect is non-empty.
        if (tagCallback != null) {
            tagCallback.onTagEvent(this);
        }
    }

    /**
     * 按比例缩放
     *
     * @param px 缩放倍数
     */
    public void scaleBy(float px) {
        // Multiplies the current scale; negative factors are ignored and, unlike setTagScale, no
        // scale-change callback fires.
        if (px < 0f) {
            return;
        }
        this.scale *= px;
        postInvalidate();
    }

    /**
     * 删除回调
     */
    public void onDeleteRequested() {
        // Lets the control callback remove the view, then redraws; with no callback only the
        // redraw happens.
        if (controlCallback != null) {
            controlCallback.onDelete(this);
        }
        invalidate();
    }

    /**
     * 设置配置
     *
     * @param map 该标签的数据
     */
    public final void setConfig(HashMap map) {
        // Before layout the map is parked for the next onDraw, because applyTransform needs the
        // current width and height to rescale offsets; a second call before layout replaces the
        // first map.
        if (getWidth() == 0 || getHeight() == 0) {
            hasPendingConfig = true;
            pendingConfig = map;
            return;
        }

        applyConfigMap(map);
    }

    /**
     * 加载主题
     *
     * @param themeDir 该主题路径
     */
    public final void loadTheme(String themeDir) {
        // Runs prepareTheme and then the onThemeLoaded hook with the same directory.
        notifyThemeChanged(themeDir);
    }

    /**
     * 设置偏移
     *
     * @param x 横轴偏移
     * @param y 纵轴偏移
     */
    public void setTranslate(float x, float y) {
        // Overwrites the offset without notifying listeners; postInvalidate lets this be called
        // off the UI thread.
        this.translateX = x;
        this.translateY = y;
        postInvalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Claims the gesture only for an ACTION_DOWN that hits the tag or arrives while it is
        // focused, so the parent can offer other touches to other children. super still runs for
        // every event so onTouchEvent sees it, and every other action returns false.
        boolean result = ev.getAction() == MotionEvent.ACTION_DOWN && (focusStatus || hitTag(ev.getX(), ev.getY()));
        super.dispatchTouchEvent(ev);
        return result;
    }

    /**
     * 判断是否准备好了
     */
    protected void checkReadyState() {
        // Needs a non-empty tagRect, which updateHandleRects fills from the subclass, and latches
        // readyNotified so listeners and isReady change only once.
        if (!readyNotified && tagRect.width() > 0 && tagRect.height() > 0) {
            notifyTagCallback();
            readyNotified = true;
        }
    }

    /**
     * 获取相应的配置
     *
     * @return 该标签的配置
     */
    public final HashMap<String, String> getConfig() {
        // If filling throws, the same map comes back holding whatever entries were written before
        // the failure.
        HashMap<String, String> config = new HashMap<>();
        try {
            config = fillConfig(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }

    /**
     * 获取展示区域
     */
    public RectF getFrameRect() {
        // Screen box from the last drawTag: centered on anchor plus offset, sized as the padded
        // rect times scale, ignoring rotation. The field itself is returned, so later draws change
        // it.
        return frameRect;
    }

    /**
     * 获取重力方向
     */
    public int getGravity() {
        return gravity;
    }

    /**
     * 获取横轴中心点
     */
    protected float getHorizontalOffset() {
        // Anchor x in view pixels: left keeps tagPadding between the padded rect and the left
        // edge, right does the same at the right edge, anything else centers. Width 1000, padded
        // width 200, padding 20 gives 120, 880 or 500; odd widths halve down, 1001 gives 500.
        float calPoint = tagOriRect.width() / 2.0f + tagPadding;
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                break;
            case Gravity.RIGHT:
                calPoint = getWidth() - (tagOriRect.width() / 2.0f) - tagPadding;
                break;
            default:
                calPoint = getWidth() >> 1;
                break;
        }
        return calPoint;
    }

    /**
     * 获取缩放值
     */
    public float getRestoreScale() {
        return scale;
    }

    /**
     * 获取透明度
     */
    public float getTagAlpha() {
        return tagAlpha;
    }

    /**
     * 获取高度
     */
    public float getTagOriHeight() {
        return tagOriRect.height();
    }

    /**
     * 获取宽度
     */
    public float getTagOriWidth() {
        return tagOriRect.width();
    }

    /**
     * 获取标签间隔
     */
    public float getTagPadding() {
        return tagPadding;
    }


    /**
     * 获取标签的区域
     */
    RectF getTagRect() {
        return tagRect;
    }


    /**
     * 获取缩放
     */
    public float getTagScale() {
        return scale;
    }

    /**
     * 获取纵轴中心点
     */
    protected float getVerticalOffset() {
        // Same rule on the vertical axis: top and bottom keep tagPadding between the padded rect
        // and the edge, anything else centers.
        float calPoint = tagOriRect.height() / 2.0f + tagPadding;
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                break;
            case Gravity.BOTTOM:
                calPoint = getHeight() - (tagOriRect.height() / 2.0f) - tagPadding;
                break;
            default:
                calPoint = getHeight() >> 1;
                break;
        }
        return calPoint;
    }

    // 绘制标签
    final void drawTag(Canvas canvas) {
        // 获取中心点
        float offsetX = getHorizontalOffset();
        // The canvas translation below recomputes these same anchor values.
        float offsetY = getVerticalOffset();

        // 基于中心点设置展示的偏移区域
        frameRect.set(tagOriRect);
        // These offsets only place the rect temporarily; the four assignments below overwrite
        // every edge, so only its width and height carry forward.
        frameRect.offset(frameRect.width() / 2.0f, frameRect.height() / 2.0f);
        frameRect.offset(offsetX - (frameRect.width() / 2.0f), offsetY - (frameRect.height() / 2.0f));

        // 偏移
        frameRect.offset(translateX, translateY);

        // 按照当前显示中绘制区域的大小为基准缩放
        float newWidth = frameRect.width() * scale;
        // Padded 200x100 at scale 1.5, anchor (500, 400) and offset (10, -20) gives left 360, top
        // 305, right 660, bottom 455.
        float newHeight = frameRect.height() * scale;
        frameRect.left = offsetX + translateX - newWidth / 2.0f;
        frameRect.top = offsetY + translateY - newHeight / 2.0f;
        frameRect.right = offsetX + translateX + newWidth / 2.0f;
        frameRect.bottom = offsetY + translateY + newHeight / 2.0f;

        // 再按照当中绘制区域的大小进行偏移和旋转
        canvas.translate(getHorizontalOffset(), getVerticalOffset());
        // Order matters: rotation and scale apply about the anchor-plus-offset point, which
        // becomes the local origin that handles and hit tests assume.
        canvas.translate(translateX, translateY);
        canvas.rotate(rotation);
        canvas.scale(scale, scale);

        // 更新变换矩阵, matrix是从父 canvas 的变换到当前标签的变换矩阵, inverseMatrix是matrix的逆矩阵
        canvas.getMatrix(matrix); // 是随着一系列变换的累积变换
        // Captured before the mirror is added, so hit tests and handles work in unmirrored tag
        // space.
        matrix.invert(inverseMatrix);

        // Saved so drawOverlay can drop the mirror with restore before drawing handles.
        canvas.save();

        camera.save();
        // A 180-degree Y rotation mirrors content left to right about the local origin.
        if (isSymmetry) {
            // 翻转效果
            camera.rotateY(180);
        }
        camera.getMatrix(cameraMatrix);
        canvas.concat(cameraMatrix);
        // Camera state is popped at once; only the matrix concatenated onto the canvas keeps the
        // flip.
        camera.restore();
    }

    /**
     * 设置重力方向
     *
     * @param gravity 重力方向
     */
    public void setGravity(int gravity) {
        // Expects Gravity flags; only the horizontal and vertical masks are read when anchoring.
        this.gravity = gravity;
        postInvalidate();
    }

    /**
     * 设置是否处于编辑模式
     *
     * @param onEditStatus 真为编辑模式, 否则非编辑模式
     */
    public void setIsOnEditStatus(boolean onEditStatus) {
        this.isOnEditStatus = onEditStatus;
    }

    /**
     * 设置变化回调监听
     *
     * @param callback 监听对象
     */
    public void setOperationChangeCallback(TagOperationChangeCallback callback) {
        this.operationChangeCallback = callback;
    }

    /**
     * 设置缩放比例(限制在0到1之间)
     */
    public void setScale(float scale) {
        // Clamps to 0..1, e.g. 1.4 becomes 1 and -0.2 becomes 0; an equal value skips the redraw,
        // and unlike setTagScale no callback fires.
        float newScale = Math.max(Math.min(scale, 1), 0);
        if (newScale == this.scale) {
            return;
        }
        this.scale = newScale;
        postInvalidate();
    }

    /**
     * 设置透明度
     */
    public final void setTagAlpha(float tagAlpha) {
        // Stores alpha unclamped and lets subclasses react through onAlphaChanged before the
        // redraw.
        this.tagAlpha = tagAlpha;
        onAlphaChanged(tagAlpha);
        postInvalidate();
    }

    /**
     * 设置标签监听
     *
     * @param callback 监听对象
     */
    public void setTagCallback(TagCallback callback) {
        this.tagCallback = callback;
    }

    /**
     * 设置标签上下左右的间隔
     *
     * @param px 间隔距离
     */
    public void setTagPadding(int px) {
        // Takes effect at the next updateHandleRects, which rebuilds the padded rect.
        this.tagPadding = px;
    }

    /**
     * 设置缩放比例
     */
    public void setTagScale(float scale) {
        // Accepts any non-negative value, including above 1, and reports it to the operation
        // listener.
        if (scale < 0f) {
            return;
        }
        this.scale = scale;
        if (operationChangeCallback != null) {
            operationChangeCallback.onScaleChanged(scale);
        }
        postInvalidate();
    }

    /**
     * 设置主题路径
     *
     * @param themePath 主题的路径(String )
     */
    public void setThemeDirectory(String themePath) {
        themeDirectory = themePath;
    }

    // 子类需要准备的状态
    protected abstract void prepareDraw();

    // 是否已加载就绪
    public boolean isReady() {
        // True once checkReadyState has fired; onSizeChanged uses it to choose between rescaling
        // now and deferring.
        return readyNotified;
    }

    /**
     * 设置配置
     *
     * @param config 父类key -> 子类value
     */
    protected abstract void applyCustomConfig(HashMap config);

    // 更新内容
    protected abstract void updateContent();

    // 标签状态
    protected abstract void updateTagState();

    // 写入配置
    protected abstract HashMap writeCustomConfig(HashMap config);

    // 填充配置
    private HashMap fillConfig(HashMap config) {
        // Base keys are written first, so a subclass key with the same name overrides the base
        // value in the merged map.
        writeConfig(config);
        HashMap customMap = new HashMap();
        writeCustomConfig(customMap);
        config.putAll(customMap);
        return config;
    }

    // 主题改变
    private void notifyThemeChanged(String themeDir) {
        // prepareTheme runs before the onThemeLoaded hook.
        prepareTheme(themeDir);
        onThemeLoaded(themeDir);
    }

    // 绑定区域
    protected abstract void onFrameChanged(RectF rect);

    private void layoutRect(RectF rect) {
        // The subclass writes its content bounds into the passed rect, which is tagRect, in the
        // tag's local coordinates.
        onFrameChanged(rect);
    }

    // 应用相应的属性
    private void applyTransform(float width, float height, float x, float y, float degree, float
            scale) {
        // Re-expresses offsets recorded for a view of width x height in the current view size. A
        // zero width or height leaves that axis at ratio 1. Scale follows whichever axis ratio lies further from
        // 1. Recorded 1000x800 shown at 500x600 gives ratios 0.5 and 0.75, so scale is multiplied
        // by 0.5.
        float scaleX = width == 0 ? 1f : getWidth() / width;
        float scaleY = height == 0 ? 1f : getHeight() / height;
        // Offsets scale per axis, e.g. x 100 recorded at width 1000 becomes 50 at width 500.
        translateX = x * scaleX;
        translateY = y * scaleY;
        rotation = degree;
        this.scale = scale * (Math.abs(scaleX - 1.0) > Math.abs(scaleY - 1.0) ? scaleX : scaleY);
        // Listeners hear the rescaled value, not the one read from the map.
        if (operationChangeCallback != null) {
            operationChangeCallback.onScaleChanged(this.scale);
        }
        postInvalidate();
    }

    // 应用配置
    private void applyConfig(HashMap config) {
        // Missing or unparsable numbers fall back to 0, scale and alpha to 1, gravity to center
        // and mirroring to false; a zero recorded size leaves that axis unscaled.
        tagWidth = DiyUtil.parseFloat((String) config.get("width"));
        tagHeight = DiyUtil.parseFloat((String) config.get("height"));
        tagTranslateX = DiyUtil.parseFloat((String) config.get("translateX"));
        tagTranslateY = DiyUtil.parseFloat((String) config.get("translateY"));
        tagRotation = DiyUtil.parseFloat((String) config.get("rotation"));
        configScale = DiyUtil.parseFloatOr((String) config.get("scale"), 1f);
        isSymmetry = DiyUtil.parseBoolean((String) config.get("isSymmetry"), false);
        // Stored as a TagGravity id 0 to 8; an unparsable value falls back to Gravity.CENTER,
        // which is not a known id and so also maps to center.
        gravity = TagGravity.toViewGravity(DiyUtil.parseIntOr((String) config.get("gravity"), Gravity.CENTER));
        // Goes through setTagAlpha so subclasses get onAlphaChanged.
        setTagAlpha(DiyUtil.parseFloatOr((String) config.get("alpha"), 1f));
        applyTransform(tagWidth, tagHeight, tagTranslateX, tagTranslateY, tagRotation,
                configScale);
    }

    // 计算点击的角度
    private float angleAt(float touchX, float touchY) {
        // Reflects the touch through the local origin: map into tag space, negate, map back. The
        // line from that mirror point to the touch passes through the tag center, so its angle is
        // the touch's angle around the center.
        float[] position = new float[2];
        float[] src = new float[2];
        src[0] = touchX;
        src[1] = touchY;

        inverseMatrix.mapPoints(position, src);

        position[0] = -position[0];
        position[1] = -position[1];

        matrix.mapPoints(src, position);

        return angleBetween(touchX, touchY, src[0], src[1]);
    }

    // 计算开始点击的角度和触摸结束的角度，也就是就是当前触碰的角度
    private float angleBetween(float firstX, float firstY, float secondX, float secondY) {
        // atan2 of the difference gives degrees in -180..180, e.g. a first point directly right of
        // the second gives 0 and directly below gives 90.
        return (float) Math.toDegrees(Math.atan2(firstY - secondY, firstX - secondX));
    }

    // 跟上角度同理
    private float angleOf(MotionEvent motionEvent) {
        // Angle of the line from the second pointer to the first.
        return angleBetween(motionEvent.getX(0), motionEvent.getY(0), motionEvent.getX(1),
                motionEvent.getY(1));
    }

    // 计算距离的同理
    private float distanceAt(float x, float y) {
        // The touch and its mirror through the local origin lie twice the center distance apart,
        // e.g. 30, 40 from the center gives 100.
        float[] a = new float[2];
        float[] b = new float[2];
        b[0] = x;
        b[1] = y;

        inverseMatrix.mapPoints(a, b);

        a[0] = -a[0];
        a[1] = -a[1];

        matrix.mapPoints(b, a);

        return distanceBetween(x, y, b[0], b[1]);
    }

    // 同角度的算法一样来计算开始点击和结束点击的距离，如果是图片可以的来进行缩放计算
    private float distanceBetween(float firstX, float firstY, float secondX, float secondY) {
        float dx = firstX - secondX;
        float dy = firstY - secondY;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    // 同距离的算法来计算两个点的距离
    private float pointerDistance(MotionEvent motionEvent) {
        return distanceBetween(motionEvent.getX(0), motionEvent.getY(0), motionEvent.getX(1),
                motionEvent.getY(1));
    }

    // 执行待应用的配置
    private void applyPendingConfig() {
        // Waits until both dimensions are non-zero; otherwise the flag stays set and the next draw
        // tries again.
        if (!hasPendingConfig || getWidth() == 0 || getHeight() == 0) {
            return;
        }

        if (pendingConfig != null) {
            applyConfigMap(pendingConfig);
        } else {
            // A null parked map reapplies the last values read from config instead.
            applyTransform(tagWidth, tagHeight, tagTranslateX, tagTranslateY, tagRotation, configScale);
        }
        hasPendingConfig = false;
    }

    // 应用配置
    private void applyConfigMap(HashMap config) {
        // Base fields apply first; a subclass failure is logged and leaves those base values in
        // place.
        applyConfig(config);
        try {
            applyCustomConfig(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 写入配置
    private HashMap writeConfig(HashMap config) {
        if (config == null) {
            return null;
        }
        // Records the current view size so applyTransform can rescale offsets and scale when the
        // map is applied to a view of another size.
        config.put("width", "" + getWidth());
        config.put("height", "" + getHeight());
        config.put("translateX", "" + translateX);
        config.put("translateY", "" + translateY);
        config.put("rotation", "" + rotation);
        config.put("scale", "" + scale);
        config.put("isSymmetry", "" + isSymmetry);
        // Gravity is written as a TagGravity id, the form applyConfig reads.
        config.put("gravity", "" + TagGravity.obtainFromViewGravity(gravity).getId());
        config.put("alpha", "" + tagAlpha);
        return config;
    }

    // 加载主题准备状态
    private void prepareTheme(String themeDir) {

    }

    // 结束操作状态
    private void finishTouchMode() {
        // A tap on an unfocused tag or outside a focused one toggles focus; handle actions need
        // focus and fire on release, not on press.
        if (touchMode == TOUCH_UNFOCUS) {
            focusStatus = !focusStatus;
        } else if (focusStatus) {
            if (touchMode == TOUCH_SYMMETRY_CONTENT) {
                // 反转
                boolean prev = isSymmetry;
                // The listener receives the state from before the toggle.
                isSymmetry = !isSymmetry;
                if (controlCallback != null) {
                    controlCallback.onSymmetryChanged(this, prev);
                }
            } else if (touchMode == TOUCH_DEL_CONTENT) {
                // 删除
                if (controlCallback != null) {
                    controlCallback.onDelete(this);
                }
            } else if (touchMode == TOUCH_FLIP_CONTENT) {
                // 翻转
                onFlip();
            }
        }
        // Reset after every release, including when one of two fingers lifts, which ends a pinch
        // and any drag.
        touchMode = TOUCH_NONE;
    }

    /**
     * Draws into drawRect, which is tagRect, on a canvas already moved, rotated, scaled and
     * possibly mirrored.
     */
    protected abstract void onDrawContent(Canvas canvas, RectF drawRect);

    // 进行翻转
    void onFlip() {
    }

    // 检查翻转事件
    private boolean hitFlipHandle(float x, float y) {
        return canFlip && hitRect(x, y, flipHandleRect);
    }

    // 检查旋转缩放事件
    private boolean hitRotateHandle(float x, float y) {
        // The rotate handle gets 5 extra tag-space units on each side, which is 5 times scale on
        // screen.
        RectF handle = new RectF(rotateHandleRect);
        handle.left -= 5;
        handle.top -= 5;
        handle.right += 5;
        handle.bottom += 5;
        return hitRect(x, y, handle);
    }

    // 检查删除事件
    private boolean hitDeleteHandle(float x, float y) {
        return hitRect(x, y, deleteHandleRect);
    }

    // 检查点是否落在区域内
    private boolean hitRect(float x, float y, RectF rect) {
        // Uses the inverse of the last drawn matrix, so results are only as current as the latest
        // draw.
        float[] dst = new float[2];
        inverseMatrix.mapPoints(dst, new float[]{x, y});
        return rect.contains(dst[0], dst[1]);
    }

    // 检查对称事件
    private boolean hitSymmetryHandle(float x, float y) {
        return hitRect(x, y, symmetryHandleRect);
    }

    // 重新赋值
    private void reapplyTransform(int oldw, int oldh) {
        // Reads offset, rotation and scale when it runs, so a deferred call rescales the values
        // current at that time.
        applyTransform(oldw, oldh, translateX, translateY, rotation, scale);
    }

    // 计算中部区域
    private void midPointOf(PointF pointF, MotionEvent motionEvent) {
        float x = (motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f;
        float y = (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f;
        pointF.set(x, y);
    }

    final void updateHandleRects() {
        // Must run each frame before drawTag and drawOverlay: it rebuilds the padded rect from the
        // subclass rect and centers each handle on a corner of a rect that size centered on the
        // local origin.
        layoutRect(tagRect);

        // 重新布局
        tagOriRect.left = tagRect.left - tagPadding;
        tagOriRect.top = tagRect.top - tagPadding;
        tagOriRect.right = tagOriRect.left + tagRect.width() + tagPadding * 2;
        tagOriRect.bottom = tagOriRect.top + tagRect.height() + tagPadding * 2;

        // Handles are iconSize divided by scale in tag space so the canvas scale brings them back
        // to iconSize pixels, e.g. 78 at scale 2 becomes 39 units.
        final float halfSize = iconSize / scale / 2.0f;
        // Symmetry sits on the bottom-left corner, rotate on the bottom-right, delete on the
        // top-left.
        symmetryHandleRect.left = -tagOriRect.width() / 2.0f - halfSize;
        symmetryHandleRect.top = tagOriRect.height() / 2.0f - halfSize;
        symmetryHandleRect.right = symmetryHandleRect.left + iconSize / scale;
        symmetryHandleRect.bottom = symmetryHandleRect.top + iconSize / scale;

        rotateHandleRect.left = tagOriRect.width() / 2.0f - halfSize;
        rotateHandleRect.top = tagOriRect.height() / 2.0f - halfSize;
        rotateHandleRect.right = rotateHandleRect.left + iconSize / scale;
        rotateHandleRect.bottom = rotateHandleRect.top + iconSize / scale;

        deleteHandleRect.left = -tagOriRect.width() / 2.0f - halfSize;
        deleteHandleRect.top = -tagOriRect.height() / 2.0f - halfSize;
        deleteHandleRect.right = deleteHandleRect.left + iconSize / scale;
        deleteHandleRect.bottom = deleteHandleRect.top + iconSize / scale;

        // Flip shares the bottom-left corner with symmetry, and touchDown tests symmetry first;
        // its right and bottom reuse the delete and rotate rects' left and top, which equal its
        // own, so it gets the same size.
        flipHandleRect.left = -tagOriRect.width() / 2.0f - halfSize;
        flipHandleRect.top = tagOriRect.height() / 2.0f - halfSize;
        flipHandleRect.right = deleteHandleRect.left + iconSize / scale;
        flipHandleRect.bottom = rotateHandleRect.top + iconSize / scale;
    }

    final void drawContent(Canvas canvas, RectF drawRect) {
        onDrawContent(canvas, drawRect);
    }

    // 标签选中绘制控制按钮
    final void drawOverlay(Canvas canvas) {
        // 绘制需要被展示的内容
        drawContent(canvas, tagRect);

        // Unfocused tags draw content only.
        if (focusStatus) {
            // 绘制边框
            canvas.drawRect(tagOriRect, borderPaint);
            // Drops the mirror saved in drawTag so handles draw unflipped; the border above is
            // still drawn in mirrored space.
            canvas.restore();

            // 绘制对称按钮
            canvas.drawBitmap(symmetryIcon, null, symmetryHandleRect, null);
            // 绘制旋转按钮
            canvas.drawBitmap(controlIcon, null, rotateHandleRect, bitmapPaint);
            // 绘制删除按钮
            canvas.drawBitmap(deleteIcon, null, deleteHandleRect, bitmapPaint);

            // 绘制翻转按钮
            if (extraBitmap != null) {
                canvas.drawBitmap(extraBitmap, null, flipHandleRect, bitmapPaint);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Deferred config and subclass content update first, so handle layout, the ready check and
        // the canvas transform all use this frame's values.
        applyPendingConfig();

        // 更新内容
        updateContent();

        // 更新必要的边框区域
        updateHandleRects();

        // 检查转态
        checkReadyState();

        // 更新状态
        updateTagState();

        // 标签绘制
        drawTag(canvas);

        // 准备绘制
        prepareDraw();

        // 绘制控制按钮
        drawOverlay(canvas);

        // Posts a size-change rescale deferred by onSizeChanged once, after the draw that follows
        // it.
        if (pendingPostAction != null) {
            post(pendingPostAction);
            pendingPostAction = null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Once ready, offsets and scale rescale from the old size to the new one at once; before
        // that, only a real resize with non-zero old width is deferred, and the first layout from
        // zero is skipped.
        if (isReady()) {
            applyTransform(oldw, oldh, translateX, translateY, rotation, scale);
        } else if (oldw != 0) {
            pendingPostAction = () -> reapplyTransform(oldw, oldh);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getActionMasked strips the pointer index, so second-finger downs and ups match here.
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touchDown(event);
        } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
            touchPointerDown(event);
        } else if (action == MotionEvent.ACTION_MOVE) {
            touchMove(event);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
            // 正常抬起或者两指中的其中一指抬起，都结束
            finishTouchMode();
        }
        // Every event redraws, which also refreshes the matrix that hit tests depend on; returning
        // true keeps events coming to this view.
        invalidate();
        return true;
    }

    private void touchDown(MotionEvent event) {
        if (focusStatus) {
            // While focused, a press on the tag defaults to dragging and a handle hit overrides
            // it: rotate is tested first, then symmetry, delete and flip.
            if (hitTag(event.getX(), event.getY())) {
                touchMode = TOUCH_DRAG_CONTENT;

                if (hitRotateHandle(event.getX(), event.getY())) {
                    // Baselines are measured against the tag center so the first move yields only
                    // the change.
                    lastPointerDistance = distanceAt(event.getX(), event.getY());
                    lastRotationAngle = angleAt(event.getX(), event.getY());

                    touchMode = TOUCH_ROTATE_CONTENT;
                } else if (hitSymmetryHandle(event.getX(), event.getY())) {
                    touchMode = TOUCH_SYMMETRY_CONTENT;
                } else if (hitDeleteHandle(event.getX(), event.getY())) {
                    touchMode = TOUCH_DEL_CONTENT;
                } else if (hitFlipHandle(event.getX(), event.getY())) {
                    touchMode = TOUCH_FLIP_CONTENT;
                }
            } else {
                // Press outside a focused tag; release clears focus.
                touchMode = TOUCH_UNFOCUS;
            }
        } else if (hitTag(event.getX(), event.getY())) {
            // Press on an unfocused tag; it can be dragged right away and gains focus on release.
            touchMode = TOUCH_UNFOCUS;
        }
        // Recorded for every press, so the first move's delta starts from here.
        lastTouchY = event.getY();
        lastTouchX = event.getX();
    }

    private void touchPointerDown(MotionEvent event) {
        // A pinch starts only while focused and not in the unfocus mode; fingers 10 px apart or
        // closer keep the current mode, though the baselines still update.
        if (focusStatus && this.touchMode != TOUCH_UNFOCUS) {
            lastPointerDistance = pointerDistance(event);
            if (lastPointerDistance > 10f) {
                midPointOf(midPoint, event);
                touchMode = TOUCH_SCALE_CONTENT;
            }
            pointerCoords[0] = event.getX(0);
            pointerCoords[1] = event.getX(1);
            pointerCoords[2] = event.getY(0);
            pointerCoords[3] = event.getY(1);
            lastRotationAngle = angleOf(event);
        }
    }

    private void touchMove(MotionEvent event) {
        if (focusStatus) {
            if (touchMode == TOUCH_DRAG_CONTENT) {
                // Drag adds the raw finger delta in view pixels to the offset.
                float distanceY = event.getY() - lastTouchY;
                float distanceX = event.getX() - lastTouchX;
                translateY += distanceY;
                translateX += distanceX;
            } else if (touchMode == TOUCH_SCALE_CONTENT && event.getPointerCount() == 2) {
                float newLastPointerDistance = pointerDistance(event);
                if (newLastPointerDistance > 10f) {
                    // lastPointerDistance / scale is the finger distance at scale 1, so ratio is
                    // the new scale: scale 1 with 100 to 120 px gives 1.2, then 120 to 130 px
                    // gives 130 / (120 / 1.2) = 1.3.
                    float ratio = newLastPointerDistance / (lastPointerDistance / scale);
                    // Growth stops at 2 but shrinking is always accepted, e.g. at 1.9 a move
                    // giving 2.09 is dropped while the baseline still updates.
                    if (ratio < 2 || ratio <= scale) {
                        scale = ratio;
                        if (operationChangeCallback != null) {
                            operationChangeCallback.onScaleChanged(scale);
                        }
                    }
                    lastPointerDistance = newLastPointerDistance;
                }

                if (pointerCoords != null) {
                    float newLastRotationAngle = angleOf(event);
                    // Rotation follows the change in the two-finger line angle between events.
                    float distance = newLastRotationAngle - lastRotationAngle;
                    rotation += distance;
                    lastRotationAngle = newLastRotationAngle;
                }
            } else if (touchMode == TOUCH_ROTATE_CONTENT) {
                // Same ratio rule as the pinch, using twice the touch's distance from the tag
                // center.
                float newLastPointerDistance = distanceAt(event.getX(), event.getY());
                if (newLastPointerDistance > 10f) {
                    float ratio = newLastPointerDistance / (lastPointerDistance / scale);
                    if (ratio < 2 || ratio <= scale) {
                        scale = ratio;
                        if (operationChangeCallback != null) {
                            operationChangeCallback.onScaleChanged(scale);
                        }
                    }
                    lastPointerDistance = newLastPointerDistance;
                }

                // The touch's angle around the tag center drives rotation.
                float newLastRotationAngle = angleAt(event.getX(), event.getY());
                float distance = newLastRotationAngle - lastRotationAngle;
                rotation += distance;
                lastRotationAngle = newLastRotationAngle;
            }
        } else if (touchMode == TOUCH_UNFOCUS) {
            // An unfocused press on the tag drags it directly.
            float distanceY = event.getY() - lastTouchY;
            float distanceX = event.getX() - lastTouchX;
            translateY += distanceY;
            translateX += distanceX;
        }

        // Updated after every move in any mode.
        lastTouchY = event.getY();
        lastTouchX = event.getX();
    }

    public boolean hitAnyHandle(float x, float y) {
        // Tests in tag space from the last draw; the flip handle counts only when canFlip is set.
        return hitDeleteHandle(x, y) || hitSymmetryHandle(x, y) || hitRotateHandle(x, y) ||
                (canFlip && hitFlipHandle(x, y));
    }

    protected void setControlCallback(OnControlCallback callback) {
        this.controlCallback = callback;
    }

    public void setFocusStatus(boolean status) {
        // Focus decides whether handles draw and whether presses act on them.
        this.focusStatus = status;
        postInvalidate();
    }

    // 判断是否点击的是标签
    public boolean hitTag(float x, float y) {
        // Touch slop is at least 30 tag units and grows to 30 divided by scale below scale 1,
        // keeping about 30 screen pixels, e.g. scale 0.5 gives 60 units.
        float size = Math.max(30f / scale, 30);

        // Padding is added again on top of the already padded rect before the slop.
        RectF tagRectOfTouch = new RectF((tagOriRect.left - tagPadding), tagOriRect.top -
                tagPadding, tagOriRect.right + tagPadding, tagOriRect.bottom + tagPadding);
        tagRectOfTouch.inset(-size, -size);

        return hitRect(x, y, tagRectOfTouch);
    }

    public boolean isFocusStatus() {
        return focusStatus;
    }

    // 标签编辑控制按钮回调
    protected interface OnControlCallback {

        /**
         * <p>
         * 表情删除回调
         */
        void onDelete(DiyTagView view);

        /**
         * 左右反转回调
         */
        void onSymmetryChanged(DiyTagView view, boolean symmetryState);
    }

    // 标签显示状态监听
    public interface TagCallback {

        /**
         * 进入就绪状态
         */
        void onTagEvent(DiyTagView view);
    }

    // 操作状态变化监听（缩放状态）
    public interface TagOperationChangeCallback {

        /**
         * 缩放回调
         */
        void onScaleChanged(float newScale);
    }
}
