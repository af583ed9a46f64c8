package kt.text;

import java.util.AbstractList;

/**
 * The groups of a match, the whole match first; "" for a group that did not take part.
 */
public final class GroupValueList extends AbstractList<String> {

    public final RegexMatch match;

    public GroupValueList(RegexMatch match) {
        this.match = match;
    }

    @Override
    public String get(int index) {
        String value = match.result.group(index);
        return value != null ? value : "";
    }

    @Override
    public int size() {
        return match.result.groupCount() + 1;
    }
}
