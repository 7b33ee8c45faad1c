/*
 * Runs the level map screen as a three-state machine shared by update and render: state 0 lets
 * keys 0 to 3 walk the selection between map nodes 0 to 14, state 1 slides the aim marker and
 * scrolls the map to a newly chosen node, and state 2 flies an image from node 0 to the chosen
 * level before starting a round. update reads LandlordCanvas.keyStates and only prepares the
 * animation values (fromX, stepX, deltaX and the target offset). render draws every frame and
 * advances step and elapsed, so the animations progress only as render is called. Node positions,
 * cleared flags and win/loss counts come from game.mapNodes, and the map offset is kept between
 * marginX and offsetLimitX.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Level map screen: moves the selection between the map nodes and
 * animates the map scrolling towards the selected node.
 */
public final class MoveAnimator
{
    
    /**
     * step is the animation frame index read by render (1, 3, 5, 7, 9 in state 1; 0 to 10 in state
     * 2); mapWidth and mapHeight are the map image size; elapsed counts render frames in state 2.
     */
    int step,mapWidth,mapHeight,elapsed;
    /**
     * Per-axis scroll values: offsetX is the map's draw offset, kept within marginX (lowest) and
     * offsetLimitX (highest), which are equal when the map fits the screen; the offset at
     * animation step n is fromX+stepX*n; startX plus deltaX*n moves the aim marker away from the
     * previous node.
     */
    int fromX,fromY,stepX,stepY,deltaX,deltaY,offsetX,offsetY,marginX,marginY,offsetLimitX,offsetLimitY,startX,startY;
    /**
     * currentNode is the selected node index; previousNode is the last node the selection settled
     * on, used as the fallback of the search and as the aim's starting point.
     */
    byte currentNode,previousNode;

    /**
     * 0 = choosing a node, 1 = aim sliding to a new node, 2 = flying to the chosen level; update
     * only enters 1 and 2, and render moves them forward and back to 0.
     */
    int state;
    LandlordCanvas game;
    Image flyImage,mapImage,aimImage,redXImage;
    /**
     * Loop flag for the node search in update; it is cleared when the search settles and set back
     * to true at the end of each state 0 update.
     */
    boolean moving;
    
    // Stamps compared against the splash screen table before updating and drawing
    public static int integrityStampA = 28057, integrityStampB = 29804, integrityStampC = 2658, integrityStampD = 60937;
    
