package com.evrilor.me.capp.pkg_59923611.tabs.about;

/**
 * Load states for the recent gifts list, running from PRIMITIVE to LOADED or FAILED.
 */
public enum RecentGiftsListStatus {
    PRIMITIVE,
    LOAD_LIST_REQUESTED,
    LOADING,
    LOADED,
    FAILED
}
