/*
 * An ad's load state: not loaded, load in progress, or ready to show.
 */
package org.cocos2dx.cpp.admob;

public enum AdLoadStatus {
    als_Unload,
    als_Loading,
    als_Loaded
}
