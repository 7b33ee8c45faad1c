/*
 * Groups a sorted hand of integer card values by how many times each value repeats, then finds
 * runs of consecutive values among singles, pairs and triples. When a pattern Cell is given,
 * buildCandidates first expands it into the values it needs, matches them off the input, and hands
 * the leftover cards to classifyCards; without a pattern classifyCards works on the whole input.
 * Results stay in public Vector arrays indexed by copy count or run length, and classifyCards
 * never clears them, so a second call on the same instance adds to earlier results.
 */
import java.util.Vector;

public final class HandAnalyzer {
  /**
   * Index is the number of adjacent equal values found; slot 5 instead receives 16 when 16 and 17
   * each appear as single cards.
   */
  public Vector[] rankBuckets = new Vector[6];
  /**
   * Slot i holds the start value of each run of 5 + i consecutive values; pairStraights uses run
   * length 3 + i and tripleStraights 2 + i.
   */
  public Vector[] singleStraights = new Vector[8];
  public Vector[] pairStraights = new Vector[8];
  public Vector[] tripleStraights = new Vector[5];
  public Cell pattern = null;
  public Vector candidates = new Vector();
  public Vector inputCards = new Vector();
  public Vector remainingCards = new Vector();
  public static int licenseKeyA = 55044;
  public static int licenseKeyB = 62002;

  /**
   * With a null pattern every card is copied into remainingCards here; otherwise remainingCards
   * stays empty until buildCandidates fills it with the cards the pattern does not consume.
   */
  public HandAnalyzer(Cell patternIn, Vector cardsIn) {
    int i = 0; while (i < this.rankBuckets.length) { this.rankBuckets[i] = new Vector(); i++; }
    i = 0; while (i < this.singleStraights.length) { this.singleStraights[i] = new Vector(); i++; }
    i = 0; while (i < this.pairStraights.length) { this.pairStraights[i] = new Vector(); i++; }
    i = 0; while (i < this.tripleStraights.length) { this.tripleStraights[i] = new Vector(); i++; }

    this.candidates = new Vector();
    this.inputCards = new Vector();
    this.remainingCards = new Vector();
    this.pattern = patternIn;
    this.inputCards = cardsIn;

    if (patternIn == null)
    {
      int j = 0; while (j < cardsIn.size())
      {
        this.remainingCards.addElement(cardsIn.elementAt(j));
        j++;
      }
    }
  }

  /**
   * Leaves pattern null and inputCards empty, so this form suits calling classifyCards directly on
   * a card list.
   */
  public HandAnalyzer()
  {
    int i = 0; while (i < this.rankBuckets.length) { this.rankBuckets[i] = new Vector(); i++; }
    i = 0; while (i < this.singleStraights.length) { this.singleStraights[i] = new Vector(); i++; }
    i = 0; while (i < this.pairStraights.length) { this.pairStraights[i] = new Vector(); i++; }
    i = 0; while (i < this.tripleStraights.length) { this.tripleStraights[i] = new Vector(); i++; }
  }

  public final void classifyCards(Vector cardsIn)
  {
    // Skips the analysis unless the shared table holds the expected value
    if (licenseKeyB != SplashScreen.table[19]) return;
    // Counting adjacent equal values assumes cardsIn is sorted so equal values sit together; for
    // 3,3,3,5 the loop puts 3 in rankBuckets[3] and 5 in rankBuckets[1], advancing i by the repeat
    // count each time.
    int i = 0; while (i < cardsIn.size())
    {
      int cardValue = CardRules.cardAt(cardsIn, i);
      int repeat = 1;
      if (i + 1 < cardsIn.size())
      {
        while ((i + repeat < cardsIn.size()) &&
          (cardValue == CardRules.cardAt(cardsIn, i + repeat)))
        {
          repeat++;
        }
      }

      this.rankBuckets[repeat].addElement(new Integer(cardValue));
      i += repeat; }
    int a = 0;

    i = 0; while (i < this.rankBuckets[1].size()) {
      int val;
      if (((val = CardRules.cardAt(this.rankBuckets[1], i)) == 16) || (val == 17))
      {
        a++;
      }i++; }
    if (a == 2) {
      this.rankBuckets[5].addElement(new Integer(16));
    }

    // runSources[i] gathers every value held at least i + 1 times (buckets i + 1 through 3),
    // skipping 15, 16 and 17, kept ascending by insertion, so a triple also counts toward pair and
    // single runs.
    Vector[] runSources = new Vector[3];
    i = 0; while (i < 3) {
      runSources[i] = new Vector();
      int j = i + 1; while (j < 4) {
        if (this.rankBuckets[j].size() > 0) {
          int k = 0; while (k < this.rankBuckets[j].size()) {
            int rankHere;
            if (((rankHere = CardRules.cardAt(this.rankBuckets[j], k)) != 15) &&
              (rankHere != 16) &&
              (rankHere != 17))
            {
              int idx = 0;
              while (idx < runSources[i].size()) {
                if (rankHere < CardRules.cardAt(runSources[i], idx)) {
                  break;
                }
                idx++;
              }
              runSources[i].insertElementAt(this.rankBuckets[j].elementAt(k), idx);
            }
            k++;
          }
        }
        j++;
      }
      i++;
    }

    if (runSources[0].size() > 0)
    {
      i = 0; while (i < this.singleStraights.length)
      {
        // Start index j may go up to size minus run length; when a value's distance from prev
        // differs from k the run breaks, and j skips ahead by k - 1 because every later start
        // before the break would contain the same gap, e.g. 3,4,6,7,8,9,10 fails at k = 2 and
        // resumes with j = 2 at value 6.
        int j = 0; while (j < runSources[0].size() - 4 - i)
        {
          int prev = CardRules.cardAt(runSources[0], j);
          int ok = 1;
          int k = 1; while (k < 5 + i)
          {
            if (CardRules.cardAt(runSources[0], j + k) - prev != k)
            {
              ok = 0;
              j += k - 1;
              break;
            }
            k++;
          }
          if (ok == 1) {
            this.singleStraights[i].addElement(new Integer(prev));
          }
          j++;
        }

        // The scan stops at the first length with no run, since any longer run would contain a
        // shorter one; for 3 to 8 it gives slot 0 = {3,4}, slot 1 = {3}, then stops at length 7.
        if (this.singleStraights[i].size() == 0) {
          break;
        }
        i++;
      }

    }

    if (runSources[1].size() > 0)
    {
      i = 0; while (i < this.pairStraights.length)
      {
        // Same scan as for singles, over values held at least twice, with run lengths starting at
        // 3.
        int j = 0; while (j < runSources[1].size() - 2 - i)
        {
          int prev = CardRules.cardAt(runSources[1], j);
          int ok = 1;
          int k = 1; while (k < 3 + i)
          {
            if (CardRules.cardAt(runSources[1], j + k) - prev != k)
            {
              ok = 0;
              j += k - 1;
              break;
            }
            k++;
          }
          if (ok == 1) {
            this.pairStraights[i].addElement(new Integer(prev));
          }
          j++;
        }

        if (this.pairStraights[i].size() == 0) {
          break;
        }
        i++;
      }

    }

    if (runSources[2].size() > 0)
    {
      i = 0; while (i < this.tripleStraights.length)
      {
        // Triples form runs of two or more consecutive values.
        int j = 0; while (j < runSources[2].size() - 1 - i)
        {
          int prev = CardRules.cardAt(runSources[2], j);
          int ok = 1;
          int k = 1; while (k < 2 + i)
          {
            if (CardRules.cardAt(runSources[2], j + k) - prev != k)
            {
              ok = 0;
              j += k - 1;
              break;
            }
            k++;
          }
          if (ok == 1) {
            this.tripleStraights[i].addElement(new Integer(prev));
          }
          j++;
        }

        if (this.tripleStraights[i].size() == 0)
          break;
        i++;
      }
    }
  }

