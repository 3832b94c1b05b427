/*
 * Runs a Nokia MIDP dungeon game in which the player walks a tile grid drawn as a rotating
 * pseudo-3D view, fights sprites and triggers scripted events across stages 1 to 12. All game
 * state lives in shared fields of the MIDlet. GameLoopThread advances that state every 35 ms by
 * calling updateIntro or updateGame according to gameState, and BoardCanvas paints the same fields
 * and changes them from its key handlers. loadLevel must run before play: it loads the play
 * images, decodes the stage string into tileMap and the object slot arrays, and only then switches
 * gameState to 3. Tables built once by initShapeTables and initSineTable supply each heading's
 * list of visible cells and the fixed-point sine used for every rotation, and progress is a single
 * int stage kept in a record store.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * 地牢风暴类 - 这个类是一个游戏类
 * DungeonStorm class - is a game class
 */
public class DungeonStorm extends MIDlet implements CommandListener {
    final int offsetMinX = -7;
    final int offsetMinY = -6;
    /**
     * Milliseconds GameLoopThread sleeps after each update and repaint request. The real frame
     * period is this plus the time the update and paint take, so counts of frames in this file are
     * only roughly multiples of 35 ms.
     */
    final int frameRate = 35;

    /**
     * Read once in the constructor from the canvas. Every layout in the paint methods is placed
     * relative to these sizes, and the player's feet are drawn at screenHeight - 38.
     */
    int screenWidth;  
    int screenHeight; 
    /**
     * Half of screenWidth. The hero and all sprites are drawn around this column, because the view
     * always rotates around the player.
     */
    int centerX; 
    
    
    /**
     * Name of the one record store, which holds a single record: the stage reached, written by
     * saveScore and read by loadScore.
     */
    static String recordStoreName = "dsave";
    static RecordStore recordStore = null;
    
    /**
     * Help pages for the front end: startIndex 1 to 4 shows page startIndex - 1 with one string
     * per row, and DOWN stops at dialogText.length.
     */
    String[][] dialogText;
    /**
     * Menu and status labels, addressed only by index from the paint methods; for example index 14
     * is drawn while loadLevel runs and 23 to 25 on the resource error screen. Index 0 is empty.
     */
    String[] hintTexts;
    /**
     * Script text of each event, indexed by eventIndex. The number of lines decides how long the
     * text stays up, because updateGame ends the event when moveY reaches lines * 10 + 6.
     */
    String[][] scriptLines;
    /**
     * Position in the front end: -5 to -2 are the four splash images, -1 the rotating title scene,
     * 0 the main menu, 1 to 99 a help page, 100 options, 200 credits and 300 the closing screen.
     * Keys step it from -5 up to 0, and updateIntro also advances it every 75 updates while it is
     * below -1.
     */
    int startIndex = -5;
    
    // which level
    int stage =1;
    /**
     * GameLoopThread keeps running only while this is 0. The exit rows of the main menu are the
     * only code that sets it to 1, which ends the loop before destroyApp runs.
     */
    byte playerDir = 0;
    /**
     * Highlighted row in the current menu. Row 0 is a header or title in every menu, so selections
     * start at 1, and each key handler clamps the cursor to its own upper bound.
     */
    byte menuCursor = 1;
    /**
     * Chooses the update (GameLoopThread) and the paint and key handlers (BoardCanvas): 1 front
     * end, 2 end-of-stage or death menu, 3 play, 4 pause. The loop updates only states 1 and 3;
     * states 2 and 4 are still repainted every frame.
     */
    byte gameState = 1;
    /**
     * 0 during normal play. Above 0 it drives the exit or death sequence in updateGame, which
     * counts it up to 30 and then leaves play; some events set 29 so that sequence ends almost at
     * once.
     */
    byte phase = 0;
    /**
     * 1 while the scripted event eventIndex runs. updateGame then does only event work and
     * returns, so movement, tile checks and the play counters stay frozen.
     */
    byte animating = 0;
    // index into triggered events
    byte eventIndex = 0;
    /**
     * Counts frames of the text part of an event after its action part is over; 1 to 3 fade the
     * text in and lines * 10 + 6 ends the event.
     */
    byte moveY = 0;
    /**
     * Counts frames of the action part of an event from 0 up to eventDurations[eventIndex]; the
     * text box appears once it equals that duration.
     */
    byte direction = 0;
    byte hurtState;                 // set to 3 when the player takes a hit
    byte roomCount = 0;
    /**
     * 1 when a saved stage other than 1 exists, or after any level load. It gives the main menu a
     * sixth row and shifts the meaning of the rows in handleMenuKey.
     */
    byte facing = 0;
    // 1 arc, 2: golden sword, 3: sword
    byte attackMode = 0;
    /**
     * Toggled between 0 and 1 from the options and pause menus; in this code it only picks the
     * label hintTexts[18 - difficulty].
     */
    byte difficulty = 1;
    // signal end of game loop
    boolean gameOver = true;
    /**
     * In play, the hero's walk or death frame (walk cycles 1 to 6, 0 when standing); in menus, the
     * vertical slide offset that grows to 184.
     */
    int frame = 0;
    /**
     * In play it cycles 0 to 39, and trap tiles 6 and 53 are raised and harmful while it is above
     * 20; in menus it is the slide speed, which shrinks by one per frame.
     */
    int frameDelay = 15;
    /**
     * Alternates 0 and 1 in play to pick two-frame animations. In menus it cycles 0 to 3 and the
     * selected row is drawn dark while it is below 2, so the row blinks every other pair of
     * frames.
     */
    int blink = 0;
    /**
     * In play it cycles 0 to 19 and indexes the 20-entry jumpBuffer and the 80-entry miscBuffer;
     * in menus and on the title it is an angle in degrees, advanced by 10 per frame for the sway.
     */
    int angle = 0;
    /**
     * Frame 0 to 2 for the animated tiles 14 and 18 and the title fire; in play it advances on the
     * last three of every 20 frames.
     */
    int gold = 0;
    /**
     * Fade level 0 to 4 of the event text: paintBoard draws the text in grey 192 - keyCount * 48,
     * so 0 matches the grey panel and 4 is black.
     */
    int keyCount = 0;
    /**
     * Alternates 0 and 1 each play frame and shifts creature sprites by one frame width, giving a
     * two-frame walk; paintBoard clears it while drawing an attacking creature.
     */
    int dropChance = 0;
    int spawnTimer = 0;
    /**
     * Cycles 0 to 39 in play. At 0 wall shooters restart their bolt and archers launch an arrow;
     * from 36 to 39 archers stop wandering and take pose 1.
     */
    int bombCount = 0;
    /**
     * Counts intro updates while the resource error screen is up; once it passes 50, a key press
     * ends the MIDlet.
     */
    int noise = 0;
    int upgradeLevel = 0;
    int skillPoints = 0;
    /**
     * Scratch results of the latest rotation, such as the player's step, lunge or strike reach;
     * several methods overwrite them in turn, so they hold no value between calls.
     */
    int deltaX = 0;
    int deltaY = 0;
    // number of sprites to update
    byte mode = 0;
    // number of visible sprites counter
    byte visibleCount = 0;
    byte armorType = 0;
    byte potionCount = 0;
    byte arrowCount = 0;
    byte bombCount2 = 0;
    /**
     * 0 normal, 1 while loadLevel runs (the paint methods show only hintTexts[14]), 2 when an
     * image slot is still empty after loading (paintScene shows the error lines).
     */
    byte screenMode = 0;
    // attack animation
    int attackTimer = 0;
    int cameraY = 0;
    /**
     * 1 while a play key is held; handlePlayKey sets it and every key release clears it. When it
     * is 0, updateGame clears the turn and move input at the start of the frame, so movement lasts
     * only while a key is down.
     */
    int idleFlag = 0;
    /**
     * Turn input: 1 lowers angleStep by one step per frame, -1 raises it.
     */
    int animFrame = 0;
    /**
     * Move input: 1 walks forward, -1 backward. Damage negates it, which sends the player back the
     * way it came while the key is still held.
     */
    int enemyCount = 0;
    // rotation factors for the current view angle
    int cosA = 0;
    // rotation factors for the current view angle
    int sinA = 0;
    // actual coords
    int playerX = 180;
    // actual coords
    int playerY = 200;
    /**
     * Player's grid cell, playerX / 60 and playerY / 60. It is refreshed after every move and is
     * the centre of the drawn view.
     */
    int exitX = 3;
    int exitY = 3;
    /**
     * View heading in 15-degree steps. updateGame wraps it into 0 to 24, and 24 draws like 0,
     * which is why every per-heading table has 25 entries.
     */
    int angleStep = 0;
    // offsets for the attack lunge
    int dirX = 0;
    // offsets for the attack lunge
    int dirY = 0;
    /**
     * Player's position inside its 60-unit cell, 0 to 59 on each axis; the camera shift relX and
     * dialogLength is built from these.
     */
    int marginX = 0;
    int marginY = 0;
    // player health
    byte health = 0;
    // animating counter
    byte busy = 0;
    // delay between attacks
    byte attackCooldown = 0;
    byte attackCooldown2 = 0;
    /**
     * Inset in world units: pickups on tiles 9, 11 and 44 trigger only while the player is more
     * than 5 units inside the cell on both axes.
     */
    byte margin = 0;
    /**
     * 1 while the player carries a key. Picking one up on tile 9 sets it, and isPassable spends it
     * to open a tile 3 door.
     */
    byte jumpTimer = 0;
    /**
     * After play stops: 0 means the exit was reached, 1 that the player died or fell. It chooses
     * the branch in updateGame and the texts in paintMenu.
     */
    byte cursor = 0;
    /**
     * Object type of the last creature processed within range by updateSprites; it is not cleared
     * at the start of a pass. The value 15 starts boss events, and paintBoard draws creature
     * sprites only while it is above 0.
     */
    byte flashTimer = 0;
    // tile ids
    byte floorTile = 10;
    /**
     * Image index drawn for tile 3 doors.
     */
    byte hudCol = 11;
    /**
     * Image index of the floor drawn under open tiles; loadLevel chooses it by stage.
     */
    byte doorTile = 12;
    // 0 until the images are loaded
    byte animPhase = 0;
    /**
     * Horizontal camera shift in pixels: the player's offset from its cell centre rotated into
     * view space. Every tile anchor is moved by it, so walking scrolls smoothly inside a cell
     * instead of jumping 60 units.
     */
    int relX = 0;
    /**
     * Vertical camera shift, computed like relX and then scaled by 10 / fadeLevel for depth.
     */
    int dialogLength = 20;
    /**
     * Depth divisor: every view-space depth is multiplied by 10 and divided by this, so the 15 set
     * by loadLevel squeezes depth to two thirds.
     */
    int fadeLevel = 0;
    /**
     * Sideways sway per menu row: sin(angle) times 3, 5, 7 and so on, shifted right by 12, so row
     * i swings up to 3 + 2 * i pixels.
     */
    int[] buffer2;
    // enemy locations
    int[] enemyX;
    int[] enemyY;
    /**
     * Two uses, by object type. For a chaser it keeps the x position before this frame's move, so
     * overlapping chasers can be put back; for a bolt or arrow it is the restart x or the x
     * velocity.
     */
    int[] enemyHp;
    /**
     * The y counterpart of enemyHp: saved y of a chaser, or restart y or y velocity of a
     * projectile.
     */
    int[] enemyType;
    // indices of visible chasing sprites
    int[] enemyDamage;
    // distance from player
    int[] enemyTimer;
    /**
     * Object y minus player y from the latest update; together with enemyTimer it decides contact
     * and hits.
     */
    int[] enemySpeed;
    // 1: active
    byte[] enemyState;
    /**
     * For creatures, the hits left. loadLevel sets it per type and stage, each player hit lowers
     * it by one, and the creature is removed once it drops below 1.
     */
    byte[] enemyFrame;
    /**
     * For creatures, a recoil timer: 3 after being hit, counting down, with no contact damage
     * while above 0. For projectiles, the travel direction in angleStep units, used to pick the
     * sprite frame.
     */
    byte[] itemType;
    /**
     * Pose or frame drawn for a slot: for creatures an attack pose added to the frame column, for
     * bolts and arrows the direction frame 0 to 7.
     */
    byte[] itemFlag;
    /**
     * Object offset from the player rotated into view space: itemX is the screen x from centerX
     * and itemY the depth scaled by 10 / fadeLevel. Spikes set both to -300 when far away.
     */
    int[] itemX;
    int[] itemY;
    /**
     * Object type of each slot, the stage code minus 23, so 1 to 16. The starting values here are
     * replaced by loadLevel before any play.
     */
    byte[] objFrame;
    // stage map
    // map variables
    byte[][] tileMap;
    // sprite indices per map tile, used for sprite collision detection
    int[][] mapData;
    /**
     * Sprite frame width per object type, used both as the clip width and as the step between
     * frames in the sprite sheet; loadBuffer holds the matching heights.
     */
    byte[] saveBuffer;
    byte[] loadBuffer;
    /**
     * Per type, 0 or 1: added to the side-facing frame column in paintBoard and copied into the
     * creature's attack pose in updateSprites.
     */
    byte[] cooldownTable;
    byte[] recBuffer;
	/**
	 * Bytes used in roomTiles for each heading, twice the number of listed cells; every paint loop
	 * steps through it two at a time.
	 */
	byte[] roomFlags;
    /**
     * For each heading, the grid offsets (dx, dy) of the cells to draw around the player's cell,
     * stored as byte pairs in draw order.
     */
    byte[][] roomTiles;
    /**
     * Screen anchor (x, y) of each cell listed in roomTiles for the same heading, before the
     * camera shift is subtracted.
     */
    int[][] roomMeta;
    byte[] keyBuffer;
    byte[] textBuffer;
    byte[] wallBuffer;
    byte[] floorBuffer;
    byte[] doorBuffer;
    /**
     * Stage maps: entry s is 16 rows of 26 codes, read at row * 26 + column. Codes 24 to 39 place
     * objects; every other code is copied into tileMap.
     */
    String[] labelTexts;
    /**
     * Title scene map: 49 codes for a 7 by 7 grid in row-major order, drawn around cell (3, 3).
     */
    String titleRoom;
    /**
     * Sine table of 361 entries built by initSineTable: entry d is sin(d degrees) * 4096.
     */
    int[] chestState;
    /**
     * Widths of the six floor variants, one per heading modulo 6; itemBuffer holds their heights.
     */
    byte[] chestBuffer;
    byte[] itemBuffer;
    /**
     * Extra x offsets of the hole image per variant; all are zero, as is npcBuffer for y.
     */
    byte[] trapBuffer;
    byte[] npcBuffer;
    /**
     * Left edge of each floor variant inside the floor image: running sums of chestBuffer, 0, 65,
     * 65 + 75 = 140, 140 + 82 = 222 and so on.
     */
    int[] levelOffsets;
    /**
     * Widths of the six wall variants; longBuffer holds their heights and buffer their left edges
     * in the wall image.
     */
    byte[] voidBuffer;
    byte[] longBuffer;
    /**
     * Left edge of each wall variant: running sums of voidBuffer, 0, 66, 66 + 78 = 144, 144 + 84 =
     * 228, 228 + 85 = 313, 313 + 81 = 394.
     */
    int[] buffer;
    /**
     * x offset of large tile objects per variant; projBuffer lifts them, and effectBuffer and
     * tempBuffer do the same for small objects.
     */
    byte[] bossBuffer;
    byte[] projBuffer;
    byte[] effectBuffer;
    byte[] tempBuffer;
    /**
     * Per-heading offsets for tiles 13 and 16; the six values repeat every six headings, and entry
     * 24 equals entry 0.
     */
    byte[] charBuffer;
    byte[] caseBuffer;
    /**
     * Downward shift for crumbling tiles 60 to 87, indexed by (tile - 60) / 2. Subtracting these
     * negative values moves the image 0, 2, 4 ... up to 26 pixels lower as the tile counts up.
     */
    byte[] headBuffer;
    /**
     * Sideways bob of tile 15, indexed by the play angle 0 to 19.
     */
    byte[] jumpBuffer;
    /**
     * Four x offsets per play angle for the small parts drawn above tile 15.
     */
    byte[] miscBuffer;
    /**
     * x offsets of the small mark on tiles 45 and 46 per heading; gotoBuffer holds the matching
     * lift.
     */
    byte[] nullBuffer;
    byte[] gotoBuffer;
    /**
     * Maps the hero's frame number to its column in the walk sheet; here it is the identity 0 to
     * 6.
     */
    byte[] accBuffer;
    /**
     * Frames in the action part of each event, indexed by eventIndex 0 to 29.
     */
    byte[] eventDurations;
    
    /**
     * Image slots by index. loadLevel treats the game as unplayable if any slot from 0 to 68 is
     * still null after loading.
     */
    Image[] images;
    Random rng;
    /**
     * Obtained on the first paintScene call; gameState starts at 1, so the front end paints before
     * any play frame, and paintBoard relies on it for mirrored draws.
     */
    DirectGraphics directGraphics;
    Display display;
    BoardCanvas canvas;
    GameLoopThread gameThread;
    
    /**
     * Desktop entry point: passes this class name to the MicroEmulator launcher so the MIDlet can
     * run outside a phone.
     */
    public static void main(String args[]) {
        org.microemu.app.Main.main(new String[]{"DungeonStorm"});
    }

