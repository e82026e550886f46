/*
 * Holds the custom permission name used for cloud-to-device message delivery.
 */
package com.veldatec.newracing;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.veldatec.newracing.permission.C2D_MESSAGE";
    }
}
