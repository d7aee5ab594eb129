/*
 * Holds the three server base addresses that request paths are appended to.
 */
package com.fenrevio.agricultural.http;

public class HttpUrl {

	public final static String url_b = "https://api.backend.example/jiekou";
	public final static String url_c = "https://api.backend.example/ecmobile/controller";
	public final static String url = "https://api.backend.example/ecmobile/?url=";
}
