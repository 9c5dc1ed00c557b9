/*
 * Holds the reply fields that every server response shares: a status code string, a message string
 * and an integer total count. Subclasses add their own payload fields beside these three.
 */
package com.peldaza.businessScholl.model.entity;

/**
 * 所有接口返回实体的基类：code、msg（登录后 msg 为 token）、totalcount（列表总数）。
 * 子类不可再声明同名字段，否则 Gson 解析时报 "declares multiple JSON fields"。
 */
public class JsonBean {

    private String code;
    private String msg;
    private int totalcount;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getTotalcount() {
        return totalcount;
    }

    public void setTotalcount(int totalcount) {
        this.totalcount = totalcount;
    }
}
