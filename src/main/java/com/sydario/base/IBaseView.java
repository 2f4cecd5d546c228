/*
 * Smallest contract a presenter needs from its screen: showing a text message to the user.
 */
package com.sydario.base;

public interface IBaseView {

    void toast(String text);
}
