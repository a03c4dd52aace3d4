/*
 * Empty class with no fields, methods or behaviour of its own.
 */
package com.veldeza.game.common.channels.lenovo;

public class LenovoHolder {
}
