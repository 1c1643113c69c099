package com.dalnotix.baselibrary.utilsLT;

/**
 * The outcome of checking an ID number: legal, or why not.
 */
public class IDResult {
    private final boolean legal;
    private final String error;

    public IDResult(boolean legal, String error) {
        this.legal = legal;
        this.error = error;
    }

    public boolean isLegal() {
        return legal;
    }

    public String getError() {
        return error;
    }
}
