/*
 * Holds one user's profile as plain values, with no JsonBean parent. Getters return fields as last
 * set, except two String getters that turn null into an empty string: those for user_head_pic and
 * user_myinvite_code. Every other String getter can return null, and each int or long field reads
 * 0 until set.
 */
package com.peldaza.businessScholl.model.entity;

public class User {

    private String user_id;
    private String user_name;
    private String user_phone;
    private String user_real_name;
    private String user_password;
    private String user_weixin_unionid;
    private String user_weixin_openid;
    private String user_reg_channel;
    /**
     * Starts as an empty string rather than null, and the getter also maps null to "", so
     * setUser_head_pic(null) followed by getUser_head_pic() returns "".
     */
    private String user_head_pic="";
    /**
     * user_type, user_is_delete and user_level are plain ints with no range check, so any value
     * set is returned unchanged.
     */
    private int user_type;
    private String user_content;
    /**
     * A long with no unit fixed here; it reads 0 until set.
     */
    private long user_create_time;
    private int user_is_delete;
    private String user_invite_code;
    /**
     * Unlike user_head_pic, this field starts null, but its getter still maps null to "".
     */
    private String user_myinvite_code;
    private int user_level;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getUser_real_name() {
        return user_real_name;
    }

    public void setUser_real_name(String user_real_name) {
        this.user_real_name = user_real_name;
    }

    public String getUser_password() {
        return user_password;
    }

    public void setUser_password(String user_password) {
        this.user_password = user_password;
    }

    public String getUser_weixin_unionid() {
        return user_weixin_unionid;
    }

    public void setUser_weixin_unionid(String user_weixin_unionid) {
        this.user_weixin_unionid = user_weixin_unionid;
    }

    public String getUser_weixin_openid() {
        return user_weixin_openid;
    }

    public void setUser_weixin_openid(String user_weixin_openid) {
        this.user_weixin_openid = user_weixin_openid;
    }

    public String getUser_reg_channel() {
        return user_reg_channel;
    }

    public void setUser_reg_channel(String user_reg_channel) {
        this.user_reg_channel = user_reg_channel;
    }

    public String getUser_head_pic() {
        // Callers can use the result without a null check, though a field set to "" and one set to
        // null look the same from here.
        return user_head_pic==null?"":user_head_pic;
    }

    public void setUser_head_pic(String user_head_pic) {
        this.user_head_pic = user_head_pic;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public String getUser_content() {
        return user_content;
    }

    public void setUser_content(String user_content) {
        this.user_content = user_content;
    }

    public long getUser_create_time() {
        return user_create_time;
    }

    public void setUser_create_time(long user_create_time) {
        this.user_create_time = user_create_time;
    }

    public int getUser_is_delete() {
        return user_is_delete;
    }

    public void setUser_is_delete(int user_is_delete) {
        this.user_is_delete = user_is_delete;
    }

    public String getUser_invite_code() {
        // Unlike getUser_myinvite_code, this getter passes null through, so callers must check it.
        return user_invite_code;
    }

    public void setUser_invite_code(String user_invite_code) {
        this.user_invite_code = user_invite_code;
    }

    public String getUser_myinvite_code() {
        // Returns "" for a null field, so an unset code and an empty code cannot be told apart
        // through this getter.
        return user_myinvite_code==null?"":user_myinvite_code;
    }

    public void setUser_myinvite_code(String user_myinvite_code) {
        this.user_myinvite_code = user_myinvite_code;
    }

    public int getUser_level() {
        return user_level;
    }

    public void setUser_level(int user_level) {
        this.user_level = user_level;
    }
}
