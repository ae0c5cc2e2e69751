/*
 * Callback contract for drawing a rectangle and reacting to size changes.
 */
package com.selrorix;

import android.graphics.Rect;

public interface IDrawable {
    public void drawNow(int x, int y, int w, int h);

    public void sizeChanged(Rect rect);
}
