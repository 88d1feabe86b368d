/*
 * Empty callback interface taken by RichMediaManager.uploadResource(listener).
 */
package com.evrilor.me.capp.pkg_59923611.richMedia;

public interface OnUploadCompleteFinishListener {

}
