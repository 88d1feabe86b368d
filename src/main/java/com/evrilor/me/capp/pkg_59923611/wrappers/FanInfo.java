/*
 * Empty type with no fields or methods, referenced from gift records.
 */
package com.evrilor.me.capp.pkg_59923611.wrappers;

public class FanInfo {
}
