/*
 * Three integer ids with setters only; Gson reads private fields directly, so Util.encodeJson can
 * still serialize them.
 */
package com.jalvalia.unity.sdk;

public class Game {
    private int cpId;
    private int gameId;
    private int serverId;

    public void setCpId(int cpId) {
        this.cpId = cpId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }
}
