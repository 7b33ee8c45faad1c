/*
 * Implements the card logic of a three-player landlord game: dealing, keeping each hand in
 * descending rank order, turning a set of ranks into a pattern Cell, comparing patterns, and
 * choosing computer moves. Hands are SolitaireTable objects in LandlordCanvas.players. Their
 * parallel ranks and suits vectors are filled by deal and insertCard and emptied by removeCards.
 * Answers flow through sortCards, which buckets a hand by rank count and finds straights, then
 * generateMoves, which fills t.moves, then pickBest and chooseMove or pickMove. Leads come from
 * findBestMove. Every static method first compares a gate field with SplashScreen.table and
 * returns a neutral value on mismatch.
 */
import java.util.Random;
import java.util.Vector;

/**
 * Rules and AI for the landlord card game: pattern recognition, hand analysis
 * and move selection.
 * <p>
 * A card is encoded as suit*100+rank; ranks run from 3 to 15, 16 and 17 are the jokers.
 * A pattern (Cell) has a col (1 single, 2 pair, 3 triple, 4 four-with, 5 bomb, 6 rocket),
 * the row of its lowest rank, a depth (number of main cards) and flags for attached cards.
 */
public final class CardRules {
    // integrity values, each method runs only while its value matches SplashScreen.table
    public static int gate0=631;
    public static int gate1=63207;
    public static int gate2=57239;
    public static int gate3=5699;
    public static int gate4=27630;
    public static int gate5=13076;
    public static int gate6=24095;
    public static int gate7=46204;

    /**
     * One generator is created at class load and shared by every randomInRange call, so dealing
     * and the AI's random choices draw from the same sequence.
     */
    private static Random random = new Random();
     
    public CardRules() {
    }
    
    /** Shuffles and deals 17 cards to each player; the three cards left go to LandlordCanvas.keptCards. */
    public final static void deal() { 
        // Returns without touching any hand when gate7 differs from SplashScreen.table[7].
        if (gate7!=SplashScreen.table[7]) return;
        
        // Both vectors are emptied together because insertCard writes a rank and its suit at the
        // same index.
        for(int i=0;i<3;i++){
            LandlordCanvas.players[i].ranks.removeAllElements();
            LandlordCanvas.players[i].suits.removeAllElements();
        }
        // 52 suited cards plus the two jokers
        Vector cards=new Vector();
        // Suits 0 to 3 each get ranks 3 to 15, so a card's code is suit*100+rank: suit 2, rank 11
        // is 211. That makes 52 cards.
        for(int i=0;i<4;i++){
            for(int j=3;j<16;j++){
                Integer n=new Integer(i*100+j);
                cards.addElement(n);          
            }
        }
        // The jokers use suit 4, giving 416 and 417, so c%100 later yields ranks 16 and 17 and
        // c/100 yields 4.
        Integer smallJoker=new Integer(16+4*100);
        Integer bigJoker=new Integer(17+4*100);
        cards.addElement(smallJoker);
        cards.addElement(bigJoker);

        // Deals 51 of the 54 cards. i/17 sends draws 0 to 16 to player 0, 17 to 33 to player 1 and
        // 34 to 50 to player 2. Each draw takes a random index in the shrinking pool and removes
        // that card, so no card is dealt twice. When one card is left, randomInRange(0,0) returns
        // 0.
        for(int i=0;i<51;i++){
            int rn=randomInRange(0,cards.size()-1);
            insertCard(LandlordCanvas.players[i/17], ((Integer)cards.elementAt(rn)).intValue());

            cards.removeElementAt(rn);
        }
        // After 51 removals exactly three cards remain, so indexes 0 to 2 are valid. They are
        // stored as full codes with suit, which rateHand reduces with %100.
        for(int j=0;j<3;j++){
            LandlordCanvas.keptCards[j]=(Integer)(cards.elementAt(j));            
        }
    }

    /** Inserts a card into the hand, keeping the ranks in descending order. */
    public final static void insertCard(SolitaireTable t, int c) {
        if (gate2!=SplashScreen.table[2]) return;
        
        try{
            // Scans from the front for the first held rank lower than the new one. Equal ranks are
            // passed over, so a new card goes after the cards of its own rank. Example: ranks
            // 15,9,9,4 and card 309 stop at index 3, giving 15,9,9,9,4.
            int i=0;
            int maxi=t.ranks.size();
            while(i<maxi){
                if(c%100>cardAt(t.ranks,i)) break;
                i++;
            }
            // Rank and suit go in at the same index, keeping the two vectors parallel; removeCards
            // relies on that pairing to move a card's suit with its rank.
            Integer rank= new Integer(c%100);
            Integer suit= new Integer(c/100);
            t.ranks.insertElementAt(rank,i);
            t.suits.insertElementAt(suit,i);            
        }catch (Exception e){
            e.printStackTrace();
        } 
    }
    
    /**
     * 判断 move 能否大过 last
     * @param last 被比较的牌型
     * @param move 用来压的牌型
     * @return true 能大过，false 不能大过
     */
    public final static boolean canBeat(Cell last,Cell move) {
        // Answers false, as if move could not beat last, when gate7 does not match.
        if (gate7!=SplashScreen.table[7]) return false;
        // The order of tests matters. A null move never beats anything, and nothing beats a rocket
        // (col 6). That check must come before the rule that a rocket beats everything.
        if((move==null)||(last.col==6)) return false;
        // A rocket beats every pattern except a rocket. A last pattern with col 0 is beaten by any
        // non-null move.
        if((move.col==6)||(last.col==0)) return true;
        // A bomb beats every pattern below col 5, and another bomb only with a higher row. A bomb
        // that fails these tests never reaches the same-kind rule and ends with false.
        if(move.col==5){
            if(last.col<5) return true;
            if((last.col==5)&&(move.row>last.row)&&(move.row>last.row)) return true;
        }else if((move.col==last.col)&&(move.depth==last.depth)&&
                    (move.flags==last.flags)&&(move.row>last.row))
                return true;
        // Reached when no rule matched. The same-kind rule needs equal col, depth and flags and a
        // strictly higher row. Pair straight 3-4-5 (Cell(2,3,6)) loses to 4-5-6 but is not
        // compared with a four-pair straight. Attached cards count only through their flags, never
        // through their ranks.
        return false;
    }

