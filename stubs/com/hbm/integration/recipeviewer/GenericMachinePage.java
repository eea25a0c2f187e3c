// Stand-in for the base mod's com.hbm.integration.recipeviewer.GenericMachinePage: only what ralvetix calls.
package com.hbm.integration.recipeviewer;

public final class GenericMachinePage {
    private GenericMachinePage() {}

    public static int[][] universalInputPositions(int count) {
        return grid(count, 12);
    }

    public static int[][] outputPositions(int count) {
        return grid(count, 102);
    }

    private static int[][] grid(int count, int left) {
        int[][] positions = new int[count][];
        int rows = (count + 2) / 3;
        int top = 24 - (rows - 1) * 9;
        for (int i = 0; i < count; i++) positions[i] = new int[] {left + i % 3 * 18, top + i / 3 * 18};
        return positions;
    }
}
