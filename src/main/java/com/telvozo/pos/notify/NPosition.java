/*
 * Screen corner for a notification; one corner is defined.
 */
package com.telvozo.pos.notify;

public enum NPosition {
    BOTTOM_RIGHT
}
