/*
 * Empty class with no fields, methods or behaviour of its own.
 */
package com.veldeza.game.common.channels.m4399;

public class M4399Holder {
}
