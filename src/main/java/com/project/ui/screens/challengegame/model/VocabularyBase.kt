/*
 * Empty open supertype with no state; ItemAnswer extends it.
 */
package com.project.ui.screens.challengegame.model

open class VocabularyBase
