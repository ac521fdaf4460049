package com.prinero.ursus.guessmynumber.game;

/**
 * Encapsulation of possible game states
 */
public enum GameState {
    /**
     * RUNNING and PAUSED are live states; GAME_WON and GAME_OVER end a round.
     */
    RUNNING, PAUSED, GAME_WON, GAME_OVER
}
