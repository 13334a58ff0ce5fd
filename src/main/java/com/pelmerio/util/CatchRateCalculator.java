/*
 * Estimates the percentage chance of capturing a target Pokémon from battle conditions that are
 * set through setters before calculate is called. calculate derives the target's maximum HP from
 * its base HP and level, and scales current HP from percentHP. It then asks getPokeballCatchRate
 * for the ball-adjusted rate and feeds all of these, with statusEffectMod, into the capture
 * formula. Several balls read other fields (levels, genders, turn, fishing, terrain, previous
 * capture), so that state must be in place first. targetPokemonData must be non-null, because both
 * the HP and the ball paths dereference it.
 */
package com.pelmerio.util;

import com.pelmerio.pokeinfo.Tools;

import java.util.ArrayList;
import java.util.HashMap;

public class CatchRateCalculator {
    /**
     * Read only by the love-ball branch, which compares its id with the target's id.
     */
    private Tools.PokemonData sourcePokemonData;
    private Tools.PokemonData targetPokemonData;
    /**
     * Genders are compared with equals only for the love ball. Both default to the same string, so
     * leaving them unset never earns the love-ball bonus.
     */
    private String targetGender = "unknown";
    private String sourceGender = "unknown";
    private int sourceLevel = 1;
    private int targetLevel = 1;
    private boolean caughtPreviously = false;
    private boolean isFishing = false;
    private boolean isWaterBattlefield = false;
    private boolean isInsideCaveOrNight = false;
    /**
     * Ball identifier, matched by exact, case-sensitive string in getPokeballCatchRate. The empty
     * default matches no branch and yields a rate of 0.
     */
    private String pokeball = "";
    /**
     * Turn counter starting at 1. The quick ball rewards only turn 1, and the timer ball grows
     * with later turns.
     */
    private int battleTurn = 1;

    /**
     * @see #statusEffects
     */
    private float statusEffectMod = 1f;

    /**
     * Display table pairing each status name with its multiplier, which is stored as a string.
     * Nothing in this class reads it, so a chosen value reaches the formula only through
     * setStatusEffectMod.
     */
    public static ArrayList<HashMap<String, String>> statusEffects = new ArrayList<HashMap<String, String>>() {
        {
            add(new HashMap<String, String>() {
                {
                    put("name", "None");
                    put("value", "1");
                }
            });

            add(new HashMap<String, String>() {
                {
                    put("name", "Poisoned");
                    put("value", "1.5");
                }
            });

            add(new HashMap<String, String>() {
                {
                    put("name", "Burned");
                    put("value", "1.5");
                }
            });

            add(new HashMap<String, String>() {
                {
                    put("name", "Paralyzed");
                    put("value", "1.5");
                }
            });

            add(new HashMap<String, String>() {
                {
                    put("name", "Asleep");
                    put("value", "2");
                }
            });

            add(new HashMap<String, String>() {
                {
                    put("name", "Frozen");
                    put("value", "2");
                }
            });
        }
    };

    /**
     * Remaining HP as a whole percentage of max HP. getCurrentHP treats the value 1 specially, as
     * exactly 1 HP rather than one percent.
     */
    private int percentHP = 1;

    /**
     * Main formula:
     * ((3 * maxHP - 2 * currentHP) * catchRate * statusEffectMod + 1) / (3 * maxHP)
     * A catch rate of -1 means a guaranteed capture.
     */
    public float calculate() {
        /*
          The max HP of the target at its level.
         */
        int maxHP = getHPByLevel();

        /*
          The HP of the target pokémon.
         */
        int currentHP = getCurrentHP(maxHP);

        /*
          The capture rate modified by the chosen ball.
         */
        float catchRate = getPokeballCatchRate(pokeball);

        float result;

        // The -1 sentinel from the master, park and dream balls short-circuits the formula to a
        // certain 100 percent.
        if (catchRate == -1) {
            result = 100f;
        } else {
            // Worked example: maxHP 105, currentHP 53, rate 45 and status 1 give (315 - 106) * 45
            // + 1 = 9406, and 9406 / 315 is about 29.86.
            result = ((3f * maxHP - 2f * currentHP) * catchRate * statusEffectMod + 1) / (3f * maxHP);
            // Capping at 255 bounds the result at 100 percent. Continuing the example, 29.86 / 255
            // * 100 is about 11.7 percent.
            result = Math.min(255f, result);
            result = result / 255f;
            result = 100f * result;
        }

        return result;
    }

