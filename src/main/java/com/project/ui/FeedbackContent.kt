/*
 * Holds fixed pools of media clip pairs and short Vietnamese feedback lines, and returns one
 * random entry from a pool chosen by an integer kind code. Codes 1 to 4 go to pickClip, which
 * returns a DescriptionData built from an icon path and an audio path. Codes 5 to 10 go to
 * pickMessage, which returns a text line. The two ranges do not overlap, so a code sent to the
 * wrong method falls through to an empty result rather than an error. All pools are built once in
 * the single shared instance, and no shown method changes them, so every call draws from the same
 * contents with no call order required.
 */
package com.project.ui

import com.project.ui.models.DescriptionData

/**
 * The private constructor stops callers from building their own copy; the companion object is the
 * only place an instance is made, so every caller reads the same pools.
 */
class FeedbackContent private constructor() {
    /**
     * Created once when the companion is first initialized, which the JVM does a single time even
     * when several threads reach it together, so this reference is fixed and needs no null check
     * before use.
     */
    companion object { val instance = FeedbackContent() }

    /**
     * Eleven icon and audio pairs served for kind code 1. Each pair is built as
     * DescriptionData(icon path, audio path), with the .gif first and the sound file second, and
     * both paths in a pair carry the same numbered file name, so keep them in step when adding or
     * editing entries. The list is private and no shown code changes it after construction, so it
     * stays non-empty, which the random() call in pickClip depends on.
     */
    private val clipsSetOne: MutableList<DescriptionData> = arrayListOf(
        DescriptionData(
            "http://media.example/audio/lam_sai_boi_roi/icon/000.gif",
            "http://media.example/audio/lam_sai_boi_roi/audio/000.mp3"
        ),
        DescriptionData(
            "http://media.example/audio/lam_sai_boi_roi/icon/0.gif",
            "http://media.example/audio/lam_sai_boi_roi/audio/0.mp3"
        ),
        DescriptionData(
            "http://media.example/audio/lam_sai_boi_roi/icon/1.gif",
            "http://media.example/audio/lam_sai_boi_roi/audio/1.mp3"
        ),
        DescriptionData(
            "http://media.example/audio/lam_sai_boi_roi/icon/2.gif",
            "http://media.example/audio/lam_sai_boi_roi/audio/2.mp3"
        ),
        DescriptionData(
            "http://media.example/audio/lam_sai_boi_roi/icon/3.gif",
            "http://media.example/audio/lam_sai_boi_roi/audio/3.mp3"
        ),
        DescriptionData(
            "http://media.example/audio/lam_sai_boi_roi/icon/4.gif",
            "http://media.example/audio/lam_sai_boi_roi/audio/4.mp3"
        ),
        DescriptionData(
            "http://media.example/audio/lam_sai_boi_roi/icon/5.gif",
            "http://media.example/audio/lam_sai_boi_roi/audio/5.mp3"
        ),
        DescriptionData(
            "http://media.example/audio/lam_sai_boi_roi/icon/6.gif",
            "http://media.example/audio/lam_sai_boi_roi/audio/6.mp3"
        ),
        DescriptionData(
            "http://media.example/audio/lam_sai_boi_roi/icon/8.gif",
            "http://media.example/audio/lam_sai_boi_roi/audio/8.mp3"
        ),
        DescriptionData(
            "http://media.example/audio/lam_sai_boi_roi/icon/9.gif",
            "http://media.example/audio/lam_sai_boi_roi/audio/9.wav"
        ),
        DescriptionData(
            "http://media.example/audio/lam_sai_boi_roi/icon/22.gif",
            "http://media.example/audio/lam_sai_boi_roi/audio/22.mp3"
        )
    )

