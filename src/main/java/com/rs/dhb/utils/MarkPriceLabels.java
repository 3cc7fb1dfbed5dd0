/*
 * Supplies the label for a goods' mark price through one shared Companion instance, which returns
 * a company label and a fixed default label.
 */
package com.rs.dhb.utils;

/**
 * The name shown before a goods' mark price (selling_price). No company setting names it in this
 * build, so the default name stands.
 */
public class MarkPriceLabels {

    public static final Companion Companion = new Companion();

    public static class Companion {

        /** The company's own name for the mark price; none is set. */
        public String getLabel() {
            return "";
        }

        public String getDefaultLabel() {
            return "市场价";
        }
    }
}