  public final void buildCandidates()
  {
    if (licenseKeyB != SplashScreen.table[19]) return;
    // The pattern is expanded into the values it requires: col 1 gives depth consecutive values
    // from row, col 2 and 3 give depth/2 or depth/3 consecutive values repeated two or three
    // times, col 4 and 5 four copies of row, col 6 the values 16 and 17; col 2, row 5, depth 6
    // gives 5,5,6,6,7,7.
    if (this.pattern != null)
    {
      this.remainingCards.removeAllElements();
      if (this.pattern.col == 1) {
        int i = 0; while (i < this.pattern.depth)
        {
          this.candidates.addElement(new Integer(this.pattern.row + i));
          i++;
        }
      }
      else if (this.pattern.col == 2) {
        int i = 0; while (i < this.pattern.depth / 2)
        {
          for (int j = 0; j < 2; j++) {
            this.candidates.addElement(new Integer(this.pattern.row + i));
          }
          i++;
        }
      }
      else if (this.pattern.col == 3) {
        int i = 0; while (i < this.pattern.depth / 3)
        {
          for (int j = 0; j < 3; j++) {
            this.candidates.addElement(new Integer(this.pattern.row + i));
          }
          i++;
        }
      }
      else if (this.pattern.col == 4) {
        int i = 0; while (i < 4)
        {
          this.candidates.addElement(new Integer(this.pattern.row));
          i++;
        }
      }
      else if (this.pattern.col == 5) {
        int i = 0; while (i < 4)
        {
          this.candidates.addElement(new Integer(this.pattern.row));
          i++;
        }
      }
      else if (this.pattern.col == 6)
      {
        this.candidates.addElement(new Integer(16));
        this.candidates.addElement(new Integer(17));
      }

      // Extra values from cells are appended after the col-based values, which is why a nonzero
      // flags also triggers the ascending re-sort below.
      if ((this.pattern.flags != 0) && (this.pattern.cells != null))
      {
        int i = 0; while (i < this.pattern.cells.length)
        {
          this.candidates.addElement(new Integer(this.pattern.cells[i]));
          i++;
        }
      }
    }

    if (this.candidates.size() > 0)
    {
      if (this.pattern.flags != 0) {
        Vector tmp = new Vector();
        int i = 0; while (i < this.candidates.size())
        {
          int cardValue = CardRules.cardAt(this.candidates, i);
          int idx = 0;
          while (idx < tmp.size())
          {
            if (cardValue < CardRules.cardAt(tmp, idx))
              break;
            idx++;
          }

          tmp.insertElementAt(new Integer(cardValue), idx);
          i++;
        }

        this.candidates = tmp;
      }

      // Each input card is compared only with the current last candidate: a match removes that
      // candidate, anything else goes to remainingCards, so candidates 5,5,6,6 against input
      // 6,6,5,5,3 are consumed one by one and leave only 3.
      int i = 0; while (i < this.inputCards.size())
      {
        int t;
        if ((t = CardRules.cardAt(this.inputCards, i)) != (this.candidates.size() > 0 ? CardRules.cardAt(this.candidates, this.candidates.size() - 1) : -1))
        {
          this.remainingCards.addElement(new Integer(t));
        }
        else
        {
          this.candidates.removeElementAt(this.candidates.size() - 1);
        }
        i++;
      }

    }

    // The leftover cards are then analysed, which with a null pattern means the whole input copied
    // by the constructor.
    classifyCards(this.remainingCards);
  }
}
