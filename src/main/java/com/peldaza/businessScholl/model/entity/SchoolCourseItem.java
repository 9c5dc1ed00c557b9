package com.peldaza.businessScholl.model.entity;

/**
 * 学堂消息
 */
public class SchoolCourseItem{
	/**
	 * This is a top-level class, not a JsonBean, so it can be created on its own. Both
	 * SchoolCourse and SchoolCourseMsg hold it.
	 */
	private String detail_id;// 消息id
	private String detail_url;// 图片地址
	private String course_id;// 课程id
	private long detail_create_time;// 创建时间
	/**
	 * The duration is a long, and its unit is not fixed here.
	 */
	private long detail_long;// 时长
	/**
	 * The type code is a plain int, so values outside 0 to 3 are kept as given.
	 */
	private int detail_type;// 消息类型（0=>聊，1=>图，2=>语，3=>系统）
	private String detail_content;// 消息内容
	private String user_id;// 创建课程用户的id（也就是管理员）
	private String user_name;// 名称
	private String user_head_pic;// 头像
	private int user_type;// 用户类型
	private String msg_date_show;// 用于消息前显示时间
	/**
	 * The amount is text, so no rounding or arithmetic happens here and "1.50" stays "1.50".
	 */
	private String cyfw_areward_amount;// 打赏的金额
	private String admin_id;// 管理员id
	private String admin_name;// 管理员名称
	private int rownum;
	/**
	 * pageNo is a String, while rownum is an int.
	 */
	private String pageNo;
	/**
	 * isPlayer and isPlaying are two separate flags with the same description, and setting one
	 * never changes the other.
	 */
	private boolean isPlayer;// 是否正在播放
	private boolean isPlaying;// 是否正在播放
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
	 * @return 消息id
	 */
	public String getDetail_id() {
		return detail_id;
	}

	/**
	 * @param 消息id
	 *            消息id
	 */
	public void setDetail_id(String detail_id) {
		this.detail_id = detail_id;
	}

	public String getDetail_url() {
		return detail_url;
	}

	public void setDetail_url(String detail_url) {
		this.detail_url = detail_url;
	}

	/**
	 * @return 课程id
	 */
	public String getCourse_id() {
		return course_id;
	}

	/**
	 * @param 课程id
	 *            课程id
	 */
	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}

	/**
	 * @return 创建时间
	 */
	public long getDetail_create_time() {
		return detail_create_time;
	}

	/**
	 * @param 创建时间
	 *            创建时间
	 */
	public void setDetail_create_time(long detail_create_time) {
		this.detail_create_time = detail_create_time;
	}

	/**
	 * @return 时长
	 */
	public long getDetail_long() {
		return detail_long;
	}

	/**
	 * @param 时长
	 *            时长
	 */
	public void setDetail_long(long detail_long) {
		this.detail_long = detail_long;
	}

	/**
	 * @return 消息类型（0=>聊，1=>图，2=>语，3=>系统）
	 */
	public int getDetail_type() {
		return detail_type;
	}

	/**
	 * @param 消息类型
	 *            （0=>聊，1=>图，2=>语，3=>系统）
	 */
	public void setDetail_type(int detail_type) {
		this.detail_type = detail_type;
	}

	/**
	 * @return 消息内容
	 */
	public String getDetail_content() {
		return detail_content;
	}

	/**
	 * @param 消息内容
	 *            消息内容
	 */
	public void setDetail_content(String detail_content) {
		this.detail_content = detail_content;
	}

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
	 * @return 用户名称
	 */
	public String getUser_name() {
		return user_name;
	}

	/**
	 * @param 用户名称
	 *            用户名称
	 */
	public void setUser_name(String user_name) {
		this.user_name = user_name;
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
	 * @return 消息前显示 用于消息前显示
	 */
	public String getMsg_date_show() {
		return msg_date_show;
	}

	/**
	 * @param 消息前显示时间
	 *            消息前显示时间
	 */
	public void setMsg_date_show(String msg_date_show) {
		this.msg_date_show = msg_date_show;
	}

	/**
	 * @return 打赏的金额
	 */
	public String getCyfw_areward_amount() {
		return cyfw_areward_amount;
	}

	/**
	 * @param 打赏的金额
	 *            打赏的金额
	 */
	public void setCyfw_areward_amount(String cyfw_areward_amount) {
		this.cyfw_areward_amount = cyfw_areward_amount;
	}

	/**
	 * @return 管理员id
	 */
	public String getAdmin_id() {
		return admin_id;
	}

	/**
	 * @param 管理员id
	 *            管理员id
	 */
	public void setAdmin_id(String admin_id) {
		this.admin_id = admin_id;
	}

	/**
	 * @return 管理员姓名
	 */
	public String getAdmin_name() {
		return admin_name;
	}

	/**
	 * @param 管理员姓名
	 *            管理员姓名
	 */
	public void setAdmin_name(String admin_name) {
		this.admin_name = admin_name;
	}

	public int getRownum() {
		return rownum;
	}

	public void setRownum(int rownum) {
		this.rownum = rownum;
	}

	public String getPageNo() {
		return pageNo;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	/**
	 * Under the JavaBeans boolean pattern, this accessor pair exposes a property named player, not
	 * isPlayer.
	 */
	public boolean isPlayer() {
		return isPlayer;
	}

	public void setPlayer(boolean isPlayer) {
		this.isPlayer = isPlayer;
	}

	/**
	 * In the same way, this pair exposes a property named playing.
	 */
	public boolean isPlaying() {
		return isPlaying;
	}

	public void setPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}

}
