package com.evrilor.me.capp.pkg_59923611.constants;

/**
 * Marks the classes that deal with the main screen's tabs.
 */
public interface MyTabNames {
}
