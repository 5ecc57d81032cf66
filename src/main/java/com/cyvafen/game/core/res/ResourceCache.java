package com.cyvafen.game.core.res;

import com.icg.framework.Image;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Images kept by asset path between scenes; clear destroys them when the battle is released.
 */
public final class ResourceCache {
    private static final Hashtable<String, Image> images = new Hashtable<String, Image>();

    public static void clear() {
        for (Enumeration<Image> e = images.elements(); e.hasMoreElements();) {
            // Every image is destroyed before the table is emptied, so none is left referenced.
            e.nextElement().destroy();
        }
        images.clear();
    }
}
