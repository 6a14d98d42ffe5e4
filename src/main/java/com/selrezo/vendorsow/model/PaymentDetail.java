/*
 * Serializable label/value pair with plain accessors; nothing is checked, so either string may be
 * null.
 */
package com.selrezo.vendorsow.model;

import java.io.Serializable;

public class PaymentDetail implements Serializable{
    String Value,Label;

    public String getLabel() {
        return Label;
    }

    public void setLabel(String label) {
        Label = label;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }
}
