/*
 * Renders arena rooms in a RecyclerView, one item_room_arena row per room, and forwards taps to
 * onItemClick. setItems replaces the whole list and triggers a full refresh; bind fills the
 * avatar, a type label and icon chosen by arenaType, a description line and the bet text.
 */
package com.project.ui.screens.arena.home.view.listroom.view

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.base.util.loadImage
import com.project.ui.LessonCatalog
import com.project.ui.screens.arena.home.view.goinroom.model.ArenaRoomInfo
import com.wes.ups.R
import kotlinx.android.synthetic.main.item_room_arena.view.*

class RoomListAdapter(
    val onItemClick: (ArenaRoomInfo) -> Unit
) : RecyclerView.Adapter<RoomListAdapter.RoomViewHolder>() {

    // setItems stores the caller's list by reference without copying, so later changes to that
    // list show only after the next notify.
    private var items: ArrayList<ArenaRoomInfo> = arrayListOf()

    inner class RoomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: ArenaRoomInfo) {
            itemView.circleImageView.apply {
                val friend = item.owner
                loadImage(friend?.userAvatarPath)
            }
            // arenaType 1 names the owner, 2 shows a player count of friends plus the owner (3
            // friends gives 4), and 3 names the owner; any other value leaves the text and icon
            // from the row's previous binding.
            when (item.arenaType) {
                1 -> {
                    itemView.UPSTextView24.text =
                        itemView.context.getString(R.string.type_1_vs_1, item.owner?.userName)
                    itemView.imageView17.setImageResource(R.drawable.icon_solo)
                }
                2 -> {
                    itemView.UPSTextView24.text =
                        itemView.context.getString(R.string.type_1_vs_8, item.friends.size + 1)
                    itemView.imageView17.setImageResource(R.drawable.iconsolo_multi)
                }
                3 -> {
                    itemView.UPSTextView24.text =
                        itemView.context.getString(R.string.type_exist, item.owner?.userName)
                    itemView.imageView17.setImageResource(R.drawable.icontontai)
                }
            }

            // questionType is used directly as a key into getSkillNames(), so it must be
            // one of its keys.
            itemView.UPSTextView28.text = itemView.context.getString(
                R.string.description_arena_room,
                item.numberQuestion, item.questionTime,
                LessonCatalog.getSkillNames()[item.questionType], item.grade
            )

            itemView.UPSTextView29.text = itemView.context.getString(R.string.bet_coin, item.arenaBets)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoomViewHolder {
        return RoomViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_room_arena, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RoomViewHolder, position: Int) {
        holder.bind(items[position])
        // Set again on every bind so a recycled row clicks through to the room it now shows.
        holder.itemView.setOnClickListener {
            onItemClick(items[position])
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setItems(listData: ArrayList<ArenaRoomInfo>) {
        this.items = listData
        this.notifyDataSetChanged()
    }
}
