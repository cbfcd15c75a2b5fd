package com.dtk.lib_base;

public class IntentKeys {
    /** The bean that an intent or a fragment's arguments carry. */
    public static final String BEAN = "intent_bean";
}
