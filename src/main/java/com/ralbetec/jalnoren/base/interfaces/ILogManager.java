/*
 * Log manager contract that adds nothing to the IBBLog methods it inherits.
 */
package com.ralbetec.jalnoren.base.interfaces;

import com.ralbetec.jalnoren.base.modules.IBBLog;

public interface ILogManager extends IBBLog {
}
