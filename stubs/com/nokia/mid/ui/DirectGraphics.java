// Stand-in for the Nokia UI API (com.nokia.mid.ui), which no registry serves: only what
// DungeonStorm calls.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectGraphics {

    /** Manipulation that mirrors the image left to right. */
    public static final int FLIP_HORIZONTAL = 8192;

    private final Graphics graphics;

    DirectGraphics(Graphics graphics) {
        this.graphics = graphics;
    }

    /** Draws img on the Graphics this was made from, as is (0) or mirrored (FLIP_HORIZONTAL). */
    public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
        // Only a manipulation of exactly FLIP_HORIZONTAL mirrors; any other value, including
        // combined flags, draws unchanged, whereas Nokia's DirectGraphics also honours vertical
        // flips and rotations.
        if (manipulation == FLIP_HORIZONTAL) {
            graphics.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_MIRROR, x, y, anchor);
        } else {
            graphics.drawImage(img, x, y, anchor);
        }
    }
}
