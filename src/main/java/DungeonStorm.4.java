import java.util.Random;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.midlet.MIDlet;

public class DungeonStorm extends MIDlet implements CommandListener
{
    final int frameRate;
    int stage;                      // which level
    byte phase;
    byte animating;
    byte eventIndex;                // index into triggered events
    byte direction;
    byte hurtState;                 // set to 3 when the player takes a hit
    boolean gameOver;               // signal end of game loop
    int bombCount;
    int deltaX;
    int deltaY;
    byte mode;                      // number of sprites to update
    byte visibleCount;              // number of visible sprites counter
    byte arrowCount;
    int attackTimer;                // attack animation
    int enemyCount;
    int cosA, hitCount;             // rotation factors for the current view angle
    int playerX, playerY;           // actual coords
    int exitX, exitY;
    int angleStep;
    int dirX, dirY;                 // offsets for the attack lunge
    byte health;                    // player health
    byte busy;                      // animating counter
    byte attackCooldown;            // delay between attacks
    byte attackMode;                // 1 arc, 2: golden sword, 3: sword
    byte jumpTimer;
    byte cursor;
    byte flashTimer;
    int fadeLevel;
    int[] enemyX;     // enemy locations
    int[] enemyY;
    /**
     * For chasers, the position saved before this frame's move; for kinds 5, 6, 12 and 13, the
     * start point; for kinds 8 and 11, the velocity. enemyType holds the Y part the same way.
     */
    int[] enemyHp;
    int[] enemyType;
    int[] enemyDamage;// indices of visible chasing sprites
    int[] enemyTimer; // distance from player
    int[] enemySpeed;
    byte[] enemyState;// 1: active
    /**
     * Hit points of chasers and shooters, one lost per arc hit.
     */
    byte[] enemyFrame;
    /**
     * Recovery frames left after a hit for chasers and shooters; for arrows, the stored direction.
     */
    byte[] itemType;
    byte[] itemFlag;
    int[] itemX;
    int[] itemY;
    byte objFrame[];
    // map variables
    byte[][] tileMap;  // stage map
    int[][] mapData;   // sprite indices per map tile, used for sprite collision detection
    byte[] cooldownTable;
    Random rng;
    static class GameLoopThread extends Thread
    {
        /**
         * The loop works directly on the game's fields through this reference.
         */
        private final DungeonStorm storm;
                // main sprite loop
        void updateSprites()
        {
            // Tiles above 59 count up one per frame until they reach 88 and turn into 1. Because
            // the increment runs first, 87 becomes 1 in the same pass. Tiles 41 and 43 change
            // once, into 42 and 44. mapData is cleared here before the sprites fill it again.
            for (int x = 0; x < 24; x++)
                for (int y = 0; y < 16; y++)
                {
                    storm.mapData[x][y] = 0;
                    if (storm.tileMap[x][y] > 59) {
                        storm.tileMap[x][y]++;
                    }
                    if (storm.tileMap[x][y] == 88) {
                        storm.tileMap[x][y] = 1;
                    }
                    if (storm.tileMap[x][y] == 41) {
                        storm.tileMap[x][y] = 42;
                    }
                    if (storm.tileMap[x][y] == 43) {
                        storm.tileMap[x][y] = 44;
                    }
                }
            storm.visibleCount = 0;
            for (int n = 0; n < storm.mode; n++)
            {
                switch (storm.objFrame[n]) 
                {
                    case 1:
                    case 3:
                    case 9:
                    case 14: {
                            if (storm.enemyState[n] != 1) {
                                break;
                            }
                            if (storm.enemyX[n] - storm.playerX >= 200 || storm.enemyX[n] + storm.playerX <= -200
                                    || storm.enemyY[n] - storm.playerY >= 200 || storm.enemyY[n] + storm.playerY <= -200) {
                                break;
                            }
                            storm.flashTimer = storm.objFrame[n];

                            // if in range, remember position and add to visible list
                            storm.enemyHp[n] = storm.enemyX[n];
                            storm.enemyType[n] = storm.enemyY[n];
                            storm.enemyDamage[storm.visibleCount] = n;
                            storm.visibleCount++;

                            if (storm.itemFlag[n] > 0) {
                                storm.itemFlag[n]--;
                            }

                            // move away while recovering from a hit, or while the player is recovering
                            int step;
                            if (storm.itemType[n] > 0) {
                                step = -3;
                                storm.itemType[n]--;
                            } else {
                                step = 1;
                            }
                            if (storm.itemType[n] == 0 && storm.attackCooldown > 1) {
                                step = -2;
                            }

                            // step << 2 turns step into a distance: 1 moves 4 units toward the
                            // player, -2 moves 8 away and -3 moves 12 away. Within 8 units on an
                            // axis the sprite holds still on that axis. Each move checks the tile
                            // it would enter, at 60 units per tile.
                            if (storm.enemyX[n] > (storm.playerX + 8)
                                    && (isPassable((storm.enemyX[n] - (step << 2)) / 60, storm.enemyY[n] / 60, 0) == 1)) {
                                storm.enemyX[n] -= (step << 2);
                            }
                            if (storm.enemyX[n] < (storm.playerX - 8)
                                    && (isPassable((storm.enemyX[n] + (step << 2)) / 60, storm.enemyY[n] / 60, 0) == 1)) {
                                storm.enemyX[n] += (step << 2);
                            }
                            if (storm.enemyY[n] > (storm.playerY + 8)
                                    && (isPassable(storm.enemyX[n] / 60, (storm.enemyY[n] - (step << 2)) / 60, 0) == 1)) {
                                storm.enemyY[n] -= (step << 2);
                            }
                            if (storm.enemyY[n] < (storm.playerY - 8)
                                    && (isPassable(storm.enemyX[n] / 60, (storm.enemyY[n] + (step << 2)) / 60, 0) == 1)) {
                                storm.enemyY[n] += (step << 2);
                            }

                            // position enemy on screen
                            storm.mapData[storm.enemyX[n] / 60][storm.enemyY[n] / 60] = storm.mapData[storm.enemyX[n] / 60][storm.enemyY[n] / 60] << 4;
                            storm.mapData[storm.enemyX[n] / 60][storm.enemyY[n] / 60] += (n + 1);
                            storm.enemyTimer[n] = storm.enemyX[n] - storm.playerX;
                            storm.enemySpeed[n] = storm.enemyY[n] - storm.playerY;
                            // The angle is 360 - (angleStep * 15 + 5) degrees, so angleStep counts
                            // 15-degree steps; angleStep 2 gives 325.
                            storm.cosA = storm.cos(360 - (storm.angleStep * 15 + 5));
                            storm.hitCount = storm.sin(360 - (storm.angleStep * 15 + 5));
                            // The >> 12 divides by 4096, the fixed-point scale the products of cos
                            // and sin carry.
                            int rx = ((storm.cosA * storm.enemyTimer[n]) - (storm.hitCount * storm.enemySpeed[n])) >> 12;
                            int ry = ((storm.hitCount * storm.enemyTimer[n]) + (storm.cosA * storm.enemySpeed[n])) >> 12;
                            storm.itemX[n] = rx;  // moved later to adjust for perspective
                            // Depth is scaled by 10 / fadeLevel, so fadeLevel must not be 0 when a
                            // sprite gets here.
                            storm.itemY[n] = ry * 10 / storm.fadeLevel;
                            // While itemType is above 0 the sprite neither takes nor deals contact
                            // damage. The arc lands only within 25 units sideways and when itemY
                            // is above -5.
                            if (Math.abs(storm.enemyTimer[n]) < 22 && Math.abs(storm.enemySpeed[n]) < 30 && storm.itemType[n] == 0) {
                                if (storm.attackMode == 1 && (Math.abs(storm.itemX[n]) < 25) && storm.itemY[n] > -5) {
                                    storm.enemyFrame[n]--; // hit by the player's attack
                                    storm.itemType[n] = 3;
                                } else if (Math.abs(storm.enemyTimer[n]) < 20 && Math.abs(storm.enemySpeed[n]) < 28) {
                                    // cooldownTable is indexed by sprite kind, up to 15 here, so
                                    // it needs at least 16 entries.
                                    storm.itemFlag[n] = storm.cooldownTable[storm.flashTimer];
                                    // hurtState and the sign flip of enemyCount happen only while
                                    // attackCooldown is 0. The 3 set below keeps later contacts
                                    // from repeating them until it is counted down.
                                    if (storm.attackCooldown == 0) {
                                        storm.hurtState = 3;
                                        storm.enemyCount *= -1;
                                    }
                                    // push the player away from the enemy
                                    if (storm.enemyX[n] > storm.playerX && isPassable((storm.playerX - 2) / 60, storm.playerY / 60, 1) == 1) {
                                        storm.playerX -= 2;
                                    }
                                    if (storm.enemyX[n] < storm.playerX && isPassable((storm.playerX + 2) / 60, storm.playerY / 60, 1) == 1) {
                                        storm.playerX += 2;
                                    }
                                    if (storm.enemyY[n] > storm.playerY && isPassable(storm.playerX / 60, (storm.playerY - 2) / 60, 1) == 1) {
                                        storm.playerY -= 2;
                                    }
                                    if (storm.enemyY[n] < storm.playerY && isPassable(storm.playerX / 60, (storm.playerY + 2) / 60, 1) == 1) {
                                        storm.playerY += 2;
                                    }
                                    storm.attackCooldown = 3;
                                    storm.health -= 2;
                                    storm.tick(3);
                                }
                            }
                            // The sprite is removed only after its recovery frames have run out.
                            if (storm.enemyFrame[n] < 1 && storm.itemType[n] == 0) {
                                storm.tick(4);
                                storm.enemyState[n] = 0;
                            }
                            break;
                        }
                    case 2: {  // horizontal spikes
                            // For spikes enemyState is the velocity, -4 or 4. It flips when the
                            // tile 30 units ahead is not 0, half a tile before the wall.
                            if (storm.enemyState[n] == -4 && (storm.tileMap[(storm.enemyX[n] - 30) / 60][storm.enemyY[n] / 60] != 0)) {
                                storm.enemyState[n] = 4;
                            }
                            if (storm.enemyState[n] == 4 && (storm.tileMap[(storm.enemyX[n] + 30) / 60][storm.enemyY[n] / 60] != 0)) {
                                storm.enemyState[n] = -4;
                            }
                            storm.enemyX[n] += storm.enemyState[n];
                            storm.mapData[storm.enemyX[n] / 60][storm.enemyY[n] / 60] = storm.mapData[storm.enemyX[n] / 60][storm.enemyY[n] / 60] << 4;
                            storm.mapData[storm.enemyX[n] / 60][storm.enemyY[n] / 60] += (n + 1);
                            storm.enemyTimer[n] = storm.enemyX[n] - storm.playerX;
                            storm.enemySpeed[n] = storm.enemyY[n] - storm.playerY;
                            if (storm.enemyX[n] - storm.playerX >= 200 || storm.enemyX[n] + storm.playerX <= -200 || storm.enemyY[n] - storm.playerY >= 200 || storm.enemyY[n] + storm.playerY <= -200) {
                                // Out-of-range spikes still move and still fill mapData; only
                                // their view position is replaced by -300.
                                storm.itemX[n] = -300;
                                storm.itemY[n] = -300;
                            } else 
                            {
                                storm.cosA = storm.cos(360 - (storm.angleStep * 15 + 5));
                                storm.hitCount = storm.sin(360 - (storm.angleStep * 15 + 5));
                                int rx = ((storm.cosA * storm.enemyTimer[n]) - (storm.hitCount * storm.enemySpeed[n])) >> 12;
                                int ry = ((storm.hitCount * storm.enemyTimer[n]) + (storm.cosA * storm.enemySpeed[n])) >> 12;
                                storm.itemX[n] = rx;  // moved later to adjust for perspective
                                storm.itemY[n] = ry * 10 / storm.fadeLevel;
                                if ((Math.abs(storm.enemyTimer[n]) < 26) && (Math.abs(storm.enemySpeed[n]) < 30)) {
                                    storm.attackCooldown = 3;
                                    storm.tick(3);
                                    storm.health -= 8;
                                }
                            }
                            break;
                        }
                    case 4: {   // vertical spike
                            if (storm.enemyState[n] == -4 && (storm.tileMap[storm.enemyX[n] / 60][(storm.enemyY[n] - 30) / 60] != 0)) {
                                storm.enemyState[n] = 4;
                            }
                            if (storm.enemyState[n] == 4 && (storm.tileMap[storm.enemyX[n] / 60][(storm.enemyY[n] + 30) / 60] != 0)) {
                                storm.enemyState[n] = -4;
                            }
                            storm.enemyY[n] += storm.enemyState[n];
                            storm.mapData[storm.enemyX[n] / 60][storm.enemyY[n] / 60] = storm.mapData[storm.enemyX[n] / 60][storm.enemyY[n] / 60] << 4;
                            storm.mapData[storm.enemyX[n] / 60][storm.enemyY[n] / 60] += (n + 1);
                            storm.enemyTimer[n] = storm.enemyX[n] - storm.playerX;
                            storm.enemySpeed[n] = storm.enemyY[n] - storm.playerY;
                            if (storm.enemyX[n] - storm.playerX >= 200 || storm.enemyX[n] + storm.playerX <= -200 || storm.enemyY[n] - storm.playerY >= 200 || storm.enemyY[n] + storm.playerY <= -200) {
                                storm.itemX[n] = -300;
                                storm.itemY[n] = -300;
                            } else {
                                storm.cosA = storm.cos(360 - (storm.angleStep * 15 + 5));
                                storm.hitCount = storm.sin(360 - (storm.angleStep * 15 + 5));
                                int rx = ((storm.cosA * storm.enemyTimer[n]) - (storm.hitCount * storm.enemySpeed[n])) >> 12;
                                int ry = ((storm.hitCount * storm.enemyTimer[n]) + (storm.cosA * storm.enemySpeed[n])) >> 12;
                                storm.itemX[n] = rx;  // moved later to adjust for perspective
                                storm.itemY[n] = ry * 10 / storm.fadeLevel;
                                if ((Math.abs(storm.enemyTimer[n]) < 27) && (Math.abs(storm.enemySpeed[n]) < 30)) {
                                    storm.attackCooldown = 3;
                                    storm.tick(3);
                                    storm.health -= 8;
                                }
                            }
                            break;
                        }
                    case 5:  	// projectiles
                    case 6:
                    case 8:
                    case 11:
                    case 12:
                    case 13: {
                            // Unless bombCount is non-zero, kinds 5, 6, 12 and 13 are put back at
                            // their saved start and re-armed every frame, so they travel only
                            // while bombCount is non-zero. Kinds 8 and 11 are never reset here,
                            // and their enemyHp and enemyType hold the velocity set by the shooter
                            // in the slot before them.
                            if ((storm.bombCount != 0) || (storm.objFrame[n] == 8) || (storm.objFrame[n] == 11))
                            {
                            } else {
                                storm.enemyState[n] = 1;  // restart from the saved position
                                storm.enemyX[n] = storm.enemyHp[n];
                                storm.enemyY[n] = storm.enemyType[n];
                            }
                            if (storm.enemyState[n] != 1) {
                                break;
                            }
                            if (storm.objFrame[n] == 5 || storm.objFrame[n] == 12) 
                            {
                                storm.enemyX[n] += 12;
                            } else if (storm.objFrame[n] == 6 || storm.objFrame[n] == 13) {
                                storm.enemyY[n] += 12;
                            } 
                            else {
                                storm.enemyX[n] += storm.enemyHp[n];
                                storm.enemyY[n] += storm.enemyType[n];
                            }
                            // A projectile stopped by tile 2 is still stored in mapData and still
                            // checked for contact this frame.
                            if (storm.tileMap[storm.enemyX[n] / 60][storm.enemyY[n] / 60] == 2) {
                                storm.enemyState[n] = 0;
                            }
                            storm.mapData[storm.enemyX[n] / 60][storm.enemyY[n] / 60] = storm.mapData[storm.enemyX[n] / 60][storm.enemyY[n] / 60] << 4;
                            storm.mapData[storm.enemyX[n] / 60][storm.enemyY[n] / 60] += (n + 1);
                            storm.enemyTimer[n] = storm.enemyX[n] - storm.playerX;
                            storm.enemySpeed[n] = storm.enemyY[n] - storm.playerY;
                            storm.cosA = storm.cos(360 - (storm.angleStep * 15 + 5));
                            storm.hitCount = storm.sin(360 - (storm.angleStep * 15 + 5));
                            int rx = ((storm.cosA * storm.enemyTimer[n]) - (storm.hitCount * storm.enemySpeed[n])) >> 12;
                            int ry = ((storm.hitCount * storm.enemyTimer[n]) + (storm.cosA * storm.enemySpeed[n])) >> 12;
                            storm.itemX[n] = rx;  // moved later to adjust for perspective
                            storm.itemY[n] = ry * 10 / storm.fadeLevel;
                            // Projectile contact is measured in view space after the depth
                            // scaling.
                            if ((Math.abs(storm.itemX[n]) < 20) && (Math.abs(storm.itemY[n]) < 20)) 
                            {
                                if (storm.objFrame[n] < 10) {
                                    storm.health -= 2;
                                } else {
                                    storm.health -= 3;
                                }
                                storm.tick(3);
                                storm.attackCooldown = 3;
                            }
                            // frame index (0..7) from the view angle relative to the stored direction
                            storm.itemFlag[n] = (byte) (storm.angleStep - storm.itemType[n]);
                            if (storm.itemFlag[n] > 0) {
                                storm.itemFlag[n]++;
                            }
                            if (storm.itemFlag[n] < 0) {
                                storm.itemFlag[n]--;
                            }
                            storm.itemFlag[n] = (byte) (storm.itemFlag[n] / 3);
                            storm.itemFlag[n] = (byte) ((2 + storm.itemFlag[n]) % 8);
                            if (storm.itemFlag[n] < 0) {
                                storm.itemFlag[n] = (byte) (storm.itemFlag[n] + 8);
                            }
                            break;
                        }
                    case 7: // enemies
                    case 10:
                    case 15:	// boss
                        {
                            if (storm.itemType[n] > 0) {
                                storm.itemType[n]--;
                            }
                            if (storm.enemyFrame[n] < 1 && storm.itemType[n] == 0 && storm.enemyState[n] == 1) {
                                storm.tick(4);
                                storm.enemyState[n] = 0;
                            }
                            if (storm.enemyState[n] != 1) {
                                break;
                            }
                            if (storm.enemyX[n] - storm.playerX >= 200 || storm.enemyX[n] + storm.playerX <= -200 || storm.enemyY[n] - storm.playerY >= 200 || storm.enemyY[n] + storm.playerY <= -200) {
                                break;
                            }
                            // The slot after each shooter (kinds 7, 10, 15) is its arrow, so n + 1
                            // must be a valid slot. While bombCount is 0 the arrow is put back on
                            // the shooter and re-aimed every frame. Slot n + 1 is handled later in
                            // the same pass, so the arrow still moves one step that frame.
                            if ((storm.enemyState[n] == 1) && (storm.bombCount == 0)) {
                                storm.enemyState[n + 1] = 1;  // initialize arrow
                                storm.enemyX[n + 1] = storm.enemyX[n];
                                storm.enemyY[n + 1] = storm.enemyY[n];
                                // >> 3 divides by 8 rounding down, so a small negative offset
                                // becomes -1, not 0.
                                storm.enemyHp[n + 1] = (storm.playerX - storm.enemyX[n]) >> 3;
                                storm.enemyType[n + 1] = (storm.playerY - storm.enemyY[n]) >> 3;
                                // scale the arrow velocity to about 25
                                if ((Math.abs(storm.enemyHp[n + 1]) + Math.abs(storm.enemyType[n + 1])) < 25)
                                {
                                    int sum = Math.abs(storm.enemyHp[n + 1]) + Math.abs(storm.enemyType[n + 1]);
                                    if (sum == 0) {
                                        sum++;
                                    }
                                    // For (3, 4) the sum is 7 and the scale 3, giving (9, 12) with
                                    // a sum of 21.
                                    int scale = 25 / sum;
                                    storm.enemyHp[n + 1] *= scale;
                                    storm.enemyType[n + 1] *= scale;
                                }
                                if ((Math.abs(storm.enemyHp[n + 1]) + Math.abs(storm.enemyType[n + 1])) > 25) {
                                    // The divisor is at least 1 because the total is above 25;
                                    // (40, 20) is divided by 2 to (20, 10).
                                    int sum = (Math.abs(storm.enemyHp[n + 1]) + Math.abs(storm.enemyType[n + 1])) / 25;
                                    storm.enemyHp[n + 1] /= sum;
                                    storm.enemyType[n + 1] /= sum;
                                }
                                // The test uses the signed sum. (0, 0) becomes (1, 1), and (-9,
                                // -4) also gains one on each axis.
                                if ((storm.enemyHp[n + 1] + storm.enemyType[n + 1]) < 2) {
                                    storm.enemyHp[n + 1]++;
                                    storm.enemyType[n + 1]++;
                                }
                                if (storm.objFrame[n] == 7) {
                                    storm.itemFlag[n] = 2;
                                }
                            }
                            // These offsets are the ones stored on the previous frame. They are
                            // refreshed further down.
                            if ((Math.abs(storm.enemyTimer[n]) < 22) && (Math.abs(storm.enemySpeed[n]) < 30)) {
                                // Unlike chasers, shooters are hit by the arc wherever they stand
                                // in view.
                                if (storm.itemType[n] == 0 && storm.attackMode == 1) { // hit by the player's attack
                                    storm.enemyFrame[n]--;
                                    storm.itemType[n] = 3;
                                } else if (storm.itemType[n] == 0) {
                                    storm.tick(3);
                                    storm.health--;
                                    storm.attackCooldown = 1;
                                }
                            }
                            storm.flashTimer = storm.objFrame[n];
                            // From bombCount 36 upward shooters stop wandering and itemFlag is set
                            // to 1.
                            if (storm.bombCount < 36) 
                            {   // random enemy movement
                                if (storm.bombCount != 0) {
                                    storm.itemFlag[n] = 0;
                                }
                                // % 2 on a random int gives -1, 0 or 1, since the remainder keeps
                                // the dividend's sign. 0 leaves that axis still, so about half the
                                // frames don't move on each axis.
                                int dxRand = storm.rng.nextInt() % 2;
                                int dyRand = storm.rng.nextInt() % 2;
                                int stepSize;
                                if (storm.flashTimer == 15) {
                                    stepSize = 8;  // boss moves faster
                                } else {
                                    stepSize = 4;
                                }
                                if (dxRand == 1 && (isPassable((storm.enemyX[n] - stepSize) / 60, storm.enemyY[n] / 60, 0) == 1)) {
                                    storm.enemyX[n] -= stepSize;
                                }
                                if (dxRand == -1 && (isPassable((storm.enemyX[n] + stepSize) / 60, storm.enemyY[n] / 60, 0) == 1)) {
                                    storm.enemyX[n] += stepSize;
                                }
                                if (dyRand == -1 && (isPassable(storm.enemyX[n] / 60, (storm.enemyY[n] - stepSize) / 60, 0) == 1)) {
                                    storm.enemyY[n] -= stepSize;
                                }
                                if (dyRand == 1 && (isPassable(storm.enemyX[n] / 60, (storm.enemyY[n] + stepSize) / 60, 0) == 1)) {
                                    storm.enemyY[n] += stepSize;
                                }
                            } else {
                                storm.itemFlag[n] = 1;
                            }
                            // position enemy on screen
                            storm.mapData[storm.enemyX[n] / 60][storm.enemyY[n] / 60] = storm.mapData[storm.enemyX[n] / 60][storm.enemyY[n] / 60] << 4;
                            storm.mapData[storm.enemyX[n] / 60][storm.enemyY[n] / 60] += (n + 1);
                            storm.enemyTimer[n] = storm.enemyX[n] - storm.playerX;
                            storm.enemySpeed[n] = storm.enemyY[n] - storm.playerY;
                            storm.cosA = storm.cos(360 - (storm.angleStep * 15 + 5));
                            storm.hitCount = storm.sin(360 - (storm.angleStep * 15 + 5));
                            int rx = ((storm.cosA * storm.enemyTimer[n]) - (storm.hitCount * storm.enemySpeed[n])) >> 12;
                            int ry = ((storm.hitCount * storm.enemyTimer[n]) + (storm.cosA * storm.enemySpeed[n])) >> 12;
                            storm.itemX[n] = rx;  // moved later to adjust for perspective
                            storm.itemY[n] = ry * 10 / storm.fadeLevel;
                            // While bombCount is non-zero the arrow keeps the direction it had.
                            if (storm.bombCount != 0) {
                                break;
                            }
                            // direction of the arrow by quadrant relative to the player
                            if (storm.enemyTimer[n] > 0) {
                                if (storm.enemySpeed[n] > 0) {
                                    storm.itemType[n + 1] = 9;
                                } else {
                                    storm.itemType[n + 1] = 3;
                                }
                            } else {
                                if (storm.enemySpeed[n] > 0) {
                                    storm.itemType[n + 1] = 15;
                                } else {
                                    storm.itemType[n + 1] = 21;
                                }
                            }
                            break;
                        }
                }
            }
            // move enemies back if two visible enemies overlap
            for (int x = 0; x < storm.visibleCount; x++) {
                for (int y = x + 1; y < storm.visibleCount; y++) {
                    if (Math.abs(storm.enemyX[storm.enemyDamage[x]] - storm.enemyX[storm.enemyDamage[y]]) < 25
                            && Math.abs(storm.enemyY[storm.enemyDamage[x]] - storm.enemyY[storm.enemyDamage[y]]) < 25) {
                        storm.enemyX[storm.enemyDamage[x]] = storm.enemyHp[storm.enemyDamage[x]];
                        storm.enemyY[storm.enemyDamage[x]] = storm.enemyType[storm.enemyDamage[x]];
                    }
                }
            }
            // flashTimer holds the kind of the last chasing or shooting sprite handled in range,
            // so this checks whether that one was kind 15.
            if (storm.flashTimer == 15) // boss events
            {
                // Each test requires eventIndex below its target and then raises it, so each event
                // fires once.
                if (storm.stage == 7 && storm.eventIndex < 13) {
                    storm.animating = 1;
                    storm.eventIndex = 13;
                }
                if (storm.stage == 12 && storm.eventIndex < 23) {
                    storm.animating = 1;
                    storm.eventIndex = 23;
                }
            }
            if ((storm.stage == 7) && storm.enemyFrame[12] == 1 && storm.eventIndex < 16) {
                storm.animating = 1;
                storm.eventIndex = 16;
            }

            if ((storm.stage == 10) && (storm.enemyState[7] == 0 || storm.enemyState[8] == 0 || storm.enemyState[9] == 0)
                    && storm.eventIndex < 20) {
                storm.animating = 1;
                storm.eventIndex = 20;
            }

            // After this sets 25, the next test needs eventIndex above 25, so both can't fire in
            // one frame.
            if ((storm.stage == 12) && (storm.enemyState[8] == 0) && storm.eventIndex < 25)
            {
                storm.animating = 1;
                storm.eventIndex = 25;
            }
            if ((storm.stage == 12) && (storm.enemyState[8] == 0) && storm.eventIndex > 25 && storm.eventIndex < 27) {
                storm.animating = 1;
                storm.eventIndex = 27;
            }

        }   //end sprites function
        // returns 1 if tile (x, y) can be entered; jump is 1 for player moves, 0 for enemies
        int isPassable(int x, int y, int jump)
        {
            // bounds checking
            if (x < 0 || x > 25 || y < 0 || y > 15) {
                return 0;
            }
            // Checking a cell can change state. A type 3 tile lets only the player through, and
            // only while jumpTimer is 1. Passing clears the tile to 0 and resets jumpTimer, so the
            // first passing check in a frame uses up the jump and later checks see an open tile.
            switch (storm.tileMap[x][y]) {
                case 3:
                    {
                        if (storm.jumpTimer != 1 || jump != 1) {
                            return 0;
                        }
                        storm.jumpTimer = 0;
                        storm.tileMap[x][y] = 0;
                        return 1;
                    }
                case 45:
                case 46:
                case 2:    // impassable
                case 4:
                case 19:
                case 48:
                case 54:
                    return 0;
                default: ;
            }
            return 1;
        }
        void updateTimers()
        {
            if (storm.attackTimer > 0) {
                storm.attackTimer--;
            }
            // Order matters. The count drops first, so a sword run that reaches 6 ends in the same
            // call, and the arc range 2..4 is reached only from a start of 5 or less. A start of
            // 11 gives the golden sword at 10, the plain sword at 9, 8 and 7, then the end.
            if (storm.attackTimer == 6) {
                storm.attackTimer = 1;
            }
            if (storm.attackTimer == 1) {
                storm.attackMode = 0; // end of attack
                storm.attackTimer = 0;
            }
            if (storm.attackTimer > 1 && storm.attackTimer < 5) {
                storm.attackMode = 1;
            }
            // attackCooldown counts down only during sword frames and while busy is 0.
            if (storm.attackTimer > 6 && storm.attackTimer < 12 && storm.busy == 0) {
                if (storm.attackTimer == 10) {
                    storm.attackMode = 2;//golden sword
                } else {
                    storm.attackMode = 3;   //regular sword
                }
                if (storm.attackCooldown > 0) {
                    storm.attackCooldown--;
                }
                // lunge forward in the view direction
                storm.dirX = 0;
                storm.dirY = 28;
                storm.deltaX = ((storm.cosA * storm.dirX) - (storm.hitCount * storm.dirY)) >> 12;
                storm.deltaY = ((storm.hitCount * storm.dirX) + (storm.cosA * storm.dirY)) >> 12;
                if (isPassable((storm.playerX + storm.deltaX) / 60, (storm.playerY + storm.deltaY) / 60, 1) == 1) {
                    storm.playerX += storm.deltaX;
                    storm.playerY += storm.deltaY;
                } else // attempt failed, so try individual steps
    
                {
                    // If the full step is blocked, Y alone is tried first, then X.
                    if (isPassable(storm.exitX, (storm.playerY + storm.deltaY) / 60, 1) == 1) {
                        storm.playerY += storm.deltaY;
                    } else if (isPassable((storm.playerX + storm.deltaX) / 60, storm.exitY, 1) == 1) {
                        storm.playerX += storm.deltaX;
                    }
                }
            }
            // Once non-zero, busy grows by 6 per call. From 1 it first reaches 80 or more after 14
            // calls, at 85, so the byte stays in range.
            if (storm.busy > 0) {
                storm.busy += 6;
            }
            if (storm.busy >= 80) {
                storm.gameOver = true;
                storm.cursor = 1;
                storm.phase = (byte) 30;
            }
        }
    }
}
