/*
 * Empty callback interface taken by RichMediaManager's resource-selection listener method.
 */
package com.evrilor.me.capp.pkg_59923611.richMedia;

public interface OnResourceSelectCompleteListner {

}
