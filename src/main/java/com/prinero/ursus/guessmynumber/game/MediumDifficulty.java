/*
 * Medium level: highest number 500, countdown time 61, score multiplier 2, and code 2, which
 * DifficultyActivity also uses as its default.
 */
package com.prinero.ursus.guessmynumber.game;

public class MediumDifficulty extends Difficulty {

    @Override
    public int getMaximalGuessedNumber() {
        return 500;
    }

    @Override
    public int getCountdownTime() {
        return 61;
    }

    @Override
    public int getScoreMultiplier() {
        return 2;
    }

    @Override
    public int toInt() {
        return 2;
    }
}
