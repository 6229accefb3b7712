/*
 * Builds the main window, a label above a MyCanvas, and forwards key presses and releases to the
 * owning application as characters. The application calls back through updateCanvasFrequencyIndex
 * to move the canvas marker. initComponents must run before the listener is attached, because
 * myCanvas1 is null until then.
 */
package evnoza;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.application.Application;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.application.SingleFrameApplication;
import org.jdesktop.layout.GroupLayout;

public class OstrachordView extends FrameView {
  public OstrachordApp parentApp;
  
  public OstrachordView(SingleFrameApplication app) {
    super(app);
    
    // Any app that is not an OstrachordApp fails here with a ClassCastException.
    this.parentApp = (OstrachordApp) app;
    
    initComponents();
    
    KeyListener keyListener = new KeyListener() {
      public void keyTyped(KeyEvent e) {
        // nothing here
      }
      
      public void keyReleased(KeyEvent e) {
        parentApp.processKeyReleased(e.getKeyChar());
      }
      
      public void keyPressed(KeyEvent e) {
        parentApp.processKeyPressed(e.getKeyChar());
      }
    };
    // The same listener goes on both the frame and the canvas, so keys reach the app whichever of
    // the two has keyboard focus.
    getFrame().addKeyListener(keyListener);
    myCanvas1.addKeyListener(keyListener);
  }
  
  /**
   * Passing -1 clears the marker. repaint only schedules a redraw, so the new index shows on the
   * next paint.
   */
  public void updateCanvasFrequencyIndex(int index) {
    myCanvas1.currentFrequencyIndex = index;
    myCanvas1.repaint();
  }
  
  private void initComponents() {
    mainPanel = new JPanel();
    myCanvas1 = new MyCanvas();
    jLabel2 = new JLabel();
    
    // Font, colour and label text come from the resource map for this view class rather than being
    // hard-coded.
    ResourceMap resourceMap = Application.getInstance(OstrachordApp.class).getContext().getResourceMap(OstrachordView.class);
    mainPanel.setBackground(resourceMap.getColor("mainPanel.background"));
    mainPanel.setName("mainPanel");
    myCanvas1.setName("myCanvas1");
    jLabel2.setFont(resourceMap.getFont("jLabel2.font")); 
    jLabel2.setText(resourceMap.getString("jLabel2.text"));
    jLabel2.setName("jLabel2");
    
    GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
    mainPanel.setLayout(mainPanelLayout);
    // PREFERRED_SIZE fixes the canvas at 300×200, the area MyCanvas paints.
    mainPanelLayout.setHorizontalGroup(
      mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
      .add(mainPanelLayout.createSequentialGroup()
        .addContainerGap()
        .add(mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
          .add(myCanvas1, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE)
          .add(jLabel2))
        .addContainerGap(31, Short.MAX_VALUE))
    );
    // Stacks the label above the canvas at a fixed height of 200, and any extra height goes into
    // the bottom gap.
    mainPanelLayout.setVerticalGroup(
        mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
        .add(mainPanelLayout.createSequentialGroup()
            .addContainerGap()
            .add(jLabel2)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(myCanvas1, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
            .addContainerGap(30, Short.MAX_VALUE))
    );
    
    // Installs mainPanel as the frame's content, which the application shows in startup.
    setComponent(mainPanel);
  }
  
  private JPanel mainPanel;
  
  private MyCanvas myCanvas1;
  private JLabel jLabel2;
}
