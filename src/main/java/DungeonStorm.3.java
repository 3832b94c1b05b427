import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

// Main Game MiDlet Class
public class DungeonStorm extends MIDlet implements CommandListener {

	int stage;
	byte gameState;
	byte phase;
	byte animating;
	byte eventIndex;
	byte moveY;
	byte direction;
	byte facing;
	byte attackMode;
	boolean gameOver;
	int frame;
	int frameDelay;
	int blink;
	int angle;
	int gold;
	int keyCount;
	int dropChance;
	int timer;
	byte mode; // number of objects placed on the level
	byte tmp;
	byte screenMode;
	int idleFlag;
	int animFrame;
	int enemyCount;
	int playerX;
	int playerY;
	int exitX;
	int exitY;
	int degree;
	int cameraX;
	int cameraY;
	byte health;
	byte busy;
	byte attackCooldown;
	byte attackCooldown2;
	byte margin;
	byte jumpTimer;
	byte cursor;
	byte flashTimer;
	byte floorTile; // tile ids
	byte hudCol;
	byte doorTile;
	byte animPhase; // 0 until the images are loaded
	int cameraOffsetX;
	int cameraOffsetY;
	int fadeLevel;
	int[] enemyX;
	int[] enemyY;
	int[] enemyHp;
	int[] enemyType;
	byte[] enemyState;
	byte[] enemyFrame;
	byte[] itemType;
	byte[] itemFlag;
	byte[] objFrame;
	byte[][] tileMap;
	String[] labelTexts;
	Image[] images;

