/*
 * Computes each item's offsets from its column index so that gaps are equal and every column gets
 * the same total width.
 */
package id.co.lorridex.gitsutils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

// Even spaces between the cells of a grid (one column for other layout managers); includeEdge adds them at the edges too.
class GridSpacesItemDecoration(private val space: Int, private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val column = position % spanCount
        if (includeEdge) {
            // Example with edges, a space of 12 and 3 columns: column 0 gets left 12, right 4;
            // column 1 gets left 8, right 8; column 2 gets left 4, right 12. Every gap is
            // therefore 12.
            outRect.left = space - column * space / spanCount
            outRect.right = (column + 1) * space / spanCount
            // Only the first row gets a top offset, and every item gets a bottom one, so rows are
            // spaced by the bottoms alone.
            if (position < spanCount) outRect.top = space
            outRect.bottom = space
        } else {
            // Without edges, 3 columns with a space of 12 give column 0 left 0 and right 8, and
            // column 1 left 4 and right 4. Inner gaps are 12 and the outer edges are 0.
            outRect.left = column * space / spanCount
            outRect.right = space - (column + 1) * space / spanCount
            if (position >= spanCount) outRect.top = space
        }
    }
}
