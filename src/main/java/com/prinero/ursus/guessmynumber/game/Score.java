/*
 * A single score entry that cannot change: rank, player name, country, points, difficulty code,
 * creation time string, and a flag marking the current player's own entry. The constructor sets
 * every field once and only getters read them. GameWonAdapter uses these values to fill a row and
 * highlights the entries whose isMe() is true.
 */
package com.prinero.ursus.guessmynumber.game;

import java.io.Serializable;

public class Score implements Serializable {
    private int rank;
    private String name;
    private int score;
    private int difficulty;
    private String createdAt;
    private boolean me;
    private String country;

    public Score(int rank, String name, String country, int score, int difficulty,
                 String createdAt, boolean me) {
        super();

        this.rank = rank;
        this.name = name;
        this.country = country;
        this.score = score;
        this.difficulty = difficulty;
        this.createdAt = createdAt;
        this.me = me;
    }

    public int getRank() {
        return rank;
    }

    public String getName() {
        return name;
    }

    public int getScore() {
        return score;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public boolean isMe() {
        return me;
    }

    public String getCountry() {
        return country;
    }
}
