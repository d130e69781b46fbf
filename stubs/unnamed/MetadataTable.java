// Stand-in for emoji2's flatbuffer MetadataItem table: only the members this project uses.
package unnamed;

public class MetadataTable {
    public Object buffer;
    public int position;

    public int offset(int vtableOffset) {
        return 0;
    }
}
