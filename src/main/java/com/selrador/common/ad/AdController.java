/*
 * Minimal contract for an ad format: initialise it, then show or hide it.
 */
package com.selrador.common.ad;

public interface AdController {
    void show();
    void hide();
    void init();
}
