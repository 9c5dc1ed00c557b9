/*
 * Adds one string field, data, for the verification code returned with the inherited code and msg.
 */
package com.peldaza.businessScholl.model.entity;

/**
 * 验证码返回：data 为验证码，msg 为提示文字
 */
public class RegisCode extends JsonBean {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
