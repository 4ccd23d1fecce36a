/*
 * A mutable pair of two unrelated strings; each is null until its setter runs and is stored as
 * given, without checks.
 */
package com.sellerex.abdejabare.model;

public final class TextPair {

    private String first;

    private String second;

    public final String getFirst() {
        return this.first;
    }

    public final void setFirst(String first) {
        this.first = first;
    }

    public final String getSecond() {
        return this.second;
    }

    public final void setSecond(String second) {
        this.second = second;
    }
}
