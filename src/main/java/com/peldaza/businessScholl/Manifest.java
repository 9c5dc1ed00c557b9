/*
 * Holds one custom permission name as a constant in the nested permission class.
 */
package com.peldaza.businessScholl;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE="com.peldaza.businessScholl.permission.JPUSH_MESSAGE";
    }
}
