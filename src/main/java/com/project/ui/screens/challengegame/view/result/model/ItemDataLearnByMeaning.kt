/*
 * An ItemDataExam subclass with only a protected, argument-less constructor.
 */
package com.project.ui.screens.challengegame.view.result.model

import com.project.ui.screens.study.learning.models.Question

class ItemDataLearnByMeaning protected constructor() : ItemDataExam(null as Question)
