/*
 * Parcels an ItemGrammar132 together with a nullable checked flag. The item is written inline,
 * followed by a presence int and, only if the flag is present, a value int.
 */
package com.project.ui.screens.challengegame.view.chooseRightAnswer.model

import android.os.Parcel
import android.os.Parcelable
import com.project.ui.screens.challenge.view.game.model.ItemGrammar132

class GrammarGame(
        private val itemGrammarGame: ItemGrammar132,
        private val checked: Boolean?
) : Parcelable {
    constructor(parcel: Parcel) : this(
            ItemGrammar132.CREATOR.createFromParcel(parcel) as ItemGrammar132,
            parcel.readInt().takeIf {
                return@takeIf it != 0
            }?.let {
                return@let parcel.readInt() != 0
            }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The item is written with flags 0 whatever flags were passed in.
        itemGrammarGame.writeToParcel(parcel, 0)
        // Example: null writes just 0, true writes 1 then 1, and false writes 1 then 0. On
        // reading, a leading 0 gives null and the second int is never read.
        if (checked != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (checked) 1 else 0)
        } else
            parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GrammarGame> {
        override fun createFromParcel(parcel: Parcel): GrammarGame {
            return GrammarGame(parcel)
        }

        override fun newArray(size: Int): Array<GrammarGame?> {
            return arrayOfNulls(size)
        }
    }
}
