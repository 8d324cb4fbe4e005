/*
 * Stand-in for the wava animation library, which no registry serves: it hands each animation on
 * to com.daimajia.androidanimations' YoYo, which plays the technique of the same name.
 */
package com.github.hujiaweibujidao.wava;

public final class YoYo {

    public static com.daimajia.androidanimations.library.YoYo.AnimationComposer with(Techniques technique) {
        return com.daimajia.androidanimations.library.YoYo.with(
                com.daimajia.androidanimations.library.Techniques.valueOf(technique.name()));
    }
}
