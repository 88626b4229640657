package com.sylarel.international.views;

/**
 * Tap on one picture of a picture strip, by its position.
 */
public interface SimpleOnClickListener {
    void onClick(int position);
}
