package diffing

import adapter.AdapterHeaders
import androidx.recyclerview.widget.ListUpdateCallback
import loading.LoadState

/**
 * ListUpdateCallback that dispatches update events to the given adapter.
 */
class AdapterUpdateCallback(mAdapter: AdapterHeaders<*, *>) : ListUpdateCallback {
  private val adapter: AdapterHeaders<*, *>

  init {
    this.adapter = mAdapter
  }

  /**
   * Positions are shifted by the header count because header rows come first in the adapter; with
   * two headers, an insert at 0 is notified at 2.
   */
  override fun onInserted(position: Int, count: Int) {
    adapter.notifyItemRangeInserted(position + adapter.getHeaderCount(), count)
  }

  override fun onRemoved(position: Int, count: Int) {
    // When there is no load state, only the removed items themselves are notified.
    val loadState: LoadState? = adapter.getLoadState()
    // Once the adapter is empty and the end was reached, one extra row goes as well
    if (loadState != null && loadState.getEndOfPaginationReached() && adapter.getItemCount() == 0) {
      adapter.notifyItemRangeRemoved(position + adapter.getHeaderCount(), count + 1)
    } else {
      adapter.notifyItemRangeRemoved(position + adapter.getHeaderCount(), count)
    }
  }

  override fun onMoved(fromPosition: Int, toPosition: Int) {
    adapter.notifyItemMoved(
      fromPosition + adapter.getHeaderCount(),
      toPosition + adapter.getHeaderCount()
    )
  }

  override fun onChanged(position: Int, count: Int, payload: Any?) {
    adapter.notifyItemRangeChanged(position + adapter.getHeaderCount(), count, payload)
  }
}
