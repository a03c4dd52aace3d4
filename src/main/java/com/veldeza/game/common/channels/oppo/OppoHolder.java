/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.veldeza.game.common.channels.oppo;

public class OppoHolder {
}
