import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class DungeonStorm extends MIDlet implements CommandListener {

    /**
     * Per-outline x offset, indexed by angleStep % 6, for the floor images in cases 2, 3, 45 and
     * 46.
     */
    int[] buffer;
    /**
     * Full-screen Nokia canvas. The board is drawn by paint2 and the HUD and dialogs by its tail.
     */
    class BoardCanvas extends FullCanvas {

        /**
         * Paints one frame in three passes over the cells visible from angleStep: an animated
         * underlay (stage 9 on), then all floor, then tile sprites, objects and the hero, and
         * finally the HUD and any dialog. Reordering the passes changes what covers what.
         */
        public void paint2(Graphics gg) {
                 
                 int oy = 0;
                 int xoff = 0;
                 int yoff = 0;
                 int ooow = 0;
                 
                 int x = 0;
                 int y = 0;
                 
                 // from stage 9 on, doors and raised tiles get an animated underlay
                 if(stage>8){
                 // Cells are (bx, by) offsets from (exitX, exitY), stored in pairs.
                 // roomFlags[angleStep] counts bytes, so k steps by 2. Cells outside the 27×16 map
                 // are skipped. roomMeta gives each cell's screen point for this angle, shifted by
                 // relX and dialogLength.
                 for(int k= 0; k < roomFlags[angleStep]; k+=2)
              {
               byte bx = roomTiles[angleStep][k];
               byte by = roomTiles[angleStep][k + 1];
               if(exitX+bx>-1&&exitX+bx<27&&exitY+by>-1&&exitY+by<16)
                {
                 byte tmap = tileMap[exitX+bx][exitY+by];
                 // Outlines repeat every 6 angle steps, so the per-outline tables (itemBuffer,
                 // chestBuffer, levelOffsets and the like) are indexed by angleStep % 6.
                 int notalevel = angleStep %6;
             
             if(   tmap == 5 ||  tmap == 1 || tmap > 59)
                {
                    gg.setClip(roomMeta[angleStep][k] - relX, roomMeta[angleStep][k + 1] - itemBuffer[notalevel] - dialogLength, chestBuffer[notalevel], itemBuffer[notalevel]);
                // Anchor 36 is BOTTOM|LEFT, so y is the sprite's bottom, which is why every clip
                // starts height pixels above it. Frames are picked by shifting the sheet left by
                // column × cell width under a one-cell clip. angle % 8 swaps the two underlay
                // images every 4 values of angle.
                if(angle % 8 < 4) gg.drawImage(images[48], roomMeta[angleStep][k] - relX, roomMeta[angleStep][k + 1]-dialogLength, 36);
                    else gg.drawImage(images[54], roomMeta[angleStep][k] - relX, roomMeta[angleStep][k + 1]-dialogLength, 36); 
                    
                }
             }   
              }}
                 
                 // All floor is drawn before any sprite, so a nearer cell's floor never covers a
                 // farther cell's sprite.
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
                      
                 
                 // From stage 9, tile 5 is skipped here because the underlay pass has already
                 // drawn it.
                 if( (tmap == 5) && stage>8); else{gg.drawImage(images[doorTile], roomMeta[angleStep][k] - levelOffsets[notalevel] - relX, roomMeta[angleStep][k + 1]-dialogLength, 36); 
                    
                 }
                }
                  
                   // Before stage 9, tile 1 is floor plus images[8]. From stage 9 the underlay
                   // pass handles it.
                   if(tmap ==1 && stage<9)
                 {
                     gg.setClip(roomMeta[angleStep][k] - relX, roomMeta[angleStep][k + 1] - itemBuffer[notalevel] - dialogLength, chestBuffer[notalevel], itemBuffer[notalevel]);
                    gg.drawImage(images[doorTile], roomMeta[angleStep][k] - levelOffsets[notalevel] - relX, roomMeta[angleStep][k + 1]-dialogLength, 36); 
                    
                     gg.setClip(roomMeta[angleStep][k] - relX, roomMeta[angleStep][k + 1] - itemBuffer[notalevel] - dialogLength, chestBuffer[notalevel], itemBuffer[notalevel]);
                 gg.drawImage(images[8], roomMeta[angleStep][k] - relX-trapBuffer[notalevel],  roomMeta[angleStep][k + 1]-dialogLength - npcBuffer[notalevel], 36); 
                 }
                   
              // While busy > 0 the hero is drawn here in the floor pass, lowered by busy px with
              // the clip moved by the same amount. Pass 3 sprites therefore paint over him.
              if(busy>0&&bx==0&&by==0)
                 {
                    gg.setClip(centerX - 15, screenHeight - 92 + busy, 29, 54);
                         gg.drawImage(images[68], centerX - 15 - 29 * accBuffer[frame], screenHeight - 38 + busy, 36);
                 }
             
             }
              }
                 
                 
                 // Sprites, objects and the hero are painted cell by cell in roomTiles order, so a
                 // later cell covers an earlier one.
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
                    
                    // A 3×5 drop falls 10 px per step while angle is 11..15. It sits 61 px above
                    // the base at angle 11 and 21 px at 15.
                    if(angle > 10 && angle < 16)
                   {gg.setClip(roomMeta[angleStep][k] - relX + 24+ bossBuffer[notalevel], roomMeta[angleStep][k + 1] - projBuffer[notalevel] - 76 + 10*(angle - 10)-dialogLength, 3, 5);
                    gg.drawImage(images[35], roomMeta[angleStep][k] + bossBuffer[notalevel] - relX + 24, roomMeta[angleStep][k + 1]-dialogLength - projBuffer[notalevel]  -  71 + 10*(angle - 10), 36); }   
                
                      break;      
                     
                     
                     case 17:
                     {
                        // hits the player when within 20 units of the tile centre
                        int u = (exitX+bx)*60 + 30 - playerX,
							v = (exitY+by)*60 + 30 + (sin(frameDelay*9) >> 7) - playerY;
        
                        // v includes a bob of sin(frameDelay*9)>>7, so the hit box moves with the
                        // sprite. Damage is applied while painting: 6 health and attackCooldown 3
                        // on every paint in which the test holds.
                        if(  (Math.abs(u)<20&&(Math.abs(v)<20)))
                        {
                           attackCooldown = 3;  tick(3);
                        health-=6;
                        }
                        // Rotates by 360 - (angleStep*15 + 5) degrees. The >>12 removes a 4096
                        // fixed-point scale from cos and sin. For example, angleStep 0 rotates by
                        // 355 and angleStep 23 by 10.
                        rotCos = cos(360-(angleStep*15+5));
				rotSin = sin(360-(angleStep*15+5));
				int ru = (rotCos*u - rotSin*v)>>12; 
				// The depth axis is scaled by 10/fadeLevel: 10 leaves it unchanged and 20 halves
				// it. fadeLevel must not be 0.
				int rv = ((rotSin*u+rotCos*v)>>12)*10/fadeLevel;
                               // Stored as bytes, so values outside -128..127 wrap.
                               apx = (byte)ru;
                               apy = (byte)rv;
                                gg.setClip( centerX + ru- 16,
                            screenHeight - rv-38-42,
                            32,
                            42);
                                gg.drawImage(images[40],  centerX + ru- 16, screenHeight - rv-38, 36);
                                
                            gg.setClip(0, 0, screenWidth, screenHeight);
                            
                            // Same point without the bob. The dots below are drawn toward it.
                            x = (exitX+bx)*60 + 30 - playerX;
							y = (exitY+by)*60 + 30 - playerY;
                            
                                 rotCos = cos(360-(angleStep*15+5));
				rotSin = sin(360-(angleStep*15+5));
				int tu = (rotCos*x - rotSin*y)>>12; 
				int tv = ((rotSin*x+rotCos*y)>>12)*10/fadeLevel; 
                       // When sprite and point are within 35 px on both axes, six images[36] dots
                       // are drawn from the sprite toward the point. Each dot is 1/6 further along
                       // and 4 px higher, so with tu - apx = 30, dot 3 sits 15 px across.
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
                    
                     // Case 44 is case 42's sprite plus case 11's.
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
                    // jumpBuffer[angle] moves the sprite and its clip together.
                    gg.setClip(  roomMeta[angleStep][k] - relX + effectBuffer[notalevel] +
                                jumpBuffer[angle], roomMeta[angleStep][k + 1] - tempBuffer[notalevel] - 67-dialogLength, 22, 67);
					gg.drawImage(images[42],  roomMeta[angleStep][k] + effectBuffer[notalevel] - relX +
                                jumpBuffer[angle], roomMeta[angleStep][k + 1]-dialogLength - tempBuffer[notalevel], 36);
                                
                                gg.setClip(0,
                            0,
                            screenWidth,
                            screenHeight);
                           
                            // miscBuffer holds 4 x offsets per value of angle. Each dot sits 8 px
                            // above the previous one.
                            for( int sum = 0; sum <4; sum++)
                                gg.drawImage(images[36],  roomMeta[angleStep][k] - relX+ effectBuffer[notalevel] +miscBuffer[angle*4 + sum] + 7,
                                      
                            roomMeta[angleStep][k + 1] - tempBuffer[notalevel]  - 67-8*sum -dialogLength,
                            36);
                 }      
                        break;
                        
                        case 16:
                        {
                         int fac = 2;

                // Sheet column per view angle. Unlisted angleSteps keep column 2. Unlike most
                // cases, charBuffer and caseBuffer are indexed by the full angleStep.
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
                  // frameDelay above 20 selects the tall sprite. Otherwise the shorter images[55]
                  // is drawn.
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
                    // notalevel 2..4 shows the first 20-px column. Other outlines show the second.
                    if(notalevel<5&&notalevel>1)gg.drawImage(images[45], roomMeta[angleStep][k] + effectBuffer[notalevel]- relX, roomMeta[angleStep][k + 1]-dialogLength - tempBuffer[notalevel], 36); 
                   else gg.drawImage(images[45], roomMeta[angleStep][k] + effectBuffer[notalevel] - relX-20, roomMeta[angleStep][k + 1]-dialogLength - tempBuffer[notalevel], 36);
                      break; 
                     
                     case 18:
                     
                     gg.setClip(roomMeta[angleStep][k] - relX + 5+ bossBuffer[notalevel], roomMeta[angleStep][k + 1] - projBuffer[notalevel] - 26-dialogLength, 40, 26);
                    gg.drawImage(images[26], roomMeta[angleStep][k] + bossBuffer[notalevel] - relX + 5 - 40*gold, roomMeta[angleStep][k + 1]-dialogLength - projBuffer[notalevel], 36); 
                    
                    // Same drop as case 14, using images[43].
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
                 // From stage 9 the marker is dark red.
                 if(stage<9)
                gg.setColor(0,0,0);
                 else {
                gg.setColor(0x80, 0x00, 0x00);
                }
             int width;
              // The marker is 7 px wide in the middle band of views, 5 in the outer band and 2
              // elsewhere. Case 46 uses the same bands 18 steps later, via (angleStep+18)%24, so
              // angleStep 6 reads entry 0.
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
                 
                    // With frameDelay above 20 the full 55-px frame shows. Otherwise only a 32-px
                    // band of the same image shows, drawn 55 px lower.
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
                    // From stage 9 this draws the same sprite as case 50.
                    gg.setClip(roomMeta[angleStep][k] - relX + bossBuffer[notalevel], roomMeta[angleStep][k + 1] - projBuffer[notalevel] - 38-dialogLength, 56, 38);
                    gg.drawImage(images[49], roomMeta[angleStep][k] + bossBuffer[notalevel] - relX, roomMeta[angleStep][k + 1]-dialogLength - projBuffer[notalevel], 36); 
                    }
                      break;
                      
                   case 4:
                  
                    gg.setClip(roomMeta[angleStep][k] - relX + bossBuffer[notalevel], roomMeta[angleStep][k + 1] - projBuffer[notalevel] - 87-dialogLength, 64, 89);
                    gg.drawImage(images[16], roomMeta[angleStep][k] + bossBuffer[notalevel] - relX, roomMeta[angleStep][k + 1]-dialogLength - projBuffer[notalevel]+4, 36); 
                    
                    // From stage 5 an overlay is drawn under the same 64×89 clip.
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
                     // Before stage 9 the raised tile draws its own door tile. From stage 9 the
                     // underlay pass covers codes above 59.
                     if(stage<9){
                    gg.setClip(roomMeta[angleStep][k] - relX,
							roomMeta[angleStep][k + 1] - itemBuffer[notalevel - 0] - dialogLength, chestBuffer[notalevel - 0],
							itemBuffer[notalevel - 0]);
                    
                 gg.drawImage(images[doorTile], roomMeta[angleStep][k] - levelOffsets[notalevel -0] - relX, roomMeta[angleStep][k + 1]-dialogLength, 36);
                            // Two consecutive codes share one height: (tmap-60)>>1 maps 60 and 61
                            // to 0 and 86 and 87 to 13, so headBuffer needs 14 entries.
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
               if(objectMap[exitX+bx][exitY+by] > 0)
               {
                   int item = 0;
                
               // This loop uses up the cell. The shift at the end drops one nibble per object, so
               // after painting, every objectMap entry under a visible cell reads 0 and must be
               // filled again before the next paint. For example, 0x21 paints slot 0, then slot 1,
               // then stops.
               while( objectMap[exitX+bx][exitY+by]> 0)
               {
               // Nibbles 1..15 give slots 0..14. A zero nibble below a non-zero one would give
               // item -1.
               item = (objectMap[exitX+bx][exitY+by] & 15)-1;
           
            x = itemX[item];
            y = itemY[item];
                // objFrame 2 and 4 use the 64-px sheet at the last else. 5, 6 and 8 use the 20×14
                // sheet, 11..13 the 20×20 sheet. All other frames take this general path.
                if( !(objFrame[item] == 2 || objFrame[item] == 4 ))
                {if( !(objFrame[item] == 5 || objFrame[item] == 6 || objFrame[item] == 8 ))
                    {if(!( objFrame[item] == 11 || objFrame[item] == 12 || objFrame[item] == 13 ))
               {
					// Ordinary objects are painted only while flashTimer > 0. The three special
					// frame groups in the else branches below are painted regardless.
					if (item >= 0 && item < 16 && flashTimer > 0)
					{
						int m = 0;
						// m >= 0 is a plain column of the sheet. m <= -10 stands for column
						// -(m+10) drawn mirrored. With cooldownTable 1, x > 0 and x > y gives m =
						// 3, y > |x| gives 0, and anything else gives -11, which is column 1
						// flipped.
						if (x > 0 && x > y)
						{
							m = 2 + cooldownTable[objFrame[item]];
						}
						else if (y > Math.abs(x))
							m = 0;
						else
							m = -10 - cooldownTable[objFrame[item]];

						// A positive itemFlag shifts the column. A non-negative m first gains 1,
						// then every m gains itemFlag. So m = 3 with itemFlag 2 gives 6, and m =
						// -11 with itemFlag 1 gives -10 (column 0 flipped).
						if (itemFlag[item] > 0)
						{
							if (m >= 0)
								m++;
							else
								m += 0;
							m += itemFlag[item];
							// Side effect: dropChance stays 0 for every object painted after this
							// one and for the marker at the end of paint2.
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
                                                
                                          // The sheet index is 20 + objFrame, except frame 15,
                                          // which uses image 30.
                                          int objnum = 20 + objFrame[item] ;
                                          if(objFrame[item] ==15) objnum = 30;
						
                                                // saveBuffer and loadBuffer give each frame's cell
                                                // width and height. The cell is centred on x, and
                                                // its bottom sits 38 px above the screen bottom.
                                                gg.setClip(centerX + x
									- (saveBuffer[objFrame[item]] >>1),
									 screenHeight - 38 - y
										- loadBuffer[objFrame[item]],
									 saveBuffer[objFrame[item]],
									loadBuffer[objFrame[item]]);
                 
           // negative frames are drawn mirrored (8192: horizontal flip)
           if (itemType[item] == 0)  {   
                  // itemType 0 also shifts by dropChance columns. The mirrored branch draws column
                  // -(m+10) with flag 8192.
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
          // nextInt() & 7 is always 0..7, even for negative ints, so the overlay drops by up to 7
          // px on each paint.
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
                                   objectMap[exitX+bx][exitY+by] = (objectMap[exitX+bx][exitY+by] >> 4);
            }
               }
                                 
               { 
                // The hero stands on the centre cell (offset 0,0), so he is layered with that
                // cell's objects. Raised tiles lift him by the same headBuffer height as cases
                // 60..87.
                if(bx==0&&by==0&&busy==0&&(phase==0||cursor==1)){ // the hero 
                         
						gg.setClip(centerX - 13, screenHeight - 92, 29, 54);
                 if(attackCooldown2==0)    
                     {if(tileMap[exitX][exitY] <59) gg.drawImage(images[68],centerX - 13
									- 29 * accBuffer[frame], screenHeight - 38, 36);
             else gg.drawImage(images[68],centerX - 13
									- 29 * accBuffer[frame], screenHeight - 38-headBuffer[ ((tileMap[exitX][exitY]-60)>>1)], 36);
                     }
                     
                     // attackCooldown2 picks the pose: 0 is walking and 1..4 are the attack
                     // sheets. Pose 1 reads column attackTimer - 2, so attackTimer must be at
                     // least 2 there.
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
                        
                        // Java's % keeps the sign of the dividend, so each shake offset is -5..5.
                        int shak = rng.nextInt()%6;
                        int shak2 = rng.nextInt()%6;
					gg.setClip( centerX - (23 >>
							1) + shak, screenHeight - 81+ shak2, 23, 23);
						// Anchor 20 (top-left) is used here instead of 36, so y is the top of the
						// 23-px cell, matching the clip.
						gg.drawImage(images[25],centerX - (23>>
							1) - 23 * blink + shak,
								screenHeight - 81 + shak2, 20);
                        
                       }
                    
                }
                } 
              } 
                        
               // While phase > 0 the hero rises 6 px per phase, so phase 3 lifts him 18 px.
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
                        
                        // The second row of images[14], 14 px down the sheet, is clipped to health
                        // + 1 px. Health 20 shows 21 px and health 0 still shows 1 px. At health
                        // 42 the clip reaches the screen edge.
                        gg.setClip(screenWidth - 43,
                            3,
                            health + 1,
                            10);
                        gg.drawImage(images[14], screenWidth - 45, -14, 20); 
                
                 // jumpTimer 1 shows a small icon under the health bar.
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
                     
                     // x and y still hold the last object position or case-17 offset set this
                     // frame (0 if none), and dropChance may have been zeroed while painting
                     // objects.
                     if(eventIndex==4||eventIndex==5)
                     gg.drawImage(images[7],  centerX + 3+x + dropChance,
                                    screenHeight - 67 - y, 20); 
                        gg.setColor(0,0,0);
                        // eventIndex below 3 or above 27 blacks out the scene behind the dialog.
                        if(eventIndex<3||eventIndex>27) gg.fillRect(0,0,screenWidth,screenHeight);
                        
                        if(direction == eventDirections[eventIndex]) 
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
                     // keyCount 0..4 fades the text through greys 192, 144, 96, 48 and 0. Outside
                     // that range the text stays black.
                     if(  keyCount>-1&&keyCount<5)   gg.setColor(192 - keyCount*48,192 - keyCount*48,192 - keyCount*48);   
                   // Lines are 14 px apart from y = 35 inside the 135-px box.
                   for(i=0;i < scriptLines[eventIndex].length;i++)
                     gg.drawString(scriptLines[eventIndex][i],25,35+i*14, 20);       
                        }
                        
                        gg.setClip(0,
                            0,
                            screenWidth,
                            screenHeight);
                         // The 20-px bars at top and bottom stay for as long as animating > 0.
                         gg.setColor(0,0,0);
                         gg.fillRect(0,0,screenWidth,20);
                         gg.fillRect(0, screenHeight-20,screenWidth,20);
                         gg.setColor(192,192,192);
                         gg.drawString(hintTexts[12], 5, screenHeight-14, 20);
                       
                 }
            }

        
    }
}
