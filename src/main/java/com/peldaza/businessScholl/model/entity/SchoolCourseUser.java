package com.peldaza.businessScholl.model.entity;

/**
 * 学堂用户
 */
public class SchoolCourseUser{
    /**
     * This top-level type is used both for the alluser list in SchoolCourse and for obj in
     * SchoolCourseMsg, so changing a field here affects both.
     */
    private String user_id;// 用户id
	/**
	 * user_level is a primitive int, so a level that was never set reads 0, the same as a real
	 * level 0.
	 */
	private int user_level;
	private int user_type;// 用户类型
	private String user_name;// 用户名称
	/**
	 * The phone number is kept as a String so leading zeros survive. Stored as a number, "0123"
	 * would become 123.
	 */
	private String user_phone;// 手机号
	private String user_real_name;// 真实姓名
	/**
	 * This flag is an int, not a boolean, so any value is stored exactly as given.
	 */
	private int user_is_delete;
	private String user_reg_channel;// 用户注册渠道
	private String user_head_pic;// 头像
	private String user_password;// 密码
	/**
	 * user_invite_code and user_myinvite_code are distinct fields. Swapping their setters would
	 * mix up the code that invited this user with the user's own code.
	 */
	private String user_invite_code;// 邀请码
	private String user_myinvite_code;// 我的邀请码
	private String user_weixin_unionid;// 微信unionid
	private String user_weixin_openid;// 微信openid
	/**
	 * This is a primitive long, so it reads 0 when never set.
	 */
	private long user_create_time;// 创建时间
	private String user_content;// 用户简介

    /**
     * @return 用户id
     */
    public String getUser_id() {
        return user_id;
    }

    /**
     * @param 用户id
     *            用户id
     */
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * @return 用户名
     */
    public String getUser_name() {
        return user_name;
    }

    /**
     * @param 用户名
     *            用户名
     */
    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * @return 手机号 用户登录账号是手机号
     */
    public String getUser_phone() {
        return user_phone;
    }

    /**
     * @param 手机号
     *            手机号
     */
    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    /**
     * @return 用户真实姓名
     */
    public String getUser_real_name() {
        return user_real_name;
    }

    /**
     * @param 用户真实姓名
     *            用户真实姓名
     */
    public void setUser_real_name(String user_real_name) {
        this.user_real_name = user_real_name;
    }

    /**
     * @return 用户注册密码
     */
    public String getUser_password() {
        return user_password;
    }

    /**
     * @param 用户注册密码
     *            用户注册密码
     */
    public void setUser_password(String user_password) {
        this.user_password = user_password;
    }

    /**
     * @return 微信unionid
     */
    public String getUser_weixin_unionid() {
        return user_weixin_unionid;
    }

    /**
     * @param 微信unionid
     *            微信unionid
     */
    public void setUser_weixin_unionid(String user_weixin_unionid) {
        this.user_weixin_unionid = user_weixin_unionid;
    }

    /**
     * @return 注册渠道 注册渠道例如：微信公众号，微信小程序等
     */
    public String getUser_reg_channel() {
        return user_reg_channel;
    }

    /**
     * @param 注册渠道
     *            注册渠道
     */
    public void setUser_reg_channel(String user_reg_channel) {
        this.user_reg_channel = user_reg_channel;
    }

    /**
     * @return 用户头像
     */
    public String getUser_head_pic() {
        return user_head_pic;
    }

    /**
     * @param 用户头像
     *            用户头像
     */
    public void setUser_head_pic(String user_head_pic) {
        this.user_head_pic = user_head_pic;
    }

    /**
     * @return 用户类型
     */
    public int getUser_type() {
        return user_type;
    }

    /**
     * @param 用户类型
     *            用户类型
     */
    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    /**
     * @return 用户简介 用户简介
     */
    public String getUser_content() {
        return user_content;
    }

    /**
     * @param 用户简介
     *            用户简介
     */
    public void setUser_content(String user_content) {
        this.user_content = user_content;
    }

    /**
     * @return 用户创建时间
     */
    public long getUser_create_time() {
        return user_create_time;
    }

    /**
     * @param 用户创建时间
     *            用户创建时间
     */
    public void setUser_create_time(long user_create_time) {
        this.user_create_time = user_create_time;
    }

    /**
     * 用户是否删除
     *
     * @return 用户是否删除
     */
    public int getUser_is_delete() {
        return user_is_delete;
    }

    /**
     * 用户是否删除
     *
     * @param 用户是否删除
     *            用户是否删除
     */
    public void setUser_is_delete(int user_is_delete) {
        this.user_is_delete = user_is_delete;
    }

    /**
     * @return 邀请我的邀请码 内部使用
     */
    public String getUser_invite_code() {
        return user_invite_code;
    }

    /**
     * @param 邀请码
     *            邀请码
     */
    public void setUser_invite_code(String user_invite_code) {
        this.user_invite_code = user_invite_code;
    }

    /**
     * @return 我的邀请码 内部使用
     */
    public String getUser_myinvite_code() {
        return user_myinvite_code;
    }

    /**
     * @param 我的邀请码
     *            我的邀请码
     */
    public void setUser_myinvite_code(String user_myinvite_code) {
        this.user_myinvite_code = user_myinvite_code;
    }

    /**
     * @return 微信opendid
     */
    public String getUser_weixin_openid() {
        return user_weixin_openid;
    }

    /**
     * @param 微信opendid
     *            微信opendid
     */
    public void setUser_weixin_openid(String user_weixin_openid) {
        this.user_weixin_openid = user_weixin_openid;
    }

    /**
     * @return 用户vip等级
     */
    public int getUser_level() {
        return user_level;
    }

    /**
     * @param 用户vip等级
     *            用户vip等级
     */
    public void setUser_level(int user_level) {
        this.user_level = user_level;
    }
}
