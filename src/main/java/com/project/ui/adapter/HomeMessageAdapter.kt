/*
 * Supplies the pages of a fragment pager, one page per motivational quote. Each adapter instance
 * builds a fixed list of quote and author pairs. The init block shuffles that list in place and
 * keeps its first three entries in homeMessages, and from then on the pager sees only those three.
 * getCount reports that size, and getItem builds a fresh MessageFragment for a requested page from
 * the stored text and author. Because the selection happens once in the constructor, one adapter
 * keeps the same three quotes for its whole life, while a newly created adapter draws a new random
 * set.
 */
package com.project.ui.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.project.ui.screens.home.view.MessageFragment

/**
 * FragmentStatePagerAdapter may destroy off-screen page fragments and keep only their saved state,
 * so getItem can be called again for a page that was shown before. It returns an equivalent
 * fragment for the same position because homeMessages does not change after init.
 */
class HomeMessageAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    /**
     * Source pool of quotes, each an ItemHomeMessage holding the text and its author. Entries mix
     * languages, and some quotes appear in more than one language, so a drawn set of three can
     * show the same idea twice. The list is read only by the init block, which shuffles it and
     * copies from it.
     */
    private val allMessages = arrayListOf(
        ItemHomeMessage(
            message = "Hãy luôn xuất phát từ chính bạn để là người xuất sắc nhất, thay vì bắt chước người khác và luôn chỉ đứng thứ hai.",
            author = "Khuyết danh"
        ),
        ItemHomeMessage(
            message = "Bạn sẽ không bao giờ biết mình mạnh mẽ như thế nào cho đến khi trở lên mạnh mẽ là sự lựa chọn duy nhất mà bạn có.",
            author = "Khuyết danh"
        ),
        ItemHomeMessage(
            message = "Hãy làm điều anh sợ nhất, và chắc chắn cái chết của nỗi sợ sẽ đến.",
            author = "Khuyết danh"
        ),
        ItemHomeMessage(
            message = "Dù số phận mang tới điều gì, đừng sợ hãi hành động.",
            author = "A. A Milne"
        ),
        ItemHomeMessage(
            message = "Khi bạn phải lựa chọn và bạn không lựa chọn, chính bản thân điều đó cũng là một lựa chọn.",
            author = "William James"
        ),
        ItemHomeMessage(
            message = "Cuộc đời chẳng có ý nghĩa gì ngoài ý nghĩa mà con người tự tạo ra cho cuộc đời mình bằng cách phát huy sức mạnh của bản thân.",
            author = "Erich Fromm"
        ),
        ItemHomeMessage(
            message = "Khó khăn không trường tồn, chỉ có con người cứng rắn trường tồn.",
            author = "Khuyết danh"
        ),
        ItemHomeMessage(
            message = "Nếu bạn không thích điều gì đó, hãy thay đổi nó. Nếu bạn không thể thay đổi nó, hãy thay đổi cách suy nghĩ của bạn về nó.",
            author = "Khuyết danh"
        ),
        ItemHomeMessage(
            message = "Vinh quang không phải là không bao giờ thất bại, mà là cách chúng ta đứng dậy sau mỗi lần gục ngã.",
            author = "Khuyết danh"
        ),
        ItemHomeMessage(
            message = "Tôi không phải là những gì tôi đã làm được, tôi là những gì tôi đã vượt qua.",
            author = "Khuyết danh"
        ),
        ItemHomeMessage(
            message = "Hãy tin rằng đời đáng sống, và niềm tin của bạn sẽ giúp thiết lập sự thực đó.",
            author = "William James"
        ),
        ItemHomeMessage(
            message = "Lạc quan là niềm tin dẫn tới thành tựu. Bạn chẳng thể làm được điều gì mà thiếu đi hy vọng và sự tự tin.",
            author = "Helen Keller"
        ),
        ItemHomeMessage(
            message = "Hãy sống theo niềm tin cùa mình, và bạn có thể xoay chuyển cả thế giới.",
            author = "Henry David Thoreau"
        ),
        ItemHomeMessage(
            message = "Don’t cry because it’s over, smile because it happened.",
            author = "Dr. Seuss"
        ),
        ItemHomeMessage(
            message = "You only live once, but if you do it right, once is enough.",
            author = "Mae West"
        ),
        ItemHomeMessage(
            message = "Sự điên rồ là làm một việc giống nhau, lặp đi lặp lại, nhưng mong chờ những kết quả khác nhau.",
            author = "Narcotics Anonymous"
        ),
        ItemHomeMessage(
            message = "Đừng bám lấy những giấc mơ mà quên mất cuộc sống hiện tại.",
            author = "J..K. Rowling"
        ),
        ItemHomeMessage(
            message = "Life is what happens to us while we are making other plans.",
            author = "John Lennon"
        ),
        ItemHomeMessage(
            message = "Good friends, good books, and a sleepy conscience: this is the ideal life.",
            author = "Mark Twain"
        ),
        ItemHomeMessage(
            message = "Everything you can imagine is real.",
            author = "Pablo Picasso"
        ),
        ItemHomeMessage(
            message = "Cuộc sống như thể việc đạp một chiếc xe. Để giữ thăng bằng, bạn phải đi tiếp.",
            author = "Albert Einstein"
        ),
        ItemHomeMessage(
            message = "You should learn from your competitor, but never copy. Copy and you die.",
            author = "Jack Ma"
        ),
        ItemHomeMessage(
            message = "This too, shall pass.",
            author = "Anonymous"
        ),
        ItemHomeMessage(
            message = "Keep your eyes on the stars and your feet on the ground",
            author = "Theodore Roosevelt"
        ),
        ItemHomeMessage(
            message = "Người mà bạn nên cố gắng để trở nên tốt đẹp hơn chính là bạn của ngày hôm qua.",
            author = "Anonymous"
        ),
        ItemHomeMessage(
            message = "Be where your feet are",
            author = "Anonymous"
        ),
        ItemHomeMessage(
            message = "If you want to go fast, go alone. If you want to go far, go together.",
            author = "African proverb"
        ),
        ItemHomeMessage(
            message = "There is no elevator to success — you have to take the stairs.",
            author = "Anonymous"
        ),
        ItemHomeMessage(
            message = "Đừng đổ mồ hôi cho những thứ nhỏ nhặt và đừng cưng nựng những thứ khiến bạn tốn mồ hôi.",
            author = "George Carlin"
        ),
        ItemHomeMessage(
            message = "Hãy sống vui với hiện tại.",
            author = "Anonymous"
        ),
        ItemHomeMessage(
            message = "Nếu bạn muốn đi nhanh, hãy đi một mình. Nếu bạn muốn đi xa, hãy đi cùng nhau.",
            author = "African proverb"
        ),
        ItemHomeMessage(
            message = "Không có chiếc thang máy nào đưa bạn đến thành công, bạn phải leo thang thôi.",
            author = "Anonymous"
        ),
        ItemHomeMessage(
            message = "The only person you should try to be better than is the person you were yesterday.",
            author = "Anonymous"
        ),
        ItemHomeMessage(
            message = "Hãy tự trồng vườn và trang trí cho tâm hồn bạn, thay vì chờ đợi ai đó mang hoa đến cho bạn.",
            author = "Jose Luis Borges"
        ),
        ItemHomeMessage(
            message = "Hướng đôi mắt về phía những vì sao, và chạm đôi chân trên mặt đất.",
            author = "Theodore Roosevelt"
        ),
        ItemHomeMessage(
            message = "Not how long, but how well you have lived is the main thing.",
            author = "Seneca"
        ),
        ItemHomeMessage(
            message = "Very little is needed to make a happy life; it is all within yourself, in your way of thinking.",
            author = "Marcus Aurelius"
        ),
        ItemHomeMessage(
            message = "Life is like riding a bicycle. To keep your balance, you must keep moving.",
            author = "Albert Einstein"
        ),
        ItemHomeMessage(
            message = "Hãy tin tưởng rằng cuộc sống này xứng đáng để sống và niềm tin đó của bạn sẽ tạo nên sự thật.",
            author = "Khuyết danh"
        ),
        ItemHomeMessage(
            message = "If you want to live a happy life, tie it to a goal, not to people or things.",
            author = "Albert Einstein"
        ),
        ItemHomeMessage(
            message = "I am thankful to all who said no to me. It is because of them that I’m doing it myself.",
            author = "Albert Einstein"
        ),
        ItemHomeMessage(
            message = "Life is not fair – get used to it!",
            author = "Bill Gates"
        ),
        ItemHomeMessage(
            message = "Never say all you know. And never believe all you hear.",
            author = "Khuyết danh"
        ),
        ItemHomeMessage(
            message = "If you born poor it's not your mistake, but you die poor it's your mistake.",
            author = "Bill Gates"
        ),
        ItemHomeMessage(
            message = "Life is short, smile while you still have teeth.",
            author = "Khuyết danh"
        ),
        ItemHomeMessage(
            message = "If I fail, I try again and again, and again.",
            author = "Nick Vujicic"
        ),
        ItemHomeMessage(
            message = "I will always choose a lazy person to do a difficult job. Because, he will find an easy way to do it.",
            author = "Bill Gates"
        ),
        ItemHomeMessage(
            message = "You never know what you have until… you clean your room.",
            author = "Khuyết danh"
        ),
        ItemHomeMessage(
            message = "On the way to success, there is no trace of lazy men.",
            author = "Khuyết danh"
        ),
        ItemHomeMessage(
            message = "Where there is a will, there is a way.",
            author = "Pauline Kael"
        ),
        ItemHomeMessage(
            message = "Believe that life is worth living and your belief will help create the fact.",
            author = "William James"
        ),
        ItemHomeMessage(
            message = "Cuộc sống vốn không công bằng, hãy học cách thích nghi với chúng!",
            author = "Bill Gates"
        ),
        ItemHomeMessage(
            message = "I can accept failure, everyone fails at something. But I can’t accept not trying.",
            author = "Michael Jordan"
        ),
        ItemHomeMessage(
            message = "A winner never stops trying.",
            author = "Tom Landry"
        ),
        ItemHomeMessage(
            message = "Set your target and keep trying until you reach it.",
            author = "Napoleon Hill"
        ),
        ItemHomeMessage(
            message = "Bạn có thể tin vào những giấc mơ của mình, nhưng bạn phải hành động để biến những giấc mơ ấy thành hiện thực.",
            author = "Nick Vujicic"
        ),
        ItemHomeMessage(
            message = "Chỉ những người dám thất bại lớn mới đạt được thành công lớn.",
            author = "Robert F. Kennedy"
        ),
        ItemHomeMessage(
            message = "Never give up. Today is hard, tomorrow will be worse, but the day after tomorrow will be sunshine.",
            author = "Jack Ma"
        ),
        ItemHomeMessage(
            message = "Đừng mong cuộc sống quá dễ dàng, hãy cầu xin bạn có đủ sức mạnh để vượt qua khó khăn.",
            author = "Lý Tiểu Long"
        ),
        ItemHomeMessage(
            message = "Fear has its use but cowardice has none.",
            author = "Mahatma Gandhi"
        )
    )

    /**
     * Holds the pages actually shown. It is filled once in init and never changed afterwards, so
     * its size fixes getCount and its order fixes the page order.
     */
    private val homeMessages = ArrayList<ItemHomeMessage>()

    // Shows the first three messages of a shuffled copy.
    init {
        // shuffle reorders allMessages itself at random rather than returning a new list, so the
        // three entries that land at indices 0 to 2 differ between adapter instances. It runs
        // before the loop below; otherwise the first three quotes of the literal would always be
        // shown.
        allMessages.shuffle()
        // Walks every entry but copies only indices 0, 1 and 2, keeping their shuffled order. For
        // example, if shuffling puts entries A, B, C, D first, homeMessages becomes A, B, C and
        // page 0 shows A. With fewer than three entries, the range check would keep all of them.
        allMessages.forEachIndexed { index, message ->
            if (index in 0..2) {
                homeMessages.add(message)
            }
        }
    }

    /**
     * Called by the pager with a position below getCount, so the index is 0, 1 or 2. A larger
     * position would make the list lookup throw IndexOutOfBoundsException.
     */
    override fun getItem(position: Int): Fragment {
        // Reads from the selected three, not from allMessages, so positions follow the shuffled
        // order chosen in init.
        val homeMessage = homeMessages[position]
        // A new fragment is built on each call from only the quote's text and author strings.
        // FragmentStatePagerAdapter, not this adapter, tracks and saves the fragments it receives.
        return MessageFragment.newInstance(homeMessage.message, homeMessage.author)
    }

    /**
     * Reports the size of homeMessages, which is three once init has run on the full pool, so the
     * pager shows exactly three pages.
     */
    override fun getCount() = homeMessages.size

    /**
     * Value pair for one quote: the displayed text and the name shown as its author. As a data
     * class it has value-based equals, hashCode and toString.
     */
    data class ItemHomeMessage(
        val message: String,
        val author: String
    )
}