    /**
     * Nine pairs served for kind code 2, built the same way as clipsSetOne but from a different
     * media folder. The numbering skips values and is shared across the folders, so file names do
     * not form a contiguous range and cannot be computed from a list index.
     */
    private val clipsSetTwo: MutableList<DescriptionData> = arrayListOf(
        DescriptionData(
            "http://media.example/audio/dung/icon/00.gif",
            "http://media.example/audio/dung/audio/00.mp3"
        ),
        DescriptionData(
            "http://media.example/audio/dung/icon/7.gif",
            "http://media.example/audio/dung/audio/7.mp3"
        ),
        DescriptionData(
            "http://media.example/audio/dung/icon/10.gif",
            "http://media.example/audio/dung/audio/10.mp3"
        ),
        DescriptionData(
            "http://media.example/audio/dung/icon/11.gif",
            "http://media.example/audio/dung/audio/11.mp3"
        ),
        DescriptionData(
            "http://media.example/audio/dung/icon/12.gif",
            "http://media.example/audio/dung/audio/12.mp3"
        ),
        DescriptionData(
            "http://media.example/audio/dung/icon/13.gif",
            "http://media.example/audio/dung/audio/13.mp3"
        ),
        DescriptionData(
            "http://media.example/audio/dung/icon/14.gif",
            "http://media.example/audio/dung/audio/14.mp3"
        ),
        DescriptionData(
            "http://media.example/audio/dung/icon/15.gif",
            "http://media.example/audio/dung/audio/15.mp3"
        ),
        DescriptionData(
            "http://media.example/audio/dung/icon/17.gif",
            "http://media.example/audio/dung/audio/17.mp3"
        )
    )

    /**
     * Seven pairs for kind code 3, the smallest clip set. Each pick lands on a given clip with
     * probability 1/7, so back-to-back repeats are likelier here than in the other three sets.
     */
    private val clipsSetThree: MutableList<DescriptionData> = arrayListOf(
        DescriptionData(
            "http://media.example/audio/suy_nghi/icon/18.gif",
            "http://media.example/audio/suy_nghi/audio/18.mp3"
        ),
        DescriptionData(
            "http://media.example/audio/suy_nghi/icon/19.gif",
            "http://media.example/audio/suy_nghi/audio/19.mp3"
        ),
        DescriptionData(
            "http://media.example/audio/suy_nghi/icon/20.gif",
            "http://media.example/audio/suy_nghi/audio/20.mp3"
        ),
        DescriptionData(
            "http://media.example/audio/suy_nghi/icon/21.gif",
            "http://media.example/audio/suy_nghi/audio/21.mp3"
        ),
        DescriptionData(
            "http://media.example/audio/suy_nghi/icon/23.gif",
            "http://media.example/audio/suy_nghi/audio/23.mp3"
        ),
        DescriptionData(
            "http://media.example/audio/suy_nghi/icon/24.gif",
            "http://media.example/audio/suy_nghi/audio/24.mp3"
        ),
        DescriptionData(
            "http://media.example/audio/suy_nghi/icon/25.gif",
            "http://media.example/audio/suy_nghi/audio/25.mp3"
        )
    )

    /**
     * Eleven pairs for kind code 4. To add a clip, add a DescriptionData here; pickClip reads the
     * list's current size on each call, so no count elsewhere needs updating.
     */
    private val clipsSetFour: MutableList<DescriptionData> = arrayListOf(
        DescriptionData(
            "http://media.example/audio/chao_mung/icon/26.gif",
            "http://media.example/audio/chao_mung/audio/26.mp3"
        ),
        DescriptionData(
            "http://media.example/audio/chao_mung/icon/27.gif",
            "http://media.example/audio/chao_mung/audio/27.mp3"
        ),
        DescriptionData(
            "http://media.example/audio/chao_mung/icon/28.gif",
            "http://media.example/audio/chao_mung/audio/28.mp3"
        ),
        DescriptionData(
            "http://media.example/audio/chao_mung/icon/29.gif",
            "http://media.example/audio/chao_mung/audio/29.mp3"
        ),
        DescriptionData(
            "http://media.example/audio/chao_mung/icon/30.gif",
            "http://media.example/audio/chao_mung/audio/30.mp3"
        ),
        DescriptionData(
            "http://media.example/audio/chao_mung/icon/31.gif",
            "http://media.example/audio/chao_mung/audio/31.mp3"
        ),
        DescriptionData(
            "http://media.example/audio/chao_mung/icon/32.gif",
            "http://media.example/audio/chao_mung/audio/32.mp3"
        ),
        DescriptionData(
            "http://media.example/audio/chao_mung/icon/34.gif",
            "http://media.example/audio/chao_mung/audio/34.mp3"
        ),
        DescriptionData(
            "http://media.example/audio/chao_mung/icon/35.gif",
            "http://media.example/audio/chao_mung/audio/35.mp3"
        ),
        DescriptionData(
            "http://media.example/audio/chao_mung/icon/36.gif",
            "http://media.example/audio/chao_mung/audio/36.mp3"
        ),
        DescriptionData(
            "http://media.example/audio/chao_mung/icon/37.gif",
            "http://media.example/audio/chao_mung/audio/37.mp3"
        )
    )

