/*
 * Empty interface; MusicPlayer's listener field has this type.
 */
package com.dalravik;

public interface PlayerCallback
{
}
