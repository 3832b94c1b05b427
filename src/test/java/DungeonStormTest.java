/*
 * Starts DungeonStorm through MicroEmulator's headless launcher before each test and drives it
 * through its canvas key handlers, its loop steps and direct writes to its fields. Gameplay tests
 * first call stepByHand, which stops the game's own thread and builds a second GameLoopThread, so
 * each updateGame call is one counted step and no other thread changes state in between. The
 * helpers key, hold, ticks, standAt and clearSprites combine into scenarios whose outcomes are
 * read straight off the MIDlet's fields. The record store survives restarting the MIDlet, so the
 * @After method saves stage 1 to give every test the same starting record.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The game as MicroEmulator's headless launcher starts it, driven through its canvas's key
 * handlers and its own loop steps.
 */
public class DungeonStormTest {

    /**
     * Raw key codes passed straight to keyPressed; in these tests the left soft key confirms like
     * FIRE (new game, pause), and the right soft key goes back.
     */
    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;

    /**
     * Reassigned by every startMidlet call, including the second one in
     * withASavedStageTheMenuOffersContinueAndNewGame.
     */
    DungeonStorm game;
    /**
     * Stays null until stepByHand runs, so ticks and hold can only be used after stepByHand or
     * play.
     */
    DungeonStorm.GameLoopThread loop;