    // 构造函数 Constructor
    public DungeonStorm() {
        // Tables are built in field order. The images, shape tables, saved stage and sine table
        // must all be ready before the canvas is shown and the loop thread starts, because
        // painting and updating read them at once.
        dialogText = new String[][]{{"",
                "\u8fd9\u662f\u4e00\u6b3e\u8ff7\u5bab\u63a2\u9669\u7c7b\u7684",
                "\u52a8\u4f5c\u6e38\u620f,\u73a9\u5bb6\u8981\u63a7\u5236",
                "\u4e3b\u4eba\u516c\u5728\u4e00\u4e2a\u9ed1\u6697\u7684\u5730",
                "\u7262\u8ff7\u5bab\u4e2d\u627e\u5230\u51fa\u8def,\u9700",
                "\u8981\u7559\u610f\u6e38\u620f\u4e2d\u7684\u5404\u79cd\u673a", ""},
                {"", "\u627e\u5230\u9003\u79bb\u5730\u7262\u7684\u901a\u9053.",
                "\u4f7f\u7528\u94a5\u5319\u6765\u5f00\u95e8.",
                "\u6ce8\u610f\u9677\u9631,\u957f\u9489\u548c\u77f3\u5934.",
                "\u6740\u6b7b\u6240\u6709\u602a\u7269\u5e76\u4f7f\u7528\u836f", "\u5242\u6765\u6cbb\u7597\u521b\u4f24."},
                {"", "2\u6216\u4e0a: \u524d\u8fdb", "8\u6216\u4e0b: \u540e\u9000",
                "4\u6216\u5de6: \u5de6\u8f6c", "6\u6216\u53f3: \u53f3\u8f6c",
                "5\u6216\u786e\u5b9a: \u653b\u51fb", "1\u62163: \u957f\u5251\u7a81\u523a",
                "\u5de6\u8f6f\u952e: \u6682\u505c"},
                {"", "\u5267\u60c5\u4e2d\u63095: \u663e\u793a\u5168\u6587", "\u5267\u60c5\u4e2d\u5de6\u8f6f\u952e: \u8df3\u8fc7",
                "\u83dc\u5355\u4e2d\u53f3\u8f6f\u952e: \u8fd4\u56de", "\u94a5\u5319\u5f00\u95e8, \u836f\u5242\u6cbb\u7597", "\u907f\u5f00\u9677\u9631\u548c\u6df1\u5751"}};
        hintTexts = new String[]{"", "\u65b0\u6e38\u620f", "\u9009\u9879", "\u9000\u51fa", "\u6682\u505c",
                "\u7ee7\u7eed", "\u91cd\u65b0\u5f00\u59cb", "\u8fd4\u56de",
                "\u606d\u559c\u901a\u5173", "\u4f60\u6b7b\u4e86", "\u518d\u8bd5\u4e00\u6b21", "\u8fc7\u5173",
                "\u5de6\u8f6f\u952e\u8df3\u8fc7", "\u4e0b\u4e00\u5173", "\u8f7d\u5165\u4e2d...", "\u6e38\u620f\u7ed3\u675f",
                "\u96be\u5ea6", "\u56f0\u96be", "\u7b80\u5355", "", "\u8fd4\u56de", "",
                "\u6309\u4efb\u610f\u952e", "\u8d44\u6e90\u8f7d\u5165\u5931\u8d25", "\u8bf7\u91cd\u65b0\u5b89\u88c5\u6e38\u620f",
                "\u6309\u4efb\u610f\u952e\u9000\u51fa"};
        scriptLines = new String[][]{{"\u6211\u662f\u4ece\u8fdc\u53e4\u56fd\u5ea6\u6765\u7684\u5409",
                "\u7eaf,\u6211\u8fd8\u67093\u4e2a\u540c\u4f34,",
                "\u6211\u4eec\u53d7\u4eba\u5dee\u9063\u88ab\u6d3e\u6765\u523a", "",
                "\u8d5b\u70ed\u5deb\u5e08\u7684\u519b\u961f\u4fb5\u72af\u4e86",
                "\u6211\u4eec\u7684\u9886\u571f,\u63a0\u6740\u6211\u4eec",
                "\u7684\u5144\u5f1f\u59d0\u59b9,\u6211\u7684\u540c\u80de"},
                {"\u4eec\u90fd\u88ab\u9a71\u9010\u51fa\u5bb6\u56ed.",
                "\u6bcf\u4e2a\u523a\u5ba2\u90fd\u643a\u5e26\u7740\u4e00\u4e2a",
                "\u9b54\u6cd5\u6c34\u6676\u7528\u6765\u4fdd\u62a4\u4ed6\u4eec",
                "",
                "\u6676\u8fd8\u5e2e\u52a9\u4ed6\u4eec\u6d88\u706d\u5deb\u5e08.", "", ""},
                {"\u6211\u4eec\u7684\u4efb\u52a1\u4f3c\u4e4e\u5f88\u5feb\u5c31", "",
                "\u654c\u4eba\u5305\u56f4\u5e76\u5f88\u5feb\u5b64\u7acb\u4e86",
                "\u6211\u4eec,\u4f7f\u5f97\u6211\u4eec\u751a\u81f3\u6ca1",
                "\u6709\u65f6\u95f4\u53bb\u63a5\u8fd1\u53ef\u6015\u7684\u8d5b", "", ""},
                {"\u73b0\u5728\u6211\u4eec\u5728\u5730\u4e0b\u7262\u623f\u4e2d",
                "\u53d7\u5230\u6298\u78e8.\u7a81\u7136,\u6211\u542c",
                "\u5230\u751f\u9508\u94a5\u5319\u7684\u8f6c\u52a8\u2026\u2026", "", ""},
                {"\u517d\u4eba:\"\u5431\u2026\u2026\u8fd9\u662f\u4f60",
                "", "", ""},
                {"\u5409\u7eaf:\"\u563f,\u4e11\u964b\u7684\u517d\u4eba!", ""},
                {"\u5409\u7eaf:\"\u6211\u5fc5\u987b\u627e\u5230\u6c34\u6676",
                "\u5e76\u7528\u6c34\u6676\u6740\u6b7b\u8d5b\u70ed.\"", ""},
                {"\u5409\u7eaf:\"\u6211\u5fc5\u987b\u627e\u5230\u6240\u6709",
                "3\u4e2a\u6c34\u6676,\u8fd9\u6837\u624d\u80fd\u7ed9",
                "\u8fd9\u573a\u6597\u4e89\u505a\u4e2a\u7ec8\u7ed3.\"", ""},
                {"\u5728\u5409\u7eaf\u5934\u8111\u4e2d\u7684\u58f0\u97f3\u5192",
                "\u51fa\u6765\u4e86:\"\u5e72\u7684\u597d,\u6218",
                "\u58eb!\u4f60\u62e5\u6709\u7b2c\u4e00\u4e2a\u6c34\u6676.", "\u53bb\u62ff\u5176\u4ed6\u4e24\u4e2a!\"",
                ""},
                {"\u5409\u7eaf:\"\u90a3\u662f\u4f60\u5417,\u4e3b",
                "\u4eba?\u2026\u2026\u6c34\u6676\u2026\u2026\u90a3\u4e00",
                "\u5b9a\u662f\u827e\u4e3d\u90a3,\u6211\u7684\u4e3b\u4eba",
                "\u6b63\u5728\u4f7f\u7528\u6c34\u6676\u8054\u7cfb\u6211.\"", "", ""},
                {"\u4f60\u8e0f\u8fdb\u4e86\u5165\u53e3.", ""},
                {"",
                "\u6211\u6b66\u88c5\u8d77\u6765\u7684\u5144\u5f1f,\u4e09",
                "\u4e2a\u523a\u6740\u8005\u4e2d\u7684\u7b2c\u4e8c\u4e2a.",
                "\u62e5\u6709\u6b64\u5251,\u6211\u53ef\u4ee5\u66f4\u5bb9", "\u6613\u7684\u6740\u6b7b\u602a\u7269.\"",
                "", ""},
                {"\u5409\u7eaf:\"\u6211\u5728\u54ea\u91cc?\u6211\u89c9",
                "\u5f97\u6c34\u6676\u5728\u71c3\u70e7.\u8d5b\u70ed\u4e00", "", ""},
                {"\u6c34\u6676\u660e\u4eae\u7684\u53d1\u7740\u5149,",
                "\u6697\u793a\u7740\u623f\u95f4\u91cc\u6709\u975e\u5e38\u5f3a",
                "\u7684\u9b54\u6cd5\u529b\u91cf.\u4e00\u540d\u5deb\u5e08", "", "", ""},
                {"\u5deb\u5e08:\"\u7ed9\u6211\u6c34\u6676,\u519c\u592b!\"", ""},
                {"", ""},
                {"\u5409\u7eaf:\"\u8fd9\u4e2a\u5f3a\u5927\u7684\u9b54",
                "\u672f\u5e08\u662f\u8c01?\u4e5f\u8bb8\u5b83\u5c31\u662f",
                "\u8d5b\u70ed\u672c\u4eba.\u4f46\u662f\u4ed6\u4e3a\u4ec0",
                "\u4e48\u628a\u7b2c\u4e8c\u4e2a\u6c34\u6676\u7559\u4e0b\u5462?\"", ""},
                {"\u4f60\u62fe\u8d77\u7b2c\u4e8c\u4e2a\u6c34\u6676.", "", ""},
                {"\u4f60\u8e0f\u8fdb\u5165\u53e3\u627e\u5230\u8d5b\u70ed.", "", ""},
                {"\u5409\u7eaf:\"\u8fd9\u513f\u771f\u70ed.\""},
                {"\u585e\u70ed\u8bf4\u9053:\"\u50bb\u5b50!\u4f60",
                "\u8ba9\u7b2c\u4e09\u4e2a\u6c34\u6676\u843d\u5165\u5b83\u4eba",
                "\u4e4b\u624b.\u6b7b\u5427,\u4ec6\u4eba!\"", ""},
                {"\u5409\u7eaf:\"\u6700\u540e\u4e00\u4e2a\u6c34\u6676.",
                "\u73b0\u5728\u6211\u80fd\u591f\u6253\u8d25\u4efb\u4f55\u5deb", ""},
                {"\u5409\u7eaf:\"\u51ef\u4ec1\u4e4b\u5251,\u6211",
                "\u5fc3\u7231\u7684\u59b9\u59b9,\u4e09\u4e2a\u523a\u6740",
                "\u8005\u4e2d\u7684\u7b2c\u4e09\u4e2a.\u62e5\u6709\u6b64",
                "\u5251,\u6211\u53ef\u4ee5\u66f4\u5bb9\u6613\u7684\u6740", "", "", ""},
                {"\u8d5b\u70ed:\"\u8fc7\u6765\u5427,\u52c7\u58eb.",
                "\u5b8c\u6210\u4f60\u7684\u547d\u8fd0!\u73b0\u5728\u6253",
                "\u8d25\u6211,\u518d\u751f\u540e,\u6211\u4f1a\u53d8", "", ""},
                {"\u5409\u7eaf:\"\u6c34\u6676\u4f1a\u4e00\u52b3\u6c38",
                "\u9038\u7684\u8ba9\u4f60\u6b7b\u53bb,\u90aa\u6076\u7684", "", ""},
                {"\u8d5b\u70ed:\"\u4f60\u505a\u7684\u597d,\u6218",
                "\u58eb.\u6211\u6539\u53d8\u4e86\u6c34\u6676\u653b\u51fb",
                "\u6548\u529b,\u8fd9\u6837\u4f60\u7528\u6c34\u6676\u7ed9",
                "\u6211\u9b54\u529b\u6253\u51fb\u540e\u6211\u53ef\u4ee5\u5f88", "", ""},
                {"\u5409\u7eaf:\"\u4e0d.\u8fd9\u4e0d\u53ef\u80fd", "\u662f.\u6211\u505a\u4e86\u4ec0\u4e48?\u6211\u9020",
                "\u51fa\u4e86\u8d5b\u70ed\u66f4\u5f3a\u8005.\"\u5409",
                "\u7eaf\u4e22\u4e0b\u6c34\u6676\u5e76\u6ca1\u6709\u9b54\u6cd5",
                "\u6548\u679c\u7684\u653b\u51fb\u8d5b\u70ed.", "", ""},
                {"\u8d5b\u70ed:\"\u4e0d!\u4f60\u2026\u2026",
                "\u4eba\u7c7b\u2026\u2026\u6ca1\u6709\u4e86\u9b54\u6cd5\u2026\u2026",
                "\u4e0d\u80fd\u6740\u6211\u2026\u2026", "\u9b54\u9b3c\u7684\u7edf\u6cbb\u8005.\""},
                {"\u5409\u7eaf\u80dc\u5229\u4e86.\u4ed6\u6253\u8d25\u4e86",
                "\u5deb\u672f\u9b54\u9b3c.\u63a5\u7740\u4ed6\u8fd4\u56de",
                "\u5230\u81ea\u5df1\u7684\u56fd\u5ea6\u5e76\u628a\u548c\u5e73",
                "\u5e26\u56de\u4e86\u5bb6\u56ed.\u4f46\u4ed6\u518d\u4e5f",
                "\u4e0d\u80fd\u957f\u4e45\u7684\u4f11\u606f\u4e86.", "", ""},
                {"\u4ed6\u7684\u5144\u5f1f\u59d0\u59b9,\u51ef\u6c83\u65af",
                "\u548c\u51ef\u4ec1,\u5176\u4ed6\u5deb\u672f\u523a\u5ba2",
                "\u5c31\u5728\u5916\u9762\u67d0\u5904,\u5e76\u4e14\u4ed6",
                "\u60f3\u627e\u5230\u4ed6\u4eec.\u4f46\u662f\u90a3\u662f",
                "\u53e6\u5916\u4e00\u4e2a\u6545\u4e8b\u2026\u2026", "", ""}};
        // Each object slot array has 30 entries; loadLevel fills slots from 0 upward and counts
        // them in mode.
        buffer2 = new int[7];
        enemyX = new int[30];
        enemyY = new int[30];
        enemyHp = new int[30];
        enemyType = new int[30];
        enemyDamage = new int[30];
        enemyTimer = new int[30];
        enemySpeed = new int[30];
        enemyState = new byte[30];
        enemyFrame = new byte[30];
        itemType = new byte[30];
        itemFlag = new byte[30];
        itemX = new int[30];
        itemY = new int[30];
        objFrame = new byte[]{1, 1, 2, 1, 2, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        // Indexed [column][row]: 27 columns, of which loadLevel fills 0 to 24, and 16 rows.
        tileMap = new byte[27][16];
        mapData = new int[27][16];
        // Example: type 15 frames are 48 wide and 72 high (saveBuffer[15], loadBuffer[15]).
        saveBuffer = new byte[]{0, 34, 0, 34, 0, 0, 0, 34, 0, 34, 34, 0, 0, 0, 34, 48, 22};
        loadBuffer = new byte[]{0, 56, 0, 56, 0, 0, 0, 56, 0, 56, 56, 0, 0, 0, 56, 72, 30};
        cooldownTable = new byte[]{0, 1, 0, 1, 0, 0, 0, 1, 0, 1, 1, 0, 0, 0, 1, 1, 1};
        recBuffer = new byte[]{};
        roomFlags = new byte[25];
        // 110 bytes per heading hold up to 55 cells of (dx, dy); roomMeta has the same shape for
        // the anchors.
        roomTiles = new byte[25][110];
        roomMeta = new int[25][110];
        keyBuffer = new byte[]{};
        textBuffer = new byte[]{};
        wallBuffer = new byte[]{};
        floorBuffer = new byte[]{};
        doorBuffer = new byte[]{};
        labelTexts = new String[]{"",
                "\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2"
                + "\2\2\0\0\0\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2"
                + "\2\2\0\0\0\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2"
                + "\2\2\0\0\0\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2"
                + "\2\2\2\3\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2"
                + "\2\0\0\30\0\0\0\0\0\0\0\11\0\2\0\0\0\7\0\0\0\0\0\2\2\2"
                + "\2\0\0\0\0\0\5\0\0\0\0\0\0\3\0\0\0\0\30\0\0\0\2\2\2\2"
                + "\2\0\13\0\0\0\25\0\0\0\0\0\0\2\0\0\0\0\0\0\0\0\0\2\2\2"
                + "\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\0\2\2\2\2"
                + "\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\0\2\2\2\2"
                + "\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\0\0\0\0\0\0\2\2\2"
                + "\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\0\1\0\0\50\0\2\2\2"
                + "\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\0\0\0\0\0\0\2\2\2"
                + "\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2"
                + "\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2"
                + "\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2",
                "\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2"
                + "\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\0\0\0\0\0\0\0\0\0\0\0\0\15\0\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\0\0\0\0\0\2\0\0\0\6\0\0\0\2\0\0\0\13\0\0\0\2\2"
                + "\2\2\2\0\2\2\2\2\2\0\0\0\32\0\0\0\2\0\0\0\40\0\0\0\2\2"
                + "\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\11\0\0\0\0\2\0\0\0\0\0\0\0\2\2\2\2\2\2\2\2\2\2"
                + "\2\0\0\0\0\0\0\0\2\2\2\2\0\2\2\2\2\0\0\0\0\0\0\0\2\2"
                + "\2\2\0\2\2\2\2\2\2\2\2\2\2\0\2\2\2\0\0\0\0\0\0\0\2\2"
                + "\2\34\0\0\0\0\0\0\0\0\0\0\0\10\0\0\3\0\0\50\0\0\0\0\2\2"
                + "\2\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\0\0\0\30\0\0\0\0\0\25\0\0\0\2\0\0\0\21\0\0\0\2\2"
                + "\2\0\0\0\0\0\0\0\65\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\0\0\0\0\0\12\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\2\2"
                + "\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2",
                "\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2"
                + "\2\0\0\0\0\0\0\0\2\2\2\2\2\2\2\2\2\0\13\0\0\0\0\0\2\2"
                + "\2\0\32\0\0\0\0\0\2\2\2\2\2\2\2\2\2\0\0\0\0\0\64\0\2\2"
                + "\2\0\0\0\0\0\0\0\3\0\0\0\41\0\0\0\3\0\0\0\0\0\0\0\2\2"
                + "\2\2\2\2\2\2\2\0\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\0\0\13\0\0\2\0\0\0\7\0\0\0\2\0\0\0\30\0\0\0\2\2"
                + "\2\0\0\11\0\0\0\0\2\0\0\0\0\0\0\0\2\2\2\2\2\2\2\2\2\2"
                + "\2\0\0\0\0\0\0\0\2\0\0\0\25\0\0\0\2\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\0\0\0\0\0\2\2\2\2\2\2\2\2\2\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\0\0\0\0\0\2\0\0\0\0\13\0\0\0\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\0\30\0\0\0\2\0\0\11\0\0\0\5\0\0\0\0\0\0\13\0\2\2"
                + "\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\0\0\0\0\0\2\2\2\2\2\2\2\2\2\2\0\0\0\0\0\0\2\2"
                + "\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2"
                + "\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2",
                "\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2"
                + "\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\0\13\0\0\0\2\0\0\0\30\0\0\0\2\0\0\0\32\0\0\0\2\2"
                + "\2\2\0\2\2\2\2\2\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\0\0\0\0\0\2\2\2\2\2\0\2\2\2\2\2\2\2\2\2\2\2\2"
                + "\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\30\0\0\0\0\0\0\0\0\31\0\0\0\3\0\0\0\50\0\0\0\2\2"
                + "\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\0\11\0\0\0\2\0\0\0\10\0\0\0\2\0\0\0\6\0\0\0\2\2"
                + "\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\2"
                + "\2\2\2\0\2\2\2\2\2\0\0\0\0\0\0\0\2\2\2\2\2\2\2\2\2\2"
                + "\2\0\0\0\0\0\0\0\2\0\0\0\21\0\0\0\2\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\0\25\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\0\0\0\40\0\0\0\2\2"
                + "\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2",
                "\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2"
                + "\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\13\0\0\0\0\2\0\0\0\40\0\0\0\2\0\0\0\15\0\0\0\2\2"
                + "\2\2\2\2\2\2\0\2\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\0\0\0\0\0\2\2\2\2\0\2\2\2\2\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\0\32\0\0\0\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\0\0\0\0\0\2\0\0\0\1\0\0\0\2\2\2\2\2\0\2\2\2\2"
                + "\2\0\0\0\0\0\0\0\3\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\0\11\0\0\0\2\0\0\0\30\0\0\0\2\0\0\0\0\0\0\0\2\2"
                + "\2\2\2\2\2\2\2\2\2\0\0\0\0\0\0\0\3\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\0\0\0\0\0\2\0\0\0\65\0\0\0\2\0\0\0\41\0\0\2\2\2"
                + "\2\0\0\0\10\0\0\0\0\0\0\0\25\0\0\0\0\0\0\0\2\2\50\63\2\2"
                + "\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\2\2\2"
                + "\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2"
                + "\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2",
                "\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2"
                + "\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\0\32\0\0\0\2\0\0\0\34\0\0\0\2\0\0\0\25\0\0\0\2\2"
                + "\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\2"
                + "\2\2\2\0\2\2\2\2\2\2\2\2\2\0\2\2\2\2\2\2\2\2\2\2\2\2"
                + "\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\11\0\0\0\0\0\0\0\0\5\0\0\0\0\0\0\0\40\0\0\0\2\2"
                + "\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\0\21\0\0\0\2\0\0\0\33\0\0\0\3\0\0\0\0\0\0\0\2\2"
                + "\2\2\2\0\2\2\2\2\2\2\2\2\2\2\2\2\2\0\2\2\2\2\2\2\2\2"
                + "\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\26\0\0\0\0\0\0\0\0\0\0\0\0\3\0\0\0\50\0\0\0\2\2"
                + "\2\0\0\0\13\0\0\0\2\0\0\0\40\0\0\0\2\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\2"
                + "\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2",
                "\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2"
                + "\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\0\0\0\0\0\0\0\0\0\0\0\40\0\0\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\0\25\0\0\0\2\0\0\30\0\0\0\0\2\0\0\0\40\0\0\0\2\2"
                + "\2\2\2\0\2\2\2\2\2\0\0\0\0\0\0\0\2\2\2\2\0\2\2\2\2\2"
                + "\2\0\0\0\0\0\0\0\2\0\0\0\13\0\0\0\2\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\11\0\0\0\0\0\0\0\0\0\0\0\0\0\0\32\0\0\0\0\0\2\2"
                + "\2\0\0\0\0\0\0\0\2\0\0\0\32\0\0\0\2\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\0\0\0\0\0\2\2\2\2\2\0\2\2\2\2\2\2\2\2\2\2\2\2"
                + "\2\0\0\0\41\0\0\0\2\0\0\0\0\0\0\0\2\0\13\0\0\0\13\0\2\2"
                + "\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\0\10\0\0\0\0\0\0\0\14\0\0\0\0\0\0\0\46\0\0\0\2\2"
                + "\2\0\0\0\0\0\47\0\2\0\0\32\0\0\0\0\3\0\0\0\0\0\0\0\2\2"
                + "\2\0\47\0\0\0\0\0\2\0\0\0\0\47\30\0\2\0\13\0\0\0\0\13\2\2"
                + "\2\0\0\0\13\0\0\0\2\0\0\0\0\0\0\0\2\0\13\0\0\0\13\0\2\2"
                + "\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2",
                "\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2"
                + "\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\0\13\0\0\0\2\0\0\0\40\0\0\0\2\0\0\0\32\0\0\0\2\2"
                + "\2\2\2\2\0\2\2\2\2\2\0\2\2\2\2\2\2\2\2\2\2\2\0\2\2\2"
                + "\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\11\0\0\0\0\3\0\0\0\36\0\0\0\3\0\0\0\11\0\0\0\2\2"
                + "\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\2"
                + "\2\2\2\2\2\2\0\2\2\2\2\2\2\2\2\2\2\0\2\2\2\2\2\2\2\2"
                + "\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\0\22\0\0\0\0\0\0\0\1\0\0\0\0\0\0\0\45\0\0\0\2\2"
                + "\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\2"
                + "\2\2\2\0\2\2\2\2\2\0\2\2\2\2\2\2\2\0\2\2\2\2\2\0\2\2"
                + "\2\0\0\0\0\25\0\0\0\0\0\5\0\0\0\0\0\0\3\0\0\50\0\0\2\2"
                + "\2\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\2\2"
                + "\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2",
                "\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2"
                + "\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\0\0\0\0\0\35\0\2\2"
                + "\2\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\0\25\0\0\0\2\0\0\0\45\0\0\0\2\0\0\0\0\0\0\0\2\2"
                + "\2\2\2\2\0\2\2\2\2\2\0\2\2\2\2\2\2\2\2\2\2\2\0\2\2\2"
                + "\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\11\0\0\0\0\0\0\0\0\41\0\0\0\0\0\0\0\3\0\0\0\2\2"
                + "\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\2"
                + "\2\2\2\2\2\2\0\2\2\2\2\2\2\2\2\2\2\0\2\2\2\2\2\2\2\2"
                + "\2\0\0\0\0\0\0\0\2\0\0\0\65\0\0\0\2\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\0\45\0\0\0\0\0\0\0\5\0\0\0\0\0\0\0\40\0\0\0\2\2"
                + "\2\0\0\0\0\0\0\0\2\0\0\0\13\0\0\0\2\0\0\0\0\0\0\0\2\2"
                + "\2\2\2\2\0\2\2\2\2\0\2\2\2\2\2\2\2\0\2\2\2\2\2\0\2\2"
                + "\2\0\0\0\0\0\0\0\26\0\0\0\0\0\0\0\0\0\3\0\0\0\50\0\2\2"
                + "\2\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\2\2"
                + "\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2",
                "\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2"
                + "\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\0\13\0\0\0\2\0\0\0\41\0\0\0\2\0\0\0\32\0\0\0\2\2"
                + "\2\2\2\2\0\2\2\2\2\2\0\2\2\2\2\2\2\2\2\2\2\2\0\2\2\2"
                + "\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\11\0\0\0\0\0\0\0\0\33\0\0\0\0\0\0\0\25\0\0\0\2\2"
                + "\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\2"
                + "\2\2\2\2\2\2\0\2\2\2\2\2\2\2\2\2\2\0\2\2\2\2\2\2\2\2"
                + "\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\0\65\0\0\0\0\0\0\0\41\0\0\0\0\0\0\0\32\0\0\0\2\2"
                + "\2\0\0\0\0\0\0\0\2\0\0\0\1\0\0\0\2\0\0\0\0\0\0\0\2\2"
                + "\2\2\2\2\0\2\2\2\2\0\2\2\2\2\2\2\2\0\2\0\0\0\0\0\2\2"
                + "\2\0\0\0\0\0\0\0\3\0\0\0\0\0\0\0\0\0\3\0\0\0\40\0\2\2"
                + "\2\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\45\0\40\0\2\2"
                + "\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2",
                "\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2"
                + "\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\15\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\63\0\0\0\0\2\0\0\0\45\0\0\0\2\0\0\0\25\0\0\0\2\2"
                + "\2\2\2\2\0\2\2\2\2\2\0\2\2\2\2\2\2\2\2\2\2\2\0\2\2\2"
                + "\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\11\0\0\0\0\0\0\0\0\41\0\0\0\0\0\0\0\3\0\0\0\2\2"
                + "\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\2"
                + "\2\2\2\2\2\2\0\2\2\2\2\2\2\2\2\2\2\0\2\2\2\2\2\2\2\2"
                + "\2\0\0\0\0\0\0\0\2\0\0\0\14\0\0\0\2\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\0\40\0\0\0\0\0\0\0\1\0\0\0\0\0\0\0\45\0\0\0\2\2"
                + "\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\2"
                + "\2\2\2\2\0\2\2\2\2\0\2\2\2\2\2\2\2\0\2\2\2\2\2\0\2\2"
                + "\2\0\0\0\0\25\0\0\0\0\5\0\0\0\0\0\0\0\3\0\0\50\0\0\2\2"
                + "\2\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\2\2"
                + "\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2",
                "\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2"
                + "\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\0\0\0\0\0\0\0\32\0\0\0\0\0\0\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\0\13\0\0\0\2\0\0\0\45\0\0\0\2\0\0\0\25\0\0\0\2\2"
                + "\2\2\2\2\0\2\2\2\2\2\0\2\2\2\2\2\2\2\2\2\2\2\0\2\2\2"
                + "\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\11\0\0\0\0\0\0\0\0\41\0\0\0\0\0\0\0\3\0\0\0\2\2"
                + "\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\2"
                + "\2\2\2\2\2\2\0\2\2\2\2\2\2\2\2\2\2\0\2\2\2\2\2\2\2\2"
                + "\2\0\0\0\0\0\0\0\2\0\0\0\0\30\0\0\2\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\0\65\0\40\0\0\0\0\0\1\0\0\0\0\0\0\0\0\0\0\0\2\2"
                + "\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\0\0\0\0\0\0\0\2\2"
                + "\2\2\2\2\0\2\2\2\2\0\2\2\2\2\2\2\2\0\2\2\2\0\2\2\2\2"
                + "\2\0\13\0\0\32\0\0\3\0\13\0\0\0\45\0\0\0\46\0\0\0\0\0\2\2"
                + "\2\0\0\0\0\0\13\0\0\0\0\0\0\0\13\0\13\0\0\0\13\0\13\0\2\2"
                + "\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2\2"};
        titleRoom = "\0\0\0\0\0\0\0\0\4\0\0\0\4\0\0\0\0\0\0\0\0\0\0\0\1\0\0\0\0\0\0\0\0\0\0\0\4\0\0\0\4\0\0\0\0\0\0\0\0";
        chestBuffer = new byte[]{65, 75, 82, 83, 78, 65};
        itemBuffer = new byte[]{43, 51, 56, 56, 51, 43};
        trapBuffer = new byte[]{0, 0, 0, 0, 0, 0};
        npcBuffer = new byte[]{0, 0, 0, 0, 0, 0};
        levelOffsets = new int[]{0, 65, 140, 222, 305, 383};
        voidBuffer = new byte[]{66, 78, 84, 85, 81, 66};
        longBuffer = new byte[]{103, 111, 116, 116, 111, 103};
        buffer = new int[]{0, 66, 144, 228, 313, 394};
        bossBuffer = new byte[]{4, 9, 13, 13, 11, 4};
        projBuffer = new byte[]{21, 25, 28, 28, 25, 21};
        effectBuffer = new byte[]{24, 29, 33, 33, 31, 24};
        tempBuffer = new byte[]{21, 25, 28, 28, 25, 21};
        // 25 entries so angleStep 24 is a valid index; entry 24 repeats entry 0.
        charBuffer = new byte[]{32, 37, 41, 41, 39, 32, 32, 37, 41, 41, 39, 32, 32, 37, 41, 41, 39, 32, 32, 37, 41, 41, 39, 32, 32};
        caseBuffer = new byte[]{21, 25, 28, 28, 25, 21, 21, 25, 28, 28, 25, 21, 21, 25, 28, 28, 25, 21, 21, 25, 28, 28, 25, 21, 21};
        headBuffer = new byte[]{0, -2, -4, -6, -8, -10, -12, -14, -16, -18, -20, -22, -24, -26};
        jumpBuffer = new byte[]{0, 1, 1, 2, 2, 2, 2, 2, 1, 1, 0, -1, -1, -2, -2, -2, -2, -2, -1, -1};
        // 80 entries: four for each of the 20 play angles.
        miscBuffer = new byte[]{0, 3, 0, -3, 1, 3, -1, -3, 2, 2, -2, -2, 2, 2, -2, -2, 3, 1, -3, -1, 3, 0, -3, 0, 3, -1, -3, 1, 2, -2, -2, 2, 2, -2, -2, 2, 1, -3, -1, 3, 0, -3, 0, 3, -1, -3, 1, 3, -2, -2, 2, 2, -2, -2, 2, 2, -3, -1, 3, 1, -3, 0, 3, 0, -3, 1, 3, -1, -2, 2, 2, -2, -2, 2, 2, -2, -1, 3, 1, -3};
        nullBuffer = new byte[]{33, 39, 42, 42, 40, 33, 33, 39, 42, 42, 40, 33, 33, 39, 42, 42, 40, 33, 33, 39, 42, 42, 40, 33, 33};
        gotoBuffer = new byte[]{21, 25, 28, 28, 25, 21, 21, 25, 28, 28, 25, 21, 21, 25, 28, 28, 25, 21, 21, 25, 28, 28, 25, 21, 21};
        accBuffer = new byte[]{0, 1, 2, 3, 4, 5, 6};
        eventDurations = new byte[]{6, 6, 6, 6, 20, 15, 15, 6, 6, 6, 6, 30, 6, 6, 6, 6, 24, 6, 6, 6, 30, 6, 16, 6, 6, 6, 6, 6, 6, 6};
        images = new Image[71];
        rng = new Random();
        
        display = Display.getDisplay(this);
        canvas = new BoardCanvas(this);
        // Slots 59 to 62 are not loaded from files in this code; 1x1 images keep them non-null for
        // loadLevel's check.
        images[59] = Image.createImage(1, 1);
        images[60] = Image.createImage(1, 1);
        images[61] = Image.createImage(1, 1);
        images[62] = Image.createImage(1, 1);
        // A missing file throws and skips every later load in this block. Slots that loadLevel
        // does not load again, such as 1, 5 and 20, then stay null, and loadLevel shows the error
        // screen.
        try {    
            images[1] = Image.createImage("/back2.png");
            images[57] = Image.createImage("/box.png");
            images[58] = Image.createImage("/splash.png");
            images[69] = Image.createImage("/dblogo.png");
            images[70] = Image.createImage("/mg_logo.png");
            
            images[68] = Image.createImage("/awalk.png");
            
	          images[5] = Image.createImage("/opt_nor.png");
            images[6] = Image.createImage("/text.png");  
            images[0] = Image.createImage("/title2.png");  
            
            images[16] = Image.createImage("/tools3.png"); 
            images[38] = Image.createImage("/fireplace.png"); 
            images[48] = Image.createImage("/lava2.png"); 
            images[54] = Image.createImage("/lava.png"); 
            images[55] = Image.createImage("/parazs.png");       
            images[51] = Image.createImage("/pillar.png");       
            images[20] = Image.createImage("/lanc.png");        
		   
        } catch (Exception e) {
        	System.out.println("" + e.getMessage());
        }
        // FullCanvas covers the whole display, so these are the full screen width and height.
        screenWidth = ((Canvas)canvas).getWidth();
        centerX = screenWidth / 2; 
        screenHeight  = ((Canvas)canvas).getHeight();
        playerX = 180;
        playerY = 200;
        // Cell (3, 3) is the middle of the 7 by 7 titleRoom grid that paintScene draws around.
        exitX = 3;
        exitY = 3;
        
        // Heading 0 with relX 0 and dialogLength 20 fixes the title scene's camera; updateIntro
        // rotates angleStep from here.
        angleStep = 0;
        relX = 0;
        dialogLength = 20;
        facing = 0;
        
        screenMode = 0;
        floorTile = 10;
        hudCol = 11;
        doorTile = 12;
        // 0 tells loadLevel that the play images have not been loaded yet.
        animPhase = 0;
 
        initShapeTables();
               
        // Reads the saved stage before facing is chosen, so a saved stage above 1 adds the
        // continue row to the menu.
        loadScore();
        
        if (stage !=1) {
            facing = 1;
        }
        
        // Must run before display.setCurrent, because the first menu paint calls sin.
        initSineTable();
        display.setCurrent(canvas);
        // The loop thread starts last, after every table it reads exists.
        gameThread = new GameLoopThread(this);
        gameThread.start();
        System.gc();
	}

    /**
     * All setup is done in the constructor, so startApp and pauseApp have nothing to do.
     */
    protected void startApp() {
    }

    protected void pauseApp() {
    }

    /**
     * Stores the stage reached before the MIDlet ends; the update call has an empty body.
     */
    protected void destroyApp(boolean unconditional) {
        update();
        saveScore();
        display.setCurrent(null);
        notifyDestroyed();
    }

    /**
     * Restores stage from record 1. Both failure paths only print: a missing store (opened with
     * create set to false) or an unreadable record leaves stage at its current value.
     */
    public void loadScore() {
        try {
            recordStore = RecordStore.openRecordStore(recordStoreName, false);
            try {
                byte[] record = recordStore.getRecord(1);
                DataInputStream dis = new DataInputStream(new ByteArrayInputStream(record));
                // The record holds a single int written by saveScore's DataOutputStream.
                stage = dis.readInt();
            } catch (Exception e) {
                System.out.println(e);
            }
            recordStore.closeRecordStore();
        } catch (Exception e) {
            System.out.println(e);
        }
    }


    /**
     * Writes stage as one int into record 1, creating the store on first use.
     */
    public void saveScore() {
        try {
            recordStore = RecordStore.openRecordStore(recordStoreName, true);
            int count = recordStore.getNumRecords();
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                dos.writeInt(stage);
                byte[] d = baos.toByteArray();
                // An empty store gets its first record through addRecord, which in RMS receives ID
                // 1; later saves overwrite ID 1 in place.
                if (count == 0) {
                    recordStore.addRecord(d, 0, d.length);
                } else {
                    recordStore.setRecord(1, d, 0, d.length);
                }
            } catch (Exception e) {
                System.out.println("" + e);
            }
            recordStore.closeRecordStore();
        } catch (Exception e) {
            System.out.println(e);
        }

    }

