package com.android.thinkive.framework.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/** 随机数 */
public class RandomUtil {
    private static final Random RANDOM = new Random();

    /** [min, max) 内各整数的一个随机排列 */
    public static ArrayList<Integer> getRandomWithoutRepe(int min, int max) {
        ArrayList<Integer> list = new ArrayList<>();
        for (int i = min; i < max; i++) {
            list.add(i);
        }
        Collections.shuffle(list, RANDOM);
        return list;
    }

    /** [0, bound) 内的随机整数 */
    public static int getRandom(int bound) {
        return RANDOM.nextInt(bound);
    }
}
