/*
 * Runs a three-seat card game of bidding, dealing and trick play on a fixed 240x320 MIDP canvas. A
 * background thread from startThread repeats updateState, repaint and serviceRepaints on a frame
 * of about 70 ms, so every state change happens in updateState and paint only draws the result.
 * screenState selects the top-level screen: loading, start menu, table, help, about, music prompt
 * or level map. Inside the table, gameState steps through shuffle messages, dealing, bidding,
 * turns, results, shop, pause and the rules scroll. keyPressed writes 1 into keyStates slots, the
 * update methods read them and call clearKeys, and the static players array plus ScoreStore coins
 * and mapNodes progress are shared by these steps.
 */
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LandlordCanvas extends Canvas implements Runnable {

    /**
     * tickWait nulls these one per key press or timeout and leaves the splash wait once both
     * entries are null.
     */
    Image[] flashImages = null;
    Image coverImage = null;
    Image[] menuImages = null;
    Image yesImage = null;
    Image noImage = null;
    /**
     * Chooses which of yesImage or noImage the cover screen draws, and is kept equal to
     * musicEnabled by the music prompt and the start-menu toggle.
     */
    private boolean yesSelected = true;
    Image[] sprites = null;
    Image background = null;
    Image levelIcon = null;
    /**
     * Loaded by index into logoImages: entries 0 and 1 are the two intro frames in paint, 3 is the
     * about-screen background and 4 is the help page.
     */
    public String[] logoFileNames = {
        "logo0.png", "logo1.png", "logo2.png", "aboul.png", "help.png"
    };
    public Image[] logoImages;
    public static Image giveUpImage = null; // 放弃图片
    public static Image markImage = null;
    Image bottomBar = null;
    Image winImage = null;
    Image failImage = null;
    Image resultBackground = null;
    public static Image cardImage = null;
    public static Image horizontalCardImage = null;
    public static Image verticalCardImage = null;
    public static int resultX;
    public static int resultY;
    static Graphics screenGraphics;
    static int waitTicks = 0;
    /**
     * Slots follow keyPressed: 0 to 4 are up, down, left, right and select (codes -1 to -5 or keys
     * 2, 8, 4, 6, 5), 5 is key 0, 15 is code -7 or -11, 16 is code -6, 17 is '#' and 18 is '*'. A
     * nonzero value means pressed and not yet consumed.
     */
    static byte[] keyStates = new byte[19]; // 键盘状态
    static byte[] keyLatch = new byte[19]; // 键盘锁存
    int startMenuIndex = 0;
    /**
     * Dealing shows one more card every stepDivisor ticks; with 2 and a 17-card hand, case 2 ends
     * when dealIndex reaches 34, about 2.4 s at 70 ms a frame.
     */
    int stepDivisor = 2;
    int dealIndex = 0;
    /**
     * Counts ticks in gameState 0 before an opponent moves; with a limit of 3, resolveTurn runs on
     * the fourth tick.
     */
    int stateTimer = 0;
    int stateTimeLimit = 3;
    /**
     * Shared by the play and pass display states 3, 4, 6 and 10, which each last animTimeLimit + 1
     * = 7 ticks, and by state 17, which waits past twice the limit, 13 ticks.
     */
    int animTimer = 0;
    int animTimeLimit = 6;
    /**
     * Used by the shuffle, draw and landlord-announcement states 8, 9 and 12, each of which moves
     * on once pauseTimer exceeds 16, so after 17 ticks.
     */
    int pauseTimeLimit = 16;
    int pauseTimer = 0;
    /**
     * Seat whose turn resolveTurn handles next: 0 is the human, 1 and 2 the opponents. It is -1
     * from startRound until bidding picks a landlord.
     */
    public int nextSeat = -1;
    /**
     * Seat that made the play now in lastCombo. When the turn comes back to that same seat, every
     * other seat has passed, so it leads with no combination to beat.
     */
    int lastSeat = -1;
    /**
     * Index into the bid labels 3分, 2分, 1分 and 不叫. The bid stored is 3 - bidChoice, and a result
     * of 0 (not bidding) becomes -1.
     */
    public int bidChoice = 0;
    public static LandlordCanvas instance;
    public static int screenWidth = 240;
    public static int screenHeight = 320;
    /**
     * Seat 0 is drawn as the human's open hand, seat 1 as the right-hand stack and seat 2 as the
     * left-hand stack, and each entry also keeps that seat's played cards, bid and score.
     */
    public static SolitaireTable[] players = {
        new SolitaireTable(0), new SolitaireTable(1),
        new SolitaireTable(2)
    };
    /**
     * Indexed by nextSeat when state 12 announces the landlord.
     */
    String[] seatNames = {"玩 家", "下 家", "上家"};
    /**
     * gameState to return to when the first pause-menu entry is chosen.
     */
    int savedState = 0;
    /**
     * Stays -1 until a hand empties. Each check also tests for -1, so only the first seat to empty
     * its hand is recorded and scored.
     */
    public int winnerSeat = -1;
    /**
     * Set by assignScores: 1 when the human's side won the round and 0 when it lost. Case 11 and
     * paint use it to choose the win or fail image and which keys act.
     */
    public int phase = 0;
    /**
     * Landlord seat: it gets the three keptCards, doubled scores in assignScores, and its seat is
     * marked by highlightSeat.
     */
    public int leadSeat = -1;
    /**
     * The three cards held back from the deal and added to the landlord's hand with insertCard
     * once bidding ends.
     */
    public static int[] keptCards = new int[3];
    /**
     * Combination the next player must beat. A fresh Cell(0, 0, 0) is what a leading player is
     * compared against, so any valid pattern can be played.
     */
    public Cell lastCombo = new Cell(0, 0, 0);
    /**
     * Winning bid from 1 to 3. It is the base of every score, multiplied by scoreMultiplier, which
     * doubles for each play whose pattern col is 5 or more.
     */
    public int bidLevel = 0;
    public int scoreMultiplier = 1;
    Image[] toolImages = null;
    Image handCursor = null;
    Image[] buyImages = null;
    public int coins = 0;
    /**
     * Coins needed to clear the current level, worked out as ((openedCount - 1) / 3) * 6 + 12 in
     * integer steps: 12 for openedCount 1 to 3, 18 for 4 to 6 and 24 for 7 to 9.
     */
    public int coinTarget;
    /**
     * One more than the number of mapNodes with cleared of 1 or more, so it starts at 1 on a fresh
     * store.
     */
    public int openedCount;
    public RecordHeader[] mapNodes;
    public MoveAnimator levelMap;
    /**
     * Index of the first mapNodes entry with cleared equal to 0. startRound builds the enemy
     * sprite and table icon file names from it, for example /enemy3a.png and /bgicon3.png for
     * level 3.
     */
    public byte currentLevel;
    /**
     * Tool slots shared by prices, toolCounts and toolDescriptions: 0 swaps cards (the '#' key), 1
     * reshuffles all hands (key 0) and 2 is the bomb (the '*' key). Each count starts at 1 and
     * returns to 1 when the pause menu goes back to the main menu.
     */
    public int[] prices = {30, 25, 20};
    public int[] toolCounts = {1, 1, 1};
    public int shopIndex = 0;
    /**
     * Scrolling description of the selected shop tool. It is created when the shop opens, and
     * drawShop advances it only while popupOpen is true.
     */
    public MarqueeText popup;
    public boolean popupOpen = false;
    /**
     * Cursor on the shop's yes/no prompt: 0 buys the item and 1 goes back to the description.
     */
    public int buyOptionIndex = 0;
    /**
     * True while the shop panel shows purchaseMessage instead of the price prompt. The next select
     * press clears it.
     */
    public boolean purchaseDone = false;
    public String message = "";
    public int pauseMenuIndex = 0;
    /**
     * Counts start-menu ticks while slideX is right of slideTarget. It is reset to 0 just below
     * Integer.MAX_VALUE so the count never wraps negative.
     */
    public int idleTicks = 0;
    /**
     * Makes the first round after launch open the rules scroll (state 19) before shuffling; later
     * rounds start at the shuffle message (state 8).
     */
    public boolean firstGame = true;
    public String rulesText =
            "偷牌:(按#键使用)\n将其他两家最大的"
            + "一张手牌和你手中最小的手牌交换;"
            + "\n换牌:(按0键使用)\n三家手牌混到一"
            + "起重新洗牌后再按照原先各家手牌数量发给各家;"
            + "\n炸弹:(按*键使用)\n能管所有牌型";
    public MidiPlayer music;
    /**
     * Marks the landlord on the table: 1 draws selectorImage at (0, 180) for seat 0, 2 at (136,
     * 20) for seat 1, 3 at (20, 20) for seat 2, and 0 draws nothing.
     */
    int highlightSeat;
    Image selectorImage = null;
    boolean musicEnabled = true; // 音乐
    /**
     * Rises by 2 each paint and stops at 92. Below 30 paint shows logo 0, from 32 to 58 logo 1,
     * and from 60 the current screen. At exactly 30 neither logo nor screen is drawn, so one frame
     * stays white.
     */
    int introTicks;
    boolean exitRequested;
    /**
     * slideX is set back to screenWidth on each start-menu move, and idleTicks counts only while
     * slideX is greater than slideTarget.
     */
    public int slideTarget = 86;
    public int slideX = screenWidth;
    /**
     * Left and top of the five toolbar images. The coin count is drawn one pixel right of
     * toolImages[0].
     */
    public int[] columnX = {3, 60, 90, 117, 146};
    public int[] columnY = {0, 0, 3, 3, 3};
    public int borderWidth = 2;
    public int barY = 298;
    /**
     * With a border of 2 on each side the results bar is 240 - 4 = 236 pixels wide.
     */
    public int barWidth = screenWidth - (borderWidth * 2);
    public int barHeight = 20;
    public String[] menuLabels = {"继续游戏", "购买道具"};
    public static Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    /**
     * Width of the first label, used to right-align the second label in drawChoices at borderWidth
     * + barWidth - resumeLabelWidth - labelPadding.
     */
    public int resumeLabelWidth = boldFont.charsWidth(
            menuLabels[0].toCharArray(), 0, menuLabels[0].length());
    public int fontHeight = boldFont.getHeight();
    public int labelPadding = 3;
    String[] toolDescriptions = {
        "将其他两家最大的一张手牌和你手中最小的手牌交换,<右软键返回>",
        "三家手牌混到一起重新洗牌，之后再按照原先各家手牌数量发给各家,<右软键返回>",
        "这个炸弹道具可以在牌局进行中使用，牌形大小比普通四张牌组成的炸弹大，比大小王组成的炸弹小,道具炸弹不作分数翻倍计算,<右软键返回>"
    };
    String purchaseMessage = "";
    public int buttonPadding = 6;
    public String backLabel = "返回";
    public int backLabelWidth;
    public int backLabelHeight;
    /**
     * With screenWidth 240 and screenHeight 320, the constructor makes the rules dialog 240 - 110
     * = 130 wide and 320 - 66 = 254 tall. dialogTextY is the scrolling text top that scrollRules
     * moves.
     */
    public int dialogX = 55;
    public int dialogTextY = 66;
    public int dialogY = 33;
    public int dialogWidth;
    public int dialogHeight;
    public int buttonGap = 42;
    public int lineHeight = 16;
    /**
     * The shop item box is 100 wide and 7 lines of 16 = 112 tall, centred at (70, 104); items sit
     * at x 83 and the hand cursor at 83 + 42 + 13 = 138.
     */
    public int boxWidth = 100;
    public int boxHeight;
    public int boxX;
    public int boxY;
    public int itemX;
    public int arrowX;
    public int priceX;
    public int priceY;
    public int yesX;
    public int choiceY;
    public int noX;
    /**
     * Offset of the hand cursor to the right of the yes or no label in the shop price panel.
     */
    public int arrowOffset = 13;
    public int arrowY;
    String[] menuLabelsPause = {"继续游戏", "游戏帮助", "回主菜单"};
    /**
     * Pause menu box of 119 x 146 centred at (60, 87). The three labels share the leftover height
     * in four equal gaps, for example (146 - 3 * 20) / 4 = 21 with a 20-pixel font.
     */
    int menuWidth = 119;
    int menuHeight = 146;
    int menuX;
    int menuY;
    int labelX;
    int menuLabelWidth;
    int menuLabelHeight;
    int menuFirstY;
    int menuSpacing;
    private long frameStart;
    private long frameElapsed;
    /**
     * Target frame length: run sleeps only the part of these 70 ms that the update and repaint did
     * not use.
     */
    private long frameDelay = 70L; // 帧刷新频率为毫秒
    /**
     * run keeps looping while this is nonzero. initDisplay sets it to 1, and the exit branch at
     * the end of paint sets it to 0.
     */
    private int running = 0; // 线程状态
    /**
     * Static so startThread can see a live thread and decline to start a second one.
     */
    public static Thread gameThread = null; // 线程对象
    /**
     * 0 loading, 1 splash wait, 2 start menu, 3 table, 4 help opened from the pause menu, 5 help
     * from the start menu, 44 about, 88 music prompt, 999 level map.
     */
    public int screenState;
    /**
     * Sub-state used only while screenState is 3. The constructor starts it at 2, the dealing
     * state.
     */
    public int gameState;
    public static Font tinyFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static Font mediumFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    public static Font largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
    int meterWidth;
    int meterHeight;
    int meterY;
    /**
     * Advanced once per tick by loadImages. Steps 2 to 7 load images, and step 21 moves on to the
     * music prompt, so loading takes about 21 ticks.
     */
    int loadStep;
    // 校验值，与 SplashScreen.table 比对，不符时各方法直接返回
    public static int stampEight = 54408;
    public static int stampNine = 3766;
    public static int stampTen = 35138;
    public static int stampEleven = 54408;
    public static int stampTwelve = 17508;
    public static int stampThirteen = 25896;
    /**
     * Left edge of the 146-wide price and message panel at y 270, (240 - 146) / 2 = 47.
     */
    public static final int panelX = (screenWidth - 146) / 2;

    /**
     * Works out every layout position from the fixed screen size and font metrics, loads the logos
     * and start-menu images, then reads coins and level progress from ScoreStore. instance is set
     * before anything else can run.
     */
    public LandlordCanvas() {
        backLabelWidth = largeFont.stringWidth(backLabel);
        backLabelHeight = largeFont.getHeight();
        dialogWidth = screenWidth - dialogX * 2;
        dialogHeight = screenHeight - dialogY * 2;
        boxHeight = lineHeight * 7;
        boxX = (screenWidth - boxWidth) / 2;
        boxY = (screenHeight - boxHeight) / 2;
        itemX = boxX + 13;
        arrowX = itemX + buttonGap + 13;
        priceX = panelX + 10;
        priceY = 270 + (30 - largeFont.getHeight()) / 2 - 3;
        yesX = priceX + 60;
        choiceY = 270 + (30 - largeFont.getHeight()) / 2 + 6;
        noX = priceX + 100;
        arrowY = choiceY + 3;
        menuX = (screenWidth - menuWidth) / 2;
        menuY = (screenHeight - menuHeight) / 2;
        menuLabelWidth = largeFont.stringWidth(menuLabelsPause[0]);
        menuLabelHeight = largeFont.getHeight();
        menuSpacing = (menuHeight - menuLabelHeight * menuLabelsPause.length) / (menuLabelsPause.length + 1);
        labelX = (screenWidth - menuLabelWidth) / 2;
        menuFirstY = menuY + menuSpacing;
        meterWidth = 145;
        meterHeight = 7;
        meterY = 150;
        screenState = 0;
        gameState = 2;
        loadStep = 0;
        // Static handle set before initDisplay, so other classes can reach this canvas once
        // construction starts.
        instance = this;
        setFullScreenMode(true);
        initDisplay();
        screenState = 0;

        music = new MidiPlayer("/l.mid");

        logoImages = new Image[logoFileNames.length];
        for (int index = 0; index < logoFileNames.length; index++) {
            // An IOException on one file leaves that logo slot null and skips the selector and
            // yes/no loads in that pass, but the loop goes on to the next file name.
            try {
                logoImages[index] = Image.createImage(
                        new StringBuffer().append("/").append(logoFileNames[index]).toString());
                selectorImage = Image.createImage("/qqq.png");
                yesImage = Image.createImage("/menu_6.png");
                noImage = Image.createImage("/menu_7.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        ScoreStore store = new ScoreStore();
        coins = store.loadScore();
        mapNodes = new RecordHeader[15];
        initMapNodes();
        // Picks the first uncleared node. Setting slot to 99 ends the loop because 99 is past the
        // last index 14. If every node is cleared, currentLevel keeps its default of 0.
        for (byte slot = 0; slot < mapNodes.length; slot++) {
            if (mapNodes[slot].cleared == 0) {
                currentLevel = slot;
                slot = 99;
            }
        }
        openedCount = 1;
        for (byte slot = 0; slot < mapNodes.length; slot++) {
            if (mapNodes[slot].cleared >= 1) {
                openedCount++;
            }
        }
        // Example: with 4 cleared nodes openedCount is 5, so the target is ((5 - 1) / 3) * 6 + 12
        // = 18 coins.
        coinTarget = ((openedCount - 1) / 3) * 6 + 12;
        store.closeStore();
    }

    /*
     * 初始化屏幕尺寸和运行标志
     */
    public final void initDisplay() {
        if (LandlordCanvas.stampNine != SplashScreen.table[9]) {
            return;
        }
        screenWidth = 240;
        screenHeight = 320;
        // Without this flag run would leave its loop at once, so initDisplay must be called before
        // startThread.
        running = 1;
    }

    /*
     * 主线程
     */
    public final void run() {
        if (stampEleven != SplashScreen.table[11]) {
            return;
        }
        // One frame: advance the state, then paint and wait for the paint to finish, so paint
        // always sees the state from this tick.
        while (running != 0) {
            frameStart = System.currentTimeMillis();
            updateState();
            repaint();
            serviceRepaints();
            try {
                frameElapsed = System.currentTimeMillis() - frameStart;
                // A negative elapsed time (the clock moved back) or a frame already at 70 ms or
                // longer skips the sleep. Example: 30 ms of work sleeps the remaining 40 ms.
                if (frameElapsed < 0 || frameElapsed >= frameDelay) {
                    continue;
                }
                Thread.sleep(frameDelay - frameElapsed);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * 更新游戏状态
     */
    public final void updateState() {
        if (LandlordCanvas.stampTwelve != SplashScreen.table[12]) {
            return;
        }
        // Each screen handler returns at once. Only the table case falls through to its inner
        // gameState switch, and the map case calls both the map update and loadImages.
        switch (screenState) {
            case 0: {
                loadImages();
                return;
            }
            case 1: {
                tickWait();
                return;
            }
            case 2: {
                updateStartMenu();
                return;
            }
            case 3: {
                // Slot 16 pauses from any table state except pause itself, the shop and the
                // results. The state is saved so the first pause entry can resume it.
                if (keyStates[16] == 1 && gameState != 7 && gameState != 14 && gameState != 11) {
                    savedState = gameState;
                    gameState = 7;
                    clearKeys();
                }
                switch (gameState) {
                    // Opponent turn: resolveTurn runs once the countdown passes stateTimeLimit,
                    // which gives the previous play a few frames on screen.
                    case 0: {
                        stateTimer++;
                        if (stateTimer > stateTimeLimit) {
                            resolveTurn();
                            return;
                        }
                        break;
                    }
                    // Human turn. '#' (slot 17), key 0 (slot 5) and '*' (slot 18) use the three
                    // tools, each showing its message for 13 ticks in state 17. The keys are
                    // cleared at once, so the card-selection code below finds nothing pressed in
                    // the same tick.
                    case 1: {
                        if (keyStates[17] != 0) {
                            if (toolCounts[0] > 0) {
                                toolCounts[0]--;
                                message = "玩家使用的<偷牌>道具";
                                swapCards();
                            } else {
                                message = "无法使用<偷牌>道具";
                            }
                            clearKeys();
                            gameState = 17;
                        } else if (keyStates[5] != 0) {
                            if (toolCounts[1] > 0) {
                                toolCounts[1]--;
                                message = "玩家使用的<换牌>道具";
                                shuffleHands();
                            } else {
                                message = "无法使用<换牌>道具";
                            }
                            clearKeys();
                            gameState = 17;
                        } else if (keyStates[18] != 0) {
                            // The bomb is refused while the human's own play leads (lastSeat 0).
                            // Otherwise it clears every seat's played cards and makes the human
                            // the last to play, so the play code below resets lastCombo and any
                            // pattern can follow.
                            if (toolCounts[2] > 0 && lastSeat != 0) {
                                toolCounts[2]--;
                                message = "玩家使用的<炸弹>道具";
                                for (int i1 = 0; i1 < 3; i1++) {
                                    if (players[i1].topCards.size() > 0) {
                                        players[i1].topCards.removeAllElements();
                                    }
                                    players[i1].topSuits.removeAllElements();
                                }
                                lastSeat = 0;
                            } else {
                                message = "无法使用<炸弹>道具";
                            }
                            clearKeys();
                            gameState = 17;
                        }
                        // Up raises the highlighted card. raisedIndices keeps 0-based hand indices
                        // in ascending order, while highlightIndex is 1-based, hence the - 1.
                        if (keyStates[0] == 1 || keyStates[0] == 3) {
                            boolean found = false;
                            for (int i1 = 0; i1 < players[0].raisedIndices.size();
                                    i1++) {
                                if (CardRules.cardAt(players[0].raisedIndices, i1) == players[0].highlightIndex - 1) {
                                    found = true;
                                    break;
                                }
                            }
                            // Inserts in order only when the index is not already raised. Example:
                            // raised [2, 7] with highlightIndex 6 gives index 5, the loop stops at
                            // position 1, and the list becomes [2, 5, 7].
                            if (!found) {
                                int i1;
                                for (i1 = 0; i1 < players[0].raisedIndices.size()
                                        && players[0].highlightIndex - 1 >= CardRules.cardAt(players[0].raisedIndices, i1); i1++) {
                                }
                                players[0].raisedIndices.insertElementAt(new Integer(players[0].highlightIndex - 1), i1);
                            }
                            clearKeys();
                        } else if (keyStates[1] == 1 || keyStates[1] == 3) {
                            for (int i1 = 0; i1 < players[0].raisedIndices.size();
                                    i1++) {
                                if (players[0].highlightIndex - 1 == CardRules.cardAt(players[0].raisedIndices, i1)) {
                                    players[0].raisedIndices.removeElementAt(i1);
                                    break;
                                }
                            }
                            clearKeys();
                        } else if (keyStates[2] != 1 && keyStates[2] != 3) {
                            if (keyStates[3] == 1 || keyStates[3] == 3) {
                                if (players[0].ranks.size() > 0) {
                                    players[0].highlightIndex++;
                                    clearKeys();
                                }
                            }
                        } else if (players[0].ranks.size() > 0) {
                            players[0].highlightIndex--;
                            clearKeys();
                        }
                        // While leading, the cursor wraps over the cards 1 to size. While
                        // following, there is one more position, size + 1, which stands for
                        // passing. Example with 17 cards: moving right from 17 reaches 18, then
                        // wraps to 1.
                        if (lastSeat == 0) {
                            players[0].highlightIndex = players[0].highlightIndex < 1 ? players[0].ranks.size()
                                    : players[0].highlightIndex;
                            players[0].highlightIndex = players[0].highlightIndex > players[0].ranks.size() ? 1
                                    : players[0].highlightIndex;
                        } else {
                            players[0].highlightIndex = players[0].highlightIndex < 1 ? players[0].ranks.size() + 1
                                    : players[0].highlightIndex;
                            players[0].highlightIndex = players[0].highlightIndex > players[0].ranks.size() + 1 ? 1
                                    : players[0].highlightIndex;
                        }
                        // Select plays the raised cards when the cursor is on a card. With the
                        // cursor on the pass position the human passes, and play moves on to seat
                        // 1 through state 10.
                        if (keyStates[4] == 1) {
                            if (players[0].highlightIndex <= players[0].ranks.size() || players[0].ranks.size() <= 0) {
                                Vector selected = new Vector();
                                int i2;
                                int n;
                                // Builds the played ranks from the highest raised index down, in
                                // the order toPattern receives them.
                                for (i2 = players[0].raisedIndices.size() - 1; i2 >= 0; i2--) {
                                    n = CardRules.cardAt(players[0].raisedIndices, i2);
                                    selected.addElement(players[0].ranks.elementAt(n));
                                }
                                if (selected.size() > 0) {
                                    Cell move = null;
                                    // A null pattern means the raised cards form no valid
                                    // combination. Nothing is played, but the raised marks are
                                    // still cleared below.
                                    if ((move = CardRules.toPattern(selected)) != null) {
                                        if (lastCombo == null) {
                                            lastCombo = new Cell(0, 0, 0);
                                        }
                                        // Leading after everyone else passed: compare against an
                                        // empty Cell so any valid pattern is accepted.
                                        if (lastSeat == 0) {
                                            lastCombo = new Cell(0, 0, 0);
                                        }
                                        if (CardRules.canBeat(lastCombo, move) || lastCombo == null) {
                                            if (move.col >= 5) {
                                                // A pattern whose col is 5 or more doubles the
                                                // round's multiplier each time it is played, so two
                                                // such plays make it 4.
                                                scoreMultiplier *= 2;
                                            }
                                            players[0].topCards.removeAllElements();
                                            players[0].topSuits.removeAllElements();
                                            // Each earlier removal shifts later cards left by one,
                                            // so subtracting i2 finds the right card. Example:
                                            // raised [3, 5] removes index 3, then 5 - 1 = 4, which
                                            // is the card first at 5. This relies on raisedIndices
                                            // being ascending.
                                            for (i2 = 0; i2 < players[0].raisedIndices.size(); i2++) {
                                                n = CardRules.cardAt(players[0].raisedIndices, i2) - i2;
                                                players[0].topCards.addElement(players[0].ranks.elementAt(n));
                                                players[0].topSuits.addElement(players[0].suits.elementAt(n));
                                                players[0].ranks.removeElementAt(n);
                                                players[0].suits.removeElementAt(n);
                                                // The first empty hand ends the round. Scores are
                                                // assigned at once, and the check after the play
                                                // moves to state 13.
                                                if (players[0].ranks.size() == 0 && winnerSeat == -1) {
                                                    winnerSeat = 0;
                                                    assignScores();
                                                }
                                                // After a successful play the turn passes to seat 1
                                                // through the opponent countdown in state 0.
                                                gameState = 0;
                                                stateTimer = 0;
                                                lastSeat = 0;
                                                nextSeat = 1;
                                            }
                                            lastCombo = move;
                                        }
                                    }
                                    players[0].raisedIndices.removeAllElements();
                                    // The cursor goes back to the last card of the now smaller
                                    // hand.
                                    players[0].highlightIndex = players[0].ranks.size();
                                }
                            } else {
                                players[0].topSuits.removeAllElements();
                                players[0].topCards.removeAllElements();
                                players[0].raisedIndices.removeAllElements();
                                players[0].highlightIndex = players[0].ranks.size();
                                gameState = 10;
                            }
                        }
                        if (winnerSeat != -1) {
                            gameState = 13;
                            return;
                        }
                        break;
                    }
                    // Dealing animation: dealIndex grows one per tick, and once dealIndex /
                    // stepDivisor covers the whole hand the game moves to bidding in state 16.
                    case 2: {
                        dealIndex++;
                        if (dealIndex / stepDivisor >= players[0].ranks.size()) {
                            gameState = 16;
                            dealIndex = 0;
                            return;
                        }
                        gameState = 2;
                        return;
                    }
                    // Shown after seat 2 plays or passes. Next is the human; resolveTurn with
                    // nextSeat 0 only switches to state 1.
                    case 4: {
                        animTimer++;
                        if (animTimer > animTimeLimit) {
                            animTimer = 0;
                            stateTimer = 0;
                            nextSeat = 0;
                            gameState = 0;
                            return;
                        }
                        break;
                    }
                    // Waits out the animation and returns to state 0 without changing nextSeat.
                    case 6: {
                        animTimer++;
                        if (animTimer > animTimeLimit) {
                            animTimer = 0;
                            gameState = 0;
                            return;
                        }
                        break;
                    }
                    case 7: {
                        updatePauseMenu();
                        return;
                    }
                    // Shuffle message, then draw message, each 17 ticks, then dealing in state 2.
                    case 8: {
                        pauseTimer++;
                        if (pauseTimer > pauseTimeLimit) {
                            gameState = 9;
                            pauseTimer = 0;
                            return;
                        }
                        break;
                    }
                    case 9: {
                        pauseTimer++;
                        if (pauseTimer > pauseTimeLimit) {
                            gameState = 2;
                            pauseTimer = 0;
                            return;
                        }
                        break;
                    }
                    // Shown after the human passes. Next is seat 1's countdown.
                    case 10: {
                        animTimer++;
                        if (animTimer > animTimeLimit) {
                            animTimer = 0;
                            stateTimer = 0;
                            nextSeat = 1;
                            gameState = 0;
                            return;
                        }
                        break;
                    }
                    // Shown after seat 1 plays or passes. Next is seat 2's countdown.
                    case 3: {
                        animTimer++;
                        if (animTimer > animTimeLimit) {
                            animTimer = 0;
                            stateTimer = 0;
                            nextSeat = 2;
                            gameState = 0;
                            return;
                        }
                        break;
                    }
                    case 11: {
                        // Won round: any key goes on. Below the coin target the same level is
                        // replayed. Otherwise the level is marked cleared, the map counters
                        // change, the next uncleared node is chosen, the target is raised, and the
                        // level map opens. After clearKeys the remaining slots read 0, so this
                        // runs once per press.
                        if (phase == 1) {
                            int i1;
                            for (i1 = 0; i1 < keyStates.length; i1++) {
                                if (keyStates[i1] != 0) {
                                    clearKeys();
                                    if (coins < coinTarget) {
                                        startRound();
                                    } else {
                                        mapNodes[currentLevel].cleared = 1;
                                        mapNodes[currentLevel].losses++;
                                        mapNodes[0].wins++;
                                        updateOtherNodes();
                                        openedCount++;
                                        coinTarget = ((openedCount - 1) / 3) * 6 + 12;
                                        for (byte slot = 0; slot < mapNodes.length; slot++) {
                                            if (mapNodes[slot].cleared == 0) {
                                                currentLevel = slot;
                                                slot = 99;
                                            }
                                        }
                                        levelMap = new MoveAnimator(this);
                                        screenState = 999;
                                    }
                                }
                            }
                            highlightSeat = 0;
                            return;
                        }
                        // Lost round: slot 15 opens the shop on the first tool's description, and
                        // slot 16 replays while coins are zero or more. With negative coins it
                        // updates the map counters and opens the level map.
                        if (phase == 0) {
                            if (keyStates[15] != 0) {
                                gameState = 14;
                                // Vertical offset that centres a large-font line in the 30-pixel
                                // panel at y 270.
                                int textYPos = (30 - largeFont.getHeight()) / 2;
                                int[] popupBounds = new int[]{
                                    panelX + 3, 270, 140, 30, panelX,
                                    textYPos, 1, 2
                                };
                                popup = new MarqueeText(screenGraphics, toolDescriptions[0],
                                        popupBounds);
                                popupOpen = true;
                                clearKeys();
                            } else if (keyStates[16] != 0) {
                                if (coins >= 0) {
                                    startRound();
                                } else {
                                    mapNodes[currentLevel].wins++;
                                    mapNodes[0].losses++;
                                    updateOtherNodes();
                                    levelMap = new MoveAnimator(this);
                                    screenState = 999;
                                }
                                clearKeys();
                            }
                            highlightSeat = 0;
                            return;
                        }
                        break;
                    }
                    // Landlord announcement: after it ends the human plays if the landlord is seat
                    // 0. Otherwise state 0 runs resolveTurn, which sees lastSeat equal to nextSeat
                    // and lets that opponent lead.
                    case 12: {
                        pauseTimer++;
                        if (pauseTimer > pauseTimeLimit) {
                            if (nextSeat == 0) {
                                gameState = 1;
                            } else {
                                gameState = 0;
                            }
                            pauseTimer = 0;
                            return;
                        }
                        break;
                    }
                    // Up or left moves the bid cursor back and down or right moves it forward,
                    // wrapping between 0 and 3.
                    case 16: {
                        if (keyStates[0] == 1 || keyStates[0] == 3 || keyStates[2] == 1 || keyStates[2] == 3) {
                            bidChoice--;
                        }
                        if (keyStates[1] == 1 || keyStates[1] == 3 || keyStates[3] == 1 || keyStates[3] == 3) {
                            bidChoice++;
                        }
                        bidChoice = bidChoice > 3 ? 0 : bidChoice;
                        bidChoice = bidChoice < 0 ? 3 : bidChoice;
                        if (keyStates[4] == 1 || keyStates[4] == 3) {
                            // Choice 0 bids 3, 1 bids 2, 2 bids 1, and 3 gives 0, which is stored
                            // as -1 for not bidding.
                            players[0].bid = 3 - bidChoice;
                            if (players[0].bid == 0) {
                                players[0].bid = -1;
                            }
                            // A bid of 3 makes the human landlord at once. Otherwise the highest
                            // of the three bids wins, and a tie goes to the lower seat. Example:
                            // bids 1, 2, 2 make seat 1 landlord at level 2.
                            if (players[0].bid == 3) {
                                System.out.println("23232323232323232323232323");
                                bidLevel = 3;
                                nextSeat = 0;
                            } else if (players[0].bid != -1 || players[1].bid != -1 || players[2].bid != -1) {
                                if (players[1].bid > players[0].bid) {
                                    if (players[2].bid > players[1].bid) {
                                        bidLevel = players[2].bid;
                                        nextSeat = 2;
                                    } else {
                                        bidLevel = players[1].bid;
                                        nextSeat = 1;
                                    }
                                } else {
                                    if (players[2].bid > players[0].bid) {
                                        bidLevel = players[2].bid;
                                        nextSeat = 2;
                                    } else {
                                        bidLevel = players[0].bid;
                                        nextSeat = 0;
                                    }
                                }
                            }
                            // When all three seats pass, the comparison above is skipped and
                            // nextSeat is still -1 from startRound, so seat 1 becomes landlord at
                            // level 1.
                            if (nextSeat == -1) {
                                nextSeat = 1;
                                bidLevel = 1;
                            }
                            // The landlord takes the three held-back cards, leads first (lastSeat
                            // equals its seat) and is marked by highlightSeat.
                            CardRules.sortCards(players[nextSeat]);
                            lastSeat = nextSeat;
                            leadSeat = nextSeat;
                            for (int i1 = 0; i1 < 3; i1++) {
                                CardRules.insertCard(players[leadSeat], keptCards[i1]);
                            }
                            gameState = 12;
                            if (leadSeat == 0) {
                                System.out.println("11111111111111111111111");
                                highlightSeat = 1;
                            } else if (leadSeat == 1) {
                                highlightSeat = 2;
                                System.out.println("222222222222222222222222");
                            } else {
                                if (leadSeat == 2) {
                                    highlightSeat = 3;
                                    System.out.println("333333333333333333333333");
                                }
                            }
                        }
                        clearKeys();
                        return;
                    }
                    // Select adds this round's score to coins (negative after a loss) and saves it
                    // before the results screen.
                    case 13: {
                        if (keyStates[4] == 1) {
                            coins += players[0].score;
                            ScoreStore store = new ScoreStore();
                            store.saveScore(coins);
                            store.closeStore();
                            gameState = 11;
                        }
                        clearKeys();
                        return;
                    }
                    // Tool message display: after 13 ticks control returns to the human turn.
                    case 17: {
                        animTimer++;
                        if (animTimer > animTimeLimit * 2) {
                            animTimer = 0;
                            stateTimer = 0;
                            gameState = 1;
                            return;
                        }
                        break;
                    }
                    case 19: {
                        scrollRules();
                        return;
                    }
                    case 14: {
                        updateShop();
                        break;
                    }

                }
                break;
            }
            case 4: {
                updateIntro();
                return;
            }
            case 5: {
                return;
            }
            // Music prompt after loading: slot 16 turns music on and slot 15 turns it off. Either
            // way the start menu opens with the cover image matching the choice.
            case 88: {
                if (keyStates[16] == 1) {
                    music.resume();
                    musicEnabled = true;
                    screenState = 2;
                    yesSelected = true;
                    clearKeys();
                    return;
                }
                if (keyStates[15] == 1) {
                    music.pause();
                    musicEnabled = false;
                    screenState = 2;
                    yesSelected = false;
                    clearKeys();
                    return;
                }
                break;
            }
            // The level map updates its own animation each tick. The extra loadImages call only
            // advances loadStep unless it lands on one of the load steps.
            case 999: {
                levelMap.update();
                System.out.println("p999");
                loadImages();
            }

        }
    }

    /*
     * 分配该局所有玩家的积分
     */
    public final void assignScores() {
        // Sets phase and every seat's score from bidLevel * scoreMultiplier. Example: bid 2 and
        // multiplier 2 give a base of 4. If the landlord wins it gets +8 and the others -4 each.
        // If it loses it gets -8 and the others +4 each.
        if (LandlordCanvas.stampEight != SplashScreen.table[8]) {
            return;
        }
        // phase is 1 when the human's side won: the human is landlord and went out first, or the
        // human is not landlord and the landlord did not go out first.
        if (leadSeat == 0) {
            if (winnerSeat == leadSeat) {
                phase = 1;
            } else {
                phase = 0;
            }
        } else if (leadSeat != 0) {
            if (winnerSeat == leadSeat) {
                phase = 0;
            } else {
                phase = 1;
            }
        }
        if (leadSeat == winnerSeat) {
            for (int i1 = 0; i1 < 3; i1++) {
                players[i1].score = scoreMultiplier * bidLevel;
                if (i1 == leadSeat) {
                    players[i1].score *= 2;
                } else {
                    players[i1].score = 0 - players[i1].score;
                }
            }
        } else {
            for (int i1 = 0; i1 < 3; i1++) {
                players[i1].score = scoreMultiplier * bidLevel;
                if (i1 == leadSeat) {
                    players[i1].score = 0 - 2 * players[i1].score;
                }
            }
        }
        // When the human is landlord and both opponents still hold all 17 cards, every score is
        // doubled again.
        if (leadSeat == 0 && players[1].ranks.size() == 17 && players[2].ranks.size() == 17) {
            for (int i1 = 0; i1 < 3; i1++) {
                players[i1].score *= 2;
            }
        }
    }

    /*
     * 绘制发牌牌堆
     */
    public final void drawCardStack(Graphics graphics, int level) {
        if (LandlordCanvas.stampTen != SplashScreen.table[10]) {
            return;
        }
        // The stack shrinks as cards are dealt: level is (cards shown + 1) / 3, so it draws 9
        // cards at the start and 9 - 6 = 3 when all 17 are out. Each card is drawn one pixel up
        // and left of the one before.
        int count = 9 - level;
        int startX = (screenWidth - verticalCardImage.getWidth()) / 2 + 9;
        int startY = (screenHeight - verticalCardImage.getHeight()) / 2;
        for (int i = 0; i < count; i++) {
            graphics.drawImage(verticalCardImage, startX - i, startY - i,
                    Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Plays one opponent turn and sets the state that shows it. The turn then moves 1 to 2 to 0
     * through the display states 3, 4 and 1. nextSeat itself is set by those states, not here.
     */
    public final void resolveTurn() {
        if (LandlordCanvas.stampTwelve != SplashScreen.table[12]) {
            return;
        }
        if (gameState != 11) {
            // An opponent that made the last play leads with findBestMove. Otherwise chooseMove
            // tries to beat lastCombo, and a null result means a pass, which clears that seat's
            // played cards.
            if (nextSeat != 0) {
                if (lastSeat == nextSeat) {
                    Cell move = CardRules.findBestMove(players[nextSeat]);
                    CardRules.removeCards(move, players[nextSeat]);
                    if (move.col >= 5) {
                        scoreMultiplier *= 2;
                    }
                    lastCombo = move;
                    lastSeat = nextSeat;
                    // An opponent's hand running out ends the round here. State 13 then keeps the
                    // turn logic below from overwriting the state.
                    if (players[nextSeat].ranks.size() == 0 && winnerSeat == -1) {
                        winnerSeat = nextSeat;
                        assignScores();
                        gameState = 13;
                    }
                } else {
                    HandAnalyzer analysis;
                    if ((analysis = CardRules.chooseMove(lastCombo,
                            players[nextSeat], lastSeat)) != null) {
                        CardRules.removeCards(analysis.pattern, players[nextSeat]);
                        if (analysis.pattern.col >= 5) {
                            scoreMultiplier *= 2;
                        }
                        lastCombo = analysis.pattern;
                        lastSeat = nextSeat;
                        if (players[nextSeat].ranks.size() == 0
                                && winnerSeat == -1) {
                            winnerSeat = nextSeat;
                            assignScores();
                            gameState = 13;
                        }
                    } else {
                        players[nextSeat].topSuits.removeAllElements();
                        players[nextSeat].topCards.removeAllElements();
                    }
                }
            }
            if (gameState != 13) {
                // Any seat number above 2 wraps back to the human.
                if (nextSeat > 2) {
                    nextSeat = 0;
                }
                if (nextSeat == 1) {
                    gameState = 3;
                    return;
                } else if (nextSeat == 2) {
                    gameState = 4;
                    return;
                } else if (nextSeat == 0) {
                    gameState = 1;
                }
            }
        }
    }

    /*
     * 加载游戏资源
     */
    private void loadImages() {
        // Loads one group of images per tick so the loading bar moves between groups. Steps 8 to
        // 20 load nothing and only advance the bar, and step 21 opens the music prompt.
        if (LandlordCanvas.stampEight != SplashScreen.table[8]) {
            return;
        }
        loadStep++;
        switch (loadStep) {
            case 1: {
                return;
            }
            case 2: {
                coverImage = loadImage("/cover.png");
                menuImages = new Image[5];
                for (int index = 0; index < menuImages.length; index++) {
                    menuImages[index] = loadImage(
                            new StringBuffer().append("/menu_").append(index).append(".png").toString());
                }
                return;
            }
            case 3: {
                background = loadImage("/bg.png");
                cardImage = loadImage("/card.png");
                horizontalCardImage = loadImage("/hcard.png");
                verticalCardImage = loadImage("/vcard.png");
                markImage = loadImage("/mk.png");
                giveUpImage = loadImage("/giveup.png");
                return;
            }
            case 4: {
                sprites = new Image[4];
                sprites[0] = loadImage("/player_0.png");
                sprites[3] = loadImage("/player_3.png");
                sprites[1] = loadImage("/enemy0a.png");
                sprites[2] = loadImage("/enemy0b.png");
                bottomBar = loadImage("/m.png");
                return;
            }
            case 5: {
                winImage = loadImage("/win.png");
                failImage = loadImage("/fail.png");
                resultBackground = loadImage("/resultbg.png");
                return;
            }
            case 6: {
                toolImages = new Image[5];
                for (int i1 = 0; i1 < toolImages.length; i1++) {
                    toolImages[i1] = loadImage(
                            new StringBuffer().append("/tool_").append(i1).append(".png").toString());
                }
                handCursor = loadImage("/hand.png");
                return;
            }
            // Step 21 comes last even though its case is written earlier. Clearing the keys keeps
            // a press made during loading from answering the music prompt.
            case 21: {
                screenState = 88;
                clearKeys();
                return;
            }
            case 7: {
                buyImages = new Image[3];
                for (int i1 = 0; i1 < buyImages.length; i1++) {
                    buyImages[i1] = loadImage(
                            new StringBuffer().append("/buy_").append(i1).append(".png").toString());
                }
                return;
            }
            case 20:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19: {
                return;
            }
        }
    }

    /*
     * 启动界面等待
     */
    public final void tickWait() {
        // Splash wait: a key press or 25 ticks (about 1.75 s) drops one flash image. Example: the
        // first trigger nulls entry 0; the next nulls entry 1 and opens the start menu.
        if (LandlordCanvas.stampNine != SplashScreen.table[9]) {
            return;
        }
        waitTicks++;
        int pressed = 0;
        for (int i1 = 0; i1 < keyStates.length; i1++) {
            if (keyStates[i1] == 1) {
                pressed = 1;
                break;
            }
        }
        if (pressed == 1 || waitTicks == 25) {
            clearKeys();
            if (flashImages[0] == null && flashImages[1] != null) {
                flashImages[1] = null;
            }
            if (flashImages[0] != null) {
                flashImages[0] = null;
            }
            if (flashImages[0] == null && flashImages[1] == null) {
                screenState = 2;
            }
            waitTicks = 0;
        }
    }

    /*
     * 主菜单界面
     */
    public final void updateStartMenu() {
        if (LandlordCanvas.stampNine != SplashScreen.table[9]) {
            return;
        }
        // idleTicks counts only while slideX is right of slideTarget, and every menu move resets
        // it.
        if (slideX > slideTarget) {
            idleTicks++;
            if (idleTicks > 2147483634) {
                idleTicks = 0;
            }
        }
        // Up or left selects the previous entry and down or right the next, wrapping over the menu
        // images.
        if (keyStates[0] >= 1 || keyStates[2] >= 1) {
            startMenuIndex--;
            clearKeys();
            idleTicks = 0;
            slideX = screenWidth;
            startMenuIndex = startMenuIndex < 0 ? menuImages.length - 1
                    : startMenuIndex;
        } else if (keyStates[1] >= 1 || keyStates[3] >= 1) {
            startMenuIndex++;
            clearKeys();
            idleTicks = 0;
            slideX = screenWidth;
            startMenuIndex = startMenuIndex > menuImages.length - 1 ? 0
                    : startMenuIndex;
        }
        // Select or slot 16 acts on the highlighted entry: 0 starts play, 1 toggles music, 2 shows
        // help, 3 shows about and 4 asks to exit. The exit itself happens at the end of the next
        // paint.
        if (keyStates[4] >= 1 || keyStates[16] >= 1) {
            switch (startMenuIndex) {
                case 0: {
                    // Centres sprites[3] 10 pixels above the middle. The table messages and bid
                    // strip are all placed from resultX and resultY.
                    resultX = (screenWidth - sprites[3].getWidth()) / 2;
                    resultY = (screenHeight - sprites[3].getHeight() - 10) / 2;
                    // At level 0 a round starts straight away with coins set to 5 after
                    // startRound, which replaces the value startRound loaded from the store. Any
                    // other level opens the level map first.
                    if (currentLevel == 0) {
                        startRound();
                        coins = 5;
                    } else {
                        levelMap = new MoveAnimator(this);
                        screenState = 999;
                    }
                    break;
                }
                case 1: {
                    musicEnabled = !musicEnabled;
                    if (musicEnabled) {
                        yesSelected = true;
                        music.resume();
                    } else {
                        yesSelected = false;
                        music.pause();
                    }
                    break;
                }
                case 2: {
                    screenState = 5;
                    break;
                }
                case 3: {
                    screenState = 44;
                    break;
                }
                case 4: {
                    exitRequested = true;
                    System.out.println(new StringBuffer().append("0").append(lastCombo).toString());
                    System.out.println(new StringBuffer().append("1").append(menuImages).toString());
                    System.out.println(new StringBuffer().append("2").append(sprites).toString());
                    System.out.println(new StringBuffer().append("3").append(toolImages).toString());
                }

            }
            clearKeys();
            idleTicks = 0;
        }
    }

    /**
     * Clears to white, plays the two-frame intro, then draws the screen chosen by screenState. The
     * first Graphics seen after the intro is kept in screenGraphics and used by the helper draw
     * methods, so none of them can run before this.
     */
    protected final void paint(Graphics graphics) {
        if (LandlordCanvas.stampThirteen != SplashScreen.table[13]) {
            return;
        }
        graphics.setColor(16777215);
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        if (introTicks < 92) {
            introTicks += 2;
        }
        if (introTicks < 30) {
            graphics.drawImage(logoImages[0],
                    screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
        if (introTicks > 30 && introTicks < 60) {
            graphics.drawImage(logoImages[1],
                    screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        } else if (introTicks >= 60) {
            if (screenGraphics == null) {
                screenGraphics = graphics;
            }
            switch (screenState) {
                case 0: {
                    drawLoadingBar(loadStep, 20);
                    break;
                }
                case 2: {
                    highlightSeat = 0;
                    screenGraphics.drawImage(coverImage, 0, 0, Graphics.TOP
                            | Graphics.LEFT);
                    if (yesSelected) {
                        screenGraphics.drawImage(yesImage, 79, 135, 0);
                    } else if (!yesSelected) {
                        screenGraphics.drawImage(noImage, 79, 135, 0);
                    }
                    screenGraphics.setClip(0, 0, screenWidth, screenHeight);
                    drawStartMenu();
                    break;
                }
                // Table: background, level icon, toolbar and every seat's played cards. Hands are
                // hidden while dealing, shuffling, drawing and paused. A gameState overlay follows
                // the selector.
                case 3: {
                    if (levelMap != null) {
                        levelMap = null;
                    }
                    int alignRight = Graphics.TOP | Graphics.LEFT;
                    screenGraphics.drawImage(background, 0, 0, alignRight);
                    screenGraphics.drawImage(levelIcon,
                            screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                    drawToolBar();
                    for (int i1 = 0; i1 < 3; i1++) {
                        players[i1].drawTop(graphics);
                    }
                    if (gameState != 2 && gameState != 8 && gameState != 9
                            && gameState != 7) {
                        players[0].drawHand(screenGraphics);
                        players[1].drawRightStack(screenGraphics);
                        players[2].drawLeftStack(screenGraphics);
                    }
                    // The bottom bar is clipped to its own rectangle and drawn 9 pixels left of
                    // the screen edge.
                    graphics.setClip(0,
                            screenHeight - bottomBar.getHeight(),
                            bottomBar.getWidth(), bottomBar.getHeight());
                    screenGraphics.drawImage(bottomBar, -9,
                            screenHeight - bottomBar.getHeight(), alignRight);
                    switch (highlightSeat) {
                        case 1: {
                            graphics.setClip(0, 180, 15, 15);
                            graphics.drawImage(selectorImage, 0, 180, 0);
                            break;
                        }
                        case 2: {
                            graphics.setClip(136, 20, 15, 15);
                            graphics.drawImage(selectorImage, 136, 20, 0);
                            break;
                        }
                        case 3: {
                            graphics.setClip(20, 20, 15, 15);
                            graphics.drawImage(selectorImage, 20, 20, 0);
                        }
                    }
                    switch (gameState) {

                        case 17: {
                            drawMessage(graphics, 3, resultX, resultY, message);
                            break;
                        }
                        case 1: {
                            System.out.println("4");
                            break;
                        }
                        case 2: {
                            // Draws the shrinking stack and the human's hand fanned up to the
                            // number of cards dealt so far.
                            if (dealIndex / stepDivisor < players[0].ranks.size()) {
                                drawCardStack(screenGraphics, (dealIndex / stepDivisor + 1) / 3);
                                players[0].drawFanned(this, screenGraphics,
                                        dealIndex / stepDivisor);
                            }
                            break;
                        }
                        case 3: {
                            // A seat with no played cards passed, so its sprite shows the pass
                            // message instead.
                            if (players[1].topSuits.size() == 0) {
                                drawMessage(graphics, 1, resultX, resultY, "下家不出");
                                break;
                            }
                            players[1].drawTop(graphics);
                            players[1].drawRightStack(screenGraphics);
                            break;
                        }
                        case 4: {
                            if (players[2].topSuits.size() == 0) {
                                drawMessage(graphics, 2, resultX, resultY, "上家不出");
                                break;
                            }
                            players[2].drawTop(screenGraphics);
                            players[2].drawLeftStack(screenGraphics);
                            break;
                        }
                        case 19: {
                            drawRules();
                            break;

                        }
                        case 6: {
                            players[0].drawHand(screenGraphics);
                            players[1].drawHand(screenGraphics);
                            players[2].drawHand(screenGraphics);
                            break;
                        }
                        case 7: {
                            drawPauseMenu();
                            break;
                        }
                        // The shuffle text is shown only for the first 3 * 16 / 4 = 12 of the 17
                        // ticks, leaving a short gap before the draw message.
                        case 8: {
                            String s = "洗  牌...";
                            if (pauseTimer < 3 * pauseTimeLimit / 4) {
                                drawMessage(graphics, 3, resultX, resultY, s);
                            }
                            break;
                        }
                        case 9: {
                            String s = "抓  牌...";
                            if (pauseTimer < pauseTimeLimit) {
                                drawMessage(graphics, 3, resultX, resultY, s);
                            }
                            break;
                        }
                        case 14: {
                            drawShop();
                            break;
                        }
                        case 10: {
                            drawMessage(graphics, 3, resultX, resultY, "玩家不出");
                            break;
                        }
                        // Results: the win or fail panel, plus the two-label bar only after a
                        // loss.
                        case 11: {
                            drawResult(phase);
                            if (phase == 0) {
                                drawChoices();
                            }
                            break;
                        }
                        case 12: {
                            String s = new StringBuffer().append("<").append(
                                    seatNames[nextSeat]).append("> 是地主,先出牌").toString();
                            if (pauseTimer < pauseTimeLimit) {
                                drawMessage(graphics, 3, resultX, resultY, s);
                            }
                            break;
                        }
                        case 13: {
                            drawMessage(graphics, 3, resultX, resultY, "按<中键>查看结果");
                            break;
                        }
                        case 16: {
                            drawBidChoices(screenGraphics);

                        }
                    }
                    break;
                }
                case 4: {
                    drawHelp();
                    break;
                }
                case 5: {
                    graphics.setColor(0);
                    graphics.drawImage(logoImages[4], 0, 0, 0);
                    break;
                }
                case 999: {
                    levelMap.render(graphics);
                    System.out.println("h999");
                    break;
                }
                case 44:
                    graphics.drawImage(logoImages[3], 0, 0, 0);
                    graphics.setColor(0, 255, 0);
                    graphics.drawString("NBA明星斗地主", screenWidth / 2, 0, 1 | 16);
                    graphics.drawString("版本: 1.0", screenWidth / 2, 20, 1 | 16);
                    graphics.drawString("蓝鲸中国地区独家", screenWidth / 2, 40, 1 | 16);
                    graphics.drawString("发行蓝鲸是远帆网", screenWidth / 2, 60, 1 | 16);
                    graphics.drawString("旗下知名手机游戏品牌", screenWidth / 2, 80, 1 | 16);
                    graphics.drawString("远帆网(Nasdaq: XMPL)", screenWidth / 2, 100, 1 | 16);
                    graphics.drawString("是中国手机娱乐先锋门", screenWidth / 2, 120, 1 | 16);
                    graphics.drawString("户和中国领先的2.5G无", screenWidth / 2, 140, 1 | 16);
                    graphics.drawString("线增值服务提供商 ", screenWidth / 2, 160, 1 | 16);
                    graphics.drawString("www.yuanfan.example", screenWidth / 2, 180, 1 | 16);
                    graphics.drawString("客服电话:000-00000000", screenWidth / 2,
                            200, 1 | 16);
                    graphics.drawString("Email:", screenWidth / 2, 220, 1 | 16);
                    graphics.drawString("service@yuanfan.example", screenWidth / 2, 240, 1 | 16);
                    graphics.drawString("返回", screenWidth, screenHeight, Graphics.RIGHT
                            | Graphics.BOTTOM);
                    break;
                // Music prompt: yes at the bottom left and no at the bottom right, matching slots
                // 16 and 15 in updateState.
                case 88:
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, screenWidth, screenHeight);
                    graphics.setColor(0xffffff);
                    graphics.drawString("是否开启音乐", 120, 160, 1 | 16);
                    graphics.drawString("是", 10, 300, 16 | Graphics.LEFT);
                    graphics.drawString("否", 220, 300, 16 | Graphics.LEFT);
            }
        }
        // Exit is done here, after the frame that set exitRequested: the loop flag is cleared, the
        // images dropped, the music released and the app closed. startMenuIndex must still be 4,
        // the exit entry.
        if (startMenuIndex == 4 && exitRequested) {
            lastCombo = null;
            menuImages = null;
            sprites = null;
            toolImages = null;
            logoImages = null;
            running = 0;
            music.release();
            SK_MIDlet.quitApp();
        }
    }

    /*
     * 启动主线程
     */
    public final void startThread() {
        // A second call while the thread is alive returns without starting another loop over the
        // same state.
        if (LandlordCanvas.stampThirteen != SplashScreen.table[13]) {
            return;
        }
        if (gameThread != null && gameThread.isAlive()) {
            return;
        }
        gameThread = new Thread(this);
        gameThread.start();
    }

    /**
     * Draws sprites[3] and a 200 x 25 strip below it with the four bid labels, the current
     * bidChoice in red. The label gap is (200 - 4 * labelWidth) / 5. Example: labels 24 wide give
     * gaps of 20, so labels start at 20, 64, 108 and 152 from the strip's left.
     */
    public final void drawBidChoices(Graphics graphics) {
        if (LandlordCanvas.stampEleven != SplashScreen.table[11]) {
            return;
        }
        int width;
        Image image = sprites[3];
        int height = image.getHeight();
        int i3 = 25;
        graphics.setClip(resultX, resultY, width = image.getWidth(),
                height);
        graphics.drawImage(image, resultX, resultY,
                Graphics.TOP | Graphics.LEFT);
        Font font = tinyFont;
        graphics.setFont(font);
        String[] choices = {"3分", "2分", "1分", "不叫"};
        int charWidth = font.charsWidth(choices[0].toCharArray(), 0, 2);
        int i7 = font.getHeight();
        int i8 = (i3 - i7) / 2;
        int i9 = (200 - 4 * charWidth) / 5;
        graphics.setClip(resultX + (width - 200) / 2,
                resultY + height, 200, i3);
        graphics.setColor(0);
        graphics.drawRect(resultX + (width - 200) / 2,
                resultY + height, 202, i3 + 2);
        graphics.setColor(7566195);
        graphics.drawLine(resultX + (width - 200) / 2, resultY + height
                + i3 - 1, resultX + (width - 200) / 2 + 200 - 1, resultY
                + height + i3 - 1);
        graphics.drawLine(resultX + (width - 200) / 2 + 200 - 1,
                resultY + height, resultX + (width - 200) / 2 + 200 - 1,
                resultY + height + i3 - 1);
        for (int i5 = 0; i5 < choices.length; i5++) {
            if (i5 == bidChoice) {
                graphics.setColor(16711680);
            } else {
                graphics.setColor(16777215);
            }
            graphics.drawString(choices[i5], resultX + (width - 200) / 2
                    + i9 + (charWidth + i9) * i5, resultY + height + i8,
                    Graphics.TOP | Graphics.LEFT);
        }
    }

    /*
     * 在角色头像下方绘制提示文字
     */
    public final void drawMessage(Graphics graphics, int spriteIndex, int x, int y,
            String message) {
        if (LandlordCanvas.stampTwelve != SplashScreen.table[12]) {
            return;
        }
        // Draws a seat sprite with a white text box centred under it. In this method h2 holds the
        // box width and w2 its height.
        Image image = sprites[spriteIndex];
        int w = image.getWidth();
        int h = image.getHeight();
        int boxX;
        Font font;
        int boxY;
        int h2 = (font = Font.getFont(
                Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM)).stringWidth(message) + 6;
        int w2 = font.getHeight() + 6;
        // The box is the text width plus 6, but always at least 4 wider than the sprite. Example:
        // an 80-wide sprite and 50-wide text give 84, so the box starts 2 pixels left of the
        // sprite.
        if (h2 <= w) {
            h2 = w + 4;
        }
        boxX = x + (w - h2) / 2;
        boxY = y + h;
        graphics.setClip(x, y, w, h);
        graphics.drawImage(image, x, y,
                Graphics.TOP | Graphics.LEFT);
        graphics.setClip(boxX, boxY, h2, w2);
        graphics.setColor(16777215);
        graphics.fillRect(boxX, boxY, h2, w2);
        graphics.setColor(0);
        // Doubled lines on the bottom and right edges give the box a shadow.
        graphics.drawLine(boxX, boxY + w2 - 1, boxX + h2,
                boxY + w2 - 1);
        graphics.drawLine(boxX, boxY + w2, boxX + h2, boxY + w2);
        graphics.drawLine(boxX + h2, boxY, boxX + h2, boxY + w2);
        graphics.drawLine(boxX + h2 - 1, boxY, boxX + h2 - 1, boxY
                + w2);
        graphics.setFont(font);
        graphics.drawString(message, boxX
                + (h2 - font.stringWidth(message)) / 2, boxY
                + (w2 - font.getHeight()) * 2 / 3,
                Graphics.TOP | Graphics.LEFT);
    }

    public final void keyPressed(int keyCode) {
        if (LandlordCanvas.stampNine != SplashScreen.table[9]) {
            return;
        }
        // On the about and help screens codes -11 and -7 go back to the start menu, and zeroing
        // keyCode keeps that press out of keyStates.
        if (screenState == 44 || screenState == 5) {
            if (keyCode == -11 || keyCode == -7) {
                screenState = 2;
                keyCode = 0;
                repaint();
            }
        }
        int keyIndex = -1;
        switch (keyCode) {
            case -1:
            case 50: {
                keyIndex = 0;
                break;
            }
            case -2:
            case 56: {
                keyIndex = 1;
                break;
            }
            case -3:
            case 52: {
                keyIndex = 2;
                break;
            }
            case -4:
            case 54: {
                keyIndex = 3;
                break;
            }
            case -5:
            case 53: {
                keyIndex = 4;
                break;
            }
            case -6: {
                keyIndex = 16;
                break;
            }
            case -7:
            case -11: {
                keyIndex = 15;
                break;
            }
            case 48: {
                keyIndex = 5;
                break;
            }
            case 49: {
                keyIndex = 8;
                break;
            }
            case 51: {
                keyIndex = 6;
                break;
            }
            case 55: {
                keyIndex = 9;
                break;
            }
            case 57: {
                keyIndex = 7;
                break;
            }
            case 35: {
                keyIndex = 17;
                break;
            }
            case 42: {
                keyIndex = 18;
                break;
            }

        }
        // Only a 1 is ever written here; a slot is consumed by clearKeys in a handler or cleared
        // when any mapped key is released.
        if (keyIndex != -1) {
            keyStates[keyIndex] = 1;
        }
    }

    /**
     * Prepares a new round at currentLevel: reloads the opponent sprites and table icon, empties
     * every seat's hand and analysis lists, deals, rates the two opponent hands, sorts the human
     * hand and resets all round state. Coins are read back from the store, so any unsaved change
     * is replaced.
     */
    public final void startRound() {
        if (LandlordCanvas.stampEleven != SplashScreen.table[11]) {
            return;
        }
        sprites[1] = null;
        sprites[2] = null;
        sprites[1] = loadImage(new StringBuffer().append("/enemy").append(currentLevel).append("a.png").toString());
        sprites[2] = loadImage(new StringBuffer().append("/enemy").append(currentLevel).append("b.png").toString());
        levelIcon = null;
        levelIcon = loadImage(new StringBuffer().append("/bgicon").append(currentLevel).append(".png").toString());
        for (int i1 = 0; i1 < 3; i1++) {
            players[i1].ranks.removeAllElements();
            players[i1].suits.removeAllElements();
            int i2;
            for (i2 = 0; i2 < players[i1].rankBuckets.length; i2++) {
                players[i1].rankBuckets[i2] = new Vector();
            }
            for (i2 = 0; i2 < players[i1].singleStraights.length; i2++) {
                players[i1].singleStraights[i2] = new Vector();
            }
            for (i2 = 0; i2 < players[i1].pairStraights.length; i2++) {
                players[i1].pairStraights[i2] = new Vector();
            }
            for (i2 = 0; i2 < players[i1].tripleStraights.length; i2++) {
                players[i1].tripleStraights[i2] = new Vector();
            }
            players[i1].raisedIndices.removeAllElements();
            players[i1].topCards.removeAllElements();
            players[i1].topSuits.removeAllElements();
            players[i1].moves.removeAllElements();
            players[i1].bid = -1;
            // The cursor starts on card 17, the last card of a full dealt hand.
            players[i1].highlightIndex = 17;
        }
        CardRules.deal();
        CardRules.rateHand(1);
        CardRules.rateHand(2);
        CardRules.sortCards(players[0]);
        bidChoice = 0;
        phase = 0;
        leadSeat = -1;
        nextSeat = -1;
        lastSeat = -1;
        lastCombo = new Cell(0, 0, 0);
        winnerSeat = -1;
        bidLevel = 0;
        scoreMultiplier = 1;
        screenState = 3;

        // The first round of a session shows the scrolling rules first, and later rounds start at
        // the shuffle message.
        if (firstGame) {
            gameState = 19;
            firstGame = false;
        } else {
            gameState = 8;
        }
        startMenuIndex = 7;
        ScoreStore store = new ScoreStore();
        coins = store.loadScore();
        store.closeStore();

    }

    public final void keyReleased(int keyCode) {
        if (LandlordCanvas.stampNine != SplashScreen.table[9]) {
            return;
        }
        // The mapping matches keyPressed for arrows, soft keys, 0, 1, 3, 7, 9, '#' and '*', but
        // maps 2, 4, 5, 6 and 8 to slots 10 to 14. Whatever the slot, releasing any mapped key
        // clears every slot, so a press is only seen while held.
        int keyIndex = -1;
        switch (keyCode) {
            case -1: {
                keyIndex = 0;
                break;
            }
            case -2: {
                keyIndex = 1;
                break;
            }
            case -3: {
                keyIndex = 2;
                break;
            }
            case -4: {
                keyIndex = 3;
                break;
            }
            case -5: {
                keyIndex = 4;
                break;
            }
            case -6: {
                keyIndex = 16;
                break;
            }
            case -11:
            case -7: {
                keyIndex = 15;
                break;
            }
            case 48: {
                keyIndex = 5;
                break;
            }
            case 49: {
                keyIndex = 8;
                break;
            }
            case 50: {
                keyIndex = 10;
                break;
            }
            case 51: {
                keyIndex = 6;
                break;
            }
            case 52: {
                keyIndex = 12;
                break;
            }
            case 53: {
                keyIndex = 14;
                break;
            }
            case 54: {
                keyIndex = 13;
                break;
            }
            case 55: {
                keyIndex = 9;
                break;
            }
            case 56: {
                keyIndex = 11;
                break;
            }
            case 57: {
                keyIndex = 7;
                break;
            }
            case 35: {
                keyIndex = 17;
                break;
            }
            case 42: {
                keyIndex = 18;
                break;
            }

        }
        if (keyIndex != -1) {
            clearKeys();
        }
    }

    /**
     * Pools all three hands and deals them out again at random, keeping each seat's card count.
     * Cards travel as suit * 100 + rank, the same form insertCard receives elsewhere; for example
     * suit 2 with rank 14 is 214.
     */
    public final void shuffleHands() {
        if (LandlordCanvas.stampTwelve != SplashScreen.table[12]) {
            return;
        }
        int[] counts = new int[3];
        Vector cards = new Vector();
        int i2;
        int i3;
        int i4;
        for (i2 = 0; i2 < 3; i2++) {
            counts[i2] = players[i2].ranks.size();
            for (i3 = 0; i3 < counts[i2]; i3++) {
                i4 = CardRules.cardAt(players[i2].ranks, i3);
                int i5 = CardRules.cardAt(players[i2].suits, i3);
                cards.addElement(new Integer(i5 * 100 + i4));
            }
        }
        for (i2 = 0; i2 < 3; i2++) {
            players[i2].ranks.removeAllElements();
            players[i2].suits.removeAllElements();
            for (i3 = 0; i3 < counts[i2]; i3++) {
                // Picks a random pool index and removes it, so every pooled card is dealt exactly
                // once; the pool empties just as the last seat is filled.
                i4 = CardRules.randomInRange(0, cards.size() - 1);
                CardRules.insertCard(players[i2],
                        ((Integer) cards.elementAt(i4)).intValue());
                cards.removeElementAt(i4);
            }
        }
    }

    /**
     * Takes the first card of each opponent and the last two cards of the human hand, gives the
     * human's last card to seat 1 and the one before it to seat 2, then adds both opponents' cards
     * to the human hand and sorts all three hands.
     */
    public final void swapCards() {
        if (LandlordCanvas.stampEleven != SplashScreen.table[11]) {
            return;
        }
        // Needs two cards in the human hand. The opponents each hold at least one during play,
        // because a round ends as soon as any hand empties.
        if (players[0].ranks.size() < 2) {
            return;
        }
        int i1 = CardRules.cardAt(players[1].ranks, 0);
        int i2 = CardRules.cardAt(players[1].suits, 0);
        int i3 = i2 * 100 + i1;
        int i4 = CardRules.cardAt(players[2].ranks, 0);
        int i5 = CardRules.cardAt(players[2].suits, 0);
        int i6 = i5 * 100 + i4;
        players[1].ranks.removeElementAt(0);
        players[1].suits.removeElementAt(0);
        players[2].ranks.removeElementAt(0);
        players[2].suits.removeElementAt(0);
        int i7 = CardRules.cardAt(players[0].ranks,
                players[0].ranks.size() - 1);
        int i8 = CardRules.cardAt(players[0].suits,
                players[0].suits.size() - 1);
        int i9 = i8 * 100 + i7;
        int i10 = CardRules.cardAt(players[0].ranks,
                players[0].ranks.size() - 2);
        int i11 = CardRules.cardAt(players[0].suits,
                players[0].suits.size() - 2);
        int i12 = i11 * 100 + i10;
        players[0].ranks.removeElementAt(players[0].ranks.size() - 1);
        players[0].suits.removeElementAt(players[0].suits.size() - 1);
        players[0].ranks.removeElementAt(players[0].ranks.size() - 1);
        players[0].suits.removeElementAt(players[0].suits.size() - 1);
        CardRules.insertCard(players[1], i9);
        CardRules.insertCard(players[2], i12);
        CardRules.insertCard(players[0], i3);
        CardRules.insertCard(players[0], i6);
        CardRules.sortCards(players[0]);
        CardRules.sortCards(players[1]);
        CardRules.sortCards(players[2]);
    }

    /**
     * Clears every key slot at once. Handlers call it after acting so one press triggers one
     * action, not one per frame while held.
     */
    static final void clearKeys() {
        if (LandlordCanvas.stampTen != SplashScreen.table[10]) {
            return;
        }
        for (int i1 = 0; i1 < keyStates.length; i1++) {
            keyStates[i1] = 0;
            keyLatch[i1] = 0;
        }
    }

    private void drawStartMenu() {
        if (LandlordCanvas.stampThirteen != SplashScreen.table[13]) {
            return;
        }
        // Only the selected entry is drawn, its y stepping down by the image height minus 2 for
        // each menu index.
        for (int i1 = 0; i1 < menuImages.length; i1++) {
            if (i1 != startMenuIndex) {
                continue;
            }
            screenGraphics.drawImage(menuImages[i1], screenWidth
                    - menuImages[i1].getWidth() - 54 - 18, 83
                    + (menuImages[startMenuIndex].getHeight() - 2) * i1 + 21,
                    16 | Graphics.LEFT);
        }
    }

    public final void drawToolBar() {
        if (LandlordCanvas.stampNine != SplashScreen.table[9]) {
            return;
        }
        screenGraphics.setFont(largeFont);
        screenGraphics.setColor(0);
        screenGraphics.drawString(String.valueOf(coins), columnX[0]
                + toolImages[0].getWidth() + 1, columnY[0] + 3, 16 | Graphics.LEFT);
        // Images 0 and 1 are always drawn, and images 2 to 4 only while the matching toolCounts
        // entry, index minus 2, is above zero.
        for (int i1 = 0; i1 < toolImages.length; i1++) {
            if (i1 < 2) {
                screenGraphics.drawImage(toolImages[i1], columnX[i1],
                        columnY[i1], 16 | Graphics.LEFT);
            } else if (toolCounts[i1 - 2] > 0) {
                screenGraphics.drawImage(toolImages[i1], columnX[i1],
                        columnY[i1], 16 | Graphics.LEFT);
            }
        }
    }

    /**
     * outcome 0 shows the fail image and 1 the win image over the panel. The three seat scores are
     * centred in 50-wide cells at x + 60, at y + 38, y + 70 and y + 102.
     */
    private void drawResult(int outcome) {
        if (LandlordCanvas.stampThirteen != SplashScreen.table[13]) {
            return;
        }
        Font font = Font.getFont(Font.FACE_PROPORTIONAL,
                Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        int w = resultBackground.getWidth();
        int h = resultBackground.getHeight();
        int x = (screenWidth - w) / 2;
        int y = (screenHeight - h) / 2;
        screenGraphics.setClip(x, y, w, h);
        screenGraphics.drawImage(resultBackground, x, y,
                Graphics.TOP | Graphics.LEFT);
        switch (outcome) {
            case 0:
                screenGraphics.drawImage(failImage, x + 40, y,
                        Graphics.TOP | Graphics.LEFT);

                break;
            case 1:
                screenGraphics.drawImage(winImage, x + 40, y,
                        Graphics.TOP | Graphics.LEFT);

        }
        screenGraphics.setFont(font);
        String s1 = String.valueOf(players[0].score);
        String s2 = String.valueOf(players[1].score);
        String s3 = String.valueOf(players[2].score);
        int w1 = font.stringWidth(s1);
        int w2 = font.stringWidth(s2);
        int w3 = font.stringWidth(s3);
        int h2 = font.getHeight();
        screenGraphics.setColor(0);
        screenGraphics.drawString(s1, x + 60 + (50 - w1) / 2, y + 38
                + (15 - h2) / 2, Graphics.TOP | Graphics.LEFT);
        screenGraphics.drawString(s2, x + 60 + (50 - w2) / 2, y + 70
                + (15 - h2) / 2, Graphics.TOP | Graphics.LEFT);
        screenGraphics.drawString(s3, x + 60 + (50 - w3) / 2, y + 102
                + (15 - h2) / 2, Graphics.TOP | Graphics.LEFT);
    }

    public final void drawChoices() {
        if (LandlordCanvas.stampTen != SplashScreen.table[10]) {
            return;
        }
        // Redraws the background and icon clipped to the bottom strip, then the bar with the two
        // labels at its left and right. In case 11, slot 16 replays and slot 15 opens the shop.
        if (phase == 0) {
            screenGraphics.setColor(0);
            screenGraphics.setClip(0, barY - 10, screenWidth,
                    screenHeight - barY + 10);
            screenGraphics.drawImage(background, 0, 0,
                    Graphics.TOP | Graphics.LEFT);
            screenGraphics.drawImage(levelIcon,
                    screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            screenGraphics.drawRect(borderWidth, barY, barWidth, barHeight);
            screenGraphics.drawRect(borderWidth + 1, barY + 1, barWidth,
                    barHeight);
            screenGraphics.setColor(11222020);
            screenGraphics.fillRect(borderWidth + 1, barY + 1,
                    barWidth - 1, barHeight - 1);
            screenGraphics.setFont(boldFont);
            screenGraphics.setColor(16773565);
            screenGraphics.drawString(menuLabels[0], borderWidth + labelPadding,
                    barY + (barHeight - fontHeight) / 2, Graphics.TOP | Graphics.LEFT);
            screenGraphics.drawString(menuLabels[1],
                    borderWidth + barWidth - resumeLabelWidth - labelPadding,
                    barY + (barHeight - fontHeight) / 2, Graphics.TOP | Graphics.LEFT);
        }
    }

    public final void updateShop() {
        if (LandlordCanvas.stampEight != SplashScreen.table[8]) {
            return;
        }
        // With the description open, left and right cycle the three tools and update the scrolling
        // text. With the price prompt showing, they toggle yes and no, but not while a purchase
        // message is up.
        if (keyStates[0] >= 1 || keyStates[2] >= 1) {
            if (!popupOpen) {
                if (!purchaseDone) {
                    buyOptionIndex--;
                    buyOptionIndex = buyOptionIndex < 0 ? 1 : buyOptionIndex;
                    clearKeys();
                }
            } else {
                shopIndex--;
                shopIndex = shopIndex < 0 ? 2 : shopIndex;
                clearKeys();
                if (popup != null) {
                    popup.setText(toolDescriptions[shopIndex]);
                }
            }
        } else if (keyStates[1] >= 1 || keyStates[3] >= 1) {
            if (!popupOpen) {
                if (!purchaseDone) {
                    buyOptionIndex++;
                    buyOptionIndex = buyOptionIndex > 1 ? 0 : buyOptionIndex;
                    clearKeys();
                }
            } else {
                shopIndex++;
                shopIndex = shopIndex > 2 ? 0 : shopIndex;
                clearKeys();
                if (popup != null) {
                    popup.setText(toolDescriptions[shopIndex]);
                }
            }
        }
        // Select closes an open description to show the price prompt. On the prompt, yes tries to
        // buy and no reopens the description. On a purchase message it reopens the description.
        if (keyStates[4] >= 1) {
            if (popupOpen) {
                popupOpen = false;
                buyOptionIndex = 0;
                clearKeys();
            } else if (!purchaseDone) {
                if (buyOptionIndex == 0) {
                    // A tool can be bought only when none is held and coins cover its price. A
                    // purchase saves the new coin total right away.
                    if (toolCounts[shopIndex] > 0) {
                        purchaseMessage = "已存在,无法购买";
                    } else if (coins < prices[shopIndex]) {
                        purchaseMessage = "金币不够";
                    } else {
                        toolCounts[shopIndex]++;
                        coins -= prices[shopIndex];
                        purchaseMessage = "购买成功";
                        ScoreStore store = new ScoreStore();
                        store.saveScore(coins);
                        store.closeStore();
                    }
                    purchaseDone = true;
                } else {
                    popupOpen = true;
                }
                clearKeys();
            } else if (keyStates[4] >= 1) {
                purchaseDone = false;
                popupOpen = true;
                clearKeys();
            }
        }
        // Slot 15 leaves the shop for the results screen.
        if (keyStates[15] != 0) {
            gameState = 11;
            clearKeys();
        }
    }

    public final void drawHelp() {
        if (LandlordCanvas.stampEleven != SplashScreen.table[11]) {
            return;
        }
        screenGraphics.drawImage(logoImages[4], 0, 0, 0);
    }

    public final void updateIntro() {
        if (LandlordCanvas.stampEleven != SplashScreen.table[11]) {
            return;
        }
        // Help opened from the pause menu: slot 15 returns to the table, where gameState is still
        // the pause menu.
        if (keyStates[15] >= 1) {
            screenState = 3;
        }
    }

    public final void drawRules() {
        if (LandlordCanvas.stampNine != SplashScreen.table[9]) {
            return;
        }
        // Draws the dialog box, then the rules with a press-any-key line, wrapped to the dialog
        // width from the scrolling y of dialogTextY.
        screenGraphics.setColor(11222020);
        screenGraphics.setClip(dialogX, dialogY, dialogWidth, dialogHeight);
        screenGraphics.fillRect(dialogX, dialogY, dialogWidth, dialogHeight);
        TextWrap.drawWrapped(screenGraphics, new StringBuffer().append(rulesText).append("\n按任意键继续").toString(), dialogX
                + 3, dialogTextY, dialogWidth,
                Graphics.TOP | Graphics.LEFT, 16773565, mediumFont);
    }

    public final void scrollRules() {
        if (LandlordCanvas.stampTen != SplashScreen.table[10]) {
            return;
        }
        // Scrolls the rules up 2 pixels a tick. Once the text's bottom passes above the dialog
        // top, it starts again from the dialog bottom. Any key ends the scroll and starts the
        // shuffle message.
        dialogTextY -= 2;
        if (dialogTextY + TextWrap.wrappedHeight(new StringBuffer().append(rulesText).append("\n按任意键继续").toString(),
                mediumFont, dialogWidth) < dialogY) {
            dialogTextY = dialogY + dialogHeight;
        }
        for (int i2 = 0; i2 < keyStates.length; i2++) {
            if (keyStates[i2] >= 1) {
                gameState = 8;
                clearKeys();
                return;
            }
        }
    }

    /**
     * Redraws the table background and toolbar, the item box with the hand cursor on shopIndex,
     * and the bottom panel. The panel shows the scrolling description, the price with yes/no, or
     * the purchase message, in that order of precedence.
     */
    public final void drawShop() {
        if (LandlordCanvas.stampNine != SplashScreen.table[9]) {
            return;
        }
        int i5;
        screenGraphics.setClip(0, 0, screenWidth, screenHeight);
        screenGraphics.drawImage(background, 0, 0,
                Graphics.TOP | Graphics.LEFT);
        screenGraphics.drawImage(levelIcon,
                screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        drawToolBar();
        screenGraphics.setColor(0);
        screenGraphics.drawRect(boxX, boxY, boxWidth, boxHeight);
        screenGraphics.drawRect(boxX + 1, boxY + 1, boxWidth, boxHeight);
        screenGraphics.setColor(11222020);
        screenGraphics.fillRect(boxX + 2, boxY + 2, boxWidth - 2,
                boxHeight - 2);
        for (i5 = 0; i5 < buyImages.length; i5++) {
            screenGraphics.drawImage(buyImages[i5], itemX, boxY + lineHeight * (2 * i5 + 1),
                    16 | 4);
            if (i5 == shopIndex) {
                screenGraphics.drawImage(handCursor, arrowX, boxY + lineHeight
                        * (2 * i5 + 1), 16 | 4);
            }
        }
        screenGraphics.setColor(0);
        screenGraphics.drawRect(panelX, 270, 146, 30);
        screenGraphics.drawRect(panelX + 1, 271, 146, 30);
        screenGraphics.setColor(11222020);
        screenGraphics.fillRect(panelX + 2, 272, 144, 28);
        if (popupOpen) {
            if (popup != null) {
                popup.update();
            }
        } else if (!purchaseDone) {
            screenGraphics.setColor(16773565);
            screenGraphics.setFont(largeFont);
            screenGraphics.drawString(new StringBuffer().append(String.valueOf(prices[shopIndex])).append(" 金币").toString(),
                    priceX, priceY, 16 | Graphics.LEFT);
            screenGraphics.drawString("是", yesX, choiceY, 16 | Graphics.LEFT);
            screenGraphics.drawString("否", noX, choiceY, 16 | Graphics.LEFT);
            if (buyOptionIndex == 0) {
                screenGraphics.drawImage(handCursor, yesX + arrowOffset,
                        arrowY, 16 | Graphics.LEFT);
            } else if (buyOptionIndex == 1) {
                screenGraphics.drawImage(handCursor, noX + arrowOffset, arrowY,
                        16 | Graphics.LEFT);
            }
        } else {
            screenGraphics.setColor(16773565);
            screenGraphics.setFont(largeFont);
            // Centres the purchase message horizontally in the 146-wide panel and vertically in
            // its 30-pixel height.
            i5 = panelX + (146 - largeFont.charsWidth(
                    purchaseMessage.toCharArray(), 0,
                    purchaseMessage.length())) / 2;
            int i6 = 270 + (30 - largeFont.getHeight()) / 2;
            screenGraphics.drawString(purchaseMessage, i5, i6, 16 | Graphics.LEFT);
        }
    }

    /*
     * 绘制暂停菜单
     */
    public final void drawPauseMenu() {
        if (LandlordCanvas.stampEleven != SplashScreen.table[11]) {
            return;
        }
        screenGraphics.setClip(0, 0, screenWidth, screenHeight);
        screenGraphics.drawImage(background, 0, 0,
                Graphics.TOP | Graphics.LEFT);
        screenGraphics.drawImage(levelIcon,
                screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        screenGraphics.setColor(0);
        screenGraphics.drawRect(menuX, menuY, menuWidth, menuHeight);
        screenGraphics.drawRect(menuX + 1, menuY + 1, menuWidth, menuHeight);
        screenGraphics.setColor(11222020);
        screenGraphics.fillRect(menuX + 1, menuY + 1, menuWidth, menuHeight);
        screenGraphics.setColor(16773565);
        // Draws the three labels evenly spaced, with the hand cursor just right of the selected
        // one; it sits at the first label's width for every row.
        for (int i1 = 0; i1 < menuLabelsPause.length; i1++) {
            screenGraphics.drawString(menuLabelsPause[i1], labelX,
                    menuFirstY + (menuSpacing + menuLabelHeight) * i1, Graphics.TOP | Graphics.LEFT);
            if (i1 == pauseMenuIndex) {
                screenGraphics.drawImage(handCursor, labelX + menuLabelWidth,
                        menuFirstY + (menuSpacing + menuLabelHeight) * i1, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    public final void updatePauseMenu() {
        if (LandlordCanvas.stampTwelve != SplashScreen.table[12]) {
            return;
        }
        // Up and down move the cursor with wrap-around over the three entries.
        if (keyStates[0] == 1 || keyStates[0] == 3) {
            pauseMenuIndex--;
            clearKeys();
        } else if (keyStates[1] == 1 || keyStates[1] == 3) {
            pauseMenuIndex++;
            clearKeys();
        }
        pauseMenuIndex = pauseMenuIndex < 0 ? menuLabelsPause.length - 1
                : pauseMenuIndex;
        pauseMenuIndex = pauseMenuIndex > menuLabelsPause.length - 1 ? 0
                : pauseMenuIndex;
        // Select or slot 16 resumes the saved state, opens help or returns to the main menu.
        // Returning to the menu also restores one of each tool, but leaves the round state as it
        // is.
        if (keyStates[4] == 1 || keyStates[16] == 1) {
            switch (pauseMenuIndex) {
                case 0: {
                    gameState = savedState;
                    break;
                }
                case 1: {
                    screenState = 4;
                    break;
                }
                case 2: {
                    dealIndex = 0;
                    screenState = 2;
                    startMenuIndex = 0;
                    slideX = screenWidth;
                    toolCounts[0] = 1;
                    toolCounts[1] = 1;
                    toolCounts[2] = 1;
                }

            }
            pauseMenuIndex = 0;
            clearKeys();
        }
    }

    private void drawLoadingBar(int loaded, int total) {
        if (LandlordCanvas.stampTwelve != SplashScreen.table[12]) {
            return;
        }
        screenGraphics.setClip(0, 0, screenWidth, screenHeight);
        screenGraphics.setColor(0);
        screenGraphics.fillRect(0, 0, screenWidth, screenHeight);
        // The fill width is loaded * 145 / 20 - 1, so step 10 fills 71 pixels. The percentage is
        // loadStep * 100 / 22 - 1, for example 44 at step 10 and 89 at step 20, the last step
        // drawn before the prompt.
        if (loadStep <= total) {
            int left = (screenWidth - meterWidth) / 2;
            screenGraphics.setClip(left, meterY, meterWidth + 1,
                    meterHeight + 1);
            screenGraphics.setColor(16711680);
            screenGraphics.drawRect(left, meterY, meterWidth,
                    meterHeight);
            screenGraphics.setColor(16711680);
            if (loaded > 0) {
                screenGraphics.fillRect(left + 1, meterY + 1,
                        loaded * meterWidth / total - 1, meterHeight - 1);
            }
            Font font = mediumFont;
            screenGraphics.setFont(font);
            screenGraphics.setColor(16777215);
            String s = "读取中...".concat(String.valueOf(loadStep * 100 / (total + 2) - 1)).concat("%");
            int x = (screenWidth - font.charsWidth(
                    s.toCharArray(), 0, s.length())) / 2;
            screenGraphics.setClip(x, meterY - font.getHeight(),
                    meterWidth, font.getHeight());
            screenGraphics.drawString(s, x, meterY - font.getHeight(),
                    Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Returns a blank 2x2 image when a resource fails to load, so the later draw calls get an
     * image and not null.
     */
    private Image loadImage(String path) {
        if (LandlordCanvas.stampNine != SplashScreen.table[9]) {
            return null;
        }
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            e.printStackTrace();
            return Image.createImage(2, 2);
        }
    }

    public final void initMapNodes() {
        if (LandlordCanvas.stampNine != SplashScreen.table[9]) {
            return;
        }
        // Builds the 15 level-map nodes, indexed 0 to 14 and each with its own numeric arguments.
        // currentLevel, openedCount and the result handling index into this array.
        mapNodes[0] = new RecordHeader(0, 242, 262, 233, 238,
                (byte) 0);
        mapNodes[1] = new RecordHeader(1, 5, 5, 69, 41, (byte) 0);
        mapNodes[2] = new RecordHeader(2, 84, 5, 120, 116, (byte) 0);
        mapNodes[3] = new RecordHeader(3, 130, 5, 171, 137, (byte) 0);
        mapNodes[4] = new RecordHeader(4, 175, 5, 256, 90, (byte) 0);
        mapNodes[5] = new RecordHeader(5, 5, 55, 58, 51, (byte) 0);
        mapNodes[6] = new RecordHeader(6, 5, 106, 54, 121, (byte) 0);
        mapNodes[7] = new RecordHeader(7, 5, 156, 49, 132, (byte) 0);
        mapNodes[8] = new RecordHeader(8, 198, 157, 281, 178,
                (byte) 0);
        mapNodes[9] = new RecordHeader(9, 5, 207, 67, 170, (byte) 0);
        mapNodes[10] = new RecordHeader(10, 150, 202, 231, 206,
                (byte) 0);
        mapNodes[11] = new RecordHeader(11, 5, 258, 67, 170, (byte) 0);
        mapNodes[12] = new RecordHeader(12, 69, 258, 118, 192,
                (byte) 0);
        mapNodes[13] = new RecordHeader(13, 150, 261, 217, 252,
                (byte) 0);
        mapNodes[14] = new RecordHeader(14, 293, 258, 287, 229,
                (byte) 0);
    }

    public final void showNotify() {
        if (LandlordCanvas.stampEleven != SplashScreen.table[11]) {
            return;
        }
        // Skips the first call, when startPlay is still false. Later calls resume the music only
        // if the player left it on.
        if (SK_MIDlet.startPlay && musicEnabled) {
            music.resume();
        }
        SK_MIDlet.startPlay = true;
    }

    public final void hideNotify() {
        if (LandlordCanvas.stampEight != SplashScreen.table[8]) {
            return;
        }
        music.pause();
    }

    public final void updateOtherNodes() {
        if (LandlordCanvas.stampTen != SplashScreen.table[10]) {
            return;
        }
        // Marks node 0 and the current level, then flags 7 more random nodes. The first six get
        // wins incremented; the seventh's increment is undone. Every node still unflagged gets
        // losses incremented, so with 15 nodes six are left for that.
        Random random = new Random();
        byte[] flags = new byte[15];
        int i1;
        for (i1 = 0; i1 < flags.length; i1++) {
            flags[i1] = 0;
        }
        flags[0] = 1;
        flags[currentLevel] = 1;
        for (int round = 0; round < 7; round++) {
            int placing = 1;
            // Masking the sign bit keeps the modulo result between 0 and 14.
            int slot = (random.nextInt() & 0x7fffffff) % 15;
            while (placing != 0) {
                if (flags[slot] == 0) {
                    flags[slot] = 1;
                    mapNodes[slot].wins++;
                    placing = 0;
                    if (round == 6) {
                        mapNodes[slot].wins--;
                    }
                    continue;
                }
                // A taken slot moves the search to the next index, wrapping to 1, so node 0 is
                // never probed again. With 13 free nodes and only 7 rounds, a free slot is always
                // found.
                if (++slot >= 15) {
                    slot = 1;
                }
            }
        }
        for (i1 = 0; i1 < flags.length; i1++) {
            if (flags[i1] == 0) {
                flags[i1] = 1;
                mapNodes[i1].losses++;
            }
        }
    }
}
