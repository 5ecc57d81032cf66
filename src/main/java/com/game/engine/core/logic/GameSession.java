package com.game.engine.core.logic;

/**
 * The running game session; the GL view drops it (sets instance to null) when it starts afresh.
 */
public final class GameSession {
    /**
     * It is static, so it outlives views. Readers must allow for null after a reset.
     */
    public static GameSession instance;
}
