package com.veldeza.game.common.channels.toutiao;

/**
 * Empty class with no fields or methods; nothing in this handler refers to it.
 */
public class TouTiaoHolder {
}
