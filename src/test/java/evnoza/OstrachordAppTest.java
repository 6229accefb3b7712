/*
 * Tests drive the running program through its real window. startProgram launches it once and polls
 * the event thread until the view's canvas and label are found. Tests then send synthetic key
 * presses and releases to the canvas and check the shared static note frequency and the canvas
 * highlight index. Because that state is static and shared across tests, each test releases every
 * key it presses so the next one starts from silence. The last two tests call the waveform cache
 * and canvas painting directly.
 */
package evnoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.jdesktop.application.ResourceMap;
import org.junit.BeforeClass;
import org.junit.Test;

public class OstrachordAppTest {
  private static MyCanvas canvas;
  private static JLabel label;
  
  @BeforeClass
  public static void startProgram() throws Exception {
    // The program's own start, once for the whole test JVM.
    OstrachordApp.main(new String[0]);
    // Polls until the shown window holds a canvas, reading components on the event thread and
    // sleeping between tries so the loop does not spin.
    while (canvas == null) {
      SwingUtilities.invokeAndWait(() -> {
        if (OstrachordApp.currentView != null && OstrachordApp.currentView.getFrame().isShowing()) {
          for (Component component : OstrachordApp.currentView.getComponent().getComponents()) {
            if (component instanceof MyCanvas) {
              canvas = (MyCanvas) component;
            } else if (component instanceof JLabel) {
              label = (JLabel) component;
            }
          }
        }
      });
      Thread.sleep(50);
    }
  }
  
  /**
   * invokeAndWait returns only after the event has been dispatched on the event thread, so the
   * assertions that follow see the state it set.
   */
  private static void key(int id, char inputChar) throws Exception {
    SwingUtilities.invokeAndWait(() -> canvas.dispatchEvent(
        new KeyEvent(canvas, id, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, inputChar)));
  }
  
  /**
   * A frequency of 0 with index -1 means no note is playing and no key is highlighted.
   */
  private static void assertNote(int frequency, int index) {
    assertEquals(frequency, OstrachordApp.currentNoteFrequency);
    assertEquals(index, canvas.currentFrequencyIndex);
  }
  
  @Test
  public void startShowsTitledWindowWithLabelAndOpensSoundLine() {
    JFrame frame = OstrachordApp.currentView.getFrame();
    assertEquals("Ostrachord", frame.getTitle());
    ResourceMap viewResources = OstrachordApp.getApplication().getContext().getResourceMap(OstrachordView.class);
    // The label text must match the view's jLabel2.text resource, not just the prefix checked
    // next.
    assertEquals(viewResources.getString("jLabel2.text"), label.getText());
    assertTrue(label.getText().startsWith("Play notes"));
    assertTrue(OstrachordApp.sourceDataLine.isOpen());
  }
  
  @Test
  public void pressPlaysNoteAndHighlightsKey() throws Exception {
    key(KeyEvent.KEY_PRESSED, 'p');
    assertNote(440, 22);
    // The line holds the whole note, so the press does not wait for it to play.
    assertTrue(OstrachordApp.sourceDataLine.getBufferSize() >= OstrachordApp.getOrGenerateWaveform(440).length);
    key(KeyEvent.KEY_RELEASED, 'p');
    assertNote(0, -1);
  }
  
  @Test
  public void releaseFallsBackToNoteStillHeld() throws Exception {
    key(KeyEvent.KEY_PRESSED, 'q');
    key(KeyEvent.KEY_PRESSED, 'w');
    assertNote(277, 14);
    key(KeyEvent.KEY_RELEASED, 'w');
    assertNote(262, 13);
    key(KeyEvent.KEY_RELEASED, 'q');
    assertEquals(-1, canvas.currentFrequencyIndex);
  }
  
  @Test
  public void keyWithNoNoteClearsHighlightUntilReleased() throws Exception {
    key(KeyEvent.KEY_PRESSED, 'p');
    // z has no note, so pressing it silences p; releasing z brings p back at 440 and index 22.
    key(KeyEvent.KEY_PRESSED, 'z');
    assertNote(0, -1);
    key(KeyEvent.KEY_RELEASED, 'z');
    assertNote(440, 22);
    key(KeyEvent.KEY_RELEASED, 'p');
  }
  
  @Test
  public void keySharingHeldFrequencyDoesNotRetrigger() throws Exception {
    key(KeyEvent.KEY_PRESSED, 'q');
    // Character 8 is pressed while q is held, and the note and index stay at q's 262 and 13.
    key(KeyEvent.KEY_PRESSED, (char) 8);
    assertNote(262, 13);
    key(KeyEvent.KEY_RELEASED, (char) 8);
    key(KeyEvent.KEY_RELEASED, 'q');
  }
  
  @Test
  public void waveformIsCachedSquareWaveLowForFirstThirdOfPeriod() {
    byte[] waveform = OstrachordApp.getOrGenerateWaveform(440);
    assertEquals(44100, waveform.length);
    // 44100 / 440 ≈ 100.2 samples a period, low up to about 33.4.
    assertEquals(-20, waveform[33]);
    assertEquals(20, waveform[34]);
    // With about 100.2 samples a period, sample 100 is still high in the first period. Sample 101
    // is 0.8 into the second period, below 33.4, so it is low.
    assertEquals(20, waveform[100]);
    assertEquals(-20, waveform[101]);
    // The same array instance proves the second call was served from the cache.
    assertSame(waveform, OstrachordApp.getOrGenerateWaveform(440));
  }
  
  @Test
  public void paintWrapsIndexThirteenToStartOfSecondRow() {
    MyCanvas paintedCanvas = new MyCanvas();
    BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
    paintedCanvas.currentFrequencyIndex = 12;
    paintedCanvas.paint(image.getGraphics());
    // Black at a pixel marks the highlighted key: index 12 lights the point at 270,60 in the first
    // row. Index 13 moves the highlight to 30,120 in the second row.
    assertEquals(Color.black.getRGB(), image.getRGB(270, 60));
    assertNotEquals(Color.black.getRGB(), image.getRGB(30, 120));
    paintedCanvas.currentFrequencyIndex = 13;
    paintedCanvas.paint(image.getGraphics());
    assertEquals(Color.black.getRGB(), image.getRGB(30, 120));
    assertNotEquals(Color.black.getRGB(), image.getRGB(270, 60));
  }
}
