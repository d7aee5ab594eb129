package com.fenrevio.agricultural.http;

public class HttpUrl {

	public final static String url_b = "http://api.backend.example/jiekou";
	public final static String url_c = "http://api.backend.example/ecmobile/controller";
	public final static String url = "http://api.backend.example/ecmobile/?url=";
}
