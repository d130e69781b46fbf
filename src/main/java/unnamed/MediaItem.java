/*
 * Value record for one media entry: the constructor requires exactly one of uri and altUri, copies
 * two list arguments and sorts a third, and equals and hashCode cover the same twenty fields,
 * which keeps the two consistent with each other.
 */
package unnamed;

import android.net.Uri;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class MediaItem {
    public final String name;
    public final Uri uri;
    public final Uri altUri;
    public final long size;
    public final long duration;
    public final long offset;
    public final long modifiedTime;
    public final List tags;
    public final boolean flagA;
    public final long startTime;
    public final long endTime;
    public final ImmutableList firstSet;
    public final ImmutableList secondSet;
    public final ImmutableList lookup;
    public final boolean flagB;
    public final String title;
    public final String mimeType;
    public final long width;
    public final long height;
    public final String caption;

    /**
     * tags is stored as the list passed in, while the other three lists are copied by ImmutableList first.
     * Later changes to the caller's tags list therefore show up in equality and hashing.
     */
    public MediaItem(String name, Uri uri, Uri altUri, long size, long duration, long offset, long modifiedTime, ArrayList tags, boolean flagA, long startTime, long endTime, ArrayList firstSet, ArrayList secondSet, ArrayList lookup, boolean flagB, String title, String mimeType, long width, long height, String caption) {
        // Exactly one of the two URIs must be set
        Assertions.checkArgument((uri == null || altUri == null) && (uri != null || altUri != null));
        this.name = name;
        this.uri = uri;
        this.altUri = altUri;
        this.size = size;
        this.duration = duration;
        this.offset = offset;
        this.modifiedTime = modifiedTime;
        this.tags = tags;
        this.flagA = flagA;
        this.startTime = startTime;
        this.endTime = endTime;
        // Guava's copyOf and sortedCopyOf reject a null list or null elements with
        // NullPointerException, so firstSet, secondSet and lookup must be null-free; tags goes
        // through no such check.
        this.firstSet = ImmutableList.copyOf(firstSet);
        this.secondSet = ImmutableList.copyOf(secondSet);
        // lookup is sorted while firstSet and secondSet keep the caller's order, so two items
        // whose lookup arguments hold the same elements in different orders still compare equal on
        // lookup, but differing orders in firstSet or secondSet make the items unequal.
        this.lookup = ImmutableList.sortedCopyOf(new KeyComparator(11), lookup);
        this.flagB = flagB;
        this.title = title;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.caption = caption;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MediaItem)) {
            return false;
        }
        MediaItem mediaItem = (MediaItem) o;
        // Primitive fields are compared first as a cheap early exit; reference fields go through
        // Objects.equals, which treats two nulls as equal, and the lists compare element by
        // element in order.
        return this.size == mediaItem.size && this.duration == mediaItem.duration && this.offset == mediaItem.offset && this.modifiedTime == mediaItem.modifiedTime && this.flagA == mediaItem.flagA && this.startTime == mediaItem.startTime && this.endTime == mediaItem.endTime && this.flagB == mediaItem.flagB && this.width == mediaItem.width && this.height == mediaItem.height && Objects.equals(this.name, mediaItem.name) && Objects.equals(this.uri, mediaItem.uri) && Objects.equals(this.altUri, mediaItem.altUri) && Objects.equals(this.tags, mediaItem.tags) && Objects.equals(this.firstSet, mediaItem.firstSet) && Objects.equals(this.secondSet, mediaItem.secondSet) && Objects.equals(this.lookup, mediaItem.lookup) && Objects.equals(this.title, mediaItem.title) && Objects.equals(this.mimeType, mediaItem.mimeType) && Objects.equals(this.caption, mediaItem.caption);
    }

    @Override
    public final int hashCode() {
        // Primitives are boxed so they fit into the Object array passed to Objects.hash.
        Long boxedSize = Long.valueOf(this.size);
        Long boxedDuration = Long.valueOf(this.duration);
        Long boxedOffset = Long.valueOf(this.offset);
        Long boxedModifiedTime = Long.valueOf(this.modifiedTime);
        Boolean boxedFlagA = Boolean.valueOf(this.flagA);
        Long boxedStartTime = Long.valueOf(this.startTime);
        Long boxedEndTime = Long.valueOf(this.endTime);
        Boolean boxedFlagB = Boolean.valueOf(this.flagB);
        Long boxedWidth = Long.valueOf(this.width);
        Long boxedHeight = Long.valueOf(this.height);
        String caption = this.caption;
        // The array follows constructor parameter order; Objects.hash combines elements by
        // position, so reordering them changes the hash values, and every field used by equals is
        // included so equal items hash equally.
        return Objects.hash(new Object[]{this.name, this.uri, this.altUri, boxedSize, boxedDuration, boxedOffset, boxedModifiedTime, this.tags, boxedFlagA, boxedStartTime, boxedEndTime, this.firstSet, this.secondSet, this.lookup, boxedFlagB, this.title, this.mimeType, boxedWidth, boxedHeight, caption});
    }
}