	/**
	 * Rebuilds the level for the current stage and resets all per-level state, loading the images
	 * on the first call. screenMode stays 1 while this runs, becomes 2 when an image slot is empty
	 * and 0 on success.
	 */
	public void loadLevel() {
		screenMode = 1;
		if (animPhase == 0) {
			// Placeholders fill slots that no file below loads, so the null scan can pass; slot 0
			// keeps its placeholder if loading stops before awalk.png.
			images[0] = Image.createImage(1, 1);
			images[57] = Image.createImage(1, 1);
			images[58] = Image.createImage(1, 1);
			images[69] = Image.createImage(1, 1);
			images[70] = Image.createImage(1, 1);
			images[67] = Image.createImage(1, 1);
			images[64] = Image.createImage(1, 1);

			// Any exception ends loading at that file and is swallowed; later slots stay empty and
			// the scan below catches it.
			try {
				images[2] = Image.createImage("/aattack.png"); // attack
				images[3] = Image.createImage("/ajump.png");
				images[4] = Image.createImage("/adead.png");
				images[10] = Image.createImage("/wall4.png"); // level tiles
				images[11] = Image.createImage("/wall3.png");
				images[12] = Image.createImage("/floor3.png");
				images[63] = Image.createImage("/wall5.png");
				images[65] = Image.createImage("/floor8.png");
				images[66] = Image.createImage("/wall9.png");
				images[8] = Image.createImage("/hole.png");
				images[9] = Image.createImage("/torch.png");
				images[13] = Image.createImage("/sphere.png");
				images[14] = Image.createImage("/health.png");
				images[15] = Image.createImage("/potion.png");
				images[16] = Image.createImage("/tools3.png");
				images[17] = Image.createImage("/key.png");
				images[18] = Image.createImage("/skull.png");
				images[19] = Image.createImage("/fall.png");
				images[22] = Image.createImage("/barrel.png");
				images[28] = Image.createImage("/dam_mon.png");
				images[25] = Image.createImage("/dam_kni.png");
				images[24] = Image.createImage("/opt_v.png");
				images[32] = Image.createImage("/tocsa.png");
				images[33] = Image.createImage("/portal.png");
				images[39] = Image.createImage("/nyil.png");
				images[40] = Image.createImage("/buzogany.png");
				images[41] = Image.createImage("/fireball.png");
				images[26] = Image.createImage("/savtocsa.png");
				images[45] = Image.createImage("/chair.png");
				images[44] = Image.createImage("/desk.png");
				images[46] = Image.createImage("/fireball2.png");
				images[49] = Image.createImage("/racs.png");
				images[50] = Image.createImage("/monlight.png");
				images[52] = Image.createImage("/sword.png");
				images[53] = Image.createImage("/crystal.png");
				images[56] = Image.createImage("/cseppko.png");
				images[23] = Image.createImage("/mon2.png");
				images[27] = Image.createImage("/mon5.png");
				images[21] = Image.createImage("/mon3.png");
				images[34] = Image.createImage("/mon7.png");
				images[29] = Image.createImage("/mon6.png");
				images[30] = Image.createImage("/mon4.png");
				images[0] = Image.createImage("/awalk.png");
				images[28] = Image.createImage("/dam_mon.png");
				images[25] = Image.createImage("/dam_kni.png");
				images[47] = Image.createImage("/astro.png");
				images[37] = Image.createImage("/logocsonti.png");
				images[42] = Image.createImage("/logo.png");
				images[36] = Image.createImage("/kislanc.png");
				images[7] = Image.createImage("/food.png");
				images[35] = Image.createImage("/csepp.png");
				images[43] = Image.createImage("/savcsepp.png");
				images[31] = Image.createImage("/csillan.png");
			} catch (Exception e) {
			}
			// Set even after a failed load, so later calls never retry the loading.
			animPhase = 1;
		}
		// a missing image means resource loading failed
		for (int e = 0; e < 69; e++) {
			// Returns before any level state is reset.
			if (images[e] == null) {
				screenMode = 2;
				return;
			}
		}

		// labelTexts is indexed by stage, so any higher stage reuses level 12.
		if (stage > 12) {
			stage = 12;
		}

		// *** LEVEL GENERATION ***
		// start point
		playerX = 204;
		playerY = 150;
		// Start tile in 60-pixel tiles: 204/60 = 3 and 150/60 = 2.
		exitX = (playerX) / 60;
		exitY = (playerY) / 60;

		cameraX = 24;
		cameraY = 30;
		// With these values the offsets come out as -6 and 0.
		cameraOffsetX = cameraX - 30;
		cameraOffsetY = 30 - cameraY;
		degree = 23;
		fadeLevel = 15;
		phase = 0;
		mode = 0;

		flashTimer = 0;
		health = 41;
		margin = 5;
		jumpTimer = 0;

		attackCooldown2 = 0;
		attackCooldown = 0;
		busy = 0;
		attackMode = 0;
		cursor = 0;

		if (stage < 5) {
			floorTile = 10; // wall4.png
			hudCol = 11; // wall3.png
			doorTile = 12; // floor3.png
		} else if (stage > 4 && stage < 9) {
			floorTile = 63; // wall5.png
			hudCol = 11; // wall3.png
			doorTile = 65; // floor8.png
		} else {
			floorTile = 66; // wall9.png
			hudCol = 11; // wall3.png
			doorTile = 12; // floor3.png
		}

		// level strings hold 26 characters per row; codes 24..39 place objects
		for (int b = 0; b < 25; b++) {
			for (int c = 0; c < 16; c++) {
				// Column b and row c read the character at c*26+b, so the 26th character of each
				// row is never read; b=2, c=1 reads index 28.
				if (labelTexts[stage].charAt(c * 26 + b) >= 24
						&& labelTexts[stage].charAt(c * 26 + b) <= 39) {
					// Objects sit at the tile centre: b=2, c=1 gives (150, 90).
					enemyX[mode] = b * 60 + 30;
					enemyY[mode] = c * 60 + 30;
					// Codes 24..39 become object types 1..16.
					objFrame[mode] = (byte) (labelTexts[stage].charAt(c * 26 + b) - 23);
					// reset tiles under objects
					if (objFrame[mode] == 5 || objFrame[mode] == 6
							|| objFrame[mode] == 12 || objFrame[mode] == 13) {
						// Types 5 and 12 leave tile 45 under them and types 6 and 13 leave tile
						// 46; every other object leaves tile 0.
						if (objFrame[mode] == 5 || objFrame[mode] == 12) {
							tileMap[b][c] = 45; // chair
						} else {
							tileMap[b][c] = 46;
						}
					} else {
						tileMap[b][c] = 0;
					}

					if (objFrame[mode] == 2 || objFrame[mode] == 4)
						enemyState[mode] = -4;
					else
						enemyState[mode] = 1;

					// setting image variants
					switch (objFrame[mode]) {
					case 1:
						enemyFrame[mode] = 1;
						break;
					case 7:
						enemyFrame[mode] = 2;
						break;
					case 15:
						enemyFrame[mode] = 12;
						break;
					case 10:
						if (stage > 10)
							enemyFrame[mode] = 1;
						else
							enemyFrame[mode] = 2;
						break;
					case 14:
						if (stage > 10)
							enemyFrame[mode] = 3;
						else
							enemyFrame[mode] = 4;
						break;
					case 9:
						if (stage > 5)
							enemyFrame[mode] = 3;
						else
							enemyFrame[mode] = 4;
						break;
					case 3:
						if (stage > 5 || stage == 1) {
							enemyFrame[mode] = 2;
						} else {
							enemyFrame[mode] = 3;
						}
						break;
					default:
						enemyFrame[mode] = 2;
						break;
					}

					itemType[mode] = 0;
					itemFlag[mode] = 0;
					if (objFrame[mode] == 5 || objFrame[mode] == 12) {
						// The second point lies 32 pixels right of the object here, and 32 pixels
						// below it for types 6 and 13.
						enemyHp[mode] = enemyX[mode] + 32;
						enemyType[mode] = enemyY[mode];
						itemType[mode] = 18;
					}
					if (objFrame[mode] == 6 || objFrame[mode] == 13) {
						enemyHp[mode] = enemyX[mode];
						enemyType[mode] = enemyY[mode] + 32;
						itemType[mode] = 0;
					}

					// these objects take an extra slot for their projectile
					if (objFrame[mode] == 7 || objFrame[mode] == 10
							|| objFrame[mode] == 15) {
						// The extra slot gets type 8 after a type 7 and type 11 after a type 10 or
						// 15; only its type and state are set here. Every object array needs room
						// for mode+1.
						if (objFrame[mode] == 7) {
							objFrame[mode + 1] = 8;
						} else {
							objFrame[mode + 1] = 11;
						}
						enemyState[mode + 1] = 0;
						mode++;
					}
					mode++;
				} else {
					// Any other character is stored unchanged as the tile id.
					tileMap[b][c] = (byte) (labelTexts[stage].charAt(c * 26 + b));
				}
			}
		}

		System.gc();
		idleFlag = 0;
		enemyCount = 0;
		animFrame = 0;
		facing = 1;

		gameOver = false;
		direction = 0;
		moveY = 0;
		animating = 0;
		eventIndex = 0;

		// Stages 1, 7, 9 and 11 start with an event sequence at the given index.
		if (stage == 1) {
			animating = 1;
			eventIndex = 0;
		}
		if (stage == 7) {
			animating = 1;
			eventIndex = 12;
		}
		if (stage == 9) {
			animating = 1;
			eventIndex = 19;
		}
		if (stage == 11) {
			animating = 1;
			eventIndex = 22;
		}

		screenMode = 0;
		gameState = 3;
		frame = 0;
		frameDelay = 0;
		keyCount = 0;
		dropChance = 0;
		gold = 0;
		blink = 0;
		angle = 0;
		timer = 0;
	}

	// *** GAME ENGINE ***
	static class GameLoopThread extends Thread {
		private final DungeonStorm midlet;

		public GameLoopThread(DungeonStorm storm) {
			midlet = storm;
		}
	}
}
