/*
 * Immutable two-value tuple whose equality, hash and text come from both components, with null
 * allowed in either.
 */
package kt;

import java.io.Serializable;
import java.util.Objects;

public final class Pair<A, B> implements Serializable {

    public final A first;
    public final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj instanceof Pair) {
            Pair<?, ?> other = (Pair<?, ?>) obj;
            // Objects.equals lets two null components count as equal.
            return Objects.equals(first, other.first) && Objects.equals(second, other.second);
        }

        return false;
    }

    @Override
    public int hashCode() {
        int first = this.first != null ? this.first.hashCode() : 0;
        int second = this.second != null ? this.second.hashCode() : 0;
        // For example, hashes 1 and 2 give 31 * 1 + 2 = 33, while swapped they give 63, so
        // component order matters.
        return 31 * first + second;
    }

    @Override
    public String toString() {
        // Prints as "(a, b)", using each component's toString or "null".
        return "(" + first + ", " + second + ")";
    }
}
