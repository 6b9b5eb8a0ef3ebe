/*
 * Feeds a ViewPager one MessageDescriptionFragment per description, in an order shuffled once when
 * the adapter is built. getCount and getItem both read displayItems, so each position keeps the
 * same text for the life of one adapter instance.
 */
package com.project.ui.screens.nav_bottom.upgrade

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

class DescriptionPagerAdapter(fm: FragmentManager?) : FragmentStatePagerAdapter(fm) {

    data class ItemDescription(val content : String)

    private val items = arrayListOf(
        ItemDescription("Bám sách hệ thống sách giáo khoa với hơn 10 000+ từ vựng"),
        ItemDescription("Với ngân hàng gồm 10 000 + Bộ đề gồm kèm giải thích chi tiết từ các đề 15p,45p,Học kỳ,Vào lớp 10 và THPTQG."),
        ItemDescription("Công nghệ nhận diện giọng nói AI đến từ Google độ chính xác lên tới 95%"),
        ItemDescription("Thi đấu online gia tăng khả năng phản xạ tiếng anh một cách tự nhiên mà không cần nỗ lực")
    )

    private val displayItems = ArrayList<ItemDescription>()

    init {

        /**
         * The list is shuffled in place. The index < 4 check then copies at most four entries,
         * which here is all four descriptions.
         */
        items.shuffle()

        items.forEachIndexed { index, s ->
            if(index < 4){
                displayItems.add(s)
            }
        }
    }

    override fun getItem(position: Int): Fragment {
        return MessageDescriptionFragment.newInstance(displayItems[position].content)
    }


    override fun getCount(): Int {
        return displayItems.size
    }
}
