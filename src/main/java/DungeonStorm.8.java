import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class DungeonStorm extends MIDlet implements CommandListener  {
	
	
	final int presetValue;
	int 	screenWidth;
	int		 screenHeight;
	int		  centerX;
	
	 String[] STR;
	 
	 byte pos;	 
	  byte difficulty;
      
      int framey;
      int yy;
      int mutex;
      int ypos;

      byte level;
      byte arrows;
      byte disp;
      
      int[] temp2;
	  int[] temp;
	  
      Image[] images;

	 
	
	static class BoardCanvas extends FullCanvas {
		 
	 private Font font;
     private final DungeonStorm owner;

	              
                /**
                 * Draws the menu frame; when disp is 1 it shows only the STR[14] message, centred
                 * at y 100 on black, and skips the menu entirely.
                 */
                public void paint3(Graphics g) {
                    if (owner.disp == 1) {
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        g.setColor(0, 0, 0);
                        g.setClip(0, 0, owner.screenWidth, owner.screenHeight);
                        g.fillRect(0, 0, owner.screenWidth, owner.screenHeight);
                        g.setColor(255, 255, 255);
                        
                        g.drawString(owner.STR[14], owner.centerX, 100, g.TOP | g.HCENTER);
                        return;
                    }
                    
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, owner.screenWidth, owner.screenHeight);
                    g.setColor(64, 64, 64);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    // The menu slides in: yy drops by one each frame and is added to framey until
                    // framey reaches 184, where row i rests at y 10 + i*38.
                    if (owner.framey < 184) {
                        owner.yy--;
                        owner.framey += owner.yy;
                    }
                    // each menu row sways sideways, lower rows with a wider swing
                    owner.temp2[0] = owner.sin(owner.ypos) * 3 >> 12;
                    owner.temp2[1] = owner.sin(owner.ypos) * 5 >> 12;
                    owner.temp2[2] = owner.sin(owner.ypos) * 7 >> 12;
                    owner.temp2[3] = owner.sin(owner.ypos) * 9 >> 12;
                    owner.temp2[4] = owner.sin(owner.ypos) * 11 >> 12;
                    for (int i = 0; i < 5; i++) {
                        g.drawImage(owner.images[5], 5 + owner.temp2[i], -174 + i * 38 + owner.framey, g.LEFT | g.TOP);
                        g.drawImage(owner.images[20], 10 + owner.temp2[i], -188 + i * 38 + owner.framey, g.LEFT | g.TOP);
                        // Anchored RIGHT, so this image ends 10 px from the right edge on any
                        // screen width.
                        g.drawImage(owner.images[20], owner.screenWidth - 10 + owner.temp2[i], -188 + i * 38 + owner.framey, Graphics.RIGHT | g.TOP);

                        // the selected row blinks by alternating its text colour
                        if (i == owner.pos && owner.mutex < 2) {
                            g.setColor(64, 64, 64);
                        } else {
                            g.setColor(0xdb, 0xc7, 0xab);
                        }
                        if (i < 3) {                            
                            g.drawString(owner.STR[i + 4], 25 + owner.temp2[i], -164 + i * 38 + owner.framey - 2, g.LEFT | g.TOP);
                        } else if (i == 3) {
                            // The difficulty row appends a label counted down from STR[18], so
                            // difficulty 0 uses STR[18] and 1 uses STR[17].
                            g.drawString(owner.STR[16] + " " + owner.STR[18 - owner.difficulty], 25 + owner.temp2[i], -164 + i * 38 + owner.framey - 2, g.LEFT | g.TOP);
                        } else {
                            g.drawString(owner.STR[7], 25 + owner.temp2[i], -164 + i * 38 + owner.framey - 2, g.LEFT | g.TOP);
                        }
                    }
                    // mutex cycles 0 to 3, so the selected row is dark for two frames out of four.
                    owner.mutex++;
                    owner.mutex &= 3;
                    // Phase advances 10 degrees a frame, giving a 36-frame sway cycle.
                    owner.ypos += 10;
                    owner.ypos %= 360;
                }
            }
	
	
	 
}
