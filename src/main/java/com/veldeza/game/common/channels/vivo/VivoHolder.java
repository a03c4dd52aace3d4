/*
 * An empty class with no fields, methods or state.
 */
package com.veldeza.game.common.channels.vivo;

public class VivoHolder {
}
