/*
 * Computes Pokémon stats from base stat, IV, EV and level, using a static nature multiplier that
 * every call shares until it is changed.
 */
package com.pelmerio.util;

public class StatCalculator {
    public static final int MAX_IV = 31;
    public static final int MAX_EV = 255;

    /**
     * Nature multiplier applied to the final stat.
     */
    private static float natureValue = 1f;

    public static void setNatureValue(float value) {
        natureValue = value;
    }

    public static int calculate(int baseStat, int iv, int ev, int level) {
        // EV / 4 is rounded down, as in the game's formula.
        float statPoints = baseStat * 2 + iv + (ev / 4);
        int stat = (int) Math.floor((statPoints * level) / 100f + 5);
        // Example: base 100, IV 31, EV 252 at level 50 gives 294, then 152, then 167 with nature
        // 1.1. The nature is applied in whole tenths, so 120 with 0.9 gives 108, not the 107 of a
        // float 0.9.
        return stat * Math.round(natureValue * 10) / 10;
    }

    public static int calculateHP(int baseStat, int iv, int ev, int level) {
        float statPoints = baseStat * 2 + iv + (ev / 4) + 100f;
        double hp = Math.floor((statPoints * level) / 100f + 10);
        return (int) Math.floor(hp * natureValue);
    }
}