    /**
	 * 若ranks牌组成牌型,返回该cell,否则返回null
	 */
	public static final Cell toPattern(Vector ranks) {
        // Expects ranks in ascending order. The straight checks, the rocket test for 16 then 17,
        // and the below-15 tests on the last element all assume the lowest rank comes first.
        // Returns null when gate0 does not match.
        if (gate0!=SplashScreen.table[0]) return null;

		// rst collects the patterns of one to four cards. It stays null when none fits, and the
		// longer checks below then run.
		Cell rst = null;
		if (ranks.size() == 1) {
			// 单牌
			int num = cardAt(ranks, 0);
			// The Cell arguments are col, row and depth: a single is col 1, with its rank as row
			// and depth 1.
			rst = new Cell(1, num, 1);
		} else if (ranks.size() == 2) {
			// 对子，王炸
			if (cardAt(ranks, 0) == cardAt(ranks, 1)) {
				// Two equal ranks form a pair whose row is the shared rank.
				int num = cardAt(ranks, 0);
				rst = new Cell(2, num, 2);
			}
            // Only the ascending order 16,17 is taken as a rocket, with row 16 and depth 2. This
            // test runs after the pair test, but equal ranks cannot also be 16 and 17, so the two
            // never both succeed.
            if ((cardAt(ranks, 0) == 16) &&
                (cardAt(ranks, 1) == 17)) {
				rst = new Cell(6, 16, 2);
			}
		} else if (ranks.size() == 3) {
			// 3 只
			int num = cardAt(ranks, 0);
			// flag stays true only if ranks 1 and 2 equal rank 0, so 8,8,8 gives Cell(3,8,3).
			boolean flag = true;
			for (int i = 0; i < 2; i++) {
				if (cardAt(ranks, i + 1) != num) {
					flag = false;
					break;
				}
			}
			if (flag == true) {
				rst = new Cell(3, num, 3);
			}
		} else if (ranks.size() == 4) {
			// 炸弹
			boolean boomMark = true;
			// Four equal ranks make a bomb, col 5. Four cards that are not all equal leave rst
			// null and are retried below as a triple with one card.
			int tempInt = cardAt(ranks, 0);
			for (int i = 1; i < 4; i++) {
				if (cardAt(ranks, i) != tempInt) {
					boomMark = false;
					break;
				}
			}
			if (boomMark == true) {
				rst = new Cell(5, tempInt, 4);
			}
		}
        // Returning here keeps the one-to-four card results from being tested again as longer
        // patterns.
        if (rst != null) return rst;
		// 单串
		if ((ranks.size() >= 5) && (ranks.size() <= 12)) {
			// The last, highest rank must be below 15, so a straight never holds a 15 or a joker.
			// With 3 as the lowest rank, the longest straight is 3 to 14, which is 12 cards, the
			// upper size allowed.
			if (cardAt(ranks, ranks.size() - 1) < 15) {
				boolean singleStraight = true;
				int firstInt = cardAt(ranks, 0);
				// Each rank must exceed the first by exactly its index. 4,5,6,7,8 passes and gives
				// Cell(1,4,5); a repeated rank or a gap fails at once.
				for (int i = 1; i < ranks.size(); i++) {
					if ((cardAt(ranks, i) - firstInt) != i) {
						singleStraight = false;
						break;
					}
				}
				if (singleStraight == true) {
					rst = new Cell(1, firstInt, ranks.size());
				}
			}
		}
        if (rst != null) return rst;
		// Longer patterns come from run-length grouping. Each distinct rank goes into one of four
		// vectors by how many times it appears in a row. The counts are right only because equal
		// ranks sit next to each other in sorted input.
		if (ranks.size() >= 4) {
			Vector monoVector = new Vector();
			Vector dupVector = new Vector();
			Vector triVector = new Vector();
			Vector quadVector = new Vector();
			// group the ranks by how often they occur
			int i = 0;
			// i jumps by the run length j, so each distinct rank is recorded once. The inner loop
			// stops at the end of the vector before reading past it. Example: 3,3,7,7,7,9 gives
			// pairs [3], triples [7] and singles [9].
			while (i < ranks.size()) {
				int tempInt = cardAt(ranks, i);
				int j = 1;
				if ((i + j) < ranks.size()) {
					while (tempInt == cardAt(ranks, i + j)) {
						j++;
						if ((i + j) >= ranks.size()) {
							break;
						}
					}
				}
				if (j == 1) {
					monoVector.addElement(new Integer(tempInt));
				} else if (j == 2) {
					dupVector.addElement(new Integer(tempInt));
				} else if (j == 3) {
					triVector.addElement(new Integer(tempInt));
				} else if (j == 4) {
					quadVector.addElement(new Integer(tempInt));
				}
				i += j;
			}
			// 对串
			if (dupVector.size() * 2 == ranks.size()) {
				// All cards are pairs, and their ranks must rise by one with the highest below 15.
				// Two pairs already qualify here: 3,3,4,4 gives Cell(2,3,4). 5,5,6,6,7,7 gives
				// Cell(2,5,6), since depth counts cards.
				if (cardAt(dupVector, dupVector.size() - 1) < 15) {
					boolean dupStraight = true;
					int firstInt = cardAt(dupVector, 0);
					for (int k = 1; k < dupVector.size(); k++) {
						if ((cardAt(dupVector, k) - firstInt) != k) {
							dupStraight = false;
							break;
						}
					}
					if (dupStraight == true) {
						rst = new Cell(2, firstInt, dupVector.size()*2);
					}
				}
			} else if (triVector.size() * 3 == ranks.size()) {
				// All cards are triples, consecutive and below 15. Example: 9,9,9,10,10,10 gives
				// Cell(3,9,6) with no attached cards.
				if (cardAt(triVector, triVector.size() - 1) < 15) {
					boolean triStraight = true;
					int firstInt = cardAt(triVector, 0);
					for (int k = 1; k < triVector.size(); k++) {
						if ((cardAt(triVector, k) - firstInt) != k) {
							triStraight = false;
							break;
						}
					}
					if (triStraight == true) {
						rst = new Cell(3, firstInt, triVector.size()*3);
					}
				}
			}
            if (null!=rst) return rst;

			// From here on, patterns carry attached cards. The fourth Cell argument is the flags
			// value, and cells lists the attached ranks that patternCards and removeCards will
			// take from the hand.
			Cell tempCell = null;
			// three with one single or one pair
			if ((triVector.size() == 1) && (quadVector.size() == 0)) {
				// A triple plus one single is flags 1: 4,9,9,9 gives Cell(3,9,3,1) with cells [4].
				// A triple plus a pair is flags 2, with the pair's rank listed twice in cells.
				if ((monoVector.size() == 1) && (dupVector.size() == 0)) {
					tempCell = new Cell(3, cardAt(triVector, 0), 3, 1);
					tempCell.cells = new int[1];
					tempCell.cells[0] = cardAt(monoVector, 0);
				}
				if ((dupVector.size() == 1) && (monoVector.size() == 0)) {
					tempCell = new Cell(3, cardAt(triVector, 0), 3, 2);
					tempCell.cells = new int[2];
					tempCell.cells[0] = cardAt(dupVector, 0);
					tempCell.cells[1] = cardAt(dupVector, 0);
				}
			}
            if (tempCell!=null) return tempCell;
            // four with two singles, one pair or two pairs
            if((quadVector.size() == 1) && (triVector.size() == 0)){
                // Four of a kind takes flags 1 with two attached cards, either two different
                // singles or one pair split in two. It takes flags 2 with two pairs, so cells
                // holds 2 or 4 ranks. Example: 6,6,6,6,8,11 gives Cell(4,6,4,1) with cells [8,11].
                int num=cardAt(quadVector, 0);
                if (((monoVector.size()==2) && (dupVector.size()==0))||
                    ((dupVector.size()==1) && (monoVector.size()==0))){
                    tempCell = new Cell(4,num, 4, 1);
                    tempCell.cells = new int[2];
                    if(monoVector.size()==2){
                        tempCell.cells[0]=cardAt(monoVector, 0);
                        tempCell.cells[1]=cardAt(monoVector, 1);
                    }else if(dupVector.size()==1){
                        tempCell.cells[0]=cardAt(dupVector, 0);
                        tempCell.cells[1]=cardAt(dupVector, 0);
                    }
                }else if((dupVector.size()==2) && (monoVector.size()==0)){
                    tempCell = new Cell(4,num, 4, 2);
                    tempCell.cells = new int[4];
                    tempCell.cells[0]=cardAt(dupVector, 0);
                    tempCell.cells[1]=cardAt(dupVector, 0);
                    tempCell.cells[2]=cardAt(dupVector, 1);
                    tempCell.cells[3]=cardAt(dupVector, 1); 
                }                
            }
            // two quads: one of them is taken as the attached pairs
            if ((quadVector.size() == 2)&&(quadVector.size()*4 == ranks.size())){
                // With ascending input, index 1 is the higher quad. It becomes the main four, and
                // the lower quad fills cells as two pairs: 5,5,5,5,8,8,8,8 gives Cell(4,8,4,2)
                // with cells 5,5,5,5.
                tempCell = new Cell(4,cardAt(quadVector, 1), 4, 2);
                tempCell.cells= new int[4];
                for (int k=0;k<4;k++) {
                    tempCell.cells[k]=cardAt(quadVector, 0);
                }
            }
            if (tempCell!=null) return tempCell;
            // triple straights with wings
            if((triVector.size()>=2)&&(quadVector.size() == 0)){
                // Triple straights with wings are built only when no quad is present, and the
                // triple ranks are first checked for being consecutive.
                boolean triStraight = true;
                int firstInt = cardAt(triVector, 0);
                for (int k = 1; k < triVector.size(); k++) {
                    if ((cardAt(triVector, k) - firstInt) != k) {
                        triStraight = false;
                        break;
                    }
                }
                if (triStraight == true) {   
                    if (cardAt(triVector, triVector.size() - 1) < 15) { 
                        // With singles present, the singles plus twice the pairs must equal the
                        // number of triples. Each triple then gets one wing, pairs are split into
                        // two wings, and the result is flags 1.
                        if((monoVector.size()!=0)){
                            if ((monoVector.size()+dupVector.size()*2 == triVector.size())) {
                                tempCell = new Cell(3,firstInt,triVector.size()*3,1);                        
                                tempCell.cells = new int[triVector.size()];
                                int k=0;
                                for (int m=0;m<monoVector.size();m++) {
                                    tempCell.cells[k++]=cardAt(monoVector, m);
                                }
                                for (int m=0;m<dupVector.size();m++) {
                                    tempCell.cells[k++]=cardAt(dupVector, m);
                                    tempCell.cells[k++]=cardAt(dupVector, m);
                                } 
                            }
                        }else {
                            // Without singles, pairs serve either as two single wings each
                            // (pairs*2 equals triples, flags 1) or as one pair per triple (pairs
                            // equals triples, flags 2). Example: 3,3,7,7,7,8,8,8 gives
                            // Cell(3,7,6,1) with cells [3,3].
                            if (dupVector.size()*2 == triVector.size()){
                                tempCell = new Cell(3,firstInt,triVector.size()*3,1);
                                tempCell.cells = new int[triVector.size()];
                            }
                            // This test follows the one above and would replace its cell. Both
                            // cannot hold at once, because there are at least two triples here.
                            if (dupVector.size() == triVector.size()){
                                tempCell = new Cell(3,firstInt,triVector.size()*3,2);
                                tempCell.cells = new int[triVector.size()*2];
                            }
                            if (tempCell!=null){
                                // Both cases fill cells with each pair's rank twice, which fills
                                // the array exactly: 2*pairs equals the triple count for flags 1,
                                // and twice the triple count for flags 2.
                                int k=0;                        
                                for (int m=0;m<dupVector.size();m++) {
                                    tempCell.cells[k++]=cardAt(dupVector, m);
                                    tempCell.cells[k++]=cardAt(dupVector, m);
                                }
                            }
                        } 
                    }else if((cardAt(triVector, triVector.size() - 1)== 15)&&(triVector.size()>=4)&&
                            (monoVector.size()+dupVector.size()*2+3==triVector.size()-1)){
                        // the triple of 15 is used as wings
                        tempCell=new Cell(3,cardAt(triVector, 0),(triVector.size()-1)*3,1);
                        // The triple of 15 cannot join a straight, so the straight is the other
                        // triples and the three 15s become wings next to any singles and split
                        // pairs. Example: triples 12,13,14,15 and nothing else give Cell(3,12,9,1)
                        // with cells [15,15,15].
                        tempCell.cells = new int[triVector.size()-1];
                        int k=0;
                        for(int m=0;m<monoVector.size();m++){
                            tempCell.cells[k++]=cardAt(monoVector, m);
                        }
                        for (int m=0;m<dupVector.size();m++) {
                            tempCell.cells[k++]=cardAt(dupVector, m);
                            tempCell.cells[k++]=cardAt(dupVector, m);
                        }
                        for(int m=0;m<3;m++){
                            tempCell.cells[k++]=15;
                        }
                    }
                }
                // four triples: three in a row, the fourth is used as wings
                if((triVector.size()==4)&&(cardAt(triVector, 2)-cardAt(triVector, 1)==1)){
                    // Runs even when the straight test above failed, and may replace its result.
                    // With four triples whose middle two are adjacent, a run of the first three
                    // makes a nine-card straight with the fourth triple as three wings. The test
                    // for the last three runs afterwards and wins when both hold: triples 4,5,6,7
                    // give Cell(3,5,9,1) with cells [4,4,4].
                    if((cardAt(triVector, 1)-cardAt(triVector, 0)==1)&&(cardAt(triVector, 2)<15)){
                        tempCell=new Cell(3,cardAt(triVector, 0),9,1);
                        tempCell.cells = new int[3];                        
                        for(int m=0;m<3;m++){
                            tempCell.cells[m]=cardAt(triVector, 3);
                        }
                    }
                    if ((cardAt(triVector, 3)-cardAt(triVector, 2)==1)&&(cardAt(triVector, 3)<15)){
                        tempCell=new Cell(3,cardAt(triVector, 1),9,1);
                        tempCell.cells = new int[3];                        
                        for(int m=0;m<3;m++){
                            tempCell.cells[m]=cardAt(triVector, 0);
                        }
                    }                
                }
            }
            if (tempCell!=null) return tempCell;
            // a quad split into a triple and a single next to another triple
            if((quadVector.size()==1)&&(triVector.size()==1)&&(monoVector.size()==1)&&
                    (dupVector.size()==0)){
                // A quad next to a triple counts as a six-card straight. Three of the quad's cards
                // join the straight, and its fourth card plus the single are the two wings.
                // Example: 6,6,6,7,7,7,7,9 gives Cell(3,6,6,1) with cells [7,9]. If the quad has
                // the lower rank, its rank is the row.
                if((cardAt(quadVector, 0)-cardAt(triVector, 0))==1){
                    tempCell=new Cell(3,cardAt(triVector, 0),6,1);                
                }else if(cardAt(quadVector, 0)-cardAt(triVector, 0)==-1){
                    tempCell=new Cell(3,cardAt(quadVector, 0),6,1);
                }
                if (tempCell!=null){     
                    tempCell.cells=new int[2];
                    tempCell.cells[0]=cardAt(quadVector, 0);
                    tempCell.cells[1]=cardAt(monoVector, 0);
                }
            }
            // two triples with a quad as attached cards
            if((quadVector.size()==1) && (triVector.size()==2)&&(monoVector.size()==0)&&(dupVector.size()==0)&&(cardAt(triVector, 1)-cardAt(triVector, 0)==1)
                    &&(cardAt(triVector, 1)<15)){
                // Two consecutive triples below 15 take a quad as their two attached pairs, with
                // flags 2. Example: 5,5,5,6,6,6,9,9,9,9 gives Cell(3,5,6,2) with cells 9,9,9,9.
                tempCell=new Cell(3,cardAt(triVector, 0),6,2);
                tempCell.cells=new int[4];
                for (int m=0;m<4;m++) {
                    tempCell.cells[m]=cardAt(quadVector, 0);
                }                
            }
            // two triples and a quad in a row, the quad's fourth card and two singles as wings
            if((quadVector.size()==1) && (triVector.size()==2)&&(monoVector.size()==2)&&(dupVector.size()==0)){
                // Sorts the two triple ranks and the quad rank into x0<x1<x2. When the quad is
                // lowest, the triples shift up one place; when it is in the middle, it swaps with
                // x1. Example: triples 6 and 8 with quad 7 become 6,7,8.
                int x0= cardAt(triVector, 0);
                int x1= cardAt(triVector, 1);
                int x2= cardAt(quadVector, 0);
                if (x2<x0){
                    int tmp= x0;
                    x0= x2;
                    x2= x1;
                    x1= tmp;
                }else if (x2<x1){
                    int tmp= x1;
                    x1= x2;
                    x2= tmp;
                }
                // Three consecutive ranks below 15 make a nine-card straight. The quad's spare
                // card and the two singles are the three wings, 12 cards in all.
                if ((x1- x0==1)&&(x2- x1==1)&&(x2<15)){
                        tempCell=new Cell(3,x0,9,1);
                        tempCell.cells=new int[3];
                        tempCell.cells[0]=cardAt(quadVector, 0);
                        tempCell.cells[1]=cardAt(monoVector, 0);
                        tempCell.cells[2]=cardAt(monoVector, 1);
                } 
            }
            // Inputs of four or more cards always return here; the result is null when no rule
            // matched.
            return tempCell;
        }
        // Reached only by inputs of fewer than four cards that formed no pattern, including an
        // empty vector, so the result is null.
        return rst;
    }
    
