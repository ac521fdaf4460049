/*
 * Defines a difficulty level by four values supplied by subclasses: highest number to guess,
 * countdown time, score multiplier and integer code.
 */
package com.prinero.ursus.guessmynumber.game;

import java.io.Serializable;

public abstract class Difficulty implements Serializable {

    protected Difficulty() {

    }

    public abstract int getMaximalGuessedNumber();

    public abstract int getCountdownTime();

    public abstract int getScoreMultiplier();

    /**
     * Return the integer code of this difficulty
     */
    public abstract int toInt();
}
