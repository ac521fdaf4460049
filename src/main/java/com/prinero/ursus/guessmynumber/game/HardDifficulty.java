/*
 * Hard level: highest number 1000, countdown time 46, score multiplier 3, and code 3, the value
 * DifficultyActivity sends for its hard button.
 */
package com.prinero.ursus.guessmynumber.game;

public class HardDifficulty extends Difficulty {

    @Override
    public int getMaximalGuessedNumber() {
        return 1000;
    }

    @Override
    public int getCountdownTime() {
        return 46;
    }

    @Override
    public int getScoreMultiplier() {
        return 3;
    }

    @Override
    public int toInt() {
        return 3;
    }
}