    // Correct answer messages
    private val correctAnswerMessages: MutableList<String> = arrayListOf(
        "Wow.. bạn giỏi quá!!!",
        "Ối ối, bạn trả lời đúng rồi!",
        "Ghê ta, khó vậy mà cũng trả lời được luôn ^^",
        "Chúc mừng, chúc mừng! Thật chính xác quá đi!",
        "Tui biết kiểu gì bạn cũng trả lời đúng mà!",
        "Bạn của tui giỏi nhất!",
        "Cưng nhất bạn học giỏi ^^",
        "So easy! Kiểu gì mà chẳng đúng ^^",
        "Say oh yeah ^^ Đố bạn đúng được câu sau đấy!",
        "Câu này dễ, câu sau còn dễ hơn ^^",
        "Bạn tui không ngại việc trả lời đúng ^^",
        "Tui biết bạn thông minh mà =))",
        "Bay cao nào, nhảy cao nào! Cùng nhảy vào câu đúng ^^",
        "Tui thấy bạn tui bắt đầu học giỏi rồi đó =))",
        "Oh yeah ^^ Ai bảo tiếng Anh khó cơ chứ ^^",
        "Ù uôi! Câu này mà cũng trả lời đúng được à???",
        "Oh my god! Hãy chúc mừng bạn tui đi ^^",
        "Đúng một lần là sẽ đúng hoài ^^ Thật đấy!",
        "Hẹn bạn trên đỉnh thành công ^^",
        "Đã đẹp lại còn thông minh ^^"
    )

    // Streak messages
    private val streakMessages: MutableList<String> = arrayListOf(
        "Ù uôi! trúng liên tiếp nữa rồi!",
        "Cưng quá! Cứ chọn là lại đúng ^^",
        "Cho thêm 1 điểm 10 vì đúng liên tiếp ^^",
        "Học gì mà giỏi vậy ^^ Đúng hoài =))",
        "Bắn tym để tiếp tục đúng nào ^^",
        "Hay quá! Vỗ tay, vỗ tay!!!",
        "Đúng rồi, mẹ ơi, bạn con lại đúng rồi^^",
        "Có bạn học giỏi thích thật ^^",
        "Ước gì, câu sau bạn tui lại đúng tiếp ^^",
        "Điểm cao là lỗi tại ai ^^",
        "Điểm cao thì có gì sai =))",
        "Đừng dừng lại! Đúng tiếp đi!",
        "Ngước lên trời cao, thấy toàn điểm cao ^^",
        "Sống trong đời sống đúng là có một đống xu ^^",
        "Người ở đâu mà học giỏi thế ^^",
        "Chọn đáp án đúng thật dễ quá đi ^^",
        "Người nói chúc mừng đi! Bạn tui lại đúng rồi ^^",
        "Đúng hoài thì phải làm sao...",
        "Bạn chỉ cần trả lời đúng thôi, nhận xu cứ để tớ lo!",
        "Mẹ tui bảo, ai học giỏi là yêu luôn ^^"
    )

