/*
 * Kind of notification; its lowercased name becomes a CSS style class.
 */
package com.telvozo.pos.notify;

public enum NotifyType {
    ERROR_NOTIFICATION
}
