public final class RecordHeader {
    byte kind;
    byte options;
    byte level;
    int x;
    int y;
    int targetX;
    int targetY;

    public RecordHeader(int v, int i, int l, int s, int t, byte f) {
        this.kind = f;
        this.x = i;
        this.y = l;
        this.targetX = s;
        this.targetY = t;
        this.options = 0;
        this.level = 0;
    }
}
