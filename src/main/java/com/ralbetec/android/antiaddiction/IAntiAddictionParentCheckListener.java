package com.ralbetec.android.antiaddiction;

/**
 * The answer of a parent check started for an anti-addiction event of the given type.
 */
public interface IAntiAddictionParentCheckListener {

    void antiAddictionCheckSuccess(String antiAddictionType);

    void antiAddictionCheckFail(String antiAddictionType);
}
