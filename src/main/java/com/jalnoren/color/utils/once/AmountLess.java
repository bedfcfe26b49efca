/*
 * CountChecker accepting counts strictly below limit, which defaults to zero.
 */
package com.jalnoren.color.utils.once;

class AmountLess implements CountChecker {
    int limit;

    @Override
    public boolean check(int currentNum) {
        return currentNum < limit;
    }
}
