/*
 * Names the two story kinds: jokes and strange news.
 */
package com.cyvatix.ui.maidmode;

public enum StoryType {
    JOKES,
    STRANGE_NEWS
}
