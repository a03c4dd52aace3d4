package com.veldeza.game.common.channels.toutiao;

/**
 * Empty class with no fields or methods; nothing in the project refers to it.
 */
public class TouTiaoHolder {
}