    @Override
    public String toString() {
        // Formats with one decimal, turns a locale comma into a dot and drops a trailing .0, so
        // 11.71 prints as 11.7% and 100 prints as 100%.
        return String.format("%.1f", calculate())
                .replace(",", ".")
                .replace(".0", "") + "%";
    }

    private int getCurrentHP(int maxHP) {
        // Converts percentHP to hit points, rounding half up and never going below 1. For maxHP
        // 105 at 50 percent, 52.5 rounds to 53. A percentHP of 1, the default, skips the scaling
        // and returns 1.
        return (percentHP != 1) ? Math.max(1, Math.round((percentHP * maxHP) / 100f)) : 1;
    }

    /**
     * Formula to get HP at Nth level.
     */
    private int getHPByLevel() {
        int baseHP = this.targetPokemonData.getBaseHP();
        // Level scaling with no IV, EV or nature: base 45 at level 50 gives 90 * 0.5 + 50 + 10 =
        // 105, floored.
        return (int) Math.floor((baseHP * 2) * (targetLevel / 100f) + targetLevel + 10f);
    }

    public float getPokeballCatchRate(String ballName) {
        // Starts at the guaranteed-capture sentinel; every branch below overwrites it.
        float pokeballCatchRate = -1;
        int captureRate = targetPokemonData.captureRate;

        if (ballName.equals("poke-ball")) {
            pokeballCatchRate = captureRate;
        } else if (ballName.equals("great-ball")) {
            pokeballCatchRate = captureRate * 1.5f;
        } else if (ballName.equals("ultra-ball")) {
            pokeballCatchRate = captureRate * 2f;
        } else if (ballName.equals("master-ball")) {
            pokeballCatchRate = -1;
        } else if (ballName.equals("safari-ball")) {
            pokeballCatchRate = captureRate * 1.5f;
        } else if (ballName.equals("level-ball")) {
            // Compares the target level against the source level quartered and halved, each
            // floored. Source 40 with target 9 gives 10 > 9, so x8. With target 15 only 20 > 15
            // holds, so x4.
            pokeballCatchRate =
                    Math.floor(sourceLevel / 4f) > targetLevel ? captureRate * 8 : // If your Pokémon's level is 4 times higher than the Wild Pokémon's level
                            Math.floor(sourceLevel / 2f) > targetLevel ? captureRate * 4 : // If your Pokémon's level is 2 times higher than the Wild Pokémon's level
                                    sourceLevel > targetLevel ? captureRate * 2 : // If your Pokémon's level is higher than the Wild Pokémon's level
                                            captureRate;
        } else if (ballName.equals("lure-ball")) {
            pokeballCatchRate = isFishing ? captureRate * 3 : captureRate;
        } else if (ballName.equals("moon-ball")) {
            pokeballCatchRate = targetPokemonData.evolvesWithMoonStone() ? captureRate * 4 : captureRate;
        } else if (ballName.equals("friend-ball")) {
            pokeballCatchRate = captureRate;
        } else if (ballName.equals("love-ball")) {
            // Needs sourcePokemonData to be set. Gives x8 only when both Pokémon share an id and
            // their gender strings differ.
            pokeballCatchRate = (sourcePokemonData.id.equals(targetPokemonData.id) && !targetGender.equals(sourceGender)) ? captureRate * 8 : captureRate;
        } else if (ballName.equals("heavy-ball")) {
            int weight = targetPokemonData.weight;
            // Flat additive adjustment by weight band, checked from heaviest down. A weight of
            // 3500 falls in the over-3072 band and gains 30; 2048 or less subtracts 20, down to 1.
            pokeballCatchRate = weight > 4096 ? captureRate + 40 :
                    weight > 3072 ? captureRate + 30 :
                            weight > 2048 ? captureRate + 20 :
                                    Math.max(1, captureRate - 20);
        } else if (ballName.equals("fast-ball")) {
            pokeballCatchRate = targetPokemonData.getBaseSpeed() >= 100 ? captureRate * 4 : captureRate;
        } else if (ballName.equals("sport-ball")) {
            pokeballCatchRate = captureRate * 1.5f;
        } else if (ballName.equals("net-ball")) {
            pokeballCatchRate = (targetPokemonData.containsType("bug") || targetPokemonData.containsType("water")) ? captureRate * 3 : captureRate;
        } else if (ballName.equals("nest-ball")) {
            // Falls linearly with target level. Level 10 gives 30 / 10 = 3x, while level 30 and
            // above hits the floor of 1x.
            pokeballCatchRate = captureRate * Math.max(1f, (40 - targetLevel) / 10f);
        } else if (ballName.equals("repeat-ball")) {
            pokeballCatchRate = caughtPreviously ? captureRate * 3 : captureRate;
        } else if (ballName.equals("timer-ball")) {
            // Adds 1229/4096 (about 0.3) per turn after the first. Turn 5 gives about 2.2x, and
            // from turn 11 the multiplier is capped at 4.
            pokeballCatchRate = captureRate * Math.min(4f, 1 + ((battleTurn - 1) * 1229f) / 4096f);
        } else if (ballName.equals("premier-ball")) {
            pokeballCatchRate = captureRate;
        } else if (ballName.equals("luxury-ball")) {
            pokeballCatchRate = captureRate;
        } else if (ballName.equals("dive-ball")) {
            pokeballCatchRate = isWaterBattlefield ? captureRate * 3.5f : captureRate;
        } else if (ballName.equals("dusk-ball")) {
            pokeballCatchRate = isInsideCaveOrNight ? captureRate * 3.5f : captureRate;
        } else if (ballName.equals("quick-ball")) {
            pokeballCatchRate = (battleTurn == 1) ? captureRate * 4 : captureRate; // First turn.
        } else if (ballName.equals("heal-ball")) {
            pokeballCatchRate = captureRate;
        } else if (ballName.equals("cherish-ball")) {
            pokeballCatchRate = captureRate;
        } else if (ballName.equals("park-ball")) {
            // Park and dream balls share the master-ball sentinel, so they always report 100
            // percent.
            pokeballCatchRate = -1;
        } else if (ballName.equals("dream-ball")) {
            pokeballCatchRate = -1;
        } else {
            // Unrecognised names, including the empty default, give a rate of 0, which leaves only
            // the +1 term of the formula.
            pokeballCatchRate = 0;
        }

        return pokeballCatchRate;
    }

