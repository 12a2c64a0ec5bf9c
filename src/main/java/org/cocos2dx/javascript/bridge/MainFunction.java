package org.cocos2dx.javascript.bridge;

/**
 * Marks the activity the game's plugins run in (PluginActivity).
 */
public interface MainFunction {
}
