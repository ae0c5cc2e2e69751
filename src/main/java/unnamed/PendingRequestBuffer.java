package unnamed;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Buffer for pending requests.
 * 
 */
final class PendingRequestBuffer {
    private LinkedList pending = new LinkedList();

    private static int capacity = 50;

    /**
     * add inst into the requestBuf
     */
    final void store(List inst) {
        if (inst != null && !inst.isEmpty()) {
            for (Iterator it = inst.iterator(); it.hasNext();) {
                Object instruction = it.next();
                // For example, with 48 held and 5 stored, the 3 oldest are dropped, leaving 50.
                if (this.pending.size() >= capacity) {
                    this.pending.removeFirst();
                }
                this.pending.add(instruction);
            }
        }
    }

    final boolean isEmpty() {
        return this.pending.isEmpty();
    }

    /*
     * clear the content of requestBuf and return it
     */
    final List drain() {
        // Swaps in a fresh list, so the caller owns the returned one and later stores do not touch
        // it.
        LinkedList temp = this.pending;
        this.pending = new LinkedList();
        return temp;
    }
}
