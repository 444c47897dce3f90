/*
 * Turns a per-item key function into an index-based lookup over items.
 */
package io.garriren.sleepwatch.view.pages.today

class ItemKeyLookup(
    private val key: (Any?) -> Any?,
    private val items:List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key.invoke(items[index])
    }

}