    /**
     * The argument is not read: tick only calls update, whose body is empty. Callers pass 0 at a
     * fall or death, 1 at a pickup, 2 at an exit, 3 when the player is hurt and 4 when a creature
     * dies.
     */
    public void tick(int elapsedMs) {
        update();
    }

    public void update() {
    }

    /**
     * Unpacks one room string per heading into roomTiles (cell offsets), roomMeta (screen anchors)
     * and roomFlags (bytes used); paintScene and paintBoard then draw those cells in list order.
     */
    public void initShapeTables() {
        // 25 strings for headings 0 to 24; the last has the same text as the first, since heading
        // 24 draws like 0. Each cell takes four chars, so a string may hold at most 220 chars to
        // fit the 110-byte rows.
        String[] rooms = {
          ":J\017\035<K-\036>KK @Ki\042CJ\206$EK\244%;H\0141=I*2?IH4@Hf6BH\2048DI\2429:F\012E<G(F?GEHAFcJCG\201KEG\237M<E%Z>EC\134@Da^BE\177_EE\234a=C\042n?C@pAB^rBC|sDC\232u<A \202>@>\204@A\134\205CAy\207E@\227\211=>\035\226??;\227@?Y\231B>w\233D>\225\235<<\033\252?=8\253A=V\255C<t\257E=\222\260<;\030\275>;6\277@;T\301B:r\303E;\217\304G;\255\306=9\025\321?93\323A9Q\325B8o\327D9\215\330F9\253\332",
          "@L\227\027<KT\0349I\021!?Jp#;H-(AJ\214*<HJ/CK\25009F\0074>If5;F#;AI\202<=G?ACI\236C>G\134H:E\031M@GxO=E5TBG\224V?EQ[:C\017`@Enb<C+gBD\212i?CGnDD\246pABcu<@!zCB\177|>@=\201DC\234\202AAY\207=?\026\214CAu\216>?3\223EA\221\225@?O\232==\014\237B>k\241?=(\246E>\207\250A<D\255G?\243\256B<a\264?:\036\271D=}\272A::\300G=\231\301C;V\306>8\024\314D;s\315@90\322F;\217\324C9L\331H;\253\333",
          "<K| ;IR%9F(*?J\224,<Hk1:FA6AK\25579D\027;?I\203<=FYA:D0F@H\234H8B\006K?FrM=EHQ;C\036V@F\213X>Da]=B7bCG\243c;@\015gAEyh>CPm<A&rBD\222tABhy?@>~DE\253\177<>\025\203BC\201\204A@W\211?>-\216EC\231\217=<\003\223BAp\224@?F\231?<\034\236E@\210\240C>^\245@<5\252FA\241\253>:\013\257D>w\260C<M\265A:#\272F>\220\274D<f\301B;<\305I>\250\307A9\022\312G<~\314D:U\321B8+\326H=\227\327G;m\334",
          "6D%#8GO%;Hy(=K\243*6B\01608D82;Fb5=H\21478B!?;EKA=FuD>I\240F8@\012L;C4N=D^Q>G\211S;A\035[=BG^>Dr`@F\234c;>\006h=@0k>B[m@E\205o=?\031w>@Dz@Cn|CD\230\177==\002\204>>-\207A@W\211CC\201\213DD\254\216>=\026\223A>@\226C@j\230DB\225\233A<)\243C>S\245DA~\247FB\250\252A;\022\257C<<\262D?g\264F@\221\267C:%\277D=P\301F>z\304I@\244\306C8\016\314D:9\316F<c\321I>\215\323D8\042\333F;L\335",
          "9I\222\0356C4$8Fw&6A\031-8E\134.:I\237/9B@7:F\20489A%?;Eh@=I\253A9?\012G;BMI=G\220J:A2Q=EuR:>\027Z<BZ[>G\235\134<A?c>E\202d=>#l>Cgm@G\252n==\010t?AKuAD\216w?>0~ACs\177>=\025\206AAX\207CE\233\210@>=\220BC\200\221@=\042\230BAe\231DD\250\233A:\006\241C>I\242DC\215\243C=.\252EAq\253C:\023\263E?V\264GC\231\265D=;\274G@~\276D: \305F?c\306HC\246\307D9\005\315F=H\316H@\213\320G;,\327H?p\330",
          "7F\232\0316E}\0347B_ 7AA#6?$&9G\237,8D\20209Cd38@G79?):8<\014>:G\245@:E\207C;CiG:ALJ;?.N:=\021Q<F\252T=E\214W<Bo[=AQ^<>4b<=\026e?E\221k>Ctn?@Vr>?9u?<\033y@D\227\177ACy\202@A\134\205@>>\211A= \214BE\234\222CC~\225BAa\231C?C\234B<&\240ED\241\246EC\203\251D@f\255E?H\260D<+\264E;\015\267GE\246\271FB\211\275GAk\300F>N\304G=0\307G:\022\313IE\253\315HC\216\320IAp\324H?S\327I=5\333",
          "6:\017\0356=-\0366?K 6Ai\0427B\206$7E\244%9:\01419=*29?H48@f68B\20488E\2429::\012E:=(F;?EH;@cJ;C\201K;E\237M<=%Z<?C\134<@a^<C\177_=E\234a?=\042n??@p?@^r>C|s>E\232u@= \202@>>\204@A\134\205ACy\207AD\227\211C<\035\226C?;\227BAY\231BBw\233BD\225\235D<\033\252E?8\253EAV\255EBt\257EE\222\260F=\030\275F?6\277FAT\301FBr\303GE\217\304GG\255\306I=\025\321I?3\323IAQ\325HBo\327HE\215\330HG\253\332",
          "4@\227\0276=T\03499\021!7>p#9:-(7@\214*8<J/7C\2500;8\00748?f5;:#;9A\202<;=?A9C\236C:?\134H<;\031M:AxO==5T:C\224V=?Q[>;\017`<Anb>=+g<B\212i??Gn<D\246p?@cu@<!z?B\177|@>=\201>E\234\202AAY\207C=\026\214ACu\216B?3\223AE\221\225BAO\232E=\014\237BBk\241E?(\246CD\207\250E@D\255CG\243\256DBa\264G>\036\271DE}\272G@:\300EG\231\301GCV\306H>\024\314FEs\315HA0\322FG\217\324ICL\331FI\253\333",
          "6=| 9;R%;8(*7>\224,8<k1::A67A\2557=8\027;9?\203<;<YA<:0F8@\234H>8\006K;>rM==HQ?;\036V:@\213X<>a]?<7b;C\243cA:\015g=Ayh>?Pm@=&r<B\222t?@hyA>>~<E\253\177B<\025\203>C\201\204A@W\211C>-\216?E\231\217E<\003\223@Cp\224BAF\231E>\034\236AD\210\240CB^\245D@5\252@G\241\253F>\013\257BDw\260EBM\265G@#\272BF\220\274DDf\301FC<\305CH\250\307IA\022\312EF~\314FDU\321HB+\326DI\227\327GGm\334",
          "<6%#:9O%9:y(7=\243*>6\0160<882;:b59<\2147>8!?=;KA;<uD8?\240F@8\012L?;4N=<^Q:?\211SA;\035[?<G^<>r`:@\234cC:\006hA<0k>>[m<A\205oC=\031w@>Dz>An|=B\230\177E=\002\204B>-\207A@W\211?C\201\213<D\254\216D?\026\223C@@\226ABj\230>D\225\233E@)\243CBS\245@E~\247>F\250\252GA\022\257EB<\262BEg\264@F\221\267GB%\277DEP\301BFz\304AH\244\306IB\016\314FD9\316DFc\321CH\215\323HD\042\333FGL\335",
          "99\222\035>74$:8w&@7\031-<9\134.8;\237/?8@7::\2048A9%?=;h@9=\253AC9\012G?:MI;=\220J@;2Q==uRB:\027Z><Z[:?\235\134@=?c<?\202dC<#l>?gm:A\252nE=\010tA?Ku=@\216wC>0~?As\177D?\025\206AAX\207=C\233\210B@=\220>C\200\221DA\042\230@Ce\231<D\250\233G@\006\241CBI\242>E\215\243EC.\252AEq\253GB\023\263CEV\264?G\231\265DE;\274AF~\276FD \305BGc\306>I\246\307HE\005\315DGH\316@H\213\320GG,\327BIp\330",
          ";6\232\031<7}\034?6_ A7A#B7$&;9\237,<8\2020?9d3@8G7C9):D8\014>:;\245@<;\207C?;iG@;LJC;.ND;\021Q:<\252T==\214W><o[A=Q^B<4bD=\026e=?\221k>?tnA>VrB?9uE>\033y<@\227\177?Ay\202@A\134\205B@>\211EA \214<C\234\222?C~\225@Ca\231CCC\234DB&\240=D\241\246?E\203\251@Df\255CEH\260DD+\264GE\015\267=G\246\271>F\211\275AGk\300BFN\304EG0\307GF\022\313=I\253\315>I\216\320AIp\324BIS\327EI5\333",
          "F6\017\035D7-\036B7K @7i\042?6\206$=7\244%G8\0141E9*2C9H4@8f6>8\2048<9\2429F:\012ED;(FC;EHA:cJ?;\201K=;\237MD=%ZB=C\134@<a^>=\177_==\234aE?\042nC?@pA>^r>?|s<?\232uDA \202B@>\204@A\134\205?Ay\207=@\227\211EB\035\226CC;\227@CY\231>Bw\233<B\225\235DD\033\252CE8\253AEV\255?Dt\257=E\222\260DG\030\275BG6\277@GT\301>Fr\303=G\217\304;G\255\306EI\025\321CI3\323AIQ\325>Ho\327<I\215\330:I\253\332",
          "@4\227\027D7T\034I9\021!C6p#G8-(A6\214*D8J/?7\2500I:\0074B9f5G:#;A9\202<E;?A?9\236CB;\134HF=\031M@;xOE=5T>;\224VC=Q[F?\017`@=nbD?+g><\212iC?Gn<<\246pA>cuD@!z?>\177|B@=\201<?\234\202AAY\207EC\026\214?Au\216BC3\223=A\221\225@CO\232EE\014\237>Bk\241CE(\246=B\207\250ADD\255;C\243\256>Da\264CF\036\271<E}\272AF:\300;E\231\301?GV\306BH\024\314<Gs\315@I0\322:G\217\324?IL\3318G\253\333",
          "D7| G9R%I:(*C6\224,D8k1F:A6A7\2557I<\027;C9\203<E:YAF<0F@8\234HH>\006KC:rME=HQG?\036V@:\213XB<a]E>7b?;\243cG@\015gA=yhB?PmDA&r><\222tA>hyC@>~<=\253\177DB\025\203>?\201\204A@W\211CB-\216=?\231\217ED\003\223>Ap\224@CF\231CD\034\236=@\210\240?B^\245@D5\252:A\241\253BF\013\257<Bw\260?DM\265AF#\272:B\220\274<Df\301>G<\3059B\250\307AI\022\312;D~\314<FU\321>H+\3268E\227\327;Gm\334",
          "J<%#H;O%G8y(E7\243*J>\0160H<82G:b5E8\2147H>!?G=KAE:uDB9\240FH@\012LG?4NE<^QB;\211SGA\035[E>G^B<r`@:\234cGB\006hE@0kB>[m@=\205oEC\031wB@Dz@?n|?<\230\177EE\002\204BB-\207A@W\211??\201\213<<\254\216BE\026\223AB@\226?@j\230<>\225\233AD)\243?BS\245<A~\247:>\250\252AG\022\257?D<\262<Cg\264:@\221\267?F%\277<EP\301:Bz\3049@\244\306?H\016\314<F9\316:Dc\3219B\215\323<H\042\333:GL\335",
          "I9\222\035J?4$H:w&JA\031-H=\134.F9\237/I>@7F:\2048IA%?G=h@E9\253AIC\012GG>MIE;\220JFA2QE=uRFB\027ZD>Z[B;\235\134DA?cB=\202dEB#lB?gm@;\252nEE\010tCAKuA<\216wCB0~A?s\177BE\025\206AAX\207?=\233\210@B=\220>?\200\221@E\042\230>Ae\231<<\250\233AF\006\241?BI\242<?\215\243?E.\252=Aq\253?F\023\263=CV\264;?\231\265<E;\274;@~\276<F \305:Cc\3068?\246\307<I\005\315:EH\3168@\213\320;G,\3278Cp\330",
          "K:\232\031J=}\034K>_ KAA#JC$&I;\237,H<\2020I?d3H@G7IC):HD\014>F;\245@F=\207CG?iGFALJGC.NFE\021QD:\252TE=\214WD>o[EAQ^DB4bDE\026eC=\221kB?tnC@VrBC9uCD\033y@<\227\177A?y\202@A\134\205@B>\211AE \214>=\234\222??~\225>Aa\231?CC\234>D&\240=<\241\246=?\203\251<@f\255=CH\260<D+\264=G\015\267;=\246\271:>\211\275;Ak\300:BN\304;E0\307;F\022\3139=\253\3158?\216\3209Ap\3248CS\3279E5\333",
          "JF\017\035JE-\036JCK JAi\042K>\206$K=\244%IF\0141IE*2ICH4H@f6H>\2048H=\2429FF\012EFE(FGCEHG@cJG?\201KG=\237MDE%ZDCC\134D@a^D?\177_E=\234aCE\042nCC@pC@^rB?|sB=\232u@E \202@B>\204@A\134\205A?y\207A<\227\211?D\035\226?C;\227>AY\231>>w\233><\225\235<D\033\252=C8\253=AV\255=>t\257==\222\260:E\030\275:C6\277:AT\301:>r\303;=\217\304;;\255\3069E\025\3219C3\3239AQ\3258>o\3278=\215\3308;\253\332",
          "L@\227\027JET\034II\021!KBp#IF-(K@\214*HDJ/K?\2500GH\0074HCf5GF#;IA\202<GE?AI?\236CFC\134HDG\031MFAxOEE5TF?\224VECQ[BG\017`DAnbBE+gD>\212iCCGnD<\246pC@cu@D!zC>\177|@B=\201B=\234\202AAY\207?E\026\214A?u\216>C3\223A=\221\225>AO\232=E\014\237>>k\241=C(\246?<\207\250=@D\255?;\243\256<>a\264;B\036\271<=}\272;@:\300=;\231\301;?V\3068B\024\314:=s\3158A0\322:;\217\3249?L\331:9\253\333",
          "JE| IGR%GH(*KB\224,HDk1FFA6KA\2557EH\027;IC\203<GDYADF0FH@\234HBH\006KGBrMEEHQCG\036VF@\213XDBa]CD7bG?\243cAF\015gEAyhBCPm@E&rD>\222tC@hyAB>~D=\253\177>D\025\203B?\201\204A@W\211?B-\216C=\231\217=D\003\223@?p\224>AF\231=B\034\236A<\210\240?>^\245<@5\252@;\241\253:B\013\257><w\260=>M\265;@#\272>:\220\274<<f\301:?<\305?8\250\3079A\022\312=:~\314:<U\3218>+\326<9\227\327;;m\334",
          "DJ%#FIO%IFy(KE\243*BJ\0160DH82GFb5ID\2147BH!?EGKAGDuDHC\240F@H\012LCG4NED^QFC\211SAG\035[CDG^DBr`F@\234c?F\006hAD0kBB[mDA\205o?E\031w@BDzBAn|E>\230\177=E\002\204>B-\207A@W\211C?\201\213D<\254\216<C\026\223?@@\226A>j\230B<\225\233=@)\243?>S\245@=~\247B:\250\252;A\022\257=><\262>=g\264@:\221\267;>%\277<=P\301>:z\304A8\244\3069>\016\314:<9\316<:c\321?8\215\3238<\042\333:;L\335",
          "II\222\035BK4$FHw&@K\031-DI\134.HG\237/CH@7FF\2048AI%?EGh@IE\253A?I\012GCFMIGE\220J@G2QEEuR>F\027ZBDZ[FC\235\134@E?cDC\202d?D#lBCgmFA\252n=E\010tACKuE@\216w?B0~CAs\177<C\025\206AAX\207E?\233\210>@=\220B?\200\221<A\042\230@?e\231D<\250\233;@\006\241?>I\242B=\215\243=?.\252A=q\253;>\023\263?=V\264C;\231\265<=;\274A:~\276:< \305>;c\306B9\246\3078=\005\315<;H\316@8\213\320;;,\327>9p\330",
          "GJ\232\031DK}\034CJ_ AKA#>K$&GI\237,DH\2020CId3@HG7?I):<H\014>FG\245@DG\207CCGiG@GLJ?G.N<G\021QFD\252TEE\214WBDo[AEQ^>D4b<E\026eEC\221kBCtnABVr>C9u=B\033yD@\227\177CAy\202@A\134\205>@>\211=A \214D?\234\222C?~\225@?a\231??C\234<>&\240E<\241\246C=\203\251@<f\255?=H\260<<+\264;=\015\267E;\246\271B:\211\275A;k\300>:N\304=;0\307;:\022\313E9\253\315B9\216\320A9p\324>9S\327=95\333",
          ":J\017\035<K-\036>KK @Ki\042CJ\206$EK\244%;H\0141=I*2?IH4@Hf6BH\2048DI\2429:F\012E<G(F?GEHAFcJCG\201KEG\237M<E%Z>EC\134@Da^BE\177_EE\234a=C\042n?C@pAB^rBC|sDC\232u<A \202>@>\204@A\134\205CAy\207E@\227\211=>\035\226??;\227@?Y\231B>w\233D>\225\235<<\033\252?=8\253A=V\255C<t\257E=\222\260<;\030\275>;6\277@;T\301B:r\303E;\217\304G;\255\306=9\025\321?93\323A9Q\325B8o\327D9\215\330F9\253\332"
        };

        // each group of four chars packs two tile bytes and two offsets
        for(int i = 0; i < rooms.length; i++) {
            // Counts the cells in this string; the stored size is twice that, one byte each for dx
            // and dy.
            int flags = 0;
            for(int j = 0; j < rooms[i].length(); j += 4) {
                char c1 = rooms[i].charAt(j);
                char c2 = rooms[i].charAt(j+1);
                char c3 = rooms[i].charAt(j+2);
                char c4 = rooms[i].charAt(j+3);
                // Worked example with sample chars c1 = 66, c2 = 65, c3 = 100, c4 = 80: the screen
                // anchor is dx = 200 + 0 - 128 = 72 and dy = 160 + 1 - 64 = 97, while the grid
                // offset is tx = 33 - 32 = 1 and ty = 32 - 32 = 0. The low bits of c1 and c2 carry
                // the low bits of the anchor.
                int dx = (c3 * 2 + c1 % 2) - 128;
                int dy = (c4 * 2 + c2 % 2) - 64;
                int tx = c1 / 2 - 32;
                int ty = c2 / 2 - 32;
                // Cell k lands in bytes 2k and 2k + 1, which is j / 2 for the four-char group
                // starting at j.
                roomTiles[i][j/2] = (byte) tx;
                roomTiles[i][j/2 + 1] = (byte) ty;
                roomMeta[i][j/2] = dx;
                roomMeta[i][j/2 + 1] = dy;
                flags++;
            }
            roomFlags[i] = (byte)(flags * 2);
        }
    }

