/*
 * Single-method callback that receives an int position when a click is reported.
 */
package com.ZaltaVo.samson.Interface;

public interface RecyclerViewListener {
    void onClick(int pos);
}
