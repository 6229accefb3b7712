/*
 * Caches generated waveforms by frequency in one static list shared by every caller. Each
 * constructor call registers itself in that list, and lookup scans it in insertion order.
 */
package evnoza;

import java.util.ArrayList;

class FrequencyWaveformPair {
  public static ArrayList<FrequencyWaveformPair> instances = new ArrayList();
  public int frequency;
  public byte[] waveform;
  
  public FrequencyWaveformPair(int inputFrequency, byte[] inputWaveform) {
    this.frequency = inputFrequency;
    this.waveform = inputWaveform;
    this.instances.add(this);
  }
  
  /**
   * Returns the first entry whose frequency matches, so an earlier entry shadows any later
   * duplicate; null means nothing is cached yet.
   */
  public static byte[] getWaveformFromFrequency(int inputFrequency) {
    for (int index = 0; index < instances.size(); index++) {
      FrequencyWaveformPair tempFrequencyWaveformPair = instances.get(index);
      if (tempFrequencyWaveformPair.frequency == inputFrequency) {
        return tempFrequencyWaveformPair.waveform;
      }
    }
    return null; // represents failure
  }
}
