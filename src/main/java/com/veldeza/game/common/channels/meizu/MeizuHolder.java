/*
 * Empty class holding no fields, methods or behaviour of its own.
 */
package com.veldeza.game.common.channels.meizu;

public class MeizuHolder {
}
