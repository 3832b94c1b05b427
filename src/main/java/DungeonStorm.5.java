import javax.microedition.lcdui.CommandListener;
import javax.microedition.midlet.MIDlet;

public class DungeonStorm extends MIDlet implements CommandListener {

	final int constantValue;
	String[][] textTable;
	String[][] scriptLines;
	int stage;
	byte gameState;
	byte phase;
	byte animating;
	byte eventIndex;
	byte moveY;
	byte direction;
	byte attackMode;
	boolean gameOver;
	int frame;
	int frameDelay;
	int blink;
	int angle;
	int gold;
	int keyCount;
	int dropChance;
	int bombCount;
	int deltaX;
	int deltaY;
	byte statusFlag;
	int attackTimer;
	int idleFlag;
	int animFrame;
	int enemyCount;
	int cosA;
	int hitCount;
	int playerX;
	int playerY;
	int exitX;
	int exitY;
	int angleStep;
	int dirX;
	int dirY;
	int marginX;
	int marginY;
	byte health;
	byte busy;
	byte attackCooldown;
	byte attackCooldown2;
	byte margin;
	byte jumpTimer;
	byte cursor;
	int relX;
	int dialogLength;
	int fadeLevel;
	int[] enemyX;
	int[] enemyY;
	int[] enemyTimer;
	int[] enemySpeed;
	byte[] enemyState;
	byte[] enemyFrame;
	byte[] itemType;
	int[] itemX;
	int[] itemY;
	byte[] objFrame;
	byte[][] tileMap;
	int[][] mapData;
	byte[] eventDurations;
	DungeonCanvas canvas;

	static class GameLoopThread extends Thread {

		private final DungeonStorm game;

		void updateIntro() {
			
			// -----  시작 타이틀 화면  -----
			if (game.introStep < -1) {
				game.frame++;
				
				if (game.frame == 75) {
					game.introStep++;
					game.frame = 0;
					game.frameDelay = 15;
					game.blink = 0;
				}
				return;
			}
			
			if(game.screenMode > 1)
				game.titleCounter++;
			
			if (game.introStep == -1) {
				// frameDelay starts at 15, so frame grows by 14, 13, ... 1 and stops at exactly
				// 105 after 14 ticks. This gives a slide-in that slows down.
				if (game.frame < 105) {
					game.frameDelay--;
					game.frame += game.frameDelay;
				}
				// angleStep cycles from 0 to 23 here.
				++game.angleStep;
				if (game.angleStep == 24)
					game.angleStep = 0;
			}
			
			game.blink = game.blink + 1 & 3;
			game.angle = (game.angle + 10) % 360;
			
		}

