/*
 * Carries a temporary credential set: one Obj holding an access key id, its secret, a security
 * token and an expiration, all kept as Strings with no parsing or checks.
 */
package com.peldaza.businessScholl.model.entity;

/**
 * 实体类,
 */
public class STS extends JsonBean {

    private Obj obj;

    public Obj getObj() {
        return obj;
    }

    public void setObj(Obj obj) {
        this.obj = obj;
    }

    public class Obj {
        /**
         * The capitalized field names differ from the lowercase setter parameters, which is why
         * the setters below can assign without this.
         */
        private String AccessKeySecret;
        private String AccessKeyId;
        private String SecurityToken;
        private String Expiration;

        public String getAccessKeySecret() {
            return AccessKeySecret;
        }

        public void setAccessKeySecret(String accessKeySecret) {
            AccessKeySecret = accessKeySecret;
        }

        public String getAccessKeyId() {
            return AccessKeyId;
        }

        public void setAccessKeyId(String accessKeyId) {
            AccessKeyId = accessKeyId;
        }

        public String getSecurityToken() {
            return SecurityToken;
        }

        public void setSecurityToken(String securityToken) {
            SecurityToken = securityToken;
        }

        public String getExpiration() {
            return Expiration;
        }

        public void setExpiration(String expiration) {
            Expiration = expiration;
        }
    }

}
