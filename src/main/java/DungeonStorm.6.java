import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Game and input state shared by the loop thread and the canvas event handlers. gameState selects
 * the handler and painter: 1 title and menus, 2 option screen, 3 play, 4 pause menu.
 */
public class DungeonStorm extends MIDlet implements CommandListener {
  final int fixedValue;
  String[][] dialogText;
  /**
   * One-based cursor. Its upper bound depends on the screen: 5 or 6 on the main menu, 2 on the
   * options and option screens, 4 on the pause menu.
   */
  byte menuCursor;
  byte gameState;
  byte direction;
  /**
   * Toggled with 1 - difficulty, so it stays in {0, 1} only if it starts there.
   */
  byte difficulty;
  int frame;
  int frameDelay;
  int blink;
  byte modeFlag;
  byte subMode;
  int[] valueTable;

 // Drives the per-frame update and repaint while the game is running.
 static class GameLoopThread extends Thread {
    private final DungeonStorm game;

    GameLoopThread(DungeonStorm game) {
       this.game = game;
    }

    public void run() {
       // The loop ends once playerDir is set to nonzero, which the quit entries do before
       // destroyApp.
       while (this.game.playerDir == 0) {
          switch (this.game.gameState) {
             case 1:
            	 this.game.updateIntro();
                break;
             case 3:
            	 this.game.updateGame();
                break;
             default:
                break;
          }

          ((Canvas)this.game.canvas).repaint();

          try {
             // With 35 ms of sleep plus update and paint time, the loop runs below about 28 frames
             // per second.
             Thread.sleep(35L);
          } catch (Exception e) {
          }

          // flush pending repaints before the next frame
          ((Canvas)this.game.canvas).serviceRepaints();
       }

    }
 }

 // Full-screen canvas that dispatches key input and painting by game state.
 static class BoardCanvas extends FullCanvas {
    private Font font;
    private final DungeonStorm game;

    BoardCanvas(DungeonStorm game) {
       this.game = game;
       // System face, plain style, small size.
       this.font = Font.getFont(0, 0, 8);
    }

    public void keyPressed(int keyCode) {
       switch(this.game.gameState) {
       case 1:
          this.handleMenuKey(keyCode);
          break;
       case 2:
          this.handleOptionKey(keyCode);
          break;
       case 3:
          this.handlePlayKey(keyCode);
          break;
       case 4:
          this.handleHelpKey(keyCode);
          break;
       default:
          break;
       }

    }

    public void keyReleased(int keyCode) {
       switch(this.game.gameState) {
       case 3:
          this.handlePlayKeyReleased(keyCode);
          break;
       default:
          break;
       }

    }

    public void paint(Graphics g) {
       g.setFont(this.font);

       switch(this.game.gameState) {
       case 1:
          this.game.paintScene(g);
          break;
       case 2:
          this.game.paintMenu(g);
          break;
       case 3:
          this.game.paint2(g);
          break;
       case 4:
          this.game.paint3(g);
          break;
       default:
          break;
       }

    }

    public void showNotify() {
    }

    /**
     * Leaving the screen mid-play drops into the pause menu (state 4) with its first entry
     * selected. It does not do this while animating is below 0.
     */
    public void hideNotify() {
       if(this.game.gameState == 3 && this.game.animating > -1) {
          this.game.gameState = 4;
          this.game.frame = 0;
          this.game.frameDelay = 20;
          this.game.blink = 0;
          this.game.menuCursor = 1;
       }

    }

