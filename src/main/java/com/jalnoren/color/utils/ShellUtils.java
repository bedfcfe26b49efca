package com.jalnoren.color.utils;

import com.jalnoren.color.utils.log.KidsLogUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;

/**
 * ShellUtils
 *
 * @desc Shell 命令执行工具
 */
public final class ShellUtils {

    /**
     * 执行命令
     *
     * @param command
     * @return
     */
    public static CommandResult runCommand(String command) {
        // Runs in a plain sh shell, not su, and collects the output.
        return runCommands(new String[]{command}, false, true);
    }

    /**
     * 执行命令
     *
     * @param commands
     * @param isRoot
     * @param isNeedResultMsg
     * @return
     */
    public static CommandResult runCommands(String[] commands, boolean isRoot, boolean isNeedResultMsg) {
        int result = -1;
        // -1 also stays the result when the shell cannot start or waitFor is interrupted.
        if (commands == null || commands.length == 0) {
            return new CommandResult(result, null, null);
        }

        Process process = null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        StringBuilder successMsg = null;
        StringBuilder errorMsg = null;

        DataOutputStream os = null;
        try {
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                // Null entries are skipped; each command is written as its own line.
                if (command == null) continue;

                // donnot use os.writeBytes(commmand), avoid chinese charset error
                os.write(command.getBytes());
                os.writeBytes("\n");
                os.flush();
            }
            // Sending exit ends the shell, which is what lets waitFor return.
            os.writeBytes("exit\n");
            os.flush();

            // Both outputs are read to their end before waitFor, stderr on a thread of its own, even
            // when they are not wanted: a shell blocked on a full pipe that nobody reads never exits.
            successMsg = new StringBuilder();
            errorMsg = new StringBuilder();
            successResult = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream(), "UTF-8"));
            final BufferedReader errorReader = errorResult;
            final StringBuilder errorLines = errorMsg;
            Thread errorThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String line;
                        while ((line = errorReader.readLine()) != null) {
                            errorLines.append(line);
                        }
                    } catch (Exception e) {
                        KidsLogUtil.logException(e);
                    }
                }
            });
            errorThread.start();
            String s;
            while ((s = successResult.readLine()) != null) {
                // Lines are joined without separators, so multi-line output comes back as one
                // run of text.
                successMsg.append(s);
            }
            errorThread.join();
            result = process.waitFor();
            // When output is not wanted, both messages in the result stay null, not empty.
            if (!isNeedResultMsg) {
                successMsg = null;
                errorMsg = null;
            }
        } catch (Exception e) {
            KidsLogUtil.logException(e);
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (Exception e) {
                KidsLogUtil.logException(e);
            }
            if (process != null) {
                // Destroyed on every path, including failures.
                process.destroy();
            }
        }
        // Both messages are null when isNeedResultMsg is false and the run ends normally, or when an
        // exception occurred before the readers were set up.
        return new CommandResult(result, successMsg == null ? null : successMsg.toString(), errorMsg == null ? null : errorMsg.toString());
    }

    /**
     * result of command
     * <ul>
     * <li>{@link CommandResult#result} means result of command, 0 means normal, else means error, same to excute in
     * linux shell</li>
     * <li>{@link CommandResult#successMsg} means success message of command result</li>
     * <li>{@link CommandResult#errorMsg} means error message of command result</li>
     * </ul>
     */
    public static class CommandResult {
        /**
         * result of command
         **/
        public int result;
        /**
         * success message of command result
         **/
        public String successMsg;
        /**
         * error message of command result
         **/
        public String errorMsg;

        public CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }

}
