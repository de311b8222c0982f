/*
 * Exposes one permission name string as a compile-time constant.
 */
package com.fenlevo.musicbox;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.fenlevo.musicbox.permission.JPUSH_MESSAGE" ;
    }
}
