package evnoza;

import java.awt.Window;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

public class OstrachordApp extends SingleFrameApplication {
  static OstrachordView currentView;
  
  static int sampleRate = 44100;
  static AudioFormat audioFormat;
  static SourceDataLine sourceDataLine;
  
  static char currentPressedChar = ' ';
  static char currentNoteChar = ' ';
  static char lastNoteChar = ' ';
  static int currentNoteFrequency = 0;
  static int lastNoteFrequency = 0;
  
  @Override protected void startup() {
    this.currentView = new OstrachordView(this);
    show(this.currentView);
  }
  
  @Override protected void configureWindow(Window root) {
    
  }
  
  public static OstrachordApp getApplication() {
    return Application.getInstance(OstrachordApp.class);
  }
  
  public static void main(String[] args) {
    launch(OstrachordApp.class, args);
    
    // One signed byte per mono sample, so sampleRate bytes hold one second of sound.
    audioFormat = new AudioFormat(sampleRate, 8, 1, true, false); // 1 channel (mono), signed (true), little endian (false)
    try {
      sourceDataLine = AudioSystem.getSourceDataLine(audioFormat);
      // A buffer of sampleRate bytes holds a whole one-second note, so writing it does not block.
      sourceDataLine.open(audioFormat, sampleRate);
      sourceDataLine.start();
    } catch (LineUnavailableException lineUnavailableException) {
      // If no line is available, main returns before either table is filled.
      return;
    }
    
    // populate charFrequencyPair arraylist
    // digits
    new CharFrequencyPair('1',131);
    new CharFrequencyPair('2',139);
    new CharFrequencyPair('3',147);
    new CharFrequencyPair('4',156);
    new CharFrequencyPair('5',165);
    new CharFrequencyPair('6',175);
    new CharFrequencyPair('7',185);
    new CharFrequencyPair('8',196);
    new CharFrequencyPair('9',208);
    new CharFrequencyPair('0',220);
    new CharFrequencyPair('-',233);
    new CharFrequencyPair('=',247);
    new CharFrequencyPair((char) 8,262); // 8 is backspace
    // top row
    new CharFrequencyPair('q',262);
    new CharFrequencyPair('w',277);
    new CharFrequencyPair('e',294);
    new CharFrequencyPair('r',311);
    new CharFrequencyPair('t',330);
    new CharFrequencyPair('y',349);
    new CharFrequencyPair('u',370);
    new CharFrequencyPair('i',392);
    new CharFrequencyPair('o',415);
    new CharFrequencyPair('p',440);
    new CharFrequencyPair('[',466);
    new CharFrequencyPair(']',494);
    new CharFrequencyPair('\\',523);
    
    // populate frequencyWaveformPair arraylist
    for (int index = 0; index < CharFrequencyPair.instances.size(); index++) {
      CharFrequencyPair tempCharFrequencyPair = CharFrequencyPair.instances.get(index);
      getOrGenerateWaveform(tempCharFrequencyPair.frequency);
    }
  }
  
  public void processKeyPressed(char inputChar) {
    // Holding a key sends repeated presses of the same char. They are ignored so the note is not
    // restarted.
    if (currentPressedChar == inputChar) {
      return;
    }
    currentPressedChar = inputChar; // update new key
    
    // Get corresponding note frequency to pressed key (0 if unmapped) and play it
    int index = CharFrequencyPair.findFromChar(inputChar);
    int frequency = CharFrequencyPair.getFrequencyAtIndex(index);
    playNote(frequency);
  }
  
  public void processKeyReleased(char inputChar) {
    // Only two notes are remembered. Releasing the sounding note falls back to the earlier one if
    // it is still held.
    if (inputChar == currentNoteChar) {
      sourceDataLine.flush();
      currentNoteChar = ' ';
      // Zeroed first so playNote does not skip the fallback as a repeat of the current frequency,
      // unless the fallback frequency is itself 0.
      currentNoteFrequency = 0;
      if (lastNoteChar != ' ') {
        // playNote takes currentPressedChar as the char of the note it starts.
        currentPressedChar = lastNoteChar;
        playNote(lastNoteFrequency);
      } else {
        currentView.updateCanvasFrequencyIndex(-1);
      }
    }
    if (inputChar == lastNoteChar) {
      lastNoteChar = ' ';
    }
    currentPressedChar = ' ';
  }
  
  public void playNote(int frequency) {
    // Keys that share a frequency, such as backspace and 'q', do not retrigger the note, and the
    // earlier char stays current.
    if (frequency == currentNoteFrequency) {
      return;
    }
    
    // update canvas
    lastNoteChar = currentNoteChar;
    lastNoteFrequency = currentNoteFrequency;
    currentNoteChar = currentPressedChar;
    currentNoteFrequency = frequency;
    int index = CharFrequencyPair.findFromChar(currentNoteChar);
    currentView.updateCanvasFrequencyIndex(index);
    
    byte[] waveform = getOrGenerateWaveform(frequency);
    
    playWaveform(waveform);
  }
  
  public static byte[] getOrGenerateWaveform(int frequency) {
    byte[] waveform = FrequencyWaveformPair.getWaveformFromFrequency(frequency);
    if (waveform != null) {
      return waveform;
    }
    
    // IF WE GET HERE, THAT MEAN THAT WE WERE UNABLE TO FIND A WAVEFORM FROM THE MAPPING: MUST CREATE THE WAVEFORM FOR THIS NEW FREQUENCY!
    double duration = 1;
    // One second of samples, so a held note goes silent once the buffer has played.
    byte[] buf = new byte[(int) (sampleRate*duration)];
    for (int index = 0; index < buf.length; index++) {
      // Period in samples, e.g. 440 Hz gives 44100/440 ≈ 100.2. The double modulo keeps the
      // fraction so cycles do not drift. Frequency 0 gives Infinity, so every sample is -20.
      double period = (double) sampleRate / frequency;
      
      // square wave
      byte value;
      if (index % period < period/3) { // low for the first third of each period
        // ±20 uses only a small part of the signed byte range -128..127.
        value = -20;
      } else {
        value = 20;
      }
      
      buf[index] = value;
    }
    new FrequencyWaveformPair(frequency, buf);
    return buf;
  }
  
  public static void playWaveform(byte[] buf) {
    sourceDataLine.flush(); // reset current note (if any is being played)
    // After the flush the line's buffer has room for the whole note, so write returns at once.
    sourceDataLine.write(buf, 0, buf.length); // write note
  }
}
