package com.dalnotix.baselibrary.boodpressbean;

/** A decoded reading handed to ICallback.onReceive. */
public interface IBean {
}
