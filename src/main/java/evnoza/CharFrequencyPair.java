package evnoza;

import java.util.ArrayList;

/**
 * Every constructed pair is appended to instances, so a pair's list index is its registration
 * order, which MyCanvas also uses as the key position.
 */
class CharFrequencyPair {
  public static ArrayList<CharFrequencyPair> instances = new ArrayList();
  public char character;
  public int frequency;
  
  public CharFrequencyPair(char inputCharacter, int inputFrequency) {
    this.character = inputCharacter;
    this.frequency = inputFrequency;
    this.instances.add(this);
  }
  
  public static int findFromChar(char inputCharacter){
    for (int index = 0; index < instances.size(); index++) {
      CharFrequencyPair tempCharFrequencyPair = instances.get(index);
      if (tempCharFrequencyPair.character == inputCharacter) {
        return index;
      }
    }
    // -1 means the character was never registered. Characters are compared in list order and the
    // first match wins.
    return -1; // represents failure
  }
  
  public static int getFrequencyAtIndex(int index) {
    if (index < 0) {
      return 0; // if `-1` has been passed in here, just return `0` so that you don't get a runtime error
    }
    return instances.get(index).frequency;
  }
}
