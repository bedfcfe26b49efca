/*
 * CountChecker accepting only a count exactly equal to target, which defaults to zero.
 */
package com.jalnoren.color.utils.once;

class AmountEqual implements CountChecker {
    int target;

    @Override
    public boolean check(int currentNum) {
        return target == currentNum;
    }
}
