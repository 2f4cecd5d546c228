/*
 * Declares DataErr, a public class with no fields, methods or constructors of its own.
 */
package com.sydario.eventbus;

public class DataErr {
}