    /**
     * Groups the hand: rankBuckets[n] holds the ranks that occur n times
     * ([5] marks the rocket); singleStraights, pairStraights and tripleStraights hold the
     * start ranks of single, pair and triple straights by length.
     */
    public final static void sortCards(SolitaireTable t) {
        // Leaves all tables as they were when gate3 does not match.
        if (gate3!=SplashScreen.table[3]) return;
        
        System.out.println("sortCard:0");
        // Every bucket and straight vector is cleared first. sortCards runs again on the same hand
        // before each decision, and stale entries would produce moves for cards already played.
        for(int i=0;i<t.rankBuckets.length;i++){
            t.rankBuckets[i].removeAllElements();
        }
        for(int i=0;i<t.singleStraights.length;i++){
            t.singleStraights[i].removeAllElements();
        }
        for(int i=0;i<t.pairStraights.length;i++){
            t.pairStraights[i].removeAllElements();
        }
        for(int i=0;i<t.tripleStraights.length;i++){
            t.tripleStraights[i].removeAllElements();
        }
        int i=0;
        // Walks the descending hand in runs of equal ranks and files each rank under its count.
        // With ranks 15,9,9,9,4, bucket 1 gets 15 then 4 and bucket 3 gets 9, so the buckets keep
        // the hand's descending order.
        while(i<t.ranks.size()){
            int tempInt = cardAt(t.ranks,i);
            int j = 1;
            if ((i+j)<t.ranks.size()){
                int currInt = cardAt(t.ranks,i+j);
                // A run ends at a different rank or at the end of the hand; the bound test before
                // each read keeps the index in range.
                while((tempInt == currInt)){
                    j++;
                    if((i+j)>=t.ranks.size()){
                        break;
                    }
                    currInt = cardAt(t.ranks,i+j);
                }
            }
            Integer n =new Integer(tempInt);
            t.rankBuckets[j].addElement(n);
            i+=j;
        }
        // both jokers make a rocket
        int c=0;
        // The jokers, ranks 16 and 17, appear once each. Both being in bucket 1 means a rocket,
        // and bucket 5 then holds 16 as the rocket's row.
        for(int j=0;j<t.rankBuckets[1].size();j++){
            int pp = cardAt(t.rankBuckets[1],j);            
            if ( (pp==16)||(pp==17) ) c++;
        }
        if(c==2) {
            t.rankBuckets[5].addElement(new Integer(16));
        }                
        // runSources[k]: ascending ranks held at least k+1 times, without 15 and the jokers
        Vector runSources[]=new Vector[3];
        // Only buckets i1+1 to 3 are read, so a rank held four times is in none of these lists.
        // Each list stays ascending by inserting before the first larger rank. 15 and the jokers
        // are skipped because no straight may contain them.
        for(int i1=0;i1<3;i1++){
            runSources[i1]=new Vector();
            for(int j=i1+1;j<4;j++){                
                if(t.rankBuckets[j].size()> 0){
                    for (int i2=0;i2<t.rankBuckets[j].size();i2++){              
                        int card = cardAt(t.rankBuckets[j],i2);
                        if (card!=15 && card!=16 && card!=17){
                            int pos=0;
                            while(pos<runSources[i1].size()){
                                if(card<cardAt(runSources[i1],pos)) break;
                                pos++; 
                            }
                            runSources[i1].insertElementAt(t.rankBuckets[j].elementAt(i2), pos);
                        }
                    }
                } 
            }
        }
        // single straights of length 5+i1
        if (runSources[0].size() > 0){
            // singleStraights[i1] gets the start rank of every straight of length 5+i1,
            // overlapping starts included. Ascending sources 3,4,5,6,7,8 give starts 3 and 4 for
            // length 5, and 3 for length 6.
            for (int i1=0; i1<t.singleStraights.length; i1++) {
                // The bound leaves room for a whole window after the start. On a gap at offset k,
                // j becomes j+k-1, so the loop's j++ resumes at the card that broke the run; no
                // window crossing the gap can pass.
                for(int j=0; j<runSources[0].size()-4-i1; j++){ 
                    int currInt = cardAt(runSources[0],j);
                    boolean flag = true;
                    int k = 1;
                    while (k < 5+i1) {
                        if ((cardAt(runSources[0],j + k) - currInt) != k) {
                            flag = false;
                            j = j + k - 1;
                            break;
                        }
                        k++;
                    }
                    if (flag == true) {
                        Integer n = new Integer(currInt);
                        t.singleStraights[i1].addElement(n);
                    }
                }
                // A length with no straight ends the loop, since every longer straight would
                // contain one of this length.
                if (t.singleStraights[i1].size() == 0) {
                    break;
                }
            }
        }
        // pair straights of 3+i1 pairs
        if (runSources[1].size() > 0) {
            // The same scan over ranks held two or three times. pairStraights[i1] holds the starts
            // of 3+i1 consecutive ranks: sources 5,6,7,8 give 5 and 6 for three pairs and 5 for
            // four pairs.
            for (int i1 = 0; i1 < t.pairStraights.length; i1++) {
                for (int j = 0; j < runSources[1].size()-2-i1; j++) {                   
                    int currInt = cardAt(runSources[1],j);
                    boolean flag = true;
                    int k = 1;
                    while (k < 3+i1) {
                        if ((cardAt(runSources[1],j + k) - currInt) != k) {
                            flag = false;
                            j = j + k - 1;
                            break;
                        }
                        k++;
                    }
                    if (flag == true) {
                        Integer n = new Integer(currInt);                     
                        t.pairStraights[i1].addElement(n);
                    }
                }
                if (t.pairStraights[i1].size() == 0) {
                    break;
                }
            }
        }
        // triple straights of 2+i1 triples
        if (runSources[2].size() >0) {
            // The same scan over ranks held three times. tripleStraights[i1] holds the starts of
            // 2+i1 consecutive triples.
            for (int i1 = 0; i1 < t.tripleStraights.length; i1++) {
                for(int j = 0; j < (runSources[2].size()-1-i1); j++) {
                    int tempInt = cardAt(runSources[2],j);                    
                    boolean tripleStraight = true;
                    int k = 1;
                    while (k < 2+i1) {
                        if ((cardAt(runSources[2],j+k) - tempInt) != k) {
                            tripleStraight = false;
                            j = j+k-1;
                            break;
                        }                      
                        k++;
                    }
                    if (tripleStraight == true) {
                        Integer n = new Integer(tempInt);
                        t.tripleStraights[i1].addElement(n);
                    }
                }
                if (t.tripleStraights[i1].size() == 0) {
                    break;
                }
            }
        }      
    }
    