    // Top score messages
    private val topScoreMessages: MutableList<String> = arrayListOf(
        "Xuất sắc, xuất sắc!!!",
        "Con nhà ai mà thông minh dữ vậy ta???",
        "Ăn gì mà đúng hoài không thôi ^^",
        "Hôm nay lên TOP nhớ ^^",
        "Đúng hoài à, không lên TOP thì phí!",
        "Học giỏi thế này thì yêu luôn ^^",
        "Tui chỉ thích người học giỏi như bạn thôi à!!!",
        "Bách phát bách trúng ^^ Máu quá!",
        "Học sinh giỏi của Ups lộ diện rồi ^^",
        "Nói cho tui vì sao, bạn đúng hoài được như vậy ta?",
        "Người ở đâu lạ thật! Câu nào cũng đúng!",
        "Oh my god! Đúng hoài thì phải làm sao =))",
        "Đang đúng nhiều, đừng dừng lại!",
        "Em có 1 ước ao, em có 1 khát khao! Đúng hoài, đúng mãi ^^",
        "Đúng thế này thì ai mà đỡ được ^^",
        "Xu lại về bản rồi ^^",
        "Tiền nhiều thì phải làm sao ^^",
        "Đã lỡ điểm cao rồi, nhiều xu luôn thì sao ^^",
        "Sư phụ, cứu con!! Đúng không dừng lại được rồi!",
        "Bỗng thấy yêu đời quá ^^ Yêu luôn cả Ups rồi ^^"
    )

    // Wrong answer messages
    private val wrongAnswerMessages: MutableList<String> = arrayListOf(
        "Mới sai 1 câu thôi, cố lên!",
        "Không sao đâu mà, tiếp tục thôi!",
        "Quyết chiến, nhất định câu sau phải đúng!",
        "Câu hay còn ở phía trước, làm tiếp nào!",
        "Ối ối, một câu sai không thành vấn đề!",
        "Bước hụt 1 bước không lo, 2 bước mới sợ!",
        "Lùi 1 bước để tiến 2 bước ^^",
        "Thả con săn sắt, bắt con cá rô!",
        "Sai thêm câu nữa là sai 2 câu rồi =((",
        "Việc học thật không đơn giản mà!",
        "Trả lời sai thì lỗi tại ai ...",
        "Ôi trời, tiếc quá đi thôi!",
        "Không bao giờ bó tay ^^ Come on bae!",
        "Yên tâm, tui vẫn sẽ đồng hành cùng bạn mà!",
        "Tiếc quá, sai một câu này thôi đấy nhé!"
    )

    // Encouragement messages
    private val encouragementMessages: MutableList<String> = arrayListOf(
        "Bại không nản! Làm tiếp thôi!",
        "Mọi chuyện buồn rồi cũng sẽ qua thôi ^^ Làm đi!",
        "Phải làm sao bây giờ... Đọc kỹ đề nhé!",
        "Chữ rơi ở đâu rồi... Tập trung nào!",
        "Tôi sẽ luôn bên bạn, dù bạn có sai hoài...",
        "Oh my god! Có ai nghe thấy tiếng xu rơi ra khỏi túi không...",
        "Ước gì bạn tui đừng sai nữa =((",
        "Tui muốn có thật nhiều xu cơ... huhu",
        "Đừng nghĩ Ups dễ xơi! Phải học giỏi cơ ^^",
        "Cầu trời cho câu sau bạn con trả lời đúng!!!",
        "Sai hoài thì phải làm sao =((",
        "Tui có 1 ước ao, tui có 1 khát khao! Đừng sai nữa...",
        "Này, sai nốt câu này thôi nhé!",
        "Câu sau nhất định đúng đó nhé!",
        "Oh my Goddd!!!! Sai nữa rồi..."
    )

