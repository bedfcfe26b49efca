package com.ralbetec.android.protocollibrary.ifs;

/**
 * Outcome of the parent check that guards a deep link: the link runs only on success.
 */
public interface IParentCheckResult {

    void onSuccess();

    void onFail();
}
