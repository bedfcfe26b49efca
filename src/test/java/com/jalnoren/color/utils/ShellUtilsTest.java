/*
 * Runs a shell command whose output is larger than a pipe buffer and checks for exit code 0, the
 * complete stdout and an empty stderr.
 */
package com.jalnoren.color.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ShellUtilsTest {

    /**
     * The 20 s timeout makes the test fail instead of blocking the run if the command never
     * finishes.
     */
    @Test(timeout = 20000)
    public void commandWithLongOutputFinishesWithAllOfIt() {
        // About 110 KB of output, more than a pipe holds.
        ShellUtils.CommandResult result = ShellUtils.runCommand("seq 1 20000");

        assertEquals(0, result.result);
        assertTrue(result.successMsg.startsWith("123"));
        assertTrue(result.successMsg.endsWith("1999920000"));
        assertEquals("", result.errorMsg);
    }
}
