package io.garriren.sleepwatch.view.components.graphs

// Function to split a list into two lists (positive and negative values), keeping the original indices
internal object SplitListsWithIndices : (List<Double>) -> Pair<List<Double?>, List<Double?>> {
    override fun invoke(list: List<Double>): Pair<List<Double?>, List<Double?>> {
        // Both lists keep the input's size, with null in the other list's slots, so indices still
        // line up. Zero counts as positive. NaN fails both tests and stays null in both.
        val listOfPositiveValues = MutableList<Double?>(list.size) { null }
        val listOfNegativeValues = MutableList<Double?>(list.size) { null }

        list.forEachIndexed { index, value ->
            if (value >= 0.0) {
                listOfPositiveValues[index] = value
            }
            if (value < 0.0) {
                listOfNegativeValues[index] = value
            }
        }
        return Pair(listOfPositiveValues, listOfNegativeValues)
    }
}
