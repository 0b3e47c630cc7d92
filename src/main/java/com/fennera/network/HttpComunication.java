package com.fennera.network;

// Made on every position fix; XmlByPull does the HTTP work, so nothing is called on it.
public class HttpComunication {
}
