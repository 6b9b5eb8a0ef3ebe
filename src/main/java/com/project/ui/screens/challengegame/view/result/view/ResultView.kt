/*
 * Empty marker interface that ResultStoreImpl takes as a constructor argument.
 */
package com.project.ui.screens.challengegame.view.result.view

interface ResultView
