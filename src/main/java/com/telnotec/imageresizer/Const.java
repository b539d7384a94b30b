/*
 * Holds app-wide constants: ad identifiers, two build flags and an extras key; the private
 * constructor stops instantiation.
 */
package com.telnotec.imageresizer;

public final class Const {
    private Const(){

    }

    public static final String AD_MOB_APP_ID = "ca-app-pub-0000000000000000~0000000000";
    public static final String AD_MOB_FULL_SCREEN_AD_ID = "ca-app-pub-0000000000000000/0000000000";
    public static final boolean DEBUG = true;
    public static final String KEY_POSITION = "position";
    public static final boolean RELEASE = false;


}
