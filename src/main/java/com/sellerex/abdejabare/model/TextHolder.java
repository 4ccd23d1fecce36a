/*
 * A mutable holder for one string, null until setText is first called.
 */
package com.sellerex.abdejabare.model;

public final class TextHolder {

    private String text;

    public final String getText() {
        return this.text;
    }

    public final void setText(String text) {
        this.text = text;

    }
}
