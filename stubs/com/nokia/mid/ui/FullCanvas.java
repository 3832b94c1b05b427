// Stand-in for the Nokia UI API (com.nokia.mid.ui), which no registry serves: only what
// DungeonStorm calls.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/** A Canvas that puts itself in full-screen mode. */
public abstract class FullCanvas extends Canvas {

    /**
     * Commands can still be added to this canvas, unlike Nokia's FullCanvas, whose addCommand
     * throws IllegalStateException.
     */
    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
