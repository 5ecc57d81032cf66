/*
 * Abstract base giving scene objects paired load and unload hooks and a public integer zIndex.
 */
package com.cyvafen.core;

public abstract class Entity {
    public int zIndex;

    public abstract void load();

    public abstract void unload();
}
