/*
 * Plays whole rounds on the headless canvas through Phone's key presses and frames, then checks
 * the state fields that result: menu moves, bidding, played or refused cards, the '#', '*' and '0'
 * tools, scores and saved coins, the shop, the pause menu and the level map. The helpers chain:
 * passedBid feeds aiLandlordRound and lostRound, and wonRound starts from Phone.landlordRound.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class GameTest {
    /**
     * The same array object as LandlordCanvas.players, so a hand dealt through it is the hand the
     * round plays.
     */
    static SolitaireTable[] players = LandlordCanvas.players;

    /**
     * Reverses the order; answer.topCards is turned around so that toPattern receives it lowest
     * first, as RulesTest passes ranks.
     */
    static Vector ascending(Vector ranks) {
        Vector sorted = new Vector();
        for (int i = ranks.size() - 1; i >= 0; i--) {
            sorted.addElement(ranks.elementAt(i));
        }
        return sorted;
    }

    /** A round in which the player answers 不叫, so that an AI player becomes the landlord. */
    static LandlordCanvas passedBid() throws Exception {
        LandlordCanvas game = Phone.round();
        // -3 then -5 selects and confirms bidChoice 3, the pass, as the bidding test checks.
        Phone.press(game, -3);
        Phone.press(game, -5);
        return game;
    }

    /** A passed bid played on to the player's turn, after the AI landlord's lead. */
    static LandlordCanvas aiLandlordRound() throws Exception {
        LandlordCanvas game = passedBid();
        Phone.runUntil(game, 1);
        return game;
    }

    /** A passed bid won at once by the AI landlord, up to the result screen. */
    static LandlordCanvas lostRound(int coins) throws Exception {
        LandlordCanvas game = passedBid();
        // A lone 9 for the AI landlord: its lead empties the hand, so the round ends without the
        // player acting.
        Phone.deal(players[game.leadSeat], new int[]{9});
        Phone.runUntil(game, 13);
        // Set just before the -5 that leaves state 13 for the result; callers expect the loss to
        // come out of this number.
        game.coins = coins;
        Phone.press(game, -5);
        assertEquals(11, game.gameState);
        assertEquals(0, game.phase);
        return game;
    }

    /** A round won by the player as landlord with 5 coins and no card played by the others. */
    static LandlordCanvas wonRound() throws Exception {
        LandlordCanvas game = Phone.landlordRound();
        // Positions count from 1, so raising position 1 and playing it empties a one-card hand at
        // once.
        Phone.deal(players[0], new int[]{3});
        players[0].highlightIndex = 1;
        Phone.press(game, -1);
        Phone.press(game, -5);
        assertEquals(13, game.gameState);
        Phone.press(game, -5);
        return game;
    }

    @Test
    public void mainMenuMovesAndOpensHelpAndAbout() throws Exception {
        LandlordCanvas game = Phone.menu();
        assertEquals(2, game.screenState);
        Phone.press(game, -1);
        assertEquals(4, game.startMenuIndex);
        Phone.press(game, -2);
        Phone.press(game, -2);
        Phone.press(game, -2);
        assertEquals(2, game.startMenuIndex);
        Phone.press(game, -5);
        assertEquals(5, game.screenState);
        Phone.press(game, -7);
        assertEquals(2, game.screenState);
        Phone.press(game, -2);
        Phone.press(game, -6);
        assertEquals(44, game.screenState);
        Phone.press(game, -7);
        assertEquals(2, game.screenState);
    }

    @Test
    public void roundDealsAndTheHighestBidderBecomesLandlord() throws Exception {
        LandlordCanvas game = Phone.menu();
        Phone.press(game, -5);
        assertEquals(3, game.screenState);
        assertEquals(19, game.gameState);
        // Re-deals up to 40 times while neither AI seat has bid (bid still -1), because the
        // landlord check below needs an AI bid.
        for (int tries = 0; players[1].bid == -1 && players[2].bid == -1 && tries < 40; tries++) {
            game.startRound();
        }
        int bid1 = players[1].bid;
        int bid2 = players[2].bid;
        assertTrue("an AI player bid", bid1 > 0 || bid2 > 0);
        Vector all = new Vector();
        for (int i = 0; i < 3; i++) {
            assertEquals(17, players[i].ranks.size());
            for (int j = 0; j < 17; j++) {
                // Cards are encoded as suit*100+rank, the same form as keptCards, so all 54 can be
                // compared as integers.
                all.addElement(new Integer(CardRules.cardAt(players[i].suits, j) * 100 + CardRules.cardAt(players[i].ranks, j)));
            }
        }
        for (int j = 0; j < 3; j++) {
            assertFalse(all.contains(new Integer(LandlordCanvas.keptCards[j])));
            all.addElement(new Integer(LandlordCanvas.keptCards[j]));
        }
        for (int i = 0; i < all.size(); i++) {
            assertEquals("no card twice", i, all.indexOf(all.elementAt(i)));
        }
        Phone.press(game, -5);
        Phone.runUntil(game, 16);

        Phone.press(game, -3);
        assertEquals(3, game.bidChoice);
        Phone.press(game, -5);
        assertEquals(12, game.gameState);
        assertEquals(bid2 > bid1 ? 2 : 1, game.leadSeat);
        assertEquals(Math.max(bid1, bid2), game.bidLevel);
        assertEquals(20, players[game.leadSeat].ranks.size());
    }

    @Test
    public void playerRaisesAndPlaysCardsThatFormAPattern() throws Exception {
        LandlordCanvas game = Phone.landlordRound();
        assertEquals(0, game.leadSeat);
        assertEquals(20, players[0].ranks.size());
        Phone.press(game, -4);
        Phone.press(game, -4);
        Phone.press(game, -4);
        // Position 20 is the last of 20 cards; one more -4 wraps round to position 1.
        assertEquals(20, players[0].highlightIndex);
        Phone.press(game, -1);
        Phone.press(game, -4);
        assertEquals(1, players[0].highlightIndex);
        Phone.press(game, -1);
        Phone.press(game, -1);
        assertEquals(2, players[0].raisedIndices.size());
        Phone.press(game, -5);
        // The raised first and last cards form no pattern, so -5 plays nothing and state 1
        // remains.
        assertEquals("highest and lowest card form no pattern", 20, players[0].ranks.size());
        assertEquals(1, game.gameState);

        Phone.press(game, -1);
        Phone.press(game, -2);
        assertEquals(0, players[0].raisedIndices.size());
        Phone.press(game, -1);
        Phone.press(game, -5);
        assertEquals(19, players[0].ranks.size());
        assertEquals(1, players[0].topCards.size());
        Cell played = game.lastCombo;
        Phone.runUntil(game, 1);
        // Only when an AI answered (lastSeat not 0) is its play checked: it beats the single, its
        // shown cards form the same kind, and its hand shrank from 17 by that count.
        if (game.lastSeat != 0) {
            SolitaireTable answer = players[game.lastSeat];
            assertTrue(CardRules.canBeat(played, game.lastCombo));
            assertEquals(game.lastCombo.col, CardRules.toPattern(ascending(answer.topCards)).col);
            assertEquals(17 - answer.topCards.size(), answer.ranks.size());
        }
    }

    @Test
    public void bombDoublesTheMultiplierAndGiveUpMarkPasses() throws Exception {
        LandlordCanvas game = Phone.landlordRound();
        // Hands are kept highest first, so positions 1 to 4 hold the four 9s and the 5 stays down;
        // each pass raises one card and steps right.
        Phone.deal(players[0], new int[]{9, 109, 209, 309, 5});
        players[0].highlightIndex = 1;
        for (int i = 0; i < 4; i++) {
            Phone.press(game, -1);
            Phone.press(game, -4);
        }
        Phone.press(game, -5);
        // Kind 5 is a bomb, which doubles scoreMultiplier to 2.
        assertEquals(5, game.lastCombo.col);
        assertEquals(2, game.scoreMultiplier);

        game = aiLandlordRound();
        assertTrue(game.lastSeat != 0);
        // From the last card, 17, -4 reaches the give-up mark; confirming it plays nothing and
        // moves to state 10.
        players[0].highlightIndex = 17;
        Phone.press(game, -4);
        Phone.press(game, -5);
        assertEquals(17, players[0].ranks.size());
        assertEquals(10, game.gameState);
    }

    @Test
    public void hashStealsStarBombsZeroReshuffles() throws Exception {
        LandlordCanvas game = aiLandlordRound();
        int best = Math.max(CardRules.cardAt(players[0].ranks, 0),
                Math.max(CardRules.cardAt(players[1].ranks, 0), CardRules.cardAt(players[2].ranks, 0)));
        // Key code 35 is '#': the steal tool is used up and the player's first card becomes best,
        // the highest of the three seats' first cards.
        Phone.press(game, 35);
        assertEquals("玩家使用的<偷牌>道具", game.message);
        assertEquals(0, game.toolCounts[0]);
        assertEquals(best, CardRules.cardAt(players[0].ranks, 0));
        Phone.runUntil(game, 1);

        // Key code 42 is '*': the player takes the lead (lastSeat 0) and every seat's topCards
        // empties.
        Phone.press(game, 42);
        assertEquals("玩家使用的<炸弹>道具", game.message);
        assertEquals(0, game.toolCounts[2]);
        assertEquals(0, game.lastSeat);
        for (int i = 0; i < 3; i++) {
            assertEquals(0, players[i].topCards.size());
        }
        Phone.runUntil(game, 1);

        int left = players[1].ranks.size();
        // Key code 48 is '0': seat 1 keeps its card count.
        Phone.press(game, 48);
        assertEquals("玩家使用的<换牌>道具", game.message);
        assertEquals(left, players[1].ranks.size());
        Phone.runUntil(game, 1);
        Phone.press(game, 35);
        assertEquals("无法使用<偷牌>道具", game.message);
        Phone.runUntil(game, 1);
        Phone.press(game, 42);
        assertEquals("无法使用<炸弹>道具", game.message);
    }

    @Test
    public void emptyHandEndsTheRoundAndTheScoreIsSaved() throws Exception {
        LandlordCanvas game = wonRound();
        assertEquals(11, game.gameState);
        assertEquals(1, game.phase);
        assertEquals("bid 3, landlord double, spring double", 12, players[0].score);
        assertEquals(-6, players[1].score);
        assertEquals(17, game.coins);
        assertEquals(17, new ScoreStore().loadScore());
    }

    @Test
    public void wonRoundReachingTheTargetClearsTheNodeAndOpensTheMap() throws Exception {
        LandlordCanvas game = wonRound();
        // -5 on a won result opens the level map (screen 999), clears node 0 and is expected to
        // spread 6 wins over nodes 1 to 14.
        Phone.press(game, -5);
        assertEquals(999, game.screenState);
        assertEquals(1, game.mapNodes[0].cleared);
        assertEquals(1, game.currentLevel);
        int wins = 0;
        for (int i = 1; i < 15; i++) {
            wins += game.mapNodes[i].wins;
        }
        assertEquals(6, wins);

        game = wonRound();
        // 17 coins fall short of a target of 100, so '0' on the result starts the next round
        // (state 8).
        game.coinTarget = 100;
        Phone.press(game, 48);
        assertEquals(3, game.screenState);
        assertEquals(8, game.gameState);
    }

    @Test
    public void lostRoundOffersNextRoundShopOrTheMap() throws Exception {
        LandlordCanvas game = lostRound(5);
        assertTrue(game.coins < 5);
        // -7 opens the shop (state 14) and closes it again, and -6 starts the next round.
        Phone.press(game, -7);
        assertEquals(14, game.gameState);
        Phone.press(game, -7);
        assertEquals(11, game.gameState);
        Phone.press(game, -6);
        assertEquals(8, game.gameState);

        game = lostRound(0);
        Phone.press(game, -6);
        assertEquals(999, game.screenState);
        assertEquals(1, game.mapNodes[0].losses);
    }

    @Test
    public void shopSellsAToolOnlyWhenMissingAndAffordable() throws Exception {
        LandlordCanvas game = lostRound(5);
        Phone.press(game, -7);
        assertTrue(game.popupOpen);
        // Each purchase takes two -5 presses and a third dismisses the message; item 0 is refused
        // as already owned.
        Phone.press(game, -5);
        Phone.press(game, -5);
        assertEquals("已存在,无法购买", game.purchaseMessage);
        Phone.press(game, -5);
        Phone.press(game, -2);
        assertEquals(1, game.shopIndex);
        // Tool 1 is emptied so that the next refusal can only come from the price: too few coins.
        game.toolCounts[1] = 0;
        Phone.press(game, -5);
        Phone.press(game, -5);
        assertEquals("金币不够", game.purchaseMessage);
        game.coins = 30;
        Phone.press(game, -5);
        Phone.press(game, -5);
        Phone.press(game, -5);
        // The 25-coin price takes 30 down to 5, and the store saves the new total.
        assertEquals("购买成功", game.purchaseMessage);
        assertEquals(1, game.toolCounts[1]);
        assertEquals(5, game.coins);
        assertEquals(5, new ScoreStore().loadScore());
        Phone.press(game, -7);
        assertEquals(11, game.gameState);
    }

    @Test
    public void pauseMenuResumesShowsHelpAndReturnsToTheMenu() throws Exception {
        LandlordCanvas game = Phone.landlordRound();
        // -6 opens the pause menu (state 7); -5 on its first entry resumes the turn.
        Phone.press(game, -6);
        assertEquals(7, game.gameState);
        Phone.press(game, -5);
        assertEquals(1, game.gameState);
        Phone.press(game, -6);
        Phone.press(game, -2);
        // The second entry shows help (screen 4); -7 returns to the game with the pause menu still
        // open.
        Phone.press(game, -5);
        assertEquals(4, game.screenState);
        Phone.press(game, -7);
        assertEquals(3, game.screenState);
        assertEquals(7, game.gameState);
        // Tool 0 is emptied to show that leaving for the main menu (-1, -5) sets it back to 1.
        game.toolCounts[0] = 0;
        Phone.press(game, -1);
        Phone.press(game, -5);
        assertEquals(2, game.screenState);
        assertEquals(1, game.toolCounts[0]);
    }

    @Test
    public void levelMapSkipsClearedNodesAndFliesToTheChosenOne() throws Exception {
        LandlordCanvas game = wonRound();
        Phone.press(game, -5);
        // No game thread runs, so the map moves toward a node only through these paint calls.
        for (int i = 0; i < 40; i++) {
            Phone.paint(game);
        }
        // -3 is expected to reach node 4, and -1 then node 8.
        Phone.press(game, -3);
        assertEquals(4, game.levelMap.currentNode);
        for (int i = 0; i < 6; i++) {
            Phone.paint(game);
        }
        Phone.press(game, -1);
        assertEquals("node 0 is cleared", 8, game.levelMap.currentNode);
        for (int i = 0; i < 6; i++) {
            Phone.paint(game);
        }
        // With 40 coins, -5 chooses node 8; paints run until the map hands over to the game
        // screen, which costs 35 coins.
        game.coins = 40;
        Phone.press(game, -5);
        assertEquals(8, game.currentLevel);
        for (int i = 0; i < 30 && game.screenState == 999; i++) {
            Phone.paint(game);
        }
        assertEquals(3, game.screenState);
        assertEquals(5, game.coins);

        game = wonRound();
        Phone.press(game, -5);
        Phone.press(game, -7);
        assertEquals(2, game.screenState);
    }

    @Test
    public void coinsAreKeptBetweenRuns() throws Exception {
        // boot makes the record store before saving; a new canvas loads -7, and startRound reads
        // the store again and gets 12.
        Phone.boot();
        new ScoreStore().saveScore(-7);
        LandlordCanvas game = Phone.canvas();
        assertEquals(-7, game.coins);
        new ScoreStore().saveScore(12);
        game.startRound();
        assertEquals(12, game.coins);
    }
}
