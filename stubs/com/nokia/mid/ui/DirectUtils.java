// Stand-in for the Nokia UI API (com.nokia.mid.ui), which no registry serves: only what
// DungeonStorm calls.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public class DirectUtils {

    /** A DirectGraphics that draws on g. */
    public static DirectGraphics getDirectGraphics(Graphics g) {
        return new DirectGraphics(g);
    }
}
