package com.prinero.ursus.guessmynumber.game;

/**
 * Placeholder player data used in place of a registration system
 */
public class DummyPlayerInfo {
    /**
     * Fixed values that every player shares, because no registration exists.
     */
    public static final String NAME = "DemoPlayer";
    public static final String COUNTRY = "Slovakia";
    public static final String ID = "abc123";
}
