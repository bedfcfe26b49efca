package com.ralbetec.android.protocolagent.implementation.soundevaluation;

/**
 * The end of an evaluation as sent to the game: the engine's code (0 for a result) and its result
 * or error text.
 */
public class EvaluationEndBean {
    private final int code;
    private final String msg;

    public EvaluationEndBean(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
