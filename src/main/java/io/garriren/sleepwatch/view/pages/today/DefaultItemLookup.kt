package io.garriren.sleepwatch.view.pages.today

// Default content type for list items: none
object DefaultItemLookup: (Any?) -> Nothing? {
    /**
     * Ignores the item, so every item shares the same null content type.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }

}