		void updateGame() {
			// Input is cleared every tick unless idleFlag is set.
			if (game.idleFlag == 0) {
				game.animFrame = 0;
				game.enemyCount = 0;
			}
			
						 //--------------------------- [ 대화, 이벤트 ] ---------------------------------
			if (game.animating == 1) {

				// direction counts up to the event's duration. The switch below therefore sees
				// direction from 1 to duration-1, which is why the one-off steps test for 1 and
				// duration-1.
				if (game.direction < game.eventDurations[game.eventIndex]) {
					game.direction++;
				}
				// Once the duration is reached the text plays. keyCount ramps 1, 2, 3, holds at 4
				// while the lines show, then falls back to 0. With 2 lines it holds until moveY 22
				// and the event ends at moveY 26.
				if (game.direction == game.eventDurations[game.eventIndex]) {
					game.moveY++;
					if (game.moveY < 4) {
						game.keyCount++;
					}
					if ((game.moveY >= 4) && (game.moveY <= game.scriptLines[game.eventIndex].length * 10 + 2)) {
						game.keyCount = 4;
					}
					if ((game.moveY > game.scriptLines[game.eventIndex].length * 10 + 2) && (game.keyCount > 0)) {
						game.keyCount--;
					}
					if (game.moveY == game.scriptLines[game.eventIndex].length * 10 + 6) {
						game.moveY = 0;
						game.keyCount = 0;
						game.direction = 0;
						if (game.eventIndex == 29) {
							game.cursor = 0;
							game.stage = 13;
							game.frame = 0;
							game.frameDelay = 20;
							game.blink = 0;
							game.gameState = 2;
						}
						// The listed events end the sequence. Any other event chains straight into
						// eventIndex+1, so event 8 runs on into 9.
						if ((game.eventIndex != 6) && (game.eventIndex != 7) && (game.eventIndex != 11) && (game.eventIndex != 12) && (game.eventIndex != 18) && (game.eventIndex != 22)
								&& (game.eventIndex != 15) && (game.eventIndex != 16) && (game.eventIndex != 17) && (game.eventIndex != 18) && (game.eventIndex != 19) && (game.eventIndex != 10)
								&& (game.eventIndex != 20) && (game.eventIndex != 21) && (game.eventIndex != 24) && (game.eventIndex != 26) && (game.eventIndex != 29) && (game.eventIndex != 9)) {
							game.eventIndex++;
						} else
							game.animating = 0;
						return;
					}
				}
				
				if (game.direction < game.eventDurations[game.eventIndex]) {
				 switch(game.eventIndex) {

					case 6:
						updateSprites();
						game.dropChance = (game.dropChance + 1) % 2;
						game.attackTimer = 3;
						game.attackCooldown2=1;
						if(game.itemType[0]==3){
						   game.attackCooldown2=3;
						   game.attackCooldown=0;
						}
						break;

					case 2:

						game.attackCooldown2 = 1;
						game.attackTimer = 3;
						break;

					case 3:

						game.attackCooldown2 = 1;
						game.attackTimer = 3;
						break;

					case 4:

						game.frame = 0;
						game.tileMap[3][4] = 0;
						game.attackCooldown2 = 1;
						updateSprites();
						game.dropChance = (game.dropChance + 1) % 2;
						game.attackTimer = 3;
						break;

					case 5:

						game.attackCooldown2 = 1;
						updateSprites();
						game.dropChance = (game.dropChance + 1) % 2;
						game.attackTimer = 3;
						break;

					case 8:
						game.tileMap[22][2] = 0;
						game.enemyState[0] = 0;
						break;

					case 17:
						game.tileMap[22][11] = 0x28;
						break;

					case 16:
						game.attackCooldown2 = 0;
						game.attackCooldown = 0;
						game.itemType[12] = 0;
						game.blink = (game.blink + 1) % 2;
						game.dropChance = (game.dropChance + 1) % 2;
						if (game.direction == 1) {
							game.tileMap[23][11] = 0x2f;
							game.enemyX[12] = 1298;
							game.enemyY[12] = 693;
							game.angleStep = 0x10;
							game.playerX = 1273;
							game.playerY = 749;
							game.exitX = game.playerX / 60;
							game.exitY = game.playerY / 60;
							game.marginX = game.playerX % 60;
							game.marginY = game.playerY % 60;
							game.relX = game.marginX - 0x1e;
							game.dialogLength = 0x1e - game.marginY;
							game.cosA = game.cos(game.angleStep * 15 + 5);
							game.hitCount = game.sin(game.angleStep * 15 + 5);
							game.deltaX = (game.cosA * game.relX - game.hitCount * game.dialogLength) >> 12;
							game.deltaY = (game.hitCount * game.relX + game.cosA * game.dialogLength) >> 12;
							game.relX = game.deltaX;
							game.dialogLength = game.deltaY;
							game.dialogLength = game.dialogLength * 10 / game.fadeLevel;
						}
						if (game.direction == game.eventDurations[game.eventIndex] - 1) {
							game.tileMap[22][11] = 0x34;
							game.tileMap[23][11] = 0x28;
							game.enemyState[12] = 0;
						}
						// The enemy drifts 5 units per tick. Its offset from the player (30, -56
						// on the first tick) is rotated by the negative view angle into view
						// space.
						game.enemyX[12] += 5;
						game.mapData[game.enemyX[12] / 60][game.enemyY[12] / 60] = 13;
						game.enemyTimer[12] = game.enemyX[12] - game.playerX;
						game.enemySpeed[12] = game.enemyY[12] - game.playerY;
						game.cosA = game.cos(360 - (game.angleStep * 15 + 5));
						game.hitCount = game.sin(360 - (game.angleStep * 15 + 5));
						game.deltaX = (game.cosA * game.enemyTimer[12] - game.hitCount * game.enemySpeed[12]) >> 12;
						game.deltaY = (game.hitCount * game.enemyTimer[12] + game.cosA * game.enemySpeed[12]) >> 12;
						game.itemX[12] = game.deltaX;
						game.itemY[12] = game.deltaY * 10 / game.fadeLevel;
						break;

					case 11:
						if (game.direction == game.eventDurations[game.eventIndex] - 1) {
							game.tileMap[23][12] = 0;
						}
						// The view turns one step per tick toward 0x10 and the player is pulled
						// into a fixed window. Each window is wider than its step (1401..1409 for
						// steps of 6), so the position settles instead of oscillating.
						if (game.angleStep > 0x10)
							--game.angleStep;
						if (game.angleStep < 0x10)
							++game.angleStep;
						if (game.playerX < 1401)
							game.playerX += 6;
						if (game.playerX > 1409)
							game.playerX -= 6;
						if (game.playerY < 740)
							game.playerY += 3;
						if (game.playerY > 748)
							game.playerY -= 3;
						game.exitX = game.playerX / 60;
						game.exitY = game.playerY / 60;
						game.marginX = game.playerX % 60;
						game.marginY = game.playerY % 60;
						game.relX = game.marginX - 0x1e;
						game.dialogLength = 0x1e - game.marginY;
						game.cosA = game.cos(game.angleStep * 15 + 5);
						game.hitCount = game.sin(game.angleStep * 15 + 5);
						game.deltaX = (game.cosA * game.relX - game.hitCount * game.dialogLength) >> 12;
						game.deltaY = (game.hitCount * game.relX + game.cosA * game.dialogLength) >> 12;
						game.relX = game.deltaX;
						game.dialogLength = game.deltaY;
						game.dialogLength = game.dialogLength * 10 / game.fadeLevel;
						game.frame = (game.frame + 1) % 7;
						break;

					case 22:
						if (game.angleStep > 0x14)
							--game.angleStep;
						if (game.angleStep < 0x14)
							++game.angleStep;
						if (game.playerX < 201)
							game.playerX += 4;
						if (game.playerX > 205)
							game.playerX -= 4;
						if (game.playerY < 197)
							game.playerY += 4;
						if (game.playerY > 201)
							game.playerY -= 4;
						game.exitX = game.playerX / 60;
						game.exitY = game.playerY / 60;
						game.marginX = game.playerX % 60;
						game.marginY = game.playerY % 60;
						game.relX = game.marginX - 0x1e;
						game.dialogLength = 0x1e - game.marginY;
						game.cosA = game.cos(game.angleStep * 15 + 5);
						game.hitCount = game.sin(game.angleStep * 15 + 5);
						game.deltaX = (game.cosA * game.relX - game.hitCount * game.dialogLength) >> 12;
						game.deltaY = (game.hitCount * game.relX + game.cosA * game.dialogLength) >> 12;
						game.relX = game.deltaX;
						game.dialogLength = game.deltaY;
						game.dialogLength = game.dialogLength * 10 / game.fadeLevel;
						game.frame = (game.frame + 1) % 5;
						if (game.direction == game.eventDurations[game.eventIndex] - 1) {
							game.tileMap[3][3] = 0;
						}
						break;

					case 18:
					// Setting phase to 29 lets the level end one step after the event, instead of
					// counting phase up from 1.
					case 10:
						game.phase = 29;
						break;

					case 20:
						if (game.direction == 1)
							game.tileMap[21][12] = 0;
						game.enemyState[7] = 1;
						game.enemyState[8] = 1;
						game.enemyState[9] = 1;
						game.itemType[7] = 1;
						game.itemType[8] = 1;
						game.itemType[9] = 1;
						game.objFrame[9] = 15;
						game.attackCooldown2 = 0;
						game.attackCooldown = 1;
						updateSprites();
						game.dropChance = (game.dropChance + 1) % 2;
						game.attackCooldown = 0;
						if (game.direction == game.eventDurations[game.eventIndex] - 1) {
							game.tileMap[21][12] = 0x34;
							game.enemyState[7] = 0;
							game.enemyState[8] = 0;
							game.enemyState[9] = 0;
						}
						break;

					case 21:
						game.tileMap[21][12] = 0;
						break;

					case 25:
						game.enemyState[8] = 1;
						game.enemyFrame[8] = 5;
						game.itemType[8] = 0;
						game.objFrame[8] = 14;
						break;
				 }
				}
				return;
			}

			if (game.phase > 0) {
				// With cursor 0, phase only advances while angleStep is exactly 0x12. The player
				// first turns one step per tick to face that angle.
				if (game.cursor == 0) {
					if ((game.angleStep > 0x11) && (game.angleStep < 0x13))
						game.phase++;
					if (game.angleStep > 0x12)
						--game.angleStep;
					if (game.angleStep < 0x12)
						++game.angleStep;
					game.enemyCount = 0;
					game.animFrame = 0;
					game.attackTimer = 0;
					game.frame = (game.frame + 1) % 7;
					if (game.frame == 0) {
						game.frame = 1;
					}
				}
				
				// With cursor 1, which is set on death, phase counts every tick from 21 to 30,
				// nine ticks. frame steps at phases 24 and 27, up to 2.
				if ((game.cursor == 1) && (game.phase != 30)) {
					game.enemyCount = 0;
					game.animFrame = 0;
					game.attackTimer = 0;
					game.phase++;
					updateSprites();
					game.dropChance = (game.dropChance + 1) % 2;
					game.blink = (game.blink + 1) % 2;
					if ((game.phase % 3 == 0) && (game.frame < 2)) {
						game.frame++;
					}
				}
				
				if ((game.phase == 30) && (game.cursor == 0)) {
					// stage is capped at 13.
					if (game.stage < 13) {
						game.stage++;
					}
					game.saveScore();
					game.gameState = 2;
					game.frame = 0;
					game.frameDelay = 20;
					game.blink = 0;
				}
				
				if ((game.gameOver) && (game.cursor == 1) && (game.phase == 30)) {
					game.gameState = 2;
					game.frame = 0;
					game.frameDelay = 20;
					game.blink = 0;
				}
				return;
			}
			
						 //-------------------------[ 사용자의 움직임 ]-------------------------
			if (game.animFrame == 1) {
				--game.angleStep;
			}
			if (game.animFrame == -1) {
				++game.angleStep;
			}
			// angleStep is kept in 0..24, which gives angles in 15-degree steps.
			if (game.angleStep < 0) {
				game.angleStep += 24;
			}
			if (game.angleStep > 24) {
				game.angleStep -= 24;
			}
			game.cosA = game.cos(game.angleStep * 15);
			game.hitCount = game.sin(game.angleStep * 15);
			if ((game.enemyCount == 1) && (game.busy == 0) && (game.attackTimer < 2)) {
				game.dirX = 0;
				game.dirY = 32;
				// Shifting by 13 where the other rotations shift by 12 halves the step. A dirY of
				// 32 therefore moves the player half the 32-unit distance probed in
				// checkTileEvents.
				game.deltaX = (game.cosA * game.dirX - game.hitCount * game.dirY) >> 13;
				game.deltaY = (game.hitCount * game.dirX + game.cosA * game.dirY) >> 13;
				// The full move is tried first, then only the Y part, then only the X part. This
				// lets the player slide along a blocked wall instead of stopping.
				if (isPassable((game.playerX + game.deltaX) / 60, (game.playerY + game.deltaY) / 60, 1) == 1) {
					game.playerX += game.deltaX;
					game.playerY += game.deltaY;
				} else if (isPassable(game.exitX, (game.playerY + game.deltaY) / 60, 1) == 1) {
					game.playerY += game.deltaY;
				} else if (isPassable((game.playerX + game.deltaX) / 60, game.exitY, 1) == 1) {
					game.playerX += game.deltaX;
				}
			}
			if ((game.enemyCount == -1) && (game.busy == 0) && (game.attackTimer < 2)) {
				game.dirX = 0;
				game.dirY = 32;
				game.deltaX = (game.cosA * game.dirX - game.hitCount * game.dirY) >> 13;
				game.deltaY = (game.hitCount * game.dirX + game.cosA * game.dirY) >> 13;
				if (isPassable((game.playerX - game.deltaX) / 60, (game.playerY - game.deltaY) / 60, 1) == 1) {
					game.playerX -= game.deltaX;
					game.playerY -= game.deltaY;
				} else if (isPassable(game.exitX, (game.playerY - game.deltaY) / 60, 1) == 1) {
					game.playerY -= game.deltaY;
				} else if (isPassable((game.playerX - game.deltaX) / 60, game.exitY, 1) == 1) {
					game.playerX -= game.deltaX;
				}
			}
			
			updateTimers();
			
			// Positions are in world units, 60 per tile. A playerX of 1273 gives tile 21 and an
			// offset of 13 within it.
			game.exitX = game.playerX / 60;
			game.exitY = game.playerY / 60;
			game.marginX = game.playerX % 60;
			game.marginY = game.playerY % 60;
			// This is the offset from the tile centre (30), with y flipped, rotated by the facing
			// angle. The >>12 shift removes the fixed-point scale of cos and sin. The rotated y is
			// then rescaled by 10/fadeLevel, so fadeLevel must not be zero.
			game.relX = game.marginX - 0x1e;
			game.dialogLength = 0x1e - game.marginY;
			game.cosA = game.cos(game.angleStep * 15 + 5);
			game.hitCount = game.sin(game.angleStep * 15 + 5);
			game.deltaX = (game.cosA * game.relX - game.hitCount * game.dialogLength) >> 12;
			game.deltaY = (game.hitCount * game.relX + game.cosA * game.dialogLength) >> 12;
			game.relX = game.deltaX;
			game.dialogLength = game.deltaY;
			game.dialogLength = game.dialogLength * 10 / game.fadeLevel;
			
			updateSprites();
			
			if (game.attackTimer < 6)
				checkTileEvents();
			// Frame 0 is the standing pose. While moving, frame cycles 1..6 and skips 0.
			if (((game.enemyCount == 0) && (game.animFrame == 0)) || (game.frame != 0)) {
				if (((game.enemyCount != 0) || (game.animFrame != 0)) && (game.frame > 0)) {
					game.frame = (game.frame + 1) % 7;
					if (game.frame == 0) {
						game.frame = 1;
					}
				} else if (game.phase == 0)
					game.frame = 0;
			} else
				game.frame = 1;
			
			// Counters with different periods drive the animations. frameDelay repeats every 40
			// ticks, blink and dropChance alternate, and gold advances on 3 of every 20 ticks
			// (angle 17 to 19).
			game.frameDelay = (game.frameDelay + 1) % 40;
			game.blink = game.blink + 1 & 1;
			game.dropChance = game.dropChance + 1 & 1;
			game.bombCount = (game.bombCount + 1) % 40;
			game.angle = (game.angle + 1) % 20;
			if (game.angle > 16) {
				game.gold = (game.gold + 1) % 3;
			}
			if (game.attackMode > 0) {
				game.attackMode--;
			}
			if (game.attackMode == 1) {
				game.animFrame = 0;
				game.enemyCount = 0;
			}
			// Losing the display switches gameState to 4.
			if (!game.canvas.isShown())
				game.gameState = 4;
		}