    public void handleMenuKey(int keyCode) {
       int gameAction = 0;

       try {
          // getGameAction throws for key codes the device does not know. Those keys fall back to
          // action 0, which matches no branch.
          gameAction = this.getGameAction(keyCode);
       } catch (Exception e) {
       }

       // This branch calls destroyApp, but execution still continues into the checks below it.
       if(this.game.screenMode > 1 && this.game.noise > 50) {
          this.game.destroyApp(true);
       }

       // startIndex -5 to -1 are splash steps, and any key advances one step. Step -1 also resets
       // the frame counters on its way to 0, the main menu.
       if(this.game.screenMode <= 0) {
          if(this.game.startIndex == -5) {
             this.game.startIndex = -4;
             return;
          }

          if(this.game.startIndex == -4) {
             this.game.startIndex = -3;
             return;
          }

          if(this.game.startIndex == -3) {
             this.game.startIndex = -2;
             return;
          }

          if(this.game.startIndex == -2) {
             this.game.startIndex = -1;
             return;
          }

          if(this.game.startIndex == -1) {
             this.game.startIndex = 0;
             this.game.frame = 0;
             this.game.frameDelay = 20;
             this.game.blink = 0;
             return;
          }

          if(this.game.startIndex == 0 && this.game.facing == 0) {
             // -6 is the left soft key and action 8 is FIRE. Either one confirms the highlighted
             // entry.
             if(keyCode == -6 || gameAction == 8) {
                switch(this.game.menuCursor) {
                case 1:
                   this.game.loadLevel();
                   return;
                case 2:
                   this.game.startIndex = 100;
                   this.game.frame = 0;
                   this.game.frameDelay = 20;
                   this.game.blink = 0;
                   return;
                case 3:
                   this.game.startIndex = 1;
                   this.game.frame = 0;
                   this.game.frameDelay = 20;
                   this.game.blink = 0;
                   this.game.menuCursor = 0;
                   return;
                case 4:
                   this.game.startIndex = 200;
                   this.game.frame = 0;
                   this.game.frameDelay = 20;
                   this.game.blink = 0;
                   return;
                case 5:
                   // Setting playerDir stops the loop thread. The forced repaint shows screen 300,
                   // and the 2.5 s sleep keeps it visible on the event thread before the app is
                   // destroyed.
                   this.game.playerDir = 1;
                   this.game.startIndex = 300;
                   this.repaint();
                   this.serviceRepaints();

                   try {
                      Thread.sleep(2500L);
                   } catch (InterruptedException e) {
                   }

                   this.game.playerDir = 1;
                   this.game.destroyApp(true);
                   return;
                default:
                   break;
                }
             }

             if(gameAction == 6 && this.game.menuCursor < 5) {
                ++this.game.menuCursor;
             }

             if(gameAction == 1 && this.game.menuCursor > 1) {
                --this.game.menuCursor;
             }
          }

          // This menu has one more entry than the one above. Entry 2 sets stage to 1 before
          // loading, and the later entries shift down by one.
          if(this.game.startIndex == 0 && this.game.facing == 1) {
             if(keyCode == -6 || gameAction == 8) {
                switch(this.game.menuCursor) {
                case 1:
                   this.game.loadLevel();
                   return;
                case 2:
                   this.game.stage = 1;
                   this.game.loadLevel();
                   return;
                case 3:
                   this.game.startIndex = 100;
                   this.game.frame = 0;
                   this.game.frameDelay = 20;
                   this.game.blink = 0;
                   this.game.menuCursor = 0;
                   return;
                case 4:
                   this.game.startIndex = 1;
                   this.game.frame = 0;
                   this.game.frameDelay = 20;
                   this.game.blink = 0;
                   return;
                case 5:
                   this.game.startIndex = 200;
                   this.game.frame = 0;
                   this.game.frameDelay = 20;
                   this.game.blink = 0;
                   return;
                case 6:
                   this.game.playerDir = 1;
                   this.game.startIndex = 300;
                   this.repaint();
                   this.serviceRepaints();

                   try {
                      Thread.sleep(2500L);
                   } catch (InterruptedException e) {
                   }

                   this.game.destroyApp(true);
                   return;
                default:
                   break;
                }
             }

             if(gameAction == 6 && this.game.menuCursor < 6) {
                ++this.game.menuCursor;
             }

             if(gameAction == 1 && this.game.menuCursor > 1) {
                --this.game.menuCursor;
             }
          }

          // startIndex 1 to dialogText.length pages through text, so 3 pages give 1 to 3. -7 is
          // the right soft key and goes back to the menu.
          if(this.game.startIndex > 0 && this.game.startIndex < 100) {
             if(gameAction == 6 && this.game.startIndex < this.game.dialogText.length) {
                ++this.game.startIndex;
                this.game.frame = 0;
                this.game.frameDelay = 20;
                this.game.blink = 0;
                return;
             }

             if(gameAction == 1 && this.game.startIndex - 1 > 0) {
                --this.game.startIndex;
                this.game.frame = 0;
                this.game.frameDelay = 20;
                this.game.blink = 0;
                return;
             }

             if(keyCode == -7) {
                this.game.startIndex = 0;
                this.game.frame = 0;
                this.game.frameDelay = 20;
                this.game.blink = 0;
                return;
             }
          } else if(this.game.startIndex == 200) {
             if(keyCode == -7) {
                this.game.startIndex = 0;
                this.game.frame = 0;
                this.game.frameDelay = 20;
                this.game.blink = 0;
                return;
             }
          } else if(this.game.startIndex == 100) {
             // Screen 100 has two entries. Entry 1 flips difficulty, and entry 2 or the right soft
             // key returns to the main menu.
             if(gameAction == 6 && this.game.menuCursor < 2) {
                ++this.game.menuCursor;
             }

             if(gameAction == 1 && this.game.menuCursor > 1) {
                --this.game.menuCursor;
             }

             if(keyCode == -6 || gameAction == 8) {
                if(this.game.menuCursor == 2) {
                   this.game.startIndex = 0;
                   this.game.frame = 0;
                   this.game.frameDelay = 20;
                   this.game.blink = 0;
                }

                if(this.game.menuCursor == 1) {
                   this.game.difficulty = (byte)(1 - this.game.difficulty);
                }
             }

             if(keyCode == -7) {
                this.game.startIndex = 0;
                this.game.frame = 0;
                this.game.frameDelay = 20;
                this.game.blink = 0;
             }
          }
       }

    }

