/*
 * Easy level: highest number 100, countdown time 91, score multiplier 1, and code 1, the value
 * DifficultyActivity sends for its easy button.
 */
package com.prinero.ursus.guessmynumber.game;

public class EasyDifficulty extends Difficulty {

    @Override
    public int getMaximalGuessedNumber() {
        return 100;
    }

    @Override
    public int getCountdownTime() {
        return 91;
    }

    @Override
    public int getScoreMultiplier() {
        return 1;
    }

    @Override
    public int toInt() {
        return 1;
    }
}
