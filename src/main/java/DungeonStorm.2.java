import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class DungeonStorm extends MIDlet implements CommandListener {
    final int frameRate;
    static String recordStoreName = "";
    static RecordStore recordStore = null;
    String[][] dialogText;
    int stage;
    byte direction;
    byte mode;
    byte arrowCount;
    byte busy;
    int[] buffer2;
    byte[] roomFlags;
    byte[][] roomTiles;
    int[][] roomMeta;
    int[] chestState;
    Display display;

    protected void startApp() {
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        update();
        saveScore();
        display.setCurrent(null);
        notifyDestroyed();
    }

    public void loadScore() {
        try {
            recordStore = RecordStore.openRecordStore(recordStoreName, false);
            try {
                byte[] record = recordStore.getRecord(1);
                DataInputStream dis = new DataInputStream(new ByteArrayInputStream(record));
                stage = dis.readInt();
            } catch (Exception e) {
                System.out.println(e);
            }
            recordStore.closeRecordStore();
        } catch (Exception e) {
            System.out.println(e);
        }
    }


    public void saveScore() {
        try {
            recordStore = RecordStore.openRecordStore(recordStoreName, true);
            int count = recordStore.getNumRecords();
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                dos.writeInt(stage);
                byte[] d = baos.toByteArray();
                if (count == 0) {
                    recordStore.addRecord(d, 0, d.length);
                } else {
                    recordStore.setRecord(1, d, 0, d.length);
                }
            } catch (IOException e) {
                System.out.println("" + e);
            }
            recordStore.closeRecordStore();
        } catch (Exception e) {
            System.out.println(e);
        }

    }

    public void tick(int elapsedMs) {
        update();
    }

    public void update() {
    }

    public void initShapeTables() {
        String[] rooms = {
          "","","","","","","","","","","","",
          "","","","","","","","","","","","",""
        };

        // each group of four chars packs two tile bytes and two offsets
        for(int i = 0; i < rooms.length; i++) {
            int flags = 0;
            for(int j = 0; j < rooms[i].length(); j += 4) {
                char c1 = rooms[i].charAt(j);
                char c2 = rooms[i].charAt(j+1);
                char c3 = rooms[i].charAt(j+2);
                char c4 = rooms[i].charAt(j+3);
                int dx = (c3 * 2 + c1 % 2) - 128;
                int dy = (c4 * 2 + c2 % 2) - 64;
                int tx = c1 / 2 - 32;
                int ty = c2 / 2 - 32;
                roomTiles[i][j/2] = (byte) tx;
                roomTiles[i][j/2 + 1] = (byte) ty;
                roomMeta[i][j/2] = dx;
                roomMeta[i][j/2 + 1] = dy;
                flags++;
            }
            roomFlags[i] = (byte)(flags * 2);
        }
    }

    public void initSineTable() {
        int[] octagon = {
            
        };
        chestState = new int[361];
        // mirror the first quadrant into the full circle
        for(int d = 0; d < 90; d++) {
            chestState[d] = octagon[d];
            chestState[90 + d] = octagon[90 - d];
            chestState[180 + d] = -octagon[d];
            chestState[270 + d] = -octagon[90 - d];
        }
    }

    public int sin(int angle) {
        if(angle < 0) angle += 360;
        if(angle > 360) angle -= 360;
        return chestState[angle];
    }

    public int cos(int angle) {
        if(angle < 0) angle += 360;
        if(angle > 360) angle -= 360;
        if(angle > 90) angle -= 360;
        return chestState[90 - angle];
    }

    public void commandAction(Command command, Displayable displayable) {
    }
}
