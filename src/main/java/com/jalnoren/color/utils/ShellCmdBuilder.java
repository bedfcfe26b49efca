/*
 * Builds an "am start" shell command through one shared, chainable builder and runs it with
 * ShellUtils.runCommand. getInstance resets the text to the default prefix. Setter calls append
 * Intent options, and execute hands the text over and resets again. Because every caller shares
 * one instance, a chain must run from getInstance to execute without another getInstance in
 * between, or its options are discarded.
 */
package com.jalnoren.color.utils;

import android.os.Build;
import android.text.TextUtils;

import com.jalnoren.color.utils.deviceutils.DeviceUtil;

/**
 * ShellCmdBuilder
 *
 * @desc 控制台命令执行
 */
public class ShellCmdBuilder {

    /**
     * The single instance is shared by all callers. Every method writes through this field rather
     * than through this.
     */
    private static ShellCmdBuilder instance;

    private StringBuilder command;

    private ShellCmdBuilder() {
        command = new StringBuilder();
    }

    private void appendDefaultCommand() {
        command.append("am start --user 0");
    }

    /**
     * 获取 ShellCmdBuilder 实例。每次都会重置 StringBuilder
     *
     * @return
     */
    public static ShellCmdBuilder getInstance() {
        // Any text appended since the last execute is dropped here, so each chain starts from "am
        // start --user 0".
        if (instance == null) {
            instance = new ShellCmdBuilder();
        }
        instance.buildAndReset();
        return instance;
    }

    /**
     * 生成命令，重置 StringBuilder
     *
     * @return
     */
    private String buildAndReset() {
        // Returns the text built so far and immediately restores the default prefix for the next
        // chain.
        String tmpCmd = instance.command.toString();
        instance.command.delete(0, instance.command.length());
        instance.appendDefaultCommand();
        return tmpCmd;
    }

    /**
     * True only when the SDK is at most N and DeviceUtil.isSpecialDevice() also holds.
     */
    public static boolean isLegacyDevice() {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.N && DeviceUtil.isSpecialDevice();
    }

    /**
     * Activity Intent 属性
     *
     * @return
     */

    public ShellCmdBuilder addFlag(int flag) {
        // Flags are not deduplicated, so two calls append two -f options.
        instance.command.append(" -f " + flag);
        return instance;
    }

    public void execute() {
        // Example: getInstance().setAction("X").setComponent("p", "c") builds "am start --user 0
        // -a X -n p/c" here.
        String String = instance.buildAndReset();
        if (TextUtils.isEmpty(String)) {
            return;
        }
        ShellUtils.runCommand(String);
    }

    /**
     * 添加 Intent 的 Action 属性
     *
     * @return
     */
    public ShellCmdBuilder setAction(String action) {
        if (TextUtils.isEmpty(action)) {
            return instance;
        }
        // The first action wins. A later call is ignored once " -a" appears anywhere in the
        // command text, and the other setters follow the same rule.
        if (instance.command.indexOf(" -a") != -1) {
            return instance;
        }
        instance.command.append(" -a " + action);
        return instance;
    }

    /**
     * 添加 Intent 的 ComponentName
     *
     * @return
     */
    public ShellCmdBuilder setComponent(String packageName, String className) {
        boolean isEmpty = TextUtils.isEmpty(packageName) || TextUtils.isEmpty(className);
        if (isEmpty) {
            return instance;
        }
        if (instance.command.indexOf(" -n") != -1) {
            return instance;
        }
        instance.command.append(" -n " + packageName + "/" + className);
        return instance;
    }

    /**
     * 添加 Intent 的 Data 属性
     *
     * @return
     */
    public ShellCmdBuilder setData(String data) {
        if (TextUtils.isEmpty(data)) {
            return instance;
        }
        if (instance.command.indexOf(" -d") != -1) {
            return instance;
        }
        instance.command.append(" -d " + data);
        return instance;
    }

    /**
     * 添加 Intent 的 Package 属性
     *
     * @return
     */
    public ShellCmdBuilder setPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return instance;
        }
        if (instance.command.indexOf(" -p") != -1) {
            return instance;
        }
        instance.command.append(" -p " + packageName);
        return instance;
    }

}