    @Before
    public void startMidlet() {
        // The memory record store keeps no file between runs; the system class loader lets the
        // MIDlet class come from the test classpath, so the test can read and write its fields.
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "DungeonStorm"});
        game = (DungeonStorm) MIDletBridge.getCurrentMIDlet();
    }

    /** The record store outlives the MIDlet: leave stage 1 saved for the next test. */
    @After
    public void stopLoop() {
        // playerDir = 1 ends the free-running loop if it still runs; stage 1 is saved so the next
        // test's MIDlet loads stage 1 and its main menu has five entries rather than six.
        game.playerDir = 1;
        game.stage = 1;
        game.saveScore();
    }

    /** Stops the free-running loop, so that the test counts the steps of a loop of its own. */
    void stepByHand() throws InterruptedException {
        game.playerDir = 1;
        // Waits until the running thread has ended; the test relies on playerDir = 1 making it
        // end, and would hang otherwise.
        game.gameThread.join();
        // Reset because the tests read playerDir = 1 as the sign of quitting (see the quit test).
        game.playerDir = 0;
        loop = new DungeonStorm.GameLoopThread(game);
    }

    void key(int keyCode) {
        // Press and release together, so no key stays down between steps.
        game.canvas.keyPressed(keyCode);
        game.canvas.keyReleased(keyCode);
    }

    int action(int gameAction) {
        // Asks the canvas which key code it maps to the game action, so the tests do not assume a
        // keypad layout.
        return game.canvas.getKeyCode(gameAction);
    }

    void ticks(int count) {
        for (int i = 0; i < count; i++) {
            // One call is one game step.
            loop.updateGame();
        }
    }

    /** Holds a key down for the given number of loop steps, then lets it go for one step. */
    void hold(int keyCode, int count) {
        // Each step with the key down acts once: from angleStep 23, hold(KEY_NUM6, 1) gives 22 and
        // then hold(KEY_NUM4, 2) gives 24; the extra step after release lets the game see the key
        // is up.
        game.canvas.keyPressed(keyCode);
        ticks(count);
        game.canvas.keyReleased(keyCode);
        ticks(1);
    }

    void toMainMenu() {
        // Splash screens and the title room use negative startIndex values and the main menu uses
        // 0; a key press that never raises startIndex would loop forever.
        while (game.startIndex < 0) {
            key(Canvas.KEY_NUM5);
        }
    }

    void play(int stage) throws InterruptedException {
        stepByHand();
        // Set before loadLevel, which builds the level for game.stage.
        game.stage = stage;
        game.loadLevel();
    }

    void standAt(int tileX, int tileY, int angleStep) {
        // Tiles are 60 units wide, and +30 puts the hero at the tile's centre: standAt(3, 2, 0)
        // gives (210, 150).
        game.playerX = tileX * 60 + 30;
        game.playerY = tileY * 60 + 30;
        game.angleStep = angleStep;
    }

    void clearSprites() {
        // State 0 marks a slot as gone, so the first game.mode slots are cleared and no sprite
        // interferes with the scenario.
        for (int n = 0; n < game.mode; n++) {
            game.enemyState[n] = 0;
        }
    }

    // ---- one test a job ----

    @Test
    public void splashScreensAdvanceByThemselvesAndOnAKeyToTheMenu() throws Exception {
        long end = System.currentTimeMillis() + 8000;
        // Waits up to eight real seconds for the first splash to advance by itself; with no other
        // thread stopped, this test runs on the game's own loop.
        while (game.startIndex == -5 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(-4, game.startIndex);
        key(Canvas.KEY_NUM5);
        key(Canvas.KEY_NUM5);
        key(Canvas.KEY_NUM5);
        // Three presses lead from the second splash to the title room at -1, and a fourth leads to
        // the main menu.
        assertEquals("title room", -1, game.startIndex);
        key(Canvas.KEY_NUM5);
        assertEquals("main menu", 0, game.startIndex);
        assertEquals(1, game.gameState);
    }

    @Test
    public void mainMenuCursorStopsAtItsEndsAndEachEntryOpensItsScreen() {
        toMainMenu();
        // Seven presses exceed the entry count, so the cursor must clamp at 5 here and at 1 after
        // the presses up.
        for (int i = 0; i < 7; i++) {
            key(action(Canvas.DOWN));
        }
        assertEquals(5, game.menuCursor);
        for (int i = 0; i < 7; i++) {
            key(action(Canvas.UP));
        }
        assertEquals(1, game.menuCursor);
        // Indexed by entry, with the first two places unused: entry 2 is options (100), 3 is help
        // (1) and 4 is about (200).
        int[] screens = {0, 0, 100, 1, 200};
        for (int entry = 2; entry <= 4; entry++) {
            game.menuCursor = (byte) entry;
            key(action(Canvas.FIRE));
            assertEquals(screens[entry], game.startIndex);
            key(RIGHT_SOFT);
            assertEquals(0, game.startIndex);
        }
        game.menuCursor = 1;
        key(LEFT_SOFT);
        // gameState 3 is play, reached here with the left soft key instead of FIRE.
        assertEquals("new game", 3, game.gameState);
    }

    @Test
    public void helpPagesPageDownAndUpAndTheRightSoftKeyGoesBack() {
        toMainMenu();
        game.menuCursor = 3;
        key(action(Canvas.FIRE));
        assertEquals(1, game.startIndex);
        // Help pages run from startIndex 1 to 4, so five presses down stop at 4.
        for (int i = 0; i < 5; i++) {
            key(action(Canvas.DOWN));
        }
        assertEquals(4, game.startIndex);
        key(action(Canvas.UP));
        assertEquals(3, game.startIndex);
        key(RIGHT_SOFT);
        assertEquals(0, game.startIndex);
    }

    @Test
    public void optionsFlipTheDifficultyAndGoBack() {
        toMainMenu();
        game.menuCursor = 2;
        key(action(Canvas.FIRE));
        assertEquals(100, game.startIndex);
        key(action(Canvas.UP));
        // FIRE on the upper entry toggles difficulty between 0 and 1; the lower entry, 2, returns
        // to the menu.
        key(action(Canvas.FIRE));
        assertEquals(0, game.difficulty);
        key(action(Canvas.FIRE));
        assertEquals(1, game.difficulty);
        key(action(Canvas.DOWN));
        key(action(Canvas.FIRE));
        assertEquals("entry 2 goes back", 0, game.startIndex);
        game.menuCursor = 2;
        key(action(Canvas.FIRE));
        key(RIGHT_SOFT);
        assertEquals(0, game.startIndex);
    }

    @Test
    public void aboutOpensTheCreditsAndGoesBack() {
        toMainMenu();
        game.menuCursor = 4;
        key(LEFT_SOFT);
        assertEquals(200, game.startIndex);
        // FIRE does nothing on the credits; only the right soft key leaves them.
        key(action(Canvas.FIRE));
        assertEquals(200, game.startIndex);
        key(RIGHT_SOFT);
        assertEquals(0, game.startIndex);
    }

    @Test
    public void quitShowsTheClosingTextSavesTheStageAndDestroysTheMidlet() {
        toMainMenu();
        // Set before quitting so the test can check that quitting saves it: loadScore later reads
        // 3 back after stage is reset to 1.
        game.stage = 3;
        game.menuCursor = 5;
        key(action(Canvas.FIRE));
        assertEquals(300, game.startIndex);
        assertEquals(1, game.playerDir);
        // The MIDlet is destroyed, so the bridge no longer returns this instance.
        assertNotSame(game, MIDletBridge.getCurrentMIDlet());
        game.stage = 1;
        game.loadScore();
        assertEquals(3, game.stage);
    }

    @Test
    public void newGameLoadsStageOneAndItsOpeningSceneCanBeReadAndSkipped() throws Exception {
        // Called before the menu so that the level started by FIRE advances only through this
        // test's steps.
        stepByHand();
        toMainMenu();
        // Preset away from the expected values to show loadLevel resets them: stage 1 starts the
        // hero at (204, 150) with 41 health.
        game.playerX = 0;
        game.health = 3;
        key(action(Canvas.FIRE));
        assertEquals(3, game.gameState);
        assertEquals(1, game.stage);
        assertEquals(204, game.playerX);
        assertEquals(150, game.playerY);
        assertEquals(41, game.health);
        assertEquals(23, game.angleStep);
        assertEquals(1, game.animating);
        assertEquals(0, game.eventIndex);
        // After event 0's duration its text shows; FIRE jumps moveY to the end of the scroll, 10
        // per text line plus 5, and the next step resets moveY and moves on to event 1.
        ticks(game.eventDurations[0]);
        key(action(Canvas.FIRE));
        assertEquals("fire jumps to the end of the text", game.scriptLines[0].length * 10 + 5, game.moveY);
        ticks(1);
        assertEquals(0, game.moveY);
        assertEquals("the sequence goes on", 1, game.eventIndex);
        // The left soft key skips the rest of the opening scene but still applies its results to
        // the map and sprites.
        key(LEFT_SOFT);
        assertEquals(0, game.animating);
        assertEquals("the cell door is open", 0, game.tileMap[3][4]);
        assertEquals("the orc is gone", 0, game.enemyState[0]);
    }

    @Test
    public void walkingMovesAlongTheViewAngleWallsStopOrSlideAndTurningTakesOneStep() throws Exception {
        // Stage 2 with no sprites: NUM6 turns one step down, NUM4 one step up, NUM2 walks forward
        // and NUM8 back, 16 units a step.
        play(2);
        clearSprites();
        hold(Canvas.KEY_NUM6, 1);
        assertEquals(22, game.angleStep);
        hold(Canvas.KEY_NUM4, 2);
        assertEquals(24, game.angleStep);
        standAt(3, 2, 0);
        hold(Canvas.KEY_NUM2, 1);
        assertEquals(150 + 16, game.playerY);
        // From 166, two steps back give 166 - 32 = 134; x stays 210, so angle step 0 moves only
        // along y.
        hold(Canvas.KEY_NUM8, 2);
        assertEquals(150 - 16, game.playerY);
        assertEquals(210, game.playerX);
        standAt(3, 1, 12);
        hold(Canvas.KEY_NUM2, 10);
        assertEquals("the wall above row 1 stops the hero", 1, game.playerY / 60);
        int x = game.playerX;
        // One step off straight, the blocked move slides the hero along x instead of stopping him.
        game.angleStep = 13;
        hold(Canvas.KEY_NUM2, 4);
        assertEquals(1, game.playerY / 60);
        assertTrue("the hero slides along the wall", game.playerX > x + 10);
    }

    @Test
    public void theArcKillsAChaserAChasersTouchHurtsAShotHurtsAndTheSwordLunges() throws Exception {
        play(2);
        clearSprites();
        standAt(12, 2, 0);
        // enemyFrame serves as the chaser's hit points; a chaser 20 units ahead with 1 point dies
        // to one arc (KEY_NUM5) and its slot clears four steps later.
        int chaser = 2;
        game.enemyState[chaser] = 1;
        game.enemyX[chaser] = game.playerX;
        game.enemyY[chaser] = game.playerY + 20;
        game.enemyFrame[chaser] = 1;
        hold(Canvas.KEY_NUM5, 1);
        assertEquals("hit points drop", 0, game.enemyFrame[chaser]);
        ticks(4);
        assertEquals("the sprite is removed", 0, game.enemyState[chaser]);

        game.enemyState[chaser] = 1;
        game.enemyFrame[chaser] = 3;
        game.itemType[chaser] = 0;
        game.enemyX[chaser] = game.playerX;
        // Revived with 3 points, 12 units away, so the arc no longer matters and one step of
        // contact costs 2 health.
        game.enemyY[chaser] = game.playerY + 12;
        int health = game.health;
        ticks(1);
        assertEquals("a chaser's touch", health - 2, game.health);

        game.enemyX[chaser] = game.playerX - 300;
        ticks(1);
        assertEquals("out of range, it holds still", game.playerX - 300, game.enemyX[chaser]);

        play(3);
        clearSprites();
        standAt(12, 5, 12);
        // Clears the hero's own tile; slot 2 two rows above fires into slot 3, and the loop waits
        // up to 40 steps for a hit, noting whether the shot passed 30 units beyond its shooter
        // toward the hero.
        game.tileMap[12][5] = 0;
        game.enemyState[2] = 1;
        game.enemyX[2] = 12 * 60 + 30;
        game.enemyY[2] = 3 * 60 + 30;
        ticks(2);
        health = game.health;
        boolean flew = false;
        for (int i = 0; i < 40 && game.health == health; i++) {
            ticks(1);
            flew |= game.enemyState[3] == 1 && game.enemyY[3] > game.enemyY[2] + 30;
        }
        assertTrue("the shot flies toward the hero", flew);
        assertTrue("and hurts him", game.health < health);

        play(2);
        clearSprites();
        standAt(12, 1, 0);
        // Six steps with KEY_NUM1 held: the lunge must carry the hero from y 90 to at least 90 + 4
        // * 28 = 202, and the sword mode ends before release.
        hold(Canvas.KEY_NUM1, 6);
        assertTrue("the lunge carries the hero forward", game.playerY >= 90 + 4 * 28);
        assertEquals(0, game.attackMode);
    }

    @Test
    public void potionsHealUpTo41KeysOpenOneDoorAndBarrelsBreak() throws Exception {
        play(2);
        clearSprites();
        standAt(5, 2, 0);
        // Tile 11 under the hero is a potion: health 30 becomes the maximum 41 and the tile
        // clears, while at 41 a potion is left in place.
        game.tileMap[5][2] = 11;
        game.health = 30;
        ticks(1);
        assertEquals(41, game.health);
        assertEquals(0, game.tileMap[5][2]);
        game.tileMap[5][2] = 11;
        ticks(1);
        assertEquals("at full health the potion stays", 11, game.tileMap[5][2]);

        // Tile 9 is a key, counted in jumpTimer; walking through the door at (5, 3) uses it up and
        // clears the door, so the door at (6, 3) then blocks the hero facing it.
        game.tileMap[5][2] = 9;
        ticks(1);
        assertEquals(1, game.jumpTimer);
        game.tileMap[5][3] = 3;
        game.tileMap[6][3] = 3;
        hold(Canvas.KEY_NUM2, 4);
        assertEquals("through the door", 3, game.playerY / 60);
        assertEquals(0, game.tileMap[5][3]);
        assertEquals(0, game.jumpTimer);
        standAt(5, 3, 18);
        hold(Canvas.KEY_NUM2, 4);
        assertEquals("the second door holds", 5, game.playerX / 60);

        standAt(5, 2, 0);
        // The arc turns barrel 21 into 44; walking onto it turns it into 42 and raises health
        // above 20.
        game.tileMap[5][3] = 21;
        game.health = 20;
        hold(Canvas.KEY_NUM5, 1);
        assertEquals("the barrel breaks", 44, game.tileMap[5][3]);
        hold(Canvas.KEY_NUM2, 4);
        assertEquals(42, game.tileMap[5][3]);
        assertTrue(game.health > 20);
    }

    @Test
    public void trapsHurtPitsDropTheHeroAndDeathOffersRetryOrTheTitle() throws Exception {
        play(2);
        clearSprites();
        standAt(5, 2, 0);
        // Tile 7 is a trap: one step on it costs 4 health.
        game.tileMap[5][2] = 7;
        ticks(1);
        assertEquals(41 - 4, game.health);

        // Crumbling floor: tile 5 becomes 60 at once, 1 thirty steps later with the hero falling,
        // and the death screen (gameState 2, cursor 1) comes after thirty more.
        game.tileMap[5][2] = 5;
        ticks(1);
        assertEquals("the floor crumbles", 60, game.tileMap[5][2]);
        ticks(30);
        assertEquals(1, game.tileMap[5][2]);
        assertTrue("the hero falls", game.busy > 0);
        ticks(30);
        assertEquals("you died", 2, game.gameState);
        assertEquals(1, game.cursor);
        game.menuCursor = 1;
        key(action(Canvas.FIRE));
        assertEquals("retry", 3, game.gameState);
        assertEquals(41, game.health);

        game.health = 1;
        clearSprites();
        // The trap is put on the tile named by exitX and exitY, where the test expects the retried
        // hero to stand, so 1 health is lost within 12 steps.
        game.tileMap[game.exitX][game.exitY] = 7;
        ticks(12);
        assertEquals(2, game.gameState);
        game.menuCursor = 2;
        key(LEFT_SOFT);
        assertEquals("back to the title", 1, game.gameState);
        assertEquals(0, game.startIndex);
    }

    @Test
    public void theEndTileTurnsTheHeroSavesTheNextStageAndItsFirstEntryLoadsIt() throws Exception {
        play(2);
        clearSprites();
        // The end tile of stage 2: one step starts phase 1, and after 60 more the hero has turned
        // to 0x12, the next stage is saved and the menu's cursor is 0.
        standAt(19, 9, 0);
        ticks(1);
        assertEquals(1, game.phase);
        ticks(60);
        assertEquals(0x12, game.angleStep);
        assertEquals(2, game.gameState);
        assertEquals(0, game.cursor);
        assertEquals(3, game.stage);
        // Cleared so that 3 can only come from the record store.
        game.stage = 0;
        game.loadScore();
        assertEquals("saved", 3, game.stage);
        game.menuCursor = 1;
        key(action(Canvas.FIRE));
        assertEquals(3, game.gameState);
        assertEquals(3, game.stage);
    }

    @Test
    public void withASavedStageTheMenuOffersContinueAndNewGame() throws Exception {
        // Saves stage 5 then starts a fresh MIDlet, first stopping the old one's loop with
        // playerDir = 1.
        game.stage = 5;
        game.saveScore();
        game.playerDir = 1;
        startMidlet();
        assertEquals(5, game.stage);
        assertEquals(1, game.facing);
        toMainMenu();
        for (int i = 0; i < 7; i++) {
            key(action(Canvas.DOWN));
        }
        // With a saved stage the menu has six entries: continue, then new game.
        assertEquals(6, game.menuCursor);
        stepByHand();
        game.menuCursor = 1;
        key(action(Canvas.FIRE));
        assertEquals("continue", 5, game.stage);
        assertEquals(3, game.gameState);
        // Returns to the menu by field write so entry 2 can be tried without navigating.
        game.gameState = 1;
        game.menuCursor = 2;
        key(action(Canvas.FIRE));
        assertEquals("new game", 1, game.stage);
        assertEquals(3, game.gameState);
    }

    @Test
    public void thePauseMenuResumesRestartsFlipsDifficultyAndLeaves() throws Exception {
        play(2);
        // gameState 4 is the pause menu; entry 1 resumes.
        key(LEFT_SOFT);
        assertEquals(4, game.gameState);
        game.menuCursor = 1;
        key(action(Canvas.FIRE));
        assertEquals("resume", 3, game.gameState);
        // Losing the screen pauses and puts the cursor back on entry 1.
        game.canvas.hideNotify();
        assertEquals("losing the screen pauses", 4, game.gameState);
        assertEquals(1, game.menuCursor);
        game.playerX = 1000;
        key(action(Canvas.DOWN));
        // Entry 2 restarts the level, putting playerX back to 204; entry 3 flips difficulty and
        // entry 4 goes to the title.
        key(action(Canvas.FIRE));
        assertEquals("restart", 204, game.playerX);
        assertEquals(3, game.gameState);
        game.gameState = 4;
        game.menuCursor = 3;
        key(action(Canvas.FIRE));
        assertEquals(0, game.difficulty);
        key(action(Canvas.DOWN));
        key(action(Canvas.FIRE));
        assertEquals("back to the title", 1, game.gameState);
    }

    @Test
    public void scenesStartWhereTheirCodeSaysAndTheLastLeavesTheGameCompleteScreen() throws Exception {
        play(4);
        clearSprites();
        // Stage 4's tile (20, 7) starts scene event 10; it ends after its duration plus 10 per
        // text line plus 6, and the two extra steps leave margin.
        standAt(20, 7, 0);
        ticks(1);
        assertEquals(1, game.animating);
        assertEquals(10, game.eventIndex);
        ticks(game.eventDurations[10] + game.scriptLines[10].length * 10 + 6 + 2);
        assertEquals(0, game.animating);
        ticks(20);
        assertEquals("the scene ends the level", 2, game.gameState);
        assertEquals(5, game.stage);

        // Slot 8 holds the boss in stage 12; standing two tiles to its left at angle step 18
        // starts event 23 on sight.
        play(12);
        assertEquals(15, game.objFrame[8]);
        standAt(game.enemyX[8] / 60 - 2, game.enemyY[8] / 60, 18);
        ticks(1);
        assertEquals("the boss is seen", 23, game.eventIndex);
        // Jumps straight to the last event, whose end leaves stage 13 and the game complete
        // screen, from which FIRE returns to the title.
        game.eventIndex = 29;
        game.direction = 0;
        ticks(game.eventDurations[29] + game.scriptLines[29].length * 10 + 6);
        assertEquals(2, game.gameState);
        assertEquals(13, game.stage);
        key(action(Canvas.FIRE));
        assertEquals(1, game.gameState);
        assertEquals(0, game.startIndex);
    }

    @Test
    public void aMissingImageShowsTheFailureScreenAndAKeyLaterQuits() throws Exception {
        stepByHand();
        toMainMenu();
        // Removing an image makes starting a game fail into screenMode 2 while gameState stays 1.
        game.images[20] = null;
        key(action(Canvas.FIRE));
        assertEquals(2, game.screenMode);
        assertEquals(1, game.gameState);
        key(Canvas.KEY_NUM5);
        assertSame("too early", game, MIDletBridge.getCurrentMIDlet());
        // A key quits only after 51 intro steps, so the early press leaves the MIDlet running.
        for (int i = 0; i < 51; i++) {
            loop.updateIntro();
        }
        key(Canvas.KEY_NUM5);
        assertNotSame(game, MIDletBridge.getCurrentMIDlet());
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void isPassableKeepsToTheMapStopsAtSolidTilesAndLetsOneKeyThroughOneDoor() throws Exception {
        play(2);
        // The third argument is 1 for the hero and 0 for enemies; column -1, column 26 and row 16
        // lie outside the map and block, while floor at (3, 2) passes.
        assertEquals(0, loop.isPassable(-1, 2, 1));
        assertEquals(0, loop.isPassable(26, 2, 1));
        assertEquals(0, loop.isPassable(3, 16, 1));
        assertEquals(1, loop.isPassable(3, 2, 1));
        int[] solid = {2, 4, 19, 45, 46, 48, 54};
        for (int tile : solid) {
            game.tileMap[5][5] = (byte) tile;
            assertEquals("tile " + tile, 0, loop.isPassable(5, 5, 1));
        }
        game.tileMap[5][5] = 3;
        assertEquals("no key", 0, loop.isPassable(5, 5, 1));
        // One key: enemies still cannot pass the door, the hero can, and passing clears the door
        // and empties jumpTimer.
        game.jumpTimer = 1;
        assertEquals("enemies never pass", 0, loop.isPassable(5, 5, 0));
        assertEquals(1, loop.isPassable(5, 5, 1));
        assertEquals(0, game.tileMap[5][5]);
        assertEquals(0, game.jumpTimer);
        game.tileMap[5][6] = 3;
        assertEquals("the key is used up", 0, loop.isPassable(5, 6, 1));
    }

    @Test
    public void updateTimersRunsTheArcThenTheSwordWithItsLungeAndSlide() throws Exception {
        play(2);
        clearSprites();
        // attackTimer 4 runs the arc: mode 1 for two steps, then 0, with attackCooldown2 following
        // the mode.
        game.attackTimer = 4;
        int[] modes = {1, 1, 0};
        for (int mode : modes) {
            loop.updateTimers();
            assertEquals(mode, game.attackMode);
            assertEquals("the arc pose", mode, game.attackCooldown2);
        }
        assertEquals(0, game.attackTimer);

        standAt(5, 2, 0);
        // updateTimers moves the hero along cosA and sinA, so they are set for angle 0 before the
        // lunge.
        game.cosA = game.cos(0);
        game.sinA = game.sin(0);
        game.attackTimer = 11;
        // attackTimer 11 runs the sword: mode 2, three steps of mode 3, then 0, ending at y 150 +
        // 4 * 28 = 262.
        int[] swordModes = {2, 3, 3, 3, 0};
        for (int mode : swordModes) {
            loop.updateTimers();
            assertEquals(mode, game.attackMode);
        }
        assertEquals("four lunge steps of 28", 150 + 4 * 28, game.playerY);

        standAt(5, 1, 0);
        // A wall at (5, 2) blocks the lunge at angle 15, so the hero stays in row 1 and slides
        // toward smaller x.
        game.tileMap[5][2] = 2;
        game.cosA = game.cos(15);
        game.sinA = game.sin(15);
        game.exitX = 5;
        game.exitY = 1;
        game.attackTimer = 11;
        loop.updateTimers();
        assertEquals("blocked ahead, it slides sideways", 1, game.playerY / 60);
        assertTrue(game.playerX < 5 * 60 + 30);
    }

    @Test
    public void eventsChainOrEndTheSequenceAfterTheirDurations() throws Exception {
        play(2);
        game.animating = 1;
        game.eventIndex = 8;
        // Event 8 grants its key only after exactly its duration, checked on every step before
        // that.
        for (int i = 0; i < game.eventDurations[8]; i++) {
            assertEquals(0, game.keyCount);
            ticks(1);
        }
        assertEquals(1, game.keyCount);
        // After the text scroll (10 per line plus 5) event 8 chains into 9, which clears tile (22,
        // 2); event 9 then ends the sequence and the index stays at 9.
        ticks(game.scriptLines[8].length * 10 + 5);
        assertEquals("event 8 runs on into 9", 9, game.eventIndex);
        assertEquals(0, game.tileMap[22][2]);
        ticks(game.eventDurations[9] + game.scriptLines[9].length * 10 + 6);
        assertEquals("event 9 ends the sequence", 0, game.animating);
        assertEquals(9, game.eventIndex);
    }

    @Test
    public void shotsAreAimedAtTheHeroAndScaledToAbout25() throws Exception {
        play(3);
        clearSprites();
        // Each case gives the hero's offset from the shooter and the expected shot velocity in
        // enemyHp[3] (x) and enemyType[3] (y): (24, 32) gives (9, 12), same 3:4 direction; (-4,
        // -4) is scaled up to (-11, -11); (0, 0) gives (1, 1).
        int[][] cases = {{24, 32, 9, 12}, {-4, -4, -11, -11}, {0, 0, 1, 1}};
        for (int[] c : cases) {
            game.bombCount = 0;
            game.enemyState[2] = 1;
            game.enemyX[2] = 12 * 60 + 30;
            game.enemyY[2] = 9 * 60 + 30;
            game.playerX = game.enemyX[2] + c[0];
            game.playerY = game.enemyY[2] + c[1];
            loop.updateSprites();
            assertEquals(c[2], game.enemyHp[3]);
            assertEquals(c[3], game.enemyType[3]);
        }
    }

    @Test
    public void sineAndCosineHoldAtTheQuadrantEdges() {
        // Angles in degrees, results in fixed point where 4096 is 1.0; 360 and -90 must wrap to 0
        // and 270.
        int[] angles = {0, 90, 180, 270, 360, -90};
        int[] sines = {0, 4096, 0, -4096, 0, -4096};
        int[] cosines = {4096, 0, -4096, 0, 4096, 0};
        for (int i = 0; i < angles.length; i++) {
            assertEquals("sin " + angles[i], sines[i], game.sin(angles[i]));
            assertEquals("cos " + angles[i], cosines[i], game.cos(angles[i]));
        }
        // 30 and 300 degrees give exactly half, 2048.
        assertEquals(2048, game.sin(30));
        assertEquals(2048, game.cos(300));
    }

    @Test
    public void theRecordStoreKeepsTheLastSavedStage() {
        // Two saves then a load: only the last, 9, is read back, and stage 0 beforehand shows the
        // load did the work.
        game.stage = 7;
        game.saveScore();
        game.stage = 9;
        game.saveScore();
        game.stage = 0;
        game.loadScore();
        assertEquals(9, game.stage);
    }
}
