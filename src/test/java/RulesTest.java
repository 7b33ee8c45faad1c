/*
 * Checks CardRules, assignScores, ScoreStore and TextWrap with hand-built inputs. One canvas made
 * in phone() is shared by all tests, which overwrite seats with Phone.deal and set the fields that
 * assignScores reads.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

public class RulesTest {
    static LandlordCanvas game;
    /** The player's 17 cards while an AI player answers or leads. */
    static final int[] PLAYER_HAND = {3, 104, 5, 106, 7, 8, 9, 10, 11, 12, 13, 14, 15, 103, 204, 205, 206};

    @BeforeClass
    public static void phone() throws Exception {
        game = Phone.canvas();
    }

    static Vector ranks(int[] ascending) {
        Vector v = new Vector();
        for (int i = 0; i < ascending.length; i++) {
            v.addElement(new Integer(ascending[i]));
        }
        return v;
    }

    /**
     * col is the kind: 1 to 3 copies per rank, 4 for four with kickers, 5 for a plain four, 6 for
     * 16 with 17. row is the lowest rank of the main group, depth its card count, and flags the
     * kickers: 1 for singles, 2 for pairs.
     */
    static void assertPattern(int col, int row, int depth, int flags, int[] cards) {
        Cell c = CardRules.toPattern(ranks(cards));
        assertNotNull(c);
        assertEquals(col, c.col);
        assertEquals(row, c.row);
        assertEquals(depth, c.depth);
        assertEquals(flags, c.flags);
    }

    @Test
    public void toPatternRecognisesEachKind() {
        assertPattern(1, 7, 1, 0, new int[]{7});
        assertPattern(2, 9, 2, 0, new int[]{9, 9});
        assertPattern(6, 16, 2, 0, new int[]{16, 17});
        assertPattern(3, 5, 3, 0, new int[]{5, 5, 5});
        assertPattern(5, 12, 4, 0, new int[]{12, 12, 12, 12});
        assertPattern(1, 3, 6, 0, new int[]{3, 4, 5, 6, 7, 8});
        assertPattern(2, 4, 6, 0, new int[]{4, 4, 5, 5, 6, 6});
        assertPattern(3, 8, 6, 0, new int[]{8, 8, 8, 9, 9, 9});
        assertPattern(3, 10, 3, 1, new int[]{4, 10, 10, 10});
        assertPattern(3, 10, 3, 2, new int[]{10, 10, 10, 13, 13});
        assertPattern(4, 6, 4, 1, new int[]{3, 6, 6, 6, 6, 9});
        assertPattern(4, 6, 4, 2, new int[]{3, 3, 6, 6, 6, 6, 9, 9});
        assertPattern(3, 7, 6, 1, new int[]{3, 7, 7, 7, 8, 8, 8, 11});
    }

    @Test
    public void toPatternRefusesCardsThatFormNone() {
        // Each set is expected to be refused: two odd ranks, a pair with one odd card, the run 11
        // to 15, runs with gaps, and a triple with two different singles.
        assertNull(CardRules.toPattern(ranks(new int[]{3, 4})));
        assertNull(CardRules.toPattern(ranks(new int[]{5, 5, 6})));
        assertNull(CardRules.toPattern(ranks(new int[]{11, 12, 13, 14, 15})));
        assertNull(CardRules.toPattern(ranks(new int[]{3, 4, 5, 6, 8})));
        assertNull(CardRules.toPattern(ranks(new int[]{4, 4, 5, 5, 7, 7})));
        assertNull(CardRules.toPattern(ranks(new int[]{6, 6, 6, 3, 4})));
    }

    @Test
    public void canBeatComparesKindRankAndLength() {
        // The first argument is the table, the second the answer. Same kind and length need a
        // higher row, so 9 against 9 fails and a run of 6 cannot answer a run of 5. A bomb answers
        // a single, a rocket answers a bomb but not the reverse, and kind 0 is an empty table.
        Cell pairOf9 = new Cell(2, 9, 2);
        assertTrue(CardRules.canBeat(pairOf9, new Cell(2, 10, 2)));
        assertFalse(CardRules.canBeat(pairOf9, new Cell(2, 8, 2)));
        assertFalse(CardRules.canBeat(pairOf9, new Cell(2, 9, 2)));
        assertFalse(CardRules.canBeat(new Cell(1, 3, 5), new Cell(1, 4, 6)));
        assertTrue(CardRules.canBeat(new Cell(1, 14, 1), new Cell(5, 3, 4)));
        assertFalse(CardRules.canBeat(new Cell(5, 9, 4), new Cell(5, 8, 4)));
        assertTrue(CardRules.canBeat(new Cell(5, 15, 4), new Cell(6, 16, 2)));
        assertFalse(CardRules.canBeat(new Cell(6, 16, 2), new Cell(5, 15, 4)));
        assertTrue("anything leads an empty table", CardRules.canBeat(new Cell(0, 0, 0), new Cell(1, 3, 1)));
    }

    /**
     * leadSeat is the landlord; both AI hands are cut to othersLeft cards.
     */
    static void scores(int leadSeat, int winnerSeat, int bid, int multiplier, int othersLeft) {
        game.leadSeat = leadSeat;
        game.winnerSeat = winnerSeat;
        game.bidLevel = bid;
        game.scoreMultiplier = multiplier;
        for (int seat = 1; seat < 3; seat++) {
            LandlordCanvas.players[seat].ranks.setSize(othersLeft);
        }
        game.assignScores();
    }

    @Test
    public void assignScoresDoublesForTheLandlordAndForASpring() {
        // Trace: bid 2 × multiplier 2 = 4, doubled to 8 for a winning landlord, who takes 4 from
        // each other seat; with 17 cards left the spring double gives 8 at multiplier 1. Seat 1
        // losing as landlord at bid 3 gives the player 3 and costs 6; phase is 1 when the player's
        // side wins.
        scores(0, 0, 2, 2, 5);
        assertEquals(1, game.phase);
        assertEquals(8, LandlordCanvas.players[0].score);
        assertEquals(-4, LandlordCanvas.players[1].score);

        scores(0, 0, 2, 1, 17);
        assertEquals(8, LandlordCanvas.players[0].score);
        assertEquals(-4, LandlordCanvas.players[2].score);

        scores(1, 0, 3, 1, 17);
        assertEquals(1, game.phase);
        assertEquals(3, LandlordCanvas.players[0].score);
        assertEquals(-6, LandlordCanvas.players[1].score);

        scores(2, 2, 1, 4, 10);
        assertEquals(0, game.phase);
        assertEquals(-4, LandlordCanvas.players[0].score);
        assertEquals(8, LandlordCanvas.players[2].score);
    }

    @Test
    public void aiAnswersWithABeatingPatternOrPasses() {
        game.leadSeat = 1;
        Phone.deal(LandlordCanvas.players[0], PLAYER_HAND);
        Phone.deal(LandlordCanvas.players[1], new int[]{3, 4, 109, 9, 13});
        Cell single = new Cell(1, 5, 1);
        // Against a single 5 the expected answer is the 13, not a card of the pair of 9s; with 3,
        // 4, 4 left nothing beats a single 15 or a bomb, so null is a pass.
        HandAnalyzer answer = CardRules.chooseMove(single, LandlordCanvas.players[1], 0);
        assertTrue(CardRules.canBeat(single, answer.pattern));
        assertEquals(13, answer.pattern.row);

        Phone.deal(LandlordCanvas.players[1], new int[]{3, 4, 104});
        assertNull(CardRules.chooseMove(new Cell(1, 15, 1), LandlordCanvas.players[1], 0));
        assertNull(CardRules.chooseMove(new Cell(5, 3, 4), LandlordCanvas.players[1], 0));
    }

    @Test
    public void aiLeadsWithAPatternItHolds() {
        game.leadSeat = 1;
        Phone.deal(LandlordCanvas.players[0], PLAYER_HAND);
        Phone.deal(LandlordCanvas.players[2], new int[]{3, 4, 5, 6, 7, 110, 10, 10, 13});
        Phone.deal(LandlordCanvas.players[1], new int[]{3, 4, 5, 6, 7, 9, 109, 12});
        Cell lead = CardRules.findBestMove(LandlordCanvas.players[1]);
        Vector cards = CardRules.patternCards(lead);
        // Removing from a clone checks that every card of the lead is in the hand, repeats
        // included.
        Vector rest = (Vector) LandlordCanvas.players[1].ranks.clone();
        for (int i = 0; i < cards.size(); i++) {
            assertTrue(rest.removeElement(cards.elementAt(i)));
        }
        assertEquals(1, lead.col);
        assertEquals("the straight 3-7 goes first, whole", 5, lead.depth);
    }

    @Test
    public void scoreStoreKeepsANegativeNumber() {
        ScoreStore store = new ScoreStore();
        store.saveScore(-25);
        store.closeStore();
        assertEquals(-25, new ScoreStore().loadScore());
    }

    /**
     * The timeout ends the test if wrapping does not return.
     */
    @Test(timeout = 10000)
    public void wrapLinesBreaksAtNewlinesAndSeparators() {
        Font font = LandlordCanvas.mediumFont;
        Vector lines = TextWrap.wrapLines("ab\ncd", font, 200, " ,?!");
        assertEquals(2, lines.size());
        assertEquals("ab", lines.elementAt(0));
        assertEquals("cd", lines.elementAt(1));
        String text = "one two three four";
        // A newline ends a line even though all fits in 200. At the width of 'one two thr' the
        // break falls after the last separator that fits, keeping the space on the first line; at
        // width 1 the second character starts a new line.
        lines = TextWrap.wrapLines(text, font, font.stringWidth("one two thr"), " ,?!");
        assertEquals("one two ", lines.elementAt(0));
        assertEquals("three four", lines.elementAt(1));
        lines = TextWrap.wrapLines("ab", font, 1, "");
        assertEquals("a character wider than the line still takes one", 2, lines.size());
        assertEquals("b", lines.elementAt(1));
    }
}
