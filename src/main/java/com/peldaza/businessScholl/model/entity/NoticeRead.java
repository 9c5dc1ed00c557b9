/*
 * Records whether a user has played a given voice-message detail. It is keyed by detail_id and
 * user_id and carries a boolean flag, with an empty constructor and an all-fields constructor for
 * building records.
 */
package com.peldaza.businessScholl.model.entity;

/**
 * 直播间语音消息的已播放记录（greenDAO 表 NOTICE_READ，见 dao/NoticeReadDao）
 */
public class NoticeRead {

    /**
     * Boxed Long rather than long, so a record can exist with no id at all.
     */
    private Long id;
    private String detail_id;
    private String user_id;
    private boolean isPlayer;

    public NoticeRead() {
    }

    public NoticeRead(Long id, String detail_id, String user_id, boolean isPlayer) {
        this.id = id;
        this.detail_id = detail_id;
        this.user_id = user_id;
        this.isPlayer = isPlayer;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDetail_id() {
        return detail_id;
    }

    public void setDetail_id(String detail_id) {
        this.detail_id = detail_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public boolean getIsPlayer() {
        return isPlayer;
    }

    public void setIsPlayer(boolean isPlayer) {
        this.isPlayer = isPlayer;
    }
}