    public void handleOptionKey(int keyCode) {
       int gameAction = 0;

       try {
          gameAction = this.getGameAction(keyCode);
       } catch (Exception e) {
       }

       // Stage 13 with cursor 0 is what the play handler sets after the last scripted event. Only
       // confirm or back keys are accepted here, and both return to the title.
       if(this.game.stage == 13 && this.game.cursor == 0) {
          if(keyCode != -6 && gameAction != 8 && keyCode != -7) {
             return;
          }

          this.game.gameState = 1;
          this.game.startIndex = 0;
          this.game.menuCursor = 1;
          this.game.frame = 0;
          this.game.frameDelay = 20;
          this.game.blink = 0;
       } else {
          if(keyCode != -6 && gameAction != 8 && keyCode != -7) {
             // Down returns right after moving the cursor, while up falls through to the end.
             if(gameAction == 6) {
                if(this.game.menuCursor < 2) {
                   ++this.game.menuCursor;
                }
                return;
             }

             if(gameAction == 1 && this.game.menuCursor > 1) {
                --this.game.menuCursor;
             }

          } else {
             switch(this.game.menuCursor) {
             case 1:
                this.game.loadLevel();
                return;
             case 2:
                this.game.gameState = 1;
                this.game.startIndex = 0;
                this.game.menuCursor = 1;
                this.game.frame = 0;
                this.game.frameDelay = 20;
                this.game.blink = 0;
                break;
             default:
                break;
             }

          }
       }
    }

    public void handleHelpKey(int keyCode) {
       int gameAction = 0;

       try {
          gameAction = this.getGameAction(keyCode);
       } catch (Exception e) {
       }

       // Up and down are checked first, so a key mapped to either one only moves the cursor.
       if(gameAction == 6 && this.game.menuCursor < 4) {
          ++this.game.menuCursor;
       } else if(gameAction == 1 && this.game.menuCursor > 1) {
          --this.game.menuCursor;
       } else if(keyCode != -6 && gameAction != 8) {
          if(keyCode == -7) {
             this.game.gameState = 3;
             this.game.frame = 0;
             this.game.frameDelay = 20;
             this.game.blink = 0;
          }
       } else {
          if(this.game.menuCursor == 1) {
             this.game.gameState = 3;
             this.game.frame = 0;
             this.game.frameDelay = 20;
             this.game.blink = 0;
          }

          if(this.game.menuCursor == 2) {
             this.game.loadLevel();
          }

          if(this.game.menuCursor == 3) {
             this.game.difficulty = (byte)(1 - this.game.difficulty);
          }

          if(this.game.menuCursor == 4) {
             this.game.gameState = 1;
             this.game.menuCursor = 1;
             this.game.frame = 0;
             this.game.frameDelay = 20;
             this.game.blink = 0;
          }
       }
    }

