/*
 * Six content kinds; the constants are lowercase, so name() returns lowercase strings.
 */
package com.aldenex.smartps.constants;

public enum ContentType {
    ps,
    video,
    gif,
    online,
    url,
    ad
}
