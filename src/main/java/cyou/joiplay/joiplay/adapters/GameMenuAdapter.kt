/*
 * Shows each GameMenuItem as a list row with a title and a text. A row is inflated only when no
 * convertView is given, and its holder is stored in the view's tag. A recycled convertView then
 * reuses that holder instead of looking its views up again.
 */
package cyou.joiplay.joiplay.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.models.GameMenuItem

class GameMenuAdapter(
    context: Context,
    private val items: ArrayList<GameMenuItem>
) : BaseAdapter() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    /**
     * Every item reports id 0, so ids cannot tell rows apart.
     */
    override fun getItemId(position: Int): Long {
        return 0L
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val (view, holder) = if (convertView == null) {
            // Inflating with a null parent means layout params from the item layout's root are not
            // applied.
            inflater.inflate(R.layout.item_game_menu, null).let {
                it to GameMenuItemHolder(it).also { h: GameMenuItemHolder -> it.tag = h }
            }
        } else {
            convertView to (convertView.tag as GameMenuItemHolder)
        }

        holder.titleView.setText(items[position].title)
        holder.textView.setText(items[position].text)
        return view
    }
}