    /**
     * Loads the images, fixes the scroll range from the map and screen sizes, and centres the view
     * on game.currentLevel's node, so game.currentLevel and game.mapNodes must be set before this
     * runs.
     */
    public MoveAnimator(LandlordCanvas pRef)
    {
        game = pRef;
        state = 0;
        step = 1;
        
        try
        {
            // The map image sets the scroll range; the other three images are drawn over it at
            // node positions.
            mapImage = Image.createImage("/nbamap.png");
            aimImage = Image.createImage("/aim.png");
            redXImage = Image.createImage("/redx.png");
            flyImage = Image.createImage("/fly.png");
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        mapWidth = mapImage.getWidth();
        mapHeight = mapImage.getHeight();
        
        offsetX = 0;
        offsetY = 0;
        
        // A map no wider than the screen is centred and cannot scroll: marginX and offsetLimitX
        // both hold the centred offset, which makes every later offsetLimitX != marginX check skip
        // horizontal scrolling. Example: screen 176, map 160 gives offset 8.
        if (mapWidth <= LandlordCanvas.screenWidth)
        {
            offsetX = (LandlordCanvas.screenWidth-mapWidth)/2;
            marginX = offsetLimitX = offsetX;
        }
        else
        {
            // A wider map scrolls between marginX = screenWidth - mapWidth (map's right edge on
            // the screen's right edge) and 0 (left edges aligned); screen 176 and map 400 give a
            // range of -224 to 0.
            marginX = (LandlordCanvas.screenWidth-mapWidth);
            offsetLimitX = 0;
        }
        
        // Same rule for the vertical axis.
        if (mapHeight <= LandlordCanvas.screenHeight)
        {
            offsetY = (LandlordCanvas.screenHeight-mapHeight)/2;
            marginY = offsetY;
            offsetLimitY = offsetY;
        }
        else
        {
            marginY = (LandlordCanvas.screenHeight-mapHeight);
            offsetLimitY = 0;
        }
        
        
        // The selection and the aim's origin start on the level the game last recorded.
        currentNode = game.currentLevel;
        previousNode = currentNode;
        
        startX = game.mapNodes[previousNode].x;
        startY = game.mapNodes[previousNode].y;
        
        // Armed so the first state 0 update enters its node search loop.
        moving = true;
        
        // Centre the node: offset = screenWidth/2 - node x. A node in the right half gives 0 or
        // less, so only marginX can be crossed; a node in the left half gives a positive offset,
        // always cut back to offsetLimitX. Screen 176, map 400: x=300 gives -212 (kept), x=390
        // gives -302, clamped to -224, x=50 gives 38, clamped to 0.
        if (offsetLimitX != marginX)
        {
            if (game.mapNodes[currentNode].x >= LandlordCanvas.screenWidth/2)
            {
                offsetX = (LandlordCanvas.screenWidth/2)-game.mapNodes[currentNode].x;
                if (offsetX < marginX) offsetX = marginX;
            }
            else
            {
                offsetX = (LandlordCanvas.screenWidth/2)-game.mapNodes[currentNode].x;
                if (offsetX > offsetLimitX) offsetX = offsetLimitX;
            }
        }
        
        // Same centring and clamping on the vertical axis.
        if (offsetLimitY != marginY)
        {
            if (game.mapNodes[currentNode].y >= LandlordCanvas.screenHeight/2)
            {
                offsetY = (LandlordCanvas.screenHeight/2)-game.mapNodes[currentNode].y;
                if (offsetY < marginY) offsetY = marginY;
            }
            else
            {
                offsetY = (LandlordCanvas.screenHeight/2)-game.mapNodes[currentNode].y;
                if (offsetY > offsetLimitY) offsetY = offsetLimitY;
            }
        }
    }
    
    /**
     * Handles input for the current state; in states 1 and 2 it only calls
     * LandlordCanvas.clearKeys, so input is not acted on while an animation runs.
     */
    public final void update()
    {
        // assertion
        if (integrityStampB != SplashScreen.table[15]) return;
        
        switch (state)
        {
            
            // State 0: key 15 hands control back by setting game.screenState to 2, key 4 confirms
            // the selected node, and keys 0 to 3 move the selection.
            case 0:
                if (LandlordCanvas.keyStates[15] >= 1)
                {
                    game.screenState = 2;
                    LandlordCanvas.clearKeys();
                }
                
                // Confirming prepares state 2: the scroll starts at the view centred on node 0's
                // target point and ends at the view centred on the selected node's target point,
                // split into ten steps.
                if (LandlordCanvas.keyStates[4] >= 1)
                {
                    if (offsetLimitX != marginX)
                    {
                        if (game.mapNodes[0].targetX >= LandlordCanvas.screenWidth/2)
                        {
                            fromX = (LandlordCanvas.screenWidth/2)-game.mapNodes[0].targetX;
                            if (fromX < marginX) fromX = marginX;
                        }
                        else
                        {
                            // A target in the left half always clamps to offsetLimitX, so the
                            // limit is used directly.
                            fromX = offsetLimitX;
                        }
                    }
                    else
                    {
                        // The map fits on this axis, so the fixed centred offset is the start and
                        // offsetX already holds the same value.
                        fromX = offsetLimitX;
                    }
                    
                    if (offsetLimitY != marginY)
                    {
                        // Vertical start offset, same rule.
                        if (game.mapNodes[0].targetY >= LandlordCanvas.screenHeight/2)
                        {
                            fromY = (LandlordCanvas.screenHeight/2)-game.mapNodes[0].targetY;
                            if (fromY < marginY) fromY = marginY;
                        }
                        else
                        {
                            fromY = offsetLimitY;
                        }
                    }
                    else
                    {
                        fromY = offsetLimitY;
                    }
                    
                    
                    // Target offset centring the selected node's target point, clamped as in the
                    // constructor; when the map fits, offsetX keeps its centred value.
                    if (offsetLimitX != marginX)
                    {
                        if (game.mapNodes[currentNode].targetX >= LandlordCanvas.screenWidth/2)
                        {
                            offsetX = (LandlordCanvas.screenWidth/2)-game.mapNodes[currentNode].targetX;
                            if (offsetX < marginX) offsetX = marginX;
                        }
                        else
                        {
                            offsetX = (LandlordCanvas.screenWidth/2)-game.mapNodes[currentNode].targetX;
                            if (offsetX > offsetLimitX) offsetX = offsetLimitX;
                        }
                    }
                    
                    // Vertical target offset, same rule.
                    if (offsetLimitY != marginY)
                    {
                        if (game.mapNodes[currentNode].targetY >= LandlordCanvas.screenHeight/2)
                        {
                            offsetY = (LandlordCanvas.screenHeight/2)-game.mapNodes[currentNode].targetY;
                            if (offsetY < marginY) offsetY = marginY;
                        }
                        else
                        {
                            offsetY = (LandlordCanvas.screenHeight/2)-game.mapNodes[currentNode].targetY;
                            if (offsetY > offsetLimitY) offsetY = offsetLimitY;
                        }
                    }
                    
                    // Integer division truncates toward zero, so ten steps can stop short: a
                    // distance of -57 gives stepX -5, and the map ends 7 pixels from offsetX. step
                    // and elapsed restart at 0 for the state 2 timeline in render.
                    stepX = (offsetX-fromX)/10;
                    stepY = (offsetY-fromY)/10;
                    step = 0;
                    elapsed = 0;
                    
                    state = 2;
                    LandlordCanvas.clearKeys();
                    
                    // The chosen node becomes the game's current level before the round is started
                    // from render.
                    game.currentLevel = currentNode;
                }
                
                // Node search: each pass follows the pressed direction from currentNode through
                // the neighbour table below. Passes repeat while the node reached is cleared, so a
                // held direction hops over cleared nodes until it reaches an uncleared one, comes
                // back to the starting node, or runs out of passes; cs counts the passes.
                int cs = 0;
                while (moving)
                {
                    cs++;
                    // Neighbour table: keyStates indices 0 to 3 map each node to another, and when
                    // several are held the lowest index wins. Some entries point back to the node
                    // itself (node 5 with keys 2 and 3, node 14 with keys 0 and 1), which ends the
                    // search with no move.
                    switch (currentNode)
                    {
                        case 0:
                            if (LandlordCanvas.keyStates[0] >= 1)
                            {
                                currentNode = 8;
                            }
                            else
                            if (LandlordCanvas.keyStates[1] >= 1)
                            {
                                currentNode = 4;
                            }
                            else
                            if (LandlordCanvas.keyStates[2] >= 1)
                            {
                                currentNode = 13;
                            }
                            else
                            if (LandlordCanvas.keyStates[3] >= 1)
                            {
                                currentNode = 14;
                            }
                            
                            break;
                        case 1:
                            if (LandlordCanvas.keyStates[0] >= 1)
                            {
                                currentNode = 11;
                            }
                            else
                            if (LandlordCanvas.keyStates[1] >= 1)
                            {
                                currentNode = 5;
                            }
                            else
                            if (LandlordCanvas.keyStates[2] >= 1)
                            {
                                currentNode = 4;
                            }
                            else
                            if (LandlordCanvas.keyStates[3] >= 1)
                            {
                                currentNode = 2;
                            }
                            
                            break;
                        case 2:
                            if (LandlordCanvas.keyStates[0] >= 1)
                            {
                                currentNode = 12;
                            }
                            else
                            if (LandlordCanvas.keyStates[1] >= 1)
                            {
                                currentNode = 12;
                            }
                            else
                            if (LandlordCanvas.keyStates[2] >= 1)
                            {
                                currentNode = 1;
                            }
                            else
                            if (LandlordCanvas.keyStates[3] >= 1)
                            {
                                currentNode = 3;
                            }
                            break;
                        case 3:
                            if (LandlordCanvas.keyStates[0] >= 1)
                            {
                                currentNode = 13;
                            }
                            else
                            if (LandlordCanvas.keyStates[1] >= 1)
                            {
                                currentNode = 10;
                            }
                            else
                            if (LandlordCanvas.keyStates[2] >= 1)
                            {
                                currentNode = 2;
                            }
                            else
                            if (LandlordCanvas.keyStates[3] >= 1)
                            {
                                currentNode = 4;
                            }
                            break;
                        case 4:
                            if (LandlordCanvas.keyStates[0] >= 1)
                            {
                                currentNode = 0;
                            }
                            else
                            if (LandlordCanvas.keyStates[1] >= 1)
                            {
                                currentNode = 8;
                            }
                            else
                            if (LandlordCanvas.keyStates[2] >= 1)
                            {
                                currentNode = 3;
                            }
                            else
                            if (LandlordCanvas.keyStates[3] >= 1)
                            {
                                currentNode = 1;
                            }
                            break;
                        case 5:
                            if (LandlordCanvas.keyStates[0] >= 1)
                            {
                                currentNode = 1;
                            }
                            else
                            if (LandlordCanvas.keyStates[1] >= 1)
                            {
                                currentNode = 6;
                            }
                            else
                            if (LandlordCanvas.keyStates[2] >= 1)
                            {
                                currentNode = 5;
                            }
                            else
                            if (LandlordCanvas.keyStates[3] >= 1)
                            {
                                currentNode = 5;
                            }
                            break;
                        case 6:
                            if (LandlordCanvas.keyStates[0] >= 1)
                            {
                                currentNode = 5;
                            }
                            else
                            if (LandlordCanvas.keyStates[1] >= 1)
                            {
                                currentNode = 7;
                            }
                            else
                            if (LandlordCanvas.keyStates[2] >= 1)
                            {
                                currentNode = 6;
                            }
                            else
                            if (LandlordCanvas.keyStates[3] >= 1)
                            {
                                currentNode = 6;
                            }
                            break;
                        case 7:
                            if (LandlordCanvas.keyStates[0] >= 1)
                            {
                                currentNode = 6;
                            }
                            else
                            if (LandlordCanvas.keyStates[1] >= 1)
                            {
                                currentNode = 9;
                            }
                            else
                            if (LandlordCanvas.keyStates[2] >= 1)
                            {
                                currentNode = 8;
                            }
                            else
                            if (LandlordCanvas.keyStates[3] >= 1)
                            {
                                currentNode = 8;
                            }
                            break;
                        case 8:
                            if (LandlordCanvas.keyStates[0] >= 1)
                            {
                                currentNode = 4;
                            }
                            else
                            if (LandlordCanvas.keyStates[1] >= 1)
                            {
                                currentNode = 0;
                            }
                            else
                            if (LandlordCanvas.keyStates[2] >= 1)
                            {
                                currentNode = 7;
                            }
                            else
                            if (LandlordCanvas.keyStates[3] >= 1)
                            {
                                currentNode = 7;
                            }
                            break;
                        case 9:
                            if (LandlordCanvas.keyStates[0] >= 1)
                            {
                                currentNode = 7;
                            }
                            else
                            if (LandlordCanvas.keyStates[1] >= 1)
                            {
                                currentNode = 11;
                            }
                            else
                            if (LandlordCanvas.keyStates[2] >= 1)
                            {
                                currentNode = 10;
                            }
                            else
                            if (LandlordCanvas.keyStates[3] >= 1)
                            {
                                currentNode = 10;
                            }
                            break;
                        case 10:
                            if (LandlordCanvas.keyStates[0] >= 1)
                            {
                                currentNode = 3;
                            }
                            else
                            if (LandlordCanvas.keyStates[1] >= 1)
                            {
                                currentNode = 13;
                            }
                            else
                            if (LandlordCanvas.keyStates[2] >= 1)
                            {
                                currentNode = 9;
                            }
                            else
                            if (LandlordCanvas.keyStates[3] >= 1)
                            {
                                currentNode = 9;
                            }
                            break;
                        case 11:
                            if (LandlordCanvas.keyStates[0] >= 1)
                            {
                                currentNode = 9;
                            }
                            else
                            if (LandlordCanvas.keyStates[1] >= 1)
                            {
                                currentNode = 1;
                            }
                            else
                            if (LandlordCanvas.keyStates[2] >= 1)
                            {
                                currentNode = 14;
                            }
                            else
                            if (LandlordCanvas.keyStates[3] >= 1)
                            {
                                currentNode = 12;
                            }
                            break;
                        case 12:
                            if (LandlordCanvas.keyStates[0] >= 1)
                            {
                                currentNode = 2;
                            }
                            else
                            if (LandlordCanvas.keyStates[1] >= 1)
                            {
                                currentNode = 2;
                            }
                            else
                            if (LandlordCanvas.keyStates[2] >= 1)
                            {
                                currentNode = 11;
                            }
                            else
                            if (LandlordCanvas.keyStates[3] >= 1)
                            {
                                currentNode = 13;
                            }
                            break;
                        case 13:
                            if (LandlordCanvas.keyStates[0] >= 1)
                            {
                                currentNode = 10;
                            }
                            else
                            if (LandlordCanvas.keyStates[1] >= 1)
                            {
                                currentNode = 3;
                            }
                            else
                            if (LandlordCanvas.keyStates[2] >= 1)
                            {
                                currentNode = 12;
                            }
                            else
                            if (LandlordCanvas.keyStates[3] >= 1)
                            {
                                currentNode = 0;
                            }
                            break;
                        case 14:
                            if (LandlordCanvas.keyStates[0] >= 1)
                            {
                                currentNode = 14;
                            }
                            else
                            if (LandlordCanvas.keyStates[1] >= 1)
                            {
                                currentNode = 14;
                            }
                            else
                            if (LandlordCanvas.keyStates[2] >= 1)
                            {
                                currentNode = 0;
                            }
                            else
                            if (LandlordCanvas.keyStates[3] >= 1)
                            {
                                currentNode = 11;
                            }
                            break;
                    }
                    
                    if (cs > 8)
                    {
                        // no free node found after 8 passes: stay on the previous node
                        currentNode = previousNode;
                    }
                    
                    // Back on the starting node, from no key held, a self-link or a cycle through
                    // cleared nodes: the selection stays and nothing is animated.
                    if (currentNode == previousNode)
                    {
                        moving = false;
                    }
                    else
                    if (game.mapNodes[currentNode].cleared == 0)
                    {
                        // Reached an uncleared node: it becomes the selection and state 1 animates
                        // the move from the current view.
                        moving = false;
                        
                        if (currentNode != previousNode)
                        {
                            state = 1;
                            step = 1;
                            
                            // The current offset becomes the animation's start; offsetX is then
                            // overwritten with the offset that centres the new node's x and y, not
                            // its target point.
                            fromX = offsetX;
                            fromY = offsetY;
                            
                            if (offsetLimitX != marginX)
                            {
                                if (game.mapNodes[currentNode].x >= LandlordCanvas.screenWidth/2)
                                {
                                    offsetX = (LandlordCanvas.screenWidth/2)-game.mapNodes[currentNode].x;
                                    if (offsetX < marginX) offsetX = marginX;
                                }
                                else
                                {
                                    offsetX = (LandlordCanvas.screenWidth/2)-game.mapNodes[currentNode].x;
                                    if (offsetX > offsetLimitX) offsetX = offsetLimitX;
                                }
                            }
                            
                            if (offsetLimitY != marginY)
                            {
                                if (game.mapNodes[currentNode].y >= LandlordCanvas.screenHeight/2)
                                {
                                    offsetY = (LandlordCanvas.screenHeight/2)-game.mapNodes[currentNode].y;
                                    if (offsetY < marginY) offsetY = marginY;
                                }
                                else
                                {
                                    offsetY = (LandlordCanvas.screenHeight/2)-game.mapNodes[currentNode].y;
                                    if (offsetY > offsetLimitY) offsetY = offsetLimitY;
                                }
                            }
                            
                            // Ten-step increments for the scroll, truncated as in the confirm
                            // case.
                            stepX = (offsetX-fromX)/10;
                            stepY = (offsetY-fromY)/10;
                            
                            // The aim starts from the previous node's stored position, and deltaX
                            // moves it a tenth of the way to the new node per step.
                            startX = game.mapNodes[previousNode].x;
                            startY = game.mapNodes[previousNode].y;
                            
                            deltaX = (game.mapNodes[currentNode].x-startX)/10;
                            deltaY = (game.mapNodes[currentNode].y-startY)/10;
                        }
                        
                        // Only settled nodes are recorded, so the pass-limit fallback returns to
                        // the last uncleared node and currentNode equals previousNode when the
                        // next search starts.
                        previousNode = currentNode;
                    }
                    
                    // Keys are cleared only once the search settles; while passes hop over cleared
                    // nodes each pass must still read the held key.
                    if (!moving)
                        LandlordCanvas.clearKeys();
                }
                
                // Rearm the loop flag for the next update.
                moving = true;
                
                break;
                
                
            // States 1 and 2 are advanced by render; update only discards input here.
            case 1:
                
                LandlordCanvas.clearKeys();
                
                break;
                
            case 2:
                
                LandlordCanvas.clearKeys();
                break;
        }
    }
    
    /**
     * Draws the frame for the current state and, in states 1 and 2, advances the animation
     * counters, so each render call is one animation frame.
     */
    public final void render(Graphics g)
    {
        // assertion
        if (integrityStampA != SplashScreen.table[14]) return;
        
        switch (state)
        {
            
            case 0:
                
                // Each state clears the whole screen to black first, since a map smaller than the
                // screen leaves borders around it.
                g.setClip(0,0,LandlordCanvas.screenWidth,LandlordCanvas.screenHeight);
                g.setColor(0);
                g.fillRect(0,0,LandlordCanvas.screenWidth,LandlordCanvas.screenHeight);
                g.drawImage(mapImage,offsetX,offsetY,g.TOP|g.LEFT);
                
                // Cleared nodes get the red X at their position shifted by the map offset, so the
                // marks move with the map.
                for (int s = 0; s < game.mapNodes.length;s++)
                {
                    if (game.mapNodes[s].cleared >= 1)
                        g.drawImage(redXImage,game.mapNodes[s].x+offsetX,game.mapNodes[s].y+offsetY,g.TOP|g.LEFT);
                }
                
                Font f = LandlordCanvas.mediumFont;
                g.setFont(f);
                
                // Every node shows its win and loss counts as two lines centred on the node's x,
                // the second one font height lower.
                for (int s = 0; s < game.mapNodes.length;s++)
                {
                    g.drawString("win:"+game.mapNodes[s].wins,game.mapNodes[s].x+offsetX,game.mapNodes[s].y+offsetY,g.TOP|g.HCENTER);
                    g.drawString("lose:"+game.mapNodes[s].losses,game.mapNodes[s].x+offsetX,game.mapNodes[s].y+offsetY+f.getHeight(),g.TOP|g.HCENTER);
                }
                
                // The aim marker sits on the selected node.
                g.drawImage(aimImage,game.mapNodes[currentNode].x+offsetX,game.mapNodes[currentNode].y+offsetY,g.TOP|g.LEFT);
                
                break;
                
                
            case 1:
                
                g.setClip(0,0,LandlordCanvas.screenWidth,LandlordCanvas.screenHeight);
                g.setColor(0);
                g.fillRect(0,0,LandlordCanvas.screenWidth,LandlordCanvas.screenHeight);
                // Map drawn at the interpolated offset for the current step.
                g.drawImage(mapImage,fromX+stepX*step,fromY+stepY*step,g.TOP|g.LEFT);
                
                for (int s = 0; s < game.mapNodes.length;s++)
                {
                    if (game.mapNodes[s].cleared >= 1)
                        g.drawImage(redXImage,game.mapNodes[s].x+fromX+stepX*step,game.mapNodes[s].y+fromY+stepY*step,g.TOP|g.LEFT);
                }
                
                // The aim moves from the previous node by deltaX per step and also follows the
                // scroll, so it stays on the map while the map moves.
                g.drawImage(aimImage,startX+deltaX*step+fromX+stepX*step,startY+deltaY*step+fromY+stepY*step,g.TOP|g.LEFT);
                
                // step goes 1, 3, 5, 7, 9, so the move takes five frames; at 11 it resets and
                // state 0 then draws the exact target offset, absorbing any truncation in stepX
                // and deltaX.
                step = step+2;
                if (step > 10)
                {
                    step = 1;
                    state = 0;
                }
                
                break;
                
            case 2:
                
                
                g.setClip(0,0,LandlordCanvas.screenWidth,LandlordCanvas.screenHeight);
                g.setColor(0);
                g.fillRect(0,0,LandlordCanvas.screenWidth,LandlordCanvas.screenHeight);
                g.drawImage(mapImage,fromX+stepX*step,fromY+stepY*step,g.TOP|g.LEFT);
                
                for (int s = 0; s < game.mapNodes.length;s++)
                {
                    if (game.mapNodes[s].cleared >= 1)
                        g.drawImage(redXImage,game.mapNodes[s].x+fromX+stepX*step,game.mapNodes[s].y+fromY+stepY*step,g.TOP|g.LEFT);
                }
                
                // The fly image travels from node 0's target point to the selected node's target
                // point; its fraction (difference*step)/10 is computed each frame, so it lands
                // exactly at step 10 while the scroll part still uses the truncated stepX.
                // Example: a difference of 57 at step 5 gives 285/10 = 28.
                g.drawImage(flyImage,game.mapNodes[0].targetX+(((game.mapNodes[currentNode].targetX-game.mapNodes[0].targetX)*step)/10)+fromX+stepX*step,game.mapNodes[0].targetY+(((game.mapNodes[currentNode].targetY-game.mapNodes[0].targetY)*step)/10)+fromY+stepY*step,g.TOP|g.LEFT);
                
                
                // Timeline by frame count: elapsed 1 to 4 hold at step 0, elapsed 5 to 14 raise
                // step from 1 to 10, then step holds at 10. Until the cap elapsed equals step+4,
                // so the start condition elapsed > step+8 first holds at elapsed 19.
                elapsed++;
                
                if (elapsed > 4)
                {
                    step++;
                    if (step > 10) step = 10;
                    if (elapsed > 4+step+4)
                    {
                        // coins is set to 5 on both sides of startRound, so whatever startRound
                        // stores there is replaced by 5 afterwards.
                        game.coins = 5;
                        game.startRound();
                        game.coins = 5;
                    }
                }
                
                break;
                
        }
    }
}