		void checkTileEvents() {
			if (game.attackCooldown > 0)
				--game.attackCooldown;
			if ((game.tileMap[game.exitX][game.exitY] == 6) || (game.tileMap[game.exitX][game.exitY] == 0x35)) {
				// frameDelay cycles 0..39, so these tiles hurt on 19 of every 40 ticks.
				if (game.frameDelay > 20) {
					game.attackCooldown = 3;
					game.health = (byte) (game.health - 4);
					game.tick(3);
					game.attackMode = 3;
					// Damage reverses the current movement input. attackMode 3 counts down until
					// input is cleared at 1.
					game.enemyCount = -1 * game.enemyCount;
				}
			}
			if (game.attackCooldown2 == 1) {
				// This probes the tile 32 units ahead in the facing direction. The checks run in
				// order, and 41 is not 21, so a tile converts at most once per tick.
				game.deltaX = (-1 * game.sin(game.angleStep * 15) * 0x20) >> 12;
				game.deltaY = (game.cos(game.angleStep * 15) * 0x20) >> 12;
				if (game.tileMap[(game.playerX + game.deltaX) / 60][(game.playerY + game.deltaY) / 60] == 8) {
					game.tileMap[(game.playerX + game.deltaX) / 60][(game.playerY + game.deltaY) / 60] = 41;
				}
				if (game.tileMap[(game.playerX + game.deltaX) / 60][(game.playerY + game.deltaY) / 60] == 21) {
					game.tileMap[(game.playerX + game.deltaX) / 60][(game.playerY + game.deltaY) / 60] = 43;
				}
			}
			if ((game.tileMap[game.exitX][game.exitY] == 7) || (game.tileMap[game.exitX][game.exitY] == 0x16)) {
				game.attackCooldown = 3;
				game.health = (byte) (game.health - 4);
				game.tick(3);
				game.attackMode = 3;
				game.enemyCount = -1 * game.enemyCount;
			}
			if ((game.tileMap[game.exitX][game.exitY] == 12) || (game.tileMap[game.exitX][game.exitY] == 18)) {
				// These tiles hurt only within a Manhattan distance of 28 from the tile centre,
				// measured in the rotated, rescaled offsets set in updateGame.
				if ((Math.abs(game.relX) + Math.abs(game.dialogLength)) < 28) {
					game.attackCooldown = 3;
					game.health = (byte) (game.health - 4);
					game.tick(3);
					game.attackMode = 3;
					game.enemyCount = -1 * game.enemyCount;
				}
			}
			if (game.tileMap[game.exitX][game.exitY] == 5) {
				game.tileMap[game.exitX][game.exitY] = 60;
			}
			// The event started here plays before the phase countdown, because updateGame handles
			// animating before phase. The default branch sets the same phase = 1 as the line after
			// the switch.
			if (((game.tileMap[game.exitX][game.exitY] == 0x28) || (game.tileMap[game.exitX][game.exitY] == 0x34) || (game.tileMap[game.exitX][game.exitY] == 0x2f)) && (game.phase == 0)) {
				game.tick(2);
				switch (game.stage) {
					case 1:
						game.animating = 1;
						game.eventIndex = 7;
						break;

					case 3:
						game.animating = 1;
						game.eventIndex = 8;
						break;

					case 4:
						game.animating = 1;
						game.eventIndex = 10;
						break;

					case 5:
						game.animating = 1;
						game.eventIndex = 11;
						break;

					case 7:
						game.animating = 1;
						game.eventIndex = 17;
						break;

					case 8:
						game.animating = 1;
						game.eventIndex = 18;
						break;

					case 10:
						game.animating = 1;
						game.eventIndex = 21;
						break;

					default:
						game.phase = 1;
						break;
				}
				game.phase = 1;
				game.gameOver = true;
				game.cursor = 0;
			}
			// busy is set once on tile 1, and movement requires busy to be 0.
			if ((game.tileMap[game.exitX][game.exitY] == 1) && (game.busy == 0)) {
				game.tick(0);
				game.busy = 1;
			}
			// Pickups trigger only when the player is more than margin units inside the tile on
			// every side.
			if (((game.tileMap[game.exitX][game.exitY] == 11) || (game.tileMap[game.exitX][game.exitY] == 0x2c)) && (game.playerX % 60 > game.margin) && ((game.playerX % 60) < (60 - game.margin)) && ((game.playerY % 60) > game.margin)
					&& ((game.playerY % 60) < (60 - game.margin))) {
				// At full health the pickup is left in place. Otherwise health gains 15, capped at
				// 41.
				if (game.health < 41) {
					game.tick(1);
					game.health = (byte) (game.health + 15);
					if (game.health > 41) {
						game.health = 41;
					}
					if (game.tileMap[game.exitX][game.exitY] == 0xb)
						game.tileMap[game.exitX][game.exitY] = 0;
					if (game.tileMap[game.exitX][game.exitY] == 0x2c)
						game.tileMap[game.exitX][game.exitY] = 42;
				}
			}
			if (game.tileMap[game.exitX][game.exitY] == 9) {
				if ((game.playerX % 60 > game.margin) && ((game.playerX % 60) < (60 - game.margin)) && ((game.playerY % 60) > game.margin) && ((game.playerY % 60) < (60 - game.margin))) {
					game.tick(1);
					game.jumpTimer = 1;
					game.tileMap[game.exitX][game.exitY] = 0;
				}
			}
			// health is a byte and goes below zero after enough damage. The phase < 21 guard makes
			// death fire only once.
			if ((game.health < 0) && (game.phase < 21)) { //유저 죽음
				game.tick(0);
				game.attackCooldown2 = 4;
				game.gameOver = true;
				game.cursor = 1;
				game.phase = 21;
				game.frame = 0;
			}
		}

	}
}
