/*
 * View callback signalling that a delete request completed successfully.
 */
package com.sydario.me.interf;

public interface IView {
    void deleteSuccess();
}
