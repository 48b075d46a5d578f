/*
 * Shows TopicItem titles in a RecyclerView, one labelText per row. onDataSourceChanged swaps in a
 * new list and redraws every row, and rows have no click handling.
 */
package feed.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ImageLabelRowBinding
import com.gartano.cp.webservice.bean.feed.TopicItem

class TopicAdapter () : RecyclerView.Adapter<TopicAdapter.TopicViewHolder>() {
    private val tag = TopicAdapter::class.java.simpleName
    private val topics = mutableListOf<TopicItem>()

    class TopicViewHolder(val binding: ImageLabelRowBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: TopicViewHolder, position: Int) {
        holder.binding.labelText.text = topics[position].title
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicViewHolder {
        val binding = ImageLabelRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TopicViewHolder(binding)
    }

    override fun getItemCount(): Int = topics.size

    /**
     * Items are copied into topics, so later changes to the dataSource list don't reach the
     * adapter until this is called again.
     */
    fun onDataSourceChanged(dataSource: List<TopicItem>) {
        topics.clear()
        topics.addAll(dataSource)
        notifyDataSetChanged()
    }
}
