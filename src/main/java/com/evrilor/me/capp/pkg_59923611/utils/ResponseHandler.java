/*
 * Empty start, progress, success and failure callbacks; each does nothing unless overridden.
 */
package com.evrilor.me.capp.pkg_59923611.utils;

public class ResponseHandler {

	public void onStart(){
		
	}

	public void onProgress(int progress){
		
	}

	public void onSuccess(String sResponse) {

	}

	public void onFailure(String response){

	}
}
