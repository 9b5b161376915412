package com.solvefen.adpps.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PriorityShuffler {

    /**
     * Picks count indexes of the list. Each pick takes a value from a shuffled range of
     * 1..(sum of weights) and returns the index whose cumulative weight reaches that value.
     *
     * @param weights weight of each index
     * @param count number of indexes to pick
     * @return the picked indexes
     */
    public static int[] pickWeighted(List<Integer> weights, int count) {
        int[] returnInts = new int[count];

        int totalCounts = 0;
        for (int currentWeight : weights) {
            totalCounts += currentWeight;
        }

        Integer[] pickIndex = shuffledRange(count, totalCounts);

        int currentIndex = pickIndex[0];
        int currentSum = 0;
        int currentInsertion = 0;

        int i = 0;
        while (i < returnInts.length) {
            currentSum += weights.get(currentInsertion);
            if (currentIndex > currentSum) {
                currentInsertion++;
                continue;
            }

            returnInts[i] = currentInsertion;
            i++;
            if (returnInts.length > i) {
                currentIndex = pickIndex[i];
            }
            currentInsertion = 0;
            currentSum = 0;
        }

        return returnInts;
    }

    private static Integer[] shuffledRange(int numberItems, int maxValue) {
        List<Integer> shuffledList = new ArrayList<>(numberItems);
        List<Integer> range = new ArrayList<>(maxValue);
        for (int value = 1; value <= maxValue; value++) range.add(value);
        Collections.shuffle(range);

        int currentValue = 1;
        int itemsAdded = 0;
        while (itemsAdded < numberItems && currentValue <= maxValue) {
            shuffledList.add(range.get(currentValue - 1));
            currentValue++;
            itemsAdded++;
            if (currentValue > maxValue && itemsAdded != numberItems) {
                currentValue = 1;
            }
        }

        Collections.shuffle(shuffledList);
        return shuffledList.toArray(new Integer[numberItems]);
    }
}
