import com.nokia.mid.ui.DirectGraphics;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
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
    final int frameRate = 35;

    int screenWidth;  
    int screenHeight; 
    int centerX; 
    
    
    static String recordStoreName = "dsave";
    static RecordStore recordStore = null;
    
    String[][] dialogText;
    String[] hintTexts;
    String[][] scriptLines;
    int startIndex = -5;
    
    int stage =1;
    byte playerDir = 0;
    byte menuCursor = 1;
    byte gameState = 1;
    byte phase = 0;
    byte animating = 0;
    byte eventIndex = 0;
    byte moveY = 0;
    byte direction = 0;
    byte roomCount = 0;
    byte facing = 0;
    byte attackMode = 0;
    byte difficulty = 1;
    boolean gameOver = true;
    int frame = 0;
    int frameDelay = 15;
    int blink = 0;
    int angle = 0;
    int gold = 0;
    int keyCount = 0;
    int dropChance = 0;
    int spawnTimer = 0;
    int bombCount = 0;
    int noise = 0;
    int upgradeLevel = 0;
    int skillPoints = 0;
    int deltaX = 0;
    int deltaY = 0;
    byte mode = 0;
    byte visibleCount = 0;
    byte armorType = 0;
    byte potionCount = 0;
    byte arrowCount = 0;
    byte bombCount2 = 0;
    byte screenMode = 0;
    int attackTimer = 0;
    int cameraY = 0;
    int idleFlag = 0;
    int animFrame = 0;
    int enemyCount = 0;
    int cosA = 0;
    int hitCount = 0;
    int playerX = 180;
    int playerY = 200;
    int exitX = 3;
    int exitY = 3;
    int angleStep = 0;
    int dirX = 0;
    int dirY = 0;
    int marginX = 0;
    int marginY = 0;
    byte health = 0;
    byte busy = 0;
    byte attackCooldown = 0;
    byte attackCooldown2 = 0;
    byte margin = 0;
    byte jumpTimer = 0;
    byte cursor = 0;
    byte flashTimer = 0;
    byte floorTile = 10;
    byte hudCol = 11;
    byte doorTile = 12;
    byte animPhase = 0;
    int relX = 0;
    int dialogLength = 20;
    int fadeLevel = 0;
    int[] buffer2;
    int[] enemyX;
    int[] enemyY;
    int[] enemyHp;
    int[] enemyType;
    int[] enemyDamage;
    int[] enemyTimer;
    int[] enemySpeed;
    byte[] enemyState;
    byte[] enemyFrame;
    byte[] itemType;
    byte[] itemFlag;
    int[] itemX;
    int[] itemY;
    byte[] objFrame;
    byte[][] tileMap;
    int[][] mapData;
    byte[] outBuffer;
    byte[] loadBuffer;
    byte[] cooldownTable;
    byte[] recBuffer;
	byte[] roomFlags;
    byte[][] roomTiles;
    int[][] roomMeta;
    byte[] keyBuffer;
    byte[] textBuffer;
    byte[] wallBuffer;
    byte[] floorBuffer;
    byte[] doorBuffer;
    String[] labelTexts;
    String currentText;
    int[] chestState;
    byte[] chestBuffer;
    byte[] itemBuffer;
    byte[] trapBuffer;
    byte[] npcBuffer;
    int[] levelOffsets;
    byte[] voidBuffer;
    byte[] longBuffer;
    int[] buffer;
    byte[] bossBuffer;
    byte[] projBuffer;
    byte[] effectBuffer;
    byte[] tempBuffer;
    byte[] charBuffer;
    byte[] caseBuffer;
    byte[] hudBuffer;
    byte[] jumpBuffer;
    byte[] ambientBuffer;
    byte[] nullBuffer;
    byte[] gotoBuffer;
    byte[] accBuffer;
    
    Image[] images;
    Random rng;
    DirectGraphics directGraphics;
    Display display;
    BoardCanvas canvas;
    GameLoopThread gameThread;
    
    public static void main(String args[]) {
    }

    // 构造函数 Constructor
    public DungeonStorm() {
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
                {"", "", "",
                "", "",
                "", "",
                ""},
                {"", "", "",
                "", "", ""}};
        hintTexts = new String[]{"", "", "", "", "",
                "", "", "",
                "", "", "", "",
                "", "", "", "",
                "", "", "", "", "", "",
                "", "", "",
                ""};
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
        tileMap = new byte[27][16];
        mapData = new int[27][16];
        outBuffer = new byte[]{};
        loadBuffer = new byte[]{};
        cooldownTable = new byte[]{};
        recBuffer = new byte[]{};
        roomFlags = new byte[25];
        roomTiles = new byte[25][110];
        roomMeta = new int[25][110];
        keyBuffer = new byte[]{};
        textBuffer = new byte[]{};
        wallBuffer = new byte[]{};
        floorBuffer = new byte[]{};
        doorBuffer = new byte[]{};
        labelTexts = new String[]{"",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                ""};
        currentText = "";
        chestBuffer = new byte[]{};
        itemBuffer = new byte[]{};
        trapBuffer = new byte[]{};
        npcBuffer = new byte[]{};
        levelOffsets = new int[]{0, 65, 140, 222, 305, 383};
        voidBuffer = new byte[]{};
        longBuffer = new byte[]{};
        buffer = new int[]{0, 66, 144, 228, 313, 394};
        bossBuffer = new byte[]{};
        projBuffer = new byte[]{};
        effectBuffer = new byte[]{};
        tempBuffer = new byte[]{};
        charBuffer = new byte[]{};
        caseBuffer = new byte[]{};
        hudBuffer = new byte[]{};
        jumpBuffer = new byte[]{};
        ambientBuffer = new byte[]{};
        nullBuffer = new byte[]{};
        gotoBuffer = new byte[]{};
        accBuffer = new byte[]{};
        images = new Image[71];
        rng = new Random();
        
        display = Display.getDisplay(this);
        canvas = new BoardCanvas(this);
        images[59] = Image.createImage(1, 1);
        images[60] = Image.createImage(1, 1);
        images[61] = Image.createImage(1, 1);
        images[62] = Image.createImage(1, 1);
        try {    
            images[1] = Image.createImage("/back2.png");
            images[57] = Image.createImage("/box.png");
            images[58] = Image.createImage("");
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
            images[51] = Image.createImage("");       
            images[20] = Image.createImage("/lanc.png");        
		   
        } catch (Exception e) {
        	System.out.println("" + e.getMessage());
        }
        screenWidth = ((Canvas)canvas).getWidth();
        centerX = screenWidth / 2; 
        screenHeight  = ((Canvas)canvas).getHeight();
        playerX = 180;
        playerY = 200;
        exitX = 3;
        exitY = 3;
        
        angleStep = 0;
        relX = 0;
        dialogLength = 20;
        facing = 0;
        
        screenMode = 0;
        floorTile = 10;
        hudCol = 11;
        doorTile = 12;
        animPhase = 0;
 
        initShapeTables();
               
        loadScore();
        
        if (stage !=1) {
            facing = 1;
        }
        
        initSineTable();
        display.setCurrent(canvas);
        gameThread = new GameLoopThread(this);
        gameThread.start();
        System.gc();
	}
}
