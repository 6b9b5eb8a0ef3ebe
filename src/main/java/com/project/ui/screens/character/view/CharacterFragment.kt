package com.project.ui.screens.character.view

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.base.fragment.BaseFragment
import com.base.prefs.SharedPrefsHelper
import com.base.view.ActionBarProvider
import com.project.ui.actionbar.ActionBarMainTitleBack
import com.project.ui.audio.formatInt
import com.project.ui.customview.ConfirmBuyCharacterDialog
import com.project.ui.screens.character.model.CharacterItem
import com.wes.ups.R

/**
 * Character screen (drawer item 7). Lists the characters; tapping an unlocked one makes it the
 * user's character, tapping a locked one asks through ConfirmBuyCharacterDialog whether to unlock
 * it for its coin price. The chosen and the unlocked characters are kept in this screen's own
 * preferences file, by name.
 */
class CharacterFragment : BaseFragment() {

    private lateinit var adapter: CharacterListAdapter
    private lateinit var prefs: SharedPreferences

    /**
     * The locked character whose purchase the confirm dialog is asking about.
     */
    private var pendingItem: CharacterItem? = null

    override fun getLayoutId(): Int = R.layout.fragment_character

    override fun hasActionBar(): Boolean = true

    override fun getStatus(): String = getString(R.string.character)

    override fun getBinder(): ActionBarProvider? = ActionBarMainTitleBack(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prefs = SharedPrefsHelper.openPrefs(activityContext, PREFS_NAME)
        adapter = CharacterListAdapter { _, item ->
            if (item.isLocked) {
                pendingItem = item
                // The dialog answers its parent fragment, so it goes in childFragmentManager.
                ConfirmBuyCharacterDialog.newInstance(item.price.formatInt())
                    .show(childFragmentManager, "confirm.buy.character")
            } else {
                prefs.edit().putString(KEY_SELECTED, item.name).apply()
            }
        }
        view.findViewById<RecyclerView>(R.id.rvCharacter).layoutManager = LinearLayoutManager(activityContext)
        view.findViewById<RecyclerView>(R.id.rvCharacter).adapter = adapter
        adapter.setItems(buildItems())
    }

    /**
     * The first character is free; the others stay locked until bought. With nothing chosen yet,
     * the first character is the one in use.
     */
    private fun buildItems(): ArrayList<CharacterItem> {
        val unlocked = prefs.getStringSet(KEY_UNLOCKED, emptySet()) ?: emptySet()
        val selected = prefs.getString(KEY_SELECTED, CATALOG[0].name)
        val items = ArrayList<CharacterItem>()
        CATALOG.forEachIndexed { index, c ->
            val locked = index != 0 && !unlocked.contains(c.name)
            items.add(CharacterItem(c.id, c.name, getString(R.string.character_level, c.level), null, c.price,
                locked, !locked && c.name == selected))
        }
        return items
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // ConfirmBuyCharacterDialog reports a confirmed purchase with 1111 and "key.submit".
        if (requestCode == 1111 && resultCode == Activity.RESULT_OK && data?.action == "key.submit") {
            val item = pendingItem ?: return
            pendingItem = null
            val unlocked = HashSet(prefs.getStringSet(KEY_UNLOCKED, emptySet()) ?: emptySet())
            unlocked.add(item.name)
            prefs.edit()
                .putStringSet(KEY_UNLOCKED, unlocked)
                .putString(KEY_SELECTED, item.name)
                .apply()
            adapter.setItems(buildItems())
        }
    }

    private class CatalogEntry(val id: String, val name: String, val level: Int, val price: Int)

    companion object {
        private const val PREFS_NAME = "character"
        private const val KEY_SELECTED = "key.character.selected"
        private const val KEY_UNLOCKED = "key.character.unlocked"

        private val CATALOG = listOf(
            CatalogEntry("1", "Gấu Nâu", 1, 0),
            CatalogEntry("2", "Mèo Mun", 2, 200),
            CatalogEntry("3", "Cáo Lửa", 3, 500),
            CatalogEntry("4", "Rồng Xanh", 4, 1000)
        )
    }
}