    /**
     * Collects in t.moves the moves from t's hand that can answer orig
     * (expects sortCards(t) to have run).
     */
    public final static void generateMoves(Cell orig, SolitaireTable t) {
        if (gate2!=SplashScreen.table[2]) return; 
        
        Vector rankCopy=new Vector();
        Vector suitCopy=new Vector();
        for (int i1=0;i1<t.ranks.size();i1++) {
            rankCopy.addElement(t.ranks.elementAt(i1));
            suitCopy.addElement(t.suits.elementAt(i1));
        }
        // Each move is wrapped in a HandAnalyzer built from its pattern and the whole hand. The
        // rocket is offered here whatever orig is.
        if (t.rankBuckets[5].size()>0) {
            Cell a0=new Cell(6,16,2);
            HandAnalyzer A0=new HandAnalyzer(a0, t.ranks);
            t.moves.addElement(A0);
        }
        // bombs and the rocket answer everything below a bomb
        if ((orig.col != 5)&&(orig.col != 6)) {
            // Against anything below a bomb, every bomb in bucket 4 is offered whatever its rank.
            // Choosing among them is left to pickBest and chooseMove.
            for (int i1 = 0; i1 < t.rankBuckets[4].size(); i1++) {
                int cardTmp = cardAt(t.rankBuckets[4],i1);
                Cell a0=new Cell(5,cardTmp,4);
                HandAnalyzer A0=new HandAnalyzer(a0, t.ranks);
                t.moves.addElement(A0);
            }
            if (t.rankBuckets[5].size()>0) {
                Cell a0=new Cell(6,16,2);
                HandAnalyzer A0=new HandAnalyzer(a0, t.ranks);
                t.moves.addElement(A0);
            }
        }

        // The straight tables are indexed by the lengths sortCards used: singleStraights[depth-5],
        // pairStraights[depth/2-3] and tripleStraights[depth/3-2]. A six-card pair straight
        // therefore reads pairStraights[0]. Only starts above orig.row are offered.
        if (orig.col==1) {
             if (orig.depth==1){
                    // a 15 may be taken out of a pair or triple
                    if(orig.row<15){
                        for(int i1=0;i1<2;i1++){
                            for(int j=0;j<t.rankBuckets[2+i1].size();j++){
                                int c=cardAt(t.rankBuckets[2+i1],j);
                                if(c==15){
                                    Cell n1=new Cell(1,15,1);
                                    HandAnalyzer N1=new HandAnalyzer(n1,t.ranks);
                                    t.moves.addElement(N1);
                                }
                            }   
                        }
                    }
                    // Bucket 1 holds ranks held once, so these singles are offered without
                    // breaking any pair.
                    for(int i1=0;i1<t.rankBuckets[1].size();i1++){
                        int c=cardAt(t.rankBuckets[1],i1);
                        if(c>orig.row){
                            Cell b0=new Cell(1,c,1);
                            HandAnalyzer B0=new HandAnalyzer(b0,t.ranks);
                            t.moves.addElement(B0);
                        }
                    }
             }else{
                 for(int i1=0;i1<t.singleStraights[orig.depth-5].size();i1++){
                    int cardTmp=cardAt(t.singleStraights[orig.depth-5],i1);
                    if (cardTmp>orig.row){
                        Cell b1=new Cell(1,cardTmp,orig.depth);
                        HandAnalyzer B1=new HandAnalyzer(b1,t.ranks);
                        t.moves.addElement(B1);
                    }
                 }
             }
        }else if (orig.col==2){
            // Pairs come from real pairs and from triples broken into a pair, each offered only
            // when higher than orig.row.
            if (orig.depth==2){
                for(int i1=0;i1<t.rankBuckets[2].size();i1++){
                    int cardTmp=cardAt(t.rankBuckets[2],i1);
                    if (cardTmp>orig.row){
                            Cell b1=new Cell(2,cardTmp,2);
                            HandAnalyzer B1=new HandAnalyzer(b1,t.ranks);
                            t.moves.addElement(B1);
                    }
                }
                for(int i1=0;i1<t.rankBuckets[3].size();i1++){
                    int cardTmp=cardAt(t.rankBuckets[3],i1);
                    if (cardTmp>orig.row){
                            Cell b1=new Cell(2,cardTmp,2);
                            HandAnalyzer B1=new HandAnalyzer(b1,t.ranks);
                            t.moves.addElement(B1);
                    }
                }
            }else {
                for(int i1=0;i1<t.pairStraights[orig.depth/2-3].size();i1++){
                    int cardTmp=cardAt(t.pairStraights[orig.depth/2-3],i1);
                    if (cardTmp>orig.row){
                            Cell b1=new Cell(2,cardTmp,orig.depth);
                            HandAnalyzer B1=new HandAnalyzer(b1,t.ranks);
                            t.moves.addElement(B1);
                    }
                }
            }
        }else if (orig.col==3){
            // Handles bare triples and triple straights; col 3 patterns with attached cards are
            // handled in the block further down.
            if (orig.flags==0) {
                if (orig.depth==3){
                    for(int i1=0;i1<t.rankBuckets[3].size();i1++){
                        int cardTmp=cardAt(t.rankBuckets[3],i1);
                        if (cardTmp>orig.row){
                                Cell b1=new Cell(3,cardTmp,3);
                                HandAnalyzer B1=new HandAnalyzer(b1,t.ranks);
                                t.moves.addElement(B1);
                        }
                    }
                } else{
                    for(int i1=0;i1<t.tripleStraights[orig.depth/3-2].size();i1++){
                        int cardTmp=cardAt(t.tripleStraights[orig.depth/3-2],i1);
                        if (cardTmp>orig.row){
                                Cell b1=new Cell(3,cardTmp,orig.depth);
                                HandAnalyzer B1=new HandAnalyzer(b1,t.ranks);
                                t.moves.addElement(B1);
                        }
                    }
                }
            }
        }else if (orig.col==5){
            // A bomb is answered here only by a higher bomb; the rocket was already added at the
            // top.
            for(int i1=0;i1<t.rankBuckets[4].size();i1++){
                int c=cardAt(t.rankBuckets[4],i1);
                if(c>orig.row){
                    Cell n1=new Cell(5,c,4);
                    HandAnalyzer N1=new HandAnalyzer(n1,t.ranks);
                    t.moves.addElement(N1);
                }
            }            
        }

        // patterns with attached cards
        if ((orig.col==3) && (orig.depth==3) && (orig.flags!=0)) {
            // One attachment is chosen for each higher triple. With flags 1 the last single is
            // used, which is the lowest since buckets follow the descending hand. If that single
            // is 15 or a joker and a pair or triple exists, one card of the lowest pair, or else
            // of the lowest triple, is attached instead.
            for(int i1=0;i1<t.rankBuckets[3].size();i1++){
                int c=cardAt(t.rankBuckets[3],i1);
                if(c>orig.row){
                    if(orig.flags==1) {
                        if (t.rankBuckets[1].size()>0) {
                            int cardTmp=cardAt(t.rankBuckets[1],t.rankBuckets[1].size()-1);
                            if ((cardTmp>=15) && ((t.rankBuckets[2].size()!=0) || (t.rankBuckets[3].size()!=0))) {
                                int maxtmp=-1;
                                if (t.rankBuckets[2].size()!=0) {
                                    maxtmp=cardAt(t.rankBuckets[2],t.rankBuckets[2].size()-1);
                                }else if (t.rankBuckets[3].size()!=0) {
                                    maxtmp=cardAt(t.rankBuckets[3],t.rankBuckets[3].size()-1);
                                }
                                if (maxtmp!=-1) {
                                    Cell b2=new Cell(3,c,3,1);
                                    b2.cells=new int[1];
                                    b2.cells[0]=maxtmp;
                                    HandAnalyzer B2=new HandAnalyzer(b2,t.ranks);
                                    t.moves.addElement(B2);
                                }
                            }else {
                                Cell b2=new Cell(3,c,3,1);
                                b2.cells=new int[1];
                                b2.cells[0]=cardTmp;
                                HandAnalyzer B2=new HandAnalyzer(b2,t.ranks);
                                t.moves.addElement(B2);
                            }
                        } else if (t.rankBuckets[2].size()>0) {
                            int maxtmp=cardAt(t.rankBuckets[2],t.rankBuckets[2].size()-1);
                            Cell b2=new Cell(3,c,3,1);
                            b2.cells=new int[1];
                            b2.cells[0]=maxtmp;
                            HandAnalyzer B2=new HandAnalyzer(b2,t.ranks);
                            t.moves.addElement(B2);
                        }else if (t.rankBuckets[3].size()>0) {
                            int maxtmp=cardAt(t.rankBuckets[3],t.rankBuckets[3].size()-1);
                            Cell b2=new Cell(3,c,3,1);
                            b2.cells=new int[1];
                            b2.cells[0]=maxtmp;
                            HandAnalyzer B2=new HandAnalyzer(b2,t.ranks);
                            t.moves.addElement(B2);
                        }
                    }else if (orig.flags==2) {
                        // Flags 2 attaches the lowest pair, listed twice. With no pair, no move is
                        // offered for this triple.
                        int maxtmp=-1;
                        if (t.rankBuckets[2].size()>0) {
                            maxtmp=cardAt(t.rankBuckets[2],t.rankBuckets[2].size()-1);
                        }
                        if (maxtmp!=-1) {
                            Cell b2=new Cell(3,c,3,2);
                            b2.cells=new int[2];
                            b2.cells[0]=maxtmp;
                            b2.cells[1]=maxtmp;
                            HandAnalyzer B2=new HandAnalyzer(b2,t.ranks);
                            t.moves.addElement(B2);
                        }
                    }
                } 
            }
        }else if ((orig.col==4) && (orig.depth==4) && (orig.flags!=0)) {
            // Four with two singles needs at least two singles, and the higher of the two lowest
            // must be below 15: singles 13,8,5 attach 5 and 8. Four with two pairs takes the two
            // lowest pairs.
            for(int i1=0;i1<t.rankBuckets[4].size();i1++){
                int c=cardAt(t.rankBuckets[4],i1);
                if(c>orig.row){
                    if(orig.flags==1) {
                        if ((t.rankBuckets[1].size()>=2)&&(cardAt(t.rankBuckets[1],t.rankBuckets[1].size()-2)<15)) {
                            Cell b2=new Cell(4,c,4,1);
                            b2.cells=new int[2];
                            b2.cells[0]=cardAt(t.rankBuckets[1],t.rankBuckets[1].size()-1);
                            b2.cells[1]=cardAt(t.rankBuckets[1],t.rankBuckets[1].size()-2);
                            HandAnalyzer B2=new HandAnalyzer(b2,t.ranks);
                            t.moves.addElement(B2);
                        }                        
                    }else if (orig.flags==2) {
                        if (t.rankBuckets[2].size()>=2) {
                            Cell b2=new Cell(4,c,4,2);
                            b2.cells=new int[4];
                            b2.cells[0]=cardAt(t.rankBuckets[2],t.rankBuckets[2].size()-1);
                            b2.cells[1]=cardAt(t.rankBuckets[2],t.rankBuckets[2].size()-1);
                            b2.cells[2]=cardAt(t.rankBuckets[2],t.rankBuckets[2].size()-2);
                            b2.cells[3]=cardAt(t.rankBuckets[2],t.rankBuckets[2].size()-2);
                            HandAnalyzer B2=new HandAnalyzer(b2,t.ranks);
                            t.moves.addElement(B2);
                        }
                    }
                } 
            }
        }else if ((orig.col==3) && (orig.depth>=6) && (orig.flags!=0)) {
            for(int i1=0;i1<t.tripleStraights[orig.depth/3-2].size();i1++){
                int c=cardAt(t.tripleStraights[orig.depth/3-2],i1);
                if(c>orig.row){
                    if(orig.flags==1) {
                        // A triple straight of depth 6 or 9 needs depth/3 wings. Flags 1 takes the
                        // depth/3 lowest singles, the highest of them below 15; flags 2 takes the
                        // depth/3 lowest pairs, each listed twice. Example: depth 6 with singles
                        // 12,7,4 attaches 4 then 7.
                        if ((t.rankBuckets[1].size()>=orig.depth/3)&&(cardAt(t.rankBuckets[1],t.rankBuckets[1].size()-orig.depth/3)<15)) {
                            Cell b2=new Cell(3,c,orig.depth,1);
                            b2.cells=new int[orig.depth/3];
                            int m=0;
                            for(int i2=1;i2<=orig.depth/3;i2++){
                                b2.cells[m++]=cardAt(t.rankBuckets[1],t.rankBuckets[1].size()-i2);
                            }
                            HandAnalyzer B2=new HandAnalyzer(b2,t.ranks);
                            t.moves.addElement(B2);
                        }                        
                    }else if (orig.flags==2) {
                        if (t.rankBuckets[2].size()>=orig.depth/3) {
                            Cell b2=new Cell(3,c,orig.depth,2);
                            b2.cells=new int[orig.depth*2/3];
                            int m=0;
                            for(int i2=1;i2<=orig.depth/3;i2++){
                                b2.cells[m++]=cardAt(t.rankBuckets[2],t.rankBuckets[2].size()-i2);
                                b2.cells[m++]=cardAt(t.rankBuckets[2],t.rankBuckets[2].size()-i2);
                            }
                            HandAnalyzer B2=new HandAnalyzer(b2,t.ranks);
                            t.moves.addElement(B2);
                        }
                    }
                } 
            }
        }
        // against a single: splits off bombs, the rocket and triples and collects
        // the ranks covered by single straights
        if (orig.col==1 && orig.depth==1){
            // Runs only when the hand has at least one five-card straight. Bombs and the rocket
            // are taken out of a copy of the hand through HandAnalyzer, triples are then taken
            // from the remainder, and the ranks covered by all straights are listed.
            Vector handRanks=new Vector();
            Vector restRanks=new Vector();
            Vector straightRanks=new Vector();
            Vector distinctStraightRanks=new Vector();
            if (t.singleStraights[0].size()>0){
                for(int i1=0;i1<t.ranks.size();i1++){
                    handRanks.addElement(t.ranks.elementAt(i1));
                }
                HandAnalyzer pp=new HandAnalyzer(null,handRanks);
                pp.buildCandidates();
                HandAnalyzer qq=new HandAnalyzer();
                qq.classifyCards(handRanks);
                // Each bomb's analyzer is built on the handRanks left by the previous one, and
                // handRanks then becomes that analyzer's remainingCards.
                for(int i2=0;i2<qq.rankBuckets[4].size();i2++){
                    Cell cpp=new Cell(5,cardAt(qq.rankBuckets[4],i2),4);
                    pp=new HandAnalyzer(cpp,handRanks);
                    pp.buildCandidates();
                    handRanks=pp.remainingCards;
                }
                if(qq.rankBuckets[5].size()>0){
                    Cell cpp=new Cell(6,16,2);
                    pp=new HandAnalyzer(cpp,handRanks);
                    pp.buildCandidates();
                }
                for(int i2=0;i2<pp.remainingCards.size();i2++){
                    restRanks.addElement(pp.remainingCards.elementAt(i2));
                }
                HandAnalyzer rr=new HandAnalyzer(null,restRanks);
                rr.buildCandidates();
                for(int i2=0;i2<pp.rankBuckets[3].size();i2++){
                    int rankb=cardAt(pp.rankBuckets[3],i2);
                    Cell cpp=new Cell(3,rankb,3);
                    HandAnalyzer ss=new HandAnalyzer(cpp,restRanks);
                    ss.buildCandidates();
                    restRanks=ss.remainingCards;
                }
                // Each straight start is expanded into its ranks, from start to start+length-1. A
                // five-card straight from 6 adds 6,7,8,9,10.
                for (int i1=0;i1<t.singleStraights.length;i1++){
                    for (int i2=0;i2<t.singleStraights[i1].size();i2++){
                        for (int j1=0;j1<i1+5;j1++){
                            straightRanks.addElement(new Integer(cardAt(t.singleStraights[i1],i2)+j1));
                        }
                    }
                }
                // The first rank is copied before the loop, and later ranks are added only if not
                // yet present, so each covered rank appears once.
                distinctStraightRanks.addElement(straightRanks.elementAt(0));
                for (int i1=0;i1<straightRanks.size();i1++){
                    int rankb=cardAt(straightRanks,i1);
                    int j2=0;
                    for (int i2=0;i2<distinctStraightRanks.size();i2++){
                        if(rankb==cardAt(distinctStraightRanks,i2)){
                            j2=1;
                            break;
                        }
                    }
                    if(j2==0){
                        distinctStraightRanks.addElement(straightRanks.elementAt(i1));
                    }
                }
            }
        }
    }
    
