package com.ralbetec.jalnoren.ad.core.internal.util;

import java.util.List;
import java.util.Random;

/**
 * Picks one element at random, each with the chance of its weight against the sum of weights.
 * Elements that carry no weight (or a weight of 0 or less) count as weight 1 when no element has
 * a positive weight, and are never picked otherwise.
 */
public class WeightHelper<T> {
    private final Random mRandom = new Random();

    public interface IWeight {
        int getWeight();
    }

    public T getRandomWithWeight(List<T> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        int total = 0;
        for (T item : list) {
            total += weightOf(item);
        }
        if (total <= 0) {
            return list.get(mRandom.nextInt(list.size()));
        }
        int point = mRandom.nextInt(total);
        for (T item : list) {
            point -= weightOf(item);
            if (point < 0) {
                return item;
            }
        }
        return list.get(list.size() - 1);
    }

    /**
     * The sum of the (non-negative) weights of the list.
     */
    public int getSum(List<T> list) {
        int sum = 0;
        if (list != null) {
            for (T item : list) {
                sum += weightOf(item);
            }
        }
        return sum;
    }

    private int weightOf(T item) {
        if (item instanceof IWeight) {
            return Math.max(((IWeight) item).getWeight(), 0);
        }
        return 0;
    }
}
