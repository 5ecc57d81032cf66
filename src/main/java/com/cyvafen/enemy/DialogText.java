package com.cyvafen.enemy;

/**
 * Holds four fixed dialog strings in one public static array.
 */
public final class DialogText {
    public static final String[] messages = {"Confirm Exit", "Are you sure?", "Quit", "Cancel"};
}
