/*
 * Draws distinct random integers from a half-open range by using a partial Fisher–Yates shuffle.
 */
package com.lanvovia.fj.mobileclient.utils;

import java.util.Random;

/**
 * <p>Description: 随机数工具</p>
 */
public class RandomUtils {
    private static String defaultValue = "";
    /**
     * 在[start, end)范围内随机生成count个不重复的整数
     *
     * @param start 起始值，包括该值
     * @param end   结束值,不包括该值
     * @param count 需要的随机数个数
     * @return 随机数数组
     */
    public static int[] pickRandomIndices(int start, int end, int count) {
        int[] sourceArray;
        int sourceLength = end - start;
        // Asking for more values than the range holds throws; for example, count 5 for the range
        // [0, 3).
        if (count > sourceLength) {
            throw new RuntimeException("IllegalArgumentsException: \"count\" shoud NOT greater than (end - benin)");
        }

        sourceArray = new int[sourceLength];
        for (int i = 0; i < sourceArray.length; i++) {
            sourceArray[i] = i + start;
        }

        int[] randomArray = new int[count];
        Random random = new Random();
        int index;
        for (int i = 0; i < randomArray.length; i++) {
            // Draws only from the first sourceLength unchosen slots. The chosen value is swapped
            // to the end and the window shrinks by one, so no value repeats. Example: in [0, 3),
            // picking index 0 returns 0, the array becomes 2,1,0, and the next draw comes from 2
            // and 1.
            index = random.nextInt(sourceLength);
            randomArray[i] = sourceArray[index];

            // 将选中的数换到未选区的末尾，避免重复选中
            int temp = sourceArray[index];
            sourceArray[index] = sourceArray[sourceLength - 1];
            sourceArray[sourceLength - 1] = temp;

            sourceLength--;
        }

        return randomArray;
    }


}
