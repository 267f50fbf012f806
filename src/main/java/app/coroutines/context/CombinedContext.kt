/*
 * Implements a coroutine context as a chain of nodes, each holding one element plus everything
 * added before it in left, with the far left end a single element. Lookups walk the chain from the
 * newest node towards the oldest and stop at the first match. Removal rebuilds only the nodes up
 * to the removed element and reuses the rest. fold visits elements oldest first, which gives
 * toString its order. Equality and hashing ignore element order.
 */
package app.coroutines.context

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key
import kotlin.coroutines.EmptyCoroutineContext

class CombinedContext(
    val element: CoroutineContext.Element,
    val left: CoroutineContext
) : CoroutineContext, Serializable {
    override fun plus(context: CoroutineContext): CoroutineContext {
        return super.plus(context)
    }

    override fun <E : Element> get(key: Key<E>): E? {
        // The loop keeps stack depth constant however long the chain is, and it returns the first
        // match found from the newest end.
        var cur = this
        while (true) {
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                // The left end is not a node, so its own get ends the search and returns null when
                // the key is absent.
                return next[key]
            }
        }
    }

    override fun minusKey(key: Key<*>): CoroutineContext {
        val myElement = element
        val matchingElement = myElement[key]
        val myLeft = left
        // Only this node's element is dropped, and left is returned unchanged.
        if (matchingElement != null) return myLeft
        val newLeft = myLeft.minusKey(key)
        return when {
            // Returning this when nothing below changed avoids allocating a new node, and a lone
            // remaining element replaces the node, so a chain never wraps an empty left.
            newLeft === myLeft -> this
            newLeft === EmptyCoroutineContext -> myElement
            else -> CombinedContext(myElement, newLeft)
        }
    }

    override fun <R> fold(initial: R, operation: (R, Element) -> R): R {
        // The left side is folded first; for elements A then B added, the result is
        // operation(operation(initial, A), B).
        return operation(left.fold(initial, operation), element)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CombinedContext) return false

        // Both chains must hold the same number of elements
        var otherCount = 2
        var otherLeft: CombinedContext = other
        while (true) {
            otherLeft = otherLeft.left as? CombinedContext ?: break
            otherCount++
        }

        var count = 2
        var myLeft: CombinedContext = this
        while (true) {
            myLeft = myLeft.left as? CombinedContext ?: break
            count++
        }

        if (otherCount != count) {
            return false
        }

        // Every element of this chain must be found in the other one
        var cur: CombinedContext = this
        while (true) {
            // With equal counts, finding every element of this chain by key in other means both
            // chains hold the same elements.
            if (other[cur.element.key] != cur.element) {
                return false
            }
            cur = cur.left as? CombinedContext ?: break
        }

        // After the loop cur is the deepest node, whose left is read as the last single element,
        // matching the shape minusKey builds.
        val last = cur.left as Element
        return other[last.key] == last
    }

    override fun hashCode(): Int {
        // A sum of element hashes does not depend on order, which agrees with equals comparing
        // elements by key rather than by position.
        return left.hashCode() + element.hashCode()
    }

    override fun toString(): String {
        return "[" + fold("") { acc, element ->
            if (acc.isEmpty()) element.toString() else "$acc, $element"
        } + "]"
    }
}
