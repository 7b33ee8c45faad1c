/*
 * Holds one seat's cards and draws them: ranks and suits are parallel per-card vectors read by
 * index through CardRules.cardAt, and topCards and topSuits form a second parallel pair that
 * drawTop places according to seat. Every face-up card goes through drawCard, which cuts one 14x19
 * cell out of a sprite sheet, while side hands are drawn as stacks of
 * LandlordCanvas.horizontalCardImage. Layout overlaps cards by 7 pixels and reads screen size and
 * images from LandlordCanvas statics.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// for each player an individual class is provided containing
// representation of all their cards.
public final class SolitaireTable
{
        /**
         * ranks and suits must stay the same length: entry i of each describes card i of the hand.
         */
        public Vector ranks = new Vector();
        public Vector suits = new Vector();
        public Vector[] rankBuckets = new Vector[6];
        public Vector[] singleStraights = new Vector[8];
        public Vector[] pairStraights = new Vector[8];
        public Vector[] tripleStraights = new Vector[5];
        /**
         * 1-based position of the selection mark: 1 to ranks.size() marks that card, a larger
         * value marks the give-up image, and 0 or less draws no mark.
         */
        public int highlightIndex = 17;
        /**
         * 0-based hand indices of the cards drawn 6 pixels higher.
         */
        public Vector raisedIndices = new Vector();
        public Vector moves = new Vector();
        public Vector topCards = new Vector();
        public Vector topSuits = new Vector();
        public int seat = 0;
        public int score = 0;
        public int bid = -1;
    
    public SolitaireTable(int mode)
    {
        // modes: 0 = bottom of the screen, 1 = right side, 2 = left side
        seat = mode;
        
        ranks = new Vector();
        suits = new Vector();
        
        for (int i = 0; i < rankBuckets.length; i++)
            rankBuckets[i] = new Vector();
        for (int i = 0; i < singleStraights.length; i++)
            singleStraights[i] = new Vector();
        for (int i = 0; i < pairStraights.length; i++)
            pairStraights[i] = new Vector();
        for (int i = 0; i < tripleStraights.length; i++)
            tripleStraights[i] = new Vector();
        
        raisedIndices = new Vector();
        topCards = new Vector();
        topSuits = new Vector();
        moves = new Vector();
        bid = -1;
        highlightIndex = 17;
    }
    
    // Draw the first cards of each hand, up to the given card index
    public final void drawFanned(LandlordCanvas game, Graphics g, int cardQuantity)
    {
        // Centres by the full hand width of 7 pixels per card; cards 0 to cardQuantity are drawn,
        // so the hand grows by one card per increment of cardQuantity.
        int cardPosX = (LandlordCanvas.screenWidth - 7*ranks.size()-0)/2;
        int cardPosY = LandlordCanvas.screenHeight - 19-9;
        
        int cardEntryX = 7;
        System.out.println(cardEntryX);
        
        if (cardQuantity < LandlordCanvas.players[0].ranks.size())
        {
            for (int i = 0; i <= cardQuantity; i++)
            {
                drawCard(g,cardPosX + i*cardEntryX,cardPosY,CardRules.cardAt(ranks,i),CardRules.cardAt(suits,i),LandlordCanvas.cardImage);
            }
        }
        
        
        // Side hands use a spacing that fits 18 cards into screenHeight-53 pixels; a 208-pixel
        // screen gives (208-53)/18 = 8.
        int elemSep = (LandlordCanvas.screenHeight - 19-34)/18;
        
        // Once cardQuantity reaches a side hand's size, the full centred stack is drawn instead.
        if (cardQuantity < LandlordCanvas.players[2].ranks.size())
        {
            for (int i = 0; i <= cardQuantity; i++)
            {
                int cliffPos = 9+i*elemSep;
                g.setClip(0, cliffPos, 19, 14);
                g.drawImage(LandlordCanvas.horizontalCardImage, 0, cliffPos, g.TOP|g.LEFT);
            }
        }
        else
            LandlordCanvas.players[2].drawLeftStack(g);
        
        cardPosX = LandlordCanvas.screenWidth-19-0;
        if (cardQuantity < LandlordCanvas.players[1].ranks.size())
        {
            // The right hand fills from its last index upwards, cardQuantity+1 cards positioned
            // from y 18.
            for (int i = LandlordCanvas.players[1].ranks.size()-1; i >= LandlordCanvas.players[1].ranks.size()-1-cardQuantity;i--)
            {
                int cliffPos = 18+i*elemSep;
                g.setClip(cardPosX, cliffPos, 19, 14);
                g.drawImage(LandlordCanvas.horizontalCardImage, cardPosX, cliffPos, g.TOP|g.LEFT);
            }
        }
        else
            LandlordCanvas.players[1].drawRightStack(g);
    }
    
    
    /**
     * Lays the hand out at 7 pixels per card plus a full 14 for the last one: 17 cards on a
     * 176-wide screen take 126 pixels and start at (176-126)/2 = 25.
     */
    public final void drawHand(Graphics g)
    {
        // display the cards in hand
        int cardPosX = (LandlordCanvas.screenWidth-7*(ranks.size()-1)-14)/2;
        int cardPosY = LandlordCanvas.screenHeight-19-9;
        int cardEntryX = 7;
        
        for (int i = 0; i < ranks.size(); i++)
        {
            int cardPos = cardPosX+i*cardEntryX;
            int cardEntry = cardPosY;
            
            // A card whose index appears in raisedIndices is drawn 6 pixels higher.
            for (int j = 0; j < raisedIndices.size();j++)
                if (i == CardRules.cardAt(raisedIndices,j)) cardEntry-=6;
            
            drawCard(g,cardPos, cardEntry, CardRules.cardAt(ranks,i),CardRules.cardAt(suits,i),LandlordCanvas.cardImage);
        }
        
        // draw mark
        
        if (highlightIndex > 0 && highlightIndex <= ranks.size())
        {
            // The mark is centred over the 7-pixel strip of card highlightIndex-1, half its height
            // above the card row, and rises with the card when that card is raised.
            int pos = cardPosX+(highlightIndex-1)*cardEntryX+(cardEntryX-LandlordCanvas.markImage.getWidth())/2;
            int cardEntry = cardPosY-LandlordCanvas.markImage.getHeight()/2;
            
            for (int j = 0; j < raisedIndices.size();j++)
                if (highlightIndex-1 == CardRules.cardAt(raisedIndices,j))
                    {cardEntry-=6; break;}
            
            g.setClip(pos, cardEntry, LandlordCanvas.markImage.getWidth(), LandlordCanvas.markImage.getHeight());
            g.drawImage(LandlordCanvas.markImage, pos,cardEntry, g.TOP|g.LEFT);
        }
        
        // draw the give-up image
        int imageWidth = LandlordCanvas.giveUpImage.getWidth();
        int imageHeight = LandlordCanvas.giveUpImage.getHeight();
        
        g.setClip(LandlordCanvas.screenWidth-imageWidth, LandlordCanvas.screenHeight-imageHeight-9, imageWidth, imageHeight);
        g.drawImage(LandlordCanvas.giveUpImage, LandlordCanvas.screenWidth-imageWidth, LandlordCanvas.screenHeight-imageHeight-9, g.TOP|g.LEFT);
        
        // Values past the hand put the mark centred over the give-up image.
        if (highlightIndex > ranks.size())
        {
            int textPos = LandlordCanvas.screenWidth-(imageWidth+LandlordCanvas.markImage.getWidth())/2;
            int textEntry = cardPosY-LandlordCanvas.markImage.getHeight()/2;
            
            g.setClip(textPos, textEntry, LandlordCanvas.markImage.getWidth(), LandlordCanvas.markImage.getHeight());
            g.drawImage(LandlordCanvas.markImage, textPos,textEntry, g.TOP|g.LEFT);
        }
    }
    
    public final void drawTop(Graphics g)
    {
        // display the top-container zone
        int cardPosX = 0;
        int cardPosY = 0;
        // seat picks the origin: 0 centres the row above the hand, 1 right-aligns it beside the
        // right stack, 2 starts it at x 24 beside the left stack; any other value leaves it at
        // 0,0.
        int elemSep = (LandlordCanvas.screenHeight - 76-18-20)/4;
        
        switch (seat)
        {
            case 0:
                
                cardPosX = (LandlordCanvas.screenWidth - topCards.size()*7)/2;
                cardPosY = LandlordCanvas.screenHeight-38-9-10;
                
                break;
                
            case 1:
                
                cardPosX = (LandlordCanvas.screenWidth)-0-19-5-(topCards.size()-1)*7-14;
                cardPosY = 9+elemSep*2;
                
                break;
                
            case 2:
                cardPosX = 4+20;
                cardPosY = 9+elemSep*3+19;
                
                break;
                
        }
        
        for (int i = 0; i < topCards.size(); i++)
        {
            int cardPos = cardPosX+i*7;
            int cardEntry = cardPosY;
            
            drawCard(g,cardPos, cardEntry, CardRules.cardAt(topCards,i),CardRules.cardAt(topSuits,i),LandlordCanvas.cardImage);
        }
    }
    
    public final void drawCard(Graphics g, int cardPosX, int cardPosY, int rank, int suit, Image table)
    {
        
        // Clips to one 14x19 cell and shifts the sheet so column rank-3 and row suit fall inside
        // it: rank 5, suit 2 draws the sheet 28 pixels left and 38 up. Ranks 16 and 17 are drawn
        // from columns 0 and 1.
        g.setClip(cardPosX,cardPosY,14,19);
        
        if (rank == 16 || rank == 17)
            rank = rank-13;
        
        g.drawImage(table,cardPosX-(rank-3)*14,cardPosY-suit*19,g.TOP|g.LEFT);
    }
    
    public final void drawRightStack(Graphics g)
    {
        int cardPosX = LandlordCanvas.screenWidth-19-0;
        int elemSep = (LandlordCanvas.screenHeight - 19-34)/18;
        // (18-n)*elemSep/2 centres n cards in the space for 18; with elemSep 8 and 17 cards the
        // stack starts at y 22. Cards are drawn from the last index down, so card 0 ends on top.
        int cliffPos = 18+(18-ranks.size())*elemSep/2;
        
        for (int i = ranks.size()-1; i >= 0; i--)
        {
            g.setClip(cardPosX, cliffPos+elemSep*i, 19, 14);
            g.drawImage(LandlordCanvas.horizontalCardImage, cardPosX, cliffPos+elemSep*i, g.TOP|g.LEFT);
        }
    }
    
    public final void drawLeftStack(Graphics g)
    {
        int cardPosX = 0;
        int elemSep = (LandlordCanvas.screenHeight - 19-34)/18;
        // Same centring as the right stack, but drawn from index 0 up, so the last card ends on
        // top.
        int cliffPos = 18+(18-ranks.size())*elemSep/2;
        
        for (int i = 0; i < ranks.size(); i++)
        {
            g.setClip(cardPosX, cliffPos+elemSep*i, 19, 14);
            g.drawImage(LandlordCanvas.horizontalCardImage, cardPosX, cliffPos+elemSep*i, g.TOP|g.LEFT);
        }
    }
}
