/*
 * Paints a fixed 300×200 key diagram and a black marker on the key whose index was last set, where
 * -1 draws none.
 */
package evnoza;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;

public class MyCanvas extends Canvas {
  public int currentFrequencyIndex = -1;
  
  public void paint(Graphics g) {
    super.paint(g);
    
    g.setColor(Color.white);
    g.fillRect(0, 0, 300, 200);
    
    g.setColor(new Color (235,235,235));
    g.fillRect(20, 20, 40, 140);
    g.fillRect(100, 20, 40, 140);
    g.fillRect(180, 20, 40, 140);
    g.fillRect(260, 20, 20, 140);
    
    if (currentFrequencyIndex != -1) {
      // Indexes 0 to 12 step right along the upper row; above 12 the marker wraps to a lower row,
      // e.g. 14 gives x=20+280-260=40 and y=100.
      int posX = 20 + (currentFrequencyIndex * 20);
      int posY = 40;
      if (currentFrequencyIndex > 12) {
        posX -= 260;
        posY += 60;
      }
      g.setColor(Color.black);
      g.fillRect(posX, posY, 20, 40);
    }
  }
}
