package com.jalnoren.color.utils.once;

/**
 * 用来确认记录的次数
 */
public interface CountChecker {
    /**
     * @param currentNum 该 key 符合条件的记录次数
     * @return 是否满足当前判断逻辑
     */
    boolean check(int currentNum);
}
