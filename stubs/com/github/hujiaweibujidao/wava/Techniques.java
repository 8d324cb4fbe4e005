/*
 * Stand-in for the wava animation library, which no registry serves: the techniques the game
 * uses, played by com.daimajia.androidanimations (see YoYo).
 */
package com.github.hujiaweibujidao.wava;

public enum Techniques {
    /**
     * Only the four techniques the game plays, while the library's enum has many more.
     */
    FadeInDown, StandUp, FadeOut, ZoomIn
}
