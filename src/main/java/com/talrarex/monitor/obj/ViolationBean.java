/*
 * Declares an empty class with no fields or methods.
 */
package com.talrarex.monitor.obj;

public class ViolationBean {
}
