/*
 * Stages a load of the extra list can be in, from untouched to loaded or failed.
 */
package com.evrilor.me.capp.pkg_59923611.tabs.about;

public enum ExtraAboutListStatus {
    PRIMITIVE,
    LOAD_LIST_REQUESTED,
    LOADING,
    LOADED,
    FAILED
}
