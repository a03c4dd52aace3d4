/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.veldeza.game.common.channels.qihoo;

public class QiHooHolder {
}
