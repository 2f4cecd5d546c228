/*
 * Empty class with no fields or methods.
 */
package com.sydario.live.presenter;

public class LIvePresenter {

}