    /**
     * Chooses how player me answers orig, weighing the best answer of the
     * player ly; null means pass.
     */
    public final static HandAnalyzer chooseMove(Cell orig, SolitaireTable t,int me) {
        // Passes (null) when gate1 does not match.
        if (gate1!=SplashScreen.table[1]) return null;

        HandAnalyzer best = null;
        // A hand of exactly the two jokers, held in descending order as 17 then 16, is played out
        // at once as a rocket.
        if((t.ranks.size()==2)&&(cardAt(t.ranks,0)==17)&&(cardAt(t.ranks,1)==16)){
            Cell cpp= new Cell(6,16,2);
            HandAnalyzer pp = new HandAnalyzer(cpp, t.ranks);
            return pp;
        }
        // ly: the player whose answer is compared
        int ly=-1;
        // ly stays -1 when t holds leadSeat. Otherwise it is seat 0 if leadSeat is not 0, and else
        // the other of seats 1 and 2. Example: leadSeat 0 and t.seat 1 give ly 2.
        if(t.seat!=LandlordCanvas.instance.leadSeat){
            if(LandlordCanvas.instance.leadSeat!=0){
                ly=0;
            }else{
                if(t.seat==1) ly=2;
                else if(t.seat==2) ly=1;
            }
        }
        // sortCards must run before generateMoves, which reads the buckets and straight tables.
        // Any exception while generating leaves t with no moves, which counts as having no answer.
        sortCards(t);
        t.moves.removeAllElements();
        try{
            generateMoves(orig, t);
        }catch (Exception e){
            t.moves.removeAllElements();            
        }
        // The same steps run for player ly. best becomes ly's lowest answer to the same orig, or
        // stays null.
        if (ly!=-1){
            sortCards(LandlordCanvas.players[ly]);
            LandlordCanvas.players[ly].moves.removeAllElements();
            try{
                generateMoves(orig, LandlordCanvas.players[ly]);
            }catch (Exception e){
                LandlordCanvas.players[ly].moves.removeAllElements();            
            }
            if (LandlordCanvas.players[ly].moves.size()>0){
                best=pickBest(LandlordCanvas.players[ly]);
            }
        }
        if (t.moves.size()>0){
            HandAnalyzer pp=pickBest(t);
            // Holds back a pattern of 15s, a bomb or a rocket, at depths 2 to 5, while t still has
            // more than two singles or more than two pairs and player 0 has more than three cards.
            // A single 15 has depth 1 and is not held back here.
            if ((pp.pattern.row==15 || pp.pattern.col>=5)
                    && ((pp.pattern.depth==2) || (pp.pattern.depth==3) ||
                        (pp.pattern.depth==4) || (pp.pattern.depth==5))
                    && ((t.rankBuckets[1].size()>2)||(t.rankBuckets[2].size()>2))
                    && LandlordCanvas.players[0].ranks.size()>3){
                return null;
            }
            // When me equals ly, anything costly is passed: bombs, rockets, triple and pair
            // straights, single straights, triples above 10, pairs of 14 or more, and singles
            // above 14.
            if (me==ly){
                if (pp.pattern.col>=5) return null;
                if ((pp.pattern.col==3)&&(pp.pattern.depth>=6)) return null;
                if ((pp.pattern.col==3)&&(pp.pattern.depth==3)&&(pp.pattern.row>10)) return null;
                if ((pp.pattern.col==2)&&(pp.pattern.depth==2)&&(pp.pattern.row>=14)) return null;
                if ((pp.pattern.col==2)&&(pp.pattern.depth>=6)) return null;
                if ((pp.pattern.col==1)&&(pp.pattern.depth>=5)) return null;
                if ((pp.pattern.col==1)&&(pp.pattern.depth==1)&&(pp.pattern.row>14)) return null;
                return pp;
            }
            // For patterns with attached cards: a bomb-class pick is played with a chance that
            // shrinks as the hand grows. A non-bomb pick is played unless its row is above ly's
            // best non-bomb answer.
            if (pp.pattern.flags!=0){
                if(pp.pattern.col>=5){
                    if(best==null){
                        if (LandlordCanvas.players[me].ranks.size()>13) return null;
                        if (LandlordCanvas.players[me].ranks.size()>10){
                            // randomInRange(1,3)==1 holds about one time in three, and
                            // randomInRange(1,2)==1 about one time in two. Hands of more than 13
                            // cards always pass.
                            if (randomInRange(1, 3)==1) return pp;
                            return null;
                        }
                        if (LandlordCanvas.players[me].ranks.size()>5){
                            if (randomInRange(1, 2)==1) return pp;
                            return null;
                        }
                        return pp;
                    }
                    // Against a bomb from ly, pp is considered only when ly's bomb has a higher
                    // row than pp, and then by the same hand-size chances.
                    if (best.pattern.col<5) return null;
                    if (best.pattern.col==5){
                        if (best.pattern.row>pp.pattern.row){
                            if (LandlordCanvas.players[me].ranks.size()>13) return null;
                            if (LandlordCanvas.players[me].ranks.size()>10){
                                if (randomInRange(1, 3)==1) return pp;
                                return null;
                            }
                            if (LandlordCanvas.players[me].ranks.size()>5){
                                if (randomInRange(1, 2)==1) return pp;
                                return null;
                            }
                            return pp;
                        }
                        return null;
                    }
                }else{
                    // With ly answering below bomb level, a pick whose row is above ly's best is
                    // passed; with ly holding no answer, the pick is played.
                    if ((best!=null)&&(best.pattern.col<5)){
                        if (pp.pattern.row>best.pattern.row) return null;
                        return pp;
                    }
                    if (best==null) return pp;
                }
            }
            // A single above 14 is passed when ly's best answer is a lower single; every other
            // single is played. The pair, triple and straight rules below follow the same shape
            // with their own thresholds.
            if (pp.pattern.col==1 && pp.pattern.depth==1){
                if (pp.pattern.row>14 && best!=null){
                    if (best.pattern.col==1 && best.pattern.depth==1 && best.pattern.row<pp.pattern.row)
                        return null;
                    return pp;
                }
                return pp;
            }
            if (pp.pattern.col==2 && pp.pattern.depth==2){
                if (pp.pattern.row>=14 && best!=null){
                    if (best.pattern.col==2 && best.pattern.depth==2 && best.pattern.row<pp.pattern.row)
                        return null;
                    return pp;
                }
                return pp;
            }
            if (pp.pattern.col==3 && pp.pattern.depth==3){
                if (pp.pattern.row>=14 && best!=null){
                    if (best.pattern.col==3 && best.pattern.depth==3 && best.pattern.row<pp.pattern.row)
                        return null;
                    return pp;
                }
                return pp;
            }
            // A pair straight starting at 10 or higher is passed when ly can answer with a pair
            // straight starting no higher.
            if (pp.pattern.col==2 && pp.pattern.depth>=6){
                if (pp.pattern.row>=10 && best!=null){
                    if (best.pattern.col==2 && best.pattern.depth>=6 && best.pattern.row<=pp.pattern.row)
                        return null;
                    return pp;
                }
                return pp;
            }
            // For triple straights, the pass also needs ly's answer to be at least nine cards
            // deep.
            if (pp.pattern.col==3 && pp.pattern.depth>=6){
                if (pp.pattern.row>=10 && best!=null){
                    if (best.pattern.col==3 && best.pattern.depth>=9 && best.pattern.row<=pp.pattern.row)
                        return null;
                    return pp;
                }
                return pp;
            }
            // A bomb that ly cannot answer. Against short patterns, hand size decides between
            // passing, splitting a pair or triple into the needed single or pair, and bombing.
            // Against chains and other patterns the choice is random, more likely as the hand
            // shrinks.
            if (pp.pattern.col==5 && best==null) {
                if (orig.col<5 && (orig.col!=3 || orig.depth<6) && (orig.col!=2 || orig.depth<6)
                        && (orig.col!=1 || orig.depth<5)){
                    if (orig.col==1 && orig.depth==1){
                        if (LandlordCanvas.players[me].ranks.size()>14) return null;
                        if (LandlordCanvas.players[me].ranks.size()>10){
                            // maxrandom starts at 0, below any rank, so with no pair it stays 0,
                            // fails the test against orig.row, and the hand passes. The returned
                            // analyzer carries only a pattern. Example: pairs 12 and 6 against a
                            // single 9 give Cell(1,12,1).
                            int maxrandom= 0;
                            for(int i1=0;i1<t.rankBuckets[2].size();i1++){
                                int card= cardAt(t.rankBuckets[2],i1);
                                if (card> maxrandom) maxrandom = card;
                            } 
                            if (maxrandom>orig.row){
                                HandAnalyzer A0=new HandAnalyzer();
                                A0.pattern=new Cell(1,maxrandom,1);
                                return A0;
                            }
                            return null;
                        }
                        if (LandlordCanvas.players[me].ranks.size()>4){
                            int maxrandom= 0;
                            for(int i1=0;i1<t.rankBuckets[3].size();i1++){
                                int card= cardAt(t.rankBuckets[3],i1);
                                if (card> maxrandom) maxrandom = card;
                            }
                            for(int i1=0;i1<t.rankBuckets[2].size();i1++){
                                int card= cardAt(t.rankBuckets[2],i1);
                                if (card> maxrandom) maxrandom = card;
                            } 
                            if (maxrandom>orig.row){
                                HandAnalyzer A0=new HandAnalyzer();
                                A0.pattern=new Cell(1,maxrandom,1);
                                return A0;
                            }
                            return null;
                        }
                        return pp;
                    }
                    // Against a pair: more than 10 cards pass, 4 to 10 cards break the highest
                    // triple into a pair above orig.row, and fewer than 4 bomb.
                    if (orig.col==2 && orig.depth==2){
                        if (LandlordCanvas.players[me].ranks.size()>10) return null;
                        if (LandlordCanvas.players[me].ranks.size()>3){
                            int maxrandom= 0;
                            for(int i1=0;i1<t.rankBuckets[3].size();i1++){
                                int card= cardAt(t.rankBuckets[3],i1);
                                if (card>maxrandom) maxrandom=card;
                            }
                            if (maxrandom>orig.row){
                                HandAnalyzer A0=new HandAnalyzer();
                                A0.pattern=new Cell(2,maxrandom,2);
                                return A0;
                            }
                            return null;
                        }
                        return pp;
                    }
                    // A triple is bombed unless the hand has more than 13 cards and pp's row is
                    // above 14.
                    if (orig.col==3 && orig.depth==3){
                        if (LandlordCanvas.players[me].ranks.size()>13 && pp.pattern.row>14) return null;
                        return pp;
                    }
                }else{
                    // Hands of 6 to 9 cards bomb about a third of the time, 3 to 5 cards about
                    // half, and fewer than 3 always. Hands of 10 or more fall through to the final
                    // pass.
                    if (LandlordCanvas.players[me].ranks.size()<10 && LandlordCanvas.players[me].ranks.size()>=6){
                        if (randomInRange(1, 3)==1) return pp;
                        return null;
                    }
                    if (LandlordCanvas.players[me].ranks.size()<6 && LandlordCanvas.players[me].ranks.size()>=3){
                        if (randomInRange(1, 2)==1) return pp;
                        return null;
                    }
                    if (LandlordCanvas.players[me].ranks.size()<3) return pp;
                }
            }
            // When ly's best answer is below bomb level, pp is passed. Otherwise the same
            // hand-size rules apply with lower limits.
            if (pp.pattern.col>=5 && best!=null){
                if (best.pattern.col<5) return null;
                if (best.pattern.col>=5){
                    // Here orig must be below col 4, so a four-with-attachments orig goes to the
                    // random branch. Against a single: more than 14 cards pass, 10 to 14 split a
                    // pair, 8 to 9 split a pair or triple, and smaller hands bomb.
                    if (orig.col<4 && (orig.col!=3 || orig.depth<6) && (orig.col!=2 || orig.depth<6)
                            && (orig.col!=1 || orig.depth<5)){
                        if (orig.col==1 && orig.depth==1){
                            if (LandlordCanvas.players[me].ranks.size()>14) return null;
                            if (LandlordCanvas.players[me].ranks.size()>9){
                                int maxrandom= 0;
                                for(int i1=0;i1<t.rankBuckets[2].size();i1++){
                                    int card= cardAt(t.rankBuckets[2],i1);
                                    if (card> maxrandom) maxrandom = card;
                                } 
                                if (maxrandom>orig.row){
                                    HandAnalyzer A0=new HandAnalyzer();
                                    A0.pattern=new Cell(1,maxrandom,1);
                                    return A0;
                                }
                                return null;
                            }
                            if (LandlordCanvas.players[me].ranks.size()>7){
                                int maxrandom= 0;
                                for(int i1=0;i1<t.rankBuckets[3].size();i1++){
                                    int card= cardAt(t.rankBuckets[3],i1);
                                    if (card> maxrandom) maxrandom = card;
                                }
                                for(int i1=0;i1<t.rankBuckets[2].size();i1++){
                                    int card= cardAt(t.rankBuckets[2],i1);
                                    if (card> maxrandom) maxrandom = card;
                                } 
                                if (maxrandom>orig.row){
                                    HandAnalyzer A0=new HandAnalyzer();
                                    A0.pattern=new Cell(1,maxrandom,1);
                                    return A0;
                                }
                                return null;
                            }
                            return pp;
                        }
                        if (orig.col==2 && orig.depth==2){
                            if (LandlordCanvas.players[me].ranks.size()>13) return null;
                            if (LandlordCanvas.players[me].ranks.size()>6){
                                int maxrandom= 0;
                                for(int i1=0;i1<t.rankBuckets[3].size();i1++){
                                    int card= cardAt(t.rankBuckets[3],i1);
                                    if (card>maxrandom) maxrandom=card;
                                }
                                if (maxrandom>orig.row){
                                    HandAnalyzer A0=new HandAnalyzer();
                                    A0.pattern=new Cell(2,maxrandom,2);
                                    return A0;
                                }
                                return null;
                            }
                            return pp;
                        }
                        if (orig.col==3 && orig.depth==3){
                            if (LandlordCanvas.players[me].ranks.size()>13 && pp.pattern.row>14) return null;
                            return pp;
                        }
                    }else{
                        // Compares depths: a bomb has depth 4 and a rocket depth 2, so a rocket as
                        // ly's best makes a bomb pick pass here.
                        if (LandlordCanvas.players[me].ranks.size()<9 && LandlordCanvas.players[me].ranks.size()>=5){
                            if (best.pattern.depth<pp.pattern.depth) return null;
                            if (randomInRange(1, 3)==1) return pp;
                            return null;
                        }
                        if (LandlordCanvas.players[me].ranks.size()<5 && LandlordCanvas.players[me].ranks.size()>=4){
                            if (best.pattern.depth<pp.pattern.depth) return null;
                            if (randomInRange(1, 2)==1) return pp;
                            return null;
                        }
                        if (LandlordCanvas.players[me].ranks.size()<4) return pp;
                    }
                }
            }
        }else {
            // With no move of its own, t may still break pairs or triples through pickMove, but
            // only when ly has no answer or only a bomb or rocket. When me equals ly, the hand
            // always passes.
            if(me==ly) return null;
            if(best==null){
                return pickMove(orig, t, me);
            }
            if (best.pattern.col<=4) return null;
            if (best.pattern.col>=5){
                return pickMove(orig, t, me);
            }
        }
        // Every case not decided above passes.
        return null;
    }

