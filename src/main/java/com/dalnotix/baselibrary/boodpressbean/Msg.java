package com.dalnotix.baselibrary.boodpressbean;

/** A status message handed to ICallback.onMessage. */
public class Msg {
}