    /**
     * Builds chestState from a first-quadrant table by symmetry; sin and cos read only chestState.
     */
    public void initSineTable() {
        // 91 values, sin(d degrees) * 4096 for d = 0 to 90; for example entry 30 is 2048, half of
        // 4096.
        int[] octagon = {
            0, 71, 143, 214, 286, 357, 428, 499, 570, 641,
            711, 782, 852, 921, 991, 1060, 1129, 1198, 1266, 1334,
            1401, 1468, 1534, 1600, 1666, 1731, 1796, 1860, 1923, 1986,
            2048, 2110, 2171, 2231, 2290, 2349, 2408, 2465, 2522, 2578,
            2633, 2687, 2741, 2793, 2845, 2896, 2946, 2996, 3044, 3091,
            3138, 3183, 3228, 3271, 3314, 3355, 3396, 3435, 3474, 3511,
            3547, 3582, 3617, 3650, 3681, 3712, 3742, 3770, 3798, 3824,
            3849, 3873, 3896, 3917, 3937, 3956, 3974, 3991, 4006, 4021,
            4034, 4046, 4056, 4065, 4074, 4080, 4086, 4090, 4094, 4095,
            4096
        };
        // 361 entries so index 360, reached by sin(360) and by cos, stays in range.
        chestState = new int[361];
        // mirror the first quadrant into the full circle
        for(int d = 0; d < 90; d++) {
            chestState[d] = octagon[d];
            // sin(90 + d) equals sin(90 - d), and the next two lines negate the first two for 180
            // to 359. Entry 360 is not written and stays 0, which is sin(360).
            chestState[90 + d] = octagon[90 - d];
            chestState[180 + d] = -octagon[d];
            chestState[270 + d] = -octagon[90 - d];
        }
    }

    /**
     * Returns sin(angle) * 4096. There is one wrap in each direction, so inputs from -360 to 720
     * work; for example sin(-30) reads entry 330, which is -octagon[30] = -2048.
     */
    public int sin(int angle) {
        if(angle < 0) angle += 360;
        if(angle > 360) angle -= 360;
        return chestState[angle];
    }

    /**
     * Returns cos(angle) * 4096 as sin(90 - angle). Angles above 90 are first moved down by 360 so
     * 90 - angle stays within 0 to 360: cos(120) reads entry 90 - (-240) = 330, which is -2048.
     */
    public int cos(int angle) {
        if(angle < 0) angle += 360;
        if(angle > 360) angle -= 360;
        if(angle > 90) angle -= 360;
        return chestState[90 - angle];
    }

    public void commandAction(Command command, Displayable displayable) {
    }

	/**
	 * Prepares and starts a stage: loads the play images once, decodes labelTexts[stage] into
	 * tileMap and object slots, resets player, camera and counters, queues the stage's opening
	 * event and switches to play. On a missing image it stops early with screenMode 2 and
	 * gameState unchanged.
	 */
	public void loadLevel() {
		// While loading, the paint methods show only the loading text.
		screenMode = 1;
		if (animPhase == 0) {
			// Splash and title images are replaced by 1x1 images before the play images load;
			// slots 64 and 67 also get 1x1 images so the check below passes.
			images[0] = Image.createImage(1, 1);
			images[57] = Image.createImage(1, 1);
			images[58] = Image.createImage(1, 1);
			images[69] = Image.createImage(1, 1);
			images[70] = Image.createImage(1, 1);
			images[67] = Image.createImage(1, 1);
			images[64] = Image.createImage(1, 1);

			// An exception here skips the remaining files and is swallowed; the null check below
			// reports it.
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
			// Later calls skip loading, since every image is already in place.
			animPhase = 1;
		}
		// a missing image means resource loading failed
		for (int e = 0; e < 69; e++) {
			// Slots 0 to 68 must all be filled; slots 69 and 70 hold splash images only.
			if (images[e] == null) {
				screenMode = 2;
				return;
			}
		}

		// Maps exist for stages 1 to 12, while stage can be 13 after the final event.
		if (stage > 12) {
			stage = 12;
		}

		// *** LEVEL GENERATION ***
		// start point
		playerX = 204;
		// Start position (204, 150) lies in cell (3, 2), 24 and 30 units into it; marginX and
		// marginY below repeat those offsets.
		playerY = 150;
		exitX = (playerX) / 60;
		exitY = (playerY) / 60;

		marginX = 24;
		marginY = 30;
		// relX = 24 - 30 = -6 and dialogLength = 30 - 30 = 0: the unrotated offset from the cell
		// centre, rotated on the first play frame.
		relX = marginX - 30;
		dialogLength = 30 - marginY;
		angleStep = 23;
		fadeLevel = 15;
		phase = 0;
		// Object slot count restarts at 0; the decode loop assigns slots in column-by-column scan
		// order.
		mode = 0;

		flashTimer = 0;
		// Full health is 41, the same cap used when healing and the width behind the 42-pixel
		// health bar.
		health = 41;
		margin = 5;
		jumpTimer = 0;

		// Clears strike, pose, fall, key and end-sequence state left from the previous stage or
		// death.
		attackCooldown2 = 0;
		attackCooldown = 0;
		busy = 0;
		attackMode = 0;
		cursor = 0;

		// Stages 1 to 4, 5 to 8 and 9 to 12 use three wall and floor image sets; tile 3 doors keep
		// slot 11 in all of them.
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
			// Visits columns b 0 to 24 and rows c 0 to 15; the 26th char of each row is not read,
			// and tileMap columns 25 and 26 keep what they held.
			for (int c = 0; c < 16; c++) {
				// Codes 24 to 39 become objects; the tile under an object is set separately, so an
				// object code is not left in tileMap.
				if (labelTexts[stage].charAt(c * 26 + b) >= 24
						&& labelTexts[stage].charAt(c * 26 + b) <= 39) {
					// Objects start at the centre of their cell, 30 units from each edge.
					enemyX[mode] = b * 60 + 30;
					enemyY[mode] = c * 60 + 30;
					// Example: code 30 gives type 7 and code 38 gives type 15.
					objFrame[mode] = (byte) (labelTexts[stage].charAt(c * 26 + b) - 23);
					// reset tiles under objects
					if (objFrame[mode] == 5 || objFrame[mode] == 6
							|| objFrame[mode] == 12 || objFrame[mode] == 13) {
						// Wall shooters of types 5 and 12 sit in tile 45, types 6 and 13 in tile
						// 46; both tiles block movement in isPassable and are drawn as walls with
						// a small mark.
						if (objFrame[mode] == 5 || objFrame[mode] == 12) {
							tileMap[b][c] = 45; // chair
						} else {
							tileMap[b][c] = 46;
						}
					} else {
						tileMap[b][c] = 0;
					}

					// Spikes (types 2 and 4) use enemyState as their velocity, starting at -4; all
					// other objects start active with 1.
					if (objFrame[mode] == 2 || objFrame[mode] == 4)
						enemyState[mode] = -4;
					else
						enemyState[mode] = 1;

					// setting image variants
					switch (objFrame[mode]) {
					// enemyFrame here becomes the creature's hit count; it depends on type and,
					// for some types, on stage, with 2 as the default.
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
						// Type 10 takes one hit from stage 11 on and two before.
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
						// Type 3 takes two hits on stage 1 and after stage 5, three on stages 2 to
						// 5.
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

					// Clears recoil and pose; the wall-shooter branches below overwrite itemType
					// with a bolt direction.
					itemType[mode] = 0;
					itemFlag[mode] = 0;
					// A horizontal shooter restarts its bolt 32 units right of the cell centre,
					// with direction 18 in angleStep units.
					if (objFrame[mode] == 5 || objFrame[mode] == 12) {
						enemyHp[mode] = enemyX[mode] + 32;
						enemyType[mode] = enemyY[mode];
						itemType[mode] = 18;
					}
					// A vertical shooter restarts its bolt 32 units below the cell centre, with
					// direction 0.
					if (objFrame[mode] == 6 || objFrame[mode] == 13) {
						enemyHp[mode] = enemyX[mode];
						enemyType[mode] = enemyY[mode] + 32;
						itemType[mode] = 0;
					}

					// these objects take an extra slot for their projectile
					if (objFrame[mode] == 7 || objFrame[mode] == 10
							|| objFrame[mode] == 15) {
						// Archers (types 7, 10 and 15) own the next slot as their arrow: type 8
						// for type 7, type 11 for the others, idle until launched. The arrow's
						// position and velocity are filled at launch in updateSprites.
						if (objFrame[mode] == 7) {
							objFrame[mode + 1] = 8;
						} else {
							objFrame[mode + 1] = 11;
						}
						enemyState[mode + 1] = 0;
						mode++;
					}
					// mode ends as the number of used slots, arrow slots included.
					mode++;
				} else {
					// Any other code, 0 included, is stored as the tile itself.
					tileMap[b][c] = (byte) (labelTexts[stage].charAt(c * 26 + b));
				}
			}
		}

		System.gc();
		// Clears input and walk state so a key held in a menu does not carry into play.
		idleFlag = 0;
		enemyCount = 0;
		animFrame = 0;
		// After any load the main menu offers continue, since progress now exists.
		facing = 1;

		// Play is running until an exit, fall or death sets this again.
		gameOver = false;
		direction = 0;
		moveY = 0;
		animating = 0;
		eventIndex = 0;

		// Stages 1, 7, 9 and 11 open with an event: 0, 12, 19 and 22.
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

		// Switches paint, keys and the loop to play only after all state above is ready.
		screenMode = 0;
		gameState = 3;
		frame = 0;
		frameDelay = 0;
		keyCount = 0;
		dropChance = 0;
		gold = 0;
		blink = 0;
		angle = 0;
		bombCount = 0;
	}

	// *** GAME ENGINE ***
 // Drives the per-frame update and repaint while the game is running.
 static class GameLoopThread extends Thread {
		/**
		 * All three fields refer to the same DungeonStorm; the methods use game and storm
		 * interchangeably.
		 */
		private final DungeonStorm midlet;
        private final DungeonStorm storm;
    private final DungeonStorm game;

    GameLoopThread(DungeonStorm game) {
       this.midlet = game;
       this.storm = game;
       this.game = game;
    }

    /**
     * One frame per pass: update by state, request a repaint, sleep, then serviceRepaints so the
     * paint completes before the next update changes the state.
     */
    public void run() {
       while (this.game.playerDir == 0) {
          // States 2 and 4 have no update; their menus animate inside the paint methods.
          switch (this.game.gameState) {
             case 1:
            	 updateIntro();
                break;
             case 3:
            	 updateGame();
                break;
             default:
                break;
          }

          ((Canvas)this.game.canvas).repaint();

          try {
             Thread.sleep(this.game.frameRate);
          } catch (Exception e) {
          }

          // flush pending repaints before the next frame
          ((Canvas)this.game.canvas).serviceRepaints();
       }

    }

		/**
		 * Front-end animation. Below -1 it times the splash images, at -1 it slides in and rotates
		 * the title scene, and in every case it steps blink and angle for the menu sway.
		 */
		void updateIntro() {
			
			// -----  시작 타이틀 화면  -----
			if (game.startIndex < -1) {
				game.frame++;
				
				// Each splash stays 75 updates unless a key advances it sooner; the slide counters
				// are reset for the next screen.
				if (game.frame == 75) {
					game.startIndex++;
					game.frame = 0;
					game.frameDelay = 15;
					game.blink = 0;
				}
				return;
			}
			
			// Counts toward the 50 updates after which a key may close the error screen.
			if(game.screenMode > 1)
				game.noise++;
			
			if (game.startIndex == -1) {
				// Slide-in when reached by the timer: frameDelay starts at 15, so frame grows 14,
				// 27, 39 and so on and stops at 105.
				if (game.frame < 105) {
					game.frameDelay--;
					game.frame += game.frameDelay;
				}
				// Turns the title room one 15-degree step per update, through 0 to 23.
				++game.angleStep;
				if (game.angleStep == 24)
					game.angleStep = 0;
			}
			
			game.blink = game.blink + 1 & 3;
			// Sway angle in degrees, 10 per update.
			game.angle = (game.angle + 10) % 360;
			
		}