    public Tools.PokemonData getSourcePokemonData() {
        return sourcePokemonData;
    }

    public void setSourcePokemonData(Tools.PokemonData sourcePokemonData) {
        this.sourcePokemonData = sourcePokemonData;
    }

    public Tools.PokemonData getTargetPokemonData() {
        return targetPokemonData;
    }

    public void setTargetPokemonData(Tools.PokemonData targetPokemonData) {
        this.targetPokemonData = targetPokemonData;
    }

    public String getTargetGender() {
        return targetGender;
    }

    public void setTargetGender(String targetGender) {
        this.targetGender = targetGender;
    }

    public String getSourceGender() {
        return sourceGender;
    }

    public void setSourceGender(String sourceGender) {
        this.sourceGender = sourceGender;
    }

    public int getSourceLevel() {
        return sourceLevel;
    }

    public void setSourceLevel(int sourceLevel) {
        this.sourceLevel = sourceLevel;
    }

    public int getTargetLevel() {
        return targetLevel;
    }

    public void setTargetLevel(int targetLevel) {
        this.targetLevel = targetLevel;
    }

    public boolean isCaughtPreviously() {
        return caughtPreviously;
    }

    public void setCaughtPreviously(boolean caughtPreviously) {
        this.caughtPreviously = caughtPreviously;
    }

    public boolean isFishing() {
        return isFishing;
    }

    public void setFishing(boolean fishing) {
        isFishing = fishing;
    }

    public boolean isWaterBattlefield() {
        return isWaterBattlefield;
    }

    public void setWaterBattlefield(boolean waterBattlefield) {
        isWaterBattlefield = waterBattlefield;
    }

    public boolean isInsideCaveOrNight() {
        return isInsideCaveOrNight;
    }

    public void setInsideCaveOrNight(boolean insideCaveOrNight) {
        isInsideCaveOrNight = insideCaveOrNight;
    }

    public String getPokeball() {
        return pokeball;
    }

    public void setPokeball(String pokeball) {
        this.pokeball = pokeball;
    }

    public int getBattleTurn() {
        return battleTurn;
    }

    public void setBattleTurn(int battleTurn) {
        this.battleTurn = battleTurn;
    }

    public float getStatusEffectMod() {
        return statusEffectMod;
    }

    public void setStatusEffectMod(float statusEffectMod) {
        this.statusEffectMod = statusEffectMod;
    }

    public int getPercentHP() {
        return percentHP;
    }

    public void setPercentHP(int percentHP) {
        this.percentHP = percentHP;
    }
}