    /** Breaks up a pair or triple to answer orig when no regular answer exists. */
    public final static HandAnalyzer pickMove(Cell orig, SolitaireTable t,int me){
        if (gate5!=SplashScreen.table[5]) return null;
        HandAnalyzer hand_returned = null;
        
        // Against a single: more than 14 cards pass; 10 to 14 split the highest pair; 5 to 9 split
        // the highest pair or triple; 4 or fewer pass. The split card must beat orig.row: triples
        // 7 and pairs 13 against a single 10 give Cell(1,13,1).
        if ((orig.col == 1&&orig.depth == 1)){
            if (LandlordCanvas.players[me].ranks.size()>14)
                hand_returned = null;
            else if (LandlordCanvas.players[me].ranks.size()>9){
                int maxrandom= 0;
                for(int i1=0;i1<t.rankBuckets[2].size();i1++){
                    int card= cardAt(t.rankBuckets[2],i1);
                    if (card> maxrandom) maxrandom = card;
                } 
                if (maxrandom>orig.row){
                HandAnalyzer A0=new HandAnalyzer();
                A0.pattern=new Cell(1,maxrandom,1);
                hand_returned=A0;
                }else hand_returned=null;
            }else if (LandlordCanvas.players[me].ranks.size()>4){
                int maxrandom= 0;
                for(int i1=0;i1<t.rankBuckets[3].size();i1++){
                    int card= cardAt(t.rankBuckets[3],i1);
                    if (card> maxrandom) maxrandom = card;
                }
                for(int i1=0;i1<t.rankBuckets[2].size();i1++){
                    int card= cardAt(t.rankBuckets[2],i1);
                    if (card> maxrandom) maxrandom = card;
                } 
                if (maxrandom>orig.row){
                HandAnalyzer A0=new HandAnalyzer();
                A0.pattern=new Cell(1,maxrandom,1);
                hand_returned=A0;
                }else hand_returned=null;
            } else hand_returned=null;
        }else if (orig.col == 2&&orig.depth == 2){
            // Against a pair, only hands of 7 to 13 cards break their highest triple into a pair
            // above orig.row.
            if (LandlordCanvas.players[me].ranks.size()>13)
                hand_returned = null;
            else if (LandlordCanvas.players[me].ranks.size()>6){
                int maxrandom= 0;
                for(int i1=0;i1<t.rankBuckets[3].size();i1++){
                    int card= cardAt(t.rankBuckets[3],i1);
                    if (card>maxrandom)
                        maxrandom=card;
                }
                if (maxrandom>orig.row){
                HandAnalyzer A0=new HandAnalyzer();
                A0.pattern=new Cell(2,maxrandom,2);
                hand_returned=A0;
                }else hand_returned=null;
            } else hand_returned=null;
        }else if (orig.col == 3&&orig.depth == 3){
            // Against a triple the result is null whatever the hand size.
            if (LandlordCanvas.players[me].ranks.size()>13)
                hand_returned = null;
            else hand_returned=null;
        }
        // A returned analyzer comes from the default constructor and holds only a pattern.
        return hand_returned;
    }

    /** Picks the lowest regular move, else the lowest bomb, else the rocket. */
    public final static HandAnalyzer pickBest(SolitaireTable t){
        if (gate0!=SplashScreen.table[0]) return null;
        
        // targetCol tracks the lowest row seen and starts above any rank. The strict < keeps the
        // earliest move among equal rows.
        int targetCol=100;
        int targetPoint=0;
        int q=-1;
        for(int i=0;i<t.moves.size();i++){
            HandAnalyzer pp=(HandAnalyzer)t.moves.elementAt(i);
            // The first pass takes the lowest-row move below col 5. Moves single 9, pair 7 and
            // bomb 4 select the pair 7, since bombs are ignored while any other move exists.
            if((pp.pattern.row<targetCol)&&(pp.pattern.col<5)){
                targetCol=pp.pattern.row;                
                q=i;
            }
        }
        // Only when no such move exists are bombs considered, lowest row first, and after them the
        // first rocket.
        if(q==-1)
        for(int i=0;i<t.moves.size();i++){
            HandAnalyzer pp=(HandAnalyzer)t.moves.elementAt(i);
            if((pp.pattern.row<targetCol)&&(pp.pattern.col==5)){
                targetCol=pp.pattern.row;                
                q=i;
            }
        }
        if(q==-1)
        for(int i=0;i<t.moves.size();i++){
            HandAnalyzer pp=(HandAnalyzer)t.moves.elementAt(i);
            if(pp.pattern.col==6){
                q=i;
                break;
            }
        }
        // q indexes t.moves; chooseMove calls this only after checking that the moves vector is
        // not empty.
        return (HandAnalyzer)t.moves.elementAt(q);
    }

