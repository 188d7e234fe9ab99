/*
 * Two request methods, get and post, as lowercase enum constants.
 */
package com.aldenex.smartps.constants;

public enum HttpMethod {
    get,
    post
}
