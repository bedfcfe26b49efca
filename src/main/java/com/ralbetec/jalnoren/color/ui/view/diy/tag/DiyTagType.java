package com.ralbetec.jalnoren.color.ui.view.diy.tag;

import android.content.Context;

import androidx.annotation.Keep;

/**
 * <p>
 * 标签类型
 */
@Keep
public enum DiyTagType {
    /**
     * 图片类型标签
     */
    BITMAP("bitmap_tag", DiyBitmapTagView.class);
    // TagView子类对象
    private final Class<? extends DiyTagView> cls;
    // 定义一个类型的名字
    private final String name;

    /**
     * 构造方法
     *
     * @param name 类型
     * @param cls  TagView子类对象
     */
    DiyTagType(String name, Class<? extends DiyTagView> cls) {
        this.name = name;
        this.cls = cls;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * 判断相应的TagType是否可用
     *
     * @param type 该标签类型的字符串
     * @return 判断是否能找到对应的 DiyTagType
     */
    public static boolean isEffective(String type) {
        // Null or an unknown name gives false, because obtain then returns null.
        return obtain(type) != null;
    }

    /**
     * 找到对应的  DiyTagType
     *
     * @param type 该标签类型的字符串
     * @return 找到对应的  DiyTagType
     */
    public static DiyTagType obtain(String type) {
        for (DiyTagType tagType : values()) {
            // Matches the name string given to the constant, not the constant name, so changing
            // that string changes which stored types resolve. Null never matches.
            if (tagType.toString().equals(type)) {
                return tagType;
            }
        }
        return null;
    }

    /**
     * 找到对应的  DiyTagType
     *
     * @param cls 对应  {@link DiyTagView}对象
     * @return 找到对应的  DiyTagType
     */
    public static DiyTagType obtain(Class<? extends DiyTagView> cls) {
        for (DiyTagType tagType : values()) {
            // Compares class names rather than Class objects. Returns null when no constant is
            // bound to the given view class.
            if (tagType.cls.getName().equals(cls.getName())) {
                return tagType;
            }
        }
        return null;
    }

    /**
     * 创建一个TagView
     * 可以直接调用该方法来生成一个View
     *
     * @param context 上下文
     * @return TagView对象, 生成的时候不要忘记添加setLayoutParams
     */
    public DiyTagView obtainView(Context context) {
        try {
            // Needs a public constructor taking only a Context. Any reflection failure is printed
            // and null is returned, so callers must check the result.
            return cls.getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
