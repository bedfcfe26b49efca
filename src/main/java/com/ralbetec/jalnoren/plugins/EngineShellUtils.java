/*
 * Runs shell commands by starting one sh process, or su when root is requested, and writing each
 * command and a newline to its standard input, followed by exit. Every overload turns its input
 * into a String array and fills in isNeedResultMsg (true by default) before calling the array
 * form, which does the work. That method collects stdout and stderr as text, waits for the exit
 * code and returns all three in a CommandResult. The code is -1 when the commands are null or
 * empty, or when starting or talking to the process fails before waitFor returns.
 */
package com.ralbetec.jalnoren.plugins;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 命令调用类
 */
public final class EngineShellUtils {

    private EngineShellUtils() {
        // The constructor throws as well as being private, so the class can only be used
        // statically, even through reflection.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 调用命令并且返回
     */
    public static CommandResult execCmd(final String command) {
        return execCmd(new String[]{command}, false, true);
    }

    /**
     * 调用命令并且返回
     *
     * @param command       The command.
     * @param isRooted      True to use root.
     */
    public static CommandResult execCmd(final String command,
                                        final boolean isRooted) {
        return execCmd(new String[]{command}, isRooted, true);
    }



    /**
     * 调用命令并且返回
     *
     * @param commands 要执行的命令程序
     * @param isRooted      True to use root.
     */
    public static CommandResult execCmd(final List<String> commands,
                                        final boolean isRooted) {
        // A null list becomes a null array, which the array form answers with result -1 and no
        // messages.
        return execCmd(
                commands == null ? null : commands.toArray(new String[]{}),
                isRooted,
                true);
    }

    /**
     * 调用命令并且返回
     *
     * @param commands The command array.
     * @param isRooted      True to use root.
     */
    public static CommandResult execCmd(final String[] commands,
                                        final boolean isRooted) {
        return execCmd(commands, isRooted, true);
    }

    /**
     * 调用命令并且返回
     *
     * @param command       The command.
     * @param isRooted      True to use root.
     */
    public static CommandResult execCmd(final String command,
                                        final boolean isRooted,
                                        final boolean isNeedResultMsg) {
        return execCmd(new String[]{command}, isRooted, isNeedResultMsg);
    }


    /**
     * 调用命令并且返回
     *
     * @param commands 要执行的命令程序
     * @param isRooted      True to use root.
     */
    public static CommandResult execCmd(final List<String> commands,
                                        final boolean isRooted,
                                        final boolean isNeedResultMsg) {
        return execCmd(
                commands == null ? null : commands.toArray(new String[]{}),
                isRooted,
                isNeedResultMsg);
    }

    /**
     * 调用命令并且返回
     *
     * @param commands        The command array.
     * @param isRooted        True to use root.
     */
    public static CommandResult execCmd(final String[] commands,
                                        final boolean isRooted,
                                        final boolean isNeedResultMsg) {
        int result = -1;
        // Nothing is started for no commands: the result is -1 with null output and null error.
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
            // All commands share one shell, so state set by one command, such as the working
            // directory, carries over to the next.
            process = Runtime.getRuntime().exec(isRooted ? "su" : "sh");
            os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                // Null entries are skipped, so {"ls", null} sends only ls.
                if (command == null) continue;
                os.write(command.getBytes());
                os.writeBytes("\n");
                os.flush();
            }
            // Without exit the shell would keep waiting on stdin and waitFor would never return. A
            // bare exit makes the exit code that of the last command run.
            os.writeBytes("exit\n");
            os.flush();
            // Both outputs are read to their end before waitFor, stderr on a thread of its own, even
            // when they are not wanted: a shell blocked on a full pipe that nobody reads never exits.
            successMsg = new StringBuilder();
            errorMsg = new StringBuilder();
            successResult = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), "UTF-8")
            );
            errorResult = new BufferedReader(
                    new InputStreamReader(process.getErrorStream(), "UTF-8")
            );
            // Final copies are made so the anonymous Runnable can capture the reader and the
            // builder.
            final BufferedReader errorReader = errorResult;
            final StringBuilder errorLines = errorMsg;
            Thread errorThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String line;
                        while ((line = errorReader.readLine()) != null) {
                            // Error lines are joined with no separator, the same way as the output
                            // lines.
                            errorLines.append(line);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            errorThread.start();
            String line;
            // 输出行直接拼接，不加换行
            if ((line = successResult.readLine()) != null) {
                successMsg.append(line);
                while ((line = successResult.readLine()) != null) {
                    successMsg.append(line);
                }
            }
            // The join comes before waitFor so that errorMsg is complete and no longer written by
            // the other thread when it is read.
            errorThread.join();
            result = process.waitFor();
            // The output has already been read in full above. Only the returned strings become
            // null, and result keeps the exit code.
            if (!isNeedResultMsg) {
                successMsg = null;
                errorMsg = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // This also runs when exec fails, in which case os is still null and the resulting
                // exception is caught and printed here.
                os.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (process != null) {
                // destroy runs on the failure path too, stopping a shell that may still be
                // running.
                process.destroy();
            }
        }

        // If a failure happens before waitFor, result stays -1 while the messages may hold partial
        // output or empty strings.
        return new CommandResult(
                result,
                successMsg == null ? null : successMsg.toString(),
                errorMsg == null ? null : errorMsg.toString()
        );
    }

    /**
     * 返回的Bean类
     */
    public static class CommandResult {

        /**
         * Exit code of the shell, or -1 when it never ran or failed before finishing.
         */
        public int result;
        public String successMsg;
        public String errorMsg;

        public CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }

}