		/**
		 * One play frame. A running event or an end sequence returns early; otherwise turning and
		 * walking, timers, camera, sprites, tile effects and counters run in that order, because
		 * updateSprites and checkTileEvents read the camera and strike state set just before them.
		 */
		void updateGame() {
			// With no key held, turn and move input are cleared, so movement needs a held key each
			// frame.
			if (game.idleFlag == 0) {
				game.animFrame = 0;
				game.enemyCount = 0;
			}
			
						 //--------------------------- [ 대화, 이벤트 ] ---------------------------------
			if (game.animating == 1) {

				// Action part of the event: count frames up to its duration.
				if (game.direction < game.eventDurations[game.eventIndex]) {
					game.direction++;
				}
				// Text part: moveY counts frames once the action is over. Example with 3 lines:
				// keyCount rises to 3 over moveY 1 to 3, stays 4 through moveY 32, falls to 1 over
				// 33 to 35, and the event ends at 36.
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
						// Event 29 is the last; it ends the game with stage 13 and shows the final
						// menu.
						if (game.eventIndex == 29) {
							game.cursor = 0;
							game.stage = 13;
							game.frame = 0;
							game.frameDelay = 20;
							game.blink = 0;
							game.gameState = 2;
						}
						// Events outside this list chain into the next index; for example stage 1
						// starts at 0 and runs 0 to 6, stopping at 6, which is in the list. Listed
						// events end event mode instead.
						if ((game.eventIndex != 6) && (game.eventIndex != 7) && (game.eventIndex != 11) && (game.eventIndex != 12) && (game.eventIndex != 18) && (game.eventIndex != 22)
								&& (game.eventIndex != 15) && (game.eventIndex != 16) && (game.eventIndex != 17) && (game.eventIndex != 18) && (game.eventIndex != 19) && (game.eventIndex != 10)
								&& (game.eventIndex != 20) && (game.eventIndex != 21) && (game.eventIndex != 24) && (game.eventIndex != 26) && (game.eventIndex != 29) && (game.eventIndex != 9)) {
							game.eventIndex++;
						} else
							game.animating = 0;
						// Returns so nothing else runs on the frame an event ends.
						return;
					}
				}
				
