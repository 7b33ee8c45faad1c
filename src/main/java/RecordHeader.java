public final class RecordHeader {
    byte kind;
    byte options;
    byte state;
    int id;
    int count;
    int size;
    int offset;

    public RecordHeader(int v, int i, int l, int s, int t, byte f) {
        this.kind = f;
        this.id = i;
        this.count = l;
        this.size = s;
        this.offset = t;
        this.options = 0;
        this.state = 0;
    }
}
