/*
 * Stores a float tensor as one flat array whose length is the product of the shape's dimensions.
 * Reshaping allocates a new array and copies over as much of the old data as fits.
 */
package app.tensor

class FloatTensor(private var shape: IntArray) {
    var data = FloatArray(ShapeUtil.product(shape))
        private set
    private var size = data.size

    fun getSize(idx: Int): Int {
        return shape[idx]
    }

    val rank: Int
        get() = shape.size

    /**
     * E.g. shape [2,3] (6 values) to [4,2] (8) copies all 6 and zero-fills 2; to [2,2] it keeps
     * only the first 4.
     */
    fun reshape(newShape: IntArray) {
        shape = newShape
        val newSize = ShapeUtil.product(newShape)
        val newData = FloatArray(newSize)
        val copyLen = Math.min(size, newSize)
        System.arraycopy(data, 0, newData, 0, copyLen)
        data = newData
        size = newSize
    }

    companion object ShapeUtil {
        /**
         * An empty shape throws, so rank zero tensors cannot be created or reshaped to.
         */
        private fun product(shape: IntArray): Int {
            if (shape.isEmpty()) {
                throw UnsupportedOperationException("Empty array can't be reduced.")
            }
            var offset = shape[0]
            for (i in 1 until shape.size) {
                offset *= shape[i]
            }
            return offset
        }
    }
}
