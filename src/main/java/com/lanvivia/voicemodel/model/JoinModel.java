/*
 * Carries the details for a join-room message: game id, room name, avatar, optional start-game id,
 * audio tag, background and proclamation. Each constructor fills a different subset, and the
 * fields it skips stay null, or empty for background and proclamation.
 */
package com.lanvivia.voicemodel.model;

/**
 * 加入房间提示消息
 */
public class JoinModel {
    private String gameId;
    private String roomName;
    private String avatar;
    private String startGameId;
    /**
     * Set only by the four-argument constructor; this class has no getter or setter for it.
     */
    private String audioTag;
    /**
     * The background and proclamation fields start empty, and only the five-argument constructor
     * changes them; neither has an accessor in this class.
     */
    private String background = "";
    private String proclamation = "";

    /**
     * Leaves every field null except background and proclamation, which keep their empty-string
     * defaults.
     */
    public JoinModel() {
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGameId() {
        return gameId;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getStartGameId() {
        return startGameId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setStartGameId(String startGameId) {
        this.startGameId = startGameId;
    }

    public JoinModel(String gameId, String roomName, String avatar) {
        this.gameId = gameId;
        this.roomName = roomName;
        this.avatar = avatar;
    }

    public JoinModel(String gameId, String roomName, String avatar, String audioTag) {
        this.gameId = gameId;
        this.roomName = roomName;
        this.avatar = avatar;
        this.audioTag = audioTag;
    }

    public JoinModel(String gameId, String roomName, String avatar, String background, String proclamation) {
        this.gameId = gameId;
        this.roomName = roomName;
        this.avatar = avatar;
        this.background = background;
        this.proclamation = proclamation;
    }
}
