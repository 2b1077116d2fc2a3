/*
 * Generated constant holding this package's custom JPush message permission name.
 */
package com.belledor.lbwcompany;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.belledor.lbwcompany.permission.JPUSH_MESSAGE";
    }
}
