/*
 * Bundles eight lists of lesson items and carries them across a Parcel. writeToParcel writes each
 * list as its size followed by its items, in a fixed order, and the private constructor reads them
 * back in that same order, so both must change together. The vocabulary and true/false lists go
 * through writeParcelable and readParcelable, which store each item's class name. The other six
 * call the item types' own writeToParcel and CREATOR directly, with no class name stored. isEmpty
 * is true only when all eight lists are empty.
 */
package com.project.models

import android.os.Parcel
import android.os.Parcelable
import com.project.ui.screens.challenge.view.game.model.ItemGrammar132

class GrammarData(var listVocabulary3: ArrayList<ItemVocabulary3ByLesson> = arrayListOf(),
                  var listGrammar132: ArrayList<ItemGrammar132> = arrayListOf(),
                  var listGrammar4: ArrayList<ItemGrammar456> = arrayListOf(),
                  var listGrammar5: ArrayList<ItemGrammar456> = arrayListOf(),
                  var listGrammar6: ArrayList<ItemGrammar456> = arrayListOf(),
                  var listGrammarTrueFalse: ArrayList<ItemGrammarTrueFalse> = arrayListOf(),
                  var listGrammar148: ArrayList<ItemGrammar148151> = arrayListOf(),
                  var listGrammar153: ArrayList<ItemGrammar148151> = arrayListOf()) : Parcelable {
    private constructor(parcel: Parcel) : this(
            parcel.run {
                ArrayList<ItemVocabulary3ByLesson>().apply {
                    // The size written first sets the loop count: a stored 3 reads three items
                    // before the next list starts.
                    repeat(readInt()) {
                        // Pairs with writeParcelable in writeToParcel, which stores the item's
                        // class name first; GrammarData's class loader is used to find that class.
                        add(readParcelable(GrammarData::class.java.classLoader))
                    }
                }

            },
            parcel.run {
                ArrayList<ItemGrammar132>().apply {
                    repeat(readInt()) {
                        // Reads with the item type's CREATOR, matching the direct writeToParcel
                        // calls; !! turns a null item into an exception.
                        add(ItemGrammar132.CREATOR.createFromParcel(parcel)!!)
                    }
                }
            },
            parcel.run {
                // The three ItemGrammar456 lists are read as listGrammar4, listGrammar5,
                // listGrammar6; they share a type, so a reordering would not fail, only put items
                // in the wrong list.
                ArrayList<ItemGrammar456>().apply {
                    repeat(readInt()) {
                        add(ItemGrammar456.CREATOR.createFromParcel(parcel)!!)
                    }
                }

            },
            parcel.run {
                ArrayList<ItemGrammar456>().apply {
                    repeat(readInt()) {
                        add(ItemGrammar456.CREATOR.createFromParcel(parcel)!!)
                    }
                }

            },
            parcel.run {
                ArrayList<ItemGrammar456>().apply {
                    repeat(readInt()) {
                        add(ItemGrammar456.CREATOR.createFromParcel(parcel)!!)
                    }
                }

            },
            parcel.run {
                ArrayList<ItemGrammarTrueFalse>().apply {
                    repeat(readInt()) {
                        add(readParcelable(GrammarData::class.java.classLoader))
                    }
                }

            },
            parcel.run {
                // The two ItemGrammar148151 lists are read as listGrammar148 then listGrammar153,
                // the same order writeToParcel uses.
                ArrayList<ItemGrammar148151>().apply {
                    repeat(readInt()) {
                        add(ItemGrammar148151.CREATOR.createFromParcel(parcel)!!)
                    }
                }

            },
            parcel.run {
                ArrayList<ItemGrammar148151>().apply {
                    repeat(readInt()) {
                        add(ItemGrammar148151.CREATOR.createFromParcel(parcel)!!)
                    }
                }
            })

    fun isEmpty(): Boolean {
        return listVocabulary3.isEmpty() &&
                listGrammar132.isEmpty() &&
                listGrammar4.isEmpty() &&
                listGrammar5.isEmpty() &&
                listGrammar6.isEmpty() &&
                listGrammarTrueFalse.isEmpty() &&
                listGrammar148.isEmpty() &&
                listGrammar153.isEmpty()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order of these eight blocks is the order the private constructor reads them back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeInt(listVocabulary3.size)
            // Passes the caller's flags, while the directly written lists below always pass 0.
            listVocabulary3.forEach { writeParcelable(it, flags) }

            writeInt(listGrammar132.size)
            listGrammar132.forEach { it.writeToParcel(this, 0) }

            writeInt(listGrammar4.size)
            listGrammar4.forEach { it.writeToParcel(this, 0) }

            writeInt(listGrammar5.size)
            listGrammar5.forEach { it.writeToParcel(this, 0) }

            writeInt(listGrammar6.size)
            listGrammar6.forEach { it.writeToParcel(this, 0) }

            writeInt(listGrammarTrueFalse.size)
            listGrammarTrueFalse.forEach { writeParcelable(it, flags) }

            writeInt(listGrammar148.size)
            listGrammar148.forEach { it.writeToParcel(this, 0) }

            writeInt(listGrammar153.size)
            listGrammar153.forEach { it.writeToParcel(this, 0) }
        }
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * to rebuild a Parcelable.
     */
    companion object CREATOR : Parcelable.Creator<GrammarData> {
        override fun createFromParcel(parcel: Parcel): GrammarData {
            return GrammarData(parcel)
        }

        override fun newArray(size: Int): Array<GrammarData?> {
            return arrayOfNulls(size)
        }
    }
}
