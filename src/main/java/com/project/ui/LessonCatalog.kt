/*
 * Supplies lookup maps from numeric ids to Vietnamese display labels, along with a few shared
 * constants. Each getter builds and returns a fresh HashMap on every call, so a caller can change
 * its copy without affecting other callers.
 */
package com.project.ui

object LessonCatalog {

    fun getSkillNames(): HashMap<Int, String> {
        val result: HashMap<Int, String> = HashMap()

        result[1] = "Từ vựng"
        result[2] = "Ngữ pháp"
        result[3] = "Tổng hợp"

        return result
    }

    /**
     * For grades 1 to 5, key n is the only entry. For grades 6 to 12, both key n and key n*10
     * exist, and they carry the "mới" and "cũ" labels.
     */
    fun getGradeNames(): HashMap<Int, String> {
        val result: HashMap<Int, String> = HashMap()
        result[1] = "Khối 1"
        result[2] = "Khối 2"
        result[3] = "Khối 3"
        result[4] = "Khối 4"
        result[5] = "Khối 5"
        // For grade 6, key 60 is "cũ" and key 6 is "mới". For grades 7 to 12 the pairing is the
        // reverse: for example, key 70 is "mới" and key 7 is "cũ".
        result[60] = "Khối 6 cũ"
        result[6] = "Khối 6 mới"
        result[70] = "Khối 7 mới"
        result[7] = "Khối 7 cũ"
        result[80] = "Khối 8 mới"
        result[8] = "Khối 8 cũ"
        result[90] = "Khối 9 mới"
        result[9] = "Khối 9 cũ"
        result[100] = "Khối 10 mới"
        result[10] = "Khối 10 cũ"
        result[110] = "Khối 11 mới"
        result[11] = "Khối 11 cũ"
        result[120] = "Khối 12 mới"
        result[12] = "Khối 12 cũ"

        return result
    }

    /**
     * This map uses the same key scheme and the same "mới"/"cũ" pairing as getGradeNames, with
     * different label text.
     */
    fun getEnglishClassNames(): HashMap<Int, String> {
        val result: HashMap<Int, String> = HashMap()
        result[1] = "Tiếng Anh lớp 1"
        result[2] = "Tiếng Anh lớp 2"
        result[3] = "Tiếng Anh lớp 3"
        result[4] = "Tiếng Anh lớp 4"
        result[5] = "Tiếng Anh lớp 5"
        result[60] = "Tiếng Anh lớp 6 cũ"
        result[6] = "Tiếng Anh lớp 6 mới"
        result[70] = "Tiếng Anh lớp 7 mới"
        result[7] = "Tiếng Anh lớp 7 cũ"
        result[80] = "Tiếng Anh lớp 8 mới"
        result[8] = "Tiếng Anh lớp 8 cũ"
        result[90] = "Tiếng Anh lớp 9 mới"
        result[9] = "Tiếng Anh lớp 9 cũ"
        result[100] = "Tiếng Anh lớp 10 mới"
        result[10] = "Tiếng Anh lớp 10 cũ"
        result[110] = "Tiếng Anh lớp 11 mới"
        result[11] = "Tiếng Anh lớp 11 cũ"
        result[120] = "Tiếng Anh lớp 12 mới"
        result[12] = "Tiếng Anh lớp 12 cũ"

        return result
    }

    /**
     * These are shared mutable lists, so any change to them is seen by every reader.
     */
    val bracketSymbols = arrayListOf<String>("[", "]", "<", ">", "{", "}")
    val separatorSymbols = arrayListOf<String>("-")
    val defaultLimit = 24

}