    /** Chooses the pattern to lead with when the player may play anything. */
    public final static Cell findBestMove(SolitaireTable t){
        if (gate4!=SplashScreen.table[4]) return null;

        // players whose hand sizes are watched
        int[] watchedSeats=null;
        // When t holds leadSeat, seat 0 and one of seats 1 and 2 are watched (seat 2 for t.seat 1,
        // else seat 1). Otherwise only seat 0 is watched.
        if (t.seat==LandlordCanvas.instance.leadSeat){
            watchedSeats=new int[2];
            watchedSeats[0]=0;
            if (t.seat==1){
                watchedSeats[1]=2;
            }else{
                watchedSeats[1]=1;
            }
        }else{
            watchedSeats=new int[1];
            watchedSeats[0]=0;
        }        
        // The HandAnalyzer calls below get this copy rather than t.ranks itself.
        Vector handRanks=new Vector();
        Vector handSuits=new Vector();
        for(int i1=0;i1<t.ranks.size();i1++){
            handRanks.addElement(t.ranks.elementAt(i1));
            handSuits.addElement(t.suits.elementAt(i1));
        }
        HandAnalyzer pp=new HandAnalyzer(null,handRanks);
        pp.buildCandidates();
        HandAnalyzer qq=new HandAnalyzer();
        qq.classifyCards(handRanks);

        // Reads t's buckets from an earlier sortCards. With four cards made of a joker, a pair and
        // one single up to 15, the lower single is led: 16,9,9,5 leads Cell(1,5,1).
        if (t.ranks.size()==4 && t.rankBuckets[1].size()==2 && t.rankBuckets[2].size()==1
                && cardAt(t.rankBuckets[1],0)>15 && cardAt(t.rankBuckets[1],1)<=15){
            return new Cell(1,cardAt(t.rankBuckets[1],1),1);
        }
        // The rocket is led when what is left can follow in one play: 3 cards, 4 cards with one
        // pair, or 5 cards with one triple.
        if (t.rankBuckets[5].size()>0){
            boolean rocketNow=false;
            if (t.ranks.size()==3) rocketNow=true;
            if (t.ranks.size()==4 && t.rankBuckets[2].size()==1) rocketNow=true;
            if (t.ranks.size()==5 && t.rankBuckets[3].size()==1) rocketNow=true;
            if (rocketNow) {
                return new Cell(6,16,2);
            }
        }
        // take bombs, the rocket and then triples out of the hand
        for(int i2=0;i2<qq.rankBuckets[4].size();i2++){
            Cell cpp=new Cell(5,cardAt(qq.rankBuckets[4],i2),4);
            pp=new HandAnalyzer(cpp,handRanks);
            pp.buildCandidates();
            handRanks=pp.remainingCards;
        }
        if(qq.rankBuckets[5].size()>0){
            Cell cpp=new Cell(6,16,2);
            pp=new HandAnalyzer(cpp,handRanks);
            pp.buildCandidates();
        }
        Vector restRanks=new Vector();
        for(int i2=0;i2<pp.remainingCards.size();i2++){
            restRanks.addElement(pp.remainingCards.elementAt(i2));
        }
        HandAnalyzer rr=new HandAnalyzer(null,restRanks);
        rr.buildCandidates();
        // Each triple in pp's bucket 3 is taken out of restRanks in turn, so rr ends on what
        // remains without bombs, rocket and triples. Straights of singles and pairs are read from
        // rr; triples, pairs and singles come from pp.
        for(int i2=0;i2<pp.rankBuckets[3].size();i2++){
            int rankb=cardAt(pp.rankBuckets[3],i2);
            Cell cpp=new Cell(3,rankb,3);
            rr=new HandAnalyzer(cpp,restRanks);
            rr.buildCandidates();
            restRanks=rr.remainingCards;
        }
        // the lowest candidate of each pattern kind
        int singleLinkMin=20;
        // Each scan starts its minimum at 20, above every rank, and uses <=, so on equal start
        // ranks the later, longer table wins. If rr holds start 3 at lengths 5 and 6, the result
        // is Cell(1,3,6).
        Cell singleLink=null;
        for(int i1=0;i1<rr.singleStraights.length;i1++){
            for(int i2=0;i2<rr.singleStraights[i1].size();i2++){
                int rank=cardAt(rr.singleStraights[i1],i2);
                if(rank<=singleLinkMin){
                    singleLink=new Cell(1,rank,i1+5);
                    singleLinkMin=rank;
                }
            }
        }
        int doubleLinkMin=20;
        Cell doubleLink=null;
        for(int i1=0;i1<rr.pairStraights.length;i1++){
            for(int i2=0;i2<rr.pairStraights[i1].size();i2++){
                int rank=cardAt(rr.pairStraights[i1],i2);
                if(rank<=doubleLinkMin){
                    // Pair straight depth counts cards: pairStraights[0] holds three-pair runs, so
                    // depth is (0+3)*2 = 6.
                    doubleLink=new Cell(2,rank,(i1+3)*2);
                    doubleLinkMin=rank;
                }
            }
        }
        int tripleLinkMin=20;
        Cell tripleLink=null;
        for(int i1=0;i1<pp.tripleStraights.length;i1++){
            for(int i2=0;i2<pp.tripleStraights[i1].size();i2++){
                int rank=cardAt(pp.tripleStraights[i1],i2);
                if(rank<=tripleLinkMin){
                    // Triple straight depth is (i1+2)*3, so 6 for two triples and 9 for three.
                    tripleLink=new Cell(3,rank,(i1+2)*3);
                    tripleLinkMin=rank;
                }
            }
        }
        int tripleMin=20;
        Cell triple=null;
        for(int i1=0;i1<pp.rankBuckets[3].size();i1++){
            int rank=cardAt(pp.rankBuckets[3],i1);
            if(rank<=tripleMin){
                triple=new Cell(3,rank,3);
                tripleMin=rank;
            }
        }
        int pairMin=20;
        Cell pair=null;
        for(int i1=0;i1<pp.rankBuckets[2].size();i1++){
            int rank=cardAt(pp.rankBuckets[2],i1);
            if(rank<=pairMin){
                pair=new Cell(2,rank,2);
                pairMin=rank;
            }
        }
        int singleMin=20;
        Cell single=null;
        for(int i1=0;i1<pp.rankBuckets[1].size();i1++){
            int rank=cardAt(pp.rankBuckets[1],i1);
            if(rank<=singleMin){
                single=new Cell(1,rank,1);
                singleMin=rank;
            }
        }
        int bombMin=20;
        Cell bomb=null;
        // Bombs and the rocket are read from t's own buckets rather than from the analyzers.
        for(int i1=0;i1<t.rankBuckets[4].size();i1++){
            int rank=cardAt(t.rankBuckets[4],i1);
            if(rank<=bombMin){
                bomb=new Cell(5,rank,4);
                bombMin=rank;
            }
        }
        int jokers=0;
        Cell rocket=null;
        for(int i1=0;i1<t.rankBuckets[1].size();i1++){
            int rank=cardAt(t.rankBuckets[1],i1);
            if(rank==16 || rank==17){
                jokers++;
            }
        }
        if (jokers==2){
            rocket=new Cell(6,16,2);
        }
        // a watched player with at most two cards left
        int fewest=100;
        // watched becomes a watched seat holding at most two cards. With two watched seats, the
        // one with fewer cards is taken, the first on a tie, and cleared again if it has more than
        // two.
        int watched=-1;
        if (watchedSeats.length==1){
            if (LandlordCanvas.players[watchedSeats[0]].ranks.size()<=2){
                watched=watchedSeats[0];
            }
        }else if (watchedSeats.length==2){
            for(int i1=0;i1<2;i1++){
                if (LandlordCanvas.players[watchedSeats[i1]].ranks.size()<fewest){
                    watched=watchedSeats[i1];
                    fewest=LandlordCanvas.players[watchedSeats[i1]].ranks.size();
                }
            }
        }
        if (watched!=-1 && LandlordCanvas.players[watched].ranks.size()>2){
            watched=-1;
        }
        if (watched!=-1){
            // The watched hand is re-sorted so its buckets match its current cards before they are
            // compared.
            sortCards(LandlordCanvas.players[watched]);
            // If the watched player holds only singles, lead a single above their highest single.
            // Otherwise walk pp's singles from the last entry and take the first one at least
            // equal to it, preferring a lower pair when that single is above 14. A pair is the
            // fallback.
            if (LandlordCanvas.players[watched].rankBuckets[2].size()==0
                    && LandlordCanvas.players[watched].rankBuckets[1].size()!=0){
                if (single!=null){
                    if (single.row>cardAt(LandlordCanvas.players[watched].rankBuckets[1],0)){
                        return single;
                    }
                    for(int i1=0;i1<pp.rankBuckets[1].size();i1++){
                        int rank=cardAt(pp.rankBuckets[1],pp.rankBuckets[1].size()-1-i1);
                        if (rank>=cardAt(LandlordCanvas.players[watched].rankBuckets[1],0)){
                            Cell c=new Cell(1,rank,1);
                            if (c.row<=14) return c;
                            if (pair!=null){
                                if (pair.row<c.row) return pair;
                                return c;
                            }
                        }
                    }
                }
                if (pair!=null) return pair;
            }else if (LandlordCanvas.players[watched].rankBuckets[1].size()==0
                    && LandlordCanvas.players[watched].rankBuckets[2].size()!=0){
                // The mirror case for a watched hand of pairs only: lead a pair at least equal to
                // their highest pair, or a lower single when that pair is above 14.
                for(int i1=0;i1<pp.rankBuckets[2].size();i1++){
                    int rank=cardAt(pp.rankBuckets[2],pp.rankBuckets[2].size()-1-i1);
                    if (rank>=cardAt(LandlordCanvas.players[watched].rankBuckets[2],0)){
                        Cell c=new Cell(2,rank,2);
                        if (c.row<=14) return c;
                        if (single!=null){
                            if (single.row<c.row) return single;
                            return c;
                        }
                    }
                }
                if (single!=null) return single;
            }
        }
        // play under an opponent holding one card or one pair
        if (t.seat!=LandlordCanvas.instance.leadSeat){
            int ly=-1;
            if (LandlordCanvas.instance.leadSeat!=0){
                ly=0;
            }else if (t.seat==1){
                ly=2;
            }else if (t.seat==2){
                ly=1;
            }
            if (LandlordCanvas.players[ly].ranks.size()==1){
                int last=cardAt(LandlordCanvas.players[ly].ranks,0);
                for(int i1=0;i1<t.ranks.size();i1++){
                    int rank=cardAt(t.ranks,i1);
                    if (rank<last){
                        return new Cell(1,rank,1);
                    }
                }
            }else if (LandlordCanvas.players[ly].ranks.size()==2){
                int last=cardAt(LandlordCanvas.players[ly].ranks,0);
                if (last==cardAt(LandlordCanvas.players[ly].ranks,1)){
                    for(int i1=0;i1<t.rankBuckets[2].size();i1++){
                        int rank=cardAt(t.rankBuckets[2],i1);
                        if (rank<last){
                            return new Cell(2,rank,2);
                        }
                    }
                    for(int i1=0;i1<t.rankBuckets[3].size();i1++){
                        int rank=cardAt(t.rankBuckets[3],i1);
                        if (rank<last){
                            return new Cell(2,rank,2);
                        }
                    }
                }
            }
        }
        // The order between single and pair straights is random. A pair straight is led if the
        // hand has fewer cards than its depth plus 3, if it starts below 9, or if the lowest
        // single is above 14.
        int choice=randomInRange(1,2);
        if (choice==1){
            if (singleLink!=null) return singleLink;
            if (doubleLink!=null){
                if (t.ranks.size()<doubleLink.depth+3) return doubleLink;
                if (doubleLink.row<9) return doubleLink;
                if (single!=null && single.row>14) return doubleLink;
            }
        }else if (choice==2){
            if (doubleLink!=null){
                if (t.ranks.size()<doubleLink.depth+3) return doubleLink;
                if (doubleLink.row<9) return doubleLink;
                if (single!=null && single.row>14) return doubleLink;
            }
            if (singleLink!=null) return singleLink;
        }
        // Wings come from the lowest count singles or pairs when the bucket entry count places
        // from the end is below 14. flags and cells stay set on tripleLink even when it is not
        // returned here, so the fallback below leads it with these wings.
        if (tripleLink!=null){
            // count is the number of triples in the straight: depth 9 gives 3.
            int count=tripleLink.depth/3;
            if (pp.rankBuckets[1].size()>=count && cardAt(pp.rankBuckets[1],pp.rankBuckets[1].size()-count)<14){
                tripleLink.flags=1;
                tripleLink.cells=new int[count];
                for(int i1=0;i1<count;i1++){
                    tripleLink.cells[i1]=cardAt(pp.rankBuckets[1],pp.rankBuckets[1].size()-(1+i1));
                }
                if (tripleLink.row<10) return tripleLink;
            }else if (pp.rankBuckets[2].size()>=count && cardAt(pp.rankBuckets[2],pp.rankBuckets[2].size()-count)<14){
                tripleLink.flags=2;
                tripleLink.cells=new int[count*2];
                int k=0;
                for(int i1=0;i1<count;i1++){
                    tripleLink.cells[k++]=cardAt(pp.rankBuckets[2],pp.rankBuckets[2].size()-(1+i1));
                    tripleLink.cells[k++]=cardAt(pp.rankBuckets[2],pp.rankBuckets[2].size()-(1+i1));
                }
                if (tripleLink.row<10) return tripleLink;
            }
            // Without a low start, the triple straight is still led when the hand has 10 cards or
            // fewer, or when the lowest single is above 14.
            if (t.ranks.size()<=10) return tripleLink;
            if (single!=null && single.row>14) return tripleLink;
        }
        if (triple!=null){
            // The attachment is a single when only singles exist, a pair when only pairs exist,
            // and otherwise whichever of the last single and last pair ranks is lower. With
            // neither, the triple goes bare.
            if (pp.rankBuckets[2].size()==0 && pp.rankBuckets[1].size()!=0){
                triple.flags=1;
                triple.cells=new int[1];
                triple.cells[0]=cardAt(pp.rankBuckets[1],pp.rankBuckets[1].size()-1);
            }else if (pp.rankBuckets[1].size()==0 && pp.rankBuckets[2].size()!=0){
                triple.flags=2;
                triple.cells=new int[2];
                triple.cells[0]=cardAt(pp.rankBuckets[2],pp.rankBuckets[2].size()-1);
                triple.cells[1]=cardAt(pp.rankBuckets[2],pp.rankBuckets[2].size()-1);
            }else if (pp.rankBuckets[1].size()!=0 && pp.rankBuckets[2].size()!=0){
                int lastSingle=cardAt(pp.rankBuckets[1],pp.rankBuckets[1].size()-1);
                int lastPair=cardAt(pp.rankBuckets[2],pp.rankBuckets[2].size()-1);
                if (lastSingle<lastPair){
                    triple.flags=1;
                    triple.cells=new int[1];
                    triple.cells[0]=lastSingle;
                }else{
                    triple.flags=2;
                    triple.cells=new int[2];
                    triple.cells[0]=lastPair;
                    triple.cells[1]=lastPair;
                }
            }
            // A triple of 14 or 15 is led only to finish. It is played when one card remains after
            // it and its wings and t has one single, or two remain and t has one pair. With pp
            // holding single 5 and pair 8 in hand 14,14,14,8,8,5: wing 5, rest 6-3-1 = 2, one
            // pair, so the triple is led.
            if (triple.row>13){
                int rest;
                if (triple.flags==0){
                    rest=t.ranks.size()-triple.depth;
                }else{
                    rest=t.ranks.size()-triple.depth-triple.cells.length;
                }
                if (rest==1){
                    if (t.rankBuckets[1].size()==1) return triple;
                }else if (rest==2 && t.rankBuckets[2].size()==1){
                    return triple;
                }
            }
            // Otherwise a triple below 10 is led, or any triple when fewer than 7 cards would
            // remain, or when the lowest single is above 14.
            if (triple.row<10) return triple;
            if (t.ranks.size()-triple.depth<7) return triple;
            if (single!=null && single.row>14) return triple;
        }
        // A second random choice orders singles and pairs. A pair of 14 or more is led only if
        // there is no single or the lowest single is 15 or higher.
        int choice2=randomInRange(1,2);
        if (choice2==1){
            if (single!=null) return single;
            if (pair!=null){
                if (pair.row<14) return pair;
                if (single==null || single.row>=15) return pair;
            }
        }else{
            if (pair!=null){
                if (pair.row<14) return pair;
                if (single==null || single.row>=15) return pair;
            }
            if (single!=null) return single;
        }
        // Fallbacks in fixed order: bombs first, then the rocket, then any candidate the rules
        // above left unplayed.
        if (bomb!=null) return bomb;
        if (rocket!=null) return rocket;
        if (singleLink!=null) return singleLink;
        if (doubleLink!=null) return doubleLink;
        if (tripleLink!=null) return tripleLink;
        if (triple!=null) return triple;
        if (pair!=null) return pair;
        if (single!=null) return single;
        if (bomb!=null) return bomb;
        if (rocket!=null) return rocket;
        // The last resort is the lowest card of the descending hand as a single; an empty hand
        // yields null.
        if (t.ranks.size()>0){
            int last=cardAt(t.ranks,t.ranks.size()-1);
            return new Cell(1,last,1);
        }
        return null;
    }
    