    public void handlePlayKey(int keyCode) {
       int gameAction = 0;

       try {
          gameAction = this.getGameAction(keyCode);
       } catch (Exception e) {
       }

       // While a scripted event runs, normal movement and attack keys are ignored.
       if(this.game.animating > 0) {
          if(gameAction == 8 && this.game.direction == this.game.targetDirs[this.game.eventIndex]) {
             // Sets moveY to the event's line count times 10 plus 5, so 3 lines give 35. The byte
             // cast wraps above 127, so this only holds for up to 12 lines.
             this.game.moveY = (byte)(this.game.scriptLines[this.game.eventIndex].length * 10 + 5);
             return;
          } else {
              // The left soft key ends the current event. It applies that event's map and enemy
              // changes, then clears the event state below.
              if(keyCode == -6) {
                if(this.game.eventIndex < 7 && this.game.stage == 1) {
                   this.game.tileMap[3][4] = 0;
                   this.game.enemyState[0] = 0;
                }

                if(this.game.eventIndex == 8) {
                   this.game.tileMap[22][2] = 0;
                }

                if(this.game.eventIndex == 11) {
                   this.game.tileMap[23][12] = 0;
                   this.game.angleStep = 16;
                   this.game.playerX = 1401;
                   this.game.playerY = 740;
                }

                if(this.game.eventIndex == 16) {
                   this.game.tileMap[22][11] = 52;
                   this.game.tileMap[23][11] = 40;
                   this.game.enemyState[12] = 0;
                }

                if(this.game.eventIndex == 17) {
                   this.game.tileMap[22][11] = 40;
                }

                if(this.game.eventIndex == 18 || this.game.eventIndex == 10) {
                   this.game.phase = 29;
                }

                if(this.game.eventIndex == 20) {
                   this.game.tileMap[21][12] = 52;
                   this.game.enemyState[7] = 0;
                   this.game.enemyState[8] = 0;
                   this.game.enemyState[9] = 0;
                }

                if(this.game.eventIndex == 21) {
                   this.game.tileMap[21][12] = 0;
                }

                if(this.game.eventIndex == 22) {
                   this.game.tileMap[3][3] = 0;
                   this.game.playerX = 201;
                   this.game.playerY = 197;
                   this.game.angleStep = 20;
                }

                // Events 25 and 26 both end with eventIndex set to 26 and enemy 8 restored.
                if(this.game.eventIndex == 25 || this.game.eventIndex == 26) {
                   this.game.enemyState[8] = 1;
                   this.game.enemyFrame[8] = 5;
                   this.game.itemType[8] = 0;
                   this.game.objFrame[8] = 14;
                   this.game.eventIndex = 26;
                }

                // Passing the last event moves to the stage-13 option screen, which the option
                // handler treats as the end.
                if(this.game.eventIndex > 26) {
                   this.game.cursor = 0;
                   this.game.stage = 13;
                   this.game.frame = 0;
                   this.game.frameDelay = 20;
                   this.game.blink = 0;
                   this.game.gameState = 2;
                }

                this.game.animating = 0;
                this.game.keyCount = 0;
                this.game.attackCooldown2 = 0;
                this.game.frame = 0;
                this.game.direction = 0;
                this.game.moveY = 0;
                return;
             } else {
                if(this.game.eventIndex == 80) {
                   // Here the factor is 7, so 4 lines give 33. The byte cast wraps above 127,
                   // after 17 lines.
                   this.game.moveY = (byte)(this.game.scriptLines[this.game.roomCount].length * 7 + 5);
                }

                return;
             }
          }
       } else {
          // Each test pairs a game action with a numeric key code: 54 is '6'/right, 52 is
          // '4'/left, 53 is '5'/FIRE, 49 and 51 are '1' and '3', 56 is '8'/down, 50 is '2'/up. The
          // soft-key exclusions keep -7 from counting as right and -6 from counting as left, so -6
          // reaches the pause check.
          if(gameAction != 5 && keyCode != 54 || keyCode == -7) {
             if(gameAction != 2 && keyCode != 52 || keyCode == -6) {
                if(gameAction != 8 && keyCode != 53) {
                   if(keyCode != 49 && keyCode != 51) {
                      if(gameAction != 6 && keyCode != 56) {
                         if(gameAction != 1 && keyCode != 50) {
                            if(keyCode == -6) {
                               this.game.gameState = 4;
                               this.game.frame = 0;
                               this.game.frameDelay = 20;
                               this.game.blink = 0;
                            }
                         } else {
                            this.game.arrowCount = 1;
                         }
                      } else {
                         this.game.arrowCount = -1;
                      }
                   } else if(this.game.attackCooldown2 < 2) {
                      this.game.attackTimer = 11;
                   }
                } else if(this.game.attackCooldown2 == 0) {
                   this.game.attackTimer = 4;
                }
             } else {
                this.game.animFrame = -1;
             }
          } else {
             this.game.animFrame = 1;
          }

          // Any key pressed outside an event sets idleFlag, including keys that match no branch.
          this.game.idleFlag = 1;
       }
    }

    public void handlePlayKeyReleased(int keyCode) {
       int gameAction = 0;

       try {
          gameAction = this.getGameAction(keyCode);
       } catch (Exception e) {
       }

       // Every branch clears idleFlag, so releasing any key clears it.
       if(gameAction != 5 && gameAction != 2) {
          if(gameAction != 1 && gameAction != 6) {
             this.game.idleFlag = 0;
          } else {
             this.game.idleFlag = 0;
          }
       } else {
          this.game.idleFlag = 0;
       }
    }
 }
}
