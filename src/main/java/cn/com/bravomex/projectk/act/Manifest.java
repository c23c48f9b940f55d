/*
 * Holds permission name strings as constants in a nested class, for other code to reference.
 */
package cn.com.bravomex.projectk.act;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "cn.com.xinnetapp.projectk.act.permission.MIPUSH_RECEIVE";
        public static final String PECEIVE_MSG=".permission.PECEIVE_MSG";
    }
}
