/*
 * Callback for a row tap, given the tapped item as a plain Object that the receiver casts.
 */
package com.ixtafen.lib.ui.config;

interface OnItemClickListener {
    void onItemClick(Object data);
}
