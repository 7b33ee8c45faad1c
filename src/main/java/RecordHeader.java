/**
 * Holds a cleared flag, a position and a target position; the constructor ignores its index
 * argument and starts wins and losses at zero.
 */
public final class RecordHeader {
    byte cleared;
    byte wins;
    byte losses;
    int x;
    int y;
    int targetX;
    int targetY;

    public RecordHeader(int index, int x, int y, int targetX, int targetY, byte cleared) {
        this.cleared = cleared;
        this.x = x;
        this.y = y;
        this.targetX = targetX;
        this.targetY = targetY;
        this.wins = 0;
        this.losses = 0;
    }
}
