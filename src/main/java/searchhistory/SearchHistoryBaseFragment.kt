package searchhistory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.xiaomi.calendar.R

/**
 * The past searches of a search screen: tapping one searches it again, a long press removes it, and "Clear history"
 * empties the list. The screen that hosts it runs the searches (searchListener).
 */
open class SearchHistoryBaseFragment : Fragment() {
    private var dataSource: HistoryDataSource? = null
    private var adapter: ArrayAdapter<CharSequence>? = null

    /** Runs a search for the keyword (set by the hosting search screen). */
    var searchListener: ((String?) -> Unit)? = null

    fun setDataSource(source: HistoryDataSource?) {
        dataSource = source
        refresh()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.search_history_fragment, container, false)
        val list = view.findViewById<ListView>(R.id.search_history_list)
        adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, ArrayList())
        list.adapter = adapter
        list.setOnItemClickListener { _, _, position, _ -> startSearch(dataSource?.get(position)?.toString()) }
        list.setOnItemLongClickListener { _, _, position, _ ->
            dataSource?.remove(position)
            refresh()
            true
        }
        view.findViewById<View>(R.id.search_history_clear).setOnClickListener {
            dataSource?.clear()
            refresh()
        }
        refresh()
        return view
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    /** Searches the keyword again through the host. */
    open fun startSearch(keyword: String?) {
        searchListener?.invoke(keyword)
    }

    private fun refresh() {
        val adapter = adapter ?: return
        val source = dataSource
        adapter.clear()
        if (source != null) {
            for (i in 0 until source.size()) {
                adapter.add(source.get(i))
            }
        }
        view?.findViewById<View>(R.id.search_history_clear)?.visibility =
            if (adapter.count == 0) View.GONE else View.VISIBLE
    }
}
