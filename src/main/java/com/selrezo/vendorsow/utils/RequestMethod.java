/*
 * POST is the only constant; RestClient sends its name() as the HTTP verb.
 */
package com.selrezo.vendorsow.utils;

public enum RequestMethod {
    POST
}