				// Per-event world changes while the action part runs.
				if (game.direction < game.eventDurations[game.eventIndex]) {
				 switch(game.eventIndex) {

					// During event 6 sprites keep moving and the hero holds the strike pose; if
					// slot 0 was just hit, pose 3 is shown instead.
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

					// Clears tile (3, 4) on each action frame, the same change a skip makes for
					// the stage 1 intro.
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

					// Clears tile (22, 2) and removes slot 0; the skip for event 8 clears the same
					// tile.
					case 8:
						game.tileMap[22][2] = 0;
						game.enemyState[0] = 0;
						break;

					// Sets tile (22, 11) to 40, an exit tile, matching the skip for event 17.
					case 17:
						game.tileMap[22][11] = 0x28;
						break;

					// Scripted scene: on the first frame the player is placed at (1273, 749)
					// facing heading 16 with the camera rebuilt, slot 12 then slides 5 units right
					// per frame, and on the last frame tiles (22, 11) and (23, 11) become exit
					// tiles 52 and 40 and slot 12 is removed. A skip applies the same final
					// changes.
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
							game.sinA = game.sin(game.angleStep * 15 + 5);
							game.deltaX = (game.cosA * game.relX - game.sinA * game.dialogLength) >> 12;
							game.deltaY = (game.sinA * game.relX + game.cosA * game.dialogLength) >> 12;
							game.relX = game.deltaX;
							game.dialogLength = game.deltaY;
							game.dialogLength = game.dialogLength * 10 / game.fadeLevel;
						}
						if (game.direction == game.eventDurations[game.eventIndex] - 1) {
							game.tileMap[22][11] = 0x34;
							game.tileMap[23][11] = 0x28;
							game.enemyState[12] = 0;
						}
						game.enemyX[12] += 5;
						// Registers slot 12 in its cell so paintBoard draws it, since no sprite
						// pass runs during this event.
						game.mapData[game.enemyX[12] / 60][game.enemyY[12] / 60] = 13;
						game.enemyTimer[12] = game.enemyX[12] - game.playerX;
						game.enemySpeed[12] = game.enemyY[12] - game.playerY;
						// Same view rotation as updateSprites: the inverse heading, 360 minus
						// (angleStep * 15 + 5).
						game.cosA = game.cos(360 - (game.angleStep * 15 + 5));
						game.sinA = game.sin(360 - (game.angleStep * 15 + 5));
						game.deltaX = (game.cosA * game.enemyTimer[12] - game.sinA * game.enemySpeed[12]) >> 12;
						game.deltaY = (game.sinA * game.enemyTimer[12] + game.cosA * game.enemySpeed[12]) >> 12;
						game.itemX[12] = game.deltaX;
						game.itemY[12] = game.deltaY * 10 / game.fadeLevel;
						break;

					// Walks the player into the band 1401 to 1409 by 740 to 748 and turns it to
					// heading 16; a skip jumps straight to (1401, 740) and heading 16. Tile (23,
					// 12) is cleared on the last frame.
					case 11:
						if (game.direction == game.eventDurations[game.eventIndex] - 1) {
							game.tileMap[23][12] = 0;
						}
						if (game.angleStep > 0x10)
							--game.angleStep;
						if (game.angleStep < 0x10)
							++game.angleStep;
						// Steps of 6 and 3 units against bands 9 units wide, so the position
						// settles instead of overshooting back and forth.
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
						game.sinA = game.sin(game.angleStep * 15 + 5);
						game.deltaX = (game.cosA * game.relX - game.sinA * game.dialogLength) >> 12;
						game.deltaY = (game.sinA * game.relX + game.cosA * game.dialogLength) >> 12;
						game.relX = game.deltaX;
						game.dialogLength = game.deltaY;
						game.dialogLength = game.dialogLength * 10 / game.fadeLevel;
						game.frame = (game.frame + 1) % 7;
						break;

					// Like event 11, but toward x 201 to 205, y 197 to 201 and heading 20,
					// clearing tile (3, 3) on the last frame; the skip uses (201, 197) and heading
					// 20.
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
						game.sinA = game.sin(game.angleStep * 15 + 5);
						game.deltaX = (game.cosA * game.relX - game.sinA * game.dialogLength) >> 12;
						game.deltaY = (game.sinA * game.relX + game.cosA * game.dialogLength) >> 12;
						game.relX = game.deltaX;
						game.dialogLength = game.deltaY;
						game.dialogLength = game.dialogLength * 10 / game.fadeLevel;
						game.frame = (game.frame + 1) % 5;
						if (game.direction == game.eventDurations[game.eventIndex] - 1) {
							game.tileMap[3][3] = 0;
						}
						break;

					// Sets phase 29 so the exit sequence after the event needs only one more step,
					// once the heading reaches 18.
					case 18:
					case 10:
						game.phase = 29;
						break;

					// Activates slots 7 to 9, makes slot 9 type 15 and lets them move during the
					// scene; on the last frame tile (21, 12) becomes exit 52 and the three slots
					// are removed, as a skip does. attackCooldown is held at 1 only for the sprite
					// call.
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

					// Revives slot 8 as a type 14 creature with 5 hits; its removal later starts
					// event 27.
					case 25:
						game.enemyState[8] = 1;
						game.enemyFrame[8] = 5;
						game.itemType[8] = 0;
						game.objFrame[8] = 14;
						break;
				 }
				}
				// During an event nothing below runs.
				return;
			}

			// End sequence after an exit (cursor 0) or a death or fall (cursor 1).
			if (game.phase > 0) {
				if (game.cursor == 0) {
					// On exit the player turns to heading 18, and phase advances only while it is
					// there, so the rise drawn in paintBoard starts after the turn.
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
				
				// On death, phase advances every frame from 21; on every third phase the death
				// frame steps up to at most 2, so the nine frames to 30 show frames 0, 1 and 2.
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
				
				// Exit reached 30: the next stage is saved before the menu, so progress survives
				// quitting.
				if ((game.phase == 30) && (game.cursor == 0)) {
					if (game.stage < 13) {
						game.stage++;
					}
					game.saveScore();
					game.gameState = 2;
					game.frame = 0;
					game.frameDelay = 20;
					game.blink = 0;
				}
				
				// Death or fall reached 30: show the retry menu without changing stage.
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
			if (game.angleStep < 0) {
				game.angleStep += 24;
			}
			if (game.angleStep > 24) {
				game.angleStep -= 24;
			}
			// Walking uses the exact heading; the camera below adds 5 degrees.
			game.cosA = game.cos(game.angleStep * 15);
			game.sinA = game.sin(game.angleStep * 15);
			// Forward 16 units per frame: dirY = 32 rotated and shifted by 13, one bit more than
			// the table's 12-bit scale. At heading 0, deltaX = 0 and deltaY = 32 * 4096 >> 13 =
			// 16. No walking while a strike or lunge runs (attackTimer 2 or more) or while
			// falling.
			if ((game.enemyCount == 1) && (game.busy == 0) && (game.attackTimer < 2)) {
				game.dirX = 0;
				game.dirY = 32;
				game.deltaX = (game.cosA * game.dirX - game.sinA * game.dirY) >> 13;
				game.deltaY = (game.sinA * game.dirX + game.cosA * game.dirY) >> 13;
				// If the whole step is blocked, try only its y part, then only its x part, so the
				// player slides along walls. Each isPassable call may open a door and spend the
				// key.
				if (isPassable((game.playerX + game.deltaX) / 60, (game.playerY + game.deltaY) / 60, 1) == 1) {
					game.playerX += game.deltaX;
					game.playerY += game.deltaY;
				} else if (isPassable(game.exitX, (game.playerY + game.deltaY) / 60, 1) == 1) {
					game.playerY += game.deltaY;
				} else if (isPassable((game.playerX + game.deltaX) / 60, game.exitY, 1) == 1) {
					game.playerX += game.deltaX;
				}
			}
			// Backward uses the same 16-unit step, subtracted.
			if ((game.enemyCount == -1) && (game.busy == 0) && (game.attackTimer < 2)) {
				game.dirX = 0;
				game.dirY = 32;
				game.deltaX = (game.cosA * game.dirX - game.sinA * game.dirY) >> 13;
				game.deltaY = (game.sinA * game.dirX + game.cosA * game.dirY) >> 13;
				if (isPassable((game.playerX - game.deltaX) / 60, (game.playerY - game.deltaY) / 60, 1) == 1) {
					game.playerX -= game.deltaX;
					game.playerY -= game.deltaY;
				} else if (isPassable(game.exitX, (game.playerY - game.deltaY) / 60, 1) == 1) {
					game.playerY -= game.deltaY;
				} else if (isPassable((game.playerX - game.deltaX) / 60, game.exitY, 1) == 1) {
					game.playerX -= game.deltaX;
				}
			}
			
			// Timers run after walking, so a lunge this frame starts from the new position.
			updateTimers();
			
			// Camera: offset from the cell centre, rotated by the heading plus 5 degrees (>> 12
			// removes the 4096 scale), then depth-scaled. Example at heading 0 with relX -6 and
			// dialogLength 0: cos(5) = 4080 and sin(5) = 357, so relX = -24480 >> 12 = -6 and
			// dialogLength = (-2142 >> 12) * 10 / 15 = -10 / 15 = 0.
			game.exitX = game.playerX / 60;
			game.exitY = game.playerY / 60;
			game.marginX = game.playerX % 60;
			game.marginY = game.playerY % 60;
			game.relX = game.marginX - 0x1e;
			game.dialogLength = 0x1e - game.marginY;
			game.cosA = game.cos(game.angleStep * 15 + 5);
			game.sinA = game.sin(game.angleStep * 15 + 5);
			game.deltaX = (game.cosA * game.relX - game.sinA * game.dialogLength) >> 12;
			game.deltaY = (game.sinA * game.relX + game.cosA * game.dialogLength) >> 12;
			game.relX = game.deltaX;
			game.dialogLength = game.deltaY;
			game.dialogLength = game.dialogLength * 10 / game.fadeLevel;
			
			// Sprites move after the player, so contact and hits use this frame's position.
			updateSprites();
			
			// Tile effects are skipped while a lunge runs (attackTimer 6 or more).
			if (game.attackTimer < 6)
				checkTileEvents();
			// Walk frame: 0 when idle, otherwise cycling 1 to 6 and skipping 0; during an end
			// sequence frame stays as the sequence set it.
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
			
			// Play counters: frameDelay 0 to 39, blink and dropChance alternate 0 and 1, bombCount
			// 0 to 39, angle 0 to 19.
			game.frameDelay = (game.frameDelay + 1) % 40;
			game.blink = game.blink + 1 & 1;
			game.dropChance = game.dropChance + 1 & 1;
			game.bombCount = (game.bombCount + 1) % 40;
			game.angle = (game.angle + 1) % 20;
			// gold steps on angle 17, 18 and 19 of each 20-frame cycle.
			if (game.angle > 16) {
				game.gold = (game.gold + 1) % 3;
			}
			// attackMode counts down. Damage sets it to 3 and this frame takes it to 2; when it
			// reaches 1 at the end of the next frame, move and turn input are cleared, ending the
			// knockback.
			if (game.attackMode > 0) {
				game.attackMode--;
			}
			if (game.attackMode == 1) {
				game.animFrame = 0;
				game.enemyCount = 0;
			}
			// Falls back to the pause menu if the canvas is no longer shown.
			if (!game.canvas.isShown())
				game.gameState = 4;
		}

		/**
		 * Applies the tile under the player and, during a strike, the tile just ahead. Damage
		 * tiles cost 4 health and start knockback; pickups, traps, holes and exits change tileMap;
		 * health below 0 starts the death sequence.
		 */
		void checkTileEvents() {
			if (game.attackCooldown > 0)
				--game.attackCooldown;
			// Tiles 6 and 53 hurt only while frameDelay is above 20, the half-cycle in which
			// paintBoard draws them raised. No cooldown is checked, so they hurt on every frame of
			// that half.
			if ((game.tileMap[game.exitX][game.exitY] == 6) || (game.tileMap[game.exitX][game.exitY] == 0x35)) {
				if (game.frameDelay > 20) {
					game.attackCooldown = 3;
					game.health = (byte) (game.health - 4);
					game.tick(3);
					game.attackMode = 3;
					// Negating the move input sends a held key the other way, pushing the player
					// off the tile.
					game.enemyCount = -1 * game.enemyCount;
				}
			}
			// While striking, the cell 32 units ahead is checked: tile 8 becomes 41 and tile 21
			// becomes 43, the first broken frames, which updateSprites then advances to 42 and 44.
			if (game.attackCooldown2 == 1) {
				// 32 units ahead at the current heading, at full 12-bit scale: at heading 0,
				// deltaX = 0 and deltaY = 32.
				game.deltaX = (-1 * game.sin(game.angleStep * 15) * 0x20) >> 12;
				game.deltaY = (game.cos(game.angleStep * 15) * 0x20) >> 12;
				if (game.tileMap[(game.playerX + game.deltaX) / 60][(game.playerY + game.deltaY) / 60] == 8) {
					game.tileMap[(game.playerX + game.deltaX) / 60][(game.playerY + game.deltaY) / 60] = 41;
				}
				if (game.tileMap[(game.playerX + game.deltaX) / 60][(game.playerY + game.deltaY) / 60] == 21) {
					game.tileMap[(game.playerX + game.deltaX) / 60][(game.playerY + game.deltaY) / 60] = 43;
				}
			}
			// Tiles 7 and 22 hurt on every frame the player stands on them.
			if ((game.tileMap[game.exitX][game.exitY] == 7) || (game.tileMap[game.exitX][game.exitY] == 0x16)) {
				game.attackCooldown = 3;
				game.health = (byte) (game.health - 4);
				game.tick(3);
				game.attackMode = 3;
				game.enemyCount = -1 * game.enemyCount;
			}
			// Tiles 12 and 18 hurt only near the cell centre, where the rotated camera offsets sum
			// to less than 28.
			if ((game.tileMap[game.exitX][game.exitY] == 12) || (game.tileMap[game.exitX][game.exitY] == 18)) {
				if ((Math.abs(game.relX) + Math.abs(game.dialogLength)) < 28) {
					game.attackCooldown = 3;
					game.health = (byte) (game.health - 4);
					game.tick(3);
					game.attackMode = 3;
					game.enemyCount = -1 * game.enemyCount;
				}
			}
			// Stepping on tile 5 starts it counting from 60; updateSprites raises it each frame
			// until 88 turns it into hole 1.
			if (game.tileMap[game.exitX][game.exitY] == 5) {
				game.tileMap[game.exitX][game.exitY] = 60;
			}
			// Exit tiles 40, 52 and 47. Some stages play an event first; in every case phase 1 and
			// cursor 0 start the exit sequence, which waits while the event runs.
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
			// A hole starts the fall once; busy then grows in updateTimers until the end sequence
			// starts.
			if ((game.tileMap[game.exitX][game.exitY] == 1) && (game.busy == 0)) {
				game.tick(0);
				game.busy = 1;
			}
			// Healing on tiles 11 and 44 needs the player inside the margin and below full health.
			// It adds 15 with a cap of 41 (health 30 becomes 41, not 45) and uses up the tile: 11
			// becomes floor and 44 becomes broken 42.
			if (((game.tileMap[game.exitX][game.exitY] == 11) || (game.tileMap[game.exitX][game.exitY] == 0x2c)) && (game.playerX % 60 > game.margin) && ((game.playerX % 60) < (60 - game.margin)) && ((game.playerY % 60) > game.margin)
					&& ((game.playerY % 60) < (60 - game.margin))) {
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
			// Key pickup: inside the margin it sets the key flag and clears the tile.
			if (game.tileMap[game.exitX][game.exitY] == 9) {
				if ((game.playerX % 60 > game.margin) && ((game.playerX % 60) < (60 - game.margin)) && ((game.playerY % 60) > game.margin) && ((game.playerY % 60) < (60 - game.margin))) {
					game.tick(1);
					game.jumpTimer = 1;
					game.tileMap[game.exitX][game.exitY] = 0;
				}
			}
			// Health below 0 starts the death sequence at phase 21 with the death pose; the phase
			// check keeps it from restarting every frame.
			if ((game.health < 0) && (game.phase < 21)) { //유저 죽음
				game.tick(0);
				game.attackCooldown2 = 4;
				game.gameOver = true;
				game.cursor = 1;
				game.phase = 21;
				game.frame = 0;
			}
		}

                // main sprite loop
        void updateSprites()
        {
            // Clears mapData before sprites register in it, and advances animated tiles; only
            // columns 0 to 23 are visited.
            for (int x = 0; x < 24; x++)
                for (int y = 0; y < 16; y++)
                {
                    storm.mapData[x][y] = 0;
                    // Tiles above 59 count up each frame: a crumbling tile runs 60 to 87 and at 88
                    // becomes hole 1, 28 frames after it was stepped on.
                    if (storm.tileMap[x][y] > 59) {
                        storm.tileMap[x][y]++;
                    }
                    if (storm.tileMap[x][y] == 88) {
                        storm.tileMap[x][y] = 1;
                    }
                    // Broken barrels stay in their first broken frame for one sprite pass.
                    if (storm.tileMap[x][y] == 41) {
                        storm.tileMap[x][y] = 42;
                    }
                    if (storm.tileMap[x][y] == 43) {
                        storm.tileMap[x][y] = 44;
                    }
                }
            // Rebuilds the list of visible chasers used by the overlap check.
            storm.visibleCount = 0;
            // Processes slots 0 to mode - 1 in order; an archer writes into slot n + 1, which is
            // handled later in the same pass.
            for (int n = 0; n < storm.mode; n++)
            {
                switch (storm.objFrame[n]) 
                {
                    // Chasers (types 1, 3, 9 and 14): active ones within 200 units on both axes
                    // walk toward the player, fight at close range and are removed when out of
                    // hits.
                    case 1:
                    case 3:
                    case 9:
                    case 14: {
                            if (storm.enemyState[n] != 1) {
                                break;
                            }
                            if (storm.enemyX[n] - storm.playerX >= 200 || storm.enemyX[n] - storm.playerX <= -200
                                    || storm.enemyY[n] - storm.playerY >= 200 || storm.enemyY[n] - storm.playerY <= -200) {
                                break;
                            }
                            storm.flashTimer = storm.objFrame[n];

                            // if in range, remember position and add to visible list
                            storm.enemyHp[n] = storm.enemyX[n];
                            storm.enemyType[n] = storm.enemyY[n];
                            // Only active chasers in range enter the list, so the overlap check
                            // moves no far or removed ones.
                            storm.enemyDamage[storm.visibleCount] = n;
                            storm.visibleCount++;

                            // Attack pose counts down to 0.
                            if (storm.itemFlag[n] > 0) {
                                storm.itemFlag[n]--;
                            }

                            // move away while recovering from a hit, or while the player is recovering
                            int step;
                            // step is 1 to approach, -3 to back off after a hit, or -2 to back off
                            // while the player is recovering; the moves below use step * 4, so 4,
                            // -12 or -8 units.
                            if (storm.itemType[n] > 0) {
                                step = -3;
                                storm.itemType[n]--;
                            } else {
                                step = 1;
                            }
                            if (storm.itemType[n] == 0 && storm.attackCooldown > 1) {
                                step = -2;
                            }

                            // Each axis moves only when more than 8 units off and the target cell
                            // passes isPassable with jump 0, so creatures do not open doors.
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
                            // Registers the slot in its cell: the earlier content shifts up one
                            // nibble and n + 1 goes in the low nibble, so several objects can
                            // share a cell. n + 1 must fit in 4 bits, which holds for slots 0 to
                            // 14.
                            storm.mapData[storm.enemyX[n] / 60][storm.enemyY[n] / 60] += (n + 1);
                            // Offsets from the player, read below for contact.
                            storm.enemyTimer[n] = storm.enemyX[n] - storm.playerX;
                            storm.enemySpeed[n] = storm.enemyY[n] - storm.playerY;
                            // Objects are rotated by the inverse of the camera heading, so they
                            // turn the opposite way as the player turns.
                            storm.cosA = storm.cos(360 - (storm.angleStep * 15 + 5));
                            storm.sinA = storm.sin(360 - (storm.angleStep * 15 + 5));
                            int rx = ((storm.cosA * storm.enemyTimer[n]) - (storm.sinA * storm.enemySpeed[n])) >> 12;
                            int ry = ((storm.sinA * storm.enemyTimer[n]) + (storm.cosA * storm.enemySpeed[n])) >> 12;
                            storm.itemX[n] = rx;  // moved later to adjust for perspective
                            // itemX is the screen offset from centerX; itemY is depth, scaled like
                            // the camera.
                            storm.itemY[n] = ry * 10 / storm.fadeLevel;
                            // Contact box: under 22 units across and 30 deep, only when not
                            // recoiling.
                            if (Math.abs(storm.enemyTimer[n]) < 22 && Math.abs(storm.enemySpeed[n]) < 30 && storm.itemType[n] == 0) {
                                // A strike hits only a creature in front: within 25 pixels
                                // sideways and no more than 5 behind.
                                if (storm.attackMode == 1 && (Math.abs(storm.itemX[n]) < 25) && storm.itemY[n] > -5) {
                                    storm.enemyFrame[n]--; // hit by the player's attack
                                    storm.itemType[n] = 3;
                                } else if (Math.abs(storm.enemyTimer[n]) < 20 && Math.abs(storm.enemySpeed[n]) < 28) {
                                    storm.itemFlag[n] = storm.cooldownTable[storm.flashTimer];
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
                            // A creature out of hits is removed once its recoil has ended.
                            if (storm.enemyFrame[n] < 1 && storm.itemType[n] == 0) {
                                storm.tick(4);
                                storm.enemyState[n] = 0;
                            }
                            break;
                        }
                    // Horizontal spike: bounces between non-zero tiles at 4 units a frame and
                    // costs 8 health inside a 26 by 30 box, with no cooldown check.
                    case 2: {  // horizontal spikes
                            // The tile 30 units ahead, half a cell, decides the turn, so the spike
                            // reverses before it enters a filled cell.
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
                            // Far spikes get -300 offsets, which place any draw off the screen.
                            if (storm.enemyX[n] - storm.playerX >= 200 || storm.enemyX[n] - storm.playerX <= -200 || storm.enemyY[n] - storm.playerY >= 200 || storm.enemyY[n] - storm.playerY <= -200) {
                                storm.itemX[n] = -300;
                                storm.itemY[n] = -300;
                            } else 
                            {
                                storm.cosA = storm.cos(360 - (storm.angleStep * 15 + 5));
                                storm.sinA = storm.sin(360 - (storm.angleStep * 15 + 5));
                                int rx = ((storm.cosA * storm.enemyTimer[n]) - (storm.sinA * storm.enemySpeed[n])) >> 12;
                                int ry = ((storm.sinA * storm.enemyTimer[n]) + (storm.cosA * storm.enemySpeed[n])) >> 12;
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
                    // Vertical spike: the same on the y axis, with a 27-unit x box.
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
                            if (storm.enemyX[n] - storm.playerX >= 200 || storm.enemyX[n] - storm.playerX <= -200 || storm.enemyY[n] - storm.playerY >= 200 || storm.enemyY[n] - storm.playerY <= -200) {
                                storm.itemX[n] = -300;
                                storm.itemY[n] = -300;
                            } else {
                                storm.cosA = storm.cos(360 - (storm.angleStep * 15 + 5));
                                storm.sinA = storm.sin(360 - (storm.angleStep * 15 + 5));
                                int rx = ((storm.cosA * storm.enemyTimer[n]) - (storm.sinA * storm.enemySpeed[n])) >> 12;
                                int ry = ((storm.sinA * storm.enemyTimer[n]) + (storm.cosA * storm.enemySpeed[n])) >> 12;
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
                    // Projectiles: wall-shooter bolts (5, 6, 12 and 13) and arrows (8 and 11).
                    // They fly until they reach a tile 2 cell, hurt on contact in view space, and
                    // pick a direction frame.
                    case 5:  	// projectiles
                    case 6:
                    case 8:
                    case 11:
                    case 12:
                    case 13: {
                            // Bolts restart from their saved point every 40 frames, when bombCount
                            // is 0; arrows are started only by their archer.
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
                            // Bolts move 12 units per frame along x or y; arrows move by their
                            // launch velocity.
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
                            // A projectile that reaches tile 2 is still registered this frame and
                            // stops from the next one until restarted.
                            if (storm.tileMap[storm.enemyX[n] / 60][storm.enemyY[n] / 60] == 2) {
                                storm.enemyState[n] = 0;
                            }
                            storm.mapData[storm.enemyX[n] / 60][storm.enemyY[n] / 60] = storm.mapData[storm.enemyX[n] / 60][storm.enemyY[n] / 60] << 4;
                            storm.mapData[storm.enemyX[n] / 60][storm.enemyY[n] / 60] += (n + 1);
                            storm.enemyTimer[n] = storm.enemyX[n] - storm.playerX;
                            storm.enemySpeed[n] = storm.enemyY[n] - storm.playerY;
                            storm.cosA = storm.cos(360 - (storm.angleStep * 15 + 5));
                            storm.sinA = storm.sin(360 - (storm.angleStep * 15 + 5));
                            int rx = ((storm.cosA * storm.enemyTimer[n]) - (storm.sinA * storm.enemySpeed[n])) >> 12;
                            int ry = ((storm.sinA * storm.enemyTimer[n]) + (storm.cosA * storm.enemySpeed[n])) >> 12;
                            storm.itemX[n] = rx;  // moved later to adjust for perspective
                            storm.itemY[n] = ry * 10 / storm.fadeLevel;
                            // Contact is checked in view space, within 20 pixels sideways and 20
                            // deep; with no cooldown check it hurts on each frame of contact.
                            if ((Math.abs(storm.itemX[n]) < 20) && (Math.abs(storm.itemY[n]) < 20)) 
                            {
                                // Types below 10 cost 2 health, 10 and above cost 3.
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
                            // Direction frame: the heading difference is moved one further from 0,
                            // divided by 3, offset by 2 and wrapped into 0 to 7. Example: heading
                            // 0 with direction 18 gives -18, -19, -6, -4 and finally 4.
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
                    // Archers (types 7, 10 and 15): take hits, wander at random, and every 40
                    // frames launch the arrow in slot n + 1 toward the player.
                    case 7: // enemies
                    case 10:
                    case 15:	// boss
                        {
                            // Recoil counts down before the removal check, so a creature is
                            // removed on the frame its recoil ends.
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
                            if (storm.enemyX[n] - storm.playerX >= 200 || storm.enemyX[n] - storm.playerX <= -200 || storm.enemyY[n] - storm.playerY >= 200 || storm.enemyY[n] - storm.playerY <= -200) {
                                break;
                            }
                            // Launch: the arrow starts at the archer with one eighth of the offset
                            // to the player as velocity, then scaled to a Manhattan length near
                            // 25.
                            if ((storm.enemyState[n] == 1) && (storm.bombCount == 0)) {
                                storm.enemyState[n + 1] = 1;  // initialize arrow
                                storm.enemyX[n + 1] = storm.enemyX[n];
                                storm.enemyY[n + 1] = storm.enemyY[n];
                                storm.enemyHp[n + 1] = (storm.playerX - storm.enemyX[n]) >> 3;
                                storm.enemyType[n + 1] = (storm.playerY - storm.enemyY[n]) >> 3;
                                // scale the arrow velocity to about 25
                                if ((Math.abs(storm.enemyHp[n + 1]) + Math.abs(storm.enemyType[n + 1])) < 25)
                                {
                                    // Short shots are scaled up by an integer factor. Example:
                                    // offset (32, 16) gives (4, 2), sum 6, factor 25 / 6 = 4,
                                    // velocity (16, 8). A zero offset uses sum 1 so the division
                                    // works.
                                    int sum = Math.abs(storm.enemyHp[n + 1]) + Math.abs(storm.enemyType[n + 1]);
                                    if (sum == 0) {
                                        sum++;
                                    }
                                    int scale = 25 / sum;
                                    storm.enemyHp[n + 1] *= scale;
                                    storm.enemyType[n + 1] *= scale;
                                }
                                // Long shots are divided down. Example: offset (400, 200) gives
                                // (50, 25), sum 75, divisor 3, velocity (16, 8).
                                if ((Math.abs(storm.enemyHp[n + 1]) + Math.abs(storm.enemyType[n + 1])) > 25) {
                                    int sum = (Math.abs(storm.enemyHp[n + 1]) + Math.abs(storm.enemyType[n + 1])) / 25;
                                    storm.enemyHp[n + 1] /= sum;
                                    storm.enemyType[n + 1] /= sum;
                                }
                                // A signed sum below 2 adds 1 to both axes, so a zero velocity
                                // becomes (1, 1).
                                if ((storm.enemyHp[n + 1] + storm.enemyType[n + 1]) < 2) {
                                    storm.enemyHp[n + 1]++;
                                    storm.enemyType[n + 1]++;
                                }
                                // Type 7 shows its shooting pose on launch frames.
                                if (storm.objFrame[n] == 7) {
                                    storm.itemFlag[n] = 2;
                                }
                            }
                            // Contact box 22 by 30 as for chasers: while not recoiling, a strike
                            // takes one hit; otherwise touching the archer costs 1 health per
                            // frame.
                            if ((Math.abs(storm.enemyTimer[n]) < 22) && (Math.abs(storm.enemySpeed[n]) < 30)) {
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
                            // Wanders for the first 36 frames of each 40; for the last 4 it stands
                            // in pose 1.
                            if (storm.bombCount < 36) 
                            {   // random enemy movement
                                if (storm.bombCount != 0) {
                                    storm.itemFlag[n] = 0;
                                }
                                // nextInt() % 2 is -1, 0 or 1 because Java's remainder keeps the
                                // sign, so each axis moves one way, stays or moves the other way.
                                // The type 15 creature steps 8 units, others 4.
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
                            storm.sinA = storm.sin(360 - (storm.angleStep * 15 + 5));
                            int rx = ((storm.cosA * storm.enemyTimer[n]) - (storm.sinA * storm.enemySpeed[n])) >> 12;
                            int ry = ((storm.sinA * storm.enemyTimer[n]) + (storm.cosA * storm.enemySpeed[n])) >> 12;
                            storm.itemX[n] = rx;  // moved later to adjust for perspective
                            storm.itemY[n] = ry * 10 / storm.fadeLevel;
                            // The arrow's direction is set only on the launch frame.
                            if (storm.bombCount != 0) {
                                break;
                            }
                            // direction of the arrow by quadrant relative to the player
                            if (storm.enemyTimer[n] > 0) {
                                // Arrow direction by quadrant, in angleStep units: 3, 9, 15 and 21
                                // are 45, 135, 225 and 315 degrees.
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
                // Pairs of visible chasers closer than 25 units on both axes: the first of the
                // pair goes back to its position before this frame's move.
                for (int y = x + 1; y < storm.visibleCount; y++) {
                    if (Math.abs(storm.enemyX[storm.enemyDamage[x]] - storm.enemyX[storm.enemyDamage[y]]) < 25
                            && Math.abs(storm.enemyY[storm.enemyDamage[x]] - storm.enemyY[storm.enemyDamage[y]]) < 25) {
                        storm.enemyX[storm.enemyDamage[x]] = storm.enemyHp[storm.enemyDamage[x]];
                        storm.enemyY[storm.enemyDamage[x]] = storm.enemyType[storm.enemyDamage[x]];
                    }
                }
            }
            // When flashTimer shows a type 15 creature was processed in range, stage 7 starts
            // event 13 and stage 12 starts event 23, each only once.
            if (storm.flashTimer == 15) // boss events
            {
                if (storm.stage == 7 && storm.eventIndex < 13) {
                    storm.animating = 1;
                    storm.eventIndex = 13;
                }
                if (storm.stage == 12 && storm.eventIndex < 23) {
                    storm.animating = 1;
                    storm.eventIndex = 23;
                }
            }
            // Stage 7: when slot 12 has one hit left, event 16 starts once.
            if ((storm.stage == 7) && storm.enemyFrame[12] == 1 && storm.eventIndex < 16) {
                storm.animating = 1;
                storm.eventIndex = 16;
            }

            // Stage 10: the first of slots 7 to 9 to be removed starts event 20 once.
            if ((storm.stage == 10) && (storm.enemyState[7] == 0 || storm.enemyState[8] == 0 || storm.enemyState[9] == 0)
                    && storm.eventIndex < 20) {
                storm.animating = 1;
                storm.eventIndex = 20;
            }

            // Stage 12: removal of slot 8 starts event 25, which revives it; removing it again
            // while at event 26 starts event 27.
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
            if (storm.attackTimer == 6) {
                storm.attackTimer = 1;
            }
            if (storm.attackTimer == 1) {
                storm.attackMode = 0; // end of attack
                storm.attackCooldown2 = 0;
                storm.attackTimer = 0;
            }
            if (storm.attackTimer > 1 && storm.attackTimer < 5) {
                storm.attackMode = 1;
                storm.attackCooldown2 = 1;
            }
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
                storm.deltaX = ((storm.cosA * storm.dirX) - (storm.sinA * storm.dirY)) >> 12;
                storm.deltaY = ((storm.sinA * storm.dirX) + (storm.cosA * storm.dirY)) >> 12;
                if (isPassable((storm.playerX + storm.deltaX) / 60, (storm.playerY + storm.deltaY) / 60, 1) == 1) {
                    storm.playerX += storm.deltaX;
                    storm.playerY += storm.deltaY;
                } else // attempt failed, so try individual steps
    
                {
                    if (isPassable(storm.exitX, (storm.playerY + storm.deltaY) / 60, 1) == 1) {
                        storm.playerY += storm.deltaY;
                    } else if (isPassable((storm.playerX + storm.deltaX) / 60, storm.exitY, 1) == 1) {
                        storm.playerX += storm.deltaX;
                    }
                }
            }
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

 // Full-screen canvas that dispatches key input and painting by game state.
    /**
     * Full-screen Nokia canvas. The board is drawn by paintBoard and the HUD and dialogs by its
     * tail.
     */
    class BoardCanvas extends FullCanvas {
    private Font font;
    private final DungeonStorm game;
        private final DungeonStorm owner;
     int rotCos, rotSin;
     byte apx, apy; // rotated screen offsets, stored as bytes

    BoardCanvas(DungeonStorm game) {
       this.owner = game;
       this.game = game;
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
          this.handlePauseKey(keyCode);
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
          this.paintScene(g);
          break;
       case 2:
          this.paintMenu(g);
          break;
       case 3:
          this.paintBoard(g);
          break;
       case 4:
          this.paintPause(g);
          break;
       default:
          break;
       }

    }

    public void showNotify() {
    }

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
          gameAction = this.getGameAction(keyCode);
       } catch (Exception e) {
       }

       if(this.game.screenMode > 1 && this.game.noise > 50) {
          this.game.destroyApp(true);
       }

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

    public void handlePauseKey(int keyCode) {
       int gameAction = 0;

       try {
          gameAction = this.getGameAction(keyCode);
       } catch (Exception e) {
       }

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

       if(this.game.animating > 0) {
          if(gameAction == 8 && this.game.direction == this.game.eventDurations[this.game.eventIndex]) {
             this.game.moveY = (byte)(this.game.scriptLines[this.game.eventIndex].length * 10 + 5);
             return;
          } else {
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

                if(this.game.eventIndex == 25 || this.game.eventIndex == 26) {
                   this.game.enemyState[8] = 1;
                   this.game.enemyFrame[8] = 5;
                   this.game.itemType[8] = 0;
                   this.game.objFrame[8] = 14;
                   this.game.eventIndex = 26;
                }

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
                   this.game.moveY = (byte)(this.game.scriptLines[this.game.roomCount].length * 7 + 5);
                }

                return;
             }
          }
       } else {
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
                            this.game.enemyCount = 1;
                         }
                      } else {
                         this.game.enemyCount = -1;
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

          this.game.idleFlag = 1;
       }
    }

    public void handlePlayKeyReleased(int keyCode) {
       int gameAction = 0;

       try {
          gameAction = this.getGameAction(keyCode);
       } catch (Exception e) {
       }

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


        public void paintMenu(Graphics g) {
            if (owner.screenMode == 1) {
                g.setFont(Font.getFont(0, 1, 8));
                g.setColor(0, 0, 0);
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
            if (owner.frame < 184) {
                owner.frameDelay--;
                owner.frame += owner.frameDelay;
            }
            owner.buffer2[0] = owner.sin(owner.angle) * 3 >> 12;
            owner.buffer2[1] = owner.sin(owner.angle) * 5 >> 12;
            owner.buffer2[2] = owner.sin(owner.angle) * 7 >> 12;
            owner.buffer2[3] = owner.sin(owner.angle) * 9 >> 12;
            if (owner.stage == 13 && owner.cursor == 0) {
                for (int i = 0; i < 3; i++) {
                    g.drawImage(owner.images[5], 5 + owner.buffer2[i], -174 + i * 38 + owner.frame, 20);
                    g.drawImage(owner.images[20], 10 + owner.buffer2[i], -188 + i * 38 + owner.frame, 20);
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
                owner.angle = (owner.angle + 10) % 360;
                return;
            }

        }

        public void paintScene(Graphics g) {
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
                for (int i = 0; i < owner.roomFlags[owner.angleStep]; i += 2) {
                    byte dx = owner.roomTiles[owner.angleStep][i];
                    byte dy = owner.roomTiles[owner.angleStep][i + 1];
                    if (owner.exitX + dx <= -1 || owner.exitX + dx >= 7 || owner.exitY + dy <= -1 || owner.exitY + dy >= 7)
                        continue;
                    int slot = owner.angleStep % 6;
                    g.setClip(owner.roomMeta[owner.angleStep][i] - owner.relX, (owner.roomMeta[owner.angleStep][i + 1] - owner.itemBuffer[slot]) - owner.dialogLength, owner.chestBuffer[slot], owner.itemBuffer[slot]);
                    if (owner.angle % 40 < 20)
                        g.drawImage(owner.images[48], owner.roomMeta[owner.angleStep][i] - owner.relX, owner.roomMeta[owner.angleStep][i + 1] - owner.dialogLength, 4 | 32);
                    else
                        g.drawImage(owner.images[54], owner.roomMeta[owner.angleStep][i] - owner.relX, owner.roomMeta[owner.angleStep][i + 1] - owner.dialogLength, 4 | 32);
                }

                for (int i = 0; i < owner.roomFlags[owner.angleStep]; i += 2) {
                    byte dx = owner.roomTiles[owner.angleStep][i];
                    byte dy = owner.roomTiles[owner.angleStep][i + 1];
                    if (owner.exitX + dx <= -1 || owner.exitX + dx >= 7 || owner.exitY + dy <= -1 || owner.exitY + dy >= 7)
                        continue;
                    // Cells come from titleRoom as a row-major 7-wide grid; only char values 1
                    // and 4 draw anything.
                    char tile = owner.titleRoom.charAt((owner.exitY + dy) * 7 + owner.exitX + dx);
                    int slot = owner.angleStep % 6;
                    switch (tile) {
                        case 1: // '\001'
                            if (owner.angle > 90 && owner.angle < 190 || owner.angle > 270) {
                                g.setClip(owner.roomMeta[owner.angleStep][i] - owner.relX + owner.bossBuffer[slot], owner.roomMeta[owner.angleStep][i + 1] - owner.projBuffer[slot] - 74 - owner.dialogLength, 52, 74);
                                g.drawImage(owner.images[38], owner.roomMeta[owner.angleStep][i] + owner.bossBuffer[slot] - owner.relX - owner.gold * 52, owner.roomMeta[owner.angleStep][i + 1] - owner.dialogLength - owner.projBuffer[slot], 4 | 32);
                                break;
                            }
                            g.setClip(owner.roomMeta[owner.angleStep][i] - owner.relX + owner.bossBuffer[slot], owner.roomMeta[owner.angleStep][i + 1] - owner.projBuffer[slot] - 32 - owner.dialogLength, 50, 32);
                            g.drawImage(owner.images[55], owner.roomMeta[owner.angleStep][i] + owner.bossBuffer[slot] - owner.relX, owner.roomMeta[owner.angleStep][i + 1] - owner.dialogLength - owner.projBuffer[slot], 4 | 32);
                            break;

                        case 4: // '\004'
                            g.setClip(owner.roomMeta[owner.angleStep][i] - owner.relX + owner.bossBuffer[slot], owner.roomMeta[owner.angleStep][i + 1] - owner.projBuffer[slot] - 87 - owner.dialogLength, 64, 89);
                            g.drawImage(owner.images[16], owner.roomMeta[owner.angleStep][i] + owner.bossBuffer[slot] - owner.relX, (owner.roomMeta[owner.angleStep][i + 1] - owner.dialogLength - owner.projBuffer[slot]) + 4, 4 | 32);
                            g.drawImage(owner.images[51], owner.roomMeta[owner.angleStep][i] + owner.bossBuffer[slot] - owner.relX, (owner.roomMeta[owner.angleStep][i + 1] - owner.dialogLength - owner.projBuffer[slot]) + 4, 4 | 32);
                            break;
                    }
                }

                g.setClip(0, 0, owner.screenWidth, owner.screenHeight);
                g.drawImage(owner.images[0], 0, owner.screenHeight / 2, 4 | 2);
                g.drawImage(owner.images[1], 0, 0, 20);
                g.setFont(Font.getFont(0, 0, 8));
                if (owner.angleStep % 12 < 6) {
                    g.setColor(0, 0, 0);
                    // dark outline around the hint text
                    for (int offset = -1; offset < 2; offset += 2) {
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
                owner.buffer2[0] = owner.sin(owner.angle) * 3 >> 12;
                owner.buffer2[1] = owner.sin(owner.angle) * 5 >> 12;
                owner.buffer2[2] = owner.sin(owner.angle) * 7 >> 12;
                owner.buffer2[3] = owner.sin(owner.angle) * 9 >> 12;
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
                    owner.buffer2[0] = owner.sin(owner.angle) * 3 >> 12;
                    owner.buffer2[1] = owner.sin(owner.angle) * 5 >> 12;
                    owner.buffer2[2] = owner.sin(owner.angle) * 7 >> 12;
                    owner.buffer2[3] = owner.sin(owner.angle) * 9 >> 12;
                    owner.buffer2[4] = owner.sin(owner.angle) * 11 >> 12;
                    owner.buffer2[5] = owner.sin(owner.angle) * 13 >> 12;
                    owner.buffer2[6] = owner.sin(owner.angle) * 15 >> 12;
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
                    owner.buffer2[0] = owner.sin(owner.angle) * 3 >> 12;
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
                    owner.buffer2[0] = owner.sin(owner.angle) * 3 >> 12;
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
                    g.drawString("\u611F\u8C22\u60A8\u4F7F\u7528Sample", (getWidth() - g.getFont().stringWidth("\u611F\u8C22\u60A8\u4F7F\u7528Sample")) / 2, 12, 20);
                    g.drawString("Mobile\u4EA7\u54C1\uFF0C\u8BF7\u8BBF\u95EE", (getWidth() - g.getFont().stringWidth("Mobile\u4EA7\u54C1\uFF0C\u8BF7\u8BBF\u95EE")) / 2, 28, 20);
                    g.drawString("www.localizer.example", (getWidth() - g.getFont().stringWidth("www.localizer.example")) / 2, 44, 20);
                    g.drawString("\u83B7\u5F97\u66F4\u591A\u5A31\u4E50\uFF01", (getWidth() - g.getFont().stringWidth("\u83B7\u5F97\u66F4\u591A\u5A31\u4E50\uFF01")) / 2, 60, 20);
                }
            }
        }


	              
                /**
                 * Draws the menu frame; when screenMode is 1 it shows only hintTexts[14], centred
                 * at y 100 on black, and skips the menu entirely.
                 */
                public void paintPause(Graphics g) {
                    if (owner.screenMode == 1) {
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        g.setColor(0, 0, 0);
                        g.setClip(0, 0, owner.screenWidth, owner.screenHeight);
                        g.fillRect(0, 0, owner.screenWidth, owner.screenHeight);
                        g.setColor(255, 255, 255);
                        
                        g.drawString(owner.hintTexts[14], owner.centerX, 100, g.TOP | g.HCENTER);
                        return;
                    }
                    
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, owner.screenWidth, owner.screenHeight);
                    g.setColor(64, 64, 64);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    // The menu slides in: frameDelay drops by one each frame and is added to frame
                    // until it reaches 184, where row i rests at y 10 + i*38.
                    if (owner.frame < 184) {
                        owner.frameDelay--;
                        owner.frame += owner.frameDelay;
                    }
                    // each menu row sways sideways, lower rows with a wider swing
                    owner.buffer2[0] = owner.sin(owner.angle) * 3 >> 12;
                    owner.buffer2[1] = owner.sin(owner.angle) * 5 >> 12;
                    owner.buffer2[2] = owner.sin(owner.angle) * 7 >> 12;
                    owner.buffer2[3] = owner.sin(owner.angle) * 9 >> 12;
                    owner.buffer2[4] = owner.sin(owner.angle) * 11 >> 12;
                    for (int i = 0; i < 5; i++) {
                        g.drawImage(owner.images[5], 5 + owner.buffer2[i], -174 + i * 38 + owner.frame, g.LEFT | g.TOP);
                        g.drawImage(owner.images[20], 10 + owner.buffer2[i], -188 + i * 38 + owner.frame, g.LEFT | g.TOP);
                        g.drawImage(owner.images[20], owner.screenWidth - 10 + owner.buffer2[i], -188 + i * 38 + owner.frame, Graphics.RIGHT | g.TOP);

                        // the selected row blinks by alternating its text colour
                        if (i == owner.menuCursor && owner.blink < 2) {
                            g.setColor(64, 64, 64);
                        } else {
                            g.setColor(0xdb, 0xc7, 0xab);
                        }
                        if (i < 3) {                            
                            g.drawString(owner.hintTexts[i + 4], 25 + owner.buffer2[i], -164 + i * 38 + owner.frame - 2, g.LEFT | g.TOP);
                        } else if (i == 3) {
                            // The difficulty row appends a label counted down from hintTexts[18],
                            // so difficulty 0 uses hintTexts[18] and 1 uses hintTexts[17].
                            g.drawString(owner.hintTexts[16] + " " + owner.hintTexts[18 - owner.difficulty], 25 + owner.buffer2[i], -164 + i * 38 + owner.frame - 2, g.LEFT | g.TOP);
                        } else {
                            g.drawString(owner.hintTexts[7], 25 + owner.buffer2[i], -164 + i * 38 + owner.frame - 2, g.LEFT | g.TOP);
                        }
                    }
                    owner.blink++;
                    owner.blink &= 3;
                    owner.angle += 10;
                    owner.angle %= 360;
                }
	


        public void paintBoard(Graphics gg) {
                 
                 int oy = 0;
                 int xoff = 0;
                 int yoff = 0;
                 int ooow = 0;
                 
                 int x = 0;
                 int y = 0;
                 
                 // from stage 9 on, doors and raised tiles get an animated underlay
                 if(stage>8){
                 for(int k= 0; k < roomFlags[angleStep]; k+=2)
              {
               byte bx = roomTiles[angleStep][k];
               byte by = roomTiles[angleStep][k + 1];
               if(exitX+bx>-1&&exitX+bx<27&&exitY+by>-1&&exitY+by<16)
                {
                 byte tmap = tileMap[exitX+bx][exitY+by];
                 int notalevel = angleStep %6;
             
             if(   tmap == 5 ||  tmap == 1 || tmap > 59)
                {
                    gg.setClip(roomMeta[angleStep][k] - relX, roomMeta[angleStep][k + 1] - itemBuffer[notalevel] - dialogLength, chestBuffer[notalevel], itemBuffer[notalevel]);
                if(angle % 8 < 4) gg.drawImage(images[48], roomMeta[angleStep][k] - relX, roomMeta[angleStep][k + 1]-dialogLength, 36);
                    else gg.drawImage(images[54], roomMeta[angleStep][k] - relX, roomMeta[angleStep][k + 1]-dialogLength, 36); 
                    
                }
             }   
              }}
                 
                 for(int k= 0; k < roomFlags[angleStep]; k+=2)
              {
               byte bx = roomTiles[angleStep][k];
               byte by = roomTiles[angleStep][k + 1];
               if(exitX+bx>-1&&exitX+bx<27&&exitY+by>-1&&exitY+by<16)
                {
                 byte tmap = tileMap[exitX+bx][exitY+by];
                 int notalevel = angleStep %6;
             
             if(tmap == 0 || tmap<60&&tmap>39 || tmap < 24&&tmap > 3)
                {
                      gg.setClip(roomMeta[angleStep][k] - relX, roomMeta[angleStep][k + 1]- itemBuffer[notalevel] - dialogLength, chestBuffer[notalevel], itemBuffer[notalevel]);
                      
                 
                 if( (tmap == 5) && stage>8); else{gg.drawImage(images[doorTile], roomMeta[angleStep][k] - levelOffsets[notalevel] - relX, roomMeta[angleStep][k + 1]-dialogLength, 36); 
                    
                 }
                }
                  
                   if(tmap ==1 && stage<9)
                 {
                     gg.setClip(roomMeta[angleStep][k] - relX, roomMeta[angleStep][k + 1] - itemBuffer[notalevel] - dialogLength, chestBuffer[notalevel], itemBuffer[notalevel]);
                    gg.drawImage(images[doorTile], roomMeta[angleStep][k] - levelOffsets[notalevel] - relX, roomMeta[angleStep][k + 1]-dialogLength, 36); 
                    
                     gg.setClip(roomMeta[angleStep][k] - relX, roomMeta[angleStep][k + 1] - itemBuffer[notalevel] - dialogLength, chestBuffer[notalevel], itemBuffer[notalevel]);
                 gg.drawImage(images[8], roomMeta[angleStep][k] - relX-trapBuffer[notalevel],  roomMeta[angleStep][k + 1]-dialogLength - npcBuffer[notalevel], 36); 
                 }
                   
              if(busy>0&&bx==0&&by==0)
                 {
                    gg.setClip(centerX - 15, screenHeight - 92 + busy, 29, 54);
                         gg.drawImage(images[68], centerX - 15 - 29 * accBuffer[frame], screenHeight - 38 + busy, 36);
                 }
             
             }
              }
                 
                 
                 for(int k= 0; k < roomFlags[angleStep]; k+=2)
              {
               byte bx = roomTiles[angleStep][k];
               byte by = roomTiles[angleStep][k + 1];
               if(exitX+bx>-1&&exitX+bx<27&&exitY+by>-1&&exitY+by<16)
                {
                 byte tmap = tileMap[exitX+bx][exitY+by];
                 int notalevel = angleStep % 6;
                 
              switch(tmap)
                   {
                   
                   case 9:
                 {
                    gg.setClip(roomMeta[angleStep][k] - relX + effectBuffer[notalevel], roomMeta[angleStep][k + 1] - tempBuffer[notalevel] - 11-dialogLength, 15, 11);
                    gg.drawImage(images[17], roomMeta[angleStep][k] + effectBuffer[notalevel] - relX, roomMeta[angleStep][k + 1]-dialogLength - tempBuffer[notalevel], 36); 
                     
                     if(  angle == 0)
                    { gg.setClip(roomMeta[angleStep][k] - relX + effectBuffer[notalevel], roomMeta[angleStep][k + 1] - tempBuffer[notalevel] - 19-dialogLength, 21, 22);
                      gg.drawImage(images[31], roomMeta[angleStep][k] + effectBuffer[notalevel] - relX, roomMeta[angleStep][k + 1]-dialogLength  - tempBuffer[notalevel] + 3, 36); 
                       
                    }
                     
                 }
                 break;
                   
                   case 10:
                       
                     gg.setClip(roomMeta[angleStep][k] - relX + effectBuffer[notalevel], roomMeta[angleStep][k + 1] - tempBuffer[notalevel] - 21-dialogLength, 17, 21);
                    gg.drawImage(images[18], roomMeta[angleStep][k] + effectBuffer[notalevel] - relX, roomMeta[angleStep][k + 1]-dialogLength - tempBuffer[notalevel], 36); 
                      break; 
                      
                      case 12:
                       
                     gg.setClip(roomMeta[angleStep][k] - relX + bossBuffer[notalevel], roomMeta[angleStep][k + 1] - projBuffer[notalevel] - 70-dialogLength, 58, 70);
                    gg.drawImage(images[13], roomMeta[angleStep][k] + bossBuffer[notalevel] - relX - 128 - 58*blink, roomMeta[angleStep][k + 1]-dialogLength - projBuffer[notalevel], 36); 
                      break;     
                     
                     case 14:
                       
                     gg.setClip(roomMeta[angleStep][k] - relX + 5+ bossBuffer[notalevel], roomMeta[angleStep][k + 1] - projBuffer[notalevel] - 26-dialogLength, 40, 26);
                    gg.drawImage(images[32], roomMeta[angleStep][k] + bossBuffer[notalevel] - relX + 5 - 40*gold, roomMeta[angleStep][k + 1]-dialogLength - projBuffer[notalevel], 36); 
                    
                    if(angle > 10 && angle < 16)
                   {gg.setClip(roomMeta[angleStep][k] - relX + 24+ bossBuffer[notalevel], roomMeta[angleStep][k + 1] - projBuffer[notalevel] - 76 + 10*(angle - 10)-dialogLength, 3, 5);
                    gg.drawImage(images[35], roomMeta[angleStep][k] + bossBuffer[notalevel] - relX + 24, roomMeta[angleStep][k + 1]-dialogLength - projBuffer[notalevel]  -  71 + 10*(angle - 10), 36); }   
                
                      break;      
                     
                     
                     case 17:
                     {
                        // hits the player when within 20 units of the tile centre
                        int u = (exitX+bx)*60 + 30 - playerX,
							v = (exitY+by)*60 + 30 + (sin(frameDelay*9) >> 7) - playerY;
        
                        if(  (Math.abs(u)<20&&(Math.abs(v)<20)))
                        {
                           attackCooldown = 3;  tick(3);
                        health-=6;
                        }
                        rotCos = cos(360-(angleStep*15+5));
				rotSin = sin(360-(angleStep*15+5));
				int ru = (rotCos*u - rotSin*v)>>12; 
				int rv = ((rotSin*u+rotCos*v)>>12)*10/fadeLevel;
                               apx = (byte)ru;
                               apy = (byte)rv;
                                gg.setClip( centerX + ru- 16,
                            screenHeight - rv-38-42,
                            32,
                            42);
                                gg.drawImage(images[40],  centerX + ru- 16, screenHeight - rv-38, 36);
                                
                            gg.setClip(0, 0, screenWidth, screenHeight);
                            
                            x = (exitX+bx)*60 + 30 - playerX;
							y = (exitY+by)*60 + 30 - playerY;
                            
                                 rotCos = cos(360-(angleStep*15+5));
				rotSin = sin(360-(angleStep*15+5));
				int tu = (rotCos*x - rotSin*y)>>12; 
				int tv = ((rotSin*x+rotCos*y)>>12)*10/fadeLevel; 
                       if( (Math.abs(tu-apx)<35) && (Math.abs(tv-
				apy)<35))
              { 
                            for(int  iz=0; iz < 6; iz++)
           { 
				gg.drawImage(images[36], centerX + apx+((tu-apx)*iz)/6-3, screenHeight -apy- ((tv-apy)*iz)/6-38-42-4*iz, 36); 
            }
              }  
             
                      break;
                     }
                       
                 case 47:
                       
                     gg.setClip(roomMeta[angleStep][k] - relX + bossBuffer[notalevel], roomMeta[angleStep][k + 1] - projBuffer[notalevel] - 80-dialogLength, 65, 80);
                    gg.drawImage(images[33], roomMeta[angleStep][k] + bossBuffer[notalevel] - relX - 65*blink, roomMeta[angleStep][k + 1]-dialogLength - projBuffer[notalevel], 36); 
                      break; 
                        
                  case 48:
                       
                     gg.setClip(roomMeta[angleStep][k] - relX + bossBuffer[notalevel], roomMeta[angleStep][k + 1] - projBuffer[notalevel] - 87-dialogLength, 59, 87);
                    gg.drawImage(images[47], roomMeta[angleStep][k] + bossBuffer[notalevel] - relX, roomMeta[angleStep][k + 1]-dialogLength - projBuffer[notalevel], 36); 
                      break; 
                      
                      case 8:
                 case 21:
                 {
                      gg.setClip(roomMeta[angleStep][k] - relX+effectBuffer[notalevel], roomMeta[angleStep][k + 1] - projBuffer[notalevel] - 32-dialogLength, 21, 24);
                    gg.drawImage(images[22], roomMeta[angleStep][k] + effectBuffer[notalevel] - relX, roomMeta[angleStep][k + 1]-dialogLength -8 - projBuffer[notalevel], 36); 
                 }
                 
                        break;
                 case 41:
                case 43:
                 {
                     gg.setClip(roomMeta[angleStep][k] - relX+effectBuffer[notalevel]-13, roomMeta[angleStep][k + 1] - projBuffer[notalevel] - 38-dialogLength, 45, 34);
                    gg.drawImage(images[22], roomMeta[angleStep][k] + effectBuffer[notalevel] - relX-34, roomMeta[angleStep][k + 1]-dialogLength -4 - projBuffer[notalevel], 36); 
                 }
                 
                        break;
                 case 42:
                 {
                     gg.setClip(roomMeta[angleStep][k] - relX+effectBuffer[notalevel]-12, roomMeta[angleStep][k + 1] - projBuffer[notalevel] - 28-dialogLength, 42, 24);
                    gg.drawImage(images[22], roomMeta[angleStep][k] + effectBuffer[notalevel] - relX-78, roomMeta[angleStep][k + 1]-dialogLength -4 - projBuffer[notalevel], 36); 
                 }
                 
                        break;
                        case 44:
                 {
                   gg.setClip(roomMeta[angleStep][k] - relX+effectBuffer[notalevel]-12, roomMeta[angleStep][k + 1] - projBuffer[notalevel] - 28-dialogLength, 42, 24);
                    gg.drawImage(images[22], roomMeta[angleStep][k] + effectBuffer[notalevel] - relX-78, roomMeta[angleStep][k + 1]-dialogLength -4 - projBuffer[notalevel], 36); 
                    
                     gg.setClip(roomMeta[angleStep][k] - relX + effectBuffer[notalevel], roomMeta[angleStep][k + 1] - tempBuffer[notalevel] - 18-dialogLength, 18, 18);
                        
                 gg.drawImage(images[15], roomMeta[angleStep][k] + effectBuffer[notalevel] - relX, roomMeta[angleStep][k + 1]-dialogLength - tempBuffer[notalevel], 36); 
                   }
                 
                        break;
                 case 50:
                       
                     gg.setClip(roomMeta[angleStep][k] - relX + bossBuffer[notalevel], roomMeta[angleStep][k + 1] - projBuffer[notalevel] - 38-dialogLength, 56, 38);
                    gg.drawImage(images[49], roomMeta[angleStep][k] + bossBuffer[notalevel] - relX, roomMeta[angleStep][k + 1]-dialogLength - projBuffer[notalevel], 36); 
                      break;  
                      
                      case 51:
                       
                     gg.setClip(roomMeta[angleStep][k] - relX + effectBuffer[notalevel], roomMeta[angleStep][k + 1] - tempBuffer[notalevel] - 15-dialogLength, 16, 15);
                    gg.drawImage(images[52], roomMeta[angleStep][k] + effectBuffer[notalevel]- relX, roomMeta[angleStep][k + 1]-dialogLength - tempBuffer[notalevel], 36); 
                      break; 
                      
                      case 15:
                 {
                    gg.setClip(  roomMeta[angleStep][k] - relX + effectBuffer[notalevel] +
                                jumpBuffer[angle], roomMeta[angleStep][k + 1] - tempBuffer[notalevel] - 67-dialogLength, 22, 67);
					gg.drawImage(images[42],  roomMeta[angleStep][k] + effectBuffer[notalevel] - relX +
                                jumpBuffer[angle], roomMeta[angleStep][k + 1]-dialogLength - tempBuffer[notalevel], 36);
                                
                                gg.setClip(0,
                            0,
                            screenWidth,
                            screenHeight);
                           
                            for( int sum = 0; sum <4; sum++)
                                gg.drawImage(images[36],  roomMeta[angleStep][k] - relX+ effectBuffer[notalevel] +miscBuffer[angle*4 + sum] + 7,
                                      
                            roomMeta[angleStep][k + 1] - tempBuffer[notalevel]  - 67-8*sum -dialogLength,
                            36);
                 }      
                        break;
                        
                        case 16:
                        {
                         int fac = 2;

                switch(angleStep) {
                    case 0:
                    case 1:
                    case 22:
                    case 23:
                    case 24:
                        fac = 4;
                        break;

                    case 2:
                    case 3:
                        fac = 3;
                        break;

                    case 10:
                    case 11:
                    case 12:
                        fac = 0;
                        break;

                    case 8:
                    case 9:
                        fac = 1;
                        break;
                }
              
                     gg.setClip(roomMeta[angleStep][k] - relX + charBuffer[angleStep]-13,
							roomMeta[angleStep][k + 1] - caseBuffer[angleStep] - 41-dialogLength, 35, 61);
                
                        // frames 3 and 4 are frames 1 and 2 mirrored (8192: horizontal flip)
                        if(fac<3)
					gg.drawImage(images[37], roomMeta[angleStep][ k] - relX + charBuffer[angleStep] -13 -fac*35,
							roomMeta[angleStep][k + 1] - caseBuffer[angleStep] + 20-dialogLength, 36);
                        else   directGraphics.drawImage(images[37], roomMeta[angleStep][ k] - relX + charBuffer[angleStep] -13 -(fac-2)*35,
							roomMeta[angleStep][k + 1] - caseBuffer[angleStep] + 20-dialogLength, 36, 8192);
                   }
                   break;
                      case 13:
					gg.setClip(roomMeta[angleStep][k] - relX + charBuffer[angleStep],
							roomMeta[angleStep][k + 1] - caseBuffer[angleStep] - 40-dialogLength, 9, 30);
					gg.drawImage(images[9], roomMeta[angleStep][k] + charBuffer[angleStep] - relX -9*blink,
							roomMeta[angleStep][k + 1] - 10 - caseBuffer[angleStep]-dialogLength, 36);
                                        break;
                     case 54: 
                                             gg.setClip(roomMeta[angleStep][k] - relX+bossBuffer[notalevel], roomMeta[angleStep][k + 1] - projBuffer[notalevel] - 87-dialogLength, 64, 87);
                    gg.drawImage(images[56], roomMeta[angleStep][k] + bossBuffer[notalevel] - relX, roomMeta[angleStep][k + 1]-dialogLength - projBuffer[notalevel], 36); 
                      break; 
              case 53:
                  if(frameDelay>20){
                   gg.setClip(roomMeta[angleStep][k] - relX+bossBuffer[notalevel], roomMeta[angleStep][k + 1] - projBuffer[notalevel] - 74-dialogLength, 52, 74);
                    gg.drawImage(images[38], roomMeta[angleStep][k] + bossBuffer[notalevel] - relX - 52*blink, roomMeta[angleStep][k + 1]-dialogLength - projBuffer[notalevel], 36); 
                  }
                  else
                  {
                                             gg.setClip(roomMeta[angleStep][k] - relX+bossBuffer[notalevel], roomMeta[angleStep][k + 1] - projBuffer[notalevel] - 32-dialogLength, 50, 32);
                    gg.drawImage(images[55], roomMeta[angleStep][k] + bossBuffer[notalevel] - relX, roomMeta[angleStep][k + 1]-dialogLength - projBuffer[notalevel], 36); 
                  }
                      break; 
               case 52:
                   
                     gg.setClip(roomMeta[angleStep][k] - relX+effectBuffer[notalevel], roomMeta[angleStep][k + 1] - tempBuffer[notalevel] - 28-dialogLength, 13, 28);
                    gg.drawImage(images[53], roomMeta[angleStep][k] + effectBuffer[notalevel] - relX, roomMeta[angleStep][k + 1]-dialogLength - tempBuffer[notalevel], 36); 
                      break; 
                      
             case 19:
                   
                     gg.setClip(roomMeta[angleStep][k] - relX+effectBuffer[notalevel], roomMeta[angleStep][k + 1] - tempBuffer[notalevel] - 37-dialogLength, 31, 37);
                    gg.drawImage(images[44], roomMeta[angleStep][k] + effectBuffer[notalevel] - relX, roomMeta[angleStep][k + 1]-dialogLength - tempBuffer[notalevel], 36); 
                      break;      
               case 20:
                    gg.setClip(roomMeta[angleStep][k] - relX+effectBuffer[notalevel], roomMeta[angleStep][k + 1] - tempBuffer[notalevel] - 23-dialogLength, 20, 23);
                    if(notalevel<5&&notalevel>1)gg.drawImage(images[45], roomMeta[angleStep][k] + effectBuffer[notalevel]- relX, roomMeta[angleStep][k + 1]-dialogLength - tempBuffer[notalevel], 36); 
                   else gg.drawImage(images[45], roomMeta[angleStep][k] + effectBuffer[notalevel] - relX-20, roomMeta[angleStep][k + 1]-dialogLength - tempBuffer[notalevel], 36);
                      break; 
                     
                     case 18:
                     
                     gg.setClip(roomMeta[angleStep][k] - relX + 5+ bossBuffer[notalevel], roomMeta[angleStep][k + 1] - projBuffer[notalevel] - 26-dialogLength, 40, 26);
                    gg.drawImage(images[26], roomMeta[angleStep][k] + bossBuffer[notalevel] - relX + 5 - 40*gold, roomMeta[angleStep][k + 1]-dialogLength - projBuffer[notalevel], 36); 
                    
                    if(angle > 10 && angle < 16)
                   {gg.setClip(roomMeta[angleStep][k] - relX + 24+ bossBuffer[notalevel], roomMeta[angleStep][k + 1] - projBuffer[notalevel] - 76 + 10*(angle - 10)-dialogLength, 3, 5);
                    gg.drawImage(images[43], roomMeta[angleStep][k] + bossBuffer[notalevel] - relX + 24, roomMeta[angleStep][k + 1]-dialogLength - projBuffer[notalevel]  -  71 + 10*(angle - 10), 36); }   
                     break;        
                      case 46:   
                      case 45:
                {
                 gg.setClip(roomMeta[angleStep][k] - relX, roomMeta[angleStep][k + 1] - longBuffer[notalevel] - dialogLength, voidBuffer[notalevel], longBuffer[notalevel]);
                gg.drawImage(images[floorTile], roomMeta[angleStep][k] - buffer[notalevel] - relX, roomMeta[angleStep][k + 1]-1-dialogLength, 36); 
                gg.setClip(0,
                            0,
                            screenWidth,
                            screenHeight);
                 if(stage<9)
                gg.setColor(0,0,0);
                 else {
                gg.setColor(0x80, 0x00, 0x00);
                }
             int width;
              if(angleStep>4&&angleStep<8) width = 7;   
              else if(angleStep>2&&angleStep<10) width = 5;   
              else width = 2;
                   if(tmap == 45) gg.fillRoundRect( roomMeta[angleStep][k] - relX + nullBuffer[ (angleStep)],   
                                roomMeta[angleStep][k + 1]-1 - dialogLength - gotoBuffer[angleStep]-30,  width, 7, width-2, 5);
                        
                        else 
                          {
                      if(angleStep>10&&angleStep<14) width = 7;   
              else if(angleStep>8&&angleStep<16) width=5;   
              else width = 2;
                       gg.fillRect( roomMeta[angleStep][k] - relX + nullBuffer[ (  ( angleStep+18))%24],   
                                roomMeta[angleStep][k + 1]-1 - dialogLength - gotoBuffer[(angleStep+18)%24]-30,  width, 7);}
                 break;   
                   }
               case 7:
                  
                     gg.setClip(roomMeta[angleStep][k] - relX + bossBuffer[notalevel], roomMeta[angleStep][k + 1] - projBuffer[notalevel] - 55-dialogLength, 52, 55);
                    gg.drawImage(images[16], roomMeta[angleStep][k] + bossBuffer[notalevel] - relX - 64, roomMeta[angleStep][k + 1]-dialogLength - projBuffer[notalevel], 36); 
                      break; 
                      
                case 6:
                 
                    if(frameDelay>20){
                    gg.setClip(roomMeta[angleStep][k] - relX + bossBuffer[notalevel], roomMeta[angleStep][k + 1] - projBuffer[notalevel] - 55-dialogLength, 52, 55);
                    gg.drawImage(images[16], roomMeta[angleStep][k] + bossBuffer[notalevel] - relX - 64, roomMeta[angleStep][k + 1]-dialogLength - projBuffer[notalevel], 36); 
                      }
                    else  
                    {
                    gg.setClip(roomMeta[angleStep][k] - relX + bossBuffer[notalevel], roomMeta[angleStep][k + 1] - projBuffer[notalevel] - 32-dialogLength, 52, 32);
                    gg.drawImage(images[16], roomMeta[angleStep][k] + bossBuffer[notalevel] - relX - 64, roomMeta[angleStep][k + 1]-dialogLength - projBuffer[notalevel] + 55, 36);   
               }
                      break; 
                   
               case 5:
                    if(stage<9){
                    gg.setClip(roomMeta[angleStep][k] - relX + bossBuffer[notalevel], roomMeta[angleStep][k + 1] - projBuffer[notalevel] - 32-dialogLength, 52, 32);
                    gg.drawImage(images[19], roomMeta[angleStep][k] + bossBuffer[notalevel] - relX, roomMeta[angleStep][k + 1]-dialogLength - projBuffer[notalevel], 36); 
                    }
                    else {
                    gg.setClip(roomMeta[angleStep][k] - relX + bossBuffer[notalevel], roomMeta[angleStep][k + 1] - projBuffer[notalevel] - 38-dialogLength, 56, 38);
                    gg.drawImage(images[49], roomMeta[angleStep][k] + bossBuffer[notalevel] - relX, roomMeta[angleStep][k + 1]-dialogLength - projBuffer[notalevel], 36); 
                    }
                      break;
                      
                   case 4:
                  
                    gg.setClip(roomMeta[angleStep][k] - relX + bossBuffer[notalevel], roomMeta[angleStep][k + 1] - projBuffer[notalevel] - 87-dialogLength, 64, 89);
                    gg.drawImage(images[16], roomMeta[angleStep][k] + bossBuffer[notalevel] - relX, roomMeta[angleStep][k + 1]-dialogLength - projBuffer[notalevel]+4, 36); 
                    
                    if(stage>4)
                    gg.drawImage(images[51], roomMeta[angleStep][k] + bossBuffer[notalevel] - relX, roomMeta[angleStep][k + 1]-dialogLength - projBuffer[notalevel]+4, 36);    
                      break;    
                      
                  case 11:
                    gg.setClip(roomMeta[angleStep][k] - relX + effectBuffer[notalevel], roomMeta[angleStep][k + 1] - tempBuffer[notalevel] - 18-dialogLength, 18, 18);
                    gg.drawImage(images[15], roomMeta[angleStep][k] + effectBuffer[notalevel] - relX, roomMeta[angleStep][k + 1]-dialogLength - tempBuffer[notalevel], 36); 
                      break;
                  
                  case 3:
                    {
                        gg.setClip(roomMeta[angleStep][k] - relX,
							roomMeta[angleStep][k + 1] - longBuffer[notalevel] - dialogLength, voidBuffer[notalevel],
							longBuffer[notalevel]);
						gg.drawImage(images[hudCol], roomMeta[angleStep][k] - buffer[notalevel] - relX, roomMeta[angleStep][k + 1] - 1-dialogLength,
							36);

                    }break;

                case 2:
                    {
						gg.setClip(roomMeta[angleStep][k] - relX,
							roomMeta[angleStep][k + 1] - longBuffer[notalevel] - dialogLength, voidBuffer[notalevel],
							longBuffer[notalevel]);
						gg.drawImage(images[floorTile], roomMeta[angleStep][k] - buffer[notalevel] - relX, roomMeta[angleStep][k + 1] - 1-dialogLength,
							36);
                       } break;
                case 60: 
                 case 61:   
                 case 62:  
                 case 63: 
                case 64: 
                case 65: 
                case 66: 
                case 67: 
                case 68: 
                case 69:  
                case 70: 
                 case 71:  
                 case 72:
                 case 73:  
                 case 74:  
                 case 75:   
                 case 76: 
                 case 77:  
                case 78:  
                case 79: 
                 case 80:   
                case 81: 
                case 82:    
                case 83: 
                case 84:  
                case 85: 
                 case 86:  
                case 87: 
                     if(stage<9){
                    gg.setClip(roomMeta[angleStep][k] - relX,
							roomMeta[angleStep][k + 1] - itemBuffer[notalevel - 0] - dialogLength, chestBuffer[notalevel - 0],
							itemBuffer[notalevel - 0]);
                    
                 gg.drawImage(images[doorTile], roomMeta[angleStep][k] - levelOffsets[notalevel -0] - relX, roomMeta[angleStep][k + 1]-dialogLength, 36);
                            gg.setClip(roomMeta[angleStep][k] - relX+bossBuffer[notalevel], roomMeta[angleStep][k + 1] - projBuffer[notalevel] - 32-dialogLength-headBuffer[(tmap-60)>>1], 52, 32);
                    gg.drawImage(images[19], roomMeta[angleStep][k] + bossBuffer[notalevel] - relX, roomMeta[angleStep][k + 1]-dialogLength - projBuffer[notalevel] - headBuffer[(tmap-60)>>1], 36); 
                 }
                         
                         else {
                  gg.setClip(roomMeta[angleStep][k] - relX+bossBuffer[notalevel], roomMeta[angleStep][k + 1] - projBuffer[notalevel] - 38-dialogLength-headBuffer[(tmap-60)>>1], 56, 38);
                    gg.drawImage(images[49], roomMeta[angleStep][k] + bossBuffer[notalevel] - relX, roomMeta[angleStep][k + 1]-dialogLength - projBuffer[notalevel] - headBuffer[(tmap-60)>>1], 36);          
              
                             }
                         
                            break;
               case 32:
                {
                             gg.setClip(roomMeta[angleStep][k] - relX,
							roomMeta[angleStep][k + 1] - itemBuffer[notalevel- 0] - dialogLength, chestBuffer[notalevel- 0],
							itemBuffer[notalevel- 0]);  
                             gg.drawImage(images[doorTile], roomMeta[angleStep][k] - levelOffsets[notalevel- 0] - relX, roomMeta[angleStep][k + 1]-dialogLength, 36);}break;
              case 22:
          {
                                gg.setClip(roomMeta[angleStep][k] - relX+bossBuffer[notalevel], roomMeta[angleStep][k + 1] - projBuffer[notalevel] - 74-dialogLength, 52, 74);
                    gg.drawImage(images[38], roomMeta[angleStep][k] + bossBuffer[notalevel] - relX - 52*blink, roomMeta[angleStep][k + 1]-dialogLength - projBuffer[notalevel], 36); 
                      }
                      
            }
                                
               // each 4-bit nibble holds an object slot number plus one
               if(mapData[exitX+bx][exitY+by] > 0)
               {
                   int item = 0;
                
               // This loop uses up the cell. The shift at the end drops one nibble per object, so
               // after painting, every mapData entry under a visible cell reads 0 and must be
               // filled again before the next paint. For example, 0x21 paints slot 0, then slot 1,
               // then stops.
               while( mapData[exitX+bx][exitY+by]> 0)
               {
               item = (mapData[exitX+bx][exitY+by] & 15)-1;
           
            x = itemX[item];
            y = itemY[item];
                if( !(objFrame[item] == 2 || objFrame[item] == 4 ))
                {if( !(objFrame[item] == 5 || objFrame[item] == 6 || objFrame[item] == 8 ))
                    {if(!( objFrame[item] == 11 || objFrame[item] == 12 || objFrame[item] == 13 ))
               {
					if (item >= 0 && item < 16 && flashTimer > 0)
					{
						int m = 0;
						if (x > 0 && x > y)
						{
							m = 2 + cooldownTable[objFrame[item]];
						}
						else if (y > Math.abs(x))
							m = 0;
						else
							m = -10 - cooldownTable[objFrame[item]];

						if (itemFlag[item] > 0)
						{
							if (m >= 0)
								m++;
							else
								m += 0;
							m += itemFlag[item];
							// Side effect: dropChance stays 0 for every object painted after this
							// one and for the marker at the end of paintBoard.
							dropChance = 0;
						}
                                                     if(objFrame[item] == 15)
                                                     
							{
								int hx = centerX + x +3
										- (saveBuffer[objFrame[item]] >>1);
								int hy = screenHeight - 38 - y - 60
										;
                                                                gg.setClip(hx,
									hy, 32, 60);
									gg.drawImage(images[50], hx - dropChance * 32, screenHeight - 38 - y,
											36);
							}
                                                    
                                                if(objFrame[item] == 14&&eventIndex>25)
                                                     
							{
								int hx = centerX + x +13
										- (saveBuffer[objFrame[item]] >>1);
								int hy = screenHeight - 38 - y - 70
										;
                                                                gg.setClip(hx,
									hy, 32, 60);
									gg.drawImage(images[50], hx - dropChance * 32, screenHeight - 48 - y,
											36);
							}
                                                
                                          int objnum = 20 + objFrame[item] ;
                                          if(objFrame[item] ==15) objnum = 30;
						
                                                gg.setClip(centerX + x
									- (saveBuffer[objFrame[item]] >>1),
									 screenHeight - 38 - y
										- loadBuffer[objFrame[item]],
									 saveBuffer[objFrame[item]],
									loadBuffer[objFrame[item]]);
                 
           // negative frames are drawn mirrored (8192: horizontal flip)
           if (itemType[item] == 0)  {   
                  if(m>=0) directGraphics.drawImage(images[ objnum],
									 centerX + x- (saveBuffer[objFrame[item]] >>1)
									- m * saveBuffer[objFrame[item]] - dropChance * saveBuffer[objFrame[item]] ,
									screenHeight - 38 - y, 36, 0);
              else {directGraphics.drawImage(images[ objnum],
									 centerX + x - (saveBuffer[objFrame[item]] >>1)
									- -1 * (m+10) * saveBuffer[objFrame[item]] - dropChance * saveBuffer[objFrame[item]] ,
									screenHeight - 38 - y, 36, 8192);}
              
            }  if(itemType[item] != 0) 
           {
         if(m>=0) directGraphics.drawImage(images[objnum],
									 centerX + x- (saveBuffer[objFrame[item]] >>1)
									- m * saveBuffer[objFrame[item]],
									screenHeight - 38 - y, 36, 0);
              else {directGraphics.drawImage(images[ objnum],
									 centerX + x - (saveBuffer[objFrame[item]] >>1)
									- -1 * (m+10) * saveBuffer[objFrame[item]] ,
									screenHeight - 38 - y, 36, 8192);}
          int colx = rng.nextInt() & 7;

                                gg.setClip( centerX + x - 11, 
                            screenHeight - 71-y + colx, 23, 23);
                              gg.drawImage(images[28], centerX+x - 11-23*blink, screenHeight - 48-y + colx, 36); 
                     
            }
            }}  else {gg.setClip(centerX + x - 10,
				screenHeight - y  - 58, 20, 20);
			gg.drawImage(images[41], centerX + x - 10
				- blink * 20, screenHeight - 38 - y, 36);
            }}else                 {
                 gg.setClip(centerX + x - 10,
				screenHeight - y - 52, 20, 14);
			gg.drawImage(images[39], centerX + x - 10 - itemFlag[item] * 20,
										 screenHeight - 38 - y, 36);
                     
                }}else
                {
             gg.setClip(centerX + x - 32,
				screenHeight - y - 38-65, 64, 65);
              if(stage<5)
			gg.drawImage(images[13], centerX + x - 32 - blink * 64,
										 screenHeight - 38 - y, 36);
              else gg.drawImage(images[46], centerX + x - 32 - blink * 64,
										 screenHeight - 38 - y, 36);   
                }
                                   mapData[exitX+bx][exitY+by] = (mapData[exitX+bx][exitY+by] >> 4);
            }
               }
                                 
               { 
                if(bx==0&&by==0&&busy==0&&(phase==0||cursor==1)){ // the hero 
                         
						gg.setClip(centerX - 13, screenHeight - 92, 29, 54);
                 if(attackCooldown2==0)    
                     {if(tileMap[exitX][exitY] <60) gg.drawImage(images[68],centerX - 13
									- 29 * accBuffer[frame], screenHeight - 38, 36);
             else gg.drawImage(images[68],centerX - 13
									- 29 * accBuffer[frame], screenHeight - 38-headBuffer[ ((tileMap[exitX][exitY]-60)>>1)], 36);
                     }
                     
                     if(attackCooldown2==1)
						{
							gg.setClip( centerX - 25, screenHeight - 87, 52, 49);
							gg.drawImage(images[2],centerX
									- 25 - 52 * (attackTimer - 2), screenHeight
									- 38, 36);
						}

                     if(attackCooldown2==2 || attackCooldown2==3)
						{  
							gg.setClip( centerX - (26>>
							1), screenHeight - 106, 26, 68);
							gg.drawImage(images[3],centerX - (26>>1) -(attackCooldown2-2) * 26, screenHeight
									- 38, 36);
						}
                   if(attackCooldown2==4)
						{  
							gg.setClip(centerX - 30, screenHeight - 84, 41, 46);
							gg.drawImage(images[4],centerX - 30 -41 * frame, screenHeight
									- 38, 36);
						}
                     
                       if(attackCooldown>0&&cursor==0) {
                        
                        int shak = rng.nextInt()%6;
                        int shak2 = rng.nextInt()%6;
					gg.setClip( centerX - (23 >>
							1) + shak, screenHeight - 81+ shak2, 23, 23);
						gg.drawImage(images[25],centerX - (23>>
							1) - 23 * blink + shak,
								screenHeight - 81 + shak2, 20);
                        
                       }
                    
                }
                } 
              } 
                        
               if(phase>0&&cursor==0) // the hero 
                {gg.setClip(centerX - 15, screenHeight - 92-phase*6, 29, 54);
                     gg.drawImage(images[68], 
						centerX - 15
								- 29 * accBuffer[frame], screenHeight
								- 38-phase*6, 36);
                     }
                 
                 }
                
                gg.setClip(0,
							0,
							screenWidth,
							screenHeight);
                
                gg.drawImage(images[1], 0,
						0, 20);
            
               gg.setClip(screenWidth - 45,
                            0,
                            45,
                            17);
                        gg.drawImage(images[14], screenWidth - 45, 0, 20); 
                        
                        gg.setClip(screenWidth - 43,
                            3,
                            health + 1,
                            10);
                        gg.drawImage(images[14], screenWidth - 45, -14, 20); 
                
                 if(jumpTimer==1){
                gg.setClip(screenWidth - 16,
                            18,
                            15,
                            11);
                        gg.drawImage(images[17], screenWidth - 16, 18, 20); 
                 }
                 
                 if(animating>0)
                 {
                    gg.setClip(0,
                            0,
                            screenWidth,
                            screenHeight);
                     
                     if(eventIndex==4||eventIndex==5)
                     gg.drawImage(images[7],  centerX + 3+x + dropChance,
                                    screenHeight - 67 - y, 20); 
                        gg.setColor(0,0,0);
                        if(eventIndex<3||eventIndex>27) gg.fillRect(0,0,screenWidth,screenHeight);
                        
                        if(direction == eventDurations[eventIndex]) 
                        {gg.setColor(192,192,192); gg.fillRect(7, 20, screenWidth-13, 135);
                        gg.drawImage(images[24], 7,  32, 20); 
                         gg.drawImage(images[24], screenWidth-6,  32, 24);
                        gg.setClip(7,
                            20,
                            screenWidth-6,
                            12);
                        gg.drawImage(images[5], 7, 20, 20); 
                        gg.setClip(7,
                            152,
                            screenWidth-6,
                            12);
                        gg.drawImage(images[5], 7, 136, 20);
                        
                        gg.setClip(0,
                            0,
                            screenWidth,
                            screenHeight);
                        gg.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN, Font.SIZE_SMALL));
                        
                        int off  = 0;
                        int i = 0;
                        gg.setColor(0,0,0);
                     if(  keyCount>-1&&keyCount<5)   gg.setColor(192 - keyCount*48,192 - keyCount*48,192 - keyCount*48);   
                   for(i=0;i < scriptLines[eventIndex].length;i++)
                     gg.drawString(scriptLines[eventIndex][i],25,35+i*14, 20);       
                        }
                        
                        gg.setClip(0,
                            0,
                            screenWidth,
                            screenHeight);
                         gg.setColor(0,0,0);
                         gg.fillRect(0,0,screenWidth,20);
                         gg.fillRect(0, screenHeight-20,screenWidth,20);
                         gg.setColor(192,192,192);
                         gg.drawString(hintTexts[12], 5, screenHeight-14, 20);
                       
                 }
            }

        
 }
}
