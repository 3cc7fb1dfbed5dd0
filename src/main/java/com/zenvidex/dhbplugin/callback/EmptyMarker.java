/*
 * Declares an empty class with no fields or methods.
 */
package com.zenvidex.dhbplugin.callback;

public class EmptyMarker {
}
