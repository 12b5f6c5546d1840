package com.obrovel.ugandainternet;

/**
 * The server's addresses. BASE_URL points at the server stand-in in stubs/ on this machine.
 */
public class MainData {
    public static final String BASE_URL = "http://localhost:8080/";
    public static final String URL_GET_INTERNET_SOURCES_ALL = BASE_URL + "get_internet_sources_all";
    public static final String URL_SAVE_INTERNET_SOURCE = BASE_URL + "save_internet_source";
    public static final String URL_SAVE_FEEDBACK = BASE_URL + "save_feedback";
}
