// Stand-in for the SingSound evaluation SDK's end-of-evaluation result (com.constraint, not served
// by any registry): a code (0 for a result) and the result or error text, read as a() and b().
package com.constraint;

public class ResultBody {
    private final int code;
    private final String message;

    public ResultBody(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int a() {
        return code;
    }

    public String b() {
        return message;
    }
}
