package com.ralbetec.android.util;

/**
 * Hands on to com.blankj.utilcode.util.ShellUtils (utilcodex), answering through this project's
 * Utils.Callback.
 */
public final class ShellUtils {

    private ShellUtils() {
    }

    public static class CommandResult extends com.blankj.utilcode.util.ShellUtils.CommandResult {
        public CommandResult(int result, String successMsg, String errorMsg) {
            super(result, successMsg, errorMsg);
        }
    }

    /**
     * Runs the command off the main thread; the callback gets the result on the main thread.
     */
    public static void execCmdAsync(String command, boolean isRooted, Utils.Callback<CommandResult> callback) {
        com.blankj.utilcode.util.ShellUtils.execCmdAsync(command, isRooted,
                r -> callback.onCall(new CommandResult(r.result, r.successMsg, r.errorMsg)));
    }
}
