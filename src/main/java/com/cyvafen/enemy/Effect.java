package com.cyvafen.enemy;

import com.cyvafen.game.core.ui.AnimatedSprite;

/**
 * Holds one effect's sprite, kind code and pixel position, plus a frame counter that starts at
 * zero.
 */
final class Effect {
    AnimatedSprite sprite;
    int kind;
    int posX;
    int posY;
    int frame;

    public Effect(int x, int y, int kind) {
        posX = x;
        posY = y;
        frame = 0;
        this.kind = kind;
    }
}