    // Consolation messages
    private val consolationMessages: MutableList<String> = arrayListOf(
        "Ôi trời ơi! Nay cậu quên bài rồi hay sao...",
        "Tập trung, bình tĩnh lại nào!",
        "Mắc thật rồi... Ai đó cứu em đi !!!",
        "Đừng hỏi tui vì sao, bạn tui còn sai hoài...",
        "Bỗng muốn khóc cho lòng nhẹ nỗi đau...",
        "Tôi vẫn luôn bên bạn, nhưng đừng sai hoài, sai mãi...",
        "Học giỏi thì mới có nhiều người yêu! Cố lên nào!",
        "Khóc cạn nước mắt rồi!",
        "Mẹ ơi, cứu bạn con đi, sai hoài!",
        "Hãy cứu tôi ra khỏi vòng quay này...",
        "Điểm thấp hổng có vui đâu! Cố lên nào!",
        "Đố bạn trả lời đúng câu sau đấy ^^ Thử đi!",
        "Bại không nản! Chiến đấu phải thật mạnh mẽ!",
        "Chỉ là thiếu may mắn một chút thôi ^^",
        "Câu sau kiểu gì cũng đúng! Bình tĩnh nào!"
    )

    /**
     * Returns a value for kindIndex:
     *   1 => random from clipsSetOne
     *   2 => random from clipsSetTwo
     *   3 => random from clipsSetThree
     *   4 => random from clipsSetFour
     *  else => empty DescriptionData
     */
    fun pickClip(kindIndex: Int): DescriptionData {
        // The code is matched by exact value with no range check and no exception. Zero, negative
        // numbers and anything above 4, including the message codes 5 to 10, reach the else branch
        // and get a DescriptionData holding two empty strings instead of a clip.
        return when (kindIndex) {
            // random() uses Kotlin's default Random and draws uniformly over the list's current
            // size, so each of the 11 pairs comes up with probability 1/11. It throws
            // NoSuchElementException on an empty list, which cannot occur while the list keeps its
            // fixed entries.
            1 -> clipsSetOne.random()
            // Same uniform draw over the 9 entries of clipsSetTwo. Nothing records the previous
            // pick, so two calls in a row can return the same pair.
            2 -> clipsSetTwo.random()
            // Draws one of the 7 pairs in clipsSetThree, each with probability 1/7 per call.
            3 -> clipsSetThree.random()
            // Draws one of the 11 pairs in clipsSetFour, each with probability 1/11, independent
            // of earlier calls.
            4 -> clipsSetFour.random()
            else -> DescriptionData("", "")
        }
    }

    /**
     * Returns a value for kindIndex:
     *   5 => random from correctAnswerMessages
     *   6 => random from streakMessages
     *   7 => random from topScoreMessages
     *   8 => random from wrongAnswerMessages
     *   9 => random from encouragementMessages
     *  10 => random from consolationMessages
     *  else => empty String
     */
    fun pickMessage(kindIndex: Int): String {
        // Codes here start at 5, continuing after pickClip's 1 to 4, so one shared numbering can
        // drive both methods. Any other value, including 1 to 4, returns an empty string rather
        // than throwing.
        return when (kindIndex) {
            // Uniform pick from the 20 correct-answer lines, so each has probability 1/20. Calls
            // are independent, so the same line can be shown twice in a row.
            5  -> correctAnswerMessages.random()
            // Uniform pick from the 20 streak lines; the method keeps no streak count itself, so
            // the caller decides when code 6 applies.
            6  -> streakMessages.random()
            // Uniform pick from the 20 top-score lines, each with probability 1/20 per call.
            7  -> topScoreMessages.random()
            // Uniform pick from 15 wrong-answer lines, so a given line appears with probability
            // 1/15, more often than lines in the 20-entry pools.
            8  -> wrongAnswerMessages.random()
            // Uniform pick from the 15 encouragement lines. As with the other codes, the method
            // does not know how many wrong answers came before; the caller chooses code 9.
            9  -> encouragementMessages.random()
            // Uniform pick from the 15 consolation lines, each with probability 1/15. Like every
            // pool here it is non-empty, so random() returns a line and does not throw.
            10 -> consolationMessages.random()
            else -> ""
        }
    }
}
