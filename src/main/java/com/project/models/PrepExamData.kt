/*
 * Groups seven lists of prep exam questions, one per question type, and carries them between
 * Android components as a Parcelable. isEmpty and getTypeAvailable only check which lists have
 * items. writeToParcel emits each list as its size followed by its items, and CREATOR reads them
 * back in the same fixed order, so the two must change together: adding, removing or reordering a
 * list on one side shifts every later read. Each item is parcelled by its own class's
 * writeToParcel and CREATOR.
 */
package com.project.models

import android.os.Parcel
import android.os.Parcelable
import com.project.ui.screens.exam.home.view.prep.model.ItemPrepQuestion135162
import com.project.ui.screens.exam.home.view.prep.model.ItemPrepQuestion140147
import com.project.ui.screens.exam.home.view.prep.model.ItemPrepQuestion163174
import com.project.ui.screens.exam.home.view.prep.model.ItemPrepQuestion4042
import com.project.ui.screens.exam.home.view.prep.model.ItemPrepQuestion4348
import com.project.ui.screens.exam.home.view.prep.model.ItemPrepQuestion7383
import com.project.ui.screens.exam.home.view.prep.model.ItemPrepQuestion8499

class PrepExamData(
    var listPrep4042 : ArrayList<ItemPrepQuestion4042> = arrayListOf(),
    var listPrep4348 : ArrayList<ItemPrepQuestion4348> = arrayListOf(),
    var listPrep7383 : ArrayList<ItemPrepQuestion7383> = arrayListOf(),
    var listPrep8499 : ArrayList<ItemPrepQuestion8499> = arrayListOf(),
    var listPrep135162 : ArrayList<ItemPrepQuestion135162> = arrayListOf(),
    var listPrep140147 : ArrayList<ItemPrepQuestion140147> = arrayListOf(),
    var listPrep163174 : ArrayList<ItemPrepQuestion163174> = arrayListOf()
) : Parcelable {

    /**
     * True only when all seven lists are empty, and a single item in any list makes it false.
     */
    fun isEmpty(): Boolean {
        return listPrep4042.isEmpty() &&
                listPrep4348.isEmpty() &&
                listPrep7383.isEmpty() &&
                listPrep8499.isEmpty() &&
                listPrep135162.isEmpty() &&
                listPrep140147.isEmpty() &&
                listPrep163174.isEmpty()
    }

    /**
     * Returns one code per non-empty list, in the order the lists are checked here rather than by
     * code value; for example, if only listPrep4348 and listPrep8499 have items the result is [6,
     * 4], and with all lists empty it is an empty list.
     */
    fun getTypeAvailable(): ArrayList<Int> {
        val list = arrayListOf<Int>()
        if (listPrep4042.isNotEmpty()) {
            list.add(0)
        }
        if (listPrep4348.isNotEmpty()) {
            list.add(6)
        }
        if (listPrep7383.isNotEmpty()) {
            list.add(1)
        }
        if (listPrep8499.isNotEmpty()) {
            list.add(4)
        }
        if (listPrep135162.isNotEmpty()) {
            list.add(2)
        }
        if (listPrep140147.isNotEmpty()) {
            list.add(3)
        }
        if (listPrep163174.isNotEmpty()) {
            list.add(7)
        }

        return list
    }

    /**
     * Each block writes the size before the items so createFromParcel knows how many items to
     * read, and an empty list writes just 0. Each item gets flags 0 rather than the flags passed
     * in here.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(listPrep4042.size)
        listPrep4042.forEach {
            it.writeToParcel(parcel, 0)
        }

        parcel.writeInt(listPrep4348.size)
        listPrep4348.forEach {
            it.writeToParcel(parcel, 0)
        }

        parcel.writeInt(listPrep7383.size)
        listPrep7383.forEach {
            it.writeToParcel(parcel, 0)
        }

        parcel.writeInt(listPrep8499.size)
        listPrep8499.forEach {
            it.writeToParcel(parcel, 0)
        }

        parcel.writeInt(listPrep135162.size)
        listPrep135162.forEach {
            it.writeToParcel(parcel, 0)
        }

        parcel.writeInt(listPrep140147.size)
        listPrep140147.forEach {
            it.writeToParcel(parcel, 0)
        }

        parcel.writeInt(listPrep163174.size)
        listPrep163174.forEach {
            it.writeToParcel(parcel, 0)
        }
    }

    /**
     * Declares no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PrepExamData> {
        override fun createFromParcel(parcel: Parcel): PrepExamData {
            // Reads a count and then that many items for each list, in the order writeToParcel
            // wrote them, and the count also presizes the ArrayList. The as casts throw if an item
            // creator returns null, so a parcel holding a null item fails here.
            val size = parcel.readInt()
            val listPrep4042 = ArrayList<ItemPrepQuestion4042>(size)
            repeat(size) {
                listPrep4042.add(ItemPrepQuestion4042.CREATOR.createFromParcel(parcel) as ItemPrepQuestion4042)
            }
            val size1 = parcel.readInt()
            val listPrep4348 = ArrayList<ItemPrepQuestion4348>(size1)
            repeat(size1) {
                listPrep4348.add(ItemPrepQuestion4348.CREATOR.createFromParcel(parcel) as ItemPrepQuestion4348)
            }

            val size2 = parcel.readInt()
            val listPrep7383 = ArrayList<ItemPrepQuestion7383>(size2)
            repeat(size2) {
                listPrep7383.add(ItemPrepQuestion7383.CREATOR.createFromParcel(parcel) as ItemPrepQuestion7383)
            }
            val size3 = parcel.readInt()
            val listPrep8499 = ArrayList<ItemPrepQuestion8499>(size3)
            repeat(size3) {
                listPrep8499.add(ItemPrepQuestion8499.CREATOR.createFromParcel(parcel) as ItemPrepQuestion8499)
            }
            val size4 = parcel.readInt()
            val listPrep135162 = ArrayList<ItemPrepQuestion135162>(size4)
            repeat(size4) {
                listPrep135162.add(ItemPrepQuestion135162.CREATOR.createFromParcel(parcel) as ItemPrepQuestion135162)
            }
            val size5 = parcel.readInt()
            val listPrep140147 = ArrayList<ItemPrepQuestion140147>(size5)
            repeat(size5) {
                listPrep140147.add(ItemPrepQuestion140147.CREATOR.createFromParcel(parcel) as ItemPrepQuestion140147)
            }
            val size6 = parcel.readInt()
            val listPrep163174 = ArrayList<ItemPrepQuestion163174>(size6)
            repeat(size6) {
                listPrep163174.add(ItemPrepQuestion163174.CREATOR.createFromParcel(parcel) as ItemPrepQuestion163174)
            }

            // Arguments are positional, so they must stay in the constructor's parameter order.
            return PrepExamData(
                listPrep4042,
                listPrep4348,
                listPrep7383,
                listPrep8499,
                listPrep135162,
                listPrep140147,
                listPrep163174,
            )
        }

        /**
         * Gives an array of nulls of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<PrepExamData?> {
            return arrayOfNulls(size)
        }
    }

}
