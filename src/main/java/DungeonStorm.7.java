import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class DungeonStorm extends MIDlet implements CommandListener {

    /**
     * Full-screen canvas whose paint helpers read and also advance the owner's animation state
     * (frame, frameDelay, blink, angle), so each call steps the animation once; calling a helper
     * twice per frame doubles its speed.
     */
    static class BoardCanvas extends FullCanvas {

        private final DungeonStorm owner;

        /**
         * Draws the three-row sliding menu. Which labels appear depends on stage and cursor, and
         * screenMode 1 replaces everything with one centred message.
         */
        public void paintMenu(Graphics g) {
            if (owner.screenMode == 1) {
                g.setFont(Font.getFont(0, 1, 8));
                g.setColor(0, 0, 0);
                // The clip is reset to the full screen first, because the scene painter leaves it
                // narrowed to the last tile's rectangle.
                g.setClip(0, 0, owner.screenWidth, owner.screenHeight);
                g.fillRect(0, 0, owner.screenWidth, owner.screenHeight);
                g.setColor(255, 255, 255);
                g.drawString(owner.hintTexts[14], owner.centerX, 100, 17);
                return;
            }
            g.setClip(0, 0, owner.screenWidth, owner.screenHeight);
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, owner.screenWidth, owner.screenHeight);
            g.setColor(64, 64, 64);
            g.setFont(Font.getFont(0, 1, 8));
            // Slide-in easing: frameDelay drops by one before each step, so the step shrinks every
            // paint until frame reaches 184; e.g. frame 170 with frameDelay 5 becomes frameDelay 4
            // and frame 174. There is no clamp, so frame can pass 184 by one step.
            if (owner.frame < 184) {
                owner.frameDelay--;
                owner.frame += owner.frameDelay;
            }
            // Each row sways with its own amplitude (3, 5, 7, 9); >> 12 divides by 4096 rounding
            // down, e.g. 2048 * 3 = 6144 >> 12 = 1.
            owner.buffer2[0] = owner.sine(owner.angle) * 3 >> 12;
            owner.buffer2[1] = owner.sine(owner.angle) * 5 >> 12;
            owner.buffer2[2] = owner.sine(owner.angle) * 7 >> 12;
            owner.buffer2[3] = owner.sine(owner.angle) * 9 >> 12;
            // In stage 13 with cursor 0 the highlight is fixed on the third row and ignores
            // menuCursor.
            if (owner.stage == 13 && owner.cursor == 0) {
                for (int i = 0; i < 3; i++) {
                    g.drawImage(owner.images[5], 5 + owner.buffer2[i], -174 + i * 38 + owner.frame, 20);
                    g.drawImage(owner.images[20], 10 + owner.buffer2[i], -188 + i * 38 + owner.frame, 20);
                    // Anchor 8|16 is RIGHT|TOP, so this copy of the image hangs inward from the
                    // right edge and mirrors the left one drawn with TOP|LEFT (20).
                    g.drawImage(owner.images[20], owner.screenWidth - 10 + owner.buffer2[i], -188 + i * 38 + owner.frame, 8 | 16);
                    if (i == 2 && owner.blink < 2)
                        g.setColor(64, 64, 64);
                    else
                        g.setColor(219, 199, 171);
                    if (i == 0) {
                        g.drawString(owner.hintTexts[8], 25 + owner.buffer2[i], -164 + i * 38 + owner.frame - 2, 20);
                    }
                    if (i == 1) {
                        g.drawString(owner.hintTexts[15], 25 + owner.buffer2[i], -164 + i * 38 + owner.frame - 2, 20);
                    }
                    if (i == 2) {
                        g.drawString(owner.hintTexts[7], 25 + owner.buffer2[i], -164 + i * 38 + owner.frame - 2, 20);
                    }
                }

                // + binds tighter than &, so blink cycles 0,1,2,3. Rows with blink < 2 draw dark,
                // so the highlighted row flashes two paints dark, two light. This branch does not
                // advance angle, so the sway here stays fixed.
                owner.blink = owner.blink + 1 & 3;
            } else {
                if (owner.cursor == 0) {
                    for (int i = 0; i < 3; i++) {
                        g.drawImage(owner.images[5], 5 + owner.buffer2[i], -174 + i * 38 + owner.frame, 20);
                        g.drawImage(owner.images[20], 10 + owner.buffer2[i], -188 + i * 38 + owner.frame, 20);
                        g.drawImage(owner.images[20], owner.screenWidth - 10 + owner.buffer2[i], -188 + i * 38 + owner.frame, 8 | 16);
                        if (i == owner.menuCursor && owner.blink < 2)
                            g.setColor(64, 64, 64);
                        else
                            g.setColor(219, 199, 171);
                        if (i == 0) {
                            g.drawString(owner.hintTexts[11], 25 + owner.buffer2[i], -164 + i * 38 + owner.frame - 2, 20);
                        }
                        if (i == 1) {
                            g.drawString(owner.hintTexts[13], 25 + owner.buffer2[i], -164 + i * 38 + owner.frame - 2, 20);
                        }
                        if (i == 2) {
                            g.drawString(owner.hintTexts[7], 25 + owner.buffer2[i], -164 + i * 38 + owner.frame - 2, 20);
                        }
                    }

                }
                if (owner.cursor == 1) {
                    for (int i = 0; i < 3; i++) {
                        g.drawImage(owner.images[5], 5 + owner.buffer2[i], -174 + i * 38 + owner.frame, 20);
                        g.drawImage(owner.images[20], 10 + owner.buffer2[i], -188 + i * 38 + owner.frame, 20);
                        g.drawImage(owner.images[20], owner.screenWidth - 10 + owner.buffer2[i], -188 + i * 38 + owner.frame, 8 | 16);
                        if (i == owner.menuCursor && owner.blink < 2)
                            g.setColor(64, 64, 64);
                        else
                            g.setColor(219, 199, 171);
                        if (i == 0) {
                            g.drawString(owner.hintTexts[9], 25 + owner.buffer2[i], -164 + i * 38 + owner.frame - 2, 20);
                        }
                        if (i == 1) {
                            g.drawString(owner.hintTexts[10], 25 + owner.buffer2[i], -164 + i * 38 + owner.frame - 2, 20);
                        }
                        if (i == 2) {
                            g.drawString(owner.hintTexts[7], 25 + owner.buffer2[i], -164 + i * 38 + owner.frame - 2, 20);
                        }
                    }

                }
                owner.blink = owner.blink + 1 & 3;
                // Wraps angle into 0..359 at 10 per paint, one full sway cycle every 36 paints.
                owner.angle = (owner.angle + 10) % 360;
                return;
            }

        }

        /**
         * Dispatches on screenMode, then startIndex: -5..-2 splash images, -1 room view, 0 main
         * menu, 1..99 text pages, 100 options, 200 credits, 300 closing text.
         */
        public void paintScene(Graphics g) {
            // DirectGraphics is fetched once from the first Graphics it sees and then kept on the
            // owner.
            if (owner.directGraphics == null) {
                owner.directGraphics = DirectUtils.getDirectGraphics(g);
            }
            if (owner.screenMode == 2) {
                g.setFont(Font.getFont(0, 1, 8));
                g.setColor(0, 0, 0);
                g.setClip(0, 0, owner.screenWidth, owner.screenHeight);
                g.fillRect(0, 0, owner.screenWidth, owner.screenHeight);
                g.setColor(255, 255, 255);
                g.drawString(owner.hintTexts[23], owner.centerX, 70, 17);
                g.drawString(owner.hintTexts[24], owner.centerX, 100, 17);
                g.drawString(owner.hintTexts[25], owner.centerX, 130, 17);
                return;
            }
            if (owner.screenMode == 1) {
                g.setFont(Font.getFont(0, 1, 8));
                g.setColor(0, 0, 0);
                g.setClip(0, 0, owner.screenWidth, owner.screenHeight);
                g.fillRect(0, 0, owner.screenWidth, owner.screenHeight);
                g.setColor(255, 255, 255);
                g.drawString(owner.hintTexts[14], owner.centerX, 100, 17);
                return;
            }
            g.setColor(0, 0, 0);
            g.setClip(0, 0, owner.screenWidth, owner.screenHeight);
            g.fillRect(0, 0, owner.screenWidth, owner.screenHeight);
            g.setColor(219, 199, 171);
            g.setFont(Font.getFont(0, 1, 8));
            if (owner.startIndex == -5) {
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, owner.screenWidth, owner.screenHeight);
                g.drawImage(owner.images[58], owner.screenWidth / 2, owner.screenHeight / 2, 3);
                return;
            }
            if (owner.startIndex == -4) {
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, owner.screenWidth, owner.screenHeight);
                g.drawImage(owner.images[57], owner.screenWidth / 2, owner.screenHeight / 2, 3);
                return;
            }
            if (owner.startIndex == -3) {
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, owner.screenWidth, owner.screenHeight);
                g.drawImage(owner.images[69], owner.screenWidth / 2, owner.screenHeight / 2, 3);
                return;
            }
            if (owner.startIndex == -2) {
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, owner.screenWidth, owner.screenHeight);
                g.drawImage(owner.images[70], owner.screenWidth / 2, owner.screenHeight / 2, 3);
                return;
            }
            if (owner.startIndex == -1) {
                // roomFlags holds the byte count of this step's offset list, read as (dx, dy)
                // pairs; roomMeta holds the matching screen positions at the same indices.
                for (int i = 0; i < owner.roomFlags[owner.angleStep]; i += 2) {
                    byte dx = owner.roomTiles[owner.angleStep][i];
                    byte dy = owner.roomTiles[owner.angleStep][i + 1];
                    // Skips offsets whose cell would fall outside the 7x7 grid on either axis
                    // (valid range 0..6).
                    if (owner.exitX + dx <= -1 || owner.exitX + dx >= 7 || owner.exitY + dy <= -1 || owner.exitY + dy >= 7)
                        continue;
                    int slot = owner.angleStep % 6;
                    // The clip ends exactly at the sprite's bottom anchor, itemBuffer[slot] tall
                    // and chestBuffer[slot] wide; slot picks one of six size entries by angleStep.
                    g.setClip(owner.roomMeta[owner.angleStep][i] - owner.relX, (owner.roomMeta[owner.angleStep][i + 1] - owner.itemBuffer[slot]) - owner.dialogLength, owner.chestBuffer[slot], owner.itemBuffer[slot]);
                    // Alternates two floor frames, switching every 20 units of angle.
                    if (owner.angle % 40 < 20)
                        g.drawImage(owner.images[48], owner.roomMeta[owner.angleStep][i] - owner.relX, owner.roomMeta[owner.angleStep][i + 1] - owner.dialogLength, 4 | 32);
                    else
                        g.drawImage(owner.images[54], owner.roomMeta[owner.angleStep][i] - owner.relX, owner.roomMeta[owner.angleStep][i + 1] - owner.dialogLength, 4 | 32);
                }

                // A second pass so every floor tile is already drawn before any object, letting
                // tall objects overlap neighbouring floors.
                for (int i = 0; i < owner.roomFlags[owner.angleStep]; i += 2) {
                    byte dx = owner.roomTiles[owner.angleStep][i];
                    byte dy = owner.roomTiles[owner.angleStep][i + 1];
                    if (owner.exitX + dx <= -1 || owner.exitX + dx >= 7 || owner.exitY + dy <= -1 || owner.exitY + dy >= 7)
                        continue;
                    // Cells come from currentText as a row-major 7-wide grid; only char values 1
                    // and 4 draw anything.
                    char tile = owner.currentText.charAt((owner.exitX + dy) * 7 + owner.exitY + dx);
                    int slot = owner.angleStep % 6;
                    switch (tile) {
                        case 1: // '\001'
                            // Within these angle ranges tile 1 uses the tall 52x74 frame strip.
                            // gold * 52 shifts the strip left to choose a frame, e.g. gold 2 moves
                            // it 104 px so the third frame sits in the clip.
                            if (owner.angle > 90 && owner.angle < 190 || owner.angle > 270) {
                                g.setClip(owner.roomMeta[owner.angleStep][i] - owner.relX + owner.bossBuffer[slot], owner.roomMeta[owner.angleStep][i + 1] - owner.projBuffer[slot] - 74 - owner.dialogLength, 52, 74);
                                g.drawImage(owner.images[38], owner.roomMeta[owner.angleStep][i] + owner.bossBuffer[slot] - owner.relX - owner.gold * 52, owner.roomMeta[owner.angleStep][i + 1] - owner.dialogLength - owner.projBuffer[slot], 4 | 32);
                                break;
                            }
                            // Outside those ranges tile 1 uses the shorter 50x32 sprite.
                            g.setClip(owner.roomMeta[owner.angleStep][i] - owner.relX + owner.bossBuffer[slot], owner.roomMeta[owner.angleStep][i + 1] - owner.projBuffer[slot] - 32 - owner.dialogLength, 50, 32);
                            g.drawImage(owner.images[55], owner.roomMeta[owner.angleStep][i] + owner.bossBuffer[slot] - owner.relX, owner.roomMeta[owner.angleStep][i + 1] - owner.dialogLength - owner.projBuffer[slot], 4 | 32);
                            break;

                        case 4: // '\004'
                            // The clip starts 87 above the base and is 89 tall, 2 px below it,
                            // matching the two images drawn 4 px lower.
                            g.setClip(owner.roomMeta[owner.angleStep][i] - owner.relX + owner.bossBuffer[slot], owner.roomMeta[owner.angleStep][i + 1] - owner.projBuffer[slot] - 87 - owner.dialogLength, 64, 89);
                            g.drawImage(owner.images[16], owner.roomMeta[owner.angleStep][i] + owner.bossBuffer[slot] - owner.relX, (owner.roomMeta[owner.angleStep][i + 1] - owner.dialogLength - owner.projBuffer[slot]) + 4, 4 | 32);
                            g.drawImage(owner.images[51], owner.roomMeta[owner.angleStep][i] + owner.bossBuffer[slot] - owner.relX, (owner.roomMeta[owner.angleStep][i + 1] - owner.dialogLength - owner.projBuffer[slot]) + 4, 4 | 32);
                            break;
                    }
                }

                // Full-screen clip is restored so the overlays below are not cut to the last tile
                // rectangle.
                g.setClip(0, 0, owner.screenWidth, owner.screenHeight);
                // Anchor 4|2 is LEFT|VCENTER; 20 is TOP|LEFT.
                g.drawImage(owner.images[0], 0, owner.screenHeight / 2, 4 | 2);
                g.drawImage(owner.images[1], 0, 0, 20);
                g.setFont(Font.getFont(0, 0, 8));
                // The hint shows on half of each 12-step cycle: steps 0–5 shown, 6–11 hidden.
                if (owner.angleStep % 12 < 6) {
                    g.setColor(0, 0, 0);
                    // dark outline around the hint text
                    for (int offset = -1; offset < 2; offset += 2) {
                        // Anchor 33 is BOTTOM|HCENTER, so the text sits on the bottom pixel row.
                        g.drawString(owner.hintTexts[22], owner.screenWidth / 2 + offset, owner.screenHeight - 1, 33);
                        g.drawString(owner.hintTexts[22], owner.screenWidth / 2, (owner.screenHeight - 1) + offset, 33);
                    }

                    g.setColor(255, 255, 255);
                    g.drawString(owner.hintTexts[22], owner.screenWidth / 2, owner.screenHeight - 1, 33);
                }
                return;
            }
            if (owner.startIndex == 100) {
                if (owner.frame < 184) {
                    owner.frameDelay--;
                    owner.frame += owner.frameDelay;
                }
                owner.buffer2[0] = owner.sine(owner.angle) * 3 >> 12;
                owner.buffer2[1] = owner.sine(owner.angle) * 5 >> 12;
                owner.buffer2[2] = owner.sine(owner.angle) * 7 >> 12;
                owner.buffer2[3] = owner.sine(owner.angle) * 9 >> 12;
                for (int i = 0; i < 3; i++) {
                    g.drawImage(owner.images[5], 5 + owner.buffer2[i], -174 + i * 38 + owner.frame, 20);
                    g.drawImage(owner.images[20], 10 + owner.buffer2[i], -188 + i * 38 + owner.frame, 20);
                    g.drawImage(owner.images[20], owner.screenWidth - 10 + owner.buffer2[i], -188 + i * 38 + owner.frame, 8 | 16);
                    if (i == owner.menuCursor && owner.blink < 2)
                        g.setColor(64, 64, 64);
                    else
                        g.setColor(219, 199, 171);
                    if (i == 0) {
                        g.drawImage(owner.images[6], 24 + owner.buffer2[i], -168 + i * 38 + owner.frame - 4, 20);
                    }
                    if (i == 3) {
                        g.drawString(owner.hintTexts[7], 25 + owner.buffer2[i], -164 + i * 38 + owner.frame - 2, 20);
                    }
                    if (i == 1) {
                        // Difficulty picks the label counting down from index 18, e.g. difficulty
                        // 1 reads hintTexts[17].
                        g.drawString((new StringBuffer()).append(owner.hintTexts[16]).append(" ").append(owner.hintTexts[18 - owner.difficulty]).toString(), 25 + owner.buffer2[i], -164 + i * 38 + owner.frame - 2, 20);
                    }
                    if (i == 2) {
                        g.drawString(owner.hintTexts[7], 25 + owner.buffer2[i], -164 + i * 38 + owner.frame - 2, 20);
                    }
                }

            } else {
                if (owner.startIndex == 0) {
                    if (owner.frame < 184) {
                        owner.frameDelay--;
                        owner.frame += owner.frameDelay;
                    }
                    owner.buffer2[0] = owner.sine(owner.angle) * 3 >> 12;
                    owner.buffer2[1] = owner.sine(owner.angle) * 5 >> 12;
                    owner.buffer2[2] = owner.sine(owner.angle) * 7 >> 12;
                    owner.buffer2[3] = owner.sine(owner.angle) * 9 >> 12;
                    owner.buffer2[4] = owner.sine(owner.angle) * 11 >> 12;
                    owner.buffer2[5] = owner.sine(owner.angle) * 13 >> 12;
                    owner.buffer2[6] = owner.sine(owner.angle) * 15 >> 12;
                    // Six rows 24 px apart; row 0 is an image. With facing 1 the text labels shift
                    // down one row and a seventh row is added, so buffer2 needs at least 7
                    // entries.
                    for (int i = 0; i < 6; i++) {
                        g.drawImage(owner.images[5], 5 + owner.buffer2[i], -174 + i * 24 + owner.frame, 20);
                        if (i == owner.menuCursor && owner.blink < 2)
                            g.setColor(64, 64, 64);
                        else
                            g.setColor(219, 199, 171);
                        if (i == 0) {
                            g.drawImage(owner.images[6], 24 + owner.buffer2[i], -168 + i * 24 + owner.frame - 4, 20);
                        } else if (owner.facing == 0) {
                            if (i < 3) {
                                g.drawString(owner.hintTexts[i], 25 + owner.buffer2[i], -164 + i * 24 + owner.frame - 2, 20);
                            } else if (i == 3) {
                                g.drawString("\u5E2E\u52A9", 25 + owner.buffer2[i], -164 + i * 24 + owner.frame - 2, 20);
                            } else if (i == 4) {
                                g.drawString("\u5173\u4E8E", 25 + owner.buffer2[i], -164 + i * 24 + owner.frame - 2, 20);
                            } else if (i == 5) {
                                g.drawString("\u9000\u51FA", 25 + owner.buffer2[i], -164 + i * 24 + owner.frame - 2, 20);
                            }
                        } else if (i == 1) {
                            // With facing 1, row 1 shows hintTexts[5] and rows 2–3 show
                            // hintTexts[1] and [2].
                            g.drawString(owner.hintTexts[5], 25 + owner.buffer2[i], -164 + i * 24 + owner.frame - 2, 20);
                        } else if (i < 4) {
                            g.drawString(owner.hintTexts[i - 1], 25 + owner.buffer2[i], -164 + i * 24 + owner.frame - 2, 20);
                        } else if (i == 4) {
                            g.drawString("\u5E2E\u52A9", 25 + owner.buffer2[i], -164 + i * 24 + owner.frame - 2, 20);
                        } else if (i == 5) {
                            g.drawString("\u5173\u4E8E", 25 + owner.buffer2[i], -164 + i * 24 + owner.frame - 2, 20);
                        }
                    }

                    if (owner.facing == 1) {
                        // The seventh row is index 6, so menuCursor can reach 6 only in this
                        // layout.
                        int row = 6;
                        g.drawImage(owner.images[5], 5 + owner.buffer2[row], -174 + row * 24 + owner.frame, 20);
                        if (row == owner.menuCursor && owner.blink < 2)
                            g.setColor(64, 64, 64);
                        else
                            g.setColor(219, 199, 171);
                        g.drawString(owner.hintTexts[3], 25 + owner.buffer2[row], -164 + row * 24 + owner.frame - 2, 20);
                    }
                    return;
                }
                if (owner.startIndex > 0 && owner.startIndex < 100) {
                    g.setFont(Font.getFont(0, 1, 8));
                    if (owner.frame < 184) {
                        owner.frameDelay--;
                        owner.frame += owner.frameDelay;
                    }
                    owner.buffer2[0] = owner.sine(owner.angle) * 3 >> 12;
                    // startIndex 1..99 selects dialogText[startIndex - 1], so dialogText must hold
                    // at least startIndex pages. The row count follows that page's length.
                    for (int i = 0; i < owner.dialogText[owner.startIndex - 1].length; i++) {
                        g.drawImage(owner.images[5], owner.buffer2[0] + 6, -177 + i * 24 + owner.frame, 20);
                        if (i == 0) {
                            g.drawImage(owner.images[20], owner.buffer2[0] + 10, -191 + i * 24 + owner.frame, 20);
                            g.drawImage(owner.images[20], owner.buffer2[0] + owner.screenWidth - 10, -191 + i * 24 + owner.frame, 8 | 16);
                        }
                        g.drawString(owner.dialogText[owner.startIndex - 1][i], owner.buffer2[0] + 20, -167 + i * 24 + owner.frame, 20);
                    }

                    g.setFont(Font.getFont(0, 0, 8));
                    g.setColor(192, 192, 192);
                    g.drawString(owner.hintTexts[20], owner.screenWidth - 30, owner.screenHeight - 14, 20);
                    // The up arrow shows from page 2 on, the down arrow below page 4, so the
                    // arrows assume four pages.
                    if (owner.startIndex > 1) {
                        g.drawString("/\\", 76, owner.screenHeight - 12, 20);
                    }
                    if (owner.startIndex < 4) {
                        g.drawString("\\/", 90, owner.screenHeight - 12, 20);
                    }
                    return;
                }
                if (owner.startIndex == 200) {
                    g.setFont(Font.getFont(0, 1, 8));
                    if (owner.frame < 184) {
                        owner.frameDelay--;
                        owner.frame += owner.frameDelay;
                    }
                    owner.buffer2[0] = owner.sine(owner.angle) * 3 >> 12;
                    // The credit lines are rebuilt on every paint; the row count follows the array
                    // length.
                    String credits[] = {
                        "\u53D1\u884C\uFF1AAcme Games", "(Acme Holdings\u5546\u6807)", "www.publisher.example", "\u5236\u4F5C\uFF1AStudio Nine", "\u4E2D\u56FD\u5927\u9646\u672C\u5730\u5316\uFF1A", "Sample Mobile", "www.localizer.example", "Studio Nine\u7248\u6743\u6240\u6709"
                    };
                    for (int i = 0; i < credits.length; i++) {
                        g.drawImage(owner.images[5], owner.buffer2[0] + 6, -177 + i * 24 + owner.frame, 20);
                        if (i == 0) {
                            g.drawImage(owner.images[20], owner.buffer2[0] + 10, -191 + i * 24 + owner.frame, 20);
                            g.drawImage(owner.images[20], owner.buffer2[0] + owner.screenWidth - 10, -191 + i * 24 + owner.frame, 8 | 16);
                        }
                        g.drawString(credits[i], owner.buffer2[0] + 20, -167 + i * 24 + owner.frame, 20);
                    }

                    return;
                }
                if (owner.startIndex == 300) {
                    g.setColor(0);
                    g.fillRect(0, 0, owner.screenWidth, owner.screenHeight);
                    g.setColor(0xffffff);
                    g.setFont(Font.getFont(0, 0, 8));
                    // Centred on the canvas width, not screenWidth: (getWidth() - textWidth) / 2,
                    // e.g. 176 wide and 100 px of text gives x = 38.
                    g.drawString("\u611F\u8C22\u60A8\u4F7F\u7528Sample", (getWidth() - g.getFont().stringWidth("\u611F\u8C22\u60A8\u4F7F\u7528Sample")) / 2, 12, 20);
                    g.drawString("Mobile\u4EA7\u54C1\uFF0C\u8BF7\u8BBF\u95EE", (getWidth() - g.getFont().stringWidth("Mobile\u4EA7\u54C1\uFF0C\u8BF7\u8BBF\u95EE")) / 2, 28, 20);
                    g.drawString("www.localizer.example", (getWidth() - g.getFont().stringWidth("www.localizer.example")) / 2, 44, 20);
                    g.drawString("\u83B7\u5F97\u66F4\u591A\u5A31\u4E50\uFF01", (getWidth() - g.getFont().stringWidth("\u83B7\u5F97\u66F4\u591A\u5A31\u4E50\uFF01")) / 2, 60, 20);
                }
            }
        }
    }

    byte arrowCount;
    int[] buffer;
}
