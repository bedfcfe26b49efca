package com.ralbetec.jalnoren.base.log;

/**
 * A log message built only when it is logged; BaseLogManager replaces it by getMessage().
 */
public interface ILogMessage {

    Object getMessage();
}