    /** Moves the cards of pattern k from the hand to topCards/topSuits. */
    public final static void removeCards(Cell k,SolitaireTable t) {
        if (gate1!=SplashScreen.table[1]) return;
        
        if(k==null) return;
        // topCards and topSuits are cleared, not added to, so after the call they hold exactly the
        // cards of this play with matching suits.
        Vector pp= patternCards(k);
        t.topCards.removeAllElements();
        t.topSuits.removeAllElements();       
        // With attachments the listed ranks come in no useful order, so each one removes the first
        // matching card in the hand. A rank listed twice, as for a split pair, removes two cards.
        if (k.flags!=0) {
            for(int i=0;i<pp.size();i++){
                int tempInt=cardAt(pp,i);            
                int j=0;
                while(j<t.ranks.size()){
                    if (cardAt(t.ranks,j)==tempInt) {
                        t.topCards.addElement(t.ranks.elementAt(j));
                        t.topSuits.addElement(t.suits.elementAt(j));
                        t.ranks.removeElementAt(j);
                        t.suits.removeElementAt(j);
                        break;
                    }else j++;
                }
            }
        }
        else {
            // Without attachments, the hand is walked once in descending order against the last
            // rank still in the list. The list from patternCards ascends, so its highest rank is
            // met first. Straight Cell(1,5,5) lists 5 to 9, and hand 12,9,8,7,6,5,3 loses
            // 9,8,7,6,5 in that order. i-- revisits the slot just vacated.
            for(int i=0;i<t.ranks.size();i++){
                int tempInt = cardAt(t.ranks,i);
                if ((pp.size()>0)&&(tempInt == cardAt(pp,pp.size()-1))) {               
                    t.topCards.addElement(t.ranks.elementAt(i));
                    t.topSuits.addElement(t.suits.elementAt(i));
                    pp.removeElementAt(pp.size()-1);
                    t.ranks.removeElementAt(i);
                    t.suits.removeElementAt(i);
                    i--;
                }
            }
        }
    }
    
    /** Lists the ranks that make up pattern k. */
    public final static Vector patternCards(Cell k) {
        if (gate6!=SplashScreen.table[6]) return null;
        
        Vector cards=new Vector();
            // Lists the main cards in ascending rank from row upward, then any attached ranks from
            // cells; removeCards relies on this order. Example: Cell(3,5,6,1) with cells [9,11]
            // gives 5,5,5,6,6,6,9,11.
            if(k.col==1){
                for(int i=0;i<k.depth;i++){
                    cards.addElement(new Integer(k.row+i));
                }
            }else if(k.col==2){
                if (k.depth==2) {
                    cards.addElement(new Integer(k.row));
                    cards.addElement(new Integer(k.row));
                }else{
                    for(int i=0;i<k.depth/2;i++){
                        cards.addElement(new Integer(k.row+i));
                        cards.addElement(new Integer(k.row+i));
                    }
                }
            }else if(k.col==3){
                if (k.depth==3) {
                    cards.addElement(new Integer(k.row));
                    cards.addElement(new Integer(k.row));
                    cards.addElement(new Integer(k.row));
                }else{
                for(int i=0;i<k.depth/3;i++){
                    cards.addElement(new Integer(k.row+i));
                    cards.addElement(new Integer(k.row+i));
                    cards.addElement(new Integer(k.row+i));
                }
                }
                if (k.flags!=0) {
                    for (int i=0;i<k.cells.length;i++) {
                        cards.addElement(new Integer(k.cells[i]));
                    }
                }
            } else if(k.col==5){
                for(int i=0;i<4;i++){
                    cards.addElement(new Integer(k.row));
                }
            } else if(k.col==4){
                // Four-with reads cells without looking at flags, so a col 4 Cell must have cells
                // set.
                for(int i=0;i<4;i++){
                    cards.addElement(new Integer(k.row));
                } 
                for(int i=0;i<k.cells.length;i++){
                    cards.addElement(new Integer(k.cells[i]));
                }           
            }else if(k.col==6){
                // The rocket is listed as 16 then 17, matching the descending hand order that
                // removeCards walks.
                cards.addElement(new Integer(16));
                cards.addElement(new Integer(17));
            }
            return cards;
    }
    
    /** Rates the hand of player me together with the three remaining cards. */
    public final static void rateHand(int me){
        if (gate6!=SplashScreen.table[6]) return;
        
        Vector ct=new Vector();
        int totalRate=0;
        for(int i2=0;i2<LandlordCanvas.players[me].ranks.size();i2++){
            ct.addElement(LandlordCanvas.players[me].ranks.elementAt(i2));
        }
        // Each of the three kept cards is reduced to its rank and inserted before the first lower
        // rank, so ct stays descending like the hand.
        for (int i2=0;i2<3;i2++) {
            int i3=0;
            while (i3<ct.size()) {
                if (LandlordCanvas.keptCards[i2]%100>cardAt(ct,i3)) {
                    break;
                }
                i3++;
            }
            ct.insertElementAt(new Integer(LandlordCanvas.keptCards[i2]%100), i3);                  
        }
        // high cards count; the ranks are in descending order
        for(int i1=0;i1<ct.size();i1++){
            // Scores 14 as 1, 15 as 2, 16 as 3 and 17 as 4. The loop stops at the first rank below
            // 14, which works only because ct descends. Example: 17,16,15,15,14 score 12 and bid
            // 2.
            int partialRate=cardAt(ct,i1);
            if(partialRate==14){
                totalRate+=1;}
            else if(partialRate==15){
                totalRate+=2;}
            else if(partialRate==16){
                totalRate+=3;
            }
            else if(partialRate==17){
                totalRate+=4;
            }        
            else if(partialRate<14) break;
        }
        // 13 or more bids 3, 11 to 12 bids 2, 8 to 10 bids 1, and a lower score sets -1.
        if (totalRate>=13) {
            LandlordCanvas.players[me].bid=3;
        }
        else if (totalRate>=11) {
            LandlordCanvas.players[me].bid=2;
        }
        else if (totalRate>=8) {
            LandlordCanvas.players[me].bid=1;
        }else{
            LandlordCanvas.players[me].bid=-1;
        }   
    }
    
    /**
     * Every Vector read in this class goes through here, so when gate4 does not match, every rank
     * reads as 0. An out-of-range index prints a message, after which elementAt throws
     * ArrayIndexOutOfBoundsException. Elements must be Integer, or the cast fails.
     */
    public final static int cardAt(Vector p,int index){
        if (gate4!=SplashScreen.table[4]) return 0;
        if (index>=p.size()||index<0) {
            System.out.println("error!!!");
        }
        int property=((Integer)p.elementAt(index)).intValue();
        return property;
    }

    /** Random number in [min, max]; -1 when max is below min. */
    public final static int randomInRange(int min, int max){
        if (gate2!=SplashScreen.table[2]) return 0;
        
        try {
           if(max==min)return min;
           else if(max<min) return -1;
           else{           
            // nextInt()%n lies between -(n-1) and n-1, and Math.abs folds it to 0..n-1; adding min
            // gives min..max. Example: min 1 and max 3 give n = 3 and results 1 to 3.
            int a =Math.abs(random.nextInt()%(max-min+1));
            return a+min;            
            }
        } catch(Exception e) {
             e.printStackTrace();
        }
        return -1;
    }
}
